/*
 * Stores, per product and per album, the id and name of the story last played, using SPUtils keys
 * made of a prefix plus the numeric id. The setters write nothing when either id is -1. The
 * getters return -1 or an empty string when nothing was stored.
 */
package com.ks.kaishustory.utils;

public class VipPlayPostionUtils {
    public static void setProductPlayStoryId(int productId, int storyId, String storyName) {
        if (productId != -1 && storyId != -1) {
            SPUtils.put("ksproductid" + productId, storyId);
            // The name goes under its own key, so getProductPlayStoryName reads it without the
            // story id.
            setProductPlayStoryName(productId, storyId, storyName);
        }
    }

    public static int getProductPlayStoryId(int productId) {
        return (int) SPUtils.get("ksproductid" + productId, -1);
    }

    public static void setAblumPlayStoryId(int ablumId, int storyId, String storyName) {
        if (ablumId != -1 && storyId != -1) {
            SPUtils.put("ksablumid" + ablumId, storyId);
            setAblumPlayStoryName(ablumId, storyId, storyName);
        }
    }

    public static int getAblumPlayStoryId(int ablumId) {
        return (int) SPUtils.get("ksablumid" + ablumId, -1);
    }

    private static void setProductPlayStoryName(int productId, int storyId, String storyName) {
        // This repeats the caller's -1 check, and storyId is only used for that check, not stored.
        if (productId != -1 && storyId != -1) {
            SPUtils.put("ksproductname" + productId, storyName);
        }
    }

    private static void setAblumPlayStoryName(int ablumId, int storyId, String storyName) {
        if (ablumId != -1 && storyId != -1) {
            SPUtils.put("ksablumname" + ablumId, storyName);
        }
    }

    public static String getProductPlayStoryName(int productId) {
        return (String) SPUtils.get("ksproductname" + productId, "");
    }

    public static String getAblumPlayStoryName(int ablumId) {
        return (String) SPUtils.get("ksablumname" + ablumId, "");
    }
}
