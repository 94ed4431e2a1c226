/*
 * Reads per-operator app ids and keys from a config reply. The base class parses the envelope.
 * Then, only for result 20000, the data text is parsed again and the ct, cu, cm and jy blocks are
 * copied into fields.
 */
package com.g.bratanix.response;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class OperatorConfigResponse extends ResultResponse {
    public String ctId;
    public String cuId;
    public String cmId;
    public String ctKey;
    public String cuKey;
    public String cmKey;
    public String oneLoginId;
    public String oneLoginKey;
    public String onePassId;
    public String onePassKey;

    public OperatorConfigResponse(String s) {
        super(s);
        try {
            // Any other result leaves every field null.
            if (result == 20000) {
                JSONObject jsonobject = NBSJSONObjectInstrumentation.init(data);
                //中国电信
                JSONObject ct = jsonobject.getJSONObject("ct");
                ctId = ct.getString("id");
                ctKey = ct.getString("key");
                //中国联通
                JSONObject cu = jsonobject.getJSONObject("cu");
                cuId = cu.getString("id");
                cuKey = cu.getString("key");
                //中国移动
                JSONObject cm = jsonobject.getJSONObject("cm");
                cmId = cm.getString("id");
                cmKey = cm.getString("key");
                //一键登录与本机校验
                JSONObject jy = jsonobject.getJSONObject("jy");
                oneLoginId = jy.getString("oneLoginId");
                oneLoginKey = jy.getString("oneLoginKey");
                onePassId = jy.getString("onePassId");
                onePassKey = jy.getString("onePassKey");
            }
        } catch (Throwable e) {

        }
    }
}
