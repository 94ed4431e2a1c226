/*
 * Builds the course page of a training camp from a detail bean passed in the fragment arguments.
 * The page has a header with title, period, start time, images and a class-group entry, and a tab
 * strip over a non-swipeable pager of two or three child fragments chosen by camp type. initData
 * reads the bean and picks the first stage for system courses; initFragmentData then builds the
 * pages and tab badges, and refreshDetail fills the header. Tab taps and bus events both go
 * through onPageTabSelected, which loads page data, clears that tab's badge and logs analytics.
 * For multi-stage system courses a bottom dialog changes mCurrentCampStage and rebuilds every
 * page, because the id getters read that shared stage.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AlreadyBuyInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.ui.activity.AchievementListActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.ui.adapter.SystemCourseDialogAdapter;
import com.ks.kaishustory.coursepage.widgets.BadgeView;
import com.ks.kaishustory.event.SelectedCourseTabEvent;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.ksui.recycleview.MaxHeightRecyclerView;
import com.ks.ksutils.ListUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 训练营课程介绍Fragment
 */
@NBSInstrumented
public class TrainingCampCourseFragment extends AbstractFatherFragment implements View.OnClickListener {
    private static final String TAG = "TrainingCampCourseFragment";
    private NoScrollViewPager mViewPager;
    private XTabLayout mXtableLayout;
    private AppBarLayout mBarLayout;
    private TranslateDraweeView mIvDescImg;
    private TranslateDraweeView mIvTopBackground;
    private TextView mTvCourseTitle;
    private TextView mTvPeriods;
    private TextView mTvStartClassTime;
    private TextView mTvClassGroup;
    private ImageView mImgClassGroup;
    private LinearLayout mLlayoutClassGroup;
    private View mLaoutAchievement;

    private TextView mTvSystemCourse;
    private LinearLayout mLlayoutSystemCourse;

    /**
     * Flag values compared against the open-class, red-dot and group-chat fields of the bean; each
     * of these fields means yes when it equals 1.
     */
    private final int IS_OPEN = 1;
    private final int HAS_POINT = 1;
    private final int HAS_GROUP_WECHAT = 1;

    private MyPagerAdapter mPagerAdapter;
    /**
     * Pages in tab order; resetFragments clears this list and initFragmentData refills it on each
     * rebuild.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private String[] mFragmentNames = null;

    private DeansOfficeFragment mDeansFragment;
    private CourseListFragment mCourseFragment;
    private GasStationFragment mGasStaticonFragment;
    private VipDetailMiddleStorysFragment mGrindingEarsFragment;

    /**
     * One badge slot per tab position, 0 to 2. A null slot means no badge is shown, which is what
     * lets addRedPointView add one.
     */
    private BadgeView[] mRedPoints = new BadgeView[3];


    /**
     * Set only when the host is a TrainingCampDetailActivity; used for the tab bar color, red-dot
     * and stage-id callbacks.
     */
    private TrainingCampDetailActivity campActivity = null;
    /**
     * Last known app bar state; it stays unchanged while the bar is between expanded and
     * collapsed.
     */
    private boolean bEXPANDED;
    /**
     * Camp type from the bean. The values 3 and 2 select special tab sets, and the default 1 falls
     * into the three-tab branch with the gas station page.
     */
    private int mCampType = 1;

    private int mUserType ; // 用户身份

    private TrainingCampDetailBean mCampDetailBean;
    /**
     * Index into mTmpCampStages of the stage picked in the dialog; it starts at 0 to match
     * mCurrentCampStage being the first stage.
     */
    private int currentSelectPosition = 0;
    /**
     * Stage list from the bean, filled only for system courses; the dialog rows map to it by
     * index.
     */
    private List<TrainingCampDetailBean.CampStageBean> mTmpCampStages = null;
    // 当前系统课程的阶段对象
    private TrainingCampDetailBean.CampStageBean mCurrentCampStage = null;

    /**
     * Whether the grinding-ears page has had its first forced refresh for the current fragment
     * set; resetFragments sets it back to false.
     */
    private boolean isRefreshGrindingEarsData = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camp_course_detail;
    }

    /**
     * Binds the header and pager views and routes the three clickable areas to onClick. The pager
     * ignores swipes, so pages change only through the tabs or setCurrentItem.
     */
    @Override
    protected void initView(View view) {

        mXtableLayout = (XTabLayout) view.findViewById(R.id.xTablelayout);
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.vp_viewpager);
        mViewPager.setNoScroll(true);

        mBarLayout = (AppBarLayout) view.findViewById(R.id.detail_appbar);
        mIvDescImg = (TranslateDraweeView) view.findViewById(R.id.iv_desc_img);
        mIvTopBackground = (TranslateDraweeView) view.findViewById(R.id.iv_top_background);
        mTvCourseTitle = (TextView) view.findViewById(R.id.tv_course_title);
        mTvPeriods = (TextView) view.findViewById(R.id.tv_periods);
        mTvStartClassTime = (TextView) view.findViewById(R.id.tv_start_class_time);
        mTvClassGroup = (TextView) view.findViewById(R.id.tv_class_group);
        mImgClassGroup = (ImageView) view.findViewById(R.id.img_class_group);

        mLlayoutClassGroup = (LinearLayout) view.findViewById(R.id.llayout_class_group);
        mLlayoutClassGroup.setOnClickListener(this);

        mLaoutAchievement = view.findViewById(R.id.ll_view_achievement);
        mLaoutAchievement.setOnClickListener(this);
        mTvSystemCourse = (TextView) view.findViewById(R.id.tv_system_course);
        mLlayoutSystemCourse = (LinearLayout) view.findViewById(R.id.llayout_system_course);
        mLlayoutSystemCourse.setOnClickListener(this);

        initEvent();
    }

    @Override
    protected void setContentViewBefore() {

    }


    /**
     * Any app bar state other than EXPANDED or COLLAPSED leaves bEXPANDED as it was, yet the
     * activity is still told the color on every callback.
     */
    private void initEvent() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TrainingCampDetailActivity) {
            campActivity = (TrainingCampDetailActivity) activity;
        }

        mBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    bEXPANDED = true;
                } else if (state == State.COLLAPSED) {
                    bEXPANDED = false;
                }

                if (campActivity != null) {
                    campActivity.changeTabbarColor(bEXPANDED);
                }
            }
        });
    }


    /**
     * Bus registration lasts from resume to pause, so onTabselectedEvent only fires while the page
     * is active. When the third page is showing on return, the grinding-ears list is refreshed
     * with false as its first argument, unlike the first-time refresh in onPageTabSelected, which
     * passes true.
     */
    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        if (mViewPager != null && mViewPager.getCurrentItem() == 2) {
            if (mGrindingEarsFragment != null) {
                mGrindingEarsFragment.onRefresh(false,null,false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Returns early when there are no arguments, leaving the page unbuilt. The bean, camp type,
     * stage and user type are read first because initFragmentData and refreshDetail both depend on
     * them. For a system course the first stage becomes current, which matches
     * currentSelectPosition 0.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if(null == bundle) return;
        mCampDetailBean = (TrainingCampDetailBean) bundle.getSerializable("camp_detail_bean");

        if (mCampDetailBean.getCampProductInfo().isCampSystemCourse()) {
            mTmpCampStages = mCampDetailBean.getCampStages();
            if (!ListUtils.isEmpty(mTmpCampStages)) {
                mCurrentCampStage = mTmpCampStages.get(0);
            }
        }

        mUserType = bundle.getInt("PARAM_USER_TYPE");

        if (mCampDetailBean != null && mCampDetailBean.getCampProductInfo() != null) {
            mCampType = mCampDetailBean.getCampProductInfo().getCampType();
        }

        initFragmentData();
        refreshDetail();

    }

    /**
     * Rebuilds the pages from scratch: resetFragments empties the list, so each null check below
     * succeeds and every page is created again with the ids of the current stage. For example,
     * camp type 2 gives two titles and two pages, type 3 adds the grinding-ears page, and any
     * other type adds the gas station page.
     */
    private void initFragmentData() {
        if (mCampType == 3) {
            mFragmentNames = new String[]{"教务处", "课程", "磨耳朵"};
        }else if(mCampType == 2) {
            mFragmentNames = new String[]{"教务处","课程"};
        }else{// 普通训练营
            mFragmentNames = new String[]{"教务处", "课程", "亲子加油站"};
        }

        resetFragments();

        // The same Bundle instance is handed to every child's setArguments call, so keys put for a
        // later page are added to the bundle an earlier page already holds.
        Bundle bundle = new Bundle();

        if (mDeansFragment == null) {
            mDeansFragment = new DeansOfficeFragment();
            bundle.putInt("stageId", getStageId());
            bundle.putInt("campId", getCampId());
            bundle.putString("productId", getProductId());
            mDeansFragment.setArguments(bundle);
            mFragments.add(mDeansFragment);
        }

        if (mCourseFragment == null) {
            mCourseFragment = new CourseListFragment();
            bundle.putInt("campType", mCampType);
            bundle.putInt("userType",mUserType);
            bundle.putInt("stageId", getStageId());
            bundle.putString("productId", getProductId());
            bundle.putInt("campSystemType", getCampSystemType());
            mCourseFragment.setArguments(bundle);
            mFragments.add(mCourseFragment);
        }
        // The grinding-ears page gets a product bean built here. Its product id comes from the
        // current stage for system courses and from the camp's wk product id otherwise, and it
        // stays 0 when the bean or its product info is missing.
        if (mCampType == 3) {
            if (mGrindingEarsFragment == null) {
                CommonProductsBean grindingProductsBean = new CommonProductsBean();
                int wkProductId = 0;
                if (mCampDetailBean != null && mCampDetailBean.getCampProductInfo() != null) {
                    wkProductId = getWkProductId();
					grindingProductsBean.setAlreadybuy(mCampDetailBean.getCampProductInfo().getIsAlreadyBuy());
                }
                grindingProductsBean.setIssort(1);
                grindingProductsBean.setProductid(wkProductId);
                grindingProductsBean.setContenttype(7);

                mGrindingEarsFragment = new VipDetailMiddleStorysFragment();
                bundle.putInt("param_training_camp", mCampType);
                bundle.putParcelable("detail_data", grindingProductsBean);
                bundle.putString("source_code", "trainingCamp");
                bundle.putInt("PARAM_USER_TYPE", mUserType);//用户身份
                mGrindingEarsFragment.setArguments(bundle);
                mFragments.add(mGrindingEarsFragment);
            }
        } else if (mCampType != 2){
            if (mGasStaticonFragment == null) {
                bundle.putInt("stageId", getStageId());
                bundle.putString("productId", getProductId());
                bundle.putInt("campId", getCampId());
                mGasStaticonFragment = new GasStationFragment();
                mGasStaticonFragment.setArguments(bundle);
                mFragments.add(mGasStaticonFragment);
            }
        }

        // resetFragments nulls the adapter, so every rebuild creates a new adapter over the fresh
        // page list and titles.
        if (mPagerAdapter == null) {
            mPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, new ArrayList<>(Arrays.asList(mFragmentNames)));
        }
        // A limit of 3 keeps all pages of this pager, two or three of them, alive once they are
        // created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mPagerAdapter);
        mXtableLayout.setupWithViewPager(mViewPager);
        mXtableLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));

        // Opens the course tab at index 1 when the class is open. For system courses the current
        // stage's flag decides; for other camps the flag in the bought info decides.
        int needPos = 0;

        if (mCampDetailBean != null && mCampDetailBean.getAlreadyBuyInfo() != null) {
            AlreadyBuyInfoBean alreadyBuyInfo = mCampDetailBean.getAlreadyBuyInfo();

            if (alreadyBuyInfo != null) {

                if (mCampDetailBean.getCampProductInfo().isCampSystemCourse()) {
                    if (mCurrentCampStage != null) {
                        if (mCurrentCampStage.getIsOpenClass() == IS_OPEN) {
                            needPos = 1;
                            mViewPager.setCurrentItem(1);
                        }
                    }
                } else {
                    if (alreadyBuyInfo.getIsOpenClass() == IS_OPEN) {
                        needPos = 1;
                        mViewPager.setCurrentItem(1);
                    }
                }

                // The office badge on tab 0 is added only when the course tab was opened (needPos
                // != 0), so the badge marks news on a tab that is not showing.
                if (mCampDetailBean.getCampProductInfo().isCampSystemCourse()) {
                    if (mCurrentCampStage != null) {
                        if (mCurrentCampStage.getOfficeRedDot() == HAS_POINT && needPos != 0) {
                            addRedPointView(0, mXtableLayout.getTabAt(0));
                        }
                    }
                } else {
                    if (alreadyBuyInfo.getOfficeRedDot() == HAS_POINT && needPos != 0) {
                        addRedPointView(0, mXtableLayout.getTabAt(0));
                    }
                }

                // The tab count check keeps camp type 2, which has only two tabs, from getting a
                // badge at index 2. For type 3 this badge lands on the grinding-ears tab.
                if (alreadyBuyInfo.getGasStationRedDot() == HAS_POINT && mXtableLayout.getTabCount() > 2) {
                    addRedPointView(2, mXtableLayout.getTabAt(2));
                }
            }
        }

        // Tab taps go through onPageTabSelected, the same path the bus event takes.
        mXtableLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                onPageTabSelected(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

    }

    // 系统课程需要从阶段对象中获取
    private int getWkProductId() {
        // A system course with no current stage returns 0, while a regular camp returns the
        // product info's wk id.
        int wkProductId = 0;
        if (mCampDetailBean.getCampProductInfo().isCampSystemCourse()) {
            if (mCurrentCampStage != null) {
                wkProductId = mCurrentCampStage.getProductId();
            }
        } else {
            wkProductId = mCampDetailBean.getCampProductInfo().getWkProductId();
        }
        return wkProductId;
    }


    /**
     * Does nothing on the first build, when the list is still empty. On a rebuild it drops all
     * page references and the adapter so initFragmentData recreates them.
     */
    private void resetFragments() {
        if (mFragments != null && mFragments.size() != 0) {
            mDeansFragment = null;
            mCourseFragment = null;
            mGrindingEarsFragment = null;
            mGasStaticonFragment = null;
            mFragments.clear();
            mPagerAdapter = null;

            isRefreshGrindingEarsData = false;
        }
    }

    /**
     * Pages that extend TrainingCampBaseFragment are asked to load with true on every selection.
     * The grinding-ears page is refreshed only once per fragment set, guarded by
     * isRefreshGrindingEarsData. Analytics are sent only when bought info exists, and position 2
     * is logged as the gas tab for any camp type.
     */
    private void onPageTabSelected(int position) {
        mViewPager.setCurrentItem(position);
        // 需要首次主动刷新课程数据
        Fragment fragment = mPagerAdapter.getItem(position);
        if (fragment instanceof TrainingCampBaseFragment) {
            ((TrainingCampBaseFragment) fragment).onLoadData(true);
        }else if (mCampType == 3){
            if (mGrindingEarsFragment != null && !isRefreshGrindingEarsData) {
                mGrindingEarsFragment.onRefresh(true,null,false);
                // 首次刷新完成
                isRefreshGrindingEarsData = true;
            }
        }
        hiddeRedPoint(position);
        if (mCampDetailBean != null && mCampDetailBean.getAlreadyBuyInfo() != null) {
            String type = "";
            switch (position){
                case 1:// 课程
                    type = "course_tab";
                    break;
                case 2://  加油站
                    type = "gas_tab";
                    break;
                case 0: // 教务处
                default:
                    type = "deanoffice_tab";
                    break;
            }
            AnalysisBehaviorPointRecoder.fmxly_detail_tab_event(type, mCampDetailBean.getAlreadyBuyInfo().getProductId(), mCampDetailBean.getAlreadyBuyInfo().getStageId());
        }
    }


    /**
     * Clears the badge slot so a later addRedPointView can show the badge again. It then reports
     * the stage id and a 1-based tab number to the host activity, so tab 0 is sent as 1. Positions
     * past the badge array still reach the activity.
     */
    private void hiddeRedPoint(int position) {
        if (null != mRedPoints && mRedPoints.length > position) {
            // 去掉对应tab的红点
            if (mRedPoints[position] != null) {
                mRedPoints[position].hide();
            }
            mRedPoints[position] = null;
        }

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TrainingCampDetailActivity) {
            ((TrainingCampDetailActivity) activity).hideRedPoint(getStageId(), position + 1);
        }
    }

    /**
     * Skips when the slot already holds a badge, so repeated calls never stack badges. It also
     * skips when the tab has no view to attach to.
     */
    private void addRedPointView(int pos, XTabLayout.Tab tabAt) {
        if (mRedPoints[pos] != null) return;
        if (tabAt == null || tabAt.getView() == null) return;

        BadgeView badgeTxt = new BadgeView(getActivity(), tabAt.getView());
        badgeTxt.setBadgeMargin(2);
        badgeTxt.setBadgeMargin(0, 0);
        badgeTxt.setOvalShape(3);
        badgeTxt.setContainerMargin(0, 0, 10, 0);
        badgeTxt.show();
        mRedPoints[pos] = badgeTxt;
    }

    /**
     * Non-system camps take the stage id from the bought info, while system courses take it from
     * the current stage, which the dialog changes. Either way the result is 0 when bought info is
     * missing.
     */
    private int getStageId() {
        if (mCampDetailBean != null && mCampDetailBean.getAlreadyBuyInfo() != null) {
            if (!mCampDetailBean.getCampProductInfo().isCampSystemCourse()) {
                return mCampDetailBean.getAlreadyBuyInfo().getStageId();
            } else {
                // 系统课程 点击课程之后会切换，以当前选中的课程对象为准
                if (mCurrentCampStage != null) {
                    return mCurrentCampStage.getStageId();
                }
            }

        }
        return 0;
    }

    /**
     * Same split as getStageId, but guarded by product info instead of bought info; returns 0 when
     * neither source is available.
     */
    private int getCampId() {
        if (mCampDetailBean != null && mCampDetailBean.getCampProductInfo() != null) {
            if (!mCampDetailBean.getCampProductInfo().isCampSystemCourse()) {
                return mCampDetailBean.getCampProductInfo().getCampId();
            } else {
                // 系统课程
                if (mCurrentCampStage != null) {
                    return mCurrentCampStage.getCampId();
                }
            }
        }
        return 0;
    }

    /**
     * Returns the id as a string, and "0" when a system course has no current stage.
     */
    private String getProductId() {
        if (mCampDetailBean.getCampProductInfo().isCampSystemCourse()) {
            if (mCurrentCampStage != null) {
                return String.valueOf(mCurrentCampStage.getProductId());
            }
        } else if (mCampDetailBean != null && mCampDetailBean.getCampProductInfo() != null) {
            return String.valueOf(mCampDetailBean.getCampProductInfo().getProductId());
        }
        return "0";
    }

    // 获取系统课程对应的 课程系统 类型
    private int getCampSystemType () {
        // Does not depend on the stage; returns 0 when the bean or its product info is missing.
        if (mCampDetailBean != null && mCampDetailBean.getCampProductInfo() != null) {
            return mCampDetailBean.getCampProductInfo().getCampSystemType();
        }
        return 0;
    }

    // 取训练营商品信息中的productId，不区分系统课程阶段
    private String getInfoProductIdWithNotSystemCourse () {
        // Used by the achievement and class-group entries, which always refer to the camp product
        // rather than the selected stage.
        if (mCampDetailBean != null && mCampDetailBean.getCampProductInfo() != null) {
            return String.valueOf(mCampDetailBean.getCampProductInfo().getProductId());
        }
        return "0";
    }


    /**
     * Fills the header from product info, and shows nothing without it. For example, a total stage
     * count of 5 is formatted into the period text as period 5.
     */
    private void refreshDetail() {
        if (mCampDetailBean != null && mCampDetailBean.getCampProductInfo() != null) {
            CampProductInfoData productInfoBean = mCampDetailBean.getCampProductInfo();
            mTvCourseTitle.setText(productInfoBean.getTitle());
            mTvPeriods.setText(String.format("第%d期", productInfoBean.getTotalStage()));
            mTvStartClassTime.setText(String.format("%s开课", productInfoBean.getClassStartTime()));
            // 多个阶段的系统课程显示阶段切换入口
            if (productInfoBean.isCampSystemCourse() && !ListUtils.isEmpty(mCampDetailBean.getCampStages()) && mCampDetailBean.getCampStages().size() > 1) {
                // Shown only for system courses with at least two stages. The label starts at the
                // first stage, matching the initial current stage.
                mLlayoutSystemCourse.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mLlayoutSystemCourse, View.VISIBLE);
                mTvSystemCourse.setText(mCampDetailBean.getCampStages().get(0).getStageName());
            }

            if (!TextUtils.isEmpty(productInfoBean.getIconUrl())) {
                ImagesUtils.bindFresco(mIvDescImg, productInfoBean.getIconUrl());
            }
            ImagesUtils.dealWithBlur(mIvTopBackground, productInfoBean.getCoverUrl(), 20);

            AlreadyBuyInfoBean alreadyBuyInfo = mCampDetailBean.getAlreadyBuyInfo();
            // Dims the class-group entry to 40% when bought info says the group chat is not
            // available; handleClassGroupClick applies the same check.
            if (alreadyBuyInfo != null && alreadyBuyInfo.getHasGroupWechat() != HAS_GROUP_WECHAT) {
                mImgClassGroup.setAlpha(0.4f);
                mTvClassGroup.setAlpha(0.4f);
            }
        }
    }

    /**
     * Lets other components select a tab through the event bus. The event is received only while
     * this fragment is registered, between onResume and onPause.
     */
    @Subscribe
    public void onTabselectedEvent(SelectedCourseTabEvent event) {
        if (event == null) {
            return;
        }
        onPageTabSelected(event.mTabSelectedIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The instrumentation enter and exit calls wrap the dispatch on the clicked view id.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.ll_view_achievement) {
            AchievementListActivity.start(getActivity(), getStageId(), getInfoProductIdWithNotSystemCourse());

            AnalysisBehaviorPointRecoder.fmxly_detail_view_achieve_top(getInfoProductIdWithNotSystemCourse(), getStageId());
        } else if (id == R.id.llayout_class_group) {
            handleClassGroupClick();
        } else if (id == R.id.llayout_system_course) {
            showSystemCourseDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does nothing unless there are at least two stages. Picking the already selected row only
     * closes the dialog. Picking another row makes that stage current, tells the activity its
     * stage id, updates the label, clears the tab-0 badge and rebuilds all pages with the new
     * stage's ids.
     */
    private void showSystemCourseDialog() {
        if (getActivity() == null) return;
        // 只有当阶段对象超过一个的时候才能弹窗
        if (!ListUtils.isEmpty(mTmpCampStages) && mTmpCampStages.size() > 1) {
            // init dialog
            ViewHolder viewHolder = new ViewHolder(R.layout.training_camp_system_course_dialog);
            DialogPlus dialogPlus = DialogPlus
                    .newDialog(getActivity())
                    .setContentHolder(viewHolder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.drawable.alert_system_courcse_dialog_bg_shape)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(@NonNull DialogPlus dialog) {

                        }
                    })
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            MaxHeightRecyclerView rvContent = (MaxHeightRecyclerView) dialogPlus.findViewById(R.id.rv_system_course_dialog);
            rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            SystemCourseDialogAdapter adapter = new SystemCourseDialogAdapter();
            // 绑定
            rvContent.setAdapter(adapter);
            adapter.bindToRecyclerView(rvContent);
            // 初始化选中色值
            adapter.changeSelectTextState(currentSelectPosition);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (position == currentSelectPosition) {
                        dialogPlus.dismiss();
                        return;
                    }
                    currentSelectPosition = position;

                    if (!ListUtils.isEmpty(mTmpCampStages)) {
                        // 获取当前选中的阶段对象
                        mCurrentCampStage = mTmpCampStages.get(position);
                        // 选中课程的stageId
                        campActivity.changeCampSystemCourseStageId(mCurrentCampStage.getStageId());
                        // 更新课程名称
                        mTvSystemCourse.setText(mCurrentCampStage.getStageName());
                        // Runs after mCurrentCampStage has changed, so getStageId inside reports
                        // the newly selected stage to the activity.
                        hiddeRedPoint(0);
                        // 重置课程内容对象
                        initFragmentData();
                    }
                    dialogPlus.dismiss();
                }
            });
            // Data is set after the click listener and the initial highlight; row positions match
            // mTmpCampStages indexes one to one.
            adapter.setNewData(mTmpCampStages);

            dialogPlus.show();
        }
    }

    /**
     * When bought info reports that no group chat is available, only a toast is shown. Otherwise
     * an analytics event is sent and a web page is opened. Its URL appends the camp product id and
     * the camp system type as sourceType to the join-group address.
     */
    private void handleClassGroupClick() {
        if (mCampDetailBean != null &&
                mCampDetailBean.getAlreadyBuyInfo() != null &&
                mCampDetailBean.getAlreadyBuyInfo().getHasGroupWechat() != HAS_GROUP_WECHAT) {
            ToastUtil.showToast(getActivity(), "入群通道已关闭");
        } else {
            AnalysisBehaviorPointRecoder.fmxly_detail_class_group(getInfoProductIdWithNotSystemCourse(),
                    mCampDetailBean.getAlreadyBuyInfo().getStageId());
            KsRouterHelper.commonWebView("我的班级", HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") + "?productId="
                            + getInfoProductIdWithNotSystemCourse() + "&sourceType=" + mCampDetailBean.getCampProductInfo().getCampSystemType(),
                    0, 1100);
        }

    }


}
