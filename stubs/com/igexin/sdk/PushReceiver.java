// Stand-in for the Getui push SDK (com.igexin.sdk), which the registry does not serve. Push: there is no push
// server here, so no client id is ever assigned; a message arrives only as the stand-in's broadcast
// (PushReceiver.ACTION_MESSAGE), which it hands on to the app's GTIntentService.
package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * The SDK's receiver (an entry of the SDK's own manifest): a message from the push server, here the
 * broadcast {@link #ACTION_MESSAGE}, goes to the app's GTIntentService (the manifest's service that
 * extends it), as the SDK hands its messages on. Extras: {@link #EXTRA_PAYLOAD} (a pass-through
 * message's text), {@link #EXTRA_TASK_ID}, {@link #EXTRA_MESSAGE_ID}; or {@link #EXTRA_CLICKED}
 * true (with {@link #EXTRA_TITLE}, {@link #EXTRA_CONTENT}) for a tap on a notification that the SDK
 * itself showed.
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.igexin.sdk.action.MESSAGE";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_TASK_ID = "taskid";
    public static final String EXTRA_MESSAGE_ID = "messageid";
    public static final String EXTRA_CLICKED = "clicked";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo s : services == null ? new ServiceInfo[0] : services) {
                Class<?> type = Class.forName(s.name);
                if (GTIntentService.class.isAssignableFrom(type)) {
                    context.startService(new Intent(context, type).putExtras(intent));
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
