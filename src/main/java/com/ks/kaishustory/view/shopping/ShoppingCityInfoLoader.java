/*
 * Loads the shopping address tree once and keeps it in static lists, then answers lookups by id
 * (value) or by name (label). loadCityAndProData sends the province request only while the city
 * list is empty and a context is given. It parses the response's province JSON into nodes and puts
 * the top-level nodes in the province list and their direct children in a flat city list. Only
 * then does it call the callback. Callers should wait for loadCallFinish before looking anything
 * up: until the lists are filled every finder returns null. getAddressInfo chains the province,
 * city and district finders to build one display string.
 */
package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCityInfoLoader {

    public static ShoppingCityInfoLoader getInstance() {
        return CREATOR.INSTANCE;
    }

    private ShoppingCityInfoLoader() {
        // 禁止外部实例化
    }

    /**
     * The JVM initializes this holder, and with it INSTANCE, on the first getInstance call, so
     * exactly one loader exists per class loader.
     */
    private static class CREATOR {
        public static final ShoppingCityInfoLoader INSTANCE = new ShoppingCityInfoLoader();
    }


    /**
     * Static and shared by every caller; each successful load clears it before filling it again.
     */
    private static List<ShoppingAddressListDataNew.ShoppingCityInfoNew> mCityListData =
            new ArrayList<>();
    /**
     * Top-level nodes from the last non-empty parse, kept in response order; mCityListData holds
     * the union of their direct children.
     */
    private static List<ShoppingAddressListDataNew.ShoppingCityInfoNew> mProListData =
            new ArrayList<>();

    public void loadProData(Context mContext) {
    }

    /**
     * Returns true on every path, and the request is asynchronous, so true does not mean the data
     * is ready. The cache check looks only at the city list: if a response yields provinces but no
     * cities, every later call requests again.
     */
    public boolean loadCityAndProData(Context context, final LoadCallBack loadCallBack) {


        // A null context goes to the else branch, which reports finish without loading anything,
        // so the lists may still be empty.
        if (context != null && (getCityListData() == null || getCityListData().isEmpty())) {
            ShoppingHttpRequestHelper.shoppingQueryProvinceAddress(new StringCallbackRequestCall<ShoppingAddressListDataNew>() {
                @Override
                public PublicUseBean onResponse(ShoppingAddressListDataNew response) {


                    // On a null or failed response, or an empty parse, both lists stay unchanged
                    // and the callback is never called.
                    if (response != null && response.isOK()) {


                        List<ShoppingAddressListDataNew.ShoppingCityInfoNew> tempProData =
                                JSON.parseArray(response.getProvinceList(), ShoppingAddressListDataNew.ShoppingCityInfoNew.class);

                        // Both lists are cleared only after a non-empty parse, so a bad reload
                        // keeps the earlier data.
                        if (tempProData != null && !tempProData.isEmpty()) {
                            mProListData.clear();
                            mCityListData.clear();
                            for (int i = 0; i < tempProData.size(); i++) {
                                ShoppingAddressListDataNew.ShoppingCityInfoNew provincViewBean = tempProData.get(i);
                                // Provinces are added before their children are checked, so a
                                // province is kept even when it has no cities.
                                mProListData.add(provincViewBean);
                                List<ShoppingAddressListDataNew.ShoppingCityInfoNew> temCity = provincViewBean.getChildren();
                                // A province with no cities is skipped; later provinces are still read.
                                if (temCity == null || temCity.isEmpty()) {
                                    continue;
                                }
                                for (int j = 0; j < temCity.size(); j++) {
                                    mCityListData.add(temCity.get(j));
                                }
                            }
                            // This runs inside onResponse after both lists are filled, so lookups
                            // made from the callback see the new data.
                            if (loadCallBack != null) {
                                loadCallBack.loadCallFinish();
                            }
                            Log.e("loadaddress", "readydata end");
                        }
                    }
                    return super.onResponse(response);
                }
            });
            return true;
        } else {
            if (loadCallBack != null) {
                loadCallBack.loadCallFinish();
            }
            return true;
        }
    }


    /**
     * Compares pID with each province's value using equals and returns the first match, or null
     * when nothing matches or nothing is loaded.
     */
    public ShoppingAddressListDataNew.ShoppingCityInfoNew findProvinceByID(String pID) {
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew prov : mProListData) {
            if (prov.getValue().equals(pID)) {
                return prov;
            }
        }
        return null;
    }

    public ShoppingAddressListDataNew.ShoppingCityInfoNew findProvinceByName(String pName) {
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew prov : mProListData) {
            if (prov.getLabel().equals(pName)) {
                return prov;
            }
        }
        return null;
    }

    /**
     * Searches cities of all provinces together, so if two provinces hold the same city value, the
     * one in the earlier province wins.
     */
    public ShoppingAddressListDataNew.ShoppingCityInfoNew findCityByID(String pID) {
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew prov : mCityListData) {
            if (prov.getValue().equals(pID)) {
                return prov;
            }
        }
        return null;
    }

    public ShoppingAddressListDataNew.ShoppingCityInfoNew findCityByName(String pName) {
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew prov : mCityListData) {
            if (prov.getLabel().equals(pName)) {
                return prov;
            }
        }
        return null;
    }

    /**
     * Searches only the given parent's own children; a null parent gives null, which lets
     * getAddressInfo chain calls without checks.
     */
    public ShoppingAddressListDataNew.ShoppingCityInfoNew findCityByID(ShoppingAddressListDataNew.ShoppingCityInfoNew parentProv, String pID) {
        if (parentProv == null) {
            return null;
        }
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew prov : parentProv.getChildren()) {
            if (prov.getValue().equals(pID)) {
                return prov;
            }
        }
        return null;
    }

    public ShoppingAddressListDataNew.ShoppingCityInfoNew findCityByName(ShoppingAddressListDataNew.ShoppingCityInfoNew parentProv, String pName) {
        if (parentProv == null) {
            return null;
        }
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew prov : parentProv.getChildren()) {
            if (prov.getLabel().equals(pName)) {
                return prov;
            }
        }
        return null;
    }

    public ShoppingAddressListDataNew.ShoppingCityInfoNew findDistrictByID(ShoppingAddressListDataNew.ShoppingCityInfoNew parentProv, String pID) {
        if (parentProv == null) {
            return null;
        }
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew prov : parentProv.getChildren()) {
            if (prov.getValue().equals(pID)) {
                return prov;
            }
        }
        return null;
    }

    public ShoppingAddressListDataNew.ShoppingCityInfoNew findDistrictByName(ShoppingAddressListDataNew.ShoppingCityInfoNew parentProv, String pName) {
        if (parentProv == null) {
            return null;
        }
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew prov : parentProv.getChildren()) {
            if (prov.getLabel().equals(pName)) {
                return prov;
            }
        }
        return null;
    }

    /**
     * Returns the children list of the first province whose value equals pID, or null if there is
     * none.
     */
    public List<ShoppingAddressListDataNew.ShoppingCityInfoNew> findCityListByProvinceID(String pID) {
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew prov : mProListData) {
            if (prov.getValue().equals(pID)) {
                return prov.getChildren();
            }
        }
        return null;
    }

    /**
     * Only cities held in the flat city list are searched.
     */
    public List<ShoppingAddressListDataNew.ShoppingCityInfoNew> findDistrictListByCityID(String pID) {
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew prov : mCityListData) {
            if (prov.getValue().equals(pID)) {
                return prov.getChildren();
            }
        }
        return null;
    }

    /**
     * Both separating spaces are always added. For example, if the province label is "Zhejiang",
     * the city label is "Hangzhou" and the district id is unknown, the result is "Zhejiang
     * Hangzhou " with a trailing space. If nothing matches, the result is two spaces.
     */
    public String getAddressInfo(String proid, String cityid, String districtid) {
        ShoppingAddressListDataNew.ShoppingCityInfoNew proInfo = findProvinceByID(proid);
        ShoppingAddressListDataNew.ShoppingCityInfoNew cityInfo = findCityByID(proInfo, cityid);
        ShoppingAddressListDataNew.ShoppingCityInfoNew districtInfo = findDistrictByID(cityInfo, districtid);
        // Any id that does not match gives a null above and an empty label here.
        return (proInfo == null ? "" : proInfo.getLabel()) + ' '
                + (cityInfo == null ? "" : cityInfo.getLabel()) + ' '
                + (districtInfo == null ? "" : districtInfo.getLabel());
    }

    /**
     * Returns the shared static list itself, so changes a caller makes affect every lookup and the
     * cache check in loadCityAndProData.
     */
    public List<ShoppingAddressListDataNew.ShoppingCityInfoNew> getCityListData() {
        return mCityListData;
    }

    public List<ShoppingAddressListDataNew.ShoppingCityInfoNew> getProListData() {
        return mProListData;
    }


    /**
     * Called on success from the response handler, or directly from loadCityAndProData when the
     * data is cached or the context is null.
     */
    public interface LoadCallBack {
        void loadCallFinish();
    }


}
