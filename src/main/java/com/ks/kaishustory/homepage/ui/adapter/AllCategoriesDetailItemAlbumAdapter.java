/*
 * A plain helper rather than an adapter, which binds an album row into a holder the caller passes
 * in, together with that row's click handlers. It fills the name, story count, VIP flag, cover
 * image and up to two label tags. The row click opens the system album page for fee type "00", and
 * the product detail page for other fee types. The play area plays the album or opens the product
 * page, depending on the fee type and whether the product can be viewed. The Context given to the
 * constructor is the one used for playback, and it also gates the row click.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 全部品类-专辑item处理器
 */
public class AllCategoriesDetailItemAlbumAdapter {

    /**
     * This context is passed to ablumJump; if it is null, a click on the row opens nothing.
     */
    private Context mContext;

    public AllCategoriesDetailItemAlbumAdapter(Context context){
        this.mContext = context;
    }

    /**
     * 通用UI处理器
     */
    public void convert(BaseViewHolder helper, final AblumBean item, final int position) {

        // A null item leaves the holder untouched and attaches no click handlers.
        if( item == null ) {
            return;
        }

        helper.setText(R.id.tv_all_category_album_name, item.getAblumname());
        TextView ablumCount = helper.getView(R.id.ablum_count);
        // For example, a finished album with 8 stories shows "8个". An unfinished one with 8 of 20
        // stories shows "8/20个".
        if ("1".equals(item.getIsfinish())) {
            ablumCount.setText(item.getStorycount() + "个");
        } else {
            ablumCount.setText(String.format("%d/%d个", item.getStorycount(), item.storyTotal));
        }

        ImageView ivVipHotMark = helper.getView(R.id.iv_album_vip_flag);

        //设置专辑状态
        String feetype = item.getFeetype();
        CommonProductsBean product = item.getProduct();
        // When there is no product, the VIP flag is hidden instead of being styled by the product.
        if (product != null) {
            product.setMemberFlagImageView(feetype, ivVipHotMark, product.getLeftTopTagIcon());
        } else {
            ivVipHotMark.setVisibility(View.GONE);
        }
        ImagesUtils.bindFresco(helper.getView(R.id.sdv_all_category_album_icon), item.getIconurl());

        // The hiding and the label binding share this try block. If it throws, the exception is
        // printed and binding goes on with the click handlers.
        try {
            View tagNo1 = helper.getView(R.id.tv_all_category_album_tag_NO1);
            tagNo1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tagNo1, View.GONE);
            View tagNo2 = helper.getView(R.id.tv_all_category_album_tag_NO2);
            tagNo2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tagNo2, View.GONE);
            List<String> labelNames = item.getLabelNames();
            //专辑最多显示两个标签
            if (labelNames.size() > 2) {
                // Three labels become a two-element view of the list, so only the first two tag
                // views can be filled.
                labelNames = labelNames.subList(0, 2);
            }
            if (labelNames != null && labelNames.size() != 0) {
                for (int i = 0; i < labelNames.size(); i++) {
                    if (i == 0) {
                        // Tag views are hidden above before binding, so a reused holder shows
                        // only this album's tags.
                        View tagView = helper.getView(R.id.tv_all_category_album_tag_NO1);
                        tagView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tagView, View.VISIBLE);
                        helper.setText(R.id.tv_all_category_album_tag_NO1, labelNames.get(0));
                    }

                    if (i == 1) {
                        View tagView = helper.getView(R.id.tv_all_category_album_tag_NO2);
                        tagView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tagView, View.VISIBLE);
                        helper.setText(R.id.tv_all_category_album_tag_NO2, labelNames.get(1));
                    }

                    if (i == 2) {
                        View tagView = helper.getView(R.id.tv_all_category_album_tag_NO3);
                        tagView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tagView, View.VISIBLE);
                        helper.setText(R.id.tv_all_category_album_tag_NO3, labelNames.get(2));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The row click does nothing unless both the constructor's context and the item are
        // non-null.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if ( mContext != null && item != null ) {
                    if ("00".equals(item.getFeetype())) {
                        // For fee type "00", the album is put into the application-wide static
                        // field, then the system album route is opened.
                        KaishuApplication.innerAblum = item;
                        KsRouterHelper.systemAblum();
                    } else {
                        CommonProductsBean product = item.getProduct();
                        if (product != null) {
                            // Other fee types open product detail with the source
                            // "classification", and only when a product exists.
                            KsRouterHelper.vipProductDetail(product, false, false, 0, "classification");
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        helper.getView(R.id.ll_all_category_play).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if( item == null ) {
                    // onClickEventExit runs before every early return, which keeps it paired with
                    // onClickEventEnter.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                try {
                    StoryBean storyBean = new StoryBean();
                    // A story id of 0 after this cast makes ablumJump receive null in place of a
                    // story.
                    storyBean.setStoryid((int) item.listeningStoryId);

                    if ("01".equals(item.getFeetype())) {
                        CommonProductsBean product = item.getProduct();
                        if (product == null) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        //判断专辑是否付费
                        if (product.isAvailableViewProduct()) {
                            OuterMemberStoryPlayUtils.ablumJump(mContext, item, storyBean.getStoryid() == 0 ? null : storyBean);
                        } else {
                            KsRouterHelper.vipProductDetail(product, false, false, 0, "classification");
                        }
                    } else {
                        // Free albums of type "00" play directly; fee types other than "00" and
                        // "01" do nothing here.
                        if ("00".equals(item.getFeetype())) {
                            OuterMemberStoryPlayUtils.ablumJump(mContext, item, storyBean.getStoryid() == 0 ? null : storyBean);
                        }

                    }
                } catch (Exception e) {
                    // Errors in building the story or routing are printed, and the click-exit call
                    // still runs.
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
