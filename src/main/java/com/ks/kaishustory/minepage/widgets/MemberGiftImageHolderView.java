/*
 * Binds one AdBanner image into a banner page view, sizing the image height from the screen width.
 */
package com.ks.kaishustory.minepage.widgets;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;

public class MemberGiftImageHolderView extends Holder<AdBanner> {
    private SimpleDraweeView mSimpleDraweeView;
    public MemberGiftImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mSimpleDraweeView = itemView.findViewById(R.id.icon);
        ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
        // Keeps a 332:58 width-to-height ratio over the screen width minus 30dp. Example: on a
        // 1080 px screen where 30dp is 90 px, 990 * 58 / 332 = 172 after integer division.
        layoutParams.height = (ScreenUtil.getScreenWith() - ScreenUtil.dp2px(30.0F)) * 58 / 332;
        mSimpleDraweeView.setLayoutParams(layoutParams);
    }

    @Override
    public void updateUI(AdBanner data) {
        // An empty URL skips binding, so the view keeps any image it already shows.
        if(!TextUtils.isEmpty(data.imgurl)){
            ImagesUtils.bindFresco(mSimpleDraweeView, data.imgurl);
        }
    }
}
