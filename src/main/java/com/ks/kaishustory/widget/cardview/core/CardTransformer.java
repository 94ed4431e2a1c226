/*
 * Page transformer that scales side pages down and pulls them toward the centre, based on how far
 * each page's centre lies from the ViewPager's centre.
 */
package com.ks.kaishustory.widget.cardview.core;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Description: 翻页动画
 */
class CardTransformer implements ViewPager.PageTransformer{

    private ViewPager mViewPager;    //需要翻页效果的viewpager

    private int mMaxTranslateOffsetX;    //向左偏移的最大值
    private float mScaleRate;            //viewpager页面的缩放率


    CardTransformer(int mMaxTranslateOffsetX, float mScaleRate) {
        this.mMaxTranslateOffsetX = mMaxTranslateOffsetX;
        this.mScaleRate = mScaleRate;
    }

    @Override
    public void transformPage(View page, float position) {
        // The pager is taken lazily from the first page's parent, and every page is assumed to
        // share it.
        if (mViewPager == null) {
            mViewPager = (ViewPager) page.getParent();
        }
        // Offset of the page centre from the viewport centre in pixels. The two halves use integer
        // division.
        float leftInScreen = page.getLeft() - mViewPager.getScrollX() + page.getMeasuredWidth() / 2 - mViewPager.getMeasuredWidth() / 2;
        // Example: a 1000px pager, a page 500px right of centre and mScaleRate 0.2 give sradio
        // 0.1.
        float sradio = leftInScreen * mScaleRate / mViewPager.getMeasuredWidth();
        float scale = 1 - Math.abs(sradio);
        // Pages far enough away that scale would be zero or below keep their previous transform.
        if (scale > 0) {

            page.setScaleX(scale);
            page.setScaleY(scale);

            // With sradio 0.1 the page shifts left by a tenth of mMaxTranslateOffsetX, and a page
            // to the left shifts right.
            page.setTranslationX(-mMaxTranslateOffsetX * sradio);
        }
    }
}
