/*
 * Caches raw network responses as strings in SPUtils storage, one key per screen. Every accessor
 * uses the same convention: a null or empty argument reads, returning the saved string or "" when
 * nothing was saved. A non-empty argument saves the value and returns null. Because empty input
 * means read, these methods cannot store an empty value or clear a key.
 */
package com.ks.kaishustory.utils;

import android.text.TextUtils;

/**
 * 描述：缓存的工具类
 */

public class NetCacheUtils {

    /**
     * Storage keys. Renaming one leaves data saved under the old name unread, and each must stay
     * unique, since two accessors on one key would overwrite each other.
     */
    private static final String CACHEADLIST = "adListCache";                                  //启动页广告缓存
    private static final String CACHERECOMENT = "dayRecommendCache";                        //故事界面推荐缓存
    private static final String GETHOMEVIPLISTCACHE = "getHomeVipListCache";                //会员推荐缓存
    private static final String GETLAYOUTGROUP = "getLayoutGroup";                          //新版开书
    private static final String FAVORITEABLUMLISTCACHE = "favoriteablumListCache";          //我收藏的专辑
    private static final String TAGGROUPRECOMMANDLISTCACHE = "tagGroupRecommandListCache";    //分类页面
    private static final String GETMYORDERLISTCACHE = "getMyOrderListCache";                  //我的订单列表
    private static final String EDEN_INFO_CACHE = "edenInfoCache";                            //伊甸园
    private static final String VIPBANNERCACHE = "vipBannerCache";                            //VIP小页面
    private static final String RECHARGEPLANLISTCACHE = "rechargePlanlistCache";              //充值界面充值列表计划
    private static final String USERINDEXCACHE = "userIndexCache";                            //个人中心主页界面
    private static final String GETMYBUYEDLISTCACHE1 = "getMyBuyedListCacheType1";            //消费获得界面
    private static final String GETMYBUYEDLISTCACHE2 = "getMyBuyedListCacheType2";            //消费记录
    private static final String GETMYBUYEDLISTCACHE3 = "getMyBuyedListCacheType3";            //充值记录
    private static final String USERFLAVORSTORYBEANLISTCACHE = "userFlavorStoryBeanListCache";//我的收听 - 听过
    private static final String USERFLAVORMMWKLISTCACHE = "userFlavorMmwkListCache";           //我的收听 - 听过
    private static final String USERABLUMSTORYLISTCACHE = "userAblumStoryListCache";           //我的收听 - 我的专辑
    private static final String HOTSEARCHLIST = "hotSearchList";                               //热门搜索
    private static final String HOME_TAB_THEME = "homeTabTheme";                               //主题模式切换
    private static final String MMWK_BANNER_CACHE = "MMWK_BANNER_CACHE";                      //麦咪
    private static final String MMWK_NAV_CACHE = "MMWK_NAV_CACHE";                            //麦咪
    private static final String MMWK_LAYOUT_CACHE = "MMWK_LAYOUT_CACHE";                      //麦咪


    /**
     * 伊甸园缓存的信息
     */
    public static String edenInfoCache(String responseInfo) {
        // Null or empty input selects the read path. The stored value is cast to String, and "" is
        // returned when the key was never written.
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(EDEN_INFO_CACHE, "");
        } else {
            // Non-empty input replaces the stored value. The null return marks a write, so callers
            // must not treat it as cached data.
            SPUtils.put(EDEN_INFO_CACHE, responseInfo);
            return null;
        }
    }

    /**
     * 充值界面充值列表计划
     */
    public static String rechargePlanlistCache(String responseInfo) {
        // Same read/write convention, keyed by RECHARGEPLANLISTCACHE.
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(RECHARGEPLANLISTCACHE, "");
        } else {
            SPUtils.put(RECHARGEPLANLISTCACHE, responseInfo);
            return null;
        }
    }

    /**
     * 启动页广告缓存
     */
    public static String adListCache(String responseInfo) {
        // E.g. adListCache("[1]") stores the value and returns null; a later adListCache(null)
        // returns "[1]".
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(CACHEADLIST, "");
        } else {
            SPUtils.put(CACHEADLIST, responseInfo);
            return null;
        }
    }

    /**
     * 故事界面推荐缓存
     */
    public static String dayRecommendCache(String responseInfo) {
        // Reads or overwrites CACHERECOMENT under the same empty-means-read rule.
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(CACHERECOMENT, "");
        } else {
            SPUtils.put(CACHERECOMENT, responseInfo);
            return null;
        }
    }

    /**
     * 会员推荐页缓存
     */
    public static String getHomeVipListCache(String responseInfo) {
        // Reads or overwrites GETHOMEVIPLISTCACHE; a read before any write returns "".
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(GETHOMEVIPLISTCACHE, "");
        } else {
            SPUtils.put(GETHOMEVIPLISTCACHE, responseInfo);
            return null;
        }
    }

    /**
     * 新版开书缓存
     */
    public static String getLayoutGroup(String responseInfo) {
        // Reads or overwrites GETLAYOUTGROUP; each non-empty call replaces the whole previous
        // response.
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(GETLAYOUTGROUP, "");
        } else {
            SPUtils.put(GETLAYOUTGROUP, responseInfo);
            return null;
        }
    }

    /**
     * 麦咪缓存 banner数据
     */
    public static String mmwkBannerCache(String responseInfo) {
        // Banner, nav and layout data use three separate keys, so each can be refreshed without
        // touching the others.
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(MMWK_BANNER_CACHE, "");
        } else {
            SPUtils.put(MMWK_BANNER_CACHE, responseInfo);
            return null;
        }
    }

    /**
     * 麦咪缓存 NAV数据
     */
    public static String mmwkNavCache(String responseInfo) {
        // Reads or overwrites MMWK_NAV_CACHE.
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(MMWK_NAV_CACHE, "");
        } else {
            SPUtils.put(MMWK_NAV_CACHE, responseInfo);
            return null;
        }
    }

    /**
     * 麦咪缓存 布局数据
     */
    public static String mmwkLayoutCache(String responseInfo) {
        // Reads or overwrites MMWK_LAYOUT_CACHE.
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(MMWK_LAYOUT_CACHE, "");
        } else {
            SPUtils.put(MMWK_LAYOUT_CACHE, responseInfo);
            return null;
        }
    }

    /**
     * 分类页面缓存
     */
    public static String tagGroupRecommandListCache(String responseInfo) {
        // Reads or overwrites TAGGROUPRECOMMANDLISTCACHE.
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(TAGGROUPRECOMMANDLISTCACHE, "");
        } else {
            SPUtils.put(TAGGROUPRECOMMANDLISTCACHE, responseInfo);
            return null;
        }
    }

    /**
     * 热门搜索列表缓存
     */
    public static String hotSearchList(String responseInfo) {
        // Reads or overwrites HOTSEARCHLIST; the list is stored as the raw response string, not
        // parsed here.
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(HOTSEARCHLIST, "");
        } else {
            SPUtils.put(HOTSEARCHLIST, responseInfo);
            return null;
        }
    }


    /**
     * 主题模式切换缓存
     */
    public static String homeTabTheme(String responseInfo) {
        // Reads or overwrites HOME_TAB_THEME; a read before any write returns "", which callers
        // must handle.
        if (TextUtils.isEmpty(responseInfo)) {
            return (String) SPUtils.get(HOME_TAB_THEME, "");
        } else {
            SPUtils.put(HOME_TAB_THEME, responseInfo);
            return null;
        }
    }

}
