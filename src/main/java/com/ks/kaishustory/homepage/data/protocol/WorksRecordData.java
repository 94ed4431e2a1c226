package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The recording of a recorded work.
 */
public class WorksRecordData implements Serializable {
}
