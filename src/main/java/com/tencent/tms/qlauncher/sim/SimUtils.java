/*
 * Supplies the reflection and telephony helpers that the dual-SIM model code builds on. The three
 * reflective helpers look up public members by name and wrap every failure in a RuntimeException.
 * getBinderByServiceName and the telephony readers instead turn failures into null or false. The
 * version checks and the IMSI check are plain predicates on Build and the given string.
 */
package com.tencent.tms.qlauncher.sim;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection and telephony helpers of the dual-SIM models. A failed reflective call throws an
 * unchecked exception, which the models catch.
 */
public class SimUtils {

    /**
     * Content URIs of the SMS store and of the SIM contact (ADN) table.
     */
    public static final class Sms {
        public static final Uri CONTENT_URI = Uri.parse("content://sms");
    }

    public static final class Contact {
        public static final Uri CONTENT_URI = Uri.parse("content://icc/adn");
    }

    public static Object invokeMethod(Object receiver, String methodName, Class<?>[] types, Object[] args) {
        try {
            // getMethod finds only public methods, inherited ones included; null types or args
            // mean a no-argument call.
            Method method = receiver.getClass().getMethod(methodName, types == null ? new Class<?>[0] : types);
            method.setAccessible(true);
            return method.invoke(receiver, args == null ? new Object[0] : args);
        } catch (Exception e) {
            // Lookup, access and target exceptions all surface as one unchecked exception that
            // keeps the cause.
            throw new RuntimeException(e);
        }
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types == null ? new Class<?>[0] : types);
            method.setAccessible(true);
            // A static method is invoked with a null receiver.
            return method.invoke(null, args == null ? new Object[0] : args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object getStaticProperty(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getField(fieldName);
            field.setAccessible(true);
            // Reading with a null target works only for a static field; an instance field fails
            // and is wrapped like any other error.
            return field.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @return the system service's binder (android.os.ServiceManager), or null when there is none
     */
    public static IBinder getBinderByServiceName(String name) {
        try {
            // Both the RuntimeException from invokeStaticMethod and a non-binder result from the
            // cast end up as null here.
            return (IBinder) invokeStaticMethod("android.os.ServiceManager", "getService",
                    new Class<?>[]{String.class}, new Object[]{name});
        } catch (Exception e) {
            return null;
        }
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static boolean isSDKVersionMore2_2() {
        // Strictly above FROYO, so from API 9 (2.3) onward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public static boolean isSDKVersionMoreOrEqual4_0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isSDKVersionMoreOrEqual4_1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * An IMSI is valid when it has digits only and at least the country and network codes (5).
     */
    public static boolean isValidImsi(String imsi) {
        // For example, 12345 passes, while 1234 and 12a45 fail.
        return !TextUtils.isEmpty(imsi) && imsi.length() >= 5 && TextUtils.isDigitsOnly(imsi);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isSimStateReady(Context context) {
        try {
            // A missing telephony service or a permission error reads as not ready.
            return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            // Any failure, including a denied permission, yields null.
            return telephony(context).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            // The line number may itself be null or empty, and failures also give null.
            return telephony(context).getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }
}
