/*
 * Shared log tag and screen size in dp, computed once when the class first loads; later rotation
 * or resizing is not reflected, and the int cast drops fractions.
 */
package com.ks.kaishustory.login.getui;

import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.ksutils.DpUtils;

public class GetuiConstants {

    public static final String TAG = "GetuiEloginReceiver";

    // 屏幕宽高
    public static final int ScreenHeight = (int) DpUtils.px2dp(ScreenUtil.getScreenHeight());
    public static final int ScreenWidth = (int) DpUtils.px2dp(ScreenUtil.getScreenWith());

}
