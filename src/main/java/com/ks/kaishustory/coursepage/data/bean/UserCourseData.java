/*
 * Wraps a list of UserCourseItem entries; as a PublicUseBean subclass it is parsed by
 * FastJsonResponseBodyConverter, and the list is null when absent.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A page of the user's courses.
 */
public class UserCourseData extends PublicUseBean<UserCourseData> {
    private List<UserCourseItem> list;

    public List<UserCourseItem> getList() {
        return list;
    }

    public void setList(List<UserCourseItem> list) {
        this.list = list;
    }
}
