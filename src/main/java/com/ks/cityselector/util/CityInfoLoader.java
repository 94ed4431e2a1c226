/*
 * Parses the address JSON into two static lists and answers lookups by id or name over them. Each
 * province bean holds its cities in getCityList, and each city bean holds its districts, so
 * mProListData is the full tree. mCityListData is a flat list of every province's cities. The
 * database loaders read FileUtil.getJson, which prefers the newest database record and falls back
 * to the bundled asset; the deprecated loaders read the asset directly. The find methods return
 * null on no match and depend on a prior load.
 */
package com.ks.cityselector.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ks.cityselector.db.CityDatabaseHelper;
import com.ks.cityselector.entity.AddressListBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  数据加载工具类
 */

public class CityInfoLoader {

    /**
     * Flat list of all cities across provinces, searched by findCityByID, findCityByName and
     * findDistrictListByCityID; it is only cleared or appended to, never reassigned.
     */
    private static List<AddressListBean> mCityListData = new ArrayList<>();        // 市列表
    /**
     * Full province tree; the province loaders reassign it, so a list obtained earlier from
     * getProListData keeps the old data.
     */
    private static List<AddressListBean> mProListData = new ArrayList<>();        // 省列表
    /**
     * Asset name read by the deprecated loaders.
     */
    private final  String CITY_DATA_FILE = "city_data.json";

    private CityInfoLoader(){
    }

    /**
     * Holder idiom: INSTANCE is built when CREATOR is first initialised, which the JVM does once
     * and thread-safely.
     */
    public static CityInfoLoader getInstance() {
        return CREATOR.INSTANCE;
    }

    private static class CREATOR {
        public static final CityInfoLoader INSTANCE = new CityInfoLoader();
    }

    /**
     * 更新保存数据到数据库
     * @param context
     * @param jJsonData
     * @param dataVersion
     */
    public void saveDataToDb (Context context,String jJsonData,int dataVersion){
        // Stores the JSON with its version in the database only; the in-memory lists change only
        // when a database loader runs again.
        CityDatabaseHelper.getInstance(context).insertSearchData(jJsonData,dataVersion);
    }

    /**
     * 按照本地数据进行匹配
     * @param context
     * @deprecated 使用{@link #loadCityFromDatabase(Context)}替换
     */
    @Deprecated
    public void loadCityData(Context context) {
        // Appends only when the list is empty, so a repeat call after a successful load does
        // nothing.
        if (context != null && (mCityListData == null || mCityListData.isEmpty())) {

            ArrayList<AddressListBean> list = JSON.parseObject(FileUtil.
                    getJson(context,CITY_DATA_FILE),
                    new TypeReference<ArrayList<AddressListBean>>(){});

            if(list != null && !list.isEmpty()){
                // Flattening, e.g. provinces with 3 and 0 cities add 3 entries.
                for(int i = 0; i< list.size(); i++){
                    List<AddressListBean> subCityList = list.get(i).getCityList();
                    if (subCityList == null || subCityList.isEmpty()) {
                        // Skips a province with no cities; provinces after it are still read.
                        continue;
                    }
                    for (int j = 0; j < subCityList.size(); j++) {
                        mCityListData.add(subCityList.get(j));
                    }
                }
            }
        }
    }

    /**
     * 按照本地数据进行匹配
     * @param context
     * @deprecated 使用{@link #loadProFromDatabase(Context)}替换
     */
    @Deprecated
    public void loadProData(Context context) {
        if (context != null && (mProListData == null || mProListData.isEmpty())) {
            // A null parse result leaves the field null, which the guard above lets the next call
            // retry.
            mProListData =  JSON.parseObject(FileUtil.getJson(context,CITY_DATA_FILE),
                    new TypeReference<ArrayList<AddressListBean>>(){});
        }
    }

    /**
     * 从本地数据库加载省级地址
     * @param context
     */
    public void loadProFromDatabase(Context context) {
        if (context == null) {
            return;
        }

        // Database record first, bundled asset when the record is empty.
        String json = FileUtil.getJson(context);

        TypeReference<ArrayList<AddressListBean>> typeReference = new TypeReference<ArrayList<AddressListBean>>() {};
        // Empty JSON keeps the previous province list; unlike loadProData, a non-empty one
        // replaces it on every call.
        if (!TextUtils.isEmpty(json)) {
            mProListData = JSON.parseObject(json, typeReference);
        } else {
            return;
        }

    }

    /**
     * 从数据库中加载市级地址
     * @param context
     */
    public void loadCityFromDatabase(Context context) {
        if (context == null) {
            return;
        }

        String json = FileUtil.getJson(context);

        TypeReference<ArrayList<AddressListBean>> typeReference = new TypeReference<ArrayList<AddressListBean>>() {};
        if (!TextUtils.isEmpty(json)) {
            // Replaces the contents of mCityListData with the freshly parsed cities.
            ArrayList<AddressListBean> list = JSON.parseObject(json, typeReference);

            // Clearing happens only after a non-empty parse, so an empty result keeps the old
            // cities.
            if(list != null && !list.isEmpty()){
                mCityListData.clear();
                for(int i = 0; i< list.size(); i++){
                    List<AddressListBean> subCityList = list.get(i).getCityList();
                    // A province without cities is skipped; later provinces are still read.
                    if (subCityList == null || subCityList.isEmpty()) {
                        continue;
                    }
                    for (int j = 0; j < subCityList.size(); j++) {
                        mCityListData.add(subCityList.get(j));
                    }
                }
            }
        } else {
            return;
        }

    }

    /**
     * 按照元素ID 进行匹配
     * @param id
     * @return
     */
    public AddressListBean findProvinceByID(String id) {
        // Linear scan; for duplicate ids the first province in list order wins.
        for(AddressListBean addressListBean : mProListData) {
            if(addressListBean.getId().equals(id)) {
                return addressListBean;
            }
        }
        return null;
    }

    /**
     * 按照元素名字 进行匹配
     * @param name
     * @return
     */
    public AddressListBean findProvinceByName(String name) {
        // Exact, case-sensitive name match via equals, first match wins.
        for(AddressListBean addressListBean : mProListData) {
            if(addressListBean.getName().equals(name)) {
                return addressListBean;
            }
        }
        return null;
    }

    /**
     * 按照元素ID 进行匹配
     * @param id
     * @return
     */
    public AddressListBean findCityByID(String id) {
        // Searches the flat list, so the city may belong to any province.
        for(AddressListBean addressListBean : mCityListData) {
            if(addressListBean.getId().equals(id)) {
                return addressListBean;
            }
        }
        return null;
    }

    /**
     * 按照元素名字 进行匹配
     * @param name
     * @return
     */
    public AddressListBean findCityByName(String name) {
        // Names repeated across provinces return the first in load order.
        for(AddressListBean addressListBean : mCityListData) {
            if(addressListBean.getName().equals(name)) {
                return addressListBean;
            }
        }
        return null;
    }

    /**
     * 按照子元素ID 进行匹配
     * @param addressListBean
     * @param id
     * @return
     */
    public AddressListBean findCityByID(AddressListBean addressListBean, String id) {
        // Returning null for a null parent lets callers chain lookups, as getAddressInfo does.
        if (addressListBean == null) {
            return null;
        }
        for(AddressListBean addressBean : addressListBean.getCityList()) {
            if(addressBean.getId().equals(id)) {
                return addressBean;
            }
        }
        return null;
    }

    /**
     * 按照子元素名字 进行匹配
     * @param addressListBean
     * @param name
     * @return
     */
    public AddressListBean findCityByName(AddressListBean addressListBean, String name) {
        if (addressListBean == null) {
            return null;
        }
        for(AddressListBean addressBean : addressListBean.getCityList()) {
            if(addressBean.getName().equals(name)) {
                return addressBean;
            }
        }
        return null;
    }

    /**
     * 按照子元素ID 进行匹配
     * @param addressListBean
     * @param id
     * @return
     */
    public AddressListBean findDistrictByID(AddressListBean addressListBean, String id) {
        if (addressListBean == null) {
            return null;
        }
        // Same search as findCityByID with a parent, one level down: the parent here is a city and
        // its getCityList holds districts.
        for(AddressListBean addressBean : addressListBean.getCityList()) {
            if(addressBean.getId().equals(id)) {
                return addressBean;
            }
        }
        return null;
    }

    /**
     * 按照子元素名字 进行匹配
     * @param addressListBean
     * @param name
     * @return
     */
    public AddressListBean findDistrictByName(AddressListBean addressListBean, String name) {
        if (addressListBean == null) {
            return null;
        }
        for(AddressListBean addressBean : addressListBean.getCityList()) {
            if(addressBean.getName().equals(name)) {
                return addressBean;
            }
        }
        return null;
    }

    /**
     * 按照父元素ID 进行匹配
     * @param proID
     * @return
     */
    public List<AddressListBean> findCityListByProvinceID(String proID) {
        // Returns whatever the matching province's getCityList gives; CityFragment copies its
        // elements into its own list.
        for(AddressListBean addressListBean : mProListData) {
            if(addressListBean.getId().equals(proID)) {
                return addressListBean.getCityList();
            }
        }
        return null;
    }

    /**
     * 按照父元素ID 进行匹配
     * @param cityID
     * @return
     */
    public List<AddressListBean> findDistrictListByCityID(String cityID) {
        // Looks in the flat city list, so only the city id is needed to reach its districts.
        for(AddressListBean addressListBean : mCityListData) {
            if(addressListBean.getId().equals(cityID)) {
                return addressListBean.getCityList();
            }
        }
        return null;
    }

    /**
     * 获取省市区名称，以空格分隔
     *
     * @return 数据
     */
    public String getAddressInfo(String proID, String cityID, String districtID) {

        // Each level is searched only inside the one above. For example, ids for province P, city
        // C and district D give "P C D", names joined by single spaces.
        AddressListBean mProvinceBean = findProvinceByID(proID);
        AddressListBean mCityBean = findCityByID(mProvinceBean, cityID);
        AddressListBean mDistrictBean = findDistrictByID(mCityBean, districtID);
        return mProvinceBean.getName() + " " + mCityBean.getName() + " " + mDistrictBean.getName();
    }

    /**
     * Returns the live static list.
     */
    public List<AddressListBean> getCityListData() {
        return mCityListData;
    }

    /**
     * Returns the current list reference, which a later province load may replace.
     */
    public List<AddressListBean> getProListData() {
        return mProListData;
    }
}
