/*
 * Shows a homework header above a training-camp comment list: the task title, a description that
 * collapses to three lines, a submit button whose label and style follow the submission status,
 * and a remaining-time countdown. initView chooses the show type before the base setup runs.
 * initData then creates the tick handler, fills the header from mCourseDetail and asks the
 * presenter for the first page of comments. Each countdown tick lowers mTaskDiffValue and posts
 * the next tick. Event bus subscribers update the status after a submit or delete, and reload the
 * list when the "only me" filter changes. onPause stops the ticking.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AddHomeworkBean;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.event.CommitSuccessEvent;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.video.CustomManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作业列表，头部显示作业内容、提交状态和剩余时间
 */
@NBSInstrumented
public class HomeworkListFragment extends BaseTrainingCampListFragment implements View.OnClickListener {

    private View mHeader;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvFold;
    private TextView mTvUnFold;
    private TextView mTvCountDownTime;
    private View mLayoutTime;
    private TextView mTvTimeTitle;
    private TextView mBtnSumbit;

    /**
     * elipseString is the three-line cut with a gradient on its final character, and
     * notElipseString is the full text; both are built only when the description wraps past three
     * lines, and the tap handlers swap between them.
     */
    private SpannableString elipseString;
    private SpannableString notElipseString;

    /**
     * Lowered by one on each tick, and ticks are posted 1000 ms apart, so each unit shows as one
     * second of countdown.
     */
    private int mTaskDiffValue; //作业剩余时间
    private int mSubmitStatus;   //提交状态 -1(结束不允许提交) 0（待学习） 1（已提交） 2（迟交） 3（待重学）

    /**
     * handleMessage never reads the message code, so any message posted to mHandler triggers a
     * tick.
     */
    private final int TIME_HANDLER = 1;
    private Handler mHandler = null;

    @Override
    protected void initView(View view) {
        initPresenter();
        // A non-zero user type starts the list in show type 4 and otherwise in 0; the "only me"
        // event later switches between 3 and 4.
        if (null != mCourseDetail && mCourseDetail.userType != 0 ){
            mShowType = 4;
        }else {
            mShowType = 0;
        }

        mContentType = 3; //点评类型
        super.initView(view);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must come before setHeaderData, because calculatorRemainingTime posts the next tick only
        // when mHandler is non-null; without it the countdown would draw once and stop.
        initHandler();
        setHeaderData();
        onLoadData(false);
    }

    private void initHandler() {
        // Each tick calls calculatorRemainingTime, which posts the next message, so the handler
        // keeps itself running until the value reaches zero or onPause clears it.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                calculatorRemainingTime();
            }
        };
    }

    @Override
    protected View createHeaderView(){
        // Inflated only on the first call; later calls return the same view, so the views are
        // looked up and the listener is attached just once.
        if (mHeader == null){
            mHeader = View.inflate(getActivity(), R.layout.view_homework_header, null);
            mTvTitle = mHeader.findViewById(R.id.tv_title);
            mTvDesc = mHeader.findViewById(R.id.tv_special_describe);
            mTvFold = mHeader.findViewById(R.id.tv_special_header_unfold);
            mTvUnFold = mHeader.findViewById(R.id.tv_special_header_fold);
            mBtnSumbit = mHeader.findViewById(R.id.btn_submit_homework);
            mTvCountDownTime = mHeader.findViewById(R.id.tv_count_down_time);
            mLayoutTime = mHeader.findViewById(R.id.layout_time);
            mTvTimeTitle = mHeader.findViewById(R.id.tv_time_title);
            mBtnSumbit.setOnClickListener(this);
        }

        return mHeader;
    }

    private void setHeaderData() {
        if (mCourseDetail != null){
            mSubmitStatus = mCourseDetail.isSubmitTask;
            mTaskDiffValue = mCourseDetail.taskEndTime;
            // Resets the button to the yellow style first; refreshSubmitStatus then overrides it
            // for the ended and submitted states.
            mBtnSumbit.setTextColor(getResources().getColor(R.color.white));
            mBtnSumbit.setBackgroundResource(R.drawable.empty_yellow_button_bg);
            mLayoutTime.setVisibility(View.VISIBLE);
            refreshSubmitStatus();
            mTvTitle.setText("作业：" + (mCourseDetail.taskTitle == null ? "" : mCourseDetail.taskTitle));
            // The selected state marks the collapsed form: a tap while collapsed shows the full
            // text and swaps the two fold indicators, and a tap while expanded collapses it again.
            mTvDesc.setOnClickListener(v -> {
                if (v.isSelected() ) {
                    mTvDesc.setText(notElipseString);
                    mTvDesc.setSelected(false);
                    mTvUnFold.setVisibility(View.VISIBLE);
                    mTvFold.setVisibility(View.GONE);
                } else {
                    mTvDesc.setText(elipseString);
                    mTvDesc.setSelected(true);
                    mTvUnFold.setVisibility(View.GONE);
                    mTvFold.setVisibility(View.VISIBLE);
                }
            });

            // An empty or null description is never measured, so both spannables stay null and
            // only the title is shown.
            if (mCourseDetail.taskContent != null && mCourseDetail.taskContent.length() > 0){
                getLastIndexForLimit(mTvDesc,3,mCourseDetail.taskContent);
            }
            mTvFold.setOnClickListener(v -> {
                mTvDesc.setText(notElipseString);
                mTvDesc.setSelected(false);
                mTvUnFold.setVisibility(View.VISIBLE);
                mTvFold.setVisibility(View.GONE);
            });

            mTvUnFold.setOnClickListener(v -> {
                mTvDesc.setText(elipseString);
                mTvDesc.setSelected(true);
                mTvUnFold.setVisibility(View.GONE);
                mTvFold.setVisibility(View.VISIBLE);
            });
        }
    }

    private void refreshSubmitStatus() {
        // Hides the time row for negative time, but the switch can show it again: status 2 does so
        // directly, and statuses 0 and 1 reach the zero branch of calculatorRemainingTime, which
        // makes it visible with the practice prompt.
        if (mTaskDiffValue < 0){
            mLayoutTime.setVisibility(View.GONE);
        }
        switch (mSubmitStatus){
            case -1: //作业已结束
                mBtnSumbit.setText("课程已结课");
                mBtnSumbit.setBackgroundResource(R.drawable.empty_gray_button_bg);
                mBtnSumbit.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                mLayoutTime.setVisibility(View.GONE);
                break;
            case 0: //待学习 可提交
                mBtnSumbit.setText("提交作业");
                // Statuses 0 and 1 keep the countdown running; statuses 2 and 3 set their own time
                // row and never start ticking.
                calculatorRemainingTime();
                break;
            case 1:  //已提交 不可使用
                mBtnSumbit.setText("已交作业");
                mBtnSumbit.setBackgroundResource(R.drawable.empty_yellow_ffd596_button_bg);
                calculatorRemainingTime();
                break;
            case 2:   //迟交 可补交
                mBtnSumbit.setText("补交作业");
                mLayoutTime.setVisibility(View.VISIBLE);
                mTvTimeTitle.setText("时间已到期，请尽快补交作业");
                mTvCountDownTime.setText("");
                break;
            case 3:  //重学 可重提交
                mBtnSumbit.setText("重新提交");
                mLayoutTime.setVisibility(View.GONE);
                mBtnSumbit.setBackgroundResource(R.drawable.empty_yellow_button_bg);
                break;
        }
    }

    /**
     * 计算剩余时间
     */
    private void calculatorRemainingTime() {
        // Trace from 3: the ticks display 2, then 1, then 0, each posting another tick; the next
        // tick finds 0 and takes the else branch. When mCourseDetail is null and the value is
        // positive, neither branch runs.
        if (null != mCourseDetail && mTaskDiffValue > 0){
            mTaskDiffValue--;
            String remainTime = DateTimeUtil.formatRemainingTimeByTimestamp(mTaskDiffValue);
            mTvCountDownTime.setText(remainTime);
            if (null != mHandler){
                mHandler.sendEmptyMessageDelayed(TIME_HANDLER,1000);
            }
        }else if (mTaskDiffValue <= 0){
            mLayoutTime.setVisibility(View.VISIBLE);
            mTvTimeTitle.setText("快去练习吧，老师会尽快点评");
            mTvCountDownTime.setVisibility(View.GONE);
            // Drops any tick still queued, so the loop ends here.
            if (null != mHandler) mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 判断需要显示的简介
     */
    private void getLastIndexForLimit(TextView tv, int limit, String content){
        // Measures with the TextView's own paint across the screen width minus 40dp, so the line
        // breaks are estimated without waiting for the view to be laid out.
        TextPaint paint=tv.getPaint();
        DisplayMetrics metrics=getResources().getDisplayMetrics();
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,getResources().getDisplayMetrics());
        int contentWidth = (int) (metrics.widthPixels - padding);

        // No extra spacing and no font padding; only the number of wrapped lines and their offsets
        // are used.
        StaticLayout layout = new StaticLayout(content, paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int lineCount = layout.getLineCount();
        if (lineCount > limit){
            notElipseString = new SpannableString(content);
            // getLineStart(3) is the offset where the fourth line begins. For example, at offset
            // 60, if char 59 or 58 is one of the listed punctuation marks, the text keeps 57
            // chars, otherwise 58.
            int lineEnd = layout.getLineStart(limit);
            char lastIndex = content.charAt(lineEnd - 1);
            char nextIndex = content.charAt(lineEnd - 2);
            String stringText;
            if (isSymbol(String.valueOf(lastIndex)) || isSymbol(String.valueOf(nextIndex))){
                stringText = "" + content.substring(0 ,lineEnd - 3) ;
            }else {
                stringText = "" + content.substring(0,lineEnd - 2) ;
            }
            elipseString = new SpannableString(stringText);
            GradientSpan span=new GradientSpan();
            // The gradient covers only the last kept character, which fades the cut edge.
            elipseString.setSpan(span,stringText.length() - 1 , stringText.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(elipseString);
            tv.setSelected(true);
            // Shows mTvFold, which the toggle handlers pair with the collapsed state.
            mTvFold.setVisibility(View.VISIBLE);
        }else {
            // Text that fits in three lines is shown whole, and the tap listener is removed so
            // taps do nothing.
            tv.setText(content);
            tv.setOnClickListener(null);
        }
    }

    /**
     * 判断文字是否为标点符号
     */
    private boolean isSymbol(String editable) {
        try{
            // matches() needs the whole string to be a single listed mark, so it is only used on
            // one-character strings.
            Pattern p= Pattern.compile("[。；，：“”（）、？《》]");
            return p.matcher(editable).matches();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An inner class whose colors are read through the fragment's getResources when it is created,
     * so it is built only while the fragment is attached.
     */
    public class GradientSpan extends CharacterStyle implements UpdateAppearance {
        private int[] colors = new int[] {
            getResources().getColor(R.color.color_eee),
             getResources().getColor(R.color.d3d3d3),
             getResources().getColor(R.color.b6b6b6),
             getResources().getColor(R.color.c939393)
        };
        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setStyle(Paint.Style.FILL);
            // The gradient runs down from y=0 over four text heights and mirrors beyond that;
            // rotating its local matrix by 90 degrees turns it to run along the x axis.
            LinearGradient  linearGradient = new LinearGradient(0,0,0, textPaint.getTextSize() * colors.length ,
                    colors, null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            linearGradient.setLocalMatrix(matrix);
            textPaint.setShader(linearGradient);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only statuses 0, 2 and 3 open the publish screen; for ended (-1) or already submitted
        // (1), a tap does nothing.
        if (v.getId() == R.id.btn_submit_homework) {
            if (mSubmitStatus == 0
                            || mSubmitStatus == 2
                            || mSubmitStatus == 3){
                if (null != mCourseDetail){
                    CampCommentItemData campCommentItemData = new CampCommentItemData();
                    campCommentItemData.contentId = mCourseDetail.courseId;
                    campCommentItemData.taskContent = mCourseDetail.taskContent;
                    campCommentItemData.stageId = mCourseDetail.stageId;
                    campCommentItemData.campId = mCourseDetail.campId;
                    campCommentItemData.contentName = mCourseDetail.storyName;
                    campCommentItemData.productId = String.valueOf(mProductId);
                    // Pauses all players before opening the publish screen.
                    CustomManager.onPauseAll();
                    // Only first submissions and late submissions record an event; resubmissions
                    // (status 3) record none.
                    if (mSubmitStatus == 0){
                        AnalysisBehaviorPointRecoder.course_commen_event("publish_work", String.valueOf(mProductId),String.valueOf(mCourseDetail.courseId),String.valueOf(mCourseDetail.campId));

                    }else if (mSubmitStatus == 2){
                        AnalysisBehaviorPointRecoder.course_commen_event("make_upwork", String.valueOf(mProductId),String.valueOf(mCourseDetail.courseId),String.valueOf(mCourseDetail.campId));

                    }
                    PublishActivity.startActivityByOther(getContext(),  "commit_work", campCommentItemData);
                }
            }

        }
    }

    @Override
    public void onLoadData(boolean fromCache) {
        // A cached reload is skipped when the adapter already holds rows.
        if (fromCache && mCommentRecyclerAdapter != null && mCommentRecyclerAdapter.getData() != null &&
                mCommentRecyclerAdapter.getData().size() > 0){
            return;
        }

        if (mPresenter != null){
            if (getActivity() != null){
                // The literal 3 is the homework content type, the same value as mContentType.
                mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 3, mShowType, mCommentId, mCampId, mStageId);
            }

        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (mPresenter != null){
            if (getActivity() != null){
                // The page is raised before the request is sent.
                mPageNo ++;
                mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 3, mShowType, mCommentId, mCampId, mStageId);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshEvent(CommitSuccessEvent event) {

        // Only homework submissions are handled. The reload is delayed 1200 ms and posted on
        // mTvTitle, so it is skipped if the header was never built. The status is set to submitted
        // locally instead of being fetched again.
        if (null != event && event.contentType == 3){
            if (null != mTvTitle){
                mTvTitle.postDelayed(() -> {
                    mPageNo = 1;
                    onLoadData(false);
                },1200);
            }
            showRewardStarDialog(event.responseStr);
            mSubmitStatus = 1;
            refreshSubmitStatus();
        }
    }

    /**
     * 完成任务有奖励弹框
     *
     */
    @Override
    protected void showRewardStarDialog(String responseStr) {
        // The dialog appears only for a non-empty response whose parsed comment carries a positive
        // star count.
        if (!TextUtils.isEmpty(responseStr) && mContentType == 3){
            AddHomeworkBean addHomeworkBean = AddHomeworkBean.parse(responseStr);
            if (null != addHomeworkBean && null != addHomeworkBean.getCampComment() && addHomeworkBean.getCampComment().star > 0){
                CampCommentItemData commentItemData = addHomeworkBean.getCampComment();
                DialogFactory.showRewardStarDialog(getActivity(),commentItemData.star,commentItemData.starDesc,null,null,null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CampClickOnlyMeEvent event) {
        if (mPresenter != null && event != null && mContentType == event.mContentType && getActivity() != null) {
            mPageNo = 1;
            // Restarts at page 1: selected shows type 3 and unselected shows type 4, replacing the
            // initial 0 or 4.
            mShowType = event.isSelected ? 3 : 4;
            if (getActivity() != null){
                mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 3, mShowType, mCommentId, mCampId, mStageId);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCommentEvent event) {
        if (null != event && mContentType == 3){
            // A course that has ended stays at -1; any other deletion turns the button into
            // "resubmit".
            if (null != mCourseDetail && mCourseDetail.isSubmitTask == -1){
                return;
            }
            mSubmitStatus = 3;
            refreshSubmitStatus();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clears queued ticks and nulls the handler, so calculatorRemainingTime's null checks stop
        // rescheduling; a new handler is created only in initData.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
