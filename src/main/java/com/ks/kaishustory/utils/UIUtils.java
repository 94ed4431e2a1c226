/*
 * Static helpers that set any number of views to visible, invisible or gone, and report each
 * change to VdsAgent. Null views and views already in the target state are skipped.
 */
package com.ks.kaishustory.utils;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class UIUtils {

    /**
     * 显示多个View
     * @param goneViews
     */
    public static void showViews(View... goneViews){
        for(View view: goneViews){
            // Checking the current state first means VdsAgent is told only about real visibility
            // changes, never about repeated calls.
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏多个View
     * @param hideViews
     */
    public static void hideViews(View... hideViews){
        for(View view: hideViews){
            if (view != null && view.getVisibility() != View.INVISIBLE) {
                view.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(view, View.INVISIBLE);
            }
        }
    }

    /**
     * 隐藏多个View
     * @param hideViews
     */
    public static void goneViews(View... hideViews){
        for(View view: hideViews){
            // GONE, unlike the INVISIBLE used by hideViews, also removes the view's space from
            // layout.
            if (view != null && view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view, View.GONE);
            }
        }
    }

}
