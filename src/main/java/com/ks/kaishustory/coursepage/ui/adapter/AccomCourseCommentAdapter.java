/*
 * Shows a list of image URL strings as a grid or strip of pictures loaded with Fresco, and opens a
 * full preview of the whole list at the tapped picture. Each view holder keeps a reference to its
 * adapter so its click handler can read the current list and context when the click happens.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.ArrayList;

public class AccomCourseCommentAdapter extends RecyclerView.Adapter<AccomCourseCommentAdapter.MyMsgViewHolder> {

    // 数据集合
    private ArrayList<String> mListData;
    /**
     * Context used only to start the preview activity from a click.
     */
    private Context mContext;
    private int mListType;
    private int mShowType = -1;

    public AccomCourseCommentAdapter(Context context) {
        mContext = context;
    }

    private ArrayList<String> getmListData() {
        return mListData;
    }

    private Context getmContext() {
        return mContext;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row; passing null is
     * allowed and shows no items.
     */
    public void setListData(ArrayList<String> listDatas) {
        mListData = listDatas;
        notifyDataSetChanged();
    }

    @Override
    public MyMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyMsgViewHolder holder = new MyMsgViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camp_comment_pic, parent, false), this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyMsgViewHolder holder, int position) {
        if (null == mListData || mListData.isEmpty()) {
            return;
        }
        String data = mListData.get(position);
        // Empty URLs clear the image, so a recycled holder does not keep a picture from another row.
        if (TextUtils.isEmpty(data)) {
            holder.picIv.setImageURI((String) null);
            return;
        }
        // Non-empty strings are loaded as image URIs into the drawee view.
        ImagesUtils.bindFresco(holder.picIv, data);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (null == mListData || mListData.isEmpty()) ? 0 : mListData.size();
    }

    /**
     * 定义的ViewHolder
     */
    public static class MyMsgViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView picIv;
        private AccomCourseCommentAdapter mAccomCourseCommentAdapter;

        MyMsgViewHolder(View itemView) {
            super(itemView);
            picIv = (SimpleDraweeView) itemView.findViewById(R.id.item_camp_pic_iv);
            // The listener is registered once per holder and reads the list and getAdapterPosition
            // at click time, so a recycled holder opens the index it currently shows, e.g. tapping
            // the third picture opens the preview at index 2.
            itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                ArrayList<String> mListData = mAccomCourseCommentAdapter.getmListData();
                if (null != mAccomCourseCommentAdapter && null != mListData && mListData.size() > 0) {
                    PhotoAndVideoPreviewActivity.startActivityWithPhoto(mAccomCourseCommentAdapter.getmContext(),
                            mListData, getAdapterPosition());
                }
            });
        }

        /**
         * The adapter reference is assigned after the listener is registered; this works because
         * the listener reads the field only when clicked.
         */
        MyMsgViewHolder(View itemView, AccomCourseCommentAdapter accompany1CourseCommentAdapter) {
            this(itemView);
            mAccomCourseCommentAdapter = accompany1CourseCommentAdapter;
        }
    }


}
