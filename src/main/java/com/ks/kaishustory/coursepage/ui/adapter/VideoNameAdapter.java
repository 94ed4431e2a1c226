/*
 * Lists video titles, showing the selected one in a highlight color, and lets a tap move the
 * selection. The selection lives in each VideoName's own flag, so the list given to setListData is
 * shared and changed in place. A tap clears every flag, sets the tapped one, redraws all rows and
 * reports the position and item to the registered listener. bindRecycleView only stores a
 * RecyclerView reference for callers to read back.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.coursepage.R;

import java.util.List;

public class VideoNameAdapter extends RecyclerView.Adapter<VideoNameAdapter.ViewHolder> {

    private List<VideoName> mListData;
    private RecyclerView mRecycleView;
    private VideoItemOnClickListener mVideoItemClickListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_title_text, parent, false));
    }

    public void bindRecycleView(RecyclerView mRecycleView) {
        this.mRecycleView = mRecycleView;
    }

    public RecyclerView getRecycleView() {
        return mRecycleView;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Relies on setListData having been called; while the list is null, getItemCount returns 0
        // and no bind happens.
        final VideoName name = mListData.get(position);
        holder.tv_name.setText(name.getVideoname());

        if (name.isSelected()) {
            holder.tv_name.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.icon_tag_color));
        } else {
            holder.tv_name.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.gray_4a4a4a));
        }


        holder.itemView.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (mListData == null) {
                return;
            }
            // Every flag is cleared first, so the check below always passes. A tap on the already
            // selected row therefore re-selects it, redraws and fires the listener again.
            for (VideoName tmp : mListData) {
                tmp.setSelected(false);
            }
            if (!name.isSelected()) {
                name.setSelected(true);
                // A full redraw is needed because the row that was selected before, wherever it
                // is, must lose its highlight color.
                notifyDataSetChanged();
                if (mVideoItemClickListener != null) {
                    // position is the value captured when this row was bound.
                    mVideoItemClickListener.onVideoItemClick(position, name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(List<VideoName> listData) {
        // The list is kept by reference and its items' selection flags are changed by taps.
        mListData = listData;
        notifyDataSetChanged();
    }

    public List<VideoName> getmListData() {
        return mListData;
    }

    public void setVideoItemOnClickListener(VideoItemOnClickListener videoItemClickListener) {
        mVideoItemClickListener = videoItemClickListener;
    }

    private int selection;

    public void stSelectIndex(int selection) {

    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
    public interface VideoItemOnClickListener {
        void onVideoItemClick(int position, VideoName data);
    }
}
