// Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner): not served by Maven Central (JCenter only).
package com.bigkoo.convenientbanner.utils;

import android.content.Context;

public class ScreenUtil {
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
