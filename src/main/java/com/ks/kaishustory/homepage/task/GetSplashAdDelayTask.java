/*
 * Fetches start-page ad data and compares its JSON form with the copy stored under
 * "first_splash_ad_data". When nothing is stored or the two differ, it asks Picasso to prefetch
 * each ad image into its cache and then stores the new JSON. run calls getSplashData, which
 * subscribes on the default schedulers, and both success and failure are only logged. A null
 * result or an empty list returns early and leaves the stored copy unchanged.
 */
package com.ks.kaishustory.homepage.task;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.homepage.service.impl.FirstServiceImpl;
import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.OldMMKVUtils;
import com.ks.ksutils.ListUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * <p>
 * 开机广告数据拉取
 *
 */
public class GetSplashAdDelayTask extends MainTask {
    public static final String TAG = "kstask";

    @Override
    public void run() {
        getSplashData();
    }

    @SuppressLint("CheckResult")
    private void getSplashData() {

        FirstServiceImpl mFirstService = new FirstServiceImpl();
        mFirstService.getStartPageData().compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(result -> {
                    LogUtil.e(TAG, "getSplashData success");
                    if (result == null || ListUtils.isEmpty(result.list)) {
                        return;
                    }

                    // Serializing the whole result gives a string that can be compared with the
                    // stored one, so identical JSON means there are no new images to fetch.
                    String preData = JSON.toJSONString(result);
                    LogUtil.e(TAG, "getSplashData success  preData" + preData);
                    String nowData = (String) OldMMKVUtils.get("first_splash_ad_data", "");
                    if (!TextUtils.isEmpty(nowData) && preData.equals(nowData)) {
                        LogUtil.e(TAG, "getSplashData data is same");
                    } else {
                            // 预加载图片到缓存中
                            List<AdBanner> ads = result.list;
                            for (int i = 0; i < ads.size(); i++){
                                String imgurl = ads.get(i).imgurl;
                                // fetch downloads into Picasso's cache without a target view, and
                                // the callbacks only log the URL. mContext comes from MainTask.
                                Picasso.with(mContext)
                                        .load(imgurl)
                                        .fetch(new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                LogUtil.e(TAG,"preload  onSuccess: "+ imgurl);
                                            }

                                            @Override
                                            public void onError() {
                                                LogUtil.e(TAG,"preload onError : "+ imgurl );
                                            }
                                        });
                            }
                        // The copy is saved once the fetches are queued, not when they finish, so
                        // a later run with identical data skips prefetching whatever these
                        // downloads returned.
                        OldMMKVUtils.put("first_splash_ad_data", JSON.toJSONString(result));
                    }

                }, throwable -> {
                    LogUtil.e(TAG, "getSplashData fail: " + throwable.toString());
                });
    }
}
