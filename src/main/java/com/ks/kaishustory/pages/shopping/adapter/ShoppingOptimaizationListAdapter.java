/*
 * Binds each ShoppingOptimizationBean to one product layout: its image, tag title, sale and
 * display prices, sold-out state and a VIP discount tag. Where the discount tag appears depends on
 * whether the user was a real member when the adapter was built. convert tags each row with its
 * bean. The public innerItemListner reads that tag on a tap, records an analytics event named
 * after contentName, and opens the product detail page.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.shopping.ShoppingOptimizationBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.shopping.TagTextView;

public class ShoppingOptimaizationListAdapter extends BaseQuickAdapter<ShoppingOptimizationBean, BaseViewHolder> {

    /**
     * The context passed in is used by the tag text view and to start the product detail page.
     */
    private Context mContext;
    /**
     * Read once in the constructor, so a later change in membership only takes effect in a newly
     * created adapter.
     */
    private final boolean realMember;
    private String contentName;

    public ShoppingOptimaizationListAdapter(Context context, String contentTitle) {
        super(R.layout.shopping_adapter_optimization_item, null);
        this.mContext = context;
        this.realMember = MemberUtils.isRealMember();
        // A null or empty title falls back to a fixed default. The result names the content in the
        // click analytics event.
        this.contentName = TextUtils.isEmpty(contentTitle) ? "\u51ef\u53d4\u4f18\u54c1" : contentTitle;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingOptimizationBean item, int index) {
        SimpleDraweeView imgIcon = (SimpleDraweeView) helper.getView(R.id.seed_icon);

        TagTextView typeName = (TagTextView) helper.getView(R.id.tagview);

        TextView salePrice = (TextView) helper.getView(R.id.tv_saleprice);
        TextView showPrice = (TextView) helper.getView(R.id.tv_showprice);

        TextView tv_sale_memger_flag = (TextView) helper.getView(R.id.tv_sale_member_tag);
        TextView tv_show_member_flag = (TextView) helper.getView(R.id.tv_show_member_tag);

        View rl = helper.getView(R.id.rl);
        TextView buy = (TextView) helper.getView(R.id.tv_buy_now);
        TextView tv_nosell = (TextView) helper.getView(R.id.tv_soldout);
        if (item == null) {
            return;
        }

        // innerItemListner reads this tag back to find which product was tapped.
        helper.getConvertView().setTag(item);
        ImagesUtils.bindFresco(imgIcon, item.getImgUrl());

        // Status 3 hides the price area and buy button and shows the tv_soldout view. Any other
        // status reverses this, so recycled rows are reset both ways.
        if (item.getStatus() != 3) {
            rl.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rl, View.VISIBLE);
            buy.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(buy, View.VISIBLE);
            tv_nosell.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_nosell, View.GONE);
        } else {
            rl.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl, View.GONE);
            buy.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(buy, View.GONE);
            tv_nosell.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_nosell, View.VISIBLE);
        }

        // The tag view receives the promotion flag, tag list, ids and title together and composes
        // them itself.
        typeName.setMultiTagAndContent(item.isShowPromation(), item.getTags(), mContext, item.getmIds(), item.getRelTitle());
        salePrice.setText("¥" + item.getSalePrice());
        showPrice.setText("¥" + item.getShowPrice());

        if (item.isCancelShowPrice()) {
            showPrice.setTextColor(Color.parseColor("#9B9B9B"));
            // Paint flags are replaced, not added to, so the non-struck branch clears the
            // strike-through and keeps anti-alias.
            showPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            showPrice.setTextColor(Color.parseColor("#F7A120"));
            showPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // Real members see the discount tag next to the sale price, others see it next to the
        // display price. An empty tag hides both flags, so stale text cannot remain on a recycled
        // row.
        if (realMember) { //真会员
            tv_show_member_flag.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_show_member_flag, View.GONE);
            if (!TextUtils.isEmpty(item.getVipDiscountTag())) {
                tv_sale_memger_flag.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_sale_memger_flag, View.VISIBLE);
                tv_sale_memger_flag.setText(item.getVipDiscountTag());
            } else {
                tv_sale_memger_flag.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_sale_memger_flag, View.GONE);
            }
        } else {
            tv_sale_memger_flag.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_sale_memger_flag, View.GONE);
            if (!TextUtils.isEmpty(item.getVipDiscountTag())) {
                tv_show_member_flag.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_show_member_flag, View.VISIBLE);
                tv_show_member_flag.setText(item.getVipDiscountTag());
            } else {
                tv_show_member_flag.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_show_member_flag, View.GONE);
            }
        }

    }


    public BaseAdapterOnItemClickListener<ShoppingOptimizationBean> innerItemListner = new BaseAdapterOnItemClickListener<ShoppingOptimizationBean>() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The bean stored on the row view by convert; a row without a tag is ignored.
            ShoppingOptimizationBean item = (ShoppingOptimizationBean) view.getTag();
            if (item != null) {
                // The product id is a string parsed to Integer. A missing or non-numeric id throws
                // NumberFormatException before the event is recorded, so neither the analytics
                // call nor the navigation happens.
                try {
                    //分析内容被点击
                    AnalysisBehaviorPointRecoder.e_subset_content_click(contentName, Integer.valueOf(item.getProductId()));
                    // The id is parsed a second time here; both parses yield the same value, and
                    // the analytics call has already run.
                    ShoppingProductDetailActivity.startActivity(mContext, Integer.valueOf(item.getProductId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }

    };


}
