/*
 * Feeds a near-endless image strip by reporting Integer.MAX_VALUE items. The two highest positions
 * always show fixed backgrounds, and every lower position cycles backwards through the drawable
 * ids in datas. The default case needs datas to be non-empty, because taking the index modulo zero
 * throws.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;

public class OneTouchAdapter extends RecyclerView.Adapter<OneTouchAdapter.ViewHolder> {
    public int[] datas= null;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mImageView;
        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (SimpleDraweeView)itemView.findViewById(R.id.iv_bg);
        }
    }

    public OneTouchAdapter(int[] datas) {
        this.datas = datas;
    }

    @Override
    public OneTouchAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newmoyimo_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (position) {
            case Integer.MAX_VALUE -2: {
                FrescoUtils.bindFrescoFromResource(holder.mImageView, R.drawable.moyimo_bg2);
                break;
            }
            case Integer.MAX_VALUE -1 : {
                FrescoUtils.bindFrescoFromResource(holder.mImageView, R.drawable.moyimo_bg1);
                break;
            }
            default: {
                // Positions count down from the end: position MAX_VALUE-3 maps to index 0,
                // MAX_VALUE-4 to index 1, and so on, wrapping around by datas.length.
                FrescoUtils.bindFrescoFromResource(holder.mImageView, datas[(Integer.MAX_VALUE - position -3) % datas.length]);
            }
        }

    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
