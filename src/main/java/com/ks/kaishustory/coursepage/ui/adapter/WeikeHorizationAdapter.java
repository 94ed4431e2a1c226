/*
 * Shows a horizontal row of course cards, each with a product's icon and name, and opens that
 * product when a card is tapped. The caller passes the data in through setListData, which swaps
 * the whole list reference and redraws every card. Until then getItemCount reports 0, so nothing
 * is bound. For each card, onBindViewHolder picks the icon or the default image and sets the
 * title. It then attaches a click listener that picks one of two StarterUtils.startActivity calls,
 * based on the product's content kind.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutItem;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.StarterUtils;

import java.util.List;

/**
 *    desc   : 微课程横向展示adapter
 */

public class WeikeHorizationAdapter extends RecyclerView.Adapter<WeikeHorizationAdapter.WeikeHorizationHolder> {

    /**
     * Used only by the click listener to start activities; layouts are inflated from the parent's
     * context instead.
     */
    private final Context mContext;

    public WeikeHorizationAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Held by reference. getItemCount treats null as empty, so onBindViewHolder is never reached
     * before a list is set.
     */
    private List<QinziLayoutItem> mLayoutItemList;

    @NonNull
    @Override
    public WeikeHorizationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params from the XML are not applied
        // to the item view.
        return new WeikeHorizationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_weike_horization, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final WeikeHorizationHolder holder, int position) {
        final QinziLayoutItem item = mLayoutItemList.get(position);

        // A null entry or one without a product shows the default image, no title and no click
        // listener, so the recycled holder does not keep what it last showed.
        if (item == null || item.product == null) {
            FrescoUtils.bindFrescoFromResource(holder.iv_image, R.drawable.default_can_scale_bg);
            holder.tv_title.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }

        final CommonProductsBean product = item.product;


        // A null or empty icon URL binds the default image, so a recycled holder never keeps the
        // previous product's picture.
        if(!TextUtils.isEmpty(product.getIconurl())){
            ImagesUtils.bindFresco(holder.iv_image,product.getIconurl());
        }else {
            FrescoUtils.bindFrescoFromResource(holder.iv_image, R.drawable.default_can_scale_bg);
        }

        holder.tv_title.setText(product.getProductname());

        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (product == null) {
                return;
            }

            //跳转课程详情
            if ("product_wkvideo_ablum".equals(product.getContentStr()) || product.getContenttype() == 13) {
                StarterUtils.startActivity(mContext, product, 1);
            } else {
                AnalysisBehaviorPointRecoder.more_detail_content_click(product.getProductid(), "mcore");
                StarterUtils.startActivity(mContext, product, null, "parenting-home", 0);
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than throwing.
        return mLayoutItemList == null ? 0 : mLayoutItemList.size();
    }

    public void setListData(List<QinziLayoutItem> layoutItemList) {
        // The adapter keeps the caller's list itself, and notifyDataSetChanged rebinds every card
        // against it.
        this.mLayoutItemList = layoutItemList;

        notifyDataSetChanged();
    }

    public static class WeikeHorizationHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_image, tv_flag;
        TextView tv_title;

        /**
         * Views are looked up once per holder, so binding does not search the view tree again.
         */
        public WeikeHorizationHolder(View view) {
            super(view);

            iv_image = view.findViewById(R.id.iv_image);
            tv_flag = view.findViewById(R.id.tv_flag);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }
}
