/*
 * Wrapper parsed from JSON by parse whose result list gives, for each other course, its id, name
 * and a task count.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程列表中拉取不同课程展示信息，页面【其他课程】
 */

public class StageCourseTaskBean extends PublicUseBean<StageCourseTaskBean> {

    /**
     * One entry per other course, in the order parsing supplies.
     */
    public List<StageCourseTask> result;

    public static StageCourseTaskBean parse(String objectStr) {
        return BeanParseUtil.parse(objectStr, StageCourseTaskBean.class);
    }

    public static class StageCourseTask implements Serializable {
        public long courseId;
        public String courseName;
        public int taskCount; // 每天最大显示数量
    }
}
