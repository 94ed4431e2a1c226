/*
 * Shows a story header: a cover image whose aspect ratio depends on which cover URL is present,
 * plus a play-count label. The layout is inflated once in either constructor, and the two setters
 * then only update the bound views.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.view.TranslateDraweeView;

public class StoryHeaderContainer extends RelativeLayout {

    private TranslateDraweeView mIvDraweeView;

    private TextView mTvViewCnt;

    public StoryHeaderContainer(Context context) {
        super(context);
        initView(context);
    }

    public StoryHeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = inflate(context, R.layout.view_story_header, this);
        mIvDraweeView = inflate.findViewById(R.id.vip_detail_top_iv);
        mTvViewCnt = inflate.findViewById(R.id.tv_pp_top_count);
    }

    /**
     * The newer cover is preferred at a ratio of 1.785, with the older cover at 1.25 as a
     * fallback. A null bean or two empty URLs leave the current image and ratio unchanged.
     */
    public void showHeaderPic(CommonProductsBean productsBean) {
        if(productsBean != null){
            String coverurlnew = productsBean.getCoverurlnew();
            if(!TextUtils.isEmpty(coverurlnew)){
                ImagesUtils.bindFresco(mIvDraweeView, coverurlnew);
                mIvDraweeView.setAspectRatio(1.785f);
            }else{
                String coverurl = productsBean.getCoverurl();
                if(!TextUtils.isEmpty(coverurl)){
                    ImagesUtils.bindFresco(mIvDraweeView, coverurl);
                    mIvDraweeView.setAspectRatio(1.25f);
                }
            }
        }
    }

    /**
     * The text is set as given, so the caller formats the count.
     */
    public void setPlayCnt(String playCnt) {
        mTvViewCnt.setText(playCnt);
    }
}
