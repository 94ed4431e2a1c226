// Stand-in for Tencent's JCE UniPacket (com.qq.jce.wup), which no registry serves. It holds the named request or
// response values in memory; there is no JCE encoding, since no WUP server is reachable here.
package com.qq.jce.wup;

import java.util.HashMap;
import java.util.Map;

public class UniPacket {
    private final Map<String, Object> values = new HashMap<>();
    private String servantName;
    private String funcName;

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    public <T> void put(String name, T value) {
        values.put(name, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        return (T) values.get(name);
    }

    /** The value under the name (the proxy names the expected type), or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T getByClass(String name, T proxy) {
        return (T) values.get(name);
    }
}
