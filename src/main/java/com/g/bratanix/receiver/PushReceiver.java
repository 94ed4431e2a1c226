package com.g.bratanix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.g.bratanix.util.Logger2;

/**
 * Receives the push service's broadcast for this app; it is only logged.
 */
public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger2.log("push:" + intent.getAction());
	}
}
