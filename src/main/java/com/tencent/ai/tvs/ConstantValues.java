/*
 * Collects the SDK's shared constants in one class with no behaviour: RPC envelope field names,
 * servant and function names, login platform codes, service hosts and page paths, storage and
 * extra keys, and two default UI configuration strings in JSON. Every member is a public static
 * field. All but sOpInSpeaker and sQROMPKGNAME are final, so only those two can be reassigned at
 * run time, by any code. Values are exact, case-sensitive strings or numbers, so changing one
 * changes what is sent or looked up under that name.
 */
package com.tencent.ai.tvs;

/**
 * TvsOsSdk所有常量
 * 
 *
 */
public class ConstantValues {

    /**
     * op在音箱
     */
    public static boolean sOpInSpeaker = true;

    /**
     * White LIST PACKAGE
     */
    public static String sQROMPKGNAME = "";

    /**
     * mode
     */
    public static final String REQUEST_TYPE = "request";
    /**
     * Together with REQUEST_TYPE, this gives the two mode values; they differ only in their text.
     */
    public static final String RESPONSE_TYPE = "response";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////rpc 定义/////////////////////////////////////////////////////
    public static final String REQ_TYPE = "req";
    /**
     * Short field names, paired as "req"/"rsp" and "stReq"/"stRsp"; RSP_TYPE and RESP_TYPE are
     * separate constants with different values, so code must use the exact one its peer expects.
     */
    public static final String RSP_TYPE = "rsp";
    public static final String STREQ_TYPE = "stReq";
    public static final String STRESP_TYPE = "stRsp";
    public static final String RESP_TYPE = "resp";

    /**
     * login platform
     */
    public static final int PLATFORM_WX = 0;
    /**
     * Integer codes for the two login platforms; they must stay distinct, since a single int
     * identifies the platform.
     */
    public static final int PLATFORM_QQOPEN = 1;

    /**
     * sdk app type
     */
    public static final String APP_TYPE_DINGDANG = "dingdang";
    /**
     * Alongside APP_TYPE_DINGDANG, the second app type value; both are plain lowercase tokens.
     */
    public static final String APP_TYPE_DM = "dm";

    /**
     * servant name
     */
    public static final String APPLOGICSERVER_SERVANT_NAME = "AppLogicServer";
    /**
     * Servant names are passed as exact strings, so these must match the server-side names
     * character for character.
     */
    public static final String ACCTMAP_SERVANT_NAME = "DobbyAcctMap";
    public static final String CPMEMBER_SERVANT_NAME = "DobbyCPMember";
    public static final String TVSOCMS_SERVANT_NAME = "DobbyTVSOCMS";
    public static final String IDCENTER_SERVANT_NAME = "DobbyIDCenter";

    /**
     * rpc func
     */
    public final static String FUNC_NAME_SETPUSHMAPINFOEX = "setPushMapInfoEx";
    /**
     * Function names are case-sensitive camelCase strings sent as-is; each value is equal to its
     * constant name with FUNC_NAME_ and the case removed.
     */
    public final static String FUNC_NAME_DELPUSHMAPINFO = "delPushMapInfo";
	public final static String FUNC_NAME_GETBOUNDACCTBYPUSHINFO = "getBoundAcctByPushInfo";
    public final static String FUNC_NAME_GETMEMBERSTATUS = "getMemberStatus";
    public final static String FUNC_NAME_QUERYDEVICERELATION = "queryDeviceRelation";
    public final static String FUNC_NAME_ADDDEVICERELATION = "addDeviceRelation";
    public final static String FUNC_NAME_UPDATEDEVICERELATION = "updateDeviceRelation";
    public final static String FUNC_NAME_DELETEDEVICERELATION = "deleteDeviceRelation";
    public static final String FUNC_NAME_GETBOTAISPEECHOPTION = "getBotAISpeechOption";
    public static final String FUNC_NAME_SETDEVICEAISPEECH = "setDeviceAISpeech";
    public static final String FUNC_NAME_GETDEVICEAISPEECH = "getDeviceAISpeech";
    public static final String FUNC_NAME_GETSPEAKERINFO = "getSpeakerInfo";
    public static final String FUNC_NAME_SETSPEAKERINFO = "setSpeakerInfo";
    public static final String FUNC_NAME_SETUSERINFO = "setUserInfo";
    public static final String FUNC_NAME_GETDMSDKCONFIG = "getDMSDKConfig";
    public static final String FUNC_NAME_SETDMSDKCONFIG = "setDMSDKConfig";
    public static final String FUNC_NAME_GETDEVICEINFOLIST = "getDeviceInfoList";
    public final static String FUNC_NAME_GETQRCODESTATEANDACCTINFO = "getQRCodeStateAndAcctInfo";
    public final static String FUNC_NAME_GETQRCODESIGNATURE = "getQRCodeSignature";
    public final static String FUNC_NAME_SETQRCODESTATE = "setQRCodeState";
    public static final String FUNC_NAME_ALARMMANAGEMENT = "alarmManagement";
    public final static String FUNC_NAME_TSKMUNIACCESS = "tskmUniAccess";
    public static final String FUNC_NAME_GETDEVICESTATUS = "getDeviceStatus";

    /**
     * A further set of function names in the same format as the group above.
     */
    public static final String FUNC_NAME_GETCAPTCHA  = "getCaptcha";
    public static final String FUNC_NAME_BINDPHONENUMBER  = "bindPhoneNumber";
    public static final String FUNC_NAME_WXAUTH = "wxAuth";
    public static final String FUNC_NAME_TOKENVERIFY = "tokenVerify";
    public static final String FUNC_NAME_GETQBID = "getQBId";

    /**
     * More function names; FUNC_NAME_WXREFRESH sits beside FUNC_NAME_WXAUTH, and both are separate
     * calls with their own names.
     */
    public static final String FUNC_NAME_REPORTENDSTATE = "reportEndState";
    public static final String FUNC_NAME_WXREFRESH = "wxRefresh";
    public static final String FUNC_NAME_MANAGEACCT = "manageAcct";

    /**
     * qq package info define
     */
    public static final String QQ_VERSION = "1.0.0";
    /**
     * Declared as long rather than int, so callers receive a 64-bit value.
     */
    public static final long QQ_SUBAPPID = 1L;


    /**
     * client id is invalid
     */
    public static final String INVALID_CLIENTID = "invalid clientId";

    /**
     * need token refresh
     */
    public static final String INVALID_REFRESHTOKEN = "refreshToken";

    /**
     * 10S
     */
    public static final int WUP_TIME_OUT = 10000;

    /**
     * encoding
     */
    public static final String ENCODING = "UTF-8";

    /**
     * url define
     */
    public static final String VALID_USERCENTER_URL = "https://ddsdk.html5.qq.com";
    /**
     * One of three base hosts, one each for the normal, test and EXENV environments; each is a
     * scheme and host with no trailing slash.
     */
    public static final String VALID_USERCENTER_TESTENV_URL = "https://sdk.sparta.html5.qq.com";
    public static final String VALID_USERCENTER_EXENV_URL = "https://ddsdkgray.html5.qq.com";
    /**
     * Each path from here down to QQMUSIC_QRLOGIN_URL starts with "/" and carries no host, so it
     * needs a base host in front of it to be a complete address.
     */
    public static final String AUTH_URL = "/v2p/login.html";
    public static final String QRAUTH_URL = "/v2p/qrcode_login.html";
    public static final String QRCODE_LOGIN_URL = "/wx_qrcode_login.html";
    public static final String RECHARGE_URL = "/recharge.html";
    public static final String FEEDBACK_URL = "/feedback.html";
    public static final String IOT_URL = "/smartHome";
    //服务协议
    public static final String AGREEMENT_URL = "/doc/dingdang_agreement.html";
    /**
     * A separate path from AGREEMENT_URL; both constants exist, so each caller decides which
     * agreement page it points to.
     */
    public static final String AGREEMENT_V1_URL = "/doc/dingdang_agreement_v1.html";
    /**
     * 隐私协议
     */
    public static final String PRIVACY_URL = "/doc/privacy.html";
    //付费会员
    public static final String CPMEMBER_URL = "/diamond_get.html";
    //玩法集
    public static final String INFOSETTING_URL = "/dingdang_info.html";
    //技能中心文档
    public static final String SKILL_CENTER_URL = "/v1/app/doc.html";
    //ugc
    public static final String UGC_URL = "/ugc";
    //云云音频权限授权
    public static final String TSKAUTHMGR_URL = "/v2m/cooperation/skillAuthManager";

    //音乐接口
    public static final String MUSIC_CTRL_URL = "/v2m/musicControl";

    //qq音乐登陆二维码码
    public static final String QQMUSIC_QRLOGIN_URL = "/v2/opt/music/login";

    /**
     * 二维码登陆环境标志
     */
    public static final String DDQRENV_KEY = "ddqrenv";

    /**
     * native key define
     */
    public static final String CHECKLOGIN_DATA_INTENT_FLAG = "checkLoginIntentFlag";
    /**
     * Keys for the values carried with a check-login request, next to CHECKLOGIN_DATA_INTENT_FLAG.
     */
    public static final String CHECKLOGIN_PREVOPENID_FLAG = "prevOpenID";
    public static final String CHECKLOGIN_ISTOKENVALID_FLAG = "isTokenValid";

    /**
     * Keys for the device extra fields: unique id, app key, profile picture and nickname.
     */
    public static final String DEVICE_EXTRA_UID_KEY = "strUniqueId";
    public static final String DEVICE_EXTRA_APPKEY_KEY = "strAppKey";
    public static final String DEVICE_EXTRA_PROFILE_URL_KEY = "strProfilePicUrl";
    public static final String DEVICE_EXTRA_NICKNAME_KEY = "strNickname";

    /**
     * Prefixed with "dm_core_" so it stays apart from the shorter keys elsewhere in this class.
     */
    public static final String LOGIN_PLATFORM_KEY = "dm_core_login_platform";

    /**
     * The three metadata key names; they are uppercase and have no prefix.
     */
    public static final String MANIFEST_METADATA_SCREENROTATE = "SCREENROTATE";
    public static final String MANIFEST_METADATA_QQOPENAPPID = "QQOPENID";
    public static final String MANIFEST_METADATA_PUSHCOMPENABLED = "PUSHCOMPENABLED";

    /**
     * The value of each CG_ constant is a property name used in both default configuration JSON
     * strings below, so renaming a value here means changing those strings as well.
     */
    public static final String CG_USERCENTER_DEFAULT_TITLE = "USERCENTER_DEFAULT_TITLE";
    public static final String CG_USERCENTER_ENABLE_BINDING = "USERCENTER_ENABLE_BINDING";
    public static final String CG_USERCENTER_DIALOG_CUSTOM = "USERCENTER_DIALOG_CUSTOM";
    public static final String CG_USERCENTER_LOGIN_SUCCESS_WITHOUT_SETTVSTOKEN = "USERCENTER_LOGIN_SUCCESS_WITHOUT_SETTVSTOKEN";
    public static final String CG_USERCENTER_THEME_HOLO = "USERCENTER_THEME_HOLO";
    public static final String CG_USERCENTER_THEME_HOLO_LIGHT_HIDEBACKBTN = "USERCENTER_THEME_HOLO_LIGHT_HIDEBACKBTN";
    public static final String CG_USERCENTER_REFRESHERROR_FINISH = "USERCENTER_REFRESHERROR_FINISH";
    /**
     * These four keys are lowercase, unlike the uppercase USERCENTER_ keys above; the JSON strings
     * below use the same lowercase spelling.
     */
    public static final String CG_TOOLBARBG = "toobarbg";
    public static final String CG_TOOLBARTEXTCOLOR = "toobartextcolor";
    public static final String CG_TOOLBARBACKBTNFLAG = "toobarbackbtnflag";
    public static final String CG_SCREENORIENTATION = "screenorientation";

    /**
     * A single-line JSON object holding all eleven CG_ keys: seven booleans, two colour strings
     * written with a leading '#', and two integers; it ends with a newline just before the closing
     * brace.
     */
    public static final String TVSASSIST_DEFAULTCONFIG_UBT_ALPHAMINI = "{\"USERCENTER_DEFAULT_TITLE\":true,\"USERCENTER_ENABLE_BINDING\":false,\"USERCENTER_DIALOG_CUSTOM\":false," +
            "\"USERCENTER_LOGIN_SUCCESS_WITHOUT_SETTVSTOKEN\":true,\"USERCENTER_THEME_HOLO\":true,\"USERCENTER_THEME_HOLO_LIGHT_HIDEBACKBTN\":false,\"USERCENTER_REFRESHERROR_FINISH\":false," +
            "\"toobarbg\":\"#ff000000\",\"toobartextcolor\":\"#ffffffff\",\"toobarbackbtnflag\":1,\"screenorientation\":0\n}";


    /**
     * The same eleven keys as the previous string, but pretty-printed, with
     * USERCENTER_DEFAULT_TITLE false and USERCENTER_DIALOG_CUSTOM true, and with colour strings
     * that have no leading '#'.
     */
    public static final String TVSASSIST_DEFAULTCONFIG_DEMO = "{\n" +
            "\t\"USERCENTER_DEFAULT_TITLE\": false,\n" +
            "\t\"USERCENTER_ENABLE_BINDING\": false,\n" +
            "\t\"USERCENTER_DIALOG_CUSTOM\": true,\n" +
            "\t\"USERCENTER_LOGIN_SUCCESS_WITHOUT_SETTVSTOKEN\": true,\n" +
            "\t\"USERCENTER_THEME_HOLO\": true,\n" +
            "\t\"USERCENTER_THEME_HOLO_LIGHT_HIDEBACKBTN\": false,\n" +
            "\t\"USERCENTER_REFRESHERROR_FINISH\": false,\n" +
            "\t\"toobarbg\": \"ff315FFF\",\n" +
            "\t\"toobartextcolor\": \"ffffffff\",\n" +
            "\t\"toobarbackbtnflag\": 1,\n" +
            "\t\"screenorientation\": 0\n" +
            "}";

    /**
     * Three related action names; the V2 one is a separate string, so it is not the same as
     * TVSASSIST_EXECJS.
     */
    public static final String TVSASSIST_FINISH = "tvsassistFinish";
    public static final String TVSASSIST_EXECJS = "tvsassistExecJS";
    public static final String TVSASSIST_EXECJS_V2 = "tvsassistExecJSV2";

    /**
     * QQ登陆成功以及token刷新成功后返回的user信息的Key define
     */
    public static final String QQ_ACCOUNT_KEY = "qq_account";
    /**
     * Field keys for the qq_ group; with the wx_ and qqopen_ groups below, no two values are
     * equal, so all three sets can sit in one map without clashing.
     */
    public static final String QQTOKEN_AT_KEY = "qq_accesstoken";
    public static final String QQTOKEN_OPENID_KEY = "qq_openid";
    public static final String QQ_APPID = "qq_appid";
    public static final String QQ_NICKNAME_KEY = "qq_nickname";
    public static final String QQ_HEADIMGURL_KEY = "qq_headimgurl";

    /**
     * 微信登陆成功以及token刷新成功后返回的user信息的Key define
     */
    public static final String WXTOKEN_AT_KEY = "wx_accesstoken";
    /**
     * The wx_ group has the same five fields as the qq_ group, with the account key left out.
     */
    public static final String WX_OPENID_KEY = "wx_openid";
    public static final String WX_APPID_KEY = "wx_appid";
    public static final String WX_NICKNAME_KEY = "wx_nickname";
    public static final String WX_HEADIMGURL_KEY = "wx_headimgurl";

    /**
     * usercenter 格式
     */
    public static final String WXTOKEN_RT_KEY = "wx_refreshtoken";
    /**
     * The wx_ group is completed here with a refresh token and qbid key.
     */
    public static final String WX_QBID_KEY = "wx_qbid";

    /**
     * The qqopen_ group is the only one with an expire-time key.
     */
    public static final String QQOPENTOKEN_AT_KEY = "qqopen_accesstoken";
    public static final String QQOPENTOKEN_RT_KEY = "qqopen_refreshtoken";
    public static final String QQOPENTOKEN_OPENID_KEY = "qqopen_openid";
    public static final String QQOPEN_NICKNAME_KEY = "qqopen_nickname";
    public static final String QQOPEN_EXPIRETIME_KEY = "qqopen_expiretime";
    public static final String QQOPEN_APPID_KEY = "qqopen_appid";
    public static final String QQOPEN_HEADIMGURL_KEY = "qqopen_headimgurl";
    public static final String QQOPEN_QBID_KEY = "qqopen_qbid";

    /**
     * Several values differ from their constant names, e.g. UCKEY_GUID is "devguid", UCKEY_DSN is
     * "devid" and UCKEY_APPTYPE is "from", so look these keys up through the constants and not by
     * guessing the text.
     */
    public static final String UCKEY_ACCESSTOKEN = "accesstoken";
    public static final String UCKEY_FROMMODELTYPE = "fromModelType";
    public static final String UCKEY_GUID = "devguid";
    public static final String UCKEY_DSN = "devid";
    public static final String UCKEY_PHONEMODEL = "phonemodel";
    public static final String UCKEY_DEVTYPE = "devtype";
    public static final String UCKEY_DEVOEM = "devoem";
    public static final String UCKEY_APPID = "appid";
    public static final String UCKEY_PKGNAME = "packageName";
    public static final String UCKEY_APPVERSION = "appversion";
    public static final String UCKEY_SYSVERSION = "sysversion";
    public static final String UCKEY_APPTYPE = "from";
    public static final String UCKEY_PRODUCTID = "productid";
    public static final String UCKEY_APPEXTRADATA = "appextradata";
    public static final String UCKEY_DMVERSIONINFO = "dmversioninfo";

    /**
     * User-level keys; UCKEY_OPENID and UCKEY_NICKNAME have no platform prefix, unlike the qq_,
     * wx_ and qqopen_ keys.
     */
    public static final String UCKEY_OPENID = "openid";
    public static final String UCKEY_AVATARURL = "avatarUrl";
    public static final String UCKEY_NICKNAME = "nickname";
    public static final String UCKEY_QBID = "qbid";
    public static final String UCKEY_TVSTOKEN = "tvstoken";
    public static final String UCKEY_PLATFORM = "platform";

    /**
     * Shaped as a package-style identifier, unlike the plain word used by the two constants below.
     */
    public static final String PUSH_ID_EXTRA_SDK = "com.tencent.ai.dingdang.sdk";

    /**
     * PUSH_ID_EXTRA_TVS and PUSHMGR_IDEXTRA hold the same string, so comparing them gives a match
     * even though they are separate constants.
     */
    public static final String PUSH_ID_EXTRA_TVS = "TVSSpeaker";
    public static final String PUSHMGR_IDEXTRA = "TVSSpeaker";

    /**
     * Store names, one each for qq_, wx_ and qqopen_ user data and one for tokens; LOGINENV_KEY
     * and USERCENTERENV_KEY are keys, not store names.
     */
    public static final String QQ_USER_SP = "qquserdata";
    public static final String WX_USER_SP = "wxuserdata";
    public static final String TOKEN_SP = "tokendata";
    public static final String QQOPEN_USER_SP = "qqopenuserdata";
    public static final String LOGINENV_KEY = "loginenv";
    public static final String USERCENTERENV_KEY = "usercenterenv";

    /**
     * 扫码登陆服务名和method
     */
    public static final String QRAUTH_TVS_SERVICENAME = "DDApi";
    /**
     * Attribute names used together with QRAUTH_TVS_SERVICENAME; the two "is" attributes name
     * boolean flags.
     */
    public static final String QRAUTH_BUNDLE_ATTR = "bundle";
    public static final String QRAUTH_ATTR_ISTESTENV = "isTestEnv";
    public static final String QRAUTH_ATTR_ISDEBUGENABLED = "isDebugEnabled";
    /**
     * Its name ends in _SP like the store names above, with the same lowercase "...data" form.
     */
    public static final String NETENV_SP = "netenvdata";

    /**
     * 二维码sdk
     */
    public static final String QRSDK_APPID_WX = "YOUR_QRSDK_WX_APP_ID";

    /**
     * applogic oper type
     */
    public static final String APPLOGIC_OPER_TYPE_REFRESH = "REFRESH";

    /**
     * dingdang info
     */
    public final static String DINGDANG_PACKAGENAME = "com.tencent.dingdang.speakermgr";
    /**
     * Each product and login platform has its own app id constant, so each login path can pick its
     * own id and never share one.
     */
    public final static String DINGDANG_SPEAKERMGR_APPID_WX = "YOUR_SPEAKERMGR_WX_APP_ID";
    public final static String DINGDANG_SPEAKERMGR_APPID_QQOPEN = "YOUR_SPEAKERMGR_QQOPEN_APP_ID";
    public final static String DINGDANG_APPID_WX = "YOUR_DINGDANG_WX_APP_ID";
    public final static String DINGDANG_APPID_QQOPEN = "YOUR_DINGDANG_QQOPEN_APP_ID";

    public final static String QRH5_APPID_WX = "YOUR_QRH5_WX_APP_ID";

    public final static String DINGDANG_WEBQQOPEN_APPID = "YOUR_WEBQQOPEN_APP_ID";

    /**
     * Counterpart to APPLOGIC_OPER_TYPE_REFRESH; both operation types are uppercase words.
     */
    public final static String APPLOGIC_OPER_TYPE_LOGIN = "LOGIN";

    /**
     * Package names in reverse-domain form; the demo package shares the prefix of the one above it
     * and adds "demo".
     */
    public final static String CLOUDDINGDDANG_PACKAGENAME = "com.tencent.ai.dobby";
    public final static String DINGDANGDEMO_PACKAGENAME = "com.tencent.ai.dobbydemo";

    /**
     * The pkgname query parameter in this address is the same string as
     * CLOUDDINGDDANG_PACKAGENAME, so the two must be changed together.
     */
    public final static String DD_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.ai.dobby";

}
