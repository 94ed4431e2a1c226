/*
 * Data model for a training camp office page that holds a teacher list plus two lists of office
 * items. The lists are read and written through plain getters and setters. Like the other beans
 * here, it extends PublicUseBean with itself as the type argument.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.TeacherInfo;

import java.util.List;

/**
 * Des:训练营教务
 */
public class DeansOfficeBean extends PublicUseBean<DeansOfficeBean> {

    private List<TeacherInfo> teacherList;
    /**
     * Notices and general data share the OfficeItemBean element type, so one row model serves both
     * lists.
     */
    private List<OfficeItemBean> noticeList;
    private List<OfficeItemBean> dataList;

    public List<TeacherInfo> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherInfo> teacherList) {
        this.teacherList = teacherList;
    }

    public List<OfficeItemBean> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<OfficeItemBean> noticeList) {
        this.noticeList = noticeList;
    }

    public List<OfficeItemBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<OfficeItemBean> dataList) {
        this.dataList = dataList;
    }
}
