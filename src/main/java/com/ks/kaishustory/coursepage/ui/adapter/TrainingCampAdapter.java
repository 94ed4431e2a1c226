/*
 * Binds one summary row per training-camp stage. Each row shows the stage label and start date,
 * and has four tiles for discussion, check-in, homework and questions. Each tile shows a count and
 * opens its own screen on tap, logging an analytics event that carries mProductId, the stage id
 * and the camp id. The user role given to the constructor is passed on to the homework summary
 * screen. setProductId can be called at any time, because the id is read only when a tile is
 * tapped.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampSummaryBean;
import com.ks.kaishustory.coursepage.ui.activity.CampClockInActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampDiscussActivity;
import com.ks.kaishustory.coursepage.ui.activity.HomeWorkSummaryActivity;
import com.ks.kaishustory.coursepage.widgets.TrainingCampItemView;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ToastUtil;

public class TrainingCampAdapter extends BaseMultiItemQuickAdapter<CampSummaryBean.CampSummaryItem, BaseViewHolder> {
    /**
     * These four fields are overwritten on every bind, so they hold the tiles of the most recently
     * bound row. Each listener uses the item captured for its own row instead.
     */
    private TrainingCampItemView mLayoutDiscuss;
    private TrainingCampItemView mLayoutCheckin;
    private TrainingCampItemView mLayoutHomework;
    private TrainingCampItemView mLayoutQuestion;
    private final int mUserRole;
    private final int DISABLE_ITEM = -1;
    private String mProductId;

    public TrainingCampAdapter(int userRole){
        // Starts with no data; rows are supplied later through the base adapter's data methods.
        super(null);
        this.mUserRole = userRole;
        // 10000 is the only view type registered, and convert draws nothing for any other type.
        addItemType(10000,R.layout.adapter_trainingcamp);
    }

    @Override
    protected void convert(BaseViewHolder helper, CampSummaryBean.CampSummaryItem item, int position) {
        if(10000 == helper.getItemViewType()){
            helper.setText(R.id.tv_periods,mContext.getString(R.string.trainingcamp_periods,item.stage));
            // classStartTime is formatted as month and day; the check-in bean below builds the
            // same text.
            String startTime = DateTimeUtil.getDateStringByPattern(item.classStartTime, "MM月dd日");
            helper.setText(R.id.tv_date,mContext.getString(R.string.trainingcamp_start_time,startTime));
            mLayoutDiscuss = helper.getView(R.id.layout_discuss);
            mLayoutCheckin = helper.getView(R.id.layout_checkin);
            mLayoutHomework = helper.getView(R.id.layout_homework);
            mLayoutQuestion = helper.getView(R.id.layout_question);

            // Discussion and check-in tiles are hidden first because row views are recycled. They
            // reappear only when their counts are positive, while the homework and question tiles
            // are always shown, even with a zero count.
            mLayoutDiscuss.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLayoutDiscuss, View.GONE);
            mLayoutCheckin.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLayoutCheckin, View.GONE);
            if(mLayoutDiscuss != null && item.discussCount > 0){
                mLayoutDiscuss.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mLayoutDiscuss, View.VISIBLE);
                mLayoutDiscuss.setContentNumber(item.discussCount).refreshLayout();
                mLayoutDiscuss.setTag(item);
                mLayoutDiscuss.setOnClickListener( v -> {
                    VdsAgent.lambdaOnClick(v);
                    if(item.discussCount > 0){
                        MyCouseDeatailData.DiscussionInfoBean bean = new MyCouseDeatailData.DiscussionInfoBean();
                        // Camp and stage ids are narrowed with an int cast for the discussion
                        // bean.
                        bean.setCampId((int) item.campId);
                        bean.setStageId((int) item.id);
                        // mProductId is read at tap time, so a later setProductId also affects
                        // rows already bound.
                        bean.setProductId(mProductId);
                        // Logs the discussion tap with product id, stage id and camp id, in that
                        // order.
                        AnalysisBehaviorPointRecoder.teacher_common_event("talk_click", mProductId, String.valueOf(item.id), String.valueOf(item.campId));
                        CampDiscussActivity.startActivity(mContext, bean);
                    }else{
                       ToastUtil.showMessage("暂无讨论");
                    }
                });
            }

            if(mLayoutCheckin != null && item.signCount > 0){
                mLayoutCheckin.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mLayoutCheckin, View.VISIBLE);
                if(item.signCount == DISABLE_ITEM){
                    mLayoutCheckin.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mLayoutCheckin, View.GONE);
                }else{
                    mLayoutCheckin.setContentNumber(item.signCount).refreshLayout();
                    mLayoutCheckin.setTag(item);
                    mLayoutCheckin.setOnClickListener( v -> {
                        VdsAgent.lambdaOnClick(v);
                        if(item.signCount > 0){
                            MyCouseDeatailData.SignInfoBean bean = new MyCouseDeatailData.SignInfoBean();
                            bean.setCampId((int) item.campId);
                            // The check-in screen receives the same month-day text that the row
                            // displays.
                            bean.setDate(DateTimeUtil.getDateStringByPattern(item.classStartTime,"MM月dd日"));
                            bean.setStageId((int) item.id);
                            AnalysisBehaviorPointRecoder.teacher_common_event("punch_click", mProductId, String.valueOf(item.id), String.valueOf(item.campId));
                            CampClockInActivity.startActivity(mContext, bean);
                        }else{
                            ToastUtil.showMessage("暂无打卡");
                        }
                    });
                }
            }

            if(mLayoutHomework != null){
                // Shows taskCount even when it is zero; a tap with no tasks only shows a toast.
                mLayoutHomework.setContentNumber(item.taskCount).refreshLayout();
                mLayoutHomework.setTag(item);
                mLayoutHomework.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    if(item.taskCount > 0) {
                        AnalysisBehaviorPointRecoder.teacher_common_event("work_click", mProductId, String.valueOf(item.id), String.valueOf(item.campId));
                        // The trailing 0 selects homework; the question tile passes 1 to the same
                        // activity with otherwise identical arguments.
                        HomeWorkSummaryActivity.startActivity(mContext, item.campId, item.id, item.stage, mUserRole, item.classStartTime,0, mProductId);
                    }else{
                        ToastUtil.showMessage("暂无作业");
                    }
                });
            }

            if(mLayoutQuestion != null){
                // Shows questionCount; as with homework, a tap with a zero count only shows a
                // toast.
                mLayoutQuestion.setContentNumber(item.questionCount).refreshLayout();
                mLayoutQuestion.setTag(item);
                mLayoutQuestion.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    if(item.questionCount > 0) {
                        AnalysisBehaviorPointRecoder.teacher_common_event("work_click", mProductId, String.valueOf(item.id), String.valueOf(item.campId));
                        HomeWorkSummaryActivity.startActivity(mContext, item.campId, item.id, item.stage, mUserRole, item.classStartTime,1, mProductId);
                    }else{
                        ToastUtil.showMessage("暂无提问");
                    }
                });
            }
        }
    }

    /**
     * Only stores the id and requests no redraw; the value is read when a tile is tapped.
     */
    public void setProductId(String productId) {
        this.mProductId = productId;
    }
}
