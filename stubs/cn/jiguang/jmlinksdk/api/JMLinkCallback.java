// Stand-in for the JiGuang JMLink deep-link SDK (cn.jiguang.jmlinksdk), which the registry does not serve. It does
// its local part: a link handed to router() goes, with its query parameters, to the registered default
// handler; the server-side checks (YYB) answer "failed".
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

public interface JMLinkCallback {
    void execute(Map<String, String> params, Uri uri);
}
