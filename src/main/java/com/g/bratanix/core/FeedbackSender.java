package com.g.bratanix.core;

import com.g.bratanix.model.FeedbackRequest;
import com.g.bratanix.storage.ConfigStoreManager;
import com.g.bratanix.storage.StringListDao;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class FeedbackSender {
    public static void sendFeedback(String content) {
        String appId = AppConfig.getAppId();
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.type = "feedback";
        feedbackRequest.content = content;
        feedbackRequest.appId = appId;
        feedbackRequest.extra = null;
        feedbackRequest.timestamp = String.valueOf(System.currentTimeMillis());
		// This text is built and then dropped; only the stored JSON is kept.
		StringBuilder sb = new StringBuilder("feedback:");
		JSONObject json = feedbackRequest.toJson();
		sb.append(!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
		StringListDao feedbackStore = ConfigStoreManager.getInstance().getFeedbackStore();
		String timestamp = feedbackRequest.timestamp;
		JSONObject json2 = feedbackRequest.toJson();
		// Two calls in the same millisecond share a key.
		feedbackStore.put(timestamp, !(json2 instanceof JSONObject) ? json2.toString() : NBSJSONObjectInstrumentation.toString(json2));
    }
}
