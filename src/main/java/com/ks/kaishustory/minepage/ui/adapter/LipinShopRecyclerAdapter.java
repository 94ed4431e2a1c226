/*
 * Binds a gift-shop list that mixes section header rows (item type 20000) with product card rows
 * (item type 10002), and turns taps on those rows into analytics events and navigation. convert
 * picks the layout branch from the view type, fills in the views, and stores a bean in a view tag:
 * the section bean on the header's "more" view, and the product bean on the card's itemView.
 * innerItemListner reads those tags back when a click comes in. A product tap logs an event and
 * routes to gift editing. A "more" tap logs an event and opens MyLiPinShopMoreActivity for that
 * section. The tags set in convert are the only link between a clicked view and its data.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinShopMoreActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LipinShopRecyclerAdapter extends BaseMultiItemQuickAdapter<LipinShopBean, BaseViewHolder> {
    private Map<Integer, RecyclerView> map = new HashMap<>();
    private SimpleDraweeView main_img;
    private TextView vipPriceTv;
    private TextView huaPriceTv;
    private TextView st_title;
    private TextView st_subtitle;
    private TextView tv_count;
    private View tv_flag;

    public LipinShopRecyclerAdapter() {
        // Starts with no data; rows arrive later through the base adapter's data methods, and each
        // bean's item type selects one of the two layouts registered below.
        super(null);
        addItemType(20000, R.layout.item_linpinshop_title);
        addItemType(10002, R.layout.lipin_shop_recommend_a1);
    }

    /**
     * The host must attach this listener to the adapter for item clicks and child clicks to be
     * handled at all.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        @RequiresApi(api = 21)
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only product rows carry a CommonProductsBean tag on their itemView, so taps on
            // header rows fall through and do nothing.
            if (view.getTag() != null && view.getTag() instanceof CommonProductsBean) {
                CommonProductsBean bean = (CommonProductsBean) view.getTag();
                JSONObject jsonObject = new JSONObject();
                // Content types 4 and 7 report "mcores" and every other type reports "story"; for
                // example, type 7 logs {"type":"mcores"}.
                if (bean.getContenttype()==4 || bean.getContenttype()==7){
                    jsonObject.put("type","mcores");
                }else {
                    jsonObject.put("type","story");
                }
                AnalysisBehaviorPointRecoder.card_store_card_click(jsonObject.toString());
                KsRouterHelper.vipGiftEdit((CommonProductsBean) view.getTag());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent;
            LipinShopBean lipinShopBean;
            int i = view.getId();
            // view_more clicks only arrive here because the header branch of convert registers
            // view_more with addOnClickListener.
            if (i == R.id.view_more) {
                lipinShopBean = (LipinShopBean) view.getTag();
                if (lipinShopBean == null) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();

                // Only the exact title 故事 reports "story"; any other title, including null,
                // reports "mcores".
                if ("故事".equals(lipinShopBean.title)){
                    jsonObject.put("type","story");
                }else {
                    jsonObject.put("type","mcores");
                }
                AnalysisBehaviorPointRecoder.card_store_more_card(jsonObject.toString());

                intent = new Intent(getContext(), MyLiPinShopMoreActivity.class);
                // The whole section bean travels as an extra, so LipinShopBean has to be
                // Parcelable or Serializable for this putExtra call to compile.
                intent.putExtra("lipintype", lipinShopBean);
                CommonUtils.startActivity(getContext(), intent);
            } else if (i == R.id.realityprice_tv) {

            }
        }

    };

    public Context getContext() {
        return mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, LipinShopBean item, int i) {
        switch (helper.getItemViewType()) {
            case 20000: {
                View titleLine = helper.getView(R.id.titleline);
                // The title line is hidden on every header row, whatever the title.
                titleLine.setVisibility(View.GONE);
                View topView = helper.getView(R.id.item_lipinshop_top_v);
                RelativeLayout bottomLayout = helper.getView(R.id.title_line_ofbottom_layout);
                String title = item.title;
                // An empty or null title hides the whole bottom title block, and the top spacer
                // keeps whatever visibility it had before.
                if (TextUtils.isEmpty(title)) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    // the top spacer is only shown above the course section
                    if ("课程".equals(title)) {
                        topView.setVisibility(View.VISIBLE);
                    } else {
                        topView.setVisibility(View.GONE);
                    }
                }
                // Registering view_more here is what routes its taps to onItemChildClick.
                helper.addOnClickListener(R.id.view_more);
                TextView titleTv = helper.getView(R.id.t1);
                titleTv.setText(title);
                // Only a showmore value of exactly 1 shows the link; any other value hides it.
                if (item.showmore == 1) {
                    helper.getView(R.id.view_more).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.view_more).setVisibility(View.GONE);
                }
                // The tag is set even when the link is hidden, so a recycled holder never keeps an
                // earlier section's bean.
                helper.getView(R.id.view_more).setTag(item);
                break;
            }
            case 10002: {
                helper.addOnClickListener(R.id.realityprice_tv);
                main_img = helper.getView(R.id.main_img);
                vipPriceTv = helper.getView(R.id.realityprice_tv);
                huaPriceTv = helper.getView(R.id.huaprice_tv);
                // setFlags replaces all existing paint flags with strike-through plus anti-alias.
                huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                st_title = helper.getView(R.id.st_title);
                st_subtitle = helper.getView(R.id.st_subtitle);
                tv_flag = helper.getView(R.id.tv_flag);
                tv_count = helper.getView(R.id.ablum_count);
                if (!TextUtils.isEmpty(item.listenItem.getCoverurl())) {
                    ImagesUtils.bindFresco(main_img, item.listenItem.getCoverurl());
                }
                // onSimpleItemClick reads this tag back to get the tapped product.
                helper.itemView.setTag(item.listenItem);
                st_title.setText(item.listenItem.getProductname());
                if (TextUtils.isEmpty(item.listenItem.getSubhead())) {
                    st_subtitle.setVisibility(View.GONE);
                } else {
                    st_subtitle.setVisibility(View.VISIBLE);
                    st_subtitle.setText(item.listenItem.getSubhead());
                }
                // Each card shows its reality price and hides both the struck-through price and
                // the count/jump row, whatever the product data.
                vipPriceTv.setVisibility(View.VISIBLE);
                vipPriceTv.setText(item.listenItem.getStringRealityprice());
                huaPriceTv.setVisibility(View.GONE);
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Sends each id to the int overload in list order; a one-element list takes the same single
     * call, and a null list does nothing.
     */
    public void notifyItemChangeBuyed(List<Integer> list) {
        if (list != null) {
            if (list.size() == 1) {
                notifyItemChangeBuyed(list.get(0));
            }else {
                for (int i = 0; i<list.size(); i++ ){
                    notifyItemChangeBuyed(list.get(i));
                }
            }
        }
    }

    public void notifyItemChangeBuyed(int productID) {
    }
}
