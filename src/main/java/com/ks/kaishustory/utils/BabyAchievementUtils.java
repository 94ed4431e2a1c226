package com.ks.kaishustory.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.HttpRequestHelper;

/**
 * The child's listening report: the QR code of the favourite story and the ability tags.
 */
public class BabyAchievementUtils {

    public interface OnQrCodeCreateFinishCallback {
        void onCreated(Bitmap bitmap);
    }

    /**
     * The QR code of the story's share page.
     */
    public void createQrCode(StoryBean storyBean, OnQrCodeCreateFinishCallback callback) {
        if (storyBean == null || callback == null) {
            return;
        }
        String url = HttpRequestHelper.getH5FreeStoryRequestUrl() + "?storyid=" + storyBean.getStoryid();
        callback.onCreated(BitmapUtil.createQRImage(url, ScreenUtil.dp2px(80), 0));
    }

    /**
     * A tag name as the report shows it: without surrounding spaces, never null.
     */
    public static String handleAbilityTagName(String tagName) {
        return TextUtils.isEmpty(tagName) ? "" : tagName.trim();
    }
}
