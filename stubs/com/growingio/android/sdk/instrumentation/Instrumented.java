// Stand-in for the GrowingIO analytics agent, which the registry does not serve.
// Analytics: the app calls it after doing the real work itself; every call keeps working and does nothing else.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
