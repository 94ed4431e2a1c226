/*
 * Sizes a voice bubble to a 40dp height and a width proportional to its duration, where 180
 * seconds maps to two thirds of the screen width and the width is never below 85dp. The (View,
 * float) overload also caps the width at 252dp, while the (float, View) overload has no upper
 * limit.
 */
package com.ks.kaishustory.coursepage.util;

import android.view.View;
import android.view.ViewGroup;

import com.ks.kaishustory.utils.ScreenUtil;

public final class VoiceViewFormatter {

    /**
     * For example, on a screen 1080px wide, 90 seconds gives 0.5 × 720 = 360px; without a cap, a
     * 360-second clip gives 1440px.
     */
    public static void formatVoiceViewWidth(float playTimes,View mVoiceView){
        ViewGroup.LayoutParams param = mVoiceView.getLayoutParams();
        param.height = ScreenUtil.dp2px(40);
        //宽度按 3min 对应【2/3屏幕宽】等比计算，最小85dp
        param.width = (int) ((playTimes / 180f)*(ScreenUtil.getScreenWith() / 3 * 2));
        if (param.width < ScreenUtil.dp2px(85))
            param.width = ScreenUtil.dp2px(85);
        mVoiceView.setLayoutParams(param);
    }

    /**
     * 根据时长, 调整语音控件宽度
     * @param ctl 语音控件
     * @param duration 时长: 秒
     */
    public static void formatVoiceViewWidth(View ctl, float duration) {
        // Expects a duration in seconds. On a screen 1080px wide, 10 seconds gives 10/180 × 720 =
        // 40px, which is raised to 85dp.
        ViewGroup.LayoutParams layoutParams = ctl.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(40);
        //最小宽度85dp,最大宽度252dp
        layoutParams.width = (int) ((duration / 180f) * (ScreenUtil.getScreenWith() / 3 * 2));
        if (layoutParams.width < ScreenUtil.dp2px(85)) {
            layoutParams.width = ScreenUtil.dp2px(85);
        } else if (layoutParams.width > ScreenUtil.dp2px(252)) {
            layoutParams.width = ScreenUtil.dp2px(252);
        }
        ctl.setLayoutParams(layoutParams);
    }
}
