package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * What to send to the story machine to play: domain, album, media and extra data.
 */
public class RobotPlayData extends PublicUseBean<RobotPlayData> {
    public String domain;
    public String albumId;
    public String mediaId;
    public String extra;
}
