/*
 * Shows a list of image URLs as tappable cards in a RecyclerView. setListData stores the caller's
 * list and redraws, and each bind loads its URL into the card with Fresco. A tap records an
 * analytics event and opens the full-screen photo preview at the tapped index.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.ArrayList;
import java.util.List;

public class TipCardAdapter extends RecyclerView.Adapter<TipCardAdapter.ViewHolder> {
    private List<String> mListData;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Stops the bind when no list has been set; getItemCount already reports zero in that
        // case.
        if (mListData == null) {
            return;
        }
        try {
            String item = mListData.get(position);
            // Null or empty URLs are skipped, so the image view is left untouched for that row.
            if (item != null && !TextUtils.isEmpty(item)) {
                ImagesUtils.bindFresco(holder.iv_tip_card, item);
            }
            holder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Sends -1 as the product id when the application has no current product bean.
                AnalysisBehaviorPointRecoder.parentingDetailPicClick(String.valueOf(KaishuApplication.getBelongProductBean() != null ? KaishuApplication.getBelongProductBean().getProductid() : -1));
                // The preview gets a copy of the whole list and starts at this row's position.
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(KaishuApplication.getContext(), new ArrayList<>(mListData), position);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(List<String> listData) {
        // The list is kept by reference, so later changes by the caller appear only after another
        // notify call.
        mListData = listData;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_tip_card;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_tip_card = itemView.findViewById(R.id.iv_tip_card);
        }
    }
}
