/*
 * Builds one terminal-exception request from an error report and sends it asynchronously through
 * the shared WupManager. Device fields come from the app id and open id of the current account and
 * from the user's nickname, plus a QUA string built from the context. The report item carries the
 * error code and message, the three status integers, the Wi-Fi SSID and RSSI, and the module and
 * act. The outcome is only logged, and the caller gets no result.
 */
package com.tencent.ai.tvs.base.report.sink;

import SmartService.ReportTerminalExceptionReq;
import SmartService.ReportTerminalExceptionResp;
import SmartService.ReportTerminalItem;
import SmartService.TerminalDeviceInfo;
import SmartService.TerminalStatus;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.NetworkUtils;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.ArrayList;

import qrom.component.wup.QRomQuaFactory;

public class WupReporter implements ReportSink {
    private final WupManager wupManager = WupManager.get();

    @Override
    public void reportError(String module,
                          String act,
                          @Nullable ELoginPlatform platform,
                          int errCode,
                          String errMsg,
                          int iCode,
                          int iTokenOk,
                          int iBindOk) {
        Context ctx = LoginProxy.getInstance().getContext();

        final ReportTerminalExceptionReq req = new ReportTerminalExceptionReq();
        TerminalDeviceInfo deviceInfo = new TerminalDeviceInfo();
        TVSAccountInfo tvsAccountInfo = LoginProxy.getInstance().getAuthDelegate().getAccountInfo();
        deviceInfo.appkey = tvsAccountInfo.getAppId();
        deviceInfo.openId = tvsAccountInfo.getOpenID();
        deviceInfo.nickName = UserInfoManager.getInstance().getNickname();
        deviceInfo.qua = QRomQuaFactory.buildQua(ctx) + "&VIN=1";
        req.deviceInfo = deviceInfo;
        ArrayList<ReportTerminalItem> items = new ArrayList<>();
        ReportTerminalItem item = new ReportTerminalItem();
        item.code = errCode;
        item.msg = errMsg;
        // Example: iCode 3, iTokenOk 1 and iBindOk 0 give
        // "CommOpExtraInfo=icode[3]iTokenOk[1]iBindOk[0]"; unset values appear as -1.
        item.extra = "CommOpExtraInfo=icode[" + iCode + "]iTokenOk[" + iTokenOk + "]iBindOk[" + iBindOk + "]";
        item.reportKey = "DMSDK_WUP";
        item.time = System.currentTimeMillis();
        TerminalStatus status = new TerminalStatus();
        status.ssid = NetworkUtils.getSSID(ctx);
        status.rssi = NetworkUtils.getRssi(ctx);
        status.url = "dmsdk://" + module + "/" + act;
        item.status = status;
        items.add(item);
        req.datas = items;

        // The request struct goes under key "request", and the reply is decoded into the fresh
        // response object under key "response". Success is logged at verbose level and failure at
        // info level, both through QRomLog only.
        wupManager.sendOneOneRequest(
                "historyReport",
                "reportTerminalException",
                "request",
                req,
                "response",
                new ReportTerminalExceptionResp(),
                new WupManager.WupOneOneCallback<ReportTerminalExceptionResp>() {
                    @Override
                    public void onSuccess(ReportTerminalExceptionResp result) {
                        DMLog.pv("WupReportApi", "onSuccess: retCode = " + result.retCode + ", errMsg = " + result.errMsg);
                    }

                    @Override
                    public void onError(int code, String message) {
                        DMLog.pi("WupReportApi", "onError: code = " + code + ", message = " + message);
                    }
                });
    }
}
