/*
 * Reports whether a screen is one of a fixed set treated as offering QQ sharing. It looks the
 * screen's class name up in a list built once from a static array.
 */
package com.ks.kaishustory.utils;

import java.util.Arrays;
import java.util.List;

public class PageHasQQShareUtils {

    static String[] array = {
            "AccomCourseDetailActivity",//课程详情
            "VipProductDetailActivity_N",//vip商品详情页
            "CampPracticeVideoActivity",//打卡训练视频页
            "DownloadAblumListActivity",//我的下载
            "SystemAblumListActivity",//专辑列表
            "TrainingCampDetailActivity"//训练营详情
    };

    static List<String> list = Arrays.asList(array);

    /**
     * The match is an exact, case-sensitive comparison against the simple class name, and null
     * returns false.
     */
    public static boolean isInHasQQSharePage(String className) {
        if (list != null && list.contains(className)) {
            return true;
        }
        return false;
    }

}
