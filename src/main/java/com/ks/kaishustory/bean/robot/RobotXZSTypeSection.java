package com.ks.kaishustory.bean.robot;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the small-knowledge list: a day's header or one of its items, with the day's sale time.
 */
public class RobotXZSTypeSection extends SectionEntity<RobotXZSOne> {
    public String saletime;

    public RobotXZSTypeSection(boolean isHeader, String header, String saletime) {
        super(isHeader, header);
        this.saletime = saletime;
    }

    public RobotXZSTypeSection(RobotXZSOne one, String saletime) {
        super(one);
        this.saletime = saletime;
    }
}
