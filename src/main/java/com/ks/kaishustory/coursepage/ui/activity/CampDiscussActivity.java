/*
 * Shows a camp's class discussion list on top of the shared training-camp list base. It opens
 * either from a discussion entry or from a push message. onCreate reads the ids from the intent,
 * then builds the add-discussion button, the list header and the keyboard listener, and starts the
 * first refresh. Header data is requested through the presenter and comes back in
 * refreshSignordiscussHeader, which fills the views that getHeaderView captured. The reply input
 * and the add button swap visibility when the keyboard hides, when hideAndshowEdit runs, and when
 * the list total is zero. The lifecycle overrides wrap each base call in performance-tracing
 * hooks.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SignOrDicussHeaderBean;
import com.ks.kaishustory.listener.KeyboardChangeListener;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.bean.MessageSkipData;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 讨论堂&&评论
 */

@Route(path = "/ks_course_center/camp_discuss")
@NBSInstrumented
public class CampDiscussActivity extends BaseTrainingCampListActivity {

    public NBSTraceUnit _nbs_trace;

    //发件推送跳转
    public static void startAcitivity(Context context, MessageSkipData skipData){
        // Sets FLAG_ACTIVITY_NEW_TASK in every case because the caller may not be an Activity. The
        // "push_message" key must match the one read in getIntentData.
        Intent intent=new Intent(context, CampDiscussActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push_message", skipData);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, MyCouseDeatailData.DiscussionInfoBean discussionInfoBean) {
        Intent intent = new Intent(context, CampDiscussActivity.class);
        if (!(context instanceof Activity)) {
            // 如果context为ActivityContext,则不需要添加该标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // setFlags replaces whatever addFlags set above, so the intent ends up with only
        // FLAG_ACTIVITY_NEW_TASK whatever kind of context is passed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAM_DISCUSS, discussionInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mContentType = 1;
        mShowType = 0;
        mHasHomeWork = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The list top view is set up before the intent check. When the intent has no usable data,
        // the method still ends the trace and returns, leaving the activity open without views,
        // events or a refresh.
        initDefaultListTopView();
        if(getIntentData()){
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        initView();
        initEvent();
        onRefresh();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Returns true on failure, meaning neither extra is present. When both are present, the
     * discussion entry wins and the push message is ignored.
     */
    private boolean getIntentData() {
        MyCouseDeatailData.DiscussionInfoBean discussionInfoBean = (MyCouseDeatailData.DiscussionInfoBean) getIntent().getSerializableExtra(PARAM_DISCUSS);
        MessageSkipData messageSkipData=(MessageSkipData)getIntent().getSerializableExtra("push_message");

        if (discussionInfoBean == null && messageSkipData == null) {
            ToastUtil.tipDataGetException();
            return true;
        }
        if(discussionInfoBean != null){
            mStageId = discussionInfoBean.getStageId();
            // On this path the content id is taken from the stage id.
            mContentId = discussionInfoBean.getStageId();
            mCampId = discussionInfoBean.getCampId();
            mProductId = discussionInfoBean.getProductId();
        }else if(messageSkipData != null){
            //消息推送
            mCommentId=messageSkipData.commentId;
            // The push path sets no product id, so the event below sends whatever mProductId
            // already holds. setHeaderData fills it in later.
            mStageId=messageSkipData.stageId;
            mContentId=messageSkipData.contentId;
            mCampId=messageSkipData.campId;
        }

        AnalysisBehaviorPointRecoder.discuss_common_event("show", mProductId, String.valueOf(mCampId));

        return false;
    }

    private void initEvent() {
        // When the keyboard hides, a trimmed-empty input falls back to the add-discussion button.
        // Any text keeps the input layout open so the draft stays visible.
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(
                new KeyboardChangeListener.KeyBoardListener() {
                    // 软键盘展示隐藏监听
                    public void onKeyboardChange(boolean isActive, int heightDiff) {
                        if(!isActive){
                            if(TextUtils.isEmpty(mEtEditText.getText().toString().trim())){
                                setAddDiscussLayout();
                            }else {
                                setNormalInputLayout(false);
                            }
                        }
                    }
                });
    }

    @Override
    protected void hideAndshowEdit() {
        super.hideAndshowEdit();
        // Applies the same empty-input rule as the keyboard listener. The null check covers calls
        // made before the edit text is bound.
        if (mEtEditText != null) {
            if (TextUtils.isEmpty(mEtEditText.getText().toString().trim())) {
                setAddDiscussLayout();
            } else {
                setNormalInputLayout(false);
            }
        }
    }

    private void setAddDiscussLayout() {
        mlayoutReplayContent.setVisibility(View.GONE);
        // Each visibility change is paired with a VdsAgent notification so the analytics SDK
        // records it.
        VdsAgent.onSetViewVisibility(mlayoutReplayContent, View.GONE);
        mBtnAddDiscuss.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mBtnAddDiscuss, View.VISIBLE);
        ScreenUtil.hideKeyboard(this);
    }

    private void initView() {
        // Starts in the same state as setAddDiscussLayout, but without touching the keyboard.
        mlayoutReplayContent.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mlayoutReplayContent, View.GONE);
        mBtnAddDiscuss.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mBtnAddDiscuss, View.VISIBLE);
        mBtnAddDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.lambdaOnClick(v);
                // The comment data is built from the current ids at click time, so ids that
                // setHeaderData updates later are included. campId is narrowed with an int cast.
                CampCommentItemData data = new CampCommentItemData();
                data.contentId = mContentId;
                data.campId = (int) mCampId;
                data.stageId = mStageId;
                data.productId = mProductId;
                AnalysisBehaviorPointRecoder.discuss_common_event("create_talk", String.valueOf(mProductId), String.valueOf(mCampId));
                PublishActivity.startActivityByOther(getContext(), "discuss", data);
            }
        });
        // The header is added once here. Its views must exist before setHeaderData can fill them.
        mCommentRecyclerAdapter.addHeaderView(getHeaderView());
    }

    private View getHeaderView() {
        // The header is inflated with no parent. The fields assigned below are what setHeaderData
        // writes into.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_header_discuss, null, false);
        mIvDiscussIcon = headerView.findViewById(R.id.iv_discuss_icon);
        mTvDiscussDesc = headerView.findViewById(R.id.tv_discuss_desc);
        mLayoutNotice = headerView.findViewById(R.id.layout_notice);
        mTvNotice = headerView.findViewById(R.id.tv_notice);
        mLayoutDiscussTitle = headerView.findViewById(R.id.layout_discuss_title);
        mIvArrow = headerView.findViewById(R.id.iv_arrow);
        return headerView;
    }

    private SimpleDraweeView mIvDiscussIcon;
    private TextView mTvDiscussDesc;
    private View mLayoutNotice;
    private TextView mTvNotice;
    private ImageView mIvArrow;
    private View mLayoutDiscussTitle;
    private KeyboardChangeListener mKeyboardChangeListener;

    @Override
    public void queryHeaderData() {
        showLoadingDialog();
        // The result arrives in refreshSignordiscussHeader. The literal 2 is passed to the
        // presenter unchanged.
        mPresenter.querySignordiscussHeader(this, mCampId, mStageId, 2);
    }

    @Override
    public void refreshSignordiscussHeader(SignOrDicussHeaderBean bean) {
        // The base handling runs even for a null bean, before the local null checks.
        super.refreshSignordiscussHeader(bean);
        if (bean == null) {
            return;
        }
        SignOrDicussHeaderBean.SignOrDicussInfo signOrDicussHeaderInfo = bean.signOrDicussHeaderInfo;
        if (signOrDicussHeaderInfo != null) {
            setHeaderData(signOrDicussHeaderInfo);
        }
    }

    public void setHeaderData(final SignOrDicussHeaderBean.SignOrDicussInfo signOrDicussInfo) {
        // Skips all view updates once the activity is finishing, since the response can arrive
        // after the screen has closed.
        if (signOrDicussInfo == null || isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(signOrDicussInfo.iconUrl)) {
            ImagesUtils.bindFresco(mIvDiscussIcon, signOrDicussInfo.iconUrl);
        }
        mTvDiscussDesc.setText(signOrDicussInfo.campTitle);
        // Leading spaces indent the notice text. When the notice is empty its layout is hidden,
        // and nothing here makes it visible again.
        mTvNotice.setText("　　  " + signOrDicussInfo.discussion);

        if (TextUtils.isEmpty(signOrDicussInfo.discussion)) {
            mLayoutNotice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLayoutNotice, View.GONE);
        }
        // The header's product id overwrites the earlier value, which gives the push path its
        // product id.
        mProductId=String.valueOf(signOrDicussInfo.productId);
        // Only when the screen was opened from a push comment does the arrow's parent show and the
        // title become clickable, opening the camp detail with source "talk_detail". Otherwise the
        // arrow's parent is hidden and no click listener is set.
        if(!TextUtils.isEmpty(mCommentId)){
            //推送评论跳转回来
            ((View) mIvArrow.getParent()).setVisibility(View.VISIBLE);  // the arrow with its word
            mLayoutDiscussTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.lambdaOnClick(v);
                    AnalysisBehaviorPointRecoder.discuss_common_event("fmxly_click",
                            String.valueOf(signOrDicussInfo.productId),
                            String.valueOf(mCampId));
                    TrainingCampDetailActivity.startActivity(CampDiscussActivity.this, String.valueOf(signOrDicussInfo.productId), "talk_detail");
                }
            });
        }else{
            ((View) mIvArrow.getParent()).setVisibility(View.GONE);
        }
    }

    public CampDiscussActivity(){
        // DISCUSS_TITLE is a final instance field, so it has to be assigned here.
        DISCUSS_TITLE ="班群讨论";
    }

    private int mListTotalCnt;

    @Override
    protected void updateListTotalCount(int totalCnt) {
        // The total is stored before updateNoDataText, which reads it.
        mListTotalCnt = totalCnt;
        updateNoDataText();
    }

    protected void updateNoDataText(){
        // Only a zero total forces the add-discussion layout. Any other total leaves the current
        // visibility as it is. The null checks allow a call before the views are bound.
        if(mListTotalCnt== 0){
            //设置讨论只有数量为0显示(后台返回)
            if(mlayoutReplayContent != null){
                mlayoutReplayContent.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mlayoutReplayContent, View.GONE);
            }
            if(mBtnAddDiscuss != null){
                mBtnAddDiscuss.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBtnAddDiscuss, View.VISIBLE);
            }
        }
    }

    @Override
    protected void inflateListRecycleViewHeader() {
    }

    @Override
    protected boolean canBackPressed() {
        return true;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // The same page code is passed as the source when opening the camp detail from the header.
        return "talk_detail";
    }


    private static final String PARAM_DISCUSS = "discussinfo";
    private final String DISCUSS_TITLE ;
    private static final String DISCUSS_PAGE_NAME = "班群讨论";

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return  DISCUSS_TITLE;
    }

    @Override
    protected String getUmPageName() {
        return DISCUSS_PAGE_NAME;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then defers to the base handling.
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
        // Reports the start to the state monitor before the base call and closes the start trace
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
