/*
 * Banner page holder that finds the banner SimpleDraweeView in initView and loads each page's
 * image URL into it through Fresco.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ImagesUtils;

public class DocumentWebHolderAdapter extends Holder<String> {

    private SimpleDraweeView imageView;

    public DocumentWebHolderAdapter(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_vip_banner_icon);
    }

    @Override
    public void updateUI(String data) {
        // A null or empty URL leaves the view's previous image in place.
        if (!TextUtils.isEmpty(data)) {
            ImagesUtils.bindFresco(imageView, data);
        }
    }
}
