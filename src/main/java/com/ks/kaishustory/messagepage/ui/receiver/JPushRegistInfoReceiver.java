/*
 * Handles JPush alias-setting results. Success stores true under jpush_alias_is_set. A failure
 * stores false when the network is down or the error code is 6002 or 6014; any other error code
 * leaves the stored flag as it was.
 */
package com.ks.kaishustory.messagepage.ui.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.SPUtils;

/**
 * @ description 别名设置结果回调
 */
public class JPushRegistInfoReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The sequence is only logged; the result is not matched against any request.
        int sequence = jPushMessage.getSequence();
        Log.i("lzm", "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
        if (jPushMessage.getErrorCode() == 0) {
            Log.i("lzm", "action - modify alias Success,sequence:" + sequence);
            Log.e("lzm", "设置别名成功.....");
            SPUtils.put("jpush_alias_is_set", true);
        } else {
            orderActionIfNeed(jPushMessage.getErrorCode());
        }
        // The superclass callback runs after the flag update, on both the success and failure
        // paths.
        super.onAliasOperatorResult(context, jPushMessage);
    }

    //消息重试机制
    private void orderActionIfNeed(int errorCode) {
        // The network check runs before the code check, so while offline every error code clears
        // the flag.
        boolean networkNoTip = CommonBaseUtils.isNetworkAvailableNoTip();
        //网络不可用
        if (!networkNoTip) {
            Log.w("lzm", "no network");
            SPUtils.put("jpush_alias_is_set", false);
            return;
        }
        //只处理超时和服务器内部错误
        if (errorCode == 6002 || errorCode == 6014) {
            Log.d("lzm", "need retry");
            SPUtils.put("jpush_alias_is_set", false);
        }
    }

}
