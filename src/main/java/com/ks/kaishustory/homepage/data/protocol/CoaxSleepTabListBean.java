package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The tabs of the bedtime (coax sleep) station with their tag lists.
 */
public class CoaxSleepTabListBean implements Serializable {
}
