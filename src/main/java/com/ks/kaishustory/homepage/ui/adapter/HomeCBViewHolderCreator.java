/*
 * Tells the ConvenientBanner to use the item_banner layout for each page and wraps each page view
 * in an AdBannerImageHolderView.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.widgets.AdBannerImageHolderView;

public class HomeCBViewHolderCreator implements CBViewHolderCreator {
    @Override
    public Holder createHolder(View itemView) {
        return new AdBannerImageHolderView(itemView);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_banner;
    }
}
