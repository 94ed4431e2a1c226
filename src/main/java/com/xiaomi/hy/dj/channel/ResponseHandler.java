/*
 * Turns MiLink send callbacks into the result of a SendTask: a success sets the returned packet,
 * and a failure sets a MiLinkException built from the code and message.
 */
package com.xiaomi.hy.dj.channel;

import android.text.TextUtils;

import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.client.MiLinkException;
import com.mi.milink.sdk.session.common.ResponseListener;

import java.net.URLEncoder;

class ResponseHandler implements ResponseListener {
    final SendTask task;

    ResponseHandler(SendTask task) {
        this.task = task;
    }

    @Override
    public void onDataSendFailed(int code, String message) {
        // Skipped once the task is cancelled or finished, so a late callback cannot complete it a
        // second time.
        if (!task.isCancelled() && !task.isDone()) {
            task.setException(new MiLinkException(code, message));
        }

        if (!TextUtils.isEmpty(message)) {
            try {
                URLEncoder.encode(message, "UTF-8");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDataSendSuccess(int ret, PacketData data) {
        if (!task.isCancelled() && !task.isDone()) {
            task.set(data);
        }
    }
}
