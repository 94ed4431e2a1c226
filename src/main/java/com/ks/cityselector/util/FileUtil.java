package com.ks.cityselector.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ks.cityselector.db.CityDatabaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

    private static final String CITY_DATA_FILE = "city_data.json";

    /**
     * @deprecated 使用{@link #getJson(Context)}替换
     * 获取本地Assets文件数据
     * @param context
     * @param fileName
     * @return
     */
    @Deprecated
    public static String getJson(Context context, String fileName) {
        return getJsonFromAssets(context, fileName);
    }

    /**
     * 获取地址信息，优先从数据库中获取，若获取不到，会加载本地json文件
     * @param context
     * @return
     */
    public static String getJson(Context context) {
        // An empty database result falls through to the bundled asset.
        String jsonFramDatabase = getJsonFramDatabase(context);

        if (TextUtils.isEmpty(jsonFramDatabase)) {
            return getJsonFromAssets(context, CITY_DATA_FILE);
        }
        return jsonFramDatabase;

    }

    /**
     * 从本地数据库中获取地址信息
     * @param context
     * @return
     */
    private static String getJsonFramDatabase(Context context) {
        // May return null; TextUtils.isEmpty treats that like an empty string.
        String json = CityDatabaseHelper.getInstance(context).queryLatestAddress();
        return json;
    }

    /**
     * 获取本地json文件内容
     * @param context
     * @param fileName
     * @return
     */
    private static String getJsonFromAssets(Context context, String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        // Reader is closed after reading; any IOException is swallowed and whatever was read so far is
        // returned.
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    // Line breaks are dropped while joining, which JSON parsing tolerates outside
                    // string values.
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Empty string when the asset cannot be opened, which loaders treat as no data.
        return stringBuilder.toString();
    }
}
