/*
 * String keys shared by the network code. The nested Params class lists request parameter names,
 * such as token, user id and device id, and HTTP header names. Every entry is a compile-time
 * constant, so callers read them through NetConstant.Params and never create an instance.
 */
package com.ks.kaishustory;

public class NetConstant {

    public static class Params{

        public static final String TOKEN = "token";
        public static final String USERID = "userid";
        public static final String APPID = "appid";
        public static final String DEVICE_ID = "deviceid";
        public static final String CHANNELID = "channelid";
        public static final String CLIENTFORM = "clientform";
        public static final String PLATFORM = "platform";
        public static final String APPVERSION = "appversion";
        public static final String APIVER = "apiver";
        public static final String MCCCODE = "mccCode";
        public static final String USERSOURCE = "usersource";
        public static final String DEVICE = "device";

        //构造请求头
        public static final String ACCEPT_ENCODING = "Accept-Encoding";
        public static final String CACHE_CONTROL = "Cache-Control";

        /**
         * Unlike the other header constants, this is a full "name: value" header line rather than
         * a bare name.
         */
        public static final String MINI_TIMEOUT = "xTimeout: 1";
    }
}
