/*
 * Lists albums for the user to pick one, marking paid albums and greying out those that still need
 * to be bought. convert binds the icon, the fee flag, the subtitle, the last-update text, the name
 * colour and the story count, and tags the item view with its AblumBean. innerItemListner reads
 * that tag on a tap. An album that needs buying opens a purchase dialog; any other album is passed
 * to updateNotify. After a payment, notifyItemChangeBuyed marks the matching paid albums as bought
 * and redraws their rows, so the next tap passes the purchase check.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.List;

/**
 * 我的专辑 -- 选择模式下
 */
public class MyAblumSelectListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    private SimpleDraweeView image_icon;
    private TextView tv_ablum_name;
    private TextView tv_ablum_story_count;
    private ImageView tv_ablum_flag;
    /**
     * Stays null until setUpdateNotify is called. Until then, taps on albums that need no purchase
     * do nothing.
     */
    private UpdateNotify updateNotify;

    /**
     * The adapter starts with no data and the selection row layout.
     */
    public MyAblumSelectListAdapter() {
        super(R.layout.rrr_item_myalbum_selectalbum_list, null);

    }

    public void setUpdateNotify(UpdateNotify updateNotify) {
        this.updateNotify = updateNotify;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AblumBean item, int position) {
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        image_icon = helper.getView(R.id.seed_icon);
        tv_ablum_name = helper.getView(R.id.seed_name);
        TextView tv_lastlisten = helper.getView(R.id.tv_lastlisten);

        if (item != null && !TextUtils.isEmpty(item.getIconurl())) {
            ImagesUtils.bindFresco(image_icon, item.getIconurl());
        } else {
            // With no icon URL the image is cleared with a null Uri, so a reused row does not keep
            // another album's cover.
            image_icon.setImageURI((Uri) null);
        }

        tv_ablum_story_count = helper.getView(R.id.tv_show_time);
        // The show-count block is hidden only when the layout has that view. getView returns null
        // for an id the row does not contain.
        if (helper.getView(R.id.relativeLayout_show_count) != null) {
            View relativeLayout_show_count2 = helper.getView(R.id.relativeLayout_show_count);
            relativeLayout_show_count2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count2,View.GONE);
        }

        String feetype = item.getFeetype();
        // The product draws its own member flag from the fee type and its top-left tag icon. An
        // album with no product hides the flag.
        if (item.getProduct() != null) {
            item.getProduct().setMemberFlagImageView(feetype, tv_ablum_flag, item.getProduct().getLeftTopTagIcon());
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.getSubhead())) {
            View seed_name_sub2 = helper.getView(R.id.seed_name_sub);
            // An empty subhead uses INVISIBLE rather than GONE, so the subtitle keeps its space in
            // the layout.
            seed_name_sub2.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(seed_name_sub2,View.INVISIBLE);
        } else {
            View seed_name_sub2 = helper.getView(R.id.seed_name_sub);
            seed_name_sub2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(seed_name_sub2,View.VISIBLE);
            TextView seed_name_sub = helper.getView(R.id.seed_name_sub);
            seed_name_sub.setText(item.getSubhead());
        }

        // 最近更新时间
        if (!TextUtils.isEmpty(item.getLastupdatedesc())) {
            tv_lastlisten.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_lastlisten,View.VISIBLE);
            tv_lastlisten.setText(item.getLastupdatedesc());
        } else {
            tv_lastlisten.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_lastlisten,View.GONE);
        }


        helper.itemView.setTag(item);

        tv_ablum_name.setText(item.getAblumname());
        // An album that still needs buying gets a grey name, and every other album gets the dark
        // text colour.
        if (MemberStoryPlayUtils.isNeedToBuy(item)) {
            tv_ablum_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
        } else {
            tv_ablum_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
        }
        // For example, a story count of 5 is shown as 5个故事.
        tv_ablum_story_count.setText(String.format("%s个故事", String.valueOf(item.getStorycount())));

        View view = helper.getView(R.id.view_show_time_icon);
        view.setBackgroundResource(R.drawable.icon_show_time2);
    }

    /**
     * Plays the same 300 ms pulse from 1 to 1.05 and back, then reads the tapped row's AblumBean
     * tag. This listener requires the adapter's context to be an Activity, because the purchase
     * dialog is shown on it.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1F, 1.05f, 1F);
            scaleYAnimator.setDuration(300);
            scaleYAnimator.start();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1F, 1.05f, 1F);
            scaleXAnimator.setDuration(300);
            scaleXAnimator.start();
            AblumBean tag = (AblumBean) view.getTag();
            if (tag == null) {
                return;
            }

            if (MemberStoryPlayUtils.isNeedToBuy(tag)) {
                // The positive button opens the product detail page with source album_select. The
                // negative button has no listener.
                DialogFactory.showCommonDialog2("付费内容", "该内容需购买后才能选择", "查看详情", "稍后再说", (Activity) getContext(), v -> {
                    VdsAgent.lambdaOnClick(v);
                    KaishuJumpUtils.jumpVipProductDetail(mContext, tag.getProduct(), null, "album_select");
                }, null);
            } else {
                if (updateNotify != null) {
                    updateNotify.onItemClick(tag);
                }
            }
        }


    };

    /** 支付成功之后，将对应的付费专辑标记为已购买并刷新
     * @param brushBuyedProductIds
     */
    public void notifyItemChangeBuyed(List<Integer> brushBuyedProductIds) {
        // A null list is ignored. Each id, whether there is one or several, goes through the
        // single-id overload below.
        if (brushBuyedProductIds != null) {
            if(brushBuyedProductIds.size()==1){
                notifyItemChangeBuyed(brushBuyedProductIds.get(0));
            }else {
                for (int i = 0; i < brushBuyedProductIds.size(); i++) {
                    notifyItemChangeBuyed(brushBuyedProductIds.get(i));
                }
            }
        }
    }

    /**
     * Scans every row, and only paid rows with fee type 01 whose product id matches are changed.
     * Both the album and its product are marked alreadybuy 1, and the row position is shifted by
     * the header count. More than one matching row is updated if present, and an empty list does
     * nothing.
     */
    public void notifyItemChangeBuyed(int brushBuyedProductId) {
        List<AblumBean> data = getData();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                AblumBean contentBean = data.get(i);
                if (contentBean != null && "01".equals(contentBean.getFeetype())) {//付费
                    CommonProductsBean productBean = contentBean.getProduct();
                    if (productBean != null && productBean.getProductid() == brushBuyedProductId) {
                        contentBean.setAlreadybuy(1);
                        productBean.setAlreadybuy(1);
                        notifyItemChanged(i + getHeaderLayoutCount());
                    }
                }
            }
        }
    }
}
