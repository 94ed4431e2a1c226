package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Details of a recorded work.
 */
public class WorksDetailInfoBean implements Serializable {
}
