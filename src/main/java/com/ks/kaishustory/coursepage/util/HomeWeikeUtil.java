/*
 * Treats a home list item as a camp course when its listenItem content type is "camp" or
 * "camp_system".
 */
package com.ks.kaishustory.coursepage.util;

import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;

public class HomeWeikeUtil {
    public static boolean isAdbannerCamp(QinziCustomShowItem mBean) {
        return isCampOrSystemCourseContenType(mBean);
    }

    public static boolean isCampOrSystemCourseContenType(QinziCustomShowItem mBean) {
        // mBean and its listenItem must be non-null.
        String contentType = mBean.listenItem.contenttype;
        return "camp".equals(contentType) || "camp_system".equals(contentType);
    }
}
