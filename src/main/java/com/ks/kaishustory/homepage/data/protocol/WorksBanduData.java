package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The read-along piece of a recorded work.
 */
public class WorksBanduData implements Serializable {
}
