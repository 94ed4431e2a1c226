/*
 * Implements the bandu detail and record calls over a HomeBanDuNetRepository owned per instance.
 * Both calls are keyed by the current user id from LoginController and composed with
 * CustomResponseTransformer.handleResult(). banduRecord flattens its many arguments into one
 * fastjson object and posts it as a UTF-8 JSON body.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.homepage.data.protocol.BanduBeanData;
import com.ks.kaishustory.homepage.data.repository.HomeBanDuNetRepository;
import com.ks.kaishustory.homepage.service.HomeBanDuService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeBanDuServiceImpl implements HomeBanDuService {

    private final HomeBanDuNetRepository mHomeBanDuNetRepository;

    public HomeBanDuServiceImpl() {
        this.mHomeBanDuNetRepository = new HomeBanDuNetRepository();
    }

    @Override
    public Observable<BanduBeanData> banduDetails(int bandUid) {
        String userId = LoginController.getMasterUserId();

        return mHomeBanDuNetRepository.banduDetails(userId,bandUid)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicStatusBean> banduRecord(int type,int bandUid,int mode,int score,
                                                    int ranking,
                                                    String worksUrl,int worksLenth,
                                                    String headimgurl1,
                                                    String nickname1,
                                                    String headimgurl2,
                                                    String nickname2 ,int metid) {
        String userId = LoginController.getMasterUserId();

        // Parameter names differ from wire keys: mode goes out as voicetype, worksUrl as voiceurl,
        // worksLenth as duration and metid as open. The first head image and nickname are sent
        // without their 1 suffix.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("userid", userId);
        jsonObject.put("banduid", bandUid);

        jsonObject.put("voicetype", mode);
        jsonObject.put("score", score);
        jsonObject.put("ranking", ranking);

        jsonObject.put("voiceurl", worksUrl);
        jsonObject.put("duration", worksLenth);
        jsonObject.put("headimgurl", headimgurl1);

        jsonObject.put("nickname", nickname1);
        jsonObject.put("open", metid);


        // Only mode 3 carries a second participant. For example, mode 3 adds headimgurl2 and
        // nickname2, while mode 1 sends neither key and the second pair of arguments is ignored.
        if(mode == 3){
            jsonObject.put("headimgurl2", headimgurl2);
            jsonObject.put("nickname2", nickname2);
        }

        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObject.toString());
        return mHomeBanDuNetRepository.banduRecord(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }
}
