/*
 * A RecyclerView adapter that shows a list of image URLs as Fresco images, one per row.
 * setListData supplies the thumbnail list and a second list for the preview screen, then refreshes
 * the rows. Tapping a row opens PhotoAndVideoPreviewActivity with that second list and the tapped
 * position, and may record an analytics event first when the list and show types match.
 * setItemClickable can switch tapping off. Each holder reaches its image view only through a
 * SoftReference, so a bind is skipped once that reference has been cleared.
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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.utils.ImagesUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 打卡作业详情图片列表
 *
 */
public class CampCommentPicAdapter extends RecyclerView.Adapter<CampCommentPicAdapter.MyMsgViewHolder> {

    /**
     * URLs shown in the rows; its size alone sets getItemCount, and a null list counts as zero
     * rows.
     */
    private ArrayList<String> mListData;
    /**
     * Passed whole to the preview screen together with the tapped row's adapter position, which is
     * an index into mListData.
     */
    private ArrayList<String> mBigImages;
    private Context mContext;
    /**
     * Keeps -1 when built with the one-argument constructor, so neither analytics branch in the
     * click handler runs.
     */
    private int mShowType = -1;             // 0 课程   2我的
    private boolean mItemClickable = true;
    /**
     * Only the value 3 sends the analytics event on click; the one-argument constructor leaves it
     * at 0.
     */
    private int mListType;                  //列表类型  暂时用作  3 加__fs_check埋点

    //============埋点相关数据==================================
    private String mProductId;
    private String mCampId;
    private String mCourseId;

    public CampCommentPicAdapter(Context context) {
        this.mContext = context;
    }


    //===作业列表数据初始化
    public CampCommentPicAdapter(Context context, int listType, int showType, String productId, String courseId, String campId) {
        this.mContext = context;
        this.mListType = listType;
        this.mShowType = showType;
        this.mProductId = productId;
        this.mCourseId = courseId;
        this.mCampId = campId;
    }

    /**
     * Both lists are kept as the references passed in and every row is rebound; passing null
     * empties the list.
     */
    public void setListData(ArrayList<String> listData, ArrayList<String> mBigImages) {
        this.mListData = listData;
        this.mBigImages = mBigImages;
        notifyDataSetChanged();
    }


    @Override
    public MyMsgViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_camp_comment_pic, viewGroup, false);
        return new MyMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyMsgViewHolder viewHolder, int position) {
        // Guards a bind arriving after the data was cleared; an empty URL clears the image of a
        // recycled holder.
        if (mListData == null || mListData.isEmpty()) return;
        String item = mListData.get(position);
        if (TextUtils.isEmpty(item)) {
            SimpleDraweeView emptyView = viewHolder.picViewReference == null ? null : viewHolder.picViewReference.get();
            if (emptyView != null) emptyView.setImageURI((String) null);
            return;
        }

        // A cleared soft reference leaves the row untouched rather than failing on a null view.
        if (viewHolder.picViewReference == null || viewHolder.picViewReference.get() == null)
            return;
        ImagesUtils.bindFresco(viewHolder.picViewReference.get(), item);
    }

    @Override
    public int getItemCount() {
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        } else {
            return mListData.size();
        }
    }

    class MyMsgViewHolder extends RecyclerView.ViewHolder {
        SoftReference<SimpleDraweeView> picViewReference;

        MyMsgViewHolder(final View itemView) {
            super(itemView);
            SimpleDraweeView mPicView = itemView.findViewById(R.id.item_camp_pic_iv);
            // The holder never keeps a strong field to the image view, so under memory pressure
            // the view may be released from this reference and later binds do nothing.
            picViewReference = new SoftReference<>(mPicView);

            itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                // With clicks switched off, neither the preview nor the analytics event happens.
                if (!mItemClickable) return;
                if (mListData != null && !mListData.isEmpty()) {
                    //===================列表点击埋点上传========================
                    if (mListType == 3) {
                        if (mShowType == 0) {
                            AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", mProductId, "play", true, mCourseId, mCampId);
                        } else if (mShowType == 2) {//我的
                            AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", mProductId, "play", true, mCourseId, mCampId);
                        }
                    }
                    // The same position is used for both lists, so a tap on row 2 opens the
                    // preview at index 2 of mBigImages.
                    PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext, mBigImages, getAdapterPosition());
                }
            });
        }
    }

    public void setItemClickable(boolean clickable) {
        mItemClickable = clickable;
    }
}
