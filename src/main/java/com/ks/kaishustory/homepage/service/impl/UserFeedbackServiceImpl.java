/*
 * Submits user feedback as a JSON body through a StoryUserFeedbackRepository created per instance,
 * returning that repository's stream without handleResult.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.homepage.data.repository.StoryUserFeedbackRepository;
import com.ks.kaishustory.homepage.service.UserFeedbackService;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 首页相关业务实现
 */
public class UserFeedbackServiceImpl implements UserFeedbackService {
    private final StoryUserFeedbackRepository mStoryUserFeedbackRepository;

    public UserFeedbackServiceImpl() {
        mStoryUserFeedbackRepository = new StoryUserFeedbackRepository();
    }

    @Override
    public Observable<CommonResultBean> userFeedback(int feedbackType, String feedbackContent, String contactWay) {
        JSONObject params = new JSONObject();
        // feedbackSource is always 1; type, content and contact way go in exactly as passed, so
        // empty or null values are not filtered here.
        params.put("feedbackSource", 1);
        params.put("feedbackType", feedbackType);
        params.put("feedbackContent", feedbackContent);
        params.put("contactWay", contactWay);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return mStoryUserFeedbackRepository.userFeedback(body);
    }
}
