/*
 * Holds one public int, rewardStar, 0 until set.
 */
package com.ks.kaishustory.bean.eden;

import java.io.Serializable;

public class EdenRewardInfo implements Serializable {
    public int rewardStar;
}
