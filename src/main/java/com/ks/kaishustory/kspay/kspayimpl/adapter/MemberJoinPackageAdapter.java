/*
 * Shows membership packages as selectable cards in a RecyclerView and tracks which one is chosen.
 * Story mode shows at most three cards, and other modes show all of them. The constructor fixes
 * the layout mode once from the list size, and onCreateViewHolder uses that mode to pick the card
 * layout. Each MemberViewHolder binds a package and sets a click handler. A click clears isCheck
 * on every package, marks the tapped one, records an analytics event, redraws the list and then
 * calls OnItemSelectedListener; getSelectItem returns the package last bound as checked or
 * clicked.
 */
package com.ks.kaishustory.kspay.kspayimpl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberJoinPackageAdapter extends RecyclerView.Adapter<MemberJoinPackageAdapter.MemberViewHolder>{
    private final Context mContext;
    /**
     * Starts as an empty list, so a null list passed to the constructor leaves an adapter with no
     * rows instead of a null field.
     */
    private List<MemberOpenPageBean.VipPackageBean> mPackageList = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isStory;
    /**
     * Set both while binding and on click, so it holds the checked package only after that row has
     * been bound or tapped.
     */
    private MemberOpenPageBean.VipPackageBean mSelectItem;
    private final int SINGLE = 0x100111;
    private final int OTHER = 0X100112;

    /**
     * Stays OTHER for an empty list; only a list of exactly one package switches it to SINGLE.
     */
    private int type = OTHER;

    public MemberJoinPackageAdapter(Context mContext, List<MemberOpenPageBean.VipPackageBean> mPackageList, boolean isStory, OnItemSelectedListener onItemSelectedListener) {
        this.mContext = mContext;
        this.isStory = isStory;
        this.onItemSelectedListener = onItemSelectedListener;
        if (mPackageList != null){
            this.mPackageList = mPackageList;
        }

        // Worked out once here, so later changes to the list's size do not change the layout
        // choice.
        if (this.mPackageList != null && this.mPackageList.size() > 0) {
            type = this.mPackageList.size() > 1 ? OTHER : SINGLE;
        }
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View childView;
        // The single-card layout needs both exactly one package and story mode; every other case
        // uses the regular package layout.
        if (type == SINGLE && isStory) {
            childView = LayoutInflater.from(this.mContext).inflate(R.layout.item_member_package_single, parent, false);
        }else{
            childView = LayoutInflater.from(this.mContext).inflate(R.layout.item_member_join_package, parent, false);
        }

        return new MemberViewHolder(childView);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        holder.bindData(mPackageList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // In story mode no more than three cards are shown, so five packages give 3; otherwise
        // every package gets a row.
        int count = isStory ? Math.min(mPackageList.size(), 3): mPackageList.size();
        return count;
    }

    class MemberViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvPrice;
        TextView tvDesc;
        TextView tvRecommendTitle;
        ConstraintLayout clPackageContainer;
        MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvRecommendTitle  = itemView.findViewById(R.id.tv_recommend_title);
            clPackageContainer = itemView.findViewById(R.id.cl_package_container);
            // Outside story mode each card's width is set to 100dp, converted to pixels, before
            // the RecyclerView lays it out.
            if (!isStory){
                itemView.getLayoutParams().width = ScreenUtil.dp2px(100f);
            }

        }

        void bindData(MemberOpenPageBean.VipPackageBean packageBean, final int position){
            if (packageBean != null){
               String cardTitle = packageBean.getCardTitle();
               tvTitle.setText(cardTitle);
               if (!TextUtils.isEmpty(packageBean.getTagDesc())) {
                   tvRecommendTitle.setVisibility(View.VISIBLE);
                   tvRecommendTitle.setText(packageBean.getTagDesc());
               } else {
                   // INVISIBLE rather than GONE keeps the tag's space, so cards with and without a
                   // tag line up the same way.
                   tvRecommendTitle.setVisibility(View.INVISIBLE);
               }

               tvPrice.setText(packageBean.getCardPrice());
               tvDesc.setText(packageBean.getSubTitle());
               // Binding a checked package also records it as the selection, so getSelectItem can
               // return a preselected package before any tap.
               if (packageBean.isCheck) {
                   clPackageContainer.setSelected(true);
                   mSelectItem = packageBean;
               } else {
                   clPackageContainer.setSelected(false);
               }

               clPackageContainer.setOnClickListener(v -> {
                   // Tapping the card that is already checked does nothing: there is no analytics
                   // event, redraw or callback.
                   if (packageBean.isCheck){
                       return;
                   }
                   // Every package is cleared, including ones hidden by the three-card limit, so
                   // only the tapped one stays checked.
                   for (MemberOpenPageBean.VipPackageBean item : mPackageList) {
                       item.isCheck = false;
                   }

                   AnalysisBehaviorPointRecoder.vip_open_card_open("vipcard_change", String.valueOf(packageBean.getCardType()));
                   packageBean.isCheck = true;
                   mSelectItem = packageBean;
                   // A full redraw is needed because the previously checked card, anywhere in the
                   // list, must lose its selected state.
                   MemberJoinPackageAdapter.this.notifyDataSetChanged();

                   // The callback gets the position captured when this row was bound.
                   if (onItemSelectedListener != null){
                       onItemSelectedListener.onItemSelect(packageBean, position);
                   }
               });
           }
        }
    }

    public interface OnItemSelectedListener{
       void onItemSelect(MemberOpenPageBean.VipPackageBean item, int pos);
    }

    public MemberOpenPageBean.VipPackageBean getSelectItem(){
       return mSelectItem;
    }
}
