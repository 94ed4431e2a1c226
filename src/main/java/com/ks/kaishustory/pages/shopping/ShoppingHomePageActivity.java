/*
 * Hosts the shopping section as four bottom tabs (home, category, cart, mine) over a pager whose
 * four fragments are kept in tab order. The starting tab comes from the "tabIndex" extra, read in
 * initContentView and again in onNewIntent, and each tab selection moves the pager and records
 * lastTabIndex. The cart tab (index 2) needs a login: launching straight to it is dropped or
 * finishes the activity, and tapping it while logged out opens phone login and restores the
 * previous tab. A server config call can replace the default tab titles and icons, and cart-count
 * calls on resume and on cart selection drive the badge through the shared cartCnt. An event bus
 * message swaps the home tab's selected icon, and reselecting home while that icon shows forwards
 * a double click to the home fragment.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingBottomBarBean;
import com.ks.kaishustory.bean.shopping.ShoppingDialogPopupManager;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.event.ShoppingSwitchHomeIconEvent;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingHomePageFragmentAdapter;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingClassTypeFragment;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingFirstragment;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingTabMineFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.shopping.ShoppingTabEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城首页和其他Tab
 */
@Route(path = "/ks_physical_ecommerce/ShoppingHomePage")
@NBSInstrumented
public class ShoppingHomePageActivity extends BaseCommonAudioColumnActivity {

    public NBSTraceUnit _nbs_trace;
    private CommonTabLayout bottomNavigationBar;
    /**
     * Order matches the icon arrays in initBottomNavigator and the fragment order in
     * initFragments, so index 2 is the cart and equals CARFRAGMENT_INDEX.
     */
    String []titles = {"首页", "分类","购物车", "我的"};
    ArrayList<CustomTabEntity> mTabEntities;
    /**
     * Last tab actually shown; used to put the highlight back when a logged-out user taps the cart
     * tab.
     */
    int lastTabIndex = 0;
    private NoScrollViewPager mViewPager;
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    ShoppingFirstragment firstragment;
    /**
     * Last count delivered by requestCardCount; reread when the bar is rebuilt from server config
     * so the badge can be shown again.
     */
    private int cartCnt = 0;
    private static final int CARFRAGMENT_INDEX = 2;
    private int tabIndex = 0;
    /**
     * Drawable resource id assigned in initContentView and applied to the home tab when a type 1
     * switch-icon event arrives.
     */
    private int doubleClickIcon = 0;

    @Override
    protected boolean isBoldTitle() {
        return true;
    }


    /**
     * Scroller installed into the pager by reflection in setViewPagerScrollSpeed to control how
     * long page changes animate.
     */
    public static class FixedSpeedScroll extends Scroller {

        /**
         * Stays 0 in the shown code, so every scroll started through this class finishes with zero
         * duration and page changes appear at once.
         */
        private int mDuration = 0;

        public FixedSpeedScroll(Context context) {
            super(context);
        }

        public FixedSpeedScroll(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroll(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        /**
         * Both overloads route to the five-argument super call, so durations the pager computes
         * itself are also replaced.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    /**
     * Opens the activity on tab 0, the home tab.
     */
    public static void startActivity(Context context){

        if(context == null){
            return;
        }

        startActivity(context, 0);

    }

    /**
     * A null context does nothing; for a non-Activity context the new-task flag is added before
     * starting.
     */
    public static void startActivity(Context context, int tabIndex){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ShoppingHomePageActivity.class);
        //在非Activity中打开新的Activity
        //当使用StartActivity（Intent）在一个非活动环境中输入一个新活动，
        //需要FLAG_ACTIVITY_NEW_TASK标志，以创建一个新任务或到现有任务的入口点
        if(!(context instanceof  Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tabIndex", tabIndex);
        // Asking for the cart tab while logged out returns without starting anything and without
        // showing a login prompt.
        if(tabIndex == CARFRAGMENT_INDEX){
            if(!LoginController.isLogined()){
                return;
            }
        }
        context.startActivity(intent);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes the following getIntent read the new extras instead of the ones the
        // activity was first created with.
        setIntent(intent);
        if(getIntent() != null) {
            tabIndex = getIntent().getIntExtra("tabIndex", 0);
            lastTabIndex = tabIndex;
            // Both views exist only after initContentView has run; posting defers the switch until
            // the bar's queued UI work has run.
            if (bottomNavigationBar != null && mViewPager != null) {
                bottomNavigationBar.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomNavigationBar.setCurrentTab(tabIndex);
                        mViewPager.setCurrentItem(tabIndex);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitchIcon(ShoppingSwitchHomeIconEvent e){
        if(e == null){
            return;
        }

        // Requires exactly four tabs so index 0 is the home tab; requestBottonBarData only
        // rebuilds the list from four entries, keeping this true.
        if(mTabEntities == null || mTabEntities.size() != 4){
            return;
        }

        CustomTabEntity iconTabEntity = mTabEntities.get(0);
        if(iconTabEntity == null){
            return;
        }

        if(!(iconTabEntity instanceof ShoppingTabEntity)){
            return;
        }

        ShoppingTabEntity tabEntity = (ShoppingTabEntity)iconTabEntity;

        int type = e.getType();

        // Type 1 shows the double-click icon on the home tab, type 0 clears it back to 0; any
        // other type changes nothing.
        if(type == 1){
            tabEntity.setSelectedDoubleClickIcon(doubleClickIcon);
            bottomNavigationBar.updateTabStyles();
        }
        else if(type == 0){
            tabEntity.setSelectedDoubleClickIcon(0);
            bottomNavigationBar.updateTabStyles();
        }
    }

    /**
     * True only when the list has four entries, the first is a ShoppingTabEntity, and its
     * double-click icon is non-zero, that is after a type 1 event and before a type 0 event.
     */
    public boolean isShowingAirPlaneIcon(){
        boolean ret = false;
        if(mTabEntities == null || mTabEntities.size() != 4){
            return ret;
        }

        CustomTabEntity iconTabEntity = mTabEntities.get(0);
        if(iconTabEntity == null){
            return ret;
        }

        if(!(iconTabEntity instanceof ShoppingTabEntity)){
            return ret;
        }

        ShoppingTabEntity tabEntity = (ShoppingTabEntity)iconTabEntity;

        if (tabEntity.selectedDoubleClickIcon != 0) {
            ret = true;
        }

        return ret;
    }

    public void button_click_PT(String button_name) {
        // Reports a global button click tagged with this page's source name.
        AnalysisBehaviorPointRecoder.e_global_button_click(button_name, sourceName());
    }

    public void button_click_PT_forshoppingcar(String ancestors_event_id, String ancestors_page_name, String custom_module_name) {
        // Adds the user's VIP status from ShoppingPointUtils and passes an empty string as the
        // last argument.
        AnalysisBehaviorPointRecoder.e_shopping_cart_button_click(ancestors_event_id, ancestors_page_name, ShoppingPointUtils.is_vip(), custom_module_name, sourceName(), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing start and create-end calls bracket super.onCreate; the status bar is then made
        // translucent with alpha 0 and no offset view.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        tabIndex = getIntent().getIntExtra("tabIndex", 0);

        lastTabIndex = tabIndex;

        // Same login rule as startActivity, covering launches that bypass it, for example through
        // the route path.
        if(lastTabIndex == CARFRAGMENT_INDEX){

            if(!LoginController.isLogined()){
                // Returning right away leaves the bar, pager and fragments uninitialized, which is
                // fine because the activity is closing.
                finish();
                return;
            }
        }
        doubleClickIcon = R.drawable.shopping_launch_top;

        // The bar must exist before initFragmentAdapter attaches its listener, and the pager must
        // be found before setViewPagerScrollSpeed reads its context.
        initBottomNavigator();
        mViewPager = findViewById(R.id.viewPager);
        setViewPagerScrollSpeed();
        // A limit of 3 around any of the four pages keeps every fragment alive while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setNoScroll(true);
        initFragments();
        initFragmentAdapter();
        requestBottonBarData();
    }


    /**
     * Default tabs shown until requestBottonBarData answers with a four-entry config.
     */
    private void initBottomNavigator(){
        int[] mIconUnselectIds = {
                R.drawable.icon_home_3x, R.drawable.icon_sort_3x,
                R.drawable.icon_shopping_cart_3x, R.drawable.icon_mine_3x};
        int[] mIconSelectIds = {
                R.drawable.icon_home_selected_3x, R.drawable.icon_sort_selected_3x,
                R.drawable.icon_shopping_cart_selected_3x, R.drawable.icon_mine_selected_3x};

        mTabEntities = new ArrayList<>();


        // Runs four times; titles, selected and unselected icon arrays all have four entries in
        // the same order.
        for (int i = 0; i < mIconUnselectIds.length; i++) {
            mTabEntities.add(new ShoppingTabEntity(titles[i],mIconSelectIds[i],mIconUnselectIds[i]));
        }

        bottomNavigationBar = (CommonTabLayout)findViewById(R.id.bottom_navigation_bar);

        ViewCompat.setElevation(bottomNavigationBar,16f);

        bottomNavigationBar.setTabData(mTabEntities);

    }

    /**
     * Replaces the pager's private mScroller field with FixedSpeedScroll; if the field cannot be
     * found or set, the exception is printed and the default scroller stays.
     */
    private void setViewPagerScrollSpeed(){
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroll scroller = new FixedSpeedScroll(mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

    private void initFragments() {

        // Clearing first keeps a repeated call from adding a second set of four fragments.
        fragmentArrayList.clear();

        firstragment = ShoppingFirstragment.createInstance(titles[0]);
        ShoppingClassTypeFragment classTypeFragment = ShoppingClassTypeFragment.createInstance();
        ShoppingCarFragment carFragment = ShoppingCarFragment.createInstance(true);
        ShoppingTabMineFragment mineFragment = ShoppingTabMineFragment.createInstance();

        // Add order fixes each fragment's pager position and must stay aligned with the tab
        // indices.
        fragmentArrayList.add(firstragment);
        fragmentArrayList.add(classTypeFragment);
        fragmentArrayList.add(carFragment);
        fragmentArrayList.add(mineFragment);
    }

    private void initFragmentAdapter() {

        // Without the pager neither the adapter, tab listener nor initial tab is set up.
        if(mViewPager == null){
            return;
        }

        //一级界面适配
        mViewPager.setAdapter(new ShoppingHomePageFragmentAdapter(getSupportFragmentManager(), fragmentArrayList));

        bottomNavigationBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
              switch (position){
                  case 0:
                      button_click_PT("home");
                      break;
                  case 1:
                      button_click_PT("class");
                      break;
                  case 2:
                      button_click_PT("pay_car");
                      break;
                  case 3:
                      button_click_PT("my_home");
                      break;
              }

              // Example: on tab 1 a logged-out user taps the cart; login opens, setCurrentTab(1)
              // restores the highlight, and the return leaves lastTabIndex at 1 and the pager
              // unchanged.
              if(position == CARFRAGMENT_INDEX){
                  if(!LoginController.isLogined()){
                      KsRouterHelper.loginByPhone(0);
                      if(lastTabIndex >= 0 && lastTabIndex != CARFRAGMENT_INDEX){
                          bottomNavigationBar.setCurrentTab(lastTabIndex);
                      }
                      return;
                  }
              }

              lastTabIndex = position;

              // Skips setCurrentItem when the pager already shows this page.
              if(mViewPager.getCurrentItem() != position){
                  mViewPager.setCurrentItem(position);
              }
              // Entering the cart refreshes the badge count.
              if(position ==  CARFRAGMENT_INDEX){
                  requestCardCount();
              }
            }

            @Override
            public void onTabReselect(int position) {
                // Only the home tab reacts to a reselect, and only while the double-click icon is
                // showing.
                if(position == 0){
                    if(isShowingAirPlaneIcon() && firstragment != null){
                        firstragment.releativeIconDoubleClicked();
                    }
                }
            }
        });

        // Posted so the initial tab from the intent is applied after the bar has taken the tab
        // data.
        bottomNavigationBar.post(new Runnable() {
            @Override
            public void run() {
                bottomNavigationBar.setCurrentTab(tabIndex);
                mViewPager.setCurrentItem(tabIndex);

            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_homepage_activity_layout;
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected String getUmPageName() {
        // Same name as getKsStatisticPageName, so both reporting paths tag this page alike.
        return "e_global";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }


    @Override
    public String getKsStatisticPageName() {
        return "e_global";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Static cleanup of shopping popups, then the tab list is dropped.
        ShoppingDialogPopupManager.destroyAllRes();

        if(mTabEntities != null){
            mTabEntities.clear();
            mTabEntities = null;
        }
    }

    @Override
    protected void setContentViewBefore() {
    }

    @Override
    protected int marginBottom(String umPageName) {
        return -1;
    }

    /**
     * 请求底部菜单栏配置接口
     */
    public void requestBottonBarData(){
        // On any response that is null or lacks exactly four navigation entries, the default tabs
        // stay and only the base handling runs.
        ShoppingHttpRequestHelper.queryShoppingBottomBar(new StringCallbackRequestCall<ShoppingBottomBarBean>(){
            @Override
            public PublicUseBean onResponse(ShoppingBottomBarBean response) {

                if(response == null){
                    return super.onResponse(response);
                }

                List<ShoppingBottomBarBean.NavigationConfig> array = response.getNavigationConfig();

                if(array == null || array.size() != 4){
                    return super.onResponse(response);
                }

                String secTxt = "";
                // A new list replaces the one onEventSwitchIcon and isShowingAirPlaneIcon read, so
                // later icon switches act on the server-built entries.
                mTabEntities = new ArrayList<>();
                for(int i = 0; i < array.size(); i++){
                    ShoppingBottomBarBean.NavigationConfig bean = array.get(i);
                    if(i == 0){
                        // The first entry's title becomes the home fragment's page name if it is
                        // non-empty.
                        secTxt = bean.getTitle();
                    }
                    mTabEntities.add(new ShoppingTabEntity(bean.getTitle(), bean.getIconSelected(),
                            bean.getIcon(), bean.getColorSelected(), bean.getColor()));
                }

                ViewCompat.setElevation(bottomNavigationBar,16f);
                bottomNavigationBar.setTabData(mTabEntities);
                // Example: a count of 3 arrived before this response; after the new tab data the
                // posted call shows 3 again on tab 2. A count of 0 posts nothing.
                if(cartCnt > 0 && bottomNavigationBar != null){
                    LogUtil.d("carCnt", "size set count " +  cartCnt);
                    bottomNavigationBar.post(() -> bottomNavigationBar.showMsg(CARFRAGMENT_INDEX, cartCnt));
                }
                if(firstragment != null){
                    if(!TextUtils.isEmpty(secTxt)){
                       firstragment.setPageName(secTxt);
                    }
                }
                return super.onResponse(response);
            }
        });
    }

    /**
     * Only a logged-in user with a non-empty master user id triggers the request; otherwise the
     * cart badge is hidden at once.
     */
    public void requestCardCount(){
        if(LoginController.isLogined() && !TextUtils.isEmpty(LoginController.getMasterUserId())){
            ShoppingHttpRequestHelper.shoppingTrandCardCount(new StringCallbackRequestCall<ShoppingPublicUseBeanString>(){
                @Override
                public PublicUseBean onResponse(ShoppingPublicUseBeanString countBean) {

                    if(bottomNavigationBar != null && countBean != null){
                        // Stored even when 0, so a later bar rebuild in requestBottonBarData will
                        // not bring back an old badge.
                        cartCnt = countBean.getCount();
                        LogUtil.d("carCnt", "requestCardCount set count " +  cartCnt);
                        // Positive counts show the number on the cart tab; zero or negative hide
                        // the badge.
                        if(countBean.getCount() > 0){
                            bottomNavigationBar.showMsg(CARFRAGMENT_INDEX, countBean.getCount());
                        }
                        else {
                            bottomNavigationBar.hideMsg(CARFRAGMENT_INDEX);
                        }
                    }

                    return super.onResponse(countBean);
                }
            });
        }
        else {
            if(bottomNavigationBar != null){
                bottomNavigationBar.hideMsg(CARFRAGMENT_INDEX);
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refreshing on every resume updates the badge after login or cart changes made on other
        // screens.
        requestCardCount();
        NBSAppInstrumentation.activityResumeEndIns();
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

    /**
     * 底部菜单栏是否在首页
     */
    public boolean isFirstFragment(){
        // True only while the pager shows position 0; false when the pager is not yet set up.
        if(mViewPager != null){
            if(mViewPager.getCurrentItem() == 0){
                return true;
            }
        }
        return false;
    }
}
