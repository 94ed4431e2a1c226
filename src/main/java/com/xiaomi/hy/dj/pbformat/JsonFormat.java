/*
 * Turns a protobuf message into JSON text by walking getAllFields. Scalar values are put in as
 * they are, nested messages recurse through toJson, and repeated fields become arrays of converted
 * items.
 */
package com.xiaomi.hy.dj.pbformat;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** Prints a protobuf message as JSON: each set field by its name, nested messages as objects. */
public class JsonFormat {

    public String printToString(Message message) {
        try {
            return toJson(message).toString();
        } catch (JSONException e) {
            // The checked JSONException is wrapped in an unchecked exception, so callers need not
            // catch it.
            throw new IllegalStateException(e);
        }
    }

    private JSONObject toJson(Message message) throws JSONException {
        JSONObject json = new JSONObject();
        // getAllFields holds only the fields that are set, so an unset singular field is left out
        // of the JSON rather than written with its default.
        for (Map.Entry<Descriptors.FieldDescriptor, Object> e : message.getAllFields().entrySet()) {
            Descriptors.FieldDescriptor field = e.getKey();
            if (field.isRepeated()) {
                JSONArray array = new JSONArray();
                for (Object value : (List<?>) e.getValue()) {
                    array.put(toJsonValue(value));
                }
                json.put(field.getName(), array);
            } else {
                json.put(field.getName(), toJsonValue(e.getValue()));
            }
        }
        return json;
    }

    private Object toJsonValue(Object value) throws JSONException {
        if (value instanceof Message) {
            return toJson((Message) value);
        }
        if (value instanceof ByteString) {
            // A bytes field becomes its UTF-8 text, and an enum becomes the name of its value.
            return ((ByteString) value).toStringUtf8();
        }
        if (value instanceof Descriptors.EnumValueDescriptor) {
            return ((Descriptors.EnumValueDescriptor) value).getName();
        }
        return value;
    }
}
