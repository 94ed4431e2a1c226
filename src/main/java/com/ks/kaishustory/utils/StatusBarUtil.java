/*
 * Lets a page draw its content under the status bar on Lollipop and later.
 * setFullScreenTransparent makes the bar fully transparent. setTranslucentForImageView tints the
 * bar black with a given alpha, can ask for dark icons, and adds the bar's height to a chosen
 * view's top margin so the bar doesn't cover it. Below Lollipop both window methods leave the
 * window unchanged.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar over pages that draw under it.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The page draws under a transparent status bar and navigation bar.
     */
    public static void setFullScreenTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and the draws-bar-backgrounds flag is set because
            // setStatusBarColor only takes effect with the first off and the second on.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN starts the content at the top of the screen behind the bar, and
            // LAYOUT_STABLE keeps the insets fixed when the bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        setTranslucentForImageView(activity, statusBarAlpha, needOffsetView, false);
    }

    /**
     * The page draws under the status bar (black at statusBarAlpha 0..255); needOffsetView is moved
     * down by the bar's height; darkIcons asks dark status bar icons.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView, boolean darkIcons) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark icons need API 23; on older releases the request is dropped and the icons keep
        // their default colour.
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // The alpha is clamped to 0..255: 300 gives opaque black, -5 a clear bar, and 112 a bar
        // about 44% black.
        window.setStatusBarColor(Color.argb(Math.max(0, Math.min(255, statusBarAlpha)), 0, 0, 0));
        if (needOffsetView != null) {
            // The view's own id is the tag key, and a set tag marks that the margin was already
            // added, so a second call doesn't push the view down twice.
            Object done = needOffsetView.getTag(needOffsetView.getId());
            if (done == null) {
                ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
                // Only a view whose layout params carry margins is moved. Any other view keeps its
                // place but is still marked.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(activity);
                    needOffsetView.setLayoutParams(lp);
                }
                // A view with no id gets no mark, so each call adds the bar's height to its margin
                // again.
                if (needOffsetView.getId() != View.NO_ID) {
                    needOffsetView.setTag(needOffsetView.getId(), true);
                }
            }
        }
    }
}
