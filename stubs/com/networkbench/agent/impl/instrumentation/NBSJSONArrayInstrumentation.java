// Stand-in for the Tingyun (networkbench) APM agent, which the registry does not serve.
// An APM agent: every call keeps working and does nothing else (pass-throughs return what the plain call returns).
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}
