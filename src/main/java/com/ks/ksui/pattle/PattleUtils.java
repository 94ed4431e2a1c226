/*
 * Tints a view's background with a softened form of the color that covers most of a bitmap.
 * Palette analyzes the bitmap off the calling thread and picks the swatch with the highest
 * population. The listener passes that swatch's RGB through CmColorUtils.getPrettyRgb before
 * setting it on the view's GradientDrawable background.
 */
package com.ks.ksui.pattle;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.ks.ksui.utils.CmLogUtil;

/**
 * 色彩跟随
 */

public class PattleUtils {
    /**
     * 设置图片主题色到View背景色
     */
    public static void setBackGroundWithMostColor(@Nullable Bitmap bitmap, @Nullable final View view) {
        // Defaults to a fixed largest channel of 248 rather than a random one.
        setBackGroundWithMostColor(bitmap, view, true);
    }

    /**
     * 设置图片主题色到View背景色
     */
    public static void setBackGroundWithMostColor(@Nullable Bitmap bitmap, @Nullable final View view, final boolean constColorFlag) {
        if (null == bitmap)
            return;
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (null == palette)
                    return;
                try {
                    Palette.Swatch lightSwatch = PattleUtils.getMostPopulousSwatch(palette);
                    // The view's background must be a GradientDrawable; another type, or a null
                    // view, throws here and the catch below only prints it.
                    GradientDrawable drawable = ((GradientDrawable) view.getBackground());
                    if (null == drawable) {
                        CmLogUtil.e("palettle change view color must havew background");
                        return;
                    }
                    if (null != lightSwatch && null != drawable) {
                        drawable.setColor(CmColorUtils.getPrettyRgb(lightSwatch.getRgb(), constColorFlag));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取图片主题色
     *
     * @param palette 图片解析
     */
    @Nullable
    public static Palette.Swatch getMostPopulousSwatch(Palette palette) {
        Palette.Swatch mostPopulous = null;
        if (palette != null) {
            for (Palette.Swatch swatch : palette.getSwatches()) {
                // The strict comparison keeps the first swatch when populations are equal; with no
                // swatches the result stays null.
                if (mostPopulous == null || swatch.getPopulation() > mostPopulous.getPopulation()) {
                    mostPopulous = swatch;
                }
            }
        }
        return mostPopulous;
    }
}
