/*
 * Declares the callbacks, on top of BaseView, that a screen implements to receive a
 * MultiCourseResult course detail, a CommentData comment list and CommonProductsBean product info,
 * plus a signal to dismiss loading.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.coursepage.data.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.presenter.view.BaseView;

public interface AccomCourseDetailView extends BaseView {
    void onGetCourseDetailSuccess(MultiCourseResult multiCourseResult);
    void onGetCommentListSuccess(CommentData commentData);
    void onGetProductInfoSuccess(CommonProductsBean commonProductsBean);
    void onDismissLoading();
}
