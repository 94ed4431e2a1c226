/*
 * Binds each album row in a list: its name, story count, VIP flag, cover image and up to two label
 * tags. It also attaches two click handlers. A click on the whole row opens the system album page
 * for fee type "00", and the product detail page for any other fee type. A click on the play area
 * either plays the album or opens the product detail page, depending on the fee type and on
 * whether the product can be viewed. Each click handler calls onClickEventExit on every path out,
 * including early returns, so it stays paired with onClickEventEnter.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

public class AllCategoriesDetailAblumAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    public AllCategoriesDetailAblumAdapter() {
        super(R.layout.item_all_categories_detail_ablum, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AblumBean item, final int position) {
        // A null item binds nothing and attaches no click handlers, so the holder keeps whatever
        // it was last bound to.
        if( item == null ) {
            return;
        }

        helper.setText(R.id.tv_all_category_album_name, item.getAblumname());
        TextView ablumCount = helper.getView(R.id.ablum_count);
        // A finished album shows only its count; for example, 12 stories gives "12个". An
        // unfinished one shows count over total; for example, 12 of 30 gives "12/30个".
        if ("1".equals(item.getIsfinish())) {
            ablumCount.setText(item.getStorycount() + "个");
        } else {
            ablumCount.setText(String.format("%d/%d个", item.getStorycount(), item.storyTotal));
        }

        ImageView ivVipHotMark = helper.getView(R.id.iv_album_vip_flag);

        //设置专辑状态
        String feetype = item.getFeetype();
        CommonProductsBean product = item.getProduct();
        // The product decides how the flag image looks, given the fee type and its top-left tag
        // icon. Without a product the flag is hidden.
        if (product != null) {
            product.setMemberFlagImageView(feetype, ivVipHotMark, product.getLeftTopTagIcon());
        } else {
            ivVipHotMark.setVisibility(View.GONE);
        }
        ImagesUtils.bindFresco(helper.getView(R.id.sdv_all_category_album_icon), item.getIconurl());

        // Both tags are hidden first because view holders are reused. Otherwise a row could still
        // show tags left over from an earlier album with more labels.
        View tagNo1 = helper.getView(R.id.tv_all_category_album_tag_NO1);
        tagNo1.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tagNo1, View.GONE);
        View tagNo2 = helper.getView(R.id.tv_all_category_album_tag_NO2);
        tagNo2.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tagNo2, View.GONE);

        // If label binding throws, the exception is only printed, and the click handlers below are
        // still attached.
        try {
            List<String> labelNames = item.getLabelNames();
            //专辑最多显示两个标签
            if (labelNames != null && labelNames.size() > 2) {
                // For example, four labels are cut down to the first two, so only the first two
                // tag views are ever filled.
                labelNames = labelNames.subList(0, 2);
            }
            if (labelNames != null && labelNames.size() != 0) {
                for (int i = 0; i < labelNames.size(); i++) {
                    if (i == 0) {
                        // Tags hidden above are made visible here for each label this album has.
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


        // Clicking the whole row opens a detail screen; it does nothing if the context or the item
        // is null.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if ( mContext != null && item != null ) {
                    if ("00".equals(item.getFeetype())) {
                        // The album is stored in the application-wide static field before the
                        // system album route is opened.
                        KaishuApplication.innerAblum = item;
                        KsRouterHelper.systemAblum();
                    } else {
                        CommonProductsBean product = item.getProduct();
                        if (product != null) {
                            // Any other fee type opens the product detail page with the source
                            // "classification"; if there is no product, the click does nothing.
                            KsRouterHelper.vipProductDetail(product, false, false, 0, "classification");
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The play area handles fee types "01" and "00"; for any other fee type it does nothing.
        helper.getView(R.id.ll_all_category_play).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if( item == null ) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                try {
                    StoryBean storyBean = new StoryBean();
                    // The listening story id is narrowed to int. An id of 0 means no story is
                    // being listened to, so ablumJump then gets null in place of a story.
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
                        if ("00".equals(item.getFeetype())) {
                            OuterMemberStoryPlayUtils.ablumJump(mContext, item, storyBean.getStoryid() == 0 ? null : storyBean);
                        }

                    }
                } catch (Exception e) {
                    // A failure while starting playback or routing is only printed;
                    // onClickEventExit still runs after it.
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
