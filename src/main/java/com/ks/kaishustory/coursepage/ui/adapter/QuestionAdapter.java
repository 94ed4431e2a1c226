/*
 * Supplies the answer-option images of a quiz question to an AdapterView, sizing each image from
 * the constructor's dimensions and passing image taps to a ViewClickListener. getView inflates a
 * row only when no recycled view is given. At that point it sets the image size and top margin
 * once and caches the child views in a ViewHolder stored as the view's tag. Each result ImageView
 * it creates is also kept in mResultImageViews, which other code in the package can reach.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.trainingcamp.AnswerBean;
import com.ks.kaishustory.coursepage.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题adapter
 */

public class QuestionAdapter extends BaseAdapter{
    private List<AnswerBean> answerList;
    private ViewClickListener mOnClickListener;
    private int mImageWidth;
    private int mImageHeigh;
    private final int mMarginTop;

    /**
     * Gets one entry per inflated row rather than per position, so with recycling its size can be
     * smaller than the item count.
     */
    List<ImageView> mResultImageViews = new ArrayList<>();

    public QuestionAdapter(List<AnswerBean> answerList, int imageWidth, int imageHeigh, int marginTop){
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        this.answerList = null == answerList? new ArrayList<>() : answerList;
        mImageWidth = imageWidth;
        mImageHeigh = imageHeigh;
        mMarginTop = marginTop;
    }

    public void setOnItemClickListener(ViewClickListener listener){
        this.mOnClickListener = listener;
    }

    @Override
    public int getCount() {
        return answerList.size();
    }

    @Override
    public Object getItem(int position) {
        return answerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_answer, null);
            holder.rootL = (RelativeLayout) convertView;
            holder.iv_question_img = convertView.findViewById(R.id.iv_question_img);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_question_img.getLayoutParams();
            // The size is applied only on inflation, and recycled views keep what was set when
            // they were created. Without layout params the image keeps its XML size.
            if (params != null) {
                params.height = mImageHeigh;
                params.width = mImageWidth;
                params.topMargin = mMarginTop;
            }
            holder.iv_answer_result = convertView.findViewById(R.id.iv_answer_result);
            mResultImageViews.add(holder.iv_answer_result);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if (mOnClickListener != null) {
            // The listener is set on every bind, so a recycled view reports its current position.
            holder.iv_question_img.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                // The listener receives the row's result ImageView together with the position, so
                // it can mark the answer on that row.
                mOnClickListener.onImageClick(holder.iv_answer_result, position);
            });
        }
        AnswerBean answerBean = answerList.get(position);
        if (answerBean != null){
            // An empty option image clears the previous image on a recycled view.
            if (!TextUtils.isEmpty(answerBean.getOptionImg())){
                holder.iv_question_img.setImageURI(answerBean.getOptionImg());
            } else {
                holder.iv_question_img.setImageURI((String) null);
            }
        }
        return convertView;
    }

    private class ViewHolder{
        RelativeLayout rootL;
        SimpleDraweeView iv_question_img;
        ImageView iv_answer_result;
    }

    /***
     * @desc 添加点击监听事件
     */
    public interface ViewClickListener {
        void onImageClick(ImageView ivAnswerResult, int position);
    }



}
