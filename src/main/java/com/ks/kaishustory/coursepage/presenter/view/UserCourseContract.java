/*
 * Pairs a presenter that fetches the user's courses, filtered by an int type, with a view that
 * receives the UserCourseItem list, a network error or a hide-loading signal.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.UserCourseItem;

import java.util.List;

/**
 * 我的课程
 */

public interface UserCourseContract {
    interface Presenter {
        //获取我的课程
        void getUserCourses(KSAbstractActivity activity, int type);
    }

    interface View {
        void onGetUserCourse(List<UserCourseItem> userCourseItemList);
        void onNetError();
        void onHideLoading();
    }

}
