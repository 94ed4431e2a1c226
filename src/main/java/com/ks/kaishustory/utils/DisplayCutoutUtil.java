/*
 * Switches the given Activity into full-screen mode that lays content into the display cutout area
 * on API 28 and up, with no title bar and with the status and navigation bars hidden.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 一些需要用到全屏 比如 视频播放 沉浸式等 不用去适配 每个屏幕尺寸来去使用
 *
 */
public class DisplayCutoutUtil {

    private final Activity mAct;

    public DisplayCutoutUtil(Activity activity) {
        mAct = activity;
    }

    /**
     * 开启大屏适配全屏模式
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void openFullScreenModel() {
        // requestWindowFeature must run before the content view is set, otherwise Android throws,
        // so openFullScreenModel has to be called before setContentView.
        mAct.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = mAct.getWindow().getAttributes();
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES：允许内容延伸到刘海区域
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        mAct.getWindow().setAttributes(layoutParams);
        // The new flags are ORed onto the current ones, so flags set earlier on the decor view
        // stay in effect.
        int uiOptions = mAct.getWindow().getDecorView().getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        mAct.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

}
