package com.ks.rn;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.reactnative.StoryPackage;
import com.microsoft.codepush.react.CodePush;
import com.velrezo.pulltorefresh.react.PullRefreshViewPackage;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's React Native setup: its bundles, its native packages, its shared host, and which
 * modules load from a packager (debug list).
 */
public class RNCenter {
    /** The common bundle (type "common") and the business bundles. */
    private static final String COMMON_BUNDLE = "ks-rn-story-common";
    private static final String[] BUSINESS_BUNDLES = {"ks-rn-vip-buy", "ks-rn-mall", "ks-rn-ip-channel"};

    /** Names of the modules served by a packager, as the debug list's text; null when none. */
    static String mDebugList;
    private static ReactNativeHost sReactNativeHost;

    public static boolean getIsDebug(String moduleName) {
        return !TextUtils.isEmpty(mDebugList) && !TextUtils.isEmpty(moduleName) && mDebugList.contains(moduleName);
    }

    /**
     * Whether the bundle of the module is on the phone.
     */
    public static boolean getBundleIsExist(String moduleName) {
        String file = CodePush.getJSBundleFile(moduleName);
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        return file.startsWith("assets://") || new File(file).exists();
    }

    /**
     * The bundles: each {bundleName, type}, type "common" for the shared one.
     */
    public static JSONArray getOptions(Context context) {
        JSONArray options = new JSONArray();
        try {
            options.put(new JSONObject().put("bundleName", COMMON_BUNDLE).put("type", "common"));
            for (String name : BUSINESS_BUNDLES) {
                options.put(new JSONObject().put("bundleName", name).put("type", "business"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return options;
    }

    public static List<ReactPackage> getReactPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new StoryPackage());
        packages.add(new PullRefreshViewPackage());
        return packages;
    }

    public static synchronized ReactNativeHost getReactNativeHost() {
        if (sReactNativeHost == null) {
            sReactNativeHost = new RNHost((Application) KsApplication.getContext(), false);
        }
        return sReactNativeHost;
    }

    static final class DebugListCallback implements Callback {

        @Override
        public void onFailure(final Call call, final IOException e) {
        }

        @Override
        public void onResponse(final Call call, final Response response) throws IOException {
            // Only a 200 response replaces the debug list; failures and other codes keep the previous
            // value.
            if (response.code() == 200)
                RNCenter.mDebugList = response.body().string();
            else
                response.close();
        }
    }
}
