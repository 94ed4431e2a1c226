/*
 * Binds one advert to a banner page: the holder finds its Fresco image view once and loads the
 * advert's image URL into it on each update.
 */
package com.ks.kaishustory.homepage.widgets;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ImagesUtils;

/**
 * Banner page holder that binds an advert image (layout item_banner).
 */
public class AdBannerImageHolderView extends Holder<AdBanner> {

    private SimpleDraweeView imageView;

    public AdBannerImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.item_banner_icon);
    }

    @Override
    public void updateUI(AdBanner data) {
        // A null advert or an empty URL leaves whatever image the view last showed.
        if (data != null && !TextUtils.isEmpty(data.imgurl)) {
            ImagesUtils.bindFresco(imageView, data.imgurl);
        }
    }
}
