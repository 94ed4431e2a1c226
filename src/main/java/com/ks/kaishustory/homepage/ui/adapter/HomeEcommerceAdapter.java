/*
 * Binds shop products as cards in a grid of three per row, each showing a cover, a title, a member
 * price and a regular price. The prices come from the item's ecProduct when present, else from its
 * mallProduct. Card width and margins are computed from the screen width and the column index. A
 * tap does not act here; it goes to the parent HomeStoryBaseAdapter, looked up through a weak
 * reference, and is reported with the position offset by 1000.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.EcProduct;
import com.ks.kaishustory.bean.MallProduct;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

public class HomeEcommerceAdapter extends RecyclerView.Adapter<HomeEcommerceAdapter.MyHomeViewViewHolder>{
    private List<StoryLayoutItem> mListData;
    private Context mContext;

    /**
     * Resolved again on every tap, so once the parent adapter is cleared, taps simply do nothing.
     */
    private WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc;
    /**
     * May be null, in which case the member price keeps the layout's default text color.
     */
    private final LayoutGroupBean.GroupConfig mLayoutGroupConfig;
    /**
     * Shared by every card: it is tagged on each item view, and its contenttype is overwritten
     * with the tapped item's value just before the click is forwarded.
     */
    private StoryCustomShowItem storyCustomShowItem;


    public HomeEcommerceAdapter(Context context, WeakReference<HomeStoryBaseAdapter> adapterWeakReference, LayoutGroupBean.GroupConfig groupConfig) {
        mContext = context;
        homeStoryRecyclerAdapterReferenc = adapterWeakReference;
        mLayoutGroupConfig = groupConfig;
    }


    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * The item must not be null. The whole group is kept for tagging and clicks, and its list is
     * shown with a full refresh.
     */
    public void setListData(StoryCustomShowItem item) {
        this.storyCustomShowItem = item;
        this.mListData = item.storyLayoutItems;
        notifyDataSetChanged();
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_home_ecommerce, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, final int position) {
        if (mListData == null || mListData.isEmpty()){
            return;
        }

        final StoryLayoutItem item = mListData.get(position);
        if(item == null)
            return;

        // Prices start at zero, so an item with neither product shows "会员价0元" and "0元".
        double ecMemberPrice = 0.0;
        double ecOldPrice = 0.0;
        // 有赞的数据
        if (item != null && item.ecProduct != null) {
            final EcProduct ecProduct = item.ecProduct;
            holder.itemView.setTag(ecProduct);
            ecMemberPrice = ecProduct.ecMemberPrice;
            ecOldPrice = ecProduct.ecOldPrice;
        }
        // APP的数据
        else if (item != null && item.mallProduct != null) {
            final MallProduct mallProduct = item.mallProduct;
            holder.itemView.setTag(mallProduct);
            ecMemberPrice = mallProduct.memberPrice;
            ecOldPrice = mallProduct.salePrice;
        }


        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        int padding = ScreenUtil.dp2px(15);

        // Four 15dp gaps share the row with three cards, e.g. a 1080px screen at density 3 gives
        // (1080 - 4*45)/3 = 300px per card; the height is kept from the inflated layout.
        int itemWidth = (ScreenUtil.getScreenWith() - padding*4)/3;
        int itemHeight = holder.itemView.getLayoutParams().height;
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);

        // Column 0 gets 15dp left and 7.5dp right, column 1 gets 7.5dp on both sides, and column 2
        // keeps all-zero margins.
        int i = position % 3;
        if (i == 0) {
            leftMargin = ScreenUtil.dp2px(15);
            rightMargin = ScreenUtil.dp2px(7.5F);
        } else if (i == 1) {
            leftMargin = ScreenUtil.dp2px(7.5F);
            rightMargin = ScreenUtil.dp2px(7.5F);
        }

        // Positions 3 and up are on the second row or later and get a 20dp gap above them.
        if (position > 2) {
            topMargin = ScreenUtil.dp2px(20);
        }
        itemLayoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        holder.itemView.setLayoutParams(itemLayoutParams);

        ImagesUtils.bindFresco(holder.sdIcon, item.coverurl);

        holder.tvTitle.setText(item.title);

        holder.tvVipPrice.setText("会员价" + doubleToString(ecMemberPrice) + "元");
        if (mLayoutGroupConfig != null) {
            try {
                String color = mLayoutGroupConfig.getMallVipPriceColor();
                // Only values starting with "#" are parsed; a malformed one makes Color.parseColor
                // throw, which is caught so the card still binds.
                if (!TextUtils.isEmpty(color) && color.startsWith("#"))
                    holder.tvVipPrice.setTextColor(Color.parseColor(color));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        holder.tvOriginPrice.setText(doubleToString(ecOldPrice) + "元");


        // Keyed tag, separate from the product stored as the plain tag.
        holder.itemView.setTag(R.id.layout_group, storyCustomShowItem);

        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (homeStoryRecyclerAdapterReferenc != null && homeStoryRecyclerAdapterReferenc.get() != null) {
                HomeStoryBaseAdapter adapter = homeStoryRecyclerAdapterReferenc.get();

                if (adapter != null && adapter.getInnerItemListner() != null) {
                    storyCustomShowItem.contenttype = item.contenttype;
                    // The 1000 offset sets these inner positions apart from the parent adapter's
                    // own positions in the shared listener.
                    adapter.getInnerItemListner().onSimpleItemClick(adapter, v, position + 1000);
                }
            }
        });

    }
    /**
     * No grouping and up to eleven fraction digits, with trailing zeros and a bare point dropped:
     * 29.90 prints "29.9" and 30.0 prints "30".
     */
    private String doubleToString(double value){
        return new DecimalFormat("###################.###########").format(value);
    }

    @Override
    public int getItemCount() {
        // An empty list is treated the same as null.
        if(mListData == null || mListData.isEmpty()){
            return 0;
        }else{
            return mListData.size();
        }
    }

    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView sdIcon;
        private final TextView tvTitle;
        private final TextView tvVipPrice;
        private final TextView tvOriginPrice;

        public MyHomeViewViewHolder(View itemView) {
            super(itemView);
            sdIcon = (SimpleDraweeView) itemView.findViewById(R.id.sd_member_center_commerce_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_member_center_commerce_title);
            tvVipPrice = (TextView) itemView.findViewById(R.id.tv_member_center_commerce_vip_price);
            tvOriginPrice = (TextView) itemView.findViewById(R.id.tv_member_center_commerce_origin_price);
        }
    }
}
