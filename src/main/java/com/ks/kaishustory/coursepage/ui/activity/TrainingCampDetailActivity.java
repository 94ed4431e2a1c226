/*
 * Shows a training-camp product as one of two fragments in a shared container: a product
 * description page or a purchased-course page. Launch extras are read before the layout is set,
 * and the presenter is asked for detail data. The result comes back through refreshCampDetailData,
 * and parseNetData then stores the product info, purchase info and detail bean and picks a
 * fragment. The top-bar click handling, the stage and camp id lookups and the analytics JSON
 * builders all read those stored fields, so they give defaults until data arrives. EventBus
 * subscriptions reload the data after a payment, a membership purchase or a login/logout, or close
 * the screen.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AlreadyBuyInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.presenter.TrainingCampPresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampCourseFragment;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampDescFragment;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.vip.MemberBuySuccessEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ksutils.FastClickChecker;
import com.ks.ksutils.ListUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 训练营的详情页
 * 改版备注：产品说明页+已购买的详情页
 */
@Route(path = "/ks_course_center/training_camp_detail")
@NBSInstrumented
public class TrainingCampDetailActivity extends BaseCommonAudioColumnActivity implements
        View.OnClickListener, TrainingCampContract.ActivityView {

    /**
     * Bundle key under which the whole detail bean is handed to whichever fragment is created.
     */
    public static final String CAMP_DETAIL_BEAN = "camp_detail_bean";
    /**
     * Bundle key for the description fragment, true when the response's hasVideo equals 1.
     */
    public static final String CAMP_DETAIL_HAS_FREE_VIDEO = "camp_detail_has_free_video";
    public static final String TARGET_PRODUCT_COURSE = "trainingcamp_course";
    public NBSTraceUnit _nbs_trace;
    private final String TAG = "CampDetailActivity";
    /**
     * User type value for a student; teacher icons stay hidden for it.
     */
    private final int TYPE_STUDENT = 0;
    private final int STATUS_START_CLASS = 1;
    private final int FEETYPE_CHARGE = 1;
    private String pointBuy;
    private String pointPuch;
    private FrameLayout mContainer;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvShare;
    private ImageView mIvAchievement;
    private ImageView mIvTeacher;
    private RelativeLayout mLayoutTabbar;
    /**
     * Product id from the launching intent, used for presenter queries, analytics, sharing and the
     * reminder and achievement screens.
     */
    private String mProductId;
    private TrainingCampDescFragment mContentDescFragment;  //产品详情
    private TrainingCampCourseFragment mTrainingCourseFragment;  // 正在学习的课程详情
    private CampProductInfoData mInfoData;
    private TrainingCampContract.Presenter mPresenter;
    /**
     * Stays 0 (TYPE_STUDENT) unless the response carries purchase info, so a user without purchase
     * info is treated as a student.
     */
    private int mUserType;
    /**
     * Header height in pixels (260dp) over which the top bar fades in; set in
     * setContentViewBefore.
     */
    private int imageHeight;
    /**
     * True between onResume and onPause.
     */
    private boolean isViewVisable;
    /**
     * Simple class name of the last chosen fragment; onClick uses it to decide whether the right
     * icon shares or opens reminders.
     */
    private String mCurrentFragment;
    /**
     * -1 means no stage has been chosen yet, so getStageId and getCampId fall back to the first
     * stage in the list.
     */
    private int mCurrentStageId = -1;
    private int mCurrentCampId = -1;
    private TrainingCampDetailBean mTrainingCampDetailBean;
    /**
     * Never assigned here, so the analytics JSON reports it as the string "0".
     */
    private long mCurrenProcessCourseId;
    private AlreadyBuyInfoBean mAlreadyBuyInfo;

    private boolean isFirstEnter = true;  // 是否为第一次进入的标识位，用于埋点数据上报统计
    private boolean isToFreeLook;  // 是否直接显示免费试看
    private boolean isAutoNotice;  // 自动提醒标识
    private String mTargetPage; // 目的页面，为了跳转到产品详情页
    private boolean isScrollToProductFloor;  // 是否滚动到全面介绍楼层
    private String mSourceCode; // 来源标识

    /**
     * -1 while the play bar is hidden; showGlobalPlayBar sets it to dp2px(0) and hideGlobalPlayBar
     * sets -1 again.
     */
    private int mMarginBottomValue = -1; // 底部播放器控件的margin值
    /**
     * Created in initContentView; it filters repeated taps on the share, achievement and teacher
     * icons.
     */
    private FastClickChecker fastClickChecker = null;

    /**
     * 打开详情页并直接显示免费试看
     */
    public static void startActivityToFreeLook(Context context, String productId, String sourceCode) {
        Intent intent = new Intent(context, TrainingCampDetailActivity.class);
        intent.putExtra("camp_product_id", productId);
        // Read back in setContentViewBefore and passed to the description fragment so it opens at
        // the free preview.
        intent.putExtra("camp_to_freelook", true);
        intent.putExtra("source_code", sourceCode);
        context.startActivity(intent);
    }

    /**
     * 打开训练营详情页
     */
    public static void startActivity(Context context, String productId, String sourceCode) {
        Intent intent = new Intent(context, TrainingCampDetailActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These extra keys must match the ones read in setContentViewBefore.
        intent.putExtra("camp_product_id", productId);
        intent.putExtra("source_code", sourceCode);
        context.startActivity(intent);
    }


    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();

        // The presenter is created before the layout so it already exists when initContentView
        // calls getDetailData.
        mPresenter = new TrainingCampPresenter(this);

        imageHeight = ScreenUtil.dp2px(260);

        isToFreeLook = getIntent().getBooleanExtra("camp_to_freelook", false);  // 是否跳到产品详情并滚到自动播放部分
        mProductId = getIntent().getStringExtra("camp_product_id");

        // Neither static launcher sets these three extras, so they default to false, false and
        // null unless the caller adds them.
        isAutoNotice = getIntent().getBooleanExtra("camp_auto_notice", false);
        isScrollToProductFloor = getIntent().getBooleanExtra("camp_to_product_floor", false);
        mTargetPage = getIntent().getStringExtra("camp_to_target_page");

        mSourceCode = getIntent().getStringExtra("source_code");

        // An empty id only triggers a toast; loading still goes ahead with the empty id.
        if (TextUtils.isEmpty(mProductId)) {
            ToastUtil.showMessage("数据异常");
        }
    }

    // 获取底部playbar间距值
    @Override
    protected int marginBottom(String productCode) {
        // productCode is ignored; the value depends only on the last show or hide call.
        return mMarginBottomValue;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_training_camp_detail;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The checker must exist before setView registers the icons on it.
        fastClickChecker = new FastClickChecker();

        mContainer = findViewById(R.id.container);
        mIvBack = findViewById(R.id.iv_back);
        mIvShare = findViewById(R.id.iv_right1);
        mIvAchievement = findViewById(R.id.iv_right2);
        mIvTeacher = findViewById(R.id.iv_right3);
        mLayoutTabbar = findViewById(R.id.layout_top_bar);
        mTvTitle = findViewById(R.id.bar_title_detais_pro_detail);

        // Only share gets a listener here; the achievement and teacher icons get theirs in
        // initTopBarIcon, so they do nothing on the description page.
        mIvShare.setOnClickListener(this);

        fastClickChecker.setView(mIvAchievement);
        fastClickChecker.setView(mIvTeacher);
        fastClickChecker.setView(mIvShare);

        getDetailData(); // 获取页面新数据
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        isViewVisable = true;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isViewVisable = false;
    }

    private void getDetailData() {
        // Shows the loading dialog and clears any earlier error page before querying. The last
        // argument is 1 when a target page was passed, else 0. The reply arrives in
        // refreshCampDetailData or showGetDataErrorPage, and endRefreshView closes the dialog.
        showLoadingDialog();
        removeNetworkErrorPage();

        mPresenter.queryTrainingCampDetail(this, mProductId, TextUtils.isEmpty(mTargetPage) ? 0 : 1); // 查询课程详情
    }

    @Override
    public void endRefreshView() {
        dismissLoadingDialog();
    }

    @Override
    public void refreshCampDetailData(TrainingCampDetailBean model) {
        parseNetData(model);
    }

    @Override
    public void showGetDataErrorPage() {
        // The retry tap runs the full load again, including the loading dialog.
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            getDetailData();
        });
    }

    private void parseNetData(TrainingCampDetailBean model) {
        // A null model is ignored. If the product info is null, the bean fields are still stored,
        // but no title is set and no fragment is chosen.
        if (null == model) return;
        mTrainingCampDetailBean = model;
        mInfoData = model.getCampProductInfo();
        mAlreadyBuyInfo = model.getAlreadyBuyInfo();

        if (null == mInfoData) return;

        // 已购信息处理
        if (null != mAlreadyBuyInfo) {
            mUserType = mAlreadyBuyInfo.getUserType();
            // Stamps the product id onto the purchase info before the bean goes into the fragment
            // bundle.
            mAlreadyBuyInfo.setProductId(mInfoData.getProductId());

            // Teacher visibility is only touched for non-system courses: GONE for students,
            // VISIBLE for any other user type.
            if (!mInfoData.isCampSystemCourse()) {
                ((View) mIvTeacher.getParent()).setVisibility(mUserType == TYPE_STUDENT ? View.GONE : View.VISIBLE);
            }
        }

        mTvTitle.setText(mInfoData.getTitle());
        final int hasVideo = model.getHasVideo();  // 表示有视频的，可试看
        // The show event is sent only on the first successful parse, so reloads after payment or
        // login do not repeat it. buyType is the camp system id for system courses, else "-".
        if (isFirstEnter) {
            String buyType = mInfoData.isCampSystemCourse() ? String.valueOf(mInfoData.getCampSystemId()) : "-";
            AnalysisBehaviorPointRecoder.fmxly_detail_show(mProductId, String.valueOf(mInfoData.getCampId()), buyType);

            isFirstEnter = false;
        }

        // A transaction is opened on every parse, but the jump methods commit only when their
        // fragment is not yet created. On a reload with the fragment already present nothing is
        // committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Arguments common to both fragments: the detail bean, the camp id and the user type.
        Bundle bundle = new Bundle();
        bundle.putSerializable(CAMP_DETAIL_BEAN, model);
        bundle.putInt("PARAM_CAMPID", mInfoData.getCampId());
        bundle.putInt("PARAM_USER_TYPE", mUserType);

        // Order matters. An explicit "product_detail" target wins even for buyers. Otherwise a
        // purchase or member-free access opens the course page, and everything else opens the
        // description page.
        if (!TextUtils.isEmpty(mTargetPage) && "product_detail".equals(mTargetPage)) { // 跳到产品介绍页，并且父页面告诉具体的目的地址
            jumpToProductDetailPage(hasVideo, transaction, bundle);
        } else if (mInfoData.isAlreadybuyed() || isFreeForYearMember()) {
            jumpToCourseDetailPage(transaction, bundle);
        } else {  // 默认到产品详情页
            jumpToProductDetailPage(hasVideo, transaction, bundle);
        }
    }

    // 产品详情页
    private void jumpToProductDetailPage(int hasVideo, FragmentTransaction transaction, Bundle bundle) {
        // Set before the null check, so the share icon's role switches even when the fragment
        // already exists.
        mCurrentFragment = TrainingCampDescFragment.class.getSimpleName();

        if (null == mContentDescFragment) {
            mContentDescFragment = new TrainingCampDescFragment();

            // These three extras are added only for the description fragment, into the shared
            // bundle.
            bundle.putBoolean("camp_to_freelook", isToFreeLook);
            bundle.putBoolean(CAMP_DETAIL_HAS_FREE_VIDEO, hasVideo == 1);
            bundle.putString("source_code", mSourceCode);

            mContentDescFragment.setArguments(bundle);

            // The inner transaction.add does the actual add and the wrapper only reports it.
            // Because add is used rather than replace, a course fragment added later sits over an
            // existing description fragment.
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, mContentDescFragment,
                    transaction.add(R.id.container, mContentDescFragment));
            // Allows the commit after onSaveInstanceState, for example when the response arrives
            // while the screen is in the background, at the cost of that change not being saved in
            // state.
            transaction.commitAllowingStateLoss();
        }
    }

    // 课程详情页
    private void jumpToCourseDetailPage(FragmentTransaction transaction, final Bundle bundle) {
        // mInfoData is non-null here because parseNetData returns earlier when it is null.
        initTopBarIcon();

        // Only campType 3 gets the bottom play bar; other types leave mMarginBottomValue at -1.
        if (mInfoData.getCampType() == 3) {
            showGlobalPlayBar(); // 显示底部播放播放控件
        }

        mCurrentFragment = TrainingCampCourseFragment.class.getSimpleName();

        if (null == mTrainingCourseFragment) {
            mTrainingCourseFragment = new TrainingCampCourseFragment();
            mTrainingCourseFragment.setArguments(bundle);

            VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, mTrainingCourseFragment,
                    transaction.add(R.id.container, mTrainingCourseFragment));
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏底部播放器控件
     *
     */
    public void hideGlobalPlayBar() {
        // The value is reset before the indicator is rebuilt, so marginBottom reports -1 from then
        // on.
        mMarginBottomValue = -1;
        createBottomPlayBarIndicator();
    }

    /**
     * 显示底部播放器控件
     *
     */
    public void showGlobalPlayBar() {
        // Lifts the container 50dp so content clears the bar, but only when the container sits in
        // a RelativeLayout.
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams)
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = ScreenUtil.dp2px(50);

        mMarginBottomValue = ScreenUtil.dp2px(0);
        createBottomPlayBarIndicator();
    }

    /**
     * 去除红点的处理
     *
     */
    public void hideRedPoint(int productType, int productId) {
        // Delegates to the presenter with this activity as context.
        mPresenter.toHideRedPoint(this, productType, productId);
    }

    /**
     * 是否可以会员免费
     */
    public boolean isFreeForYearMember() {
        // Without data, member-free access is never assumed.
        if (null == mInfoData) return false; // 数据异常不存在

        // True only for a real member with vip label type 1 or 4; a real member with label type 2
        // gets false.
        if (MemberUtils.isRealMember() &&
                (mInfoData.getVipLabelType() == 1 || mInfoData.getVipLabelType() == 4)) {
            return true;
        }

        return false;
    }

    @Override
    protected String getTitleName() {
        // Empty title until the first response has been parsed.
        return null == mInfoData ? "" : mInfoData.getTitle();
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    public String getCommonPointJson() {
        // Builds the shared analytics payload. content_id is added only once data is loaded, and
        // content_type is always "fmxly".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("product_id", mProductId);
        jsonObject.addProperty("is_buyed", pointBuy);
        jsonObject.addProperty("is_punched", pointPuch);

        if (null != mInfoData) {
            jsonObject.addProperty("content_id", mInfoData.getCampId());
        }

        jsonObject.addProperty("content_type", "fmxly");
        // Sent as a string, so a long id stays exact, e.g. "0" when unset.
        jsonObject.addProperty("corse_id", String.valueOf(mCurrenProcessCourseId));

        return jsonObject.toString();
    }

    public void zhengShuPoint(String status) {
        // Certificate event payload, with the caller's status in the type field.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("product_id", mProductId);
        jsonObject.addProperty("type", status);

        if (null != mInfoData) {
            jsonObject.addProperty("content_id", mInfoData.getCampId());
        }

        jsonObject.addProperty("content_type", "fmxly");
        AnalysisBehaviorPointRecoder.fmxly_detail_certificate(jsonObject.toString());
    }

    public String getProductId() {
        return mProductId;
    }

    public boolean getViewVisable() {
        return isViewVisable;
    }

    public void changeTabbarColor(int scrollHeight,
                                  boolean incs) {
        Log.e(TAG, "changeTabbarColor: " + scrollHeight + " ,imageHeight= " + this.imageHeight);
        // Header fully visible: transparent bar, invisible title, white icons.
        if (scrollHeight <= 0) {
            StatusBarUtil.setTranslucentForImageView(this, 0, mLayoutTabbar, true);
            mTvTitle.setTextColor(Color.argb(0, 227, 29, 26));
            mLayoutTabbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
            mIvBack.setImageResource(R.drawable.title_back_white);
            mIvShare.setImageResource(R.drawable.more_share_white);
        } else if (scrollHeight > 0 && scrollHeight <= this.imageHeight) {
            // Linear fade. With imageHeight 780px (260dp at 3x density), scrollHeight 390 gives
            // scale 0.5 and alpha 127.5, cast to 127.
            float scale = (float) scrollHeight / this.imageHeight;
            float alpha = (255 * scale);
            // only alpha channel or the combination of alpha and other channels
            Log.e(TAG, "scale: " + scale + " alpha= " + alpha);
            StatusBarUtil.setTranslucentForImageView(this, (int) alpha, mLayoutTabbar, true);
            // only alpha channel or the combination of alpha and other channels
            mTvTitle.setTextColor(Color.argb((int) alpha, 92, 92, 92));
            mLayoutTabbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            mIvBack.setImageResource(R.drawable.title_back);
            mIvShare.setImageResource(R.drawable.more_share);
        } else {
            // Past the header, the bar is forced opaque only while scrolling further (incs true);
            // otherwise it is left as it is.
            if (incs) {
                StatusBarUtil.setTranslucentForImageView(this, 255, mLayoutTabbar, true);
                // only alpha channel or the combination of alpha and other channels
                mTvTitle.setTextColor(Color.argb(255, 92, 92, 92));
                mLayoutTabbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                mIvBack.setImageResource(R.drawable.title_back);
                mIvShare.setImageResource(R.drawable.more_share);
            }
        }
    }

    public void changeTabbarColor(boolean defaultStatus) {
        // true hides the title and makes the bar transparent while keeping the current icons;
        // false shows the title, the green icons and an opaque white bar.
        if (defaultStatus) {
            mTvTitle.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mTvTitle, View.INVISIBLE);
            mLayoutTabbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvTitle, View.VISIBLE);
            mIvBack.setImageResource(R.drawable.title_back);
            mIvShare.setImageResource(R.drawable.trainingcamp_icon_nav_more_green);
            mIvAchievement.setImageResource(R.drawable.trainingcamp_achievement);
            mIvTeacher.setImageResource(R.drawable.trainingcamp_icon_nav_teacher_green);
            mLayoutTabbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }

    /**
     * 课程详情显示或隐藏图标
     */
    public void initTopBarIcon() {
        // the bar's icons show and hide with their words (their parents)
        ((View) mIvAchievement.getParent()).setVisibility(View.VISIBLE);

        // The teacher icon is shown and made clickable only for non-system courses and non-student
        // users.
        if (!mInfoData.isCampSystemCourse() && mUserType != TYPE_STUDENT) {
            mIvTeacher.setImageResource(R.drawable.trainingcamp_icon_nav_teacher_green);
            ((View) mIvTeacher.getParent()).setVisibility(View.VISIBLE);
            mIvTeacher.setOnClickListener(this);
        }

        // The achievement listener is attached only here, so it is active only after the course
        // page has been chosen.
        mIvAchievement.setOnClickListener(this);
        mIvShare.setImageResource(R.drawable.trainingcamp_icon_nav_more_green);
        ((TextView) findViewById(R.id.tv_right1)).setText(R.string.camp_reminder);
        mIvAchievement.setImageResource(R.drawable.trainingcamp_achievement);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);

        // Repeated taps exit early but still call onClickEventExit to pair with the enter hook
        // above.
        if (fastClickChecker.isFastClick(v)) {
            LogUtil.d(TAG, "double click");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if (v.getId() == R.id.iv_right1) {  // 产品介绍页分享，其他情况打开提醒管理页面
            // Share only while the description fragment is current; otherwise the same icon opens
            // reminders.
            if (TrainingCampDescFragment.class.getSimpleName().equals(mCurrentFragment)) {
                popShareDialog();
                AnalysisBehaviorPointRecoder.fmxly_detail_share_trigger(getCommonPointJson());
            } else {   // 提醒管理页面
                Intent intent = new Intent(this, CampReminderActivity.class);
                intent.putExtra("productId", mProductId);
                // The stage and camp ids go through getStageId and getCampId, so system courses
                // send the selected stage.
                intent.putExtra("stageId", getStageId());
                if (null != mInfoData) {
                    intent.putExtra("campSystemId", mInfoData.getCampSystemId());
                    intent.putExtra("campType", mInfoData.getCampType());
                    intent.putExtra("campSystemType", mInfoData.getCampSystemType());
                    intent.putExtra("campId", getCampId());
                    intent.putExtra("campName", mInfoData.getTitle());
                }
                startActivity(intent);
            }

        } else if (v.getId() == R.id.iv_right2) {
            AchievementListActivity.start(this, getStageId(), mProductId);
            AnalysisBehaviorPointRecoder.fmxly_detail_view_achieve_top(mProductId, getStageId());

        } else if (v.getId() == R.id.iv_right3 && null != mInfoData) {  // 老师点击事件统一处理
            AnalysisBehaviorPointRecoder.fmxly_detail_teacher(getCommonPointJson());

            TrainingCampSummaryActivity.startActivity(getContext(), String.valueOf(mInfoData.getCampId()),
                    mUserType, mProductId);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // Until data is loaded, payment events are ignored.
        if (null == mInfoData) return;
        List<Integer> reactionRecords = event.productids;

        if (reactionRecords != null && reactionRecords.size() != 0) {
            // Only the first product id in the event is compared. For ids [42, 7], only a product
            // with id 42 reloads.
            if (mInfoData.getProductId() == reactionRecords.get(0).intValue()) {
                getDetailData();
            }
        }
    }

    @Subscribe
    public void onEventResult(MemberBuySuccessEvent event) {
        if (event == null) return;

        if (mPresenter != null) {
            // Re-queries directly, so no loading dialog is shown and an existing error page is not
            // cleared, unlike getDetailData.
            mPresenter.queryTrainingCampDetail(this, mProductId, TextUtils.isEmpty(mTargetPage) ? 0 : 1);
        }
    }

    @Subscribe
    public void onEventFinish(FinishActivityEvent event) {
        // Any FinishActivityEvent closes this screen.
        finish();
    }

    // 登录/退出成功通知
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent loginOrOutEvent) {
        // Reloads after both login and logout; after a logout it also hides the play bar and the
        // achievement entry.
        getDetailData();

        // 如果是退出页面，底部播放锁隐藏
        if (!LoginController.isLogined()) {
            hideGlobalPlayBar();
            ((View) mIvAchievement.getParent()).setVisibility(View.GONE);
        }
    }

    private void popShareDialog() {
        if (null == mInfoData) return;

        String productShareUrl = "canpayDetail"; // canpayDetail 产品详情
        // Share link: the H5 share page plus query parameters for the route, the product id and
        // the camp system type.
        String mShareUrl = HttpRequestHelper.getFMXLYTargetH5Url("sharePage") + "?shareRouter=" + productShareUrl + "&productId="
                + mInfoData.getProductId() + "&campSystemType=" + mInfoData.getCampSystemType();

        String title = mInfoData.getTitle();
        // An empty title falls back to a fixed brand title.
        if (TextUtils.isEmpty(title)) {
            title = "凯叔讲故事";
        }

        CommonShareComponentUtils.shareTrainingCampProductDialog(this, title, "fmxly", mShareUrl,
                title, "凯叔讲故事这门课程太棒了，邀请你来一起学习。", mInfoData.getIconUrl(), 80);
    }

    public void switchTitle(boolean isTitle) {
        // Always resets the share icon to white, whichever way the title goes.
        mIvShare.setImageResource(R.drawable.more_share_white);
        int visibility = isTitle ? View.VISIBLE : View.GONE;
        mTvTitle.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(mTvTitle, visibility);
    }

    public void changeCampSystemCourseStageId(int stageId) {
        // Records the stage, then takes the camp id of the first stage with that id. If none
        // matches, mCurrentCampId keeps its old value (-1 at first).
        mCurrentStageId = stageId;
        if (mTrainingCampDetailBean != null && !ListUtils.isEmpty(mTrainingCampDetailBean.getCampStages())) {
            for (int i = 0; i < mTrainingCampDetailBean.getCampStages().size(); i++) {
                if (mTrainingCampDetailBean.getCampStages().get(i).getStageId() == stageId) {
                    mCurrentCampId = mTrainingCampDetailBean.getCampStages().get(i).getCampId();
                    break;
                }
            }
        }
    }

    /**
     * System course with no stage chosen and stages [11, 12]: returns 11. Non-system course: the
     * stage from the purchase info. Without data or purchase info: 0.
     */
    public int getStageId() {
        int currentStageId = 0;
        if (mInfoData != null && mInfoData.isCampSystemCourse()) {
            if (mCurrentStageId == -1 && !ListUtils.isEmpty(mTrainingCampDetailBean.getCampStages())) {
                currentStageId = mTrainingCampDetailBean.getCampStages().get(0).getStageId();
            } else {
                currentStageId = mCurrentStageId;
            }
        } else if (mAlreadyBuyInfo != null) {
            currentStageId = mAlreadyBuyInfo.getStageId();
        }
        return currentStageId;
    }

    public int getCampId() {
        int currentCampId = 0;
        if (mInfoData != null) {
            // For a system course, the camp id follows the selected stage, or the first stage
            // while none is selected. Otherwise it is the product's own camp id, and 0 without
            // data.
            if (mInfoData.isCampSystemCourse()) {
                // mCurrentCampId is taken from the chosen stage in changeCampSystemCourseStageId.
                if (mCurrentStageId == -1 && !ListUtils.isEmpty(mTrainingCampDetailBean.getCampStages())) {
                    currentCampId = mTrainingCampDetailBean.getCampStages().get(0).getCampId();
                } else {
                    currentCampId = mCurrentCampId;
                }
            } else {
                currentCampId = mInfoData.getCampId();
            }
        }
        return currentCampId;
    }

    @Override
    public void onBackPressed() {
        // The description fragment may take the back press: when its onBackPressed returns false,
        // the activity stays open.
        if (mContentDescFragment != null && !mContentDescFragment.onBackPressed()) return;

        super.onBackPressed();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "fmxly_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the super call in instrumentation begin and end hooks, in
        // a fixed before/after order.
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
