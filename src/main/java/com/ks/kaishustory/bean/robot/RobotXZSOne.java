package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;

/**
 * One item of a small-knowledge day: its content type, its story and its index in the channel.
 */
public class RobotXZSOne implements Serializable {
    public String contenttype;
    public StoryBean story;
    public int dataIndex;
}
