package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * What the story machine plays now: the story, its channel or album, and whether it is collected.
 */
public class RobotPlayerInfoData extends PublicUseBean<RobotPlayerInfoData> {
    public int storyId;
    public String storyName;
    public String coverUrl;
    public int articleId;
    public int albumId;
    public String albumName;
    public int channelId;
    public String channelName;
    public int tab;
    public int favorite;
}
