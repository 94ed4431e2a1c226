// Stand-in for a helper of the Tencent TMS SDK that the app's statistics and database code call; no registry
// serves that SDK. It does the plain work on this device.
package com.tencent.tms.utils;

import java.lang.reflect.Field;

public class RefInvoker {
    /** Sets a declared field of the named class on the object; a failure leaves the field unchanged. */
    public static void setFieldObject(Object target, String className, String fieldName, Object value) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
