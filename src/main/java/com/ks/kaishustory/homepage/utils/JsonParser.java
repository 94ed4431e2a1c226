package com.ks.kaishustory.homepage.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the texts out of the speech recogniser's JSON results.
 */
public class JsonParser {

    /**
     * Joins the first candidate word of every segment: {"ws":[{"cw":[{"w":"..."}]}]}.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(json));
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Reads one field ("src" or "dst") of the translation result: {"trans_result":{...}}.
     */
    public static String parseTransResult(String json, String key) {
        try {
            JSONObject resultJson = new JSONObject(new JSONTokener(json));
            JSONObject transResult = resultJson.optJSONObject("trans_result");
            if (transResult != null) {
                return transResult.optString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
