// Stand-in for the JiGuang JMLink deep-link SDK (cn.jiguang.jmlinksdk), which the registry does not serve. It does
// its local part: a link handed to router() goes, with its query parameters, to the registered default
// handler; the server-side checks (YYB) answer "failed".
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class JMLinkAPI {
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();
    private JMLinkCallback defaultCallback;

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void registerDefault(JMLinkCallback callback) {
        defaultCallback = callback;
    }

    public void unregisterDefault() {
        defaultCallback = null;
    }

    public void router(Uri uri) {
        JMLinkCallback callback = defaultCallback;
        if (callback == null || uri == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        callback.execute(params, uri);
    }

    public void checkYYB(YYBCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
