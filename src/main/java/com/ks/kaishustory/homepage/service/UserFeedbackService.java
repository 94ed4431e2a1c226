/*
 * Declares one call that sends feedback text and contact details for a user id.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.CommonResultBean;

import io.reactivex.Observable;

public interface UserFeedbackService {
    public Observable<CommonResultBean> userFeedback(int userId, String content, String contact);
}
