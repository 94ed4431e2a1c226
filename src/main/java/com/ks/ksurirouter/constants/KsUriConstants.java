package com.ks.ksurirouter.constants;

/**
 * 通用路由常量
 *
 */
public class KsUriConstants {
    /**
     * These scheme strings are the same ones the native, RN and H5 handlers compare against.
     */
    private static final String NATIVE_SCHEME = "native";

    /**
     * native://router.example
     */
    private static final String KAISHUSTORY_HOST="router.example";

    /**
     * RN_scheme
     */
    private static final String RN_SCHEME = "rn";

    /**
     * h5_scheme
     */
    private static final String H5_SCHEME = "h5";

    /**
     * 生成RN页面跳转链接
     */
    public static String getRnUri(String page, String pageParams) {
        return getRnUri("", page, pageParams);
    }
    /**
     * 生成H5页面跳转链接
     */
    public static String getH5Uri(String page, String pageParams) {
        return getH5Uri("", page, pageParams);
    }
    /**
     * 生成原生页面跳转链接
     */
    public static String getNativeUri(String page, String pageParams) {
        return getNativeUri("", page, pageParams);
    }
    /**
     * 生成RN页面跳转链接
     */
    public static String getRnUri(String params, String page, String pageParams) {
        StringBuilder sb = new StringBuilder();
        sb.append(RN_SCHEME).append("://")
                .append(KAISHUSTORY_HOST)
                .append(params)
                .append("?")
                .append("page=").append(page)
                .append("&")
                .append("pageParams=").append(pageParams);

        return sb.toString();
    }

    /**
     * 生成H5页面跳转链接
     */
    public static String getH5Uri(String params, String page, String pageParams) {
        StringBuilder sb = new StringBuilder();
        // The layout matches getRnUri except for the "h5" scheme, so H5UriHandler picks up the
        // result.
        sb.append(H5_SCHEME).append("://")
                .append(KAISHUSTORY_HOST)
                .append(params)
                .append("?")
                .append("page=").append(page)
                .append("&")
                .append("pageParams=").append(pageParams);

        return sb.toString();
    }

    /**
     * 生成原生页面跳转链接
     */
    public static String getNativeUri(String params, String page, String pageParams) {
        StringBuilder sb = new StringBuilder();
        // The layout matches the other builders, with the "native" scheme that NativeUriHandler
        // matches.
        sb.append(NATIVE_SCHEME).append("://")
                .append(KAISHUSTORY_HOST)
                .append(params)
                .append("?")
                .append("page=").append(page)
                .append("&")
                .append("pageParams=").append(pageParams);

        return sb.toString();
    }
}
