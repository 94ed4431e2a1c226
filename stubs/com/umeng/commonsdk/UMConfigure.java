// Stand-in for the Umeng common SDK, which the registry does not serve: analytics set-up, every call does nothing.
package com.umeng.commonsdk;

public class UMConfigure {
    public static void setLogEnabled(boolean enabled) {
    }
}
