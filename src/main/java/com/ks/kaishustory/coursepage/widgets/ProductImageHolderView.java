/*
 * Binds one banner entry to an image cell for a carousel. The image view's height is set once when
 * the holder's view is initialised, and the banner image is loaded through Fresco on each update.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;

public class ProductImageHolderView extends Holder<AdBanner> {

    private SimpleDraweeView mSimpleDraweeView;

    public ProductImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mSimpleDraweeView = itemView.findViewById(R.id.icon);
        float leftToRight = 30f;
        ViewGroup.LayoutParams params = mSimpleDraweeView.getLayoutParams();
        int width = ScreenUtil.getScreenWith() - ScreenUtil.dp2px(leftToRight);
        // 280:690 banner aspect ratio
        params.height = width * 280 / 690;
        mSimpleDraweeView.setLayoutParams(params);
    }

    @Override
    public void updateUI(AdBanner data) {
        // An empty URL skips loading, so the view keeps whatever image it showed before.
        if(!TextUtils.isEmpty(data.imgurl)){
            ImagesUtils.bindFresco(mSimpleDraweeView,data.imgurl);
        }
    }

}
