/*
 * Shows a training camp's clock-in history page: a header with the date, the clock-in count and a
 * button or stamp that depends on status, above a comment list run by the base list activity. It
 * starts from a sign-info bean in the intent, and getIntentData copies that bean's ids into
 * base-class fields. initContentView then builds the header, hooks the app-bar listener and calls
 * onRefresh. The base class calls queryHeaderData, and the presenter's reply reaches
 * refreshTodayClockInInfo, which redraws the header through initClockInTopView. A successful
 * clock-in marks the status done and opens a guide dialog, and an event-bus toggle reloads the
 * list with only the user's own entries.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ClockInHeaderBean;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.ksutils.DpUtils;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_course_center/camp_clock_in")
@NBSInstrumented
public class CampClockInActivity extends BaseTrainingCampListActivity {

    public NBSTraceUnit _nbs_trace;

    private ImageView mIvClockinImage;
    private TextView mBtnClockin;
    private TextView mTvDate;
    private TextView mTvMyClockinCount;
    private TranslateDraweeView mIvCampClockIn;


    /**
     * Sign info read from the intent for ids, times and guide type; its status is updated locally
     * after a successful clock-in.
     */
    private MyCouseDeatailData.SignInfoBean mSignInfoBean;

    /**
     * Throttles taps on the clock-in button, so a quick double tap opens the comment screen once.
     */
    private FastClickChecker mFastClickChecker;
    /**
     * Set to true when the app bar reports EXPANDED and to false when it reports COLLAPSED.
     */
    private boolean mIsExpand = false;

    /**
     * Stores the bean under the "SignInfoBean" key that getIntentData reads back. A non-Activity
     * context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK or Android refuses to
     * start the activity.
     */
    public static void startActivity(Context context, MyCouseDeatailData.SignInfoBean bean) {
        Intent intent = new Intent(context, CampClockInActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("SignInfoBean", bean);
        context.startActivity(intent);
    }

    /**
     * Runs before the layout is set, so the base class builds the list with content type 2, all
     * entries shown (show type 0, which the only-me event switches to 1) and no homework.
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mContentType = 2;
        mShowType = 0;
        mHasHomeWork = false;
    }

    private int mListTotalCnt;

    /**
     * Left empty because the header goes into the app bar layout in initAppBarLayout, not into the
     * list.
     */
    @Override
    protected void inflateListRecycleViewHeader() {

    }

    /**
     * Copied from the bean; when true, the first refresh waits one second.
     */
    private boolean isDelayPostData;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // getIntentData returns true on failure, so a missing bean or a zero id skips all header
        // and refresh setup after its toast.
        if (getIntentData()) {
            return;
        }
        initAppBarLayout();
        initEvent();
        // Without a handler the delay is dropped and the refresh runs at once.
        if (isDelayPostData && mHandler != null) {
            mHandler.postDelayed(() -> onRefresh(), 1000);
        } else {
            onRefresh();
        }
    }

    private boolean getIntentData() {
        mSignInfoBean = (MyCouseDeatailData.SignInfoBean) getIntent().getSerializableExtra("SignInfoBean");
        if (mSignInfoBean == null) {
            ToastUtil.tipDataGetException();
            return true;
        }
        // Concatenation turns the numeric product id into a string, e.g. 123 becomes "123".
        mProductId = mSignInfoBean.getProductId() + "";
        mStageId = mSignInfoBean.getStageId();
        // The content id is also the stage id; the header query and the comment screen both use
        // it.
        mContentId = mSignInfoBean.getStageId();
        mCampId = mSignInfoBean.getCampId();
        isDelayPostData = mSignInfoBean.isDelayToPostData();
        // A zero campId or stageId cannot be queried, so the page stops here, and the show event
        // is recorded only for valid data.
        if (mContentId == 0 || mCampId == 0) {
            ToastUtil.tipDataGetException();
            return true;
        }
        // The last argument tells analytics whether the user had already clocked in (status 2).
        AnalysisBehaviorPointRecoder.clockin_history_show(mProductId, String.valueOf(mCampId), mSignInfoBean.getSignStatus() == 2);
        return false;
    }

    private void initAppBarLayout() {
        // Inflated without a parent and appended to the base class's linear layout, so all header
        // views are looked up through iHeadView.
        View iHeadView = View.inflate(this, R.layout.item_basetrainingcamp_clockin_header, null);
        mLinearLayout.addView(iHeadView);

        mTvDate = iHeadView.findViewById(R.id.tv_date);
        mIvCampClockIn = iHeadView.findViewById(R.id.camp_clockin_top_iv);
        mBtnClockin = iHeadView.findViewById(R.id.btn_clockin);
        mIvClockinImage = iHeadView.findViewById(R.id.iv_clockin_image);
        mTvMyClockinCount = iHeadView.findViewById(R.id.tv_clockin_count);

        // Shows the intent's date until the header query replies with campSignConf.date.
        mTvDate.setText(mSignInfoBean.getDate());
        setSupportActionBar(mToolBar);

        mFastClickChecker = new FastClickChecker();
        mFastClickChecker.setView(new View[]{mBtnClockin});
        // Loads the local background drawable through a resource URI built from its id, because
        // the drawee view takes URIs.
        mIvCampClockIn.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.clockin_background));
    }

    private void initEvent() {
        // Pull-to-refresh is allowed only while the header is fully expanded. When collapsed, the
        // toolbar drops its gradient, the title appears and the back icon switches to the dark
        // one. Intermediate states change nothing.
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mIsExpand = true;
                    mRefreshLayout.setEnableRefresh(true);
                    mRefreshLayout.setEnableOverScroll(false);
                    mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                    mTopbarTitle.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mTopbarTitle, View.INVISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back_white);
                } else if (state == State.COLLAPSED) {
                    mIsExpand = false;
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableOverScroll(false);
                    mToolBar.setBackground(null);
                    mTopbarTitle.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTopbarTitle, View.VISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back);
                }
            }
        });
        // Draws the header from intent data first, with an empty camp title, so a tap before the
        // header query returns passes "" to the comment screen.
        initClockInTopView(mSignInfoBean.getSignStatus(), mSignInfoBean.getSignOpenTime(), mSignInfoBean.getSignCloseTime(), "");
    }

    @Override
    protected void queryHeaderData() {
        queryToadyClockInInfo();
    }

    /**
     * Hides both the button and the stamp, then shows the one that matches signStatus; unknown
     * values leave both hidden. The click listener captures campTitle and forwards it to
     * toAddComment.
     */
    private void initClockInTopView(int signStatus, String signOpenTime, String signCloseTime, String campTitle) {
        mBtnClockin.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mBtnClockin, View.GONE);
        mIvClockinImage.setVisibility(View.GONE);

        switch (signStatus) {
            case 0://未开始 0表示未开始，1表示进行中，2表示已完成
                mBtnClockin.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBtnClockin, View.VISIBLE);
                switchClockinBtn(false);
                mBtnClockin.setText(getString(R.string.trainingcamp_clock_duration_time,
                        signOpenTime == null ? "" : signOpenTime, signCloseTime == null ? "" : signCloseTime));
                // With no open or close time the not-started text has nothing to show, so the view
                // is redrawn as status 3. For example, status 0 with "" and "" ends with the
                // button hidden and the finished stamp visible.
                if (TextUtils.isEmpty(signOpenTime) && TextUtils.isEmpty(signCloseTime)) {
                    initClockInTopView(3, "", "", "");
                }
                break;
            case 1://进行中
                mBtnClockin.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBtnClockin, View.VISIBLE);
                mBtnClockin.setText(R.string.trainingcamp_clockin);
                // Pins the active button to the right edge, centred vertically, with a 15 dp right
                // margin.
                RelativeLayout.LayoutParams iLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                iLayoutParams.setMargins(0, 0, DpUtils.dp2px(15), 0);
                mBtnClockin.setLayoutParams(iLayoutParams);
                switchClockinBtn(true);
                // Setting a listener makes the view clickable again, which undoes the
                // setClickable(false) applied for status 0.
                mBtnClockin.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    if (mFastClickChecker.isFastClick(view)) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.clockin_history_common_event("punch", mProductId, String.valueOf(mCampId));
                    toAddComment(mCampId + "", mContentId + "", campTitle);
                });
                break;
            case 2://已完成
                mIvClockinImage.setVisibility(View.VISIBLE);
                mIvClockinImage.setImageResource(R.drawable.clockined);
                break;
            case 3://已结束，不可打卡
                mIvClockinImage.setVisibility(View.VISIBLE);
                mIvClockinImage.setImageResource(R.drawable.clockin_finished);
                break;
        }
    }

    @Override
    protected void setRelyLayout(String campId) {
        // Collapses the app bar with animation before the base class lays out for the given camp.
        mAppBar.setExpanded(false, true);
        super.setRelyLayout(campId);
    }

    @Override
    protected void updateAddCommentSuccessState(CampCommentItemData data) {
        // Only non-null data updates the header. The button is then replaced by the clocked-in
        // stamp without a new header query.
        if (mSignInfoBean == null || data == null) {
            return;
        }
        mSignInfoBean.setSignStatus(2);
        initClockInTopView(mSignInfoBean.getSignStatus(), mSignInfoBean.getSignOpenTime(), mSignInfoBean.getSignCloseTime(), data.campTitle);
        // The guide dialog gets the page's product id stamped onto the comment data.
        data.productId = mProductId;
        showGuideDialog(data, mSignInfoBean.getGuideType());
    }

    private void showGuideDialog(CampCommentItemData data, int guideType) {
        mGuideDialog = DialogFactory.showGuideDialog(getContext(), data, guideType, false, null);
    }

    @Override
    protected void customBack() {
        super.customBack();
        ScreenUtil.hideKeyboard(this);
    }

    /**
     * The active style uses the highlighted background and white text; the inactive style also
     * disables clicks and uses grey text.
     */
    private void switchClockinBtn(boolean isActive) {
        if (isActive) {
            mBtnClockin.setBackground(getResources().getDrawable(R.drawable.shape_clockin_bg));
            mBtnClockin.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBtnClockin.setClickable(false);
            mBtnClockin.setBackground(getResources().getDrawable(R.drawable.shape_clockin_press_bg));
            mBtnClockin.setTextColor(getResources().getColor(R.color.gray_b9b9));
        }
    }

    @Subscribe
    public void onClickOnlyMeEvent(CampClickOnlyMeEvent event) {
        if (event == null) {
            return;
        }
        Log.d("OnCLick", "onClick:  just look at myself");
        // Selected means only the user's own entries (1), otherwise all entries (0). Only the list
        // is reloaded, not the header.
        mShowType = event.isSelected ? 1 : 0;
        AnalysisBehaviorPointRecoder.clockin_history_common_event("mine_only", mProductId, String.valueOf(mCampId));
        queryListData();
    }

    @Override
    protected String getTitleName() {
        return "打卡记录";
    }

    @Override
    protected boolean canBackPressed() {
        return true;
    }

    @Override
    protected void updateListTotalCount(int totalCount) {
        mListTotalCnt = totalCount;
        updateNoDataText();
    }

    /**
     * Hides the bottom view when the list is empty and shows it otherwise; a null view is skipped.
     */
    protected void updateNoDataText() {
        if (mListTotalCnt == 0) {
            if (mBottomView != null) {
                mBottomView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mBottomView, View.GONE);
            }
        } else {
            if (mBottomView != null) {
                mBottomView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBottomView, View.VISIBLE);
            }
        }
    }

    /**
     * Shows a loading dialog; the presenter answers through refreshTodayClockInInfo.
     */
    private void queryToadyClockInInfo() {
        showLoadingDialog();
        mPresenter.queryTodayClockInInfo(this, mCampId, mContentId);
    }

    /**
     * The base handling runs first. A null bean or a null campSignConf leaves the header as it was
     * drawn from the intent.
     */
    @Override
    public void refreshTodayClockInInfo(ClockInHeaderBean headerBean) {
        super.refreshTodayClockInInfo(headerBean);
        if (headerBean == null) {
            return;
        }
        ClockInHeaderBean.CampSignConf campSignConf = headerBean.campSignConf;
        if (campSignConf != null) {
            mTvDate.setText(campSignConf.date);
            mTvMyClockinCount.setText(getString(R.string.trainingcamp_clockin_totalcount, campSignConf.totalCount));
            initClockInTopView(campSignConf.signStatus, campSignConf.signOpenTime, campSignConf.signCloseTime, campSignConf.campTitle);
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "punch_cardlist";
    }

    @Override
    protected String getUmPageName() {
        return "打卡记录";
    }

    /**
     * These lifecycle overrides wrap the base calls with the performance agent's start and end
     * markers and leave the base behaviour unchanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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

}
