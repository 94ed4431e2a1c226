/*
 * One listening record: user, album, product and story ids as strings, plus duration and play time
 * as longs.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ListenHistoryBean implements Serializable {
    public String userId;
    public String ablumId;
    public String productId;
    public String storyId;
    public long duration;
    public long playTime;
}
