/*
 * Turns SDK results into bus events and delivers them to the host app. sendResult and sendResponse
 * post a GYResponse keyed by its code on EventBus2. dispatchEvent hands each event to the
 * registered GYEventHandler through SdkCore or, when none is set, to an in-package broadcast. The
 * singleton registers itself on the bus when first created; InitThread calls getInstance before
 * posting its first result.
 */
package com.g.bratanix.core;

import android.content.Context;
import android.content.Intent;

import com.g.bratanix.GYResponse;
import com.g.bratanix.event.Event;
import com.g.bratanix.event.EventBus2;
import com.g.bratanix.event.Listener;
import com.g.bratanix.util.Logger2;

public class ResponseDispatcher implements EventBus2.EventListener {
    public static ResponseDispatcher getInstance() {
        if (instance == null) {
            synchronized (ResponseDispatcher.class) {
                if (instance == null) {
                    instance = new ResponseDispatcher();
                }
            }
        }
        return instance;
    }

    private static ResponseDispatcher instance;

    private ResponseDispatcher() {
        EventBus2.getInstance().register(this);
    }

    /**
     * Java runs this initializer before the constructor body, so the array is already filled when
     * register(this) runs.
     */
    private final Listener[] listeners = new Listener[]{new ResponseListener(this)};

    public static void sendResult(int code, String msg) {
        try {
            Logger2.log("code:" + code + " msg:" + msg);
            // Results sent this way are always marked unsuccessful; the gyuid is attached only
            // when AppConfig asks for it.
            GYResponse obtain = GYResponse.obtain(false, code, msg);
            if (AppConfig.shouldAttachGyuid()) {
                obtain.setGyuid(AppConfig.getGyuid());
            }
            EventBus2.getInstance().post(Event.create(code, obtain));
        } catch (Exception ignored) {
        }
    }

    public static void sendResponse(GYResponse gYResponse) {
        try {
            if (AppConfig.shouldAttachGyuid()) {
                gYResponse.setGyuid(AppConfig.getGyuid());
            }
            EventBus2.getInstance().post(Event.create(gYResponse.getCode(), gYResponse));
        } catch (Exception ignored) {
        }
    }

    public static void dispatchEvent(Event event) {
        new StringBuilder("what:").append(event.what);
        if (AppConfig.getContext() != null) {
            // Without an event handler the response is broadcast; if event.data is not a
            // GYResponse the cast fails and a 10013 error response is broadcast instead.
            if (AppConfig.getEventHandler() == null) {
				try {
					broadcastResponse(AppConfig.getContext(), (GYResponse) event.data);
				} catch (Exception e) {
					GYResponse obtain = GYResponse.obtain(false, 10013, "未知错误");
					broadcastResponse(AppConfig.getContext(), obtain);
				}
            } else {
            	SdkCore.getInstance();
                SdkCore.dispatchResponse(AppConfig.getContext(), (GYResponse) event.data, AppConfig.getEventHandler());
            }
        }
    }

    private static void broadcastResponse(Context context, GYResponse gYResponse) {
		if (context == null) {
			return;
		}
		try {
			// The action ends with the app id, and setPackage limits delivery to receivers in this
			// app.
			Intent intent = new Intent("com.getui.gy.action." + AppConfig.getAppId());
			intent.putExtra("response", gYResponse);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		} catch (Exception ignored) {
		}
	}

    @Override
    public final Listener[] getListeners() {
        return listeners;
    }
}
