/*
 * Activity that receives WeChat callbacks. On create it registers the app with the WeChat API and
 * passes the launching intent to handleIntent, which calls back onReq or onResp. onResp acts only
 * on successful subscribe-message responses. It sends the template message chosen by the reserved
 * field, or if there is no openId it shows a cancel toast and posts a bus event, and then closes.
 * The remaining lifecycle overrides wrap each super call in NBS tracing hooks.
 */
package com.ks.kaishustory.appunion.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.ks.kaishustory.event.BindCampMsgEvent;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.wxapi.SubscribeMessageUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

@NBSInstrumented
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    public NBSTraceUnit _nbs_trace;
    private final String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the try block and ends after it, so the pair is closed even when
        // setup throws.
        NBSTraceEngine.startTracing(this.getClass().getName());
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wxentry);
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
            // This call dispatches the intent to onReq or onResp on this activity.
            api.handleIntent(getIntent(), this);

        } catch (Exception e) {
            // Any setup failure closes the activity instead of showing an empty screen.
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq: ");
    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        int code = baseResp.errCode;
        // Only successful subscribe-message responses are handled; any other response leaves the
        // activity open here.
        if (code == BaseResp.ErrCode.ERR_OK && baseResp instanceof SubscribeMessage.Resp) {//允许的
            SubscribeMessage.Resp message = (SubscribeMessage.Resp) baseResp;
            String openId = message.openId;
            String templateID = message.templateID;
            String reserved = message.reserved;
            Log.d(TAG, "onResp: " + openId + " templateID: " + templateID + " reserved: " + reserved);
            if (!TextUtils.isEmpty(openId)) {
                // reserved is compared by string equality, so null or any value other than the two
                // listed falls through to the camp message.
                if ("100000".equals(reserved)) {
                    //家长正常的模板消息
                    SubscribeMessageUtil.sendSubMsg(openId);
                } else if ("100002".equals(reserved)) {
                    //体验卡的模板消息
                    SubscribeMessageUtil.sendWxSmallAppTykSubMsg(openId);
                } else {
                    //训练营的模板消息
                    SubscribeMessageUtil.sendCampSubMsg(openId);
                }
            }else {
                // An empty or null openId is treated as a cancelled authorization: the user sees a
                // toast and a BindCampMsgEvent(true) is posted on the bus.
                ToastUtil.showMessage("用户取消授权");
                BusProvider.getInstance().post(new BindCampMsgEvent(true));
            }
            // The activity closes after either branch.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
