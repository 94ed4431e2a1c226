package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * The story machine's nickname and its custom broadcast.
 */
public class RobotNickData extends PublicUseBean<RobotNickData> {
    public String nickName;
    public String customBroadData;
}
