package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * The small-knowledge channel: its days and the total count of items.
 */
public class RobotXZSStroyWhole extends PublicUseBean<RobotXZSStroyWhole> {
    public int totalCount;
    public List<RobotXZSDay> list;
}
