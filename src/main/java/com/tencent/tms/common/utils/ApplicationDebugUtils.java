/*
 * Turns on StrictMode debugging checks by API level, and reads Android system properties through
 * reflection on the hidden android.os.SystemProperties class. enableStrictMode calls
 * getSystemProperties to decide whether violations also flash the screen. Both property readers
 * keep their Method handles in static fields that are filled lazily. Both return the caller's
 * default, or null, whenever a lookup or invocation throws.
 */
package com.tencent.tms.common.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApplicationDebugUtils {
	
    /**
     * Null until the first call that reaches getMethod, then reused by later calls; Class.forName
     * still runs on every call.
     */
    private static Method sSystemPropertiesGetBoolean = null;
    private static Method sSystemPropertiesGet = null;
    
    private ApplicationDebugUtils() {
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void enableStrictMode(Class<?> activityClass, Class<?> applicationClass) {
        // Below API 9 nothing is configured, so the current policies stay as they are.
        if (hasGingerbread()) {
            StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog();
            StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog();

            // Screen flashing and instance limits need API 11. A limit of 1 logs a violation once
            // a second instance of the activity or application class is alive.
            if (hasHoneycomb()) {
                if (getSystemProperties("persist.sys.strictmode.visual", false)) {
                    threadPolicyBuilder.penaltyFlashScreen();
                }
                vmPolicyBuilder
                        .setClassInstanceLimit(activityClass, 1)
                        .setClassInstanceLimit(applicationClass, 1);
            }
            StrictMode.setThreadPolicy(threadPolicyBuilder.build());
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }
    }
    
    public static void detectSlowCall(String tag) {

    }
    
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
    
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    
	public static boolean getSystemProperties(String key, boolean def) {
		try {
			Class<?> systemProperties;
			systemProperties = Class.forName("android.os.SystemProperties");
			if (sSystemPropertiesGetBoolean == null) {
				sSystemPropertiesGetBoolean = systemProperties.getMethod(
						"getBoolean", String.class, Boolean.TYPE);
			}
			// getBoolean is static, so the Class object passed as receiver is ignored.
			return ((Boolean) sSystemPropertiesGetBoolean.invoke(systemProperties,
					key, def)).booleanValue();
			
		} catch (ClassNotFoundException e) {
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (Exception e) {
		}
		// Reached only after an exception, such as a missing class or method, so the caller gets
		// def back unchanged.
		return def;
	}

	public static String getSystemProperty(String key) {
		String value = null;
		try {
			Class<?> systemProperties;
			systemProperties = Class.forName("android.os.SystemProperties");			
			if (sSystemPropertiesGet == null) {
				sSystemPropertiesGet = systemProperties.getMethod("get",
						new Class[] { String.class });
			}
			// value stays null if any step above throws.
			value = (String) sSystemPropertiesGet.invoke(systemProperties, new Object[] { key });
		} catch (ClassNotFoundException e) {
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (Exception e) {
		}
		return value;
	}
}
