/*
 * Declares no members, so all it carries comes from PublicUseBean<CourseDetailBean>.
 */
package com.ks.kaishustory.coursepage.data.bean.accompany;

import com.ks.kaishustory.bean.PublicUseBean;

public class CourseDetailBean extends PublicUseBean<CourseDetailBean> {
}
