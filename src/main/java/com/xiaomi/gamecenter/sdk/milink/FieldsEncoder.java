package com.xiaomi.gamecenter.sdk.milink;

import com.google.protobuf.Descriptors;

import org.json.JSONObject;

import java.util.Map;

/** Writes a message's set fields as one JSON object, field name to value. */
final class FieldsEncoder {
    private FieldsEncoder() {
    }

    static String encode(Map<Descriptors.FieldDescriptor, Object> fields) throws Exception {
        JSONObject json = new JSONObject();
        for (Map.Entry<Descriptors.FieldDescriptor, Object> e : fields.entrySet()) {
            json.put(e.getKey().getName(), e.getValue());
        }
        return json.toString();
    }
}
