/*
 * Home-page service that wraps one network repository, created in the constructor and shared by
 * every call. The three query methods pass the repository's observable through the shared result
 * transformer. The device-info upload serialises a JSON object into a UTF-8 JSON request body and
 * returns the repository's observable without that transformer.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.FirstPreImgListBean;
import com.ks.kaishustory.homepage.data.protocol.QueryUserLoginTipsBean;
import com.ks.kaishustory.homepage.data.repository.HomeNetRepository;
import com.ks.kaishustory.homepage.service.FirstService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

@NBSInstrumented
public class FirstServiceImpl implements FirstService {
    private final HomeNetRepository mHomeNetRepository;

    public FirstServiceImpl() {
        this.mHomeNetRepository = new HomeNetRepository();
    }

    @Override
    public Observable<FirstPreImgListBean> getImgList() {
        return mHomeNetRepository.getImgList()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AdBannerListData> getStartPageData() {
        // The master user id is read on every call, so it reflects the login state at
        // subscription-building time.
        String userId = LoginController.getMasterUserId();
        TimeZone tz = TimeZone.getDefault();
        // Passing false asks for the standard-time short name, so a Los Angeles zone yields "PST"
        // even in summer.
        String timeZone = tz.getDisplayName(false, TimeZone.SHORT);

        return mHomeNetRepository.getStartPageData(timeZone,userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<QueryUserLoginTipsBean> queryUserLoginTips() {
        return mHomeNetRepository.queryUserLoginTips()
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * description: 上传所有设备信息给服务器
     */
    @Override
    public Observable<PublicUseBean> uploadDeviceOtherParams(JSONObject jsonObject) {
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        // The instanceof test holds for every non-null argument, so the instrumented serialiser
        // produces the body text.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
        return mHomeNetRepository.uploadDeviceOtherParams(requestBody);
    }
}
