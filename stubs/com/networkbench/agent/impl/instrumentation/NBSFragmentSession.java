// Stand-in for the Tingyun (networkbench) APM agent, which the registry does not serve.
// An APM agent: every call keeps working and does nothing else (pass-throughs return what the plain call returns).
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String method, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String name, String method) {
    }

    public static void fragmentSessionResumeBegin(String name, String method) {
    }

    public static void fragmentSessionResumeEnd(String name, String method) {
    }

    public static void fragmentStartEnd(String name, String method) {
    }

    public void fragmentSessionStarted(String name, String method) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }
}
