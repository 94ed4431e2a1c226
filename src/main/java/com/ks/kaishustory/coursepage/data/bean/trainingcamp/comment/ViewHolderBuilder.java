/*
 * Collects the values a training camp comment holder needs through chained setters that each
 * return the builder: context, list, user and show types, the row's view holder, item and
 * position, the full list, listeners, and the product, camp and stage ids. buildData then creates
 * a TrainingCampCommentHolder from the builder itself, so every setter should run before it.
 * refreshViewData only forwards to that holder and does nothing until buildData has been called.
 * Readers get the values back through getters, and the camp and stage id getters turn null into an
 * empty string.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.R;

import java.util.List;

/**
 * 构造数据
 */
public class ViewHolderBuilder {

    private Context mContext;
    private int mListType;
    private int mUserType;
    private String mProductId;

    private NotificatyChangedListener mNotifyChangedListener;
    private ReplayCommentListener replayCommentListener;
    private List<CampCommentItemData> mListData;
    /**
     * Nothing in this class assigns these three fields, so their getters return null, null and 0.
     */
    private CampCommentItemData mLastPlayingItem;
    private CampCommentMsgItem mLastReplyPlayingItem;
    private int mLastReplyPosition;
    private int mShowType;
    private CampCommentItemData mItemData;
    private BaseViewHolder holder;
    private int position;
    private String campId;
    private String stageId;//期数id

    /**
     * Null until buildData runs; each buildData call replaces it with a new holder.
     */
    private TrainingCampCommentHolder commentHolder;



    /**
     * The same row layout is returned whatever the list, user or show type.
     */
    public int getLayoutId() {
        return R.layout.item_xlydetail_kecheng_comment_with_replay;
    }

    public ViewHolderBuilder(Context context) {
        this.mContext = context;
    }
    public ViewHolderBuilder setContext(Context context) {
        mContext = context;
        return this;
    }
    public ViewHolderBuilder setListType(int listType) {
        mListType = listType;
        return this;
    }
    public ViewHolderBuilder setUserType(int userType) {
        mUserType = userType;
        return this;
    }
    public ViewHolderBuilder setShowType(int showType) {
        mShowType = showType;
        return this;
    }
    public ViewHolderBuilder setViewHolder(BaseViewHolder viewHolder) {
        holder = viewHolder;
        return this;
    }

    public ViewHolderBuilder setItemData(CampCommentItemData itemData) {
        mItemData = itemData;
        return this;
    }
    public ViewHolderBuilder setItemPosition(int pos) {
        position = pos;
        return this;
    }
    public ViewHolderBuilder setListData(List<CampCommentItemData> list) {
        mListData = list;
        return this;
    }
    public ViewHolderBuilder setNotifyChangedListener(NotificatyChangedListener listener) {
        // Only the first listener is kept: after setting A and then B, A stays, and a later null
        // does not clear it.
        if (mNotifyChangedListener == null){
            mNotifyChangedListener = listener;
        }
        return this;
    }
    public ViewHolderBuilder setReplayCommentListener(ReplayCommentListener listener) {
        // Same first-one-wins rule as the notify listener.
        if (replayCommentListener == null){
            this.replayCommentListener = listener;
        }
        return this;
    }
    public ViewHolderBuilder setProductId(String ID) {
        mProductId = ID;
        return this;
    }

    public Context getContext() {
        return mContext;
    }
    public int getListType() {
        return mListType;
    }
    public int getShowType() {
        return mShowType;
    }
    public int getUserType() { return mUserType; }
    public CampCommentItemData getItemData() {
        return mItemData;
    }
    public int getPosition() {
        return position;
    }
    public List<CampCommentItemData> getListData() {
        return mListData;
    }
    public int getLastReplyPosition() {
        return mLastReplyPosition;
    }
    public CampCommentItemData getLastPlayingItem() {
        return mLastPlayingItem;
    }
    public CampCommentMsgItem getLastReplyPlayingItem() {
        return mLastReplyPlayingItem;
    }
    public NotificatyChangedListener getNotifyChangedListener() {
        return mNotifyChangedListener;
    }
    public ReplayCommentListener getReplayCommentListener() {
        return replayCommentListener;
    }

    public String getProductId() {
        return mProductId;
    }

    public BaseViewHolder getHolder() {
        return holder;
    }

    public String getCampId() {
        // Null becomes an empty string, so callers can compare or concatenate without a null
        // check.
        return campId == null ? "" : campId;
    }
    public ViewHolderBuilder setCampId(String campId) {
        this.campId = campId;
        return this;
    }

    public String getStageId() {
        return stageId == null ? "" : stageId;
    }
    public ViewHolderBuilder setStageId(String stageId) {
        this.stageId = stageId;
        return this;
    }

    /**
     * Passes the builder itself to the new holder, so the holder sees every value set before this
     * call.
     */
    public ViewHolderBuilder buildData(){
        commentHolder = new TrainingCampCommentHolder(this);
        return this;
    }

    public void refreshViewData() {
        // Guards against refreshing before buildData has created a holder.
        if(commentHolder != null) {
            commentHolder.refreshViewData();
        }
    }

}
