/*
 * Handlers are looked up by name, with the default handler as the fallback. They run on the
 * WebView's JavaScript thread, and each answer is posted to the UI thread and evaluated as a
 * JavaScript call.
 */
package com.g.bratanix.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A web view whose page calls native handlers by name: the page calls
 * window.GYBridge.call(name, data, callbackId) and gets the answer through
 * window.GYBridge.onResponse(callbackId, data).
 */
public class BridgeWebView extends WebView {
	/**
	 * A plain HashMap read from the JavaScript thread, so register handlers before the page can
	 * call them.
	 */
	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private BridgeHandler defaultHandler = new DefaultBridgeHandler();

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new Bridge(), "GYBridge");
	}

	public void setDefaultHandler(BridgeHandler handler) {
		this.defaultHandler = handler;
	}

	public void registerHandler(String name, BridgeHandler handler) {
		// A null handler is ignored, so the name keeps its earlier handler or falls back to the
		// default.
		if (handler != null) {
			handlers.put(name, handler);
		}
	}

	final class Bridge {
		@JavascriptInterface
		public void call(String name, String data, final String callbackId) {
			BridgeHandler handler = handlers.get(name);
			if (handler == null) {
				handler = defaultHandler;
			}
			handler.handle(data, new BridgeResponse() {
				@Override
				public void send(final String answer) {
					// loadUrl must run on the UI thread, so the reply is posted to the view.
					post(new Runnable() {
						@Override
						public void run() {
							// JSONObject.quote turns both values into escaped JavaScript string
							// literals, so an answer that contains a quote or a newline still
							// arrives as one argument.
							loadUrl("javascript:window.GYBridge.onResponse(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")");
						}
					});
				}
			});
		}
	}
}
