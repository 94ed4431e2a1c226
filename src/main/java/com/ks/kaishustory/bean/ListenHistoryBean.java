package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ListenHistoryBean implements Serializable {
    public int userId;
    public String ablumId;
    public String productId;
    public int storyId;
    public long duration;
    public long playTime;
}
