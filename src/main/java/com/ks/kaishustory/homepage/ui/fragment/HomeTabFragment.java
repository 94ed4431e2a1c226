/*
 * Hosts the home screen's channel tabs. It asks HomeTabPresenter for a list of layout groups,
 * builds one page fragment per group with a matching title strip, and recolours the toolbar,
 * titles, indicator and status bar to fit the selected group. The presenter answers through
 * refreshLayoutGroupInfo, which stores the list in mGroupList. initIndicator and initFragments
 * both read that list, and the title-strip views read the colour fields that refreshIconTextColor
 * sets just before it asks the navigator to rebuild. The fragment registers on the event bus in
 * setContentViewBefore and unregisters in onDestroyView; bus events trigger layout reloads,
 * login-area refreshes or tab switches, while refresh, scrollToTop, loadUFO, groupId and groupName
 * are forwarded to the page currently shown.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.event.HomeMineRefreshEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.MainSubChannelSelectEvent;
import com.ks.kaishustory.event.ModifyAvatarHatEvent;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.ViewPagerCanScrollEvent;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.presenter.HomeTabPresenter;
import com.ks.kaishustory.homepage.presenter.view.HomeTabContract;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.homepage.ui.activity.OneTouchNewActivity;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.homepage.ui.activity.WantToListenActivity;
import com.ks.kaishustory.homepage.ui.adapter.HomeTabPagerAdapter;
import com.ks.kaishustory.homepage.ui.event.HomeGroupLoadFinishEvent;
import com.ks.kaishustory.homepage.utils.data.ExtDataHandleUtils;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the contract's view so the presenter can deliver layout groups through
 * refreshLayoutGroupInfo, and TabRefreshOrTopListener so the host can ask whichever page is
 * visible to refresh, scroll to top or load its UFO.
 */
@NBSInstrumented
public class HomeTabFragment extends AbstractFatherFragment implements View.OnClickListener, HomeTabContract.View, TabRefreshOrTopListener{
    private final String TAG = "HomeTabFragment";
    public final String OLDUSER = "OLD_USER_TAG";
    public final String NEWUSER="NEW_USER_TAG";
    /**
     * Chooses the prompt setDeviceInfo shows while logged out; it starts as OLDUSER and changes
     * only when setDeviceInfo is called with isSave true.
     */
    public String devicetag = OLDUSER;
    private HomeTabContract.Presenter mPresenter;
    private KsAvatarView viewLoginIcon;
    private TextView view_login_name;
    private SimpleDraweeView moyimoView;
    private String moyimoViewUrl;
    private SimpleDraweeView mIvToSearch;
    private MagicIndicator mIndicator;
    private NoScrollViewPager mViewPager;
    private TextView tv_remindday;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private CommonNavigator mCommonNavigator;
    private CommonNavigatorAdapter mCommonNavigatorAdapter;
    /**
     * True until the first page selection is handled; only while it is true does selecting page 0
     * schedule the delayed status-bar colour for group 0.
     */
    private boolean isInit = true;
    private boolean isLoadLayoutGroupData ; //是否请求过布局数据
    private ImageView iv_player_guide;

    private ConstraintLayout rlHomeTabError;
    private HomeTabPagerAdapter mPagerAdapter;
    /**
     * Group count of the last non-null result; it starts at 1, so setUserVisibleHint keeps
     * requesting the layout each time the tab becomes visible until a result with two or more
     * groups arrives.
     */
    private int mGroupCnt = 1;
    private List<LayoutGroupBean> mGroupList;
    private ImageView mIvBannerHeadBg;
    public boolean isVisibleToUser;
    /**
     * Last top background colour applied by refreshIconTextColor, reapplied whenever the tab
     * becomes visible again; starts as opaque white.
     */
    private int mLastStatusBarColor = 0xFFFFFFFF;
    /**
     * Title colours that getTitleView reads each time the navigator builds its title views;
     * refreshIconTextColor rewrites them for the selected group's type.
     */
    private String mSelectTitleColor="#4a4a4a";
    private String mNormalTitleColor = "#808080";
    /**
     * Line colour that getIndicator reads when the indicator is built: white over a coloured
     * header, orange otherwise.
     */
    private String mIndicatorColor = "#ffac2d";
    private TranslateAnimation animation;
    /**
     * Image-style title views keyed by their tab index as a string, so switchTitleImage can tell
     * whether an index has an image title; a rebuild overwrites the entry for the same index.
     */
    private Map<String, ImageView> mImageTitleViews = new HashMap<>();
    private SimpleDraweeView myDesiredIcon;
    private View mWanttoListenRedDot;
    /**
     * The type-1 page built by the last initFragments run; when several groups have type 1 the
     * last one wins, and renew-info and advert calls go only to it.
     */
    private HomeStoryFragment mHomeStoryFragment;
    /**
     * Renew info kept so that a type-1 page built later by initFragments receives it at creation.
     */
    private MemberRenewInfoBean mMemberRenewInfoBean;
    /**
     * Selected title colour the navigator was last rebuilt with; it starts null, so the first
     * refreshIconTextColor call rebuilds the title views.
     */
    private String mLastTitleColor;
    /**
     * Counts layout results for the debug log only.
     */
    int loadCnt = 1;



    /**
     * Runs before the layout is inflated: the presenter must exist before initView calls
     * onLoadData, and the bus registration here is undone in onDestroyView.
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        BusProvider.getInstance().register(this);
        mPresenter = new HomeTabPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    /**
     * Views are bound first because the layout result and loginViewUpdate both write to them;
     * loginViewUpdate returns early while view_login_name is still unbound.
     */
    @Override
    protected void initView(View mRootView) {
        initViews(mRootView);
        onLoadData();
        loginViewUpdate();
    }

    /**
     * Passes whether a non-null layout result has been received before; the answer comes back
     * asynchronously through refreshLayoutGroupInfo.
     */
    private void onLoadData() {
        if(mPresenter!=null) {
            mPresenter.queryLayoutGroup(this,isLoadLayoutGroupData);
        }
    }

    /**
     * Besides the base behaviour, reapplies the stored top colour when this tab is shown, since
     * changeStatusBarColor changes the host activity's status bar, which other tabs also use; a
     * stored colour of 0 is skipped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if(mLastStatusBarColor!=0){
                changeStatusBarColor(mLastStatusBarColor);
            }
        }

        // While mGroupCnt is 1 or less (the initial value, or a result with 0 or 1 groups), each
        // time the tab becomes visible it requests the layout again.
        if (isVisibleToUser && mGroupCnt<2) {
            onLoadData();
        }
    }


    /**
     * Three cases: a null result with no groups yet shows the error panel; a null result after a
     * good load keeps the current tabs untouched; any non-null list replaces mGroupList and
     * rebuilds the indicator and pages.
     */
    @Override
    public void refreshLayoutGroupInfo(List<LayoutGroupBean> layoutGroupBeans) {
        if(layoutGroupBeans==null&& (mGroupList==null ||  mGroupList.size() == 0)){
            rlHomeTabError.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlHomeTabError, View.VISIBLE);
            return;
        }

        if(layoutGroupBeans==null){
            return;
        }

        rlHomeTabError.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(rlHomeTabError, View.INVISIBLE);

        LogUtil.d("qyc", "refreshLayoutGroupInfo: 第 " + loadCnt + " 次 加载数据");
        loadCnt++;
        mGroupCnt = layoutGroupBeans.size();
        isLoadLayoutGroupData = true;

        // An empty non-null list brings the error panel back, yet still sets mGroupCnt to 0 and
        // rebuilds an empty indicator and pager.
        if(layoutGroupBeans!=null && layoutGroupBeans.size()!=0){
            rlHomeTabError.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(rlHomeTabError, View.INVISIBLE);
        }else {
            rlHomeTabError.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlHomeTabError, View.VISIBLE);
        }

        // initIndicator must run before initFragments, because initFragments ends in
        // refreshIconTextColor, which calls notifyDataSetChanged on the navigator adapter created
        // in initIndicator.
        mGroupList= layoutGroupBeans;
        initIndicator();
        initFragments();

        // Only after the pages exist is the group list handed to ExtDataHandleUtils and
        // HomeGroupLoadFinishEvent posted to other subscribers.
        ExtDataHandleUtils.handleHomeRnIpChannel(getActivity(), mGroupList);
        BusProvider.getInstance().post(new HomeGroupLoadFinishEvent());
    }

    /**
     * Binds toolbar and error-panel views and their click listeners; it requests no data.
     */
    private void initViews(View root) {
        View toolbar = root.findViewById(R.id.toolbar);
        // Makes the status bar translucent over the toolbar; the visible colour is then set
        // through changeStatusBarColor.
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, toolbar, true);

        mIndicator = root.findViewById(R.id.magic_indicator);
        mViewPager =root.findViewById(R.id.view_pager);
        mIvBannerHeadBg =root.findViewById(R.id.iv_banner_head_bg);
        rlHomeTabError=root.findViewById(R.id.rl_home_tab_error);
        mWanttoListenRedDot = root.findViewById(R.id.point_mybuy_update);
        root.findViewById(R.id.tv_net_retry).setOnClickListener(this);
        root.findViewById(R.id.tv_net_config).setOnClickListener(this);
        moyimoView=root.findViewById(R.id.icon_moyimo);
        // Starts with a bundled GIF; setUpMoyiMoIcon can later replace it with one from a URL.
        FrescoUtils.bindGifFromAsset(moyimoView, "home_story_fly");
        moyimoView.setOnClickListener(this);

        viewLoginIcon = root.findViewById(R.id.view_login_icon);
        view_login_name = root.findViewById(R.id.view_login_name);
        view_login_name.setMaxEms(7);
        view_login_name.setOnClickListener(this);
        // Routes like a click on view_login_name in onClick, plus a "head_photo" click record:
        // logged-in users go to the learning report web page when the stored
        // HOME_MINE_LEARN_REPORT value is 1, otherwise to baby achievement; logged-out users go to
        // phone login.
        viewLoginIcon.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                pointBtnClick("head_photo");
                if (LoginController.isLogined()) {
                    if(((Integer)SPUtils.get("HOME_MINE_LEARN_REPORT",0)).intValue()==1){
                        KsRouterHelper.commonWebView("学习报告",HttpRequestHelper.getLearnReport());
                    }else {
                        KsRouterHelper.babyAchievement(0);
                    }
                } else {
                    KsRouterHelper.loginByPhone(0);
                }

            }
        });
        mIvToSearch=root.findViewById(R.id.icon_tosearch);
        mIvToSearch.setOnClickListener(this);
        myDesiredIcon =root.findViewById(R.id.icon_mybuyed);
        myDesiredIcon.setOnClickListener(this);

        tv_remindday = root.findViewById(R.id.tv_remindday);
        // The page listener is attached once, before any adapter exists, and stays on the pager
        // when initFragments swaps adapters.
        initViewPagerListener();
        // Posted so it runs after the toolbar is laid out; it starts in light-bar mode on a white
        // status bar until a group colour is applied.
        toolbar.post(() -> {
            setLightBarColor(true);
            changeStatusBarColor(0xFFFFFFFF);
        });

    }

    /**
     * Detaches the current pages from the event bus before initFragments replaces them, while the
     * old adapter still describes them; only HomeStoryFragment and StoryTagFragment pages are
     * handled, other page types are left as they are.
     */
    private void cancelBusprovider() {
        // 取消监听
        if (mPagerAdapter != null) {
            if(mPagerAdapter.getCount()>0){
                for(int i=0;i<mPagerAdapter.getCount();i++){
                    Fragment item = mPagerAdapter.getItem(i);
                    if(item instanceof HomeStoryFragment){
                        HomeStoryFragment homeFragment=(HomeStoryFragment)item;
                        homeFragment.cancelBusprovider();
                    }else if(item instanceof StoryTagFragment){
                        StoryTagFragment homeFragment=(StoryTagFragment)item;
                        homeFragment.cancelBusprovider();
                    }
                }
            }

        }
    }

    /**
     * Rebuilds the pages from mGroupList: one fragment per non-null bean, chosen by group type,
     * each given its top background colour (white by default) and its title ("-" by default)
     * through its arguments.
     */
    private void initFragments() {
        LogUtil.d(TAG, "initFragments ...... ");
        cancelBusprovider();
        mFragments.clear();

        for(int i=0;i<mGroupList.size();i++){
            Fragment fragment = null;
            LayoutGroupBean bean = mGroupList.get(i);
            if(bean!=null){
                LayoutGroupBean.GroupConfig groupTopConfig = bean.getGroupTopConfig();

                String bgColor = "#ffffff";
                if (groupTopConfig != null && !TextUtils.isEmpty(groupTopConfig.getTopBgColor())) {
                    bgColor = groupTopConfig.getTopBgColor();
                }

                String title="-";
                LayoutGroupBean.GroupConfig groupTitleConfig = bean.getGroupTitleConfig();
                if (groupTitleConfig != null && !TextUtils.isEmpty(groupTitleConfig.getGroupTitle())) {
                    title=groupTitleConfig.getGroupTitle();
                }
                // Type 1 is the story page; it is also kept in mHomeStoryFragment and given the
                // saved renew info and the moyimo icon's Y position as read at build time.
                if (bean.getGroupType() == 1) {
                    fragment = new HomeStoryFragment();
                    HomeStoryFragment fragment2 = (HomeStoryFragment) fragment;
                    fragment2.setHomeTabFragment(this);
                    Bundle bundle = new Bundle();
                    bundle.putInt("layoutGroupId", bean.getGroupId());
                    bundle.putString("layoutGroupName", title);
                    bundle.putString("top_bg_color", bgColor);
                    bundle.putSerializable("groupLayoutConfig", bean.getGroupLayoutConfig());
                    fragment.setArguments(bundle);
                    mHomeStoryFragment = (HomeStoryFragment) fragment;
                    mHomeStoryFragment.setMemberRenewInfo(mMemberRenewInfoBean);
                    float v = moyimoView.getY();
                    mHomeStoryFragment.setMoyimoY(v);
                    mHomeStoryFragment.setHomeTabFragment(this);

                }else if (bean.getGroupType() == 2) {
                    // Type 2 is a web page only when the stored KEY_HOMELAYOUT value is "h5" in
                    // any letter case, with the H5 channel URL followed by the group id as its
                    // address (id 12 appends "12"); any other value gives a React page.
                    if ("h5".equalsIgnoreCase((String)SPUtils.get(GlobalConstant.KEY_HOMELAYOUT,""))){
                        //H5
                        fragment = new CommonWebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", HttpRequestHelper.getH5ChannelUrl()+bean.getGroupId());
                        bundle.putInt("layoutGroupId", bean.getGroupId());
                        bundle.putString("top_bg_color", bgColor);
                        bundle.putInt("home_group_id", bean.getGroupId());
                        bundle.putBoolean("is_show_UFO", true);
                        fragment.setArguments(bundle);
                    }else {
                        fragment = new ReactHybridFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("groupID", bean.getGroupId());
                        bundle.putString("top_bg_color", bgColor);
                        bundle.putString("group_name", title);
                        fragment.setArguments(bundle);
                    }

                }else if (bean.getGroupType() == 3) {
                    // Type 3 is the tag page, built through its factory method with the same
                    // colour, layout config and title.
                    fragment = StoryTagFragment.newInstance(bean.getGroupId(), bgColor, bean.getGroupLayoutConfig(), title);
                }
                mFragments.add(fragment);
            }

        }

        // A new adapter is created on every rebuild; the indicator and pager are then moved back
        // to page 0.
        mPagerAdapter = new HomeTabPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);

        mIndicator.onPageSelected(0);
        mViewPager.setCurrentItem(0);
        // Called directly so the toolbar and title colours match page 0 without relying on a
        // page-change callback.
        refreshIconTextColor(0);
    }

    /**
     * Reacts to page changes by recolouring the toolbar and titles for the selected group and
     * reporting floor exposure; the scroll callbacks do nothing.
     */
    private void initViewPagerListener() {
        LogUtil.d(TAG, "pageCount= " + mGroupCnt);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private void setColor(String color) {
                if (TextUtils.isEmpty(color)) {
                    return;
                }
                if (color.contains("ffffff") || "#fff".equalsIgnoreCase(color)) {
                    setLightBarColor(true);
                } else {
                    setLightBarColor(false);
                }
            }

            // Returns the group's configured top background colour, or bgColor when the bean, its
            // top config or the colour is missing.
            private String parserTopBgColor(String bgColor, LayoutGroupBean bean) {
                if (bean != null) {
                    LayoutGroupBean.GroupConfig groupTopConfig = bean.getGroupTopConfig();
                    if (groupTopConfig != null && !TextUtils.isEmpty(groupTopConfig.getTopBgColor())) {
                        bgColor = groupTopConfig.getTopBgColor();
                    }
                }
                return bgColor;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pageSelected) {
                NBSActionInstrumentation.onPageSelectedEnter(pageSelected, this);
                LogUtil.e(TAG,"accbb onPageSelected: pageSelected = " + pageSelected + " isInit= " + isInit);
                // Only the first selection of page 0 takes this path: after 200 ms the status bar
                // takes group 0's top colour, and a string Color.parseColor rejects is caught,
                // leaving the bar unchanged.
                if (isInit && pageSelected == 0) {
                    isInit = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String bgColor = "#ffffff";
                            if (mGroupList.size() > 0) {
                                LayoutGroupBean bean = mGroupList.get(0);
                                bgColor = parserTopBgColor(bgColor, bean);
                            }
                            LogUtil.d(TAG, "accbb run: "+"onPageScrolled "+bgColor);
                            try {
                                changeStatusBarColor(Color.parseColor(bgColor));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 200);
                } else if(pageSelected>0){
                    isInit=false;
                }

                //根据title 颜色 改变 toolbar icon mIvToSearch  view_login_name
                refreshIconTextColor(pageSelected);
                // Floor exposure is reported on each page selection whenever the manager instance
                // exists.
                ExposureDataManager instance = ExposureDataManager.getInstance();
                if(instance != null) {
                    instance.homeFloorExposure();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Derives the toolbar palette for one group: title colours, icon tint and name colour by group
     * type, then indicator colour, light-bar mode and status-bar colour from the top background
     * colour; an out-of-range index or a null bean changes nothing.
     */
    private void refreshIconTextColor(int pageSelected){
        if(mGroupList==null || mGroupList.size()==0 || mGroupList.size()<=pageSelected ) {
            return;
        }
        if(mGroupList.get(pageSelected)==null){
            return;
        }
        LayoutGroupBean bean = mGroupList.get(pageSelected);
        LayoutGroupBean.GroupConfig topConfig = bean.getGroupTopConfig();
        LayoutGroupBean.GroupConfig titleConfig = bean.getGroupTitleConfig();
        switch (bean.getGroupType()) {
            // Type 1 uses dark grey titles, untinted icons and an orange name.
            case 1:
                mSelectTitleColor = "#4a4a4a";
                mNormalTitleColor = "#808080";
                mIvToSearch.clearColorFilter();
                myDesiredIcon.clearColorFilter();
                view_login_name.setTextColor(Color.parseColor("#ffac2d"));
                break;
            case 2:
                String selectedTitleColor="#ffffff";
                if (titleConfig != null && !TextUtils.isEmpty(titleConfig.getSelectedTitleColor())) {
                    selectedTitleColor = titleConfig.getSelectedTitleColor();
                }
                mSelectTitleColor=selectedTitleColor;
                // The unselected title colour reuses the selected RGB with an alpha byte of 0xcc
                // in front, so "#ff8800" becomes "#ccff8800". A selected colour that
                // Color.parseColor rejects falls back to white.
                int red;
                try {
                    red = Color.parseColor(mSelectTitleColor);
                } catch (Exception e) {
                    e.printStackTrace();
                    mSelectTitleColor = "#ffffff";
                    red = Color.WHITE;
                }
                mNormalTitleColor = String.format("#cc%06x", red & 0xffffff);
                // The icons and the name take the full selected colour, not the translucent
                // unselected one.
                mIvToSearch.setColorFilter(red);
                myDesiredIcon.setColorFilter(red);
                view_login_name.setTextColor(red);
                break;
            case 3:
                // Type 3 switches to white titles, tint and name only when it has a title config
                // and a non-empty top background colour, otherwise it uses the type 1 palette;
                // other group types keep the colours of the previously selected group.
                if (titleConfig != null && topConfig != null && !TextUtils.isEmpty(topConfig.getTopBgColor())) {
                    mSelectTitleColor = "#ffffff";
                    mNormalTitleColor = "#ccffffff";
                    int red1 = Color.parseColor(mSelectTitleColor);
                    mIvToSearch.setColorFilter(red1);
                    myDesiredIcon.setColorFilter(red1);
                    view_login_name.setTextColor(red1);
                }else {
                    mSelectTitleColor = "#4a4a4a";
                    mNormalTitleColor = "#808080";
                    mIvToSearch.clearColorFilter();
                    myDesiredIcon.clearColorFilter();
                    view_login_name.setTextColor(Color.parseColor("#ffac2d"));
                }

                break;
        }
        // A configured top colour means a coloured header, so the indicator turns white and
        // light-bar mode goes off; without one the header stays white with the orange indicator.
        String topBgColor = "#ffffff";
        if (topConfig != null && !TextUtils.isEmpty(topConfig.getTopBgColor())) {
            topBgColor = topConfig.getTopBgColor();
            mIndicatorColor="#ffffff";
            setLightBarColor(false);
        }else {
            mIndicatorColor="#ffac2d";
            setLightBarColor(true);
        }
        String finalTopBgColor = topBgColor;
        // Applied after 150 ms and remembered in mLastStatusBarColor for setUserVisibleHint; a
        // colour string Color.parseColor rejects is caught before either the stored colour or the
        // bar changes.
        mIvToSearch.postDelayed(()->{
            try {
                int bgColor = Color.parseColor(finalTopBgColor);
                mLastStatusBarColor =bgColor;
                changeStatusBarColor(bgColor);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } ,150);
        // The rebuild makes getTitleView and getIndicator read the current colour fields; it runs
        // only when the selected title colour differs from the one used last time.
        if(!mSelectTitleColor.equals(mLastTitleColor)){
            // 需要刷新所有的title颜色
            mCommonNavigatorAdapter.notifyDataSetChanged();
            mLastTitleColor=mSelectTitleColor;
        }


    }

    /**
     * Creates the navigator and its adapter once and binds them to the pager; later calls only
     * notify the navigator, because the adapter reads mGroupList afresh on each call.
     */
    private void initIndicator() {

        if(mCommonNavigator==null || mCommonNavigatorAdapter==null){
            mCommonNavigator = new CommonNavigator(mContext);
            mCommonNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Counts every group, null beans included; getTitleView returns null for
                    // those.
                    return mGroupList.size();
                }
                @Override
                public IPagerTitleView getTitleView(Context context, int i) {
                    // A missing bean or a missing title config yields no title view.
                    if(mGroupList.size()<=i) {
                        return null;
                    }
                    LayoutGroupBean layoutGroupBean = mGroupList.get(i);
                    if(layoutGroupBean==null) {
                        return null;
                    }
                    LayoutGroupBean.GroupConfig groupTitleConfig = layoutGroupBean.getGroupTitleConfig();
                    if(groupTitleConfig==null) {
                        return null;
                    }
                    // Any title model other than 2 is a text title whose colour shifts between the
                    // normal and selected colour as the pager scrolls.
                    if (groupTitleConfig.getGroupTitleModel() != 2) {
                        ColorTransitionPagerTitleView colorTitleView = new ColorTransitionPagerTitleView(context);
                        // 设置颜色渐变
                        colorTitleView.setSelectedColor(Color.parseColor(mSelectTitleColor));
                        colorTitleView.setNormalColor(Color.parseColor(mNormalTitleColor));
                        String title=groupTitleConfig.getGroupTitle();
                        LogUtil.e(TAG,"getTitleView: " + i +" title= " +title+" channelId "+layoutGroupBean.getGroupId());
                        colorTitleView.setText(title);
                        colorTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                VdsAgent.onClick(this, view);
                                AnalysisBehaviorPointRecoder.home_tab(String.valueOf(layoutGroupBean.getGroupId()),title);
                                // Text titles jump to their page without the smooth scroll that
                                // image titles below use.
                                mViewPager.setCurrentItem(i,false);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        return colorTitleView;
                    } else {
                        // Model 2 is an image title: its normal image loads with a placeholder and
                        // is scaled to a fixed height by MyTransformation.
                        final ImageView imageView = new ImageView(context);
                        mImageTitleViews.put(String.valueOf(i),imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                        if (!TextUtils.isEmpty(groupTitleConfig.getNormalTitleImgUrl()) && mContext != null) {
                            Picasso.with(mContext).load(groupTitleConfig.getNormalTitleImgUrl()).placeholder(R.drawable.default_icon_home_nav_2x).transform(new MyTransformation(imageView, i)).into(imageView);
                        }

                        params.gravity = Gravity.CENTER_VERTICAL;
                        // Start and end margins need API 17; on older versions the image has no
                        // side margins.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            params.setMarginStart(ScreenUtil.dp2px(7));
                            params.setMarginEnd(ScreenUtil.dp2px(7));
                        }

                        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                            private ScaleAnimation mAnimation;
                            private ScaleAnimation mDownAnimation;
                            @Override
                            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                            }

                            @Override
                            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                                LogUtil.e(TAG,"onLeave: index " + index + " count " + totalCount + " leavePercent " + leavePercent);
                            }

                            // Selection swaps in the selected image and enlarges it; deselection
                            // shrinks it back and restores the normal image.
                            @Override
                            public void onSelected(int index, int totalCount) {
                                switchTitleImage(true, index);
                                scaleUpAnimation();
                            }

                            // Grows the image from 100% to 104% about its centre over 300 ms;
                            // fill-after keeps it at 104% until the shrink animation runs, which
                            // returns it to 100%.
                            private void scaleUpAnimation() {
                                if (mAnimation == null) {
                                    // Selection and deselection each keep their own
                                    // ScaleAnimation, created on first use.
                                    mAnimation = new ScaleAnimation(1.0f, 1.04f, 1.0f, 1.04f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    mAnimation.setDuration(300);
                                    mAnimation.setRepeatCount(0);
                                    mAnimation.setFillAfter(true);
                                }
                                imageView.setAnimation(mAnimation);
                                imageView.startAnimation(mAnimation);
                            }

                            private void scaleDownAnimation() {
                                if (mDownAnimation == null) {
                                    mDownAnimation = new ScaleAnimation(1.04f, 1.0f, 1.04f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    mDownAnimation.setDuration(300);
                                    mDownAnimation.setRepeatCount(0);
                                    mDownAnimation.setFillAfter(true);
                                }
                                imageView.setAnimation(mDownAnimation);
                                imageView.startAnimation(mDownAnimation);
                            }

                            @Override
                            public void onDeselected(int index, int totalCount) {
                                LogUtil.e(TAG,"onDeselected: index " + index + " count " + totalCount);
                                scaleDownAnimation();
                                switchTitleImage(false, index);
                            }

                            // The map lookup only checks that index has an image title; the image
                            // itself loads into the view captured by this listener, and nothing
                            // loads when the URL is empty or the context is gone.
                            private void switchTitleImage(boolean selected, int index) {
                                ImageView imageView1 = mImageTitleViews.get(String.valueOf(index));
                                if (imageView1 != null) {
                                    if (mGroupList.size() > index) {
                                        LayoutGroupBean bean2 = mGroupList.get(index);
                                        LayoutGroupBean.GroupConfig goalTitleConfig = bean2.getGroupTitleConfig();
                                        if (goalTitleConfig != null) {
                                            String titleUrl = "";
                                            if (selected) {
                                                titleUrl = goalTitleConfig.getSelectedTitleImgUrl();
                                            } else {
                                                titleUrl = goalTitleConfig.getNormalTitleImgUrl();
                                            }

                                            if (!TextUtils.isEmpty(titleUrl) && mContext != null) {
                                                Picasso.with(mContext).load(titleUrl).placeholder(R.drawable.default_icon_home_nav_2x).transform(new MyTransformation(imageView, index)).into(imageView);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        // The image fills the title view and is centred vertically.
                        titleView.setContentView(imageView, params);
                        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();

                        titleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                VdsAgent.onClick(this, view);
                                AnalysisBehaviorPointRecoder.home_tab(String.valueOf(layoutGroupBean.getGroupId()),groupTitleConfig.getGroupTitle());
                                mViewPager.setCurrentItem(i);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        return titleView;
                    }
                }

                // Builds a 13 dp wide, 2.5 dp high rounded line in mIndicatorColor; it accelerates
                // at the start of a move and decelerates at the end.
                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                    indicator.setLineWidth(UIUtil.dip2px(context, 13.0));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                    indicator.setColors(Color.parseColor(mIndicatorColor));
                    return indicator;
                }

            };
            mCommonNavigator.setAdapter(mCommonNavigatorAdapter);

            mIndicator.setNavigator(mCommonNavigator);
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }else {
            mCommonNavigator.notifyDataSetChanged();
        }
    }

    /**
     * Acts only when the host activity is a KSAbstractActivity; otherwise nothing happens.
     */
    private void setLightBarColor(boolean isLight) {
        if (getActivity() != null && getActivity() instanceof KSAbstractActivity) {
            KSAbstractActivity activity = (KSAbstractActivity) getActivity();
            if (activity != null) {
                activity.setLightBarColor(isLight);
            }
        }

    }

    /**
     * Paints the header background view as well as the status bar, so the area under the
     * translucent bar shows the same colour.
     */
    public void changeStatusBarColor(int colorAlpha) {
        if(mIvBannerHeadBg!=null){
            mIvBannerHeadBg.setBackgroundColor(colorAlpha);
        }

        if (getActivity() != null && getActivity() instanceof KSAbstractActivity) {
            KSAbstractActivity activity = (KSAbstractActivity) getActivity();
            if (activity != null) {
                activity.setStatusBarColor(colorAlpha);
            }
        }
    }


    /**
     * Dispatches toolbar and error-panel clicks by view id; the want-to-listen icon needs login
     * and sends logged-out users to phone login without recording a click.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (R.id.icon_moyimo==v.getId()) {
            pointBtnClick("touch");
            CommonUtils.startActivity(OneTouchNewActivity.class,getContext());
        }else if(R.id.icon_tosearch==v.getId()){
            pointBtnClick("search");
            // Opens search with an empty string and 1.
            SearchActivity.startActivity(getContext(), "", 1);
        } else if (v.getId() == R.id.view_login_name) {
            if (LoginController.isLogined()) {
                if(((Integer)SPUtils.get("HOME_MINE_LEARN_REPORT",0)).intValue()==1){
                    KsRouterHelper.commonWebView("学习报告",HttpRequestHelper.getLearnReport());
                }else {
                    KsRouterHelper.babyAchievement(0);
                }
            } else {
                KsRouterHelper.loginByPhone(0);
            }
        }else if (v.getId()==R.id.icon_mybuyed){
            if (LoginController.isLogined()) {
                pointBtnClick("want_listen");
                CommonUtils.startActivity(WantToListenActivity.class, mContext);
            }else {
                KsRouterHelper.loginByPhone(0);
            }
        }else if(v.getId()==R.id.tv_net_retry){
            KaishuService mKaishuService = new KaishuServiceImpl();
            // A retry re-initializes only when there is no token or the token is the default one.
            // Otherwise the layout is requested again directly. After initialization, the layout is loaded again
            // even if the response bean is null.
            if (TextUtils.isEmpty(TokenUtil.getToken()) || TokenUtil.isDefaultToken()) {
                mKaishuService.requestInitialize()
                        .compose(CustomResponseTransformer.handleResult())
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .subscribe(bean -> {
                            // The four returned credentials are stored before the layout is
                            // requested; if the initialize request fails, the error is only
                            // printed and no layout request follows.
                            if(bean != null) {
                                TokenUtil.putToken(bean.getToken());
                                TokenUtil.putDeviceid(bean.getDeviceid());
                                TokenUtil.putSessioncode(bean.getSessioncode());
                                TokenUtil.putRefreshToken(bean.getRefreshToken());
                            }

                            onLoadData();
                        },e->e.printStackTrace());
            } else {
                onLoadData();
            }
        }else if(v.getId()==R.id.tv_net_config){
            // Opens a bundled help page for the no-network case.
            CommonWebviewActivity.startActivity(getActivity(), "解决方案", "file:///android_asset/withoutInternet.html");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Refreshes only the login area; the layout is not requested again.
     */
    public void onRefresh(){
        loginViewUpdate();
    }

    /**
     * Any login or logout reloads the layout groups.
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        LogUtil.d(TAG, "onEventLoginOrOut ..... ");
       onLoadData();
    }

    /**
     * Member info changes only reset the avatar to its logged-in icon.
     */
    @Subscribe
    public void onRefreshMemberInfo(MemberInfoEvent event) {
        if(viewLoginIcon != null) {
            viewLoginIcon.setLoginNormalIcon(true);
        }
    }

    /**
     * Besides the login area, asks the story page to refresh its local data when one exists.
     */
    @Subscribe
    public void onEventModifyIconName(ModifyIconAndName event) {
        loginViewUpdate();

        if(mHomeStoryFragment!=null){
            mHomeStoryFragment.refreshLocalData();
        }
    }

    @Subscribe
    public void onEventModifyAvatarHat(ModifyAvatarHatEvent event) {
        loginViewUpdate();
    }

    @Subscribe
    public void onEventHomeMineInfoRefreshR(HomeMineRefreshEvent event) {
        onLoadData();
    }

    /**
     * Locks or unlocks swiping between tabs; a null event is ignored.
     */
    @Subscribe
    public void onFragmentCanScrollEvent(ViewPagerCanScrollEvent event) {
        if(event == null ){
            return;
        }
        if(event.isCanScroll){
            mViewPager.setNoScroll(false);
        }else {
            mViewPager.setNoScroll(true);
        }
    }

    /**
     * Selects the tab whose group id equals the event's contentId.
     */
    @Subscribe
    public void onEventMainSubChannelSelect(MainSubChannelSelectEvent event) {
        if(event != null) {
            setSelectFragmentIndex(event.contentId);
        }
    }

    /**
     * Fills the login area from the master user: when logged in, the avatar icon changes only if a
     * head image URL exists and the remain-days line shows only when MemberUtils allows it; when
     * logged out, the prompt for devicetag is shown without being saved.
     */
    @SuppressLint("SetTextI18n")
    private void loginViewUpdate() {
        if(view_login_name ==null){
            return;
        }
        if (LoginController.isLogined()) {
            MasterUser master = LoginController.getMasterUser();
            // A null master user leaves the login area unchanged.
            if(master != null) {
                if (!TextUtils.isEmpty(master.getHeadimgurl())) {
                    viewLoginIcon.setLoginNormalIcon(true);
                }

                if (!TextUtils.isEmpty(master.getNickname())) {
                    view_login_name.setMaxEms(7);
                    view_login_name.setText(String.format( "%s",master.getNickname()));
                } else {
                    view_login_name.setText("");
                }


                if (MemberUtils.isShowRemainDayExceptMutilCard()) {
                    tv_remindday.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tv_remindday, View.VISIBLE);
                    UserVip userVip = master.userVip;
                    if(userVip != null) {
                        // remainTime 0 shows the expires-today text; otherwise expireTime is
                        // formatted as yyyy.MM.dd followed by the expiry label; a null userVip
                        // leaves the line visible with its previous text.
                        if (userVip.remainTime == 0) {
                            tv_remindday.setText("会员今天到期");
                        } else {
                            tv_remindday.setText(DateTimeUtil.getDateStringByPattern(userVip.expireTime, "yyyy.MM.dd") + " 会员到期");
                        }
                    }
                } else {
                    tv_remindday.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tv_remindday, View.GONE);
                }
            }
        } else {
            setDeviceInfo(devicetag, false);
            tv_remindday.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_remindday, View.GONE);
            viewLoginIcon.setLogoutNormalIcon();
        }
    }


    /**
     * Records a toolbar click as JSON with button_name and user_type, where user_type is "logined"
     * when logged in, else "new" or "old" from a stored flag keyed "user_is_new" plus the master
     * user id; pointBtnClick("search") while logged in sends button_name search with user_type
     * logined.
     */
    public void pointBtnClick(String name){
        JSONObject param = new JSONObject();
        param.put("button_name",name);
        if(LoginController.isLogined()){
            param.put("user_type","logined");
        }else {
            boolean isNewUser = (boolean)SPUtils.get("user_is_new"+LoginController.getMasterUserId(),false);
            param.put("user_type",isNewUser?"new":"old");
        }
        AnalysisBehaviorPointRecoder.home_button_click(param.toString());
    }
    /**
     * With isSave true the tag also becomes devicetag for later logged-out refreshes; a tag equal
     * to OLDUSER shows the baby-achievement login prompt, and any other tag, NEWUSER included,
     * shows the first-login gift prompt, with the width limit raised to 8 ems.
     */
    public void setDeviceInfo(String tag,boolean isSave){
        if (isSave) {
            devicetag = tag;
        }
        boolean isNewUser = OLDUSER.equals(tag);
        if(view_login_name !=null){
            view_login_name.setMaxEms(8);
            if (!isNewUser){
                view_login_name.setText("首登领取见面礼");
            }else {
                view_login_name.setText("登录查看宝贝成就");
            }
        }
    }

    /**
     * Unregisters from the bus, matching the registration in setContentViewBefore.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Maps a group id to a pager position: -1 picks the first tab, a matching id picks the last
     * group with that id, and an id with no match leaves the current tab; for group ids 5, 9, 9,
     * channelId 9 selects position 2.
     */
    public void setSelectFragmentIndex(int channelId) {
        if(mGroupList==null||mGroupList.size()==0){
            return;
        }
        // -1 selects the first tab
        int fragmentPosition = 0;
        if (channelId != -1) {
            fragmentPosition = -1;
            for (int i=0;i<mGroupList.size();i++){
                if(channelId == mGroupList.get(i).getGroupId()) {
                    fragmentPosition = i;
                }
            }
        }
        if (mViewPager != null && fragmentPosition != -1) {
            mViewPager.setCurrentItem(fragmentPosition);
        }
    }

    @Override
    public void refresh() {
        TabRefreshOrTopListener currentFy= getCurentFragment();
        if(currentFy!=null){
            currentFy.refresh();
        }
    }

    /**
     * Returns the visible page when it implements TabRefreshOrTopListener, or null when the pager
     * is unbound, the index is past mFragments or the page is another type; the delegating methods
     * then do nothing or return an empty string.
     */
    private TabRefreshOrTopListener getCurentFragment() {
        TabRefreshOrTopListener currentFy=null;
        if(mViewPager!=null && mFragments.size()>mViewPager.getCurrentItem() ){
            if(mFragments.get(mViewPager.getCurrentItem()) instanceof TabRefreshOrTopListener) {
                currentFy = (TabRefreshOrTopListener) mFragments.get(mViewPager.getCurrentItem());
            }
        }
        return currentFy;
    }

    @Override
    public void scrollToTop() {
        TabRefreshOrTopListener currentFy=getCurentFragment();
        if(currentFy!=null){
            currentFy.scrollToTop();
        }
    }


    @Override
    public void loadUFO() {
        TabRefreshOrTopListener currentFy=getCurentFragment();
        if(currentFy!=null){
            currentFy.loadUFO();
        }

    }

    public void refreshGroupList() {
        onLoadData();
        LogUtil.d(TAG, "refreshGroupList ==== ");
    }

    /**
     * Picasso transformation that scales a title image to 38 dp high while keeping its aspect
     * ratio.
     */
    private class MyTransformation implements Transformation {

        private final int mIndex;
        private final ImageView mImageView;

        public MyTransformation(ImageView imageView, int index) {
            mIndex = index;
            mImageView = imageView;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // No scaling happens when neither the activity nor the application context is
            // available.
            if (getActivity() == null && KaishuApplication.getContext() == null) {
                return source;
            }

            // At a density of 2 this is 76 px, so a 200 by 100 source becomes (int)(76 * 2.0) =
            // 152 px wide.
            int desiredHeight = ScreenUtil.dp2px(38);

            if (source.getWidth() == 0) {
                return source;
            }

            // scale to the fixed height, keeping the aspect ratio
            int desiredWidth = (int) (desiredHeight  * (1.0*source.getWidth()/source.getHeight()));

            if (desiredHeight == 0 || desiredWidth == 0) {
                return source;
            }
            // With filtering off, scaling samples pixels without smoothing.
            Bitmap bitmap = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
            if (bitmap != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso includes this string in the cache key of transformed images.
            return "transformation desiredWidth";
        }
    }

    public void showMemberRenewDialog(MemberRenewInfoBean memberRenewInfo) {
        // The renew info is always stored. A fragment created
        // later picks up the last stored value.
        mMemberRenewInfoBean=memberRenewInfo;
        if(mHomeStoryFragment != null) {
            mHomeStoryFragment.showMemberRenewInfo(memberRenewInfo);
        }
    }

    /**
     * Hide and advert requests reach only the type-1 page and do nothing when there is none.
     */
    public void hideMemberRenewDialog() {
        if(mHomeStoryFragment != null) {
            mHomeStoryFragment.hideMemberRenewInfo();
        }
    }

    public void requesthomeAdverFromServer() {
        if(mHomeStoryFragment != null) {
            mHomeStoryFragment.requesthomeAdverFromServer();
        }
    }

    /**
     * Returns 0 until the pager is bound.
     */
    public int currentTabIndex() {
        if(mViewPager==null){
            return 0;
        }
        return mViewPager.getCurrentItem();
    }

    /**
     * Empty URLs are ignored; otherwise the URL is stored and, once the view is bound, replaces
     * the bundled GIF.
     */
    public void setUpMoyiMoIcon(String moyimoUrl) {
        if(TextUtils.isEmpty(moyimoUrl)) {
            return;
        }
        moyimoViewUrl=moyimoUrl;
        if(null!=moyimoView) {
            FrescoUtils.bindGifFromResourceNew(moyimoView, moyimoUrl);
        }
    }

    @Override
    public String groupId() {
        TabRefreshOrTopListener currentFy=getCurentFragment();
        if(currentFy!=null){
            return currentFy.groupId();
        }
        return "";
    }

    @Override
    public String groupName() {
        TabRefreshOrTopListener currentFy=getCurentFragment();
        if(currentFy!=null){
            return currentFy.groupName();
        }
        return "";
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden dot takes no layout space.
     */
    public void showMybuyUpdatePoint(boolean needShowRedDot) {
        if(mWanttoListenRedDot!=null){
            int visibility = needShowRedDot?View.VISIBLE:View.GONE;
            mWanttoListenRedDot.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(mWanttoListenRedDot, visibility);
        }
    }
}
