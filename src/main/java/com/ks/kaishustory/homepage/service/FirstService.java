/*
 * Requests used at startup: start page banner data, an image list, login tips, and an upload of
 * device parameters.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.FirstPreImgListBean;
import com.ks.kaishustory.homepage.data.protocol.QueryUserLoginTipsBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface FirstService {

    Observable<AdBannerListData> getStartPageData();

    Observable<FirstPreImgListBean> getImgList();

    Observable<QueryUserLoginTipsBean> queryUserLoginTips();

    /**
     * Takes an org.json JSONObject, so the caller sets the payload's keys instead of a typed bean.
     */
    Observable<PublicUseBean> uploadDeviceOtherParams(JSONObject paramts);


}
