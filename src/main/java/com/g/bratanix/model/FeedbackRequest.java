/*
 * Public fields that toJson copies into a JSON object under the same names.
 */
package com.g.bratanix.model;

import org.json.JSONObject;

/**
 * A feedback record kept until it is sent.
 */
public final class FeedbackRequest {
	public String type;
	public String content;
	public String appId;
	public String extra;
	public String timestamp;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// org.json drops a null value, so an unset field is missing from the JSON rather than
			// null, and an error part way through leaves a partial object.
			json.put("type", type);
			json.put("content", content);
			json.put("appId", appId);
			json.put("extra", extra);
			json.put("timestamp", timestamp);
		} catch (Exception ignored) {
		}
		return json;
	}
}
