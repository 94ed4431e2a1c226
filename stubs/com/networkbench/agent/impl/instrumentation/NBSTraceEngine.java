// Stand-in for the Tingyun (networkbench) APM agent, which the registry does not serve.
// An APM agent: every call keeps working and does nothing else (pass-throughs return what the plain call returns).
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
