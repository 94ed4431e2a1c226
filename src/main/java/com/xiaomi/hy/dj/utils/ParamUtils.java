package com.xiaomi.hy.dj.utils;

import com.google.protobuf.Descriptors;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** A request message's set fields as one JSON object (field name to value); "" when none is set. */
public class ParamUtils {
    public static String toParamString(Map<Descriptors.FieldDescriptor, Object> fields) throws JSONException {
        if (fields.isEmpty()) {
            return "";
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<Descriptors.FieldDescriptor, Object> e : fields.entrySet()) {
            json.put(e.getKey().getName(), e.getValue());
        }
        return json.toString();
    }
}
