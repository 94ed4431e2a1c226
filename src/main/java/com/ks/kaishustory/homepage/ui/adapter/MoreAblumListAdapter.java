/*
 * Binds each AblumBean into a story-list row layout, showing its icon, name, subtitle, last-update
 * text and story count, plus either a price button or a right arrow. The choice between the two
 * follows feetype "01" and MemberStoryPlayUtils.isNeedToBuy. convert puts the AblumBean in the row
 * tag and the CommonProductsBean in the buy button tag, and innerItemListner reads those tags
 * back. A row tap opens the product detail or album list and records analytics; a buy tap either
 * sends the user to login or starts payment. After a purchase, notifyItemChangeBuyed marks the
 * matching feetype "01" rows as bought and redraws them.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.List;

public class MoreAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {


    /**
     * These view fields are reassigned on every convert call, so they point at the views of the
     * last row bound; the shown code reads them only inside convert.
     */
    private SimpleDraweeView image_icon;
    private TextView tv_ablum_name;
    private TextView tv_ablum_story_count;
    private ImageView iv_ablum;
    private ImageView tv_ablum_flag;
    private TextView shouluTv;
    private ImageView iv_state;
    private Button buyBtn;


    public MoreAblumListAdapter() {
        // No initial data list is passed here.
        super(R.layout.rrr_item_common_story_list, null);
    }


    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final AblumBean item, int i) {
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        image_icon = holder.getView(R.id.seed_icon);
        tv_ablum_name = holder.getView(R.id.seed_name);
        TextView tv_lastlisten = holder.getView(R.id.tv_lastlisten);
        // The icon is bound only when a URL is present; with an empty URL a recycled row keeps the
        // image it showed before.
        if (item != null && !TextUtils.isEmpty(item.getIconurl())) {
            ImagesUtils.bindFresco(image_icon, item.getIconurl());
        }
        tv_ablum_story_count = holder.getView(R.id.tv_show_time);
        shouluTv = holder.getView(R.id.tv_shoulu);
        buyBtn = holder.getView(R.id.bt_buy);
        iv_state = holder.getView(R.id.iv_state);

        View reviewCountView = holder.getView(R.id.rl_show_reviewcount);
        reviewCountView.setVisibility(View.GONE);
        // Each VdsAgent call passes the same visibility change on to the GrowingIO SDK, so it is
        // paired with every setVisibility here.
        VdsAgent.onSetViewVisibility(reviewCountView, View.GONE);
        shouluTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(shouluTv, View.GONE);

        iv_ablum = holder.getView(R.id.view_show_time_icon);

        //隐藏多余的播放
        if (holder.getView(R.id.relativeLayout_show_count) != null) {
            View showCountView = holder.getView(R.id.relativeLayout_show_count);
            showCountView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(showCountView, View.GONE);
        }

        String feetype = item.getFeetype();
        final CommonProductsBean product = item.getProduct();

        if (product != null) {
            // With a product, the product decides the corner flag from the feetype and its tag
            // icon; for a feetype other than "01" the flag is hidden again below anyway.
            product.setMemberFlagImageView(feetype, tv_ablum_flag, product.getLeftTopTagIcon());
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // In a feetype "01" album that still needs buying, buyBtn is shown and its text and tag
        // are set here.
        if ("01".equals(feetype)) {
            if (MemberStoryPlayUtils.isNeedToBuy(item)) {
                // INVISIBLE keeps the arrow's space in the layout while the price button takes its
                // place.
                iv_state.setVisibility(View.INVISIBLE);
                buyBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(buyBtn, View.VISIBLE);
                if (product != null) {
                    buyBtn.setText(product.getStringRealityprice());
                    // onItemChildClick reads this tag to learn which product to pay for.
                    buyBtn.setTag(product);
                }
            } else {
                iv_state.setVisibility(View.VISIBLE);
                buyBtn.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(buyBtn, View.GONE);
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
            iv_state.setVisibility(View.VISIBLE);
            buyBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(buyBtn, View.GONE);
        }

        iv_state.setImageResource(R.drawable.icon_arrow_right);
        // The arrow is not clickable, so taps on it fall through to the row.
        iv_state.setClickable(false);
        // The story rows' words for the download and add buttons, which an album row doesn't use.
        holder.getView(R.id.tv_state_word).setVisibility(View.GONE);
        holder.getView(R.id.tv_add_word).setVisibility(View.GONE);

        // Registers bt_buy so its taps reach onItemChildClick instead of the row click.
        holder.addOnClickListener(R.id.bt_buy);

        if (TextUtils.isEmpty(item.getSubhead())) {
            View subView = holder.getView(R.id.seed_name_sub);
            // INVISIBLE rather than GONE keeps the subtitle's space, so the row height stays the
            // same with or without a subtitle.
            subView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(subView, View.INVISIBLE);
        } else {
            View subView = holder.getView(R.id.seed_name_sub);
            subView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(subView, View.VISIBLE);
            ((TextView) holder.getView(R.id.seed_name_sub)).setText(item.getSubhead());
        }

        if(!TextUtils.isEmpty(item.getLastupdatedesc())){
            tv_lastlisten.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_lastlisten, View.VISIBLE);
            tv_lastlisten.setText(item.getLastupdatedesc());
        }else{
            tv_lastlisten.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_lastlisten, View.GONE);
        }

        // onSimpleItemClick reads this tag back to find the tapped album.
        holder.itemView.setTag(item);
        tv_ablum_name.setText(item.getAblumname());
        // For example, a storycount of 12 gives "12个故事".
        tv_ablum_story_count.setText(String.format("%d个故事", item.getStorycount()));//加上个故事
        iv_ablum.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_show_time2));
    }

    /**
     * This adapter doesn't attach the listener itself; the owning screen has to register it for
     * row and buy taps to be handled.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
            //点击缩放动画
            ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();

            AblumBean item = (AblumBean) view.getTag();
            String feetype = item.getFeetype();
            if (item == null) {
                return;
            }
            if (item != null) {
                CommonProductsBean product = item.getProduct();
                // A feetype "01" album opens the VIP product detail with source "my-album-list";
                // any other album opens SystemAblumListActivity. Either way, the tap is then
                // recorded under the album name.
                if ("01".equals(feetype)) {
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), product, null, "my-album-list");
                } else {
                    SystemAblumListActivity.startActivity(getContext(), item);
                }

                AnalysisBehaviorPointRecoder.my_album_list_click_ablum(item.getAblumname());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
            if (view.getId() == R.id.bt_buy) {
                if (!LoginController.isLogined()) {
                    // A user who is not logged in is sent to phone login, and no payment starts.
                    KsRouterHelper.loginByPhone(0);
                } else {
                    CommonProductsBean item = (CommonProductsBean) view.getTag();
                    if (item == null || TextUtils.isEmpty(item.getProductname())) return;
                    item.setSourceCode("my-album-list");
                    // The adapter's context is cast to Activity, so the adapter has to be created
                    // inside an Activity for payment to start.
                    KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), item, 0);
                }
            }
        }

    };


    /**
     * The single-id branch and the loop give the same result. A null list does nothing.
     */
    public void notifyItemChangeBuyed(List<Integer> productIdList) {
        if (productIdList != null) {
            if (productIdList.size() == 1) {
                notifyItemChangeBuyed(productIdList.get(0).intValue());
            } else {
                for (int i = 0; i < productIdList.size(); i++) {
                    notifyItemChangeBuyed(productIdList.get(i).intValue());
                }
            }
        }
    }

    /**
     * Scans every row without stopping at the first match, so every feetype "01" row whose product
     * has this id is marked. Both the album and its product get alreadybuy 1. The redraw adds the
     * header count because notifyItemChanged takes adapter positions: with one header, a match at
     * data index 2 redraws position 3.
     */
    public void notifyItemChangeBuyed(int intProductid) {
        List<AblumBean> listAll = getData();
        if (listAll == null || listAll.isEmpty()) {
            return;
        }
        for (int i = 0; i < listAll.size(); i++) {
            AblumBean vipBuyProtocolBean = listAll.get(i);
            if (vipBuyProtocolBean == null || !"01".equals(vipBuyProtocolBean.getFeetype())) {
                continue;
            }
            CommonProductsBean commonProductsBeanTemp = vipBuyProtocolBean.getProduct();
            if (commonProductsBeanTemp == null) {
                continue;
            }
            if (commonProductsBeanTemp.getProductid() == intProductid) {
                vipBuyProtocolBean.setAlreadybuy(1);
                commonProductsBeanTemp.setAlreadybuy(1);
                notifyItemChanged(getHeaderLayoutCount() + i);
            }
        }
    }


}
