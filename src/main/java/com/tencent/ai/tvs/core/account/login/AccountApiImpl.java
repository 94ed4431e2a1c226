/*
 * Runs account operations against remote services, turning each public method into one
 * request/response exchange through the shared WupManager and reporting the outcome through a
 * callback. doManageAccount handles both binding (LOGIN) and token refresh (REFRESH) through
 * AppLogicServer manageAcct. fetchToken, changePassword, logout and updateUserInfo call
 * DobbyIDCenter, while login and getUserInfo write and read profile data through DobbyAcctMap.
 * Stored credentials come from AccountInfoManager for manageAcct, and from the LoginProxy auth
 * delegate for the captcha and phone-binding calls. Each method returns right after sending; the
 * matching callback is invoked later from an anonymous WupOneOneCallback, which also logs and
 * reports failures.
 */
package com.tencent.ai.tvs.core.account.login;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.AcctRequest;
import SmartService.AcctResponse;
import SmartService.BindPhoneNumberReq;
import SmartService.BindPhoneNumberRsp;
import SmartService.CaptchaReq;
import SmartService.CaptchaRsp;
import SmartService.GetUserInfoReq;
import SmartService.GetUserInfoResp;
import SmartService.IDCenterIdStruct;
import SmartService.IDCenterTokenStruct;
import SmartService.QBIdRequest;
import SmartService.QBIdResponse;
import SmartService.SetUserInfoReq;
import SmartService.SetUserInfoResp;
import SmartService.TokenVerifyRequest;
import SmartService.TokenVerifyResponse;
import SmartService.UserInfo;

import android.support.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ReportManager;
import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state: every method builds a fresh request object, so the two final
 * collaborators are the only fields shared between calls.
 */
@NBSInstrumented
public final class AccountApiImpl implements AccountService {

    /**
     * Supplies the stored platform, refresh token, open ID, access token and app IDs for
     * manageAcct requests, and the per-platform app ID for getQBId.
     */
    private final AccountInfoManager accountInfoManager;
    /**
     * Sends every remote request in this class. Each call passes a service name, a function name,
     * the request and response keys, and an empty response object. The callback later receives a
     * reply that it casts back to that same type.
     */
    private final WupManager wupManager;

    /**
     * Looks up both collaborators once; later calls reuse these references instead of fetching
     * them again.
     */
    public AccountApiImpl() {
        wupManager = WupManager.get();
        accountInfoManager = AccountInfoManager.getInstance();
    }

    /**
     * Login path of doManageAccount. The caller supplies the platform and credentials. For WX only
     * the code is used, and for QQOpen only the account ID and access token. From
     * AccountInfoManager, only the app ID for that platform is read.
     */
    @Override
    public void bindAccount(final ELoginPlatform loginPlatform, String code, String strAcctId, String strAccessToken, @NonNull final TVSCallback1<ManageAcctResult> callback) {
        doManageAccount(loginPlatform, true, code, strAcctId, strAccessToken, callback);
    }

    /**
     * Refresh path: every input comes from AccountInfoManager. The request is sent with login type
     * REFRESH, and it fails at once with -233004 when no platform is stored.
     */
    @Override
    public void manageAccount(@NonNull final TVSCallback1<ManageAcctResult> callback) {
        doManageAccount(null, false, null, null, null, callback);
    }

    /**
     * Builds one manageAcct request whose contents depend on isLoginRequest and the platform. The
     * reply is then checked in stages: transport retCode, the blob's Code, and, for a QQOpen
     * refresh only, the TokenOk flag. Only after all checks pass is the blob mapped into a
     * ManageAcctResult.
     */
    private void doManageAccount(final ELoginPlatform loginPlatform, final boolean isLoginRequest, String code, String strAcctId, String strAccessToken, @NonNull final TVSCallback1<ManageAcctResult> callback) {
        final ELoginPlatform platformType;
        String refreshToken;
        // On refresh the platform must already be stored. Returning early here means no request is
        // sent without an account type, and the failure is logged as a business error.
        if (!isLoginRequest) {
            platformType = accountInfoManager.getPlatformType();
            if (platformType == null) {
                DMLog.i().business().err(-233004, "manageAccount").log();
                callback.onError(-233004);
                return;
            }
            // Only the WX branch below places this refresh token in the request.
            refreshToken = accountInfoManager.getRefreshToken();
        } else {
            platformType = loginPlatform;
            // A login takes its credentials from the arguments, so no stored refresh token is
            // read.
            refreshToken = null;
        }

        AcctRequest acctRequest = new AcctRequest();
        AIAccountBaseInfo acctBaseInfo = new AIAccountBaseInfo();
        // For a platform that is neither WX nor QQOpen, no branch matches. The account and token
        // types keep whatever the newly built object holds, and only the app ID is set.
        if (isLoginRequest) {
            // WX login sends just the code, wrapped as JSON in strJsonBlobInfo; for example, code
            // "abc" becomes {"code":"abc"}. strAcctId and strAccessToken are not used for WX.
            if (platformType == ELoginPlatform.WX) {
                acctBaseInfo.eAcctType = 3;
                acctBaseInfo.iTokenType = 2;

                JSONObject jBlobJson = new JSONObject();
                try {
                    jBlobJson.put("code", code);
                } catch (JSONException e) {
                    // won't happened
                }

                acctRequest.strJsonBlobInfo = NBSJSONObjectInstrumentation.toString(jBlobJson);
            } else if (platformType == ELoginPlatform.QQOpen) {
                // QQOpen login passes the caller's account ID and access token as plain fields, so
                // strJsonBlobInfo is left unset.
                acctBaseInfo.eAcctType = 2;
                acctBaseInfo.iTokenType = 7;
                acctBaseInfo.strAcctId = strAcctId;
                acctBaseInfo.strAccessToken = strAccessToken;
            }

            // Uses the app ID overload keyed by the requested platform, whereas the refresh branch
            // uses the stored app ID.
            acctBaseInfo.strAppId = accountInfoManager.getAppID(platformType);
        } else {
            // A WX refresh sends the stored refresh token as {"refreshToken":"..."}. If the stored
            // token is null, JSONObject.put removes the key, so the blob becomes {}.
            if (platformType == ELoginPlatform.WX) {
                acctBaseInfo.eAcctType = 3;
                acctBaseInfo.iTokenType = 2;

                JSONObject jBlobJson = new JSONObject();
                try {
                    jBlobJson.put("refreshToken", refreshToken);
                } catch (JSONException e) {
                    // won't happened
                }

                acctRequest.strJsonBlobInfo = NBSJSONObjectInstrumentation.toString(jBlobJson);
            } else if (platformType == ELoginPlatform.QQOpen) {
                acctBaseInfo.eAcctType = 2;
                acctBaseInfo.iTokenType = 7;
            }

            // On refresh, both platforms send the stored open ID, access token and the no-argument
            // app ID.
            acctBaseInfo.strAcctId = accountInfoManager.getOpenID();
            acctBaseInfo.strAccessToken = accountInfoManager.getAccessToken();
            acctBaseInfo.strAppId = accountInfoManager.getAppID();
        }

        acctRequest.sAccountBaseInfo = acctBaseInfo;
        // Device info is sent as a newly constructed object with no fields set.
        acctRequest.sDeviceBaseInfo = new AIDeviceBaseInfo();
        // On success, the response's strLoginType, not this value, is what ends up in operType.
        acctRequest.strLoginType = isLoginRequest ? "LOGIN" : "REFRESH";

        wupManager.sendOneOneRequest(
                "AppLogicServer",
                "manageAcct",
                "request", acctRequest,
                "response", new AcctResponse(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object modelObj) {
                        // The cast relies on the reply being decoded into the AcctResponse
                        // instance passed above.
                        handleManageAcctResponse((AcctResponse) modelObj);
                    }

                    void handleManageAcctResponse(AcctResponse acctRsp) {
                        // Stage one: a nonzero retCode is logged with the platform and reported
                        // with -1 for the blob code and token flag. The caller receives -233002,
                        // not the server code.
                        if (acctRsp.retCode != 0) {
                            DMLog.i()
                                    .err(acctRsp.retCode,
                                            "Platform: " + platformType + ";" + acctRsp.errMsg)
                                    .log();
                            ReportManager.reportClientError("AppLogicServer", "manageAcct", platformType, acctRsp.retCode, acctRsp.errMsg, -1, -1, -1);
                            callback.onError(-233002);
                            return;
                        }

                        JSONObject jAcctBlobJson;
                        try {
                            // Stage two: the blob must parse as JSON. A malformed blob ends in
                            // -233005 and, unlike the other failures here, is logged but not sent
                            // to ReportManager.
                            jAcctBlobJson = NBSJSONObjectInstrumentation.init(acctRsp.strJsonBlobInfo);
                        } catch (JSONException e) {
                            DMLog.i().err(-233005, "Platform: " + platformType + ";Fail to parse json: " + acctRsp.strJsonBlobInfo).log();
                            callback.onError(-233005);
                            return;
                        }

                        // optInt returns 0 when Code is missing or cannot be read as an int. A
                        // blob without Code therefore fails this check just like any value other
                        // than 200.
                        int iCode = jAcctBlobJson.optInt("Code");
                        if (iCode != 200) {
                            DMLog.i()
                                    .business()
                                    .err(acctRsp.retCode, "Platform: " + platformType + ";" + acctRsp.errMsg)
                                    .iCode(iCode)
                                    .log();
                            ReportManager.reportClientError("AppLogicServer", "manageAcct", platformType, acctRsp.retCode, acctRsp.errMsg, iCode, -1, -1);
                            callback.onError(-233002);
                            return;
                        }

                        // TokenOk is read for every platform but checked only for a QQOpen
                        // refresh. A missing TokenOk reads as 0 and would fail that check.
                        int iTokenOk = jAcctBlobJson.optInt("TokenOk");

                        // Example: a QQOpen refresh reply with Code 200 and TokenOk 0 is reported
                        // with iTokenOk 0 and ends in -233002. The same reply to a QQOpen login
                        // goes on to success.
                        if (platformType == ELoginPlatform.QQOpen) {
                            if (!isLoginRequest) {
                                if (iTokenOk != 1) {
                                    DMLog.i()
                                            .business()
                                            .err(acctRsp.retCode, "Platform: " + platformType + ";" + acctRsp.errMsg)
                                            .iCode(iCode)
                                            .iTokenOk(iTokenOk)
                                            .log();
                                    ReportManager.reportClientError("AppLogicServer", "manageAcct", platformType, acctRsp.retCode, acctRsp.errMsg, iCode, iTokenOk, -1);
                                    callback.onError(-233002);
                                    return;
                                }
                            }
                        }

                        // Only fields relevant to the platform are filled. WX copies profile and
                        // token data, QQOpen only the TvsId, and any other platform gets just the
                        // login type and phone number. Absent keys come through as "" from
                        // optString and as 0 from optLong or optInt.
                        ManageAcctResult manageAcctResult = new ManageAcctResult();
                        manageAcctResult.operType = acctRsp.strLoginType;
                        if (platformType == ELoginPlatform.WX) {
                            manageAcctResult.tvsID = jAcctBlobJson.optString("TvsId");
                            manageAcctResult.openID = jAcctBlobJson.optString("OpenId");
                            manageAcctResult.accessToken = jAcctBlobJson.optString("AccessToken");
                            manageAcctResult.refreshToken = jAcctBlobJson.optString("RefreshToken");
                            manageAcctResult.expireTime = jAcctBlobJson.optLong("ExpireTime");
                            manageAcctResult.unionID = jAcctBlobJson.optString("UnionId");
                            manageAcctResult.headImgUrl = jAcctBlobJson.optString("HeadImgUrl");
                            manageAcctResult.nickname = jAcctBlobJson.optString("NickName");
                            manageAcctResult.sex = jAcctBlobJson.optInt("Sex");
                        } else if (platformType == ELoginPlatform.QQOpen) {
                            manageAcctResult.tvsID = jAcctBlobJson.optString("TvsId");
                        }
                        // The phone number is copied for every platform, as an empty string when
                        // the blob lacks it.
                        manageAcctResult.phoneNumber = jAcctBlobJson.optString("PhoneNumber");

                        callback.onSuccess(manageAcctResult);
                    }

                    @Override
                    public void onError(int err_code, String err_msg) {
                        // Transport failures pass the manager's own error code to the caller
                        // unchanged. Failures reported by the server, by contrast, become -233002.
                        ReportManager.reportClientError("AppLogicServer", "manageAcct", platformType, err_code, err_msg, -1, -1, -1);
                        callback.onError(err_code);
                    }
                });
    }

    /**
     * Sends a login result to DobbyIDCenter getQBId and returns the sQBId it replies with. The
     * login result is a JSON string containing openid and access_token.
     */
    @Override
    public void fetchToken(ELoginPlatform loginPlatform, String acctRet, @NonNull final TVSCallback1<String> callback) {
        // optString never returns null. After a successful parse both values are non-null, though
        // they may be empty; they stay null only when acctRet fails to parse.
        String openID = null, accessToken = null;
        try {
            JSONObject acctRetJson = NBSJSONObjectInstrumentation.init(acctRet);
            openID = acctRetJson.optString("openid");
            accessToken = acctRetJson.optString("access_token");

        } catch (JSONException e) {
            // handled below by the null check
        }

        // Example: acctRet "{}" parses, yields two empty strings and passes this check, so the
        // request is sent with empty values. Only unparsable text or a null platform stops here
        // with -233006.
        if (loginPlatform == null || openID == null || accessToken == null) {
            DMLog.i()
                    .business()
                    .err(-233006, "tvsAuth: acctRet = " + acctRet)
                    .log();

            callback.onError(-233006);
            return;
        }

        QBIdRequest qbIdRequest = new QBIdRequest();
        IDCenterIdStruct idStruct = new IDCenterIdStruct();
        idStruct.sId = openID;
        // WX gets ID type 2 and token-map key 2; any other platform gets ID type 4 and key 7.
        idStruct.eType = loginPlatform == ELoginPlatform.WX ? 2 : 4;

        IDCenterTokenStruct qbathTokenStruct = new IDCenterTokenStruct();
        qbathTokenStruct.sToken = accessToken;
        qbathTokenStruct.sAppID = accountInfoManager.getAppID(loginPlatform);
        qbathTokenStruct.sOpenID = openID;

        Map<Integer, IDCenterTokenStruct> tokens = new HashMap<>();
        // The map always holds a single entry, keyed by the token type chosen from the platform.
        tokens.put(loginPlatform == ELoginPlatform.WX ? 2 : 7, qbathTokenStruct);

        qbIdRequest.stId = idStruct;
        qbIdRequest.mapTokens = tokens;

        wupManager.sendOneOneRequest(
                "DobbyIDCenter",
                "getQBId",
                "stReq", qbIdRequest,
                "stRsp", new QBIdResponse(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object modelObj) {
                        handleQBIdResponse((QBIdResponse) modelObj);
                    }

                    void handleQBIdResponse(QBIdResponse qbIdResp) {
                        // Success requires both retCode 0 and iCode 200. If either fails, the
                        // header values are logged and reported and the caller receives -233002.
                        // Only on success is stQBId read.
                        if (qbIdResp.stRspHeader.retCode != 0 || qbIdResp.stRspHeader.iCode != 200) {
                            DMLog.i()
                                    .business()
                                    .err(qbIdResp.stRspHeader.retCode, qbIdResp.stRspHeader.sErrMessage)
                                    .iCode(qbIdResp.stRspHeader.iCode)
                                    .log();
                            ReportManager.reportClientError("DobbyIDCenter", "getQBId", qbIdResp.stRspHeader.retCode, qbIdResp.stRspHeader.sErrMessage, qbIdResp.stRspHeader.iCode, -1, -1);
                            callback.onError(-233002);
                        } else {
                            callback.onSuccess(qbIdResp.stQBId.sQBId);
                        }
                    }

                    @Override
                    public void onError(int err_code, String err_msg) {
                        // Transport errors use the short reportClientError overload without extra
                        // codes, and the manager's code goes to the caller unchanged.
                        ReportManager.reportClientError("DobbyIDCenter", "getQBId", err_code, err_msg);
                        callback.onError(err_code);
                    }
                });
    }

    /**
     * Sends a DobbyIDCenter tokenVerify request with token type 7 and the given app ID, ID and
     * token. No password value is part of the request.
     */
    @Override
    public void changePassword(String sAppID, String sId, String sToken, @NonNull final TVSCallback callback) {
        TokenVerifyRequest request = new TokenVerifyRequest();
        request.iTokenType = 7;
        request.sAppID = sAppID;
        request.sId = sId;
        request.sToken = sToken;

        wupManager.sendOneOneRequest(
                "DobbyIDCenter",
                "tokenVerify",
                "stReq", request,
                "stRsp", new TokenVerifyResponse(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object modelObj) {
                        handleTokenVerifyResponse((TokenVerifyResponse) modelObj);
                    }

                    void handleTokenVerifyResponse(TokenVerifyResponse tokenVerifyResponse) {
                        // All three conditions must hold for success. For example, retCode 0 and
                        // iCode 200 with iTokenOk 0 still fails with -233002, and that iTokenOk
                        // value is included in the report.
                        if (tokenVerifyResponse.stRspHeader.retCode != 0
                                || tokenVerifyResponse.stRspHeader.iCode != 200
                                || tokenVerifyResponse.iTokenOk != 1) {
                            DMLog.i()
                                    .business()
                                    .err(tokenVerifyResponse.stRspHeader.retCode, tokenVerifyResponse.stRspHeader.sErrMessage)
                                    .iCode(tokenVerifyResponse.stRspHeader.iCode)
                                    .log();
                            ReportManager.reportClientError(
                                    "DobbyIDCenter",
                                    "tokenVerify",
                                    tokenVerifyResponse.stRspHeader.retCode,
                                    tokenVerifyResponse.stRspHeader.sErrMessage,
                                    tokenVerifyResponse.stRspHeader.iCode,
                                    tokenVerifyResponse.iTokenOk,
                                    -1);
                            callback.onError(-233002);
                            return;
                        }

                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int err_code, String err_msg) {
                        ReportManager.reportClientError("DobbyIDCenter", "tokenVerify", err_code, err_msg);
                        callback.onError(err_code);
                    }
                });
    }

    /**
     * Requests a captcha for phoneNumber through DobbyIDCenter getCaptcha, identified by the
     * current account's open ID and token. The method itself changes no stored account state.
     */
    @Override
    public void logout(String phoneNumber,@NonNull final TVSCallback callback) {
        // Account info comes from the LoginProxy auth delegate, not from AccountInfoManager. A
        // missing platform fails at once with -233004 and, unlike manageAccount, nothing is
        // logged.
        TVSAccountInfo info = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (info.getPlatform() == null) {
            callback.onError(-233004);
            return;
        }

        IDCenterTokenStruct tokenStruct = new IDCenterTokenStruct();
        ELoginPlatform loginPlatform = info.getPlatform();
        IDCenterIdStruct idStruct = new IDCenterIdStruct();
        idStruct.sId = info.getOpenID();
        // The ID type and token-map key come from WupEnumUtil rather than the inline WX checks
        // used in fetchToken.
        idStruct.eType = WupEnumUtil.toIdTypeEnum(loginPlatform);

        tokenStruct.sToken = info.getAccessToken();
        tokenStruct.sAppID = info.getAppId();
        tokenStruct.sOpenID = info.getOpenID();
        Map<Integer, IDCenterTokenStruct> tokens = new HashMap<>();
        tokens.put(WupEnumUtil.toTokenTypeEnum(loginPlatform), tokenStruct);

        CaptchaReq captchaReq = new CaptchaReq();
        captchaReq.stId = idStruct;
        captchaReq.mapTokens = tokens;
        captchaReq.sPhoneNumber = phoneNumber;

        wupManager.sendOneOneRequest(
                "DobbyIDCenter",
                "getCaptcha",
                "stReq", captchaReq,
                "stRsp", new CaptchaRsp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object modelObj) {
                        handleCaptchaResponse((CaptchaRsp) modelObj);
                    }

                    void handleCaptchaResponse(CaptchaRsp captchaRsp) {
                        // Success requires retCode 0 and iCode 200; any other header ends in
                        // -233002 after logging and reporting.
                        if (captchaRsp.stRspHeader.retCode != 0 || captchaRsp.stRspHeader.iCode != 200) {
                            DMLog.i()
                                    .business()
                                    .err(captchaRsp.stRspHeader.retCode, captchaRsp.stRspHeader.sErrMessage)
                                    .iCode(captchaRsp.stRspHeader.iCode)
                                    .log();
                            ReportManager.reportClientError(
                                    "DobbyIDCenter",
                                    "getCaptcha",
                                    captchaRsp.stRspHeader.retCode,
                                    captchaRsp.stRspHeader.sErrMessage,
                                    captchaRsp.stRspHeader.iCode,
                                    -1,
                                    -1);
                            callback.onError(-233002);
                        } else {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int err_code, String err_msg) {
                        ReportManager.reportClientError("DobbyIDCenter", "getCaptcha", err_code, err_msg);
                        callback.onError(err_code);
                    }
                });
    }

    /**
     * Sends phoneNumber and captcha to DobbyIDCenter bindPhoneNumber for the current account. The
     * identity and token are built exactly as in logout, with the captcha added.
     */
    @Override
    public void updateUserInfo(String phoneNumber, String captcha, @NonNull final TVSCallback callback) {
        TVSAccountInfo info = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (info.getPlatform() == null) {
            callback.onError(-233004);
            return;
        }

        IDCenterTokenStruct tokenStruct = new IDCenterTokenStruct();
        ELoginPlatform loginPlatform = info.getPlatform();
        IDCenterIdStruct idStruct = new IDCenterIdStruct();
        idStruct.sId = info.getOpenID();
        idStruct.eType = WupEnumUtil.toIdTypeEnum(loginPlatform);

        tokenStruct.sToken = info.getAccessToken();
        tokenStruct.sAppID = info.getAppId();
        tokenStruct.sOpenID = info.getOpenID();
        Map<Integer, IDCenterTokenStruct> tokens = new HashMap<>();
        tokens.put(WupEnumUtil.toTokenTypeEnum(loginPlatform), tokenStruct);

        BindPhoneNumberReq phoneNumberReq = new BindPhoneNumberReq();
        phoneNumberReq.stId = idStruct;
        phoneNumberReq.mapTokens = tokens;
        phoneNumberReq.sCaptcha = captcha;
        phoneNumberReq.sPhoneNumber = phoneNumber;

        wupManager.sendOneOneRequest(
                "DobbyIDCenter",
                "bindPhoneNumber",
                "stReq", phoneNumberReq,
                "stRsp", new BindPhoneNumberRsp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object modelObj) {
                        handleBindPhoneNumberResponse((BindPhoneNumberRsp) modelObj);
                    }

                    void handleBindPhoneNumberResponse(BindPhoneNumberRsp phoneNumberRsp) {
                        // Unlike the other DobbyIDCenter handlers, this one does not check iCode.
                        // Success needs retCode 0 and iBindOK 1, so iCode 500 with iBindOK 1 still
                        // succeeds. The report passes iBindOK in the last position.
                        if (phoneNumberRsp.stRspHeader.retCode != 0 || phoneNumberRsp.iBindOK != 1) {
                            DMLog.i()
                                    .business()
                                    .err(phoneNumberRsp.stRspHeader.retCode, phoneNumberRsp.stRspHeader.sErrMessage)
                                    .iCode(phoneNumberRsp.stRspHeader.iCode)
                                    .iBindOk(phoneNumberRsp.iBindOK)
                                    .log();
                            ReportManager.reportClientError("DobbyIDCenter", "bindPhoneNumber", phoneNumberRsp.stRspHeader.retCode, phoneNumberRsp.stRspHeader.sErrMessage, phoneNumberRsp.stRspHeader.iCode, -1, phoneNumberRsp.iBindOK);
                            callback.onError(-233002);
                        } else {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int err_code, String err_msg) {
                        ReportManager.reportClientError("DobbyIDCenter", "bindPhoneNumber", err_code, err_msg);
                        callback.onError(err_code);
                    }
                });
    }

    /**
     * Writes the nickname and head image URL for the given account through DobbyAcctMap
     * setUserInfo. The request carries only the app ID, account ID, account type and those two
     * profile fields, with no tokens.
     */
    @Override
    public void login(ELoginPlatform loginPlatform, String acctAppId, String acctID, TVSUserInfo tvsUserInfo, @NonNull final TVSCallback callback) {
        SetUserInfoReq setUserInfoReq = new SetUserInfoReq();
        UserInfo userInfo = new UserInfo();
        // The platform is converted with ELoginPlatform.toInternalEnum instead of the numeric
        // account types set in doManageAccount.
        setUserInfoReq.eAcctType = ELoginPlatform.toInternalEnum(loginPlatform);
        userInfo.strNickName = tvsUserInfo.getNickName();
        userInfo.strHeadImageURL = tvsUserInfo.getHeadImgUrl();

        setUserInfoReq.strAcctAppId = acctAppId;
        setUserInfoReq.strAcctId = acctID;
        setUserInfoReq.userInfo = userInfo;

        wupManager.sendOneOneRequest(
                "DobbyAcctMap",
                "setUserInfo",
                "request", setUserInfoReq,
                "response", new SetUserInfoResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        handleSetUserInfoResponse((SetUserInfoResp) model);
                    }

                    void handleSetUserInfoResponse(SetUserInfoResp setUserInfoResp) {
                        // DobbyAcctMap replies carry retCode at the top level. On failure that
                        // server code goes to the caller directly instead of being mapped to
                        // -233002.
                        if (setUserInfoResp.retCode != 0) {
                            DMLog.i()
                                    .business()
                                    .err(setUserInfoResp.retCode, setUserInfoResp.errMsg)
                                    .log();
                            ReportManager.reportClientError("DobbyAcctMap", "setUserInfo", setUserInfoResp.retCode, setUserInfoResp.errMsg);
                            callback.onError(setUserInfoResp.retCode);
                        } else {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int err_code, String err_msg) {
                        ReportManager.reportClientError("DobbyAcctMap", "setUserInfo", err_code, err_msg);
                        callback.onError(err_code);
                    }
                }
        );
    }

    /**
     * Reads the profile for accountID from DobbyAcctMap getUserInfo; it is the read counterpart of
     * login.
     */
    @Override
    public void getUserInfo(String accountID, @NonNull final TVSCallback1<TVSUserInfo> callback) {
        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();

        getUserInfoReq.strAcctId = accountID;

        wupManager.sendOneOneRequest(
                "DobbyAcctMap",
                "getUserInfo",
                "request", getUserInfoReq,
                "response", new GetUserInfoResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        handleGetUserInfoResponse((GetUserInfoResp) model);
                    }

                    void handleGetUserInfoResponse(GetUserInfoResp getUserInfoResp) {
                        // As in login, a nonzero retCode is logged and reported, and then passed
                        // to the caller unchanged.
                        if (getUserInfoResp.retCode != 0) {
                            DMLog.i()
                                    .business()
                                    .err(getUserInfoResp.retCode, getUserInfoResp.errMsg)
                                    .log();
                            ReportManager.reportClientError("DobbyAcctMap", "getUserInfo", getUserInfoResp.retCode, getUserInfoResp.errMsg);
                            callback.onError(getUserInfoResp.retCode);
                        } else {
                            // The result carries only the nickname and head image URL from the
                            // returned UserInfo.
                            TVSUserInfo tvsUserInfo = new TVSUserInfo();
                            tvsUserInfo.setNickName(getUserInfoResp.userInfo.strNickName);
                            tvsUserInfo.setHeadImgUrl(getUserInfoResp.userInfo.strHeadImageURL);
                            callback.onSuccess(tvsUserInfo);
                        }
                    }

                    @Override
                    public void onError(int err_code, String err_msg) {
                        // Transport errors are reported and passed on with the manager's own code.
                        ReportManager.reportClientError("DobbyAcctMap", "getUserInfo", err_code, err_msg);
                        callback.onError(err_code);
                    }
                }
        );
    }
}
