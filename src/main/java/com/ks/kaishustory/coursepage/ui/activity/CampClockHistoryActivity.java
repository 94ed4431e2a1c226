/*
 * Lists clock-in comments for a training camp stage, opened from a MessageSkipData carried under
 * "push_message". setContentViewBefore sets the initial show and content types; onCreate then
 * copies the comment, camp, stage and content ids from the message, or shows a toast and loads
 * nothing when it is missing. Otherwise it requests the list, adds a header view to the comment
 * adapter, and queryHeaderData fetches header data whose callback fills the camp icon and title
 * and sets the clock-in button from signStatus. An only-me event toggles mShowType between 0 and 1
 * and queries the list again.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SignOrDicussHeaderBean;
import com.ks.kaishustory.coursepage.widgets.TrainingCampTitleLayout;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaistory.providercenter.bean.MessageSkipData;
import com.ks.ksutils.DpUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * 打卡评论列表 activity
 */
@Route(path = "/ks_course_center/camp_clock_history")
@NBSInstrumented
public class CampClockHistoryActivity extends BaseTrainingCampListActivity{

    public NBSTraceUnit _nbs_trace;
    private final String CLOCK_HISOTY_TITLE = "打卡记录";
    private View mLayoutStoryTitle;
    private TranslateDraweeView mIvCampIcon;
    private TextView mTvCampDesc;
    private TrainingCampTitleLayout mLayoutTitle;
    private TextView mTvClockInText;
    private MessageSkipData mMessageData;
    private SignOrDicussHeaderBean.SignOrDicussInfo  mHeaderData;


    public static void startActivity(Context context, MessageSkipData data){
        Intent intent = new Intent(context, CampClockHistoryActivity.class);
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("push_message", data);
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mShowType = 0;          // 初始展示类型全部
        mContentType = 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initDefaultListTopView();
        // getIntentData returns true on failure; the activity then stays open with no data, and
        // the create-end hook still runs before returning.
        if (getIntentData()) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // The list request is issued before the header view is attached to the adapter.
        onRefresh();
        inflateListRecycleViewHeader();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     *根据跳转数据获取 :
     *          评论id commentId
     *          营期id campId mCampId
     *          期数id stageId mStageId
     *          段落id contentId mContentId
     */
    private boolean getIntentData() {
        // Returns true to signal that the message is missing, and false once the four ids have
        // been copied into the inherited fields.
        mMessageData = (MessageSkipData) getIntent().getSerializableExtra("push_message");
        if (mMessageData == null) {
            ToastUtil.tipDataGetException();
            return true;
        }
        mCommentId = mMessageData.commentId;
        mCampId = mMessageData.campId;
        mStageId = mMessageData.stageId;
        mContentId = mMessageData.contentId;
        return false;
    }


    @Override
    protected void queryHeaderData() {
        queryClockinHistoryHeader();
    }

    @Override
    protected String getTitleName() {
        return CLOCK_HISOTY_TITLE;
    }

    @Override
    protected String getUmPageName() {
        return CLOCK_HISOTY_TITLE;
    }

    @Subscribe
    public void onClickOnlyMeEvent(CampClickOnlyMeEvent event) {
        if(event == null){
            return;
        }
        Log.d("OnCLick", "onClick:  just look at myself");
        // 1 when the toggle is selected, otherwise back to 0, the "all" value set in
        // setContentViewBefore.
        mShowType = event.isSelected ? 1 : 0;
        // mProductId is only filled once header data arrives, so an event before that reports the
        // earlier value.
        AnalysisBehaviorPointRecoder.clockin_push_common_event("mine_only",mProductId, String.valueOf(mCampId));
        queryListData();
    }


    @Override
    protected void inflateListRecycleViewHeader() {
        // Adds a fresh header each call; onCreate calls this once.
        mCommentRecyclerAdapter.addHeaderView(getHeaderView());
    }


    private View getHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_clock_history_header, null);
        mIvCampIcon = headerView.findViewById(R.id.iv_discuss_icon);
        mTvCampDesc = headerView.findViewById(R.id.tv_discuss_desc);
        mLayoutStoryTitle = headerView.findViewById(R.id.layout_story_title);
        mLayoutTitle = headerView.findViewById(R.id.layout_commmon_header);
        mLayoutTitle.setTitleStr(getString(R.string.trainingcamp_today_clockin_title));
        mTvClockInText = headerView.findViewById(R.id.tv_today_clockin_text);
        return headerView;
    }

    public void queryClockinHistoryHeader() {
        showLoadingDialog();
        mPresenter.querySignordiscussHeader(this, mCampId,mStageId, 1);
    }

    @Override
    public void refreshSignordiscussHeader(SignOrDicussHeaderBean signOrDicussHeaderBean) {
        // The base handling runs first, even when the bean is null.
        super.refreshSignordiscussHeader(signOrDicussHeaderBean);
        if(signOrDicussHeaderBean == null){
            return;
        }
        if (signOrDicussHeaderBean.signOrDicussHeaderInfo != null) {
            setHeaderData(signOrDicussHeaderBean.signOrDicussHeaderInfo);
        }
    }

    public void setHeaderData(SignOrDicussHeaderBean.SignOrDicussInfo headerData) {
        if(headerData == null){
            return;
        }
        // The product id from the header is stored for later analytics and for the clock-in and
        // title clicks.
        mProductId =String.valueOf(headerData.productId);
        // Counts as signed only for signStatus 2, the same value that shows the already-clocked-in
        // button.
        boolean hasSign = headerData.campSignConfVo!=null && headerData.campSignConfVo.signStatus==2;
        //上报
        AnalysisBehaviorPointRecoder.clockin_push_show(mProductId, String.valueOf(mCampId),hasSign);
        // Stored before initClockInTopView runs, which reads the sign open and close times from
        // it.
        this.mHeaderData = headerData;
        if (!TextUtils.isEmpty(mHeaderData.iconUrl)) {
            ImagesUtils.bindFresco(mIvCampIcon, mHeaderData.iconUrl);
        }
        mTvCampDesc.setText(headerData.campTitle);
        // The lambda captures this headerData, so the click opens the detail page for the product
        // of the latest header bound.
        mLayoutStoryTitle.setOnClickListener(v-> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.clockin_push_common_event("fmxly_click", String.valueOf(headerData.productId), String.valueOf(mCampId));
            TrainingCampDetailActivity.startActivity(this, String.valueOf(headerData.productId), "punch_detail");
        });

        if(headerData.campSignConfVo!=null){
            //打卡框
            initClockInTopView(headerData.campSignConfVo.signStatus,headerData.campTitle);
            mTvClockInText.setText(headerData.campSignConfVo.signDesc);
        }
    }


    private void initClockInTopView(int signStatus, String title) {
        // 0 shows the button with the sign open and close times, 1 makes it a 58×18 dp clock-in
        // button that opens the comment editor, 2 shows already-clocked-in and 3 shows finished;
        // cases 0 and 3 also force the button visible, and any other value leaves it unchanged.
        switch (signStatus) {
            case 0:
                mLayoutTitle.setClickButtonVisibility(View.VISIBLE);
                mLayoutTitle.switchBtnStatus(2);
                if(mHeaderData.campSignConfVo!=null){
                    mLayoutTitle.setButtonText(getString(R.string.trainingcamp_clock_duration_time, mHeaderData.campSignConfVo.signOpenTime, mHeaderData.campSignConfVo.signCloseTime));
                }
                break;
            case 1:
                mLayoutTitle.switchBtnStatus(1);
                mLayoutTitle.setButtonText(getString(R.string.trainingcamp_clockin));
                mLayoutTitle.setButtonSize(DpUtils.dp2px(58.0F),DpUtils.dp2px(18.0F));
                mLayoutTitle.setOnBtnClickListener(v-> {
                    VdsAgent.lambdaOnClick(v);
                    AnalysisBehaviorPointRecoder.clockin_push_common_event("punch",mProductId, String.valueOf(mCampId));
                    // Ids are converted when the button is clicked, so the values current at that
                    // time are used.
                    toAddComment(String.valueOf(mCommentId), String.valueOf(mContentId), title);
                });
                break;
            case 2:
                mLayoutTitle.switchBtnStatus(2);
                mLayoutTitle.setButtonText(getString(R.string.trainingcamp_already_clockin));
                break;
            case 3:
                mLayoutTitle.setClickButtonVisibility(View.VISIBLE);
                mLayoutTitle.switchBtnStatus(2);
                mLayoutTitle.setButtonText(getString(R.string.trainingcamp_finished));
                break;
        }

    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "punch_detail";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected boolean canBackPressed() {
        return true;
    }
}
