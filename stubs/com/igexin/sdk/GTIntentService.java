// Stand-in for the Getui push SDK (com.igexin.sdk), which the registry does not serve. Push: there is no push
// server here, so no client id is ever assigned; a message arrives only as the stand-in's broadcast
// (PushReceiver.ACTION_MESSAGE), which it hands on to the app's GTIntentService.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTPushMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    public GTIntentService() {
        super("GTIntentService");
    }

    /** A message that PushReceiver handed on: to the callback that it is for. */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra(PushReceiver.EXTRA_CLICKED, false)) {
            GTNotificationMessage msg = new GTNotificationMessage();
            fill(msg, intent);
            msg.setTitle(intent.getStringExtra(PushReceiver.EXTRA_TITLE));
            msg.setContent(intent.getStringExtra(PushReceiver.EXTRA_CONTENT));
            onNotificationMessageClicked(this, msg);
        } else if (intent.getStringExtra(PushReceiver.EXTRA_PAYLOAD) != null) {
            GTTransmitMessage msg = new GTTransmitMessage();
            fill(msg, intent);
            msg.setPayload(intent.getStringExtra(PushReceiver.EXTRA_PAYLOAD).getBytes(StandardCharsets.UTF_8));
            onReceiveMessageData(this, msg);
        }
    }

    private void fill(GTPushMessage msg, Intent intent) {
        msg.setTaskId(intent.getStringExtra(PushReceiver.EXTRA_TASK_ID));
        msg.setMessageId(intent.getStringExtra(PushReceiver.EXTRA_MESSAGE_ID));
        msg.setPkgName(getPackageName());
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
