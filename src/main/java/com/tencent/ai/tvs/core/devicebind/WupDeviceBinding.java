/*
 * Implements device binding by sending WUP requests to one servant and converting each reply into
 * SDK objects. The push-mapping calls read the current account, stop early with -233004 when it
 * has no platform, build an AIPushMapInfoReq through buildPushMapReq and send it under a set or
 * delete function, while the three device lookups each fill a DeviceInfoReq and share
 * queryDevices. Every reply takes the same split: a transport error is reported and forwarded as
 * its code, and a decoded reply succeeds only when retCode is 0, otherwise being logged, reported
 * and forwarded as retCode.
 */
package com.tencent.ai.tvs.core.devicebind;

import SmartService.AIAcctInfo;
import SmartService.AIDeviceInfo;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.DeviceIdentity;
import SmartService.DeviceInfo;
import SmartService.DeviceInfoReq;
import SmartService.DeviceInfoRsp;
import SmartService.GetBoundAcctByPushInfoResp;

import android.support.annotation.NonNull;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ReportManager;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.ArrayList;

/**
 * Holds no per-call state; each request builds its own anonymous callback that captures the
 * caller's callback.
 */
public class WupDeviceBinding implements DeviceBindingApi {

    /**
     * Servant name shared by every request in this class; the constants below name the remote
     * functions and the keys under which request and response are packed.
     */
    private static final String WUP_SERVANT_DOBBY_ACCOUNT_MAP = "DobbyAcctMap";
    private static final String WUP_SETPUSHMAPINFO = "setPushMapInfoEx";
    private static final String WUP_DELPUSHMAPINFO = "delPushMapInfo";
    private static final String WUP_GETDEVICEINFOLIST = "getDeviceInfoList";
    private static final String WUP_GETBOUNDACCTBYPUSHINFO = "getBoundAcctByPushInfo";
    private static final String WUP_REQUEST_KEY = "request";
    private static final String WUP_RESPONSE_KEY = "response";

    /**
     * Taken once from WupManager.get() in the constructor and reused for every request this
     * instance sends.
     */
    private final WupManager wupManager;

    public WupDeviceBinding() {
        this.wupManager = WupManager.get();
    }

    @Override
    public void setPushMap(TVSDevice device,
                           @NonNull final TVSCallback callback) {

        // The account is read at call time, so a login change between calls is seen by the next
        // request.
        TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (accountInfo.getPlatform() == null) {
            // no logged-in account
            callback.onError(-233004);
            return;
        }
        // State 0 here, while setPushMapState sends 1 or 2; the value travels to the server as
        // eBindState.
        int state = 0;
        sendPushMapRequest(device, accountInfo, state, callback);
    }

    @Override
    public void setPushMapState(TVSDevice device,
                                boolean isActivated,
                                @NonNull final TVSCallback callback) {

        TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (accountInfo.getPlatform() == null) {
            callback.onError(-233004);
            return;
        }
        // Example: isActivated true gives state 2, false gives 1, and neither matches the 0 sent
        // by setPushMap and deletePushMap.
        int state = isActivated ? 2 : 1;
        sendPushMapRequest(device, accountInfo, state, callback);
    }

    /**
     * Shared by setPushMap and setPushMapState, which reach the same set function and differ only
     * in state. Callers check the account first, because buildPushMapReq reads its platform, open
     * ID and app ID directly.
     */
    private void sendPushMapRequest(TVSDevice device,
                                    TVSAccountInfo accountInfo,
                                    int state,
                                    @NonNull final TVSCallback callback) {


        AIPushMapInfoReq request = buildPushMapReq(device, accountInfo, state);
        // Arguments are servant, function, request key, request, response key, an empty response
        // object of the expected type, and the callback; onSuccess casts to that same type, so the
        // two must change together.
        wupManager.sendOneOneRequest(WUP_SERVANT_DOBBY_ACCOUNT_MAP,
                WUP_SETPUSHMAPINFO,
                WUP_REQUEST_KEY,
                request,
                WUP_RESPONSE_KEY,
                new AIPushMapInfoResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object resp) {
                        onPushMapResp((AIPushMapInfoResp) resp);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Transport failures are reported under the set function name and
                        // forwarded with the transport's own code; errMsg reaches the report but
                        // not the caller.
                        ReportManager.reportClientError(WUP_SERVANT_DOBBY_ACCOUNT_MAP, WUP_SETPUSHMAPINFO, errCode, errMsg);
                        callback.onError(errCode);
                    }

                    // A decoded reply can still fail: only retCode 0 counts as success, and any
                    // other value, say 5, is logged, reported and handed to the caller as 5.
                    public void onPushMapResp(AIPushMapInfoResp pushMapResp) {
                        if (pushMapResp.retCode == 0) {
                            callback.onSuccess();
                        } else {
                            DMLog.i().business()
                                    .err(pushMapResp.retCode, pushMapResp.errMsg)
                                    .log();
                            ReportManager.reportClientError(WUP_SERVANT_DOBBY_ACCOUNT_MAP, WUP_SETPUSHMAPINFO,
                                    pushMapResp.retCode,
                                    pushMapResp.errMsg);
                            callback.onError(pushMapResp.retCode);
                        }
                    }
                });
    }

    @Override
    public void deletePushMap(TVSDevice device,
                              @NonNull final TVSCallback callback) {

        // Same account check as the set calls, so a delete without a platform never reaches the
        // network.
        TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (accountInfo.getPlatform() == null) {
            callback.onError(-233004);
            return;
        }
        // The delete request carries state 0 and the same account and device fields as a set
        // request; only the function name differs.
        int state = 0;
        AIPushMapInfoReq request = buildPushMapReq(device,
                accountInfo,
                state);

        wupManager.sendOneOneRequest(WUP_SERVANT_DOBBY_ACCOUNT_MAP,
                WUP_DELPUSHMAPINFO,
                WUP_REQUEST_KEY,
                request,
                WUP_RESPONSE_KEY,
                new AIPushMapInfoResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object resp) {
                        onDelPushMapResp((AIPushMapInfoResp) resp);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Reported under the delete function name, so set and delete failures stay
                        // apart in reports.
                        ReportManager.reportClientError(WUP_SERVANT_DOBBY_ACCOUNT_MAP, WUP_DELPUSHMAPINFO, errCode, errMsg);
                        callback.onError(errCode);
                    }

                    public void onDelPushMapResp(AIPushMapInfoResp delPushMapResp) {
                        if (delPushMapResp.retCode == 0) {
                            callback.onSuccess();
                        } else {
                            DMLog.i().business()
                                    .err(delPushMapResp.retCode, delPushMapResp.errMsg)
                                    .log();
                            ReportManager.reportClientError(WUP_SERVANT_DOBBY_ACCOUNT_MAP, WUP_DELPUSHMAPINFO,
                                    delPushMapResp.retCode,
                                    delPushMapResp.errMsg);
                            callback.onError(delPushMapResp.retCode);
                        }
                    }
                });
    }

    @Override
    public void getDeviceList(TVSDeviceBindType bindType,
                              @NonNull final TVSCallback1<ArrayList<TVSDevice>> callback) {

        // This lookup is keyed on the account, so it needs one with a platform; the GUID and
        // identity lookups send no account.
        TVSAccountInfo accountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        if (accountInfo.getPlatform() == null) {
            callback.onError(-233004);
            return;
        }
        // Account type is mapped from the SDK platform to the internal enum, while app ID and open
        // ID are copied as they are.
        AIAcctInfo acctInfo = new AIAcctInfo();
        acctInfo.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        acctInfo.strAcctAppId = accountInfo.getAppId();
        acctInfo.strAcctId = accountInfo.getOpenID();

        DeviceInfoReq request = new DeviceInfoReq();
        // query type 0: by account
        request.queryType = 0;
        request.eIdType = TVSDeviceBindType.toInternalEnum(bindType);
        request.acctInfo = acctInfo;

        queryDevices(request, callback);
    }

    /**
     * Common path for all three lookups: the query type and key fields set by the caller decide
     * which devices come back, and success always delivers a list.
     */
    private void queryDevices(DeviceInfoReq request, @NonNull final TVSCallback1<ArrayList<TVSDevice>> callback) {
        wupManager.sendOneOneRequest(WUP_SERVANT_DOBBY_ACCOUNT_MAP,
                WUP_GETDEVICEINFOLIST,
                WUP_REQUEST_KEY,
                request,
                WUP_RESPONSE_KEY,
                new DeviceInfoRsp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object resp) {
                        onDeviceInfoResp((DeviceInfoRsp) resp);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ReportManager.reportClientError(WUP_SERVANT_DOBBY_ACCOUNT_MAP, WUP_GETDEVICEINFOLIST, errCode, errMsg);
                        callback.onError(errCode);
                    }

                    public void onDeviceInfoResp(DeviceInfoRsp deviceInfoRsp) {
                        if (deviceInfoRsp.retCode == 0) {
                            // An empty deviceInfoList gives an empty list through onSuccess, not
                            // an error.
                            ArrayList<TVSDevice> tvsDevices = new ArrayList<>();
                            // Each server entry becomes one TVSDevice in the same order; an entry
                            // with neither deviceExtra nor bindInfo is still added, with default
                            // fields.
                            for (DeviceInfo deviceInfo : deviceInfoRsp.deviceInfoList) {
                                TVSDevice tvsDevice = new TVSDevice();
                                // deviceExtra carries the hardware and descriptive fields; without
                                // it those fields keep their defaults.
                                if (deviceInfo.deviceExtra != null) {
                                    tvsDevice.qua = deviceInfo.deviceExtra.strQua;
                                    tvsDevice.imei = deviceInfo.deviceExtra.strIMEI;
                                    tvsDevice.qimei = deviceInfo.deviceExtra.strQIMEI;
                                    tvsDevice.mac = deviceInfo.deviceExtra.strMAC;
                                    tvsDevice.lc = deviceInfo.deviceExtra.strLC;
                                    tvsDevice.enrollTime = deviceInfo.deviceExtra.enrollTime;
                                    tvsDevice.bindTime = deviceInfo.deviceExtra.bindTime;
                                    tvsDevice.guid = deviceInfo.deviceExtra.strGuid;
                                    tvsDevice.deviceID = deviceInfo.deviceExtra.strDeviceId;
                                    tvsDevice.deviceName = deviceInfo.deviceExtra.strDeviceName;
                                    tvsDevice.deviceType = deviceInfo.deviceExtra.strDeviceType;
                                    tvsDevice.deviceSerial = deviceInfo.deviceExtra.strDeviceSerial;
                                    tvsDevice.deviceRemark = deviceInfo.deviceExtra.strDeviceMark;
                                    tvsDevice.deviceOEM = deviceInfo.deviceExtra.strDeviceOEM;
                                    tvsDevice.deviceOEMToken = deviceInfo.deviceExtra.strDeviceOEMToken;
                                    tvsDevice.deviceOEMURL = deviceInfo.deviceExtra.strDeviceOEMUrl;
                                    tvsDevice.extra = deviceInfo.deviceExtra.strDeviceExtra;
                                    tvsDevice.businessExtra = deviceInfo.deviceExtra.strDeviceBusinessExtra;
                                    tvsDevice.deviceConfig = deviceInfo.deviceExtra.strDeviceConfigInfo;
                                }
                                // bindInfo is applied after deviceExtra, so when both carry a GUID
                                // the bind one wins: extra "A" and bind "B" give guid "B".
                                if (deviceInfo.bindInfo != null) {
                                    tvsDevice.productID = deviceInfo.bindInfo.strProductID;
                                    tvsDevice.dsn = deviceInfo.bindInfo.strDSN;
                                    tvsDevice.guid = deviceInfo.bindInfo.strGuid;
                                    tvsDevice.pushID = deviceInfo.bindInfo.strId;
                                    tvsDevice.pushIDExtra = deviceInfo.bindInfo.strIdExtra;
                                    tvsDevice.bindType = TVSDeviceBindType.fromInternalEnum(deviceInfo.bindInfo.eIdType);
                                    // The device's account is rebuilt from bindInfo, not taken
                                    // from the current login, so it can differ from the caller's
                                    // account.
                                    tvsDevice.accountInfo = new TVSAccountInfo();
                                    tvsDevice.accountInfo.setAppId(deviceInfo.bindInfo.strAcctAppId);
                                    tvsDevice.accountInfo.setOpenID(deviceInfo.bindInfo.strAcctId);
                                    tvsDevice.accountInfo.setPlatform(
                                            ELoginPlatform.fromInternalEnum(deviceInfo.bindInfo.eAcctType));
                                }
                                tvsDevices.add(tvsDevice);
                            }
                            // The list is delivered once, after every entry has been converted.
                            callback.onSuccess(tvsDevices);
                        } else {
                            DMLog.i().business()
                                    .err(deviceInfoRsp.retCode, deviceInfoRsp.errMsg)
                                    .log();
                            ReportManager.reportClientError(WUP_SERVANT_DOBBY_ACCOUNT_MAP, WUP_GETDEVICEINFOLIST,
                                    deviceInfoRsp.retCode,
                                    deviceInfoRsp.errMsg);
                            // Server failures forward retCode, so callers receive server codes and
                            // transport codes through the same onError.
                            callback.onError(deviceInfoRsp.retCode);
                        }
                    }
                });
    }

    @Override
    public void getDeviceByGuid(TVSDeviceBindType bindType,
                                String guid,
                                @NonNull final TVSCallback1<ArrayList<TVSDevice>> callback) {
        // No account check here; the GUID and bind type alone select the devices.
        DeviceInfoReq request = new DeviceInfoReq();
        // query type 1: by GUID
        request.queryType = 1;
        request.eIdType = TVSDeviceBindType.toInternalEnum(bindType);
        request.strGuid = guid;
        queryDevices(request, callback);
    }

    @Override
    public void getDeviceByIdentity(TVSDeviceBindType bindType,
                                    String identityType,
                                    String identityValue,
                                    @NonNull final TVSCallback1<ArrayList<TVSDevice>> callback) {
        DeviceInfoReq request = new DeviceInfoReq();
        // query type 2: by device identity
        request.queryType = 2;
        request.eIdType = TVSDeviceBindType.toInternalEnum(bindType);
        // Identity type and value travel together as one DeviceIdentity, in that order.
        request.devIdentity = new DeviceIdentity(identityType, identityValue);
        queryDevices(request, callback);
    }

    @Override
    public void getBoundAccount(TVSDevice device,
                                @NonNull final TVSCallback1<TVSAccountInfo> callback) {
        // Takes the account from AccountInfoManager rather than LoginProxy, and sends state 0, as
        // setPushMap does.
        AIPushMapInfoReq req = buildPushMapReq(device,
                AccountInfoManager.getInstance().getAccountInfo(),
                0);
        wupManager.sendOneOneRequest(WUP_SERVANT_DOBBY_ACCOUNT_MAP,
                WUP_GETBOUNDACCTBYPUSHINFO,
                WUP_REQUEST_KEY,
                req,
                WUP_RESPONSE_KEY,
                new GetBoundAcctByPushInfoResp(),
                new WupManager.WupOneOneCallback() {
                    @Override
                    public void onSuccess(Object resp) {
                        onBoundAcctResp((GetBoundAcctByPushInfoResp) resp);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ReportManager.reportClientError(WUP_SERVANT_DOBBY_ACCOUNT_MAP, WUP_GETBOUNDACCTBYPUSHINFO, errCode, errMsg);
                        callback.onError(errCode);
                    }

                    // On success the reply's acctInfo is converted field by field: account type
                    // back to an SDK platform, app ID and open ID copied.
                    public void onBoundAcctResp(GetBoundAcctByPushInfoResp boundAcctResp) {
                        if (boundAcctResp.retCode == 0) {
                            TVSAccountInfo tvsAccountInfo = new TVSAccountInfo();
                            tvsAccountInfo.setPlatform(ELoginPlatform.fromInternalEnum(boundAcctResp.acctInfo.eAcctType));
                            tvsAccountInfo.setAppId(boundAcctResp.acctInfo.strAcctAppId);
                            tvsAccountInfo.setOpenID(boundAcctResp.acctInfo.strAcctId);
                            callback.onSuccess(tvsAccountInfo);
                        } else {
                            DMLog.i().business()
                                    .err(boundAcctResp.retCode, boundAcctResp.errMsg)
                                    .log();
                            ReportManager.reportClientError(WUP_SERVANT_DOBBY_ACCOUNT_MAP, WUP_GETBOUNDACCTBYPUSHINFO,
                                    boundAcctResp.retCode,
                                    boundAcctResp.errMsg);
                            callback.onError(boundAcctResp.retCode);
                        }
                    }
                });
    }

    /**
     * Copies the account into the top-level fields, and the device into both the top-level push
     * identity (GUID, bind type, push ID and its extra) and a nested AIDeviceInfo; the GUID lands
     * in both places.
     */
    private AIPushMapInfoReq buildPushMapReq(TVSDevice device, TVSAccountInfo accountInfo, int eBindState) {
        AIPushMapInfoReq aiPushMapInfoReq = new AIPushMapInfoReq();
        aiPushMapInfoReq.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        aiPushMapInfoReq.strAcctId = accountInfo.getOpenID();
        aiPushMapInfoReq.strAcctAppId = accountInfo.getAppId();
        // Platform type is fixed at 1 for every request built here.
        aiPushMapInfoReq.ePlatformType = 1;
        aiPushMapInfoReq.strGuid = device.guid;
        aiPushMapInfoReq.eBindState = eBindState;
        aiPushMapInfoReq.eIdType = TVSDeviceBindType.toInternalEnum(device.bindType);
        aiPushMapInfoReq.strId = device.pushID;
        aiPushMapInfoReq.strIdExtra = device.pushIDExtra;

        // The nested device info fills the same fields that queryDevices reads back from
        // deviceExtra and bindInfo, so a device returned by a lookup carries every device field
        // this request uses.
        AIDeviceInfo devInfo = new AIDeviceInfo();
        devInfo.strQua = device.qua;
        devInfo.strIMEI = device.imei;
        devInfo.strLC = device.lc;
        devInfo.strMAC = device.mac;
        devInfo.strQIMEI = device.qimei;
        devInfo.enrollTime = device.enrollTime;
        devInfo.bindTime = device.bindTime;
        devInfo.strGuid = device.guid;
        devInfo.strDeviceName = device.deviceName;
        devInfo.strDeviceOEMUrl = device.deviceOEMURL;
        devInfo.strDeviceOEM = device.deviceOEM;
        devInfo.strDeviceType = device.deviceType;
        devInfo.strDeviceSerial = device.deviceSerial;
        devInfo.strDeviceId = device.deviceID;
        devInfo.strDeviceMark = device.deviceRemark;
        devInfo.strProductID = device.productID;
        devInfo.strDSN = device.dsn;
        devInfo.strDeviceOEMToken = device.deviceOEMToken;
        devInfo.strDeviceExtra = device.extra;
        devInfo.strDeviceBusinessExtra = device.businessExtra;
        devInfo.strDeviceConfigInfo = device.deviceConfig;
        aiPushMapInfoReq.devInfo = devInfo;

        return aiPushMapInfoReq;
    }
}
