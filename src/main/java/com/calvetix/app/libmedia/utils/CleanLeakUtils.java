/*
 * Clears, by reflection, the InputMethodManager fields mCurRootView, mServedView and
 * mNextServedView when they hold a view of the given context. Afterwards InputMethodManager no
 * longer references that activity's views. A field that is missing or cannot be accessed is
 * skipped.
 */
package com.calvetix.app.libmedia.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Clears the views that InputMethodManager keeps of a finished activity.
 */
public class CleanLeakUtils {

    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        String[] viewArray = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : viewArray) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object obj = field.get(inputMethodManager);
                if (obj instanceof View) {
                    View view = (View) obj;
                    // only the views of the activity that goes away
                    if (view.getContext() == destContext) {
                        field.set(inputMethodManager, null);
                    } else {
                        // The loop stops at the first held view that belongs to another context.
                        // Fields later in the list are then left untouched, even if they hold a
                        // view of destContext.
                        break;
                    }
                }
            } catch (Throwable t) {
                // field missing on this platform version
            }
        }
    }
}
