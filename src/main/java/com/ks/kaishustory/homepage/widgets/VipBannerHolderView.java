/*
 * Banner page holder that binds one ad's image into a drawee view found by id in initView.
 */
package com.ks.kaishustory.homepage.widgets;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ImagesUtils;

public class VipBannerHolderView extends Holder<AdBanner> {

    private SimpleDraweeView imageView;

    public VipBannerHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.item_vip_banner_icon);
    }

    @Override
    public void updateUI(AdBanner data) {
        // An empty image URL skips binding, so the view keeps whatever image it already holds.
        if(!TextUtils.isEmpty(data.imgurl)){
            ImagesUtils.bindFresco(imageView, data.imgurl);
        }
    }
}
