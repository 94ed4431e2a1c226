// Stand-in for the Tingyun (networkbench) APM agent, which the registry does not serve.
// An APM agent: every call keeps working and does nothing else (pass-throughs return what the plain call returns).
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static URLConnection openConnectionWithProxy(URLConnection connection) {
        return connection;
    }
}
