package com.ks.kaishustory.network;

import android.content.Context;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses of the app's servers. The API server's address is a setting, never written here: the
 * system property {@code ks.api.host} (for example {@code http://127.0.0.1:8080/}), else the
 * key {@code ks.api.host} of a settings file: the one the system property {@code ks.api.config}
 * names, else {@code ks-api.properties} in the app's files folder, else {@code ks-api.properties}
 * on the class path. The shopping server is {@code ks.api.shopping.host}, else the API server; so
 * are the page-log server ({@code ks.api.log.host}) and the address that the object storage's files
 * are served at ({@code ks.api.cdn.host}; the storage itself answers at the API server).
 */
public class HttpConfigHelper {
    public static final String KEY_API_HOST = "ks.api.host";
    public static final String KEY_SHOPPING_HOST = "ks.api.shopping.host";
    public static final String KEY_LOG_HOST = "ks.api.log.host";
    public static final String KEY_CDN_HOST = "ks.api.cdn.host";
    public static final String KEY_CONFIG_FILE = "ks.api.config";
    public static final String CONFIG_FILE_NAME = "ks-api.properties";
    /**
     * Answered when no address is set: a reserved name that resolves nowhere, so requests fail as
     * network errors.
     */
    public static final String UNSET_HOST = "http://api-host-not-set.invalid/";

    private static final String APP_ID = "android_app";

    public static int getBuildTarget() {
        return HttpRequestHelper.getBuildTarget();
    }

    /**
     * The API server of the environment; the setting holds one address for every environment.
     */
    public static String getRequestUrl(int buildTarget) {
        String host = readSetting(KEY_API_HOST);
        if (host == null) {
            LogUtil.e("HttpConfigHelper", "no API server set (" + KEY_API_HOST + ")");
            return UNSET_HOST;
        }
        return withSlash(host);
    }

    public static String getShoppingRequestUrl(int buildTarget) {
        String host = readSetting(KEY_SHOPPING_HOST);
        return host == null ? getRequestUrl(buildTarget) : withSlash(host);
    }

    public static String getLogRequestUrl(int buildTarget) {
        String host = readSetting(KEY_LOG_HOST);
        return host == null ? getRequestUrl(buildTarget) : withSlash(host);
    }

    public static String getCdnUrl() {
        String host = readSetting(KEY_CDN_HOST);
        return host == null ? getRequestUrl(getBuildTarget()) : withSlash(host);
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    private static String readSetting(String key) {
        String value = System.getProperty(key);
        if (value != null && value.trim().length() > 0) {
            return value.trim();
        }
        Properties p = new Properties();
        String path = System.getProperty(KEY_CONFIG_FILE);
        File file = null;
        if (path != null && path.length() > 0) {
            file = new File(path);
        } else {
            Context context = KsApplication.getContext();
            if (context != null) {
                file = new File(context.getFilesDir(), CONFIG_FILE_NAME);
            }
        }
        try {
            if (file != null && file.isFile()) {
                InputStream in = new FileInputStream(file);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            } else {
                InputStream in = HttpConfigHelper.class.getClassLoader() == null ? null
                        : HttpConfigHelper.class.getClassLoader().getResourceAsStream(CONFIG_FILE_NAME);
                if (in != null) {
                    try {
                        p.load(in);
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("HttpConfigHelper", "settings file unreadable: " + e);
        }
        value = p.getProperty(key);
        return value != null && value.trim().length() > 0 ? value.trim() : null;
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppName() {
        return DeviceUtils.getPlatform();
    }

    private static String h5Base(int buildTarget) {
        switch (buildTarget) {
            case HttpRequestHelper.ENVIRONMENT_TEST:
            case HttpRequestHelper.ENVIRONMENT_NEW_TEST:
                return "https://tweixin.fablehouse.example/";
            case HttpRequestHelper.ENVIRONMENT_GAMMA:
                return "https://gweixin.fablehouse.example/";
            default:
                return "https://weixin.fablehouse.example/";
        }
    }

    private static String h5Path(int buildTarget) {
        switch (buildTarget) {
            case HttpRequestHelper.ENVIRONMENT_TEST:
            case HttpRequestHelper.ENVIRONMENT_NEW_TEST:
                return "mtest/";
            case HttpRequestHelper.ENVIRONMENT_GAMMA:
                return "gtest/";
            default:
                return "ksweb/";
        }
    }

    /**
     * The H5 pages' address, for their cookies.
     */
    public static String getH5Domain(int buildTarget) {
        return h5Base(buildTarget);
    }

    public static String getH5MemberCenter(int buildTarget) {
        return h5Base(buildTarget) + h5Path(buildTarget) + "vipCenter";
    }

    public static String getUserServiceUrl() {
        int target = getBuildTarget();
        return h5Base(target) + h5Path(target) + "userAgreement";
    }

    public static String getShoppingInfoUrl() {
        int target = getBuildTarget();
        return h5Base(target) + h5Path(target) + "mallInfo";
    }
}
