/*
 * Buffers exposure records for the home and search screens in two static lists and reports each
 * batch through AnalysisBehaviorPointRecoder. Callers add records with addExporsueData or
 * addSearchExporsueData, then call homeFloorExposure or searchFloorExposure, which turns the list
 * into JSON, sends it and clears it. An empty list sends nothing. The lists are static, so they
 * are shared no matter which instance is used.
 */
package com.ks.kaishustory.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.ExposureData;

import java.util.ArrayList;
import java.util.List;

public class ExposureDataManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ExposureDataManager singletonLazy;
    private ExposureDataManager(){}
    private static List<ExposureData> mExposureList = new ArrayList<>();
    private static List<ExposureData> mSearchExposureList = new ArrayList<>();

    public static ExposureDataManager getInstance() {
        if (singletonLazy == null) {
            synchronized (ExposureDataManager.class) {
                if (singletonLazy == null) {
                    singletonLazy = new ExposureDataManager();
                }
            }
        }
        return singletonLazy;
    }


    public void addExporsueData(ExposureData model) {
        if (mExposureList != null) {
            mExposureList.add(model);
        }
    }

    public void addSearchExporsueData(ExposureData model) {
        if (mSearchExposureList != null) {
            mSearchExposureList.add(model);
        }
    }

    /**
     * 清理搜索的数据
     */
    public void cleanSearchDatas() {
        if (mSearchExposureList != null) {
            mSearchExposureList.clear();
        }
    }

    public void cleanDatas() {
        if (mExposureList != null) {
            mExposureList.clear();
        }
    }


    public void homeFloorExposure() {
        if (mExposureList != null && mExposureList.size() > 0) {
            // The list is cleared only after the record call, so records added earlier in the same
            // flush are sent once and then dropped.
            String data = createJson(mExposureList).toJSONString();
            AnalysisBehaviorPointRecoder.home_floor_exposure(data);
            cleanDatas();
        }
    }
    

    public void searchFloorExposure() {
        if (mSearchExposureList != null && mSearchExposureList.size() > 0) {
            String data = createJson(mSearchExposureList).toJSONString();
            AnalysisBehaviorPointRecoder.search_floor_exposure(data);
            cleanSearchDatas();
        }
    }


    /**
     * Builds e.g. {"uid":"123","exposure":[three objects],"exposure_sum":3}; "uid" is "-" when no
     * user id is present. The records are serialised by fastjson's bean mapping and then parsed
     * back into a JSONArray.
     */
    private JSONObject createJson(List<ExposureData> datas) {
        JSONObject json = new JSONObject();
        String userId = LoginController.getMasterUserId();
        json.put("uid", TextUtils.isEmpty(userId) ? "-" : userId);
        JSONArray exsureJsonArray = JSONArray.parseArray(JSON.toJSONString(datas));
        json.put("exposure", exsureJsonArray);
        json.put("exposure_sum", exsureJsonArray != null ? exsureJsonArray.size() : 0);
        return json;
    }
    
}
