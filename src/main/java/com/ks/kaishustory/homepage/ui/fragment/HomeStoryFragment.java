/*
 * Shows one home-page tab: a header with an image banner and up to five navigation buttons, above
 * a six-column grid RecyclerView of recommended layout items, with a floating UFO image and a
 * member-renewal card layered on top. onRefresh asks HomeStoryFragmentPresenter for the UFO,
 * banner, nav list and first page of items. The presenter answers through the view callbacks
 * (setupBannerView, setNavListData, initStoryRecommendSuccess, requestUFODataSuccess,
 * showMemberRenewInfo), which fill the views. Between registration in initView and unregistration
 * in onDestroyView, event-bus handlers patch or re-notify entries in wholeAdapter's data list,
 * which is the state most methods share.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.RecyclerViewNoBugGridLayoutManager;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeRankListResultEvent;
import com.ks.kaishustory.bean.HomeStoryRecyclerViewBackToTop;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.TagJumpBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.BroadcastTipCloseEvent;
import com.ks.kaishustory.event.ChoiceLabelFreshEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.HomeFmLayoutTitle;
import com.ks.kaishustory.event.HomePageGroupUpCenterHaveResultEvent;
import com.ks.kaishustory.event.HomePageGussYouLikeHaveResultEvent;
import com.ks.kaishustory.event.HomePageHopeListenAndListeningResultEvent;
import com.ks.kaishustory.event.HomePageHopeListenAndListeningTitleResultEvent;
import com.ks.kaishustory.event.HomePageMyBuyedHaveResultEvent;
import com.ks.kaishustory.event.HuanyiHuanEvent;
import com.ks.kaishustory.event.InterestingFloatEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.NewUserEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.RefreshHomeLayout;
import com.ks.kaishustory.feed.OnFeedShowCallBack;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.presenter.HomeStoryFragmentPresenter;
import com.ks.kaishustory.homepage.presenter.view.HomeStoryFragmentView;
import com.ks.kaishustory.homepage.task.GetSplashAdDelayTask;
import com.ks.kaishustory.homepage.task.InitStoryMachineTask;
import com.ks.kaishustory.homepage.task.UploadDeviceIdBirthDayTask;
import com.ks.kaishustory.homepage.ui.adapter.HomeCBViewHolderCreator;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.homepage.utils.ExchangeAnotherUtil;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewFragment;
import com.ks.kaishustory.launchstarter.DelayInitDispatcher;
import com.ks.kaishustory.listener.OnItemVideoPreparedListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.HomeTagJumpUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.stickyitemdecoration.StickyHeadContainer;
import com.ks.kaishustory.view.stickyitemdecoration.StickyItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

@NBSInstrumented
public class HomeStoryFragment extends HomeChildBaseFragment implements View.OnClickListener, OnItemClickListener, HomeStoryFragmentView, OnFeedShowCallBack, OnItemVideoPreparedListener {

    /**
     * Created in the field initializer, so it posts to the looper of the thread that builds the
     * fragment. It carries the delayed empty guess-like update, the login follow-up, the 10 s
     * renewal auto-close and the 400 ms UFO pop-in. onDestroyView drops all of them with
     * removeCallbacksAndMessages(null).
     */
    private Handler myHandler = new Handler();
    /**
     * Written only by setUserVisibleHint. It gates the renewal collapse animation and first-gift
     * logic, and makes a running addAnimation set cancel itself.
     */
    public boolean isVisibleToUser;
    private int lastPos;

    /**
     * Set to true once the server ad request has either succeeded or failed. It is passed with
     * homeAdvertiseHasShow to checkNeedshowBabyAchievementDialog, both from the ad callbacks and
     * from setUserVisibleHint.
     */
    public boolean homeAdvertiseLoadedFinished;

    public boolean babyDialogHasShow;
    /**
     * Becomes true only when an ad with adid greater than 0 has been handed to the presenter for
     * display.
     */
    public boolean homeAdvertiseHasShow;
    /**
     * The list last given to setupBannerView, kept even when it is null or empty. onItemClick
     * indexes into it by page position.
     */
    private List<AdBanner> banners = null;// 顶部图片

    /**
     * Five fixed header slots. creatHeaderView copies each row of five into the lists below in
     * order, so index 0..4 means the same button in every list.
     */
    private SimpleDraweeView homebutton_iv1, homebutton_iv2, homebutton_iv3, homebutton_iv4, homebutton_iv5;
    private SimpleDraweeView homebutton_tag1, homebutton_tag2, homebutton_tag3, homebutton_tag4, homebutton_tag5;
    private TextView homebutton_tv1, homebutton_tv2, homebutton_tv3, homebutton_tv4, homebutton_tv5;
    /**
     * Four parallel lists; for a given index, the icon, text, badge and clickable group all belong
     * to one nav button.
     */
    private ArrayList<TextView> homebutonTVArray;
    private ArrayList<SimpleDraweeView> homebutonIVArray;
    private ArrayList<SimpleDraweeView> homebutonIvTagArray;
    private ArrayList<View> homebutonGroupArray;
    private View homebutton_group1, homebutton_group2, homebutton_group3, homebutton_group4, homebutton_group5;
    private SimpleDraweeView mUfoIv;
    private SimpleDraweeView mMemberRenewUfoIv;
    private View mViewMemberRenew;
    private TextView mTvMemberRenewTitle;
    private TextView mTvMemberRenewSubTitle;
    /**
     * Holds renewal data handed over by setMemberRenewInfo before the views exist; initViews
     * applies it once the views are found.
     */
    private MemberRenewInfoBean mMemberRenewInfoBean;

    //banner 相关
    private ConvenientBanner convenientBanner;
    private HomeCBViewHolderCreator mCbViewHolderCreator;


    /**
     * Created in initView, or earlier in setUserVisibleHint if the visibility hint arrives first;
     * initView then replaces it with a new instance. Most callers null-check it.
     */
    private HomeStoryFragmentPresenter mHomeStoryFramgntPresenter;
    private HomeTabFragment homeTabFragment; //fragment

    private String moyimoViewUrl;// 迷迷图url
    /**
     * Target translationY that addAnimation moves a view to; set from outside through setMoyimoY.
     */
    private float moyimoViewY;// 迷迷图出现时Y的坐标

    //数据
    private HomeStoryRecyclerAdapter wholeAdapter;
    /**
     * Grid with 6 spans; each item's getSpanSize decides how many of the 6 columns it takes.
     */
    private GridLayoutManager manager;
    /**
     * Read from arguments with -1 as default and copied into mGroupId, so the two ids hold the
     * same value after initView.
     */
    private int mLayoutGroupId;
    private LayoutGroupBean.GroupConfig mLayoutGroupConfig;

    /**
     * Colour string from arguments, parsed with Color.parseColor in initView; an unparsable value
     * is caught and the background is left unchanged.
     */
    private String mTopBgColor;//顶部颜色

    private GuideViewFragment mGuideViewFragment;
    private boolean isRecyclerScroll;
    private int mLastAnchorPosition;
    private boolean mStickyContainerShow;

    /**
     * setUserVisibleHint only reports a sub-channel show when this parent fragment is also visible
     * to the user.
     */
    public void setHomeTabFragment(HomeTabFragment homeTabFragment) {
        this.homeTabFragment = homeTabFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_story;
    }

    /**
     * Teardown order: leave the bus first so no event touches the adapter or views being
     * destroyed, reset a shared static flag, cancel pending runnables, then let the base class
     * destroy the view and finally release the presenter.
     */
    @Override
    public void onDestroyView() {
        cancelBusprovider();

        LoginController.bInitInterest = false;

        if (myHandler != null) {
            // Without this, a delayed runnable such as the renewal auto-close or the 500 ms login
            // check could run against views that no longer exist.
            myHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();

        if(mHomeStoryFramgntPresenter != null){
            mHomeStoryFramgntPresenter.onPresenterDestory();
        }
    }

    /**
     * Checks registration first, so a call before initView registered, or a second call, does
     * nothing.
     */
    public void cancelBusprovider() {
        if (BusProvider.getInstance().isRegistered(this)) {
            BusProvider.getInstance().unregister(this);
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread. The presenter gets the
     * RecyclerView, the adapter, the event's hasData flag and position, and layout code 8 to
     * update that layout's items. The handlers for codes 35, 19, 22 and 36 follow the same
     * pattern.
     */
    @Subscribe
    public void onEventMyBuyGetDataAsync(HomePageMyBuyedHaveResultEvent event) {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, event.hasData, event.position, 8);
        }
    }

    @Subscribe
    public void onEventNewUserLayer(NewUserEvent event) {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, event.hasData, event.position, 35);
        }
    }

    /**
     * Runs on the main thread. With needOnResumeRefresh set, it only marks the presenter so
     * onResume refreshes later; otherwise it refreshes now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshHomeLayout(RefreshHomeLayout bus) {
        if (bus.needOnResumeRefresh) {
            if (mHomeStoryFramgntPresenter != null) {
                mHomeStoryFramgntPresenter.setNeedRefresh(true);
            }
        } else {
            onRefresh();
        }
    }


    @Subscribe//猜你喜欢 数据
    public void onEventGuessLikeGetDataAsync(HomePageGussYouLikeHaveResultEvent event) {

        if (!event.hasData){
            // Empty results are applied 500 ms later through myHandler, and results with data are
            // applied at once. The lambda captures the event, and onDestroyView cancels it if the
            // view goes first.
            myHandler.postDelayed(() -> notifyGussListenData(event.fiveStory, event.hasData), 500L);
        }else {
            notifyGussListenData(event.fiveStory, event.hasData);
        }
    }

    /**
     * Looks for the first layout-9 item; it matches only if stories came back or the result is
     * empty. With data, each story is inserted right after that item in order. Example: anchor at
     * index 4 with three stories puts them at 5, 6 and 7. With no data, the anchor item itself is
     * removed. If nothing matches, or the match is at index 0, myLikePosition stays 0 and the list
     * is left as it is.
     */
    private void notifyGussListenData(List<StoryCustomShowItem> fiveStory, boolean hasData) {
        List<StoryCustomShowItem> data = wholeAdapter.getData();
        if (data != null && data.size() > 0) {
            int myLikePosition = 0;
            for (int i = 0; i < data.size(); i++) {
                StoryCustomShowItem item = data.get(i);
                LogUtil.d("gussLike", "onEventGuessLikeGetDataAsync: "
                        +item.layout+" hasData "+
                        hasData+" hasStory "+
                        fiveStory+" title "+
                        item.title);
                // With hasData true and fiveStory null, this condition is false for every item, so
                // nothing is inserted.
                if (item.layout == 9 && (fiveStory != null || !hasData)) {
                    myLikePosition = i;
                    break;
                }
            }

            if (myLikePosition > 0) {
                //猜你喜欢有数据或者没数据但是之前数据存在
                if (hasData){
                    //有数据 add
                    for (StoryCustomShowItem item : fiveStory) {
                        // Incremented before add, so the first story lands directly after the
                        // anchor and each following story after the previous one.
                        myLikePosition++;
                        data.add(myLikePosition,item);
                    }
                    wholeAdapter.notifyDataSetChanged();
                }else {
                    //无数据
                    data.remove(myLikePosition);
                    wholeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe//听得到的好故事
    public void onEventHopeListenAndListeningDataAsync(HomePageHopeListenAndListeningResultEvent event) {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, event.hasData, event.position, 19);
        }
    }

    /**
     * Copies the event's show-more flag onto every layout-19 item of itemType 20000. The list
     * write and redraw are posted to the RecyclerView, and the notified position adds the header
     * count because adapter positions include the header views.
     */
    @Subscribe//标题 更多的判断
    public void onEventHopeListenAndListeningTitleDataAsync(HomePageHopeListenAndListeningTitleResultEvent event) {
        if (wholeAdapter != null) {
            for (StoryCustomShowItem item : wholeAdapter.getData()) {
                if (item.layout == 19 && item.itemType == 20000) {
                    final List<StoryCustomShowItem> data = wholeAdapter.getData();
                    final int position = data.indexOf(item);
                    item.showmore = event.getShowMore();
                    // The flag is already set on the item even when this skips the redraw, either
                    // because the item is no longer in the list or because there is no
                    // RecyclerView.
                    if(position == -1 || getRecyclerView() == null) continue;
                    getRecyclerView().post(new Runnable() {
                        @Override
                        public void run() {
                            data.set(position,item);
                            wholeAdapter.notifyItemChanged(position + wholeAdapter.getHeaderLayoutCount());
                        }
                    });
                }
            }
        }
    }

    @Subscribe//排行榜
    public void onEventHomeRankListResultEvent(HomeRankListResultEvent event) {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, event.hasData, event.position, 22);
        }
    }

    @Subscribe// 拼团
    public void onEventHomeGroupUpCenterResultEvent(HomePageGroupUpCenterHaveResultEvent event) {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, event.hasData, event.position, 36);
        }
    }

    @Subscribe//唤一唤
    public void onEventHuanyiHuanEvent(HuanyiHuanEvent bus) {
        // startpos and size come from the event and are used as adapter positions unchanged; a
        // negative start or a non-positive size is ignored.
        if (wholeAdapter == null || bus.startpos < 0 || bus.size <= 0) return;

        wholeAdapter.notifyItemRangeChanged(bus.startpos,bus.size);
    }

    /**
     * Scans from index 1, so index 0 is never checked. It stops at the first item of itemType
     * 20005 and posts a redraw for it.
     */
    @Subscribe
    public void onEventFMgetDataAsync(HomeFmLayoutTitle bus) {
        if (wholeAdapter == null || wholeAdapter.getData() == null) {
            return;
        }
        for (int i = 1; i < wholeAdapter.getData().size(); i++) {
            StoryCustomShowItem item = wholeAdapter.getData().get(i);
            if (item != null && item.itemType == 20005) {

                if (getRecyclerView() != null) {
                    final int finalIndex = i;
                    getRecyclerView().post(new Runnable() {
                        @Override
                        public void run() {
                            wholeAdapter.notifyItemRangeChanged(finalIndex, finalIndex + 1);
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Finds the first layout-9 item with a nonzero layoutid and stops there. Only if that item has
     * bCainiLike set does it ask ExchangeAnotherUtil to replace the entries after it from the
     * network, passing i + 1 as the start index.
     */
    @Subscribe
    public void onEventChoiceLabel(ChoiceLabelFreshEvent event) {
        if (wholeAdapter != null) {
            final List<StoryCustomShowItem> data = wholeAdapter.getData();
            if (data == null) return;

            for (int i = 0; i < data.size(); i++) {
                final StoryCustomShowItem item = data.get(i);
                if (item != null && item.layout == 9 && item.layoutid != 0) {
                    if(item.bCainiLike){
                        ExchangeAnotherUtil.getCainiLikeListData_Tihuan_fromNet(wholeAdapter.getData(),item,i + 1);
                    }
                    break;

                }
            }
        }
    }

    /**
     * Redraws the whole list, then also posts a single-item redraw for the first itemType 20002
     * entry found from index 1 on.
     */
    @Subscribe
    public void onEventInterestingFloatEvent(InterestingFloatEvent bus) {
        if (wholeAdapter == null || wholeAdapter.getData() == null) {
            return;
        }
        wholeAdapter.notifyDataSetChanged();
        for (int i = 1; i < wholeAdapter.getData().size(); i++) {
            StoryCustomShowItem item = wholeAdapter.getData().get(i);
            if (item != null && item.itemType == 20002) {
                if (getRecyclerView() != null) {
                    final int finalIndex = i;
                    getRecyclerView().post(new Runnable() {
                        @Override
                        public void run() {
                            wholeAdapter.notifyItemChanged(finalIndex);
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * productids is a raw list and each element is cast to int, so it must hold Integers. The
     * adapter's bought-state redraw is posted to the RecyclerView, while the database and
     * download-manager updates run at once on the posting thread.
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        final List productids = event.productids;
        if (productids == null || productids.size() == 0) return;

        if (wholeAdapter != null && getRecyclerView() != null) {
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    wholeAdapter.notifyItemChangeBuyed(productids);
                }
            });
        }

        for (int i = 0; i < productids.size(); i++) {
            KSStoryDatabaseHelper dbhelper = KSStoryDatabaseHelper.getInstance();
            // Ids of 0 or below are skipped. The download manager is updated only when its
            // instance exists and isReady() is true; both the story and album records are marked.
            if (dbhelper != null && (int) productids.get(i) > 0) {
                dbhelper.setStoryAlreadBuyedInProduct((int) productids.get(i));
            }
            DownloaderManager downloadmgr = DownloaderManager.getInstance();
            if (downloadmgr != null && downloadmgr.isReady() && (int) productids.get(i) > 0) {
                downloadmgr.setStoryAlreadBuyedInProduct((int) productids.get(i));
                downloadmgr.setAblumAlreadBuyedInProduct((int) productids.get(i));
            }
        }
    }


    /**
     * Every tab fragment receives this event, but only the one whose mGroupId matches scrolls back
     * to the top.
     */
    @Subscribe
    public void onEventRecyclerViewBackToTop(HomeStoryRecyclerViewBackToTop event) {
        if (event != null && event.groupId == mGroupId) {
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * States 1, 2 and 3 all redraw the items matching voiceId; state 3 also logs. Any other state
     * is ignored.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent bus) {
        if (wholeAdapter != null) {
            switch (bus.state) {
                case 1:
                case 2: {
                    wholeAdapter.notifyItemChangeListned(bus.voiceId);
                    break;
                }
                case 3: {
                    LogUtil.e(bus.voiceId + "匹配***********");
                    wholeAdapter.notifyItemChangeListned(bus.voiceId);
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onEventAccountBindSuc(AccountBindSuccessEvent bus) {
        onRefresh();
    }

    @Subscribe
    public void onEventBroadcastTipClose(BroadcastTipCloseEvent bus) {
        if (wholeAdapter != null) {
            wholeAdapter.playBoradcastStory();
        }
    }

    private StickyItemDecoration stickyItemDecoration;
    private List mList = new ArrayList();
    private StickyHeadContainer mStickyContainer;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Arguments are read before super.initView runs. Then the fragment registers on the bus,
     * creates the presenter and builds the views and header. Cached banner and items are restored,
     * and the scroll listener is attached last.
     */
    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mLayoutGroupId = arguments.getInt("layoutGroupId", -1);
            mGroupId = mLayoutGroupId;
            mTopBgColor = arguments.getString("top_bg_color");
            mLayoutGroupConfig = (LayoutGroupBean.GroupConfig) arguments.getSerializable("groupLayoutConfig");
            mGroupName = arguments.getString("layoutGroupName");
        }

        super.initView(view);
        // An empty colour string skips this block; a string Color.parseColor rejects throws, and
        // the exception is printed and swallowed.
        if (refreshLayout != null && !TextUtils.isEmpty(mTopBgColor)) {
            try {
                int color = Color.parseColor(mTopBgColor);
                refreshLayout.setBackgroundColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Paired with cancelBusprovider in onDestroyView.
        BusProvider.getInstance().register(this);
        mHomeStoryFramgntPresenter = new HomeStoryFragmentPresenter(this, this);
        initViews(view);
        // The header has to be inflated and its nav slots collected before addHeader attaches it
        // and before any setNavListData call can fill it.
        creatHeaderView();
        addHeader();


        // Any exception from restoring the banner or items cache is printed and swallowed, so bad
        // cached data cannot stop view setup.
        try {
            mHomeStoryFramgntPresenter.restoreBannderFromCache();

            mHomeStoryFramgntPresenter.restoreHomeItemsFromCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(getRecyclerView() != null){
            // With no item animator, the many notifyItemChanged and notifyItemRangeChanged calls
            // redraw in place without change animations.
            getRecyclerView().setItemAnimator(null);
        }

        initRecycerViewListener();
    }

    @Override
    protected void loadData() {
        onRefresh();
    }

    /**
     * Highest first-fully-visible position reported so far; only a new maximum is sent to
     * analytics.
     */
    private int mLastScrollPosition;

    /**
     * Each time scrolling settles, reports the album at the first fully visible position and
     * refreshes visible views. The first scroll event after isFirstVisible is set also triggers
     * getVisibleViews.
     */
    private void initRecycerViewListener() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isFirstVisible) {
                    HomeStoryFragment.this.getVisibleViews(recyclerView);
                    isFirstVisible = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int firstCompletelyVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
                    manager.findLastVisibleItemPosition();
                    List data = wholeAdapter.getData();
                    int dataIndex = firstCompletelyVisibleItemPosition - wholeAdapter.getHeaderLayoutCount();
                    // Positions come from the layout manager and count the header views, so the
                    // header count is taken off to get the data index. An index past the data
                    // size, or below 0 when nothing or only the header is fully visible, is
                    // skipped.
                    if (data.size() <= dataIndex) return;
                    if (dataIndex < 0) return;
                    StoryCustomShowItem storyCustomShowItem = (StoryCustomShowItem) data.get(dataIndex);
                    String title = "";
                    if (storyCustomShowItem != null) {
                        title = storyCustomShowItem.title;
                    }
                    // Example: the last report was at 4 and the list settles at 7, so 7 is
                    // reported and stored. Settling at 5 later reports nothing.
                    if (firstCompletelyVisibleItemPosition > mLastScrollPosition) {
                        LogUtil.d("recyclerview to point params");
                        AnalysisBehaviorPointRecoder.home_album_show(title, firstCompletelyVisibleItemPosition, data.size(), mGroupId, mGroupName);
                        mLastScrollPosition = firstCompletelyVisibleItemPosition;
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HomeStoryFragment.this.getVisibleViews(recyclerView);
                }
            }


        });
    }

    /**
     * Finds the UFO and renewal views and routes their clicks to onClick. It applies any renewal
     * info stored by setMemberRenewInfo before these views existed.
     */
    private void initViews(View view) {
        mUfoIv = (SimpleDraweeView) view.findViewById(R.id.home_ufo_iv);
        mUfoIv.setOnClickListener(this);

        mMemberRenewUfoIv = (SimpleDraweeView) view.findViewById(R.id.home_member_renew_ufo_iv);
        mViewMemberRenew = view.findViewById(R.id.view_home_member_renew);
        mTvMemberRenewTitle = (TextView) view.findViewById(R.id.tv_member_renew_title);
        mTvMemberRenewSubTitle = (TextView) view.findViewById(R.id.tv_member_renew_subtitle);

        mMemberRenewUfoIv.setOnClickListener(this);
        mViewMemberRenew.setOnClickListener(this);

        view.findViewById(R.id.iv_member_renew_close).setOnClickListener(this);

        if (mMemberRenewInfoBean != null) {
            showMemberRenewInfo(mMemberRenewInfoBean);
        }
    }



    /**
     * Refreshes at once. 500 ms later, for a login only, and only while main tab index 0 is in
     * front, it asks the presenter whether the get-gift tip is needed and stores the answer.
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        onRefresh();


        if (myHandler != null) {
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(event.isLogOutEvent()) return;

                    if (mHomeStoryFramgntPresenter != null
                            && mHomeStoryFramgntPresenter.getMainTabIndex() == 0
                            && mHomeStoryFramgntPresenter.isMainTabInFront()) {
                        isNeedShowNewUserDialog = mHomeStoryFramgntPresenter.checkIsNeedShowGetGiftTip();
                    }
                }
            },500);
        }
    }


    /**
     * Inflated with a null parent, so layout params are set by hand: full width and content
     * height. The five nav slots are then collected into the four parallel lists by index, and
     * each group forwards clicks to onClick.
     */
    private void creatHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_story_top_banner, null, false);
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        mCbViewHolderCreator = new HomeCBViewHolderCreator();


        homebutton_iv1 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv1);
        homebutton_iv2 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv2);
        homebutton_iv3 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv3);
        homebutton_iv4 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv4);
        homebutton_iv5 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv5);

        homebutton_tv1 = (TextView) headerView.findViewById(R.id.homebutton_tv1);
        homebutton_tv2 = (TextView) headerView.findViewById(R.id.homebutton_tv2);
        homebutton_tv3 = (TextView) headerView.findViewById(R.id.homebutton_tv3);
        homebutton_tv4 = (TextView) headerView.findViewById(R.id.homebutton_tv4);
        homebutton_tv5 = (TextView) headerView.findViewById(R.id.homebutton_tv5);


        homebutton_tag1 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_tag1);
        homebutton_tag2 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_tag2);
        homebutton_tag3 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_tag3);
        homebutton_tag4 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_tag4);
        homebutton_tag5 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_tag5);


        homebutton_group1 = headerView.findViewById(R.id.cat_group1);
        homebutton_group2 = headerView.findViewById(R.id.cat_group2);
        homebutton_group3 = headerView.findViewById(R.id.cat_group3);
        homebutton_group4 = headerView.findViewById(R.id.cat_group4);
        homebutton_group5 = headerView.findViewById(R.id.cat_group5);

        homebutonIVArray = new ArrayList<>();
        homebutonIVArray.add(homebutton_iv1);
        homebutonIVArray.add(homebutton_iv2);
        homebutonIVArray.add(homebutton_iv3);
        homebutonIVArray.add(homebutton_iv4);
        homebutonIVArray.add(homebutton_iv5);

        homebutonTVArray = new ArrayList<>();
        homebutonTVArray.add(homebutton_tv1);
        homebutonTVArray.add(homebutton_tv2);
        homebutonTVArray.add(homebutton_tv3);
        homebutonTVArray.add(homebutton_tv4);
        homebutonTVArray.add(homebutton_tv5);

        homebutonIvTagArray = new ArrayList<>();
        homebutonIvTagArray.add(homebutton_tag1);
        homebutonIvTagArray.add(homebutton_tag2);
        homebutonIvTagArray.add(homebutton_tag3);
        homebutonIvTagArray.add(homebutton_tag4);
        homebutonIvTagArray.add(homebutton_tag5);

        homebutonGroupArray = new ArrayList<>();
        homebutonGroupArray.add(homebutton_group1);
        homebutonGroupArray.add(homebutton_group2);
        homebutonGroupArray.add(homebutton_group3);
        homebutonGroupArray.add(homebutton_group4);
        homebutonGroupArray.add(homebutton_group5);

        homebutton_group1.setOnClickListener(this);
        homebutton_group2.setOnClickListener(this);
        homebutton_group3.setOnClickListener(this);
        homebutton_group4.setOnClickListener(this);
        homebutton_group5.setOnClickListener(this);

    }




    public void showKaishuTheFirstGift() {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.showKaishuTheFirstGift();
        }
    }

    /**
     * The adapter, its span lookup, load-more listener and touch listener are created only on the
     * first call; the grid manager and view pool are rebuilt on every call.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        if (wholeAdapter == null) {
            wholeAdapter = new HomeStoryRecyclerAdapter(this, mLayoutGroupId, mLayoutGroupConfig, this);
            final BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    int spanSize = 0;
                    StoryCustomShowItem item;
                    if (wholeAdapter.getData() != null && wholeAdapter.getData().size() != 0) {
                        try {
                            item = wholeAdapter.getData().get(position);
                            spanSize = item.getSpanSize();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return spanSize;
                }

            };
            wholeAdapter.setSpanSizeLookup(spanSizeLookup);
            wholeAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(wholeAdapter.innerItemListner);
        }
        manager = new RecyclerViewNoBugGridLayoutManager(getContext(), 6);
        getRecyclerView().setLayoutManager(manager);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        getRecyclerView().setRecycledViewPool(pool);
        // View type 0 may keep up to 20 scrapped views, up from RecyclerView's default of 5.
        pool.setMaxRecycledViews(0, 20);

        try {
            // Any RuntimeException from binding is printed and swallowed, so the adapter is still
            // returned.
            wholeAdapter.bindToRecyclerView(getRecyclerView());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        wholeAdapter.setOnFeedShowCallBack(this);
        return wholeAdapter;
    }


    /**
     * position is the banner page index. Out-of-range positions, null entries and entries without
     * contenttype do nothing. Otherwise the title, ad id, content type, index and tab are sent to
     * analytics before the jump.
     */
    @Override
    public void onItemClick(int position) {
        if (banners != null && banners.size() > position) {
            final AdBanner adBanner = banners.get(position);
            if (adBanner == null) return;
            if (adBanner.contenttype == null) return;

            JSONObject params = new JSONObject();
            params.put("title", adBanner.title);
            params.put("adid", adBanner.adid);
            params.put("contenttype", adBanner.contenttype);
            params.put("subscript", position);
            params.put("tab_id", mGroupId);
            params.put("tab_name", mGroupName);
            AnalysisBehaviorPointRecoder.home_banner(params.toString());

            KaishuJumpUtils.commonNormalSkip(getContext(), adBanner,"home");
        }
    }

    /**
     * Stores the list even when the banner view is missing, so onItemClick still works. A null or
     * empty list hides the banner.
     */
    @Override
    public void setupBannerView(List<AdBanner> banners) {
        this.banners = banners;
        if (convenientBanner == null) {
            return;
        }

        if (banners == null || banners.size() == 0) {
            convenientBanner.setVisibility(View.GONE);
            return;
        }

        ViewGroup.LayoutParams params = convenientBanner.getLayoutParams();
        params.width = ScreenUtil.getScreenWith();
        // Keeps a 690:280 aspect ratio on the screen width less 30 dp. Example: 1080 px wide with
        // 30 dp = 90 px gives (990 / 690) * 280 = 401.7, truncated to 401 px.
        params.height = (int) (((params.width - ScreenUtil.dp2px(30)) / 690f) * 280);
        convenientBanner.setLayoutParams(params);

        if (mCbViewHolderCreator == null) {
            mCbViewHolderCreator = new HomeCBViewHolderCreator();
        }

        try {
            convenientBanner.setVisibility(View.VISIBLE);
            //若只有一张，则不滚动
            if (banners.size() < 2) {
                convenientBanner.setPages(mCbViewHolderCreator, banners).setCanLoop(false);
            } else {
                // With two or more pages, it shows indicator dots, loops, and turns every 4000 ms.
                convenientBanner.setPages(mCbViewHolderCreator, banners)
                        .setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setCanLoop(true).startTurning(4000);
            }

            convenientBanner.setOnItemClickListener(this);
            convenientBanner.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }


    /**
     * Restarts the banner and adapter animation stopped in onPause, and runs a refresh that a
     * RefreshHomeLayout event deferred through the presenter flag.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (convenientBanner != null && !convenientBanner.isTurning()) {
            convenientBanner.startTurning(4000);
        }

        if (wholeAdapter != null) {
            wholeAdapter.startXZSAnimation();
        }

        if (mHomeStoryFramgntPresenter != null && mHomeStoryFramgntPresenter.isNeedRefresh()) {
            onRefresh();
        }
    }


    /**
     * Banner turning and adapter animation are stopped before the base onPause.
     */
    @Override
    public void onPause() {
        if (convenientBanner != null && convenientBanner.isTurning()) {
            convenientBanner.stopTurning();
        }

        if(wholeAdapter != null){
            wholeAdapter.stopXZSAnimation();
        }

        super.onPause();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (mHomeStoryFramgntPresenter == null) return;

        int i = v.getId();
        if (i == R.id.cat_group1
                || i == R.id.cat_group2
                || i == R.id.cat_group3
                || i == R.id.cat_group4
                || i == R.id.cat_group5) {
            // The tag is the HomeButtonItem set by setNavViews; a group that was never filled has
            // no tag and does nothing.
            HomeButtonItem tabItem = (HomeButtonItem) v.getTag();
            if (tabItem == null) return;

            // contentid stays -1 when the string is empty or not an integer. For example, "12"
            // becomes 12 and "abc" stays -1.
            int contentid = -1;
            try {
                if (tabItem != null && !TextUtils.isEmpty(tabItem.contentid)) {
                    contentid = Integer.valueOf(tabItem.contentid);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            TagJumpBean tagJumpBean = new TagJumpBean(tabItem.title, tabItem.contenttype, contentid, tabItem.link);
            HomeTagJumpUtil.tagJump(getContext(), tagJumpBean, false);
        } else if (v.getId() == R.id.home_ufo_iv) {
            // The tag is the AdBanner stored by requestUFODataSuccess.
            AdBanner ufoAdbanner = (AdBanner) v.getTag();
            if (ufoAdbanner == null) return;

            AnalysisBehaviorPointRecoder.dynamic_page_ufo_click(ufoAdbanner.adid, "home", mGroupId);
            mHomeStoryFramgntPresenter.pointBtnClick("ufo");
            KaishuJumpUtils.commonNormalSkip(getContext(), ufoAdbanner,"home");
        } else //埋点点击事件
            if (v.getId() == R.id.iv_member_renew_close) {
                AnalysisBehaviorPointRecoder.home_popup_click(getJsonString("vip_renew", "close"));
                // Cancels the pending 10 s auto-close, so the collapse animation runs only once,
                // from this click.
                myHandler.removeCallbacks(mCloseMemberRenewInfoRunnable);
                startViewMemberRenewAnimation();
            } else if (v.getId() == R.id.home_member_renew_ufo_iv) {
                AnalysisBehaviorPointRecoder.home_popup_click(getJsonString("vip_renew_ufo", "close"));
                mHomeStoryFramgntPresenter.handleMemberRenew();
            } else if (v.getId() == R.id.view_home_member_renew){
                AnalysisBehaviorPointRecoder.home_popup_click(getJsonString("vip_renew", "vip_renew"));
                mHomeStoryFramgntPresenter.handleMemberRenew();
            }

    }

    /**
     * The first argument goes to button_name and the second to popup_name. For example,
     * getJsonString("vip_renew", "close") gives button_name vip_renew and popup_name close. Any
     * JSONException is printed, and whatever was already put is returned.
     */
    public String getJsonString(String buttonName, String popupName){
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("vip_status", AnalysisBehaviorPointRecoder.getStatus());
            params.put("card_type", AnalysisBehaviorPointRecoder.getVipType());
            params.put("button_name", buttonName);
            params.put("popup_name", popupName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * The tip flag is cleared before the early return, so a later showMemberRenewInfo picks the
     * compact UFO branch even if no animation ran. Over 800 ms, the card fades, shrinks to nothing
     * and slides right and down. 400 ms in, the renewal UFO starts to grow in its place.
     */
    private void startViewMemberRenewAnimation() {
        SPUtils.put("MemberRenewTipNeedShow", false);
        if (mViewMemberRenew == null || !isVisibleToUser || mMemberRenewUfoIv == null) return;

        mViewMemberRenew.setVisibility(View.VISIBLE);
        mMemberRenewUfoIv.setVisibility(View.INVISIBLE);

        final int width = mViewMemberRenew.getWidth();
        int height = mViewMemberRenew.getHeight();

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mViewMemberRenew, "alpha", 1f, 0f);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mViewMemberRenew, "scaleX", 1f, 0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mViewMemberRenew, "scaleY", 1f, 0f);

        // Integer division. Example: width 600 and 45 dp = 135 px gives 300 - 135 = 165 px right;
        // height 180 gives 30 px down.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mViewMemberRenew, "translationX", 0f, (width / 2 - ScreenUtil.dp2px(45)));
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mViewMemberRenew, "translationY", 0f, (height / 6));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorAlpha, animatorScaleX, animatorScaleY, animatorX, animatorY);
        animatorSet.setDuration(800);
        animatorSet.start();
        // Whether the set ends or is cancelled, the card is hidden and restored to normal values.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                resetViewMemberRenew();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetViewMemberRenew();
            }
        });

        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startShowMemberRenewUFOAnimation();
            }
        }, 400);
    }

    /**
     * Posted for 10 s by showMemberRenewInfo. It collapses the card only while the renewal UFO is
     * GONE, which is the state the card branch leaves it in.
     */
    private Runnable mCloseMemberRenewInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if(mMemberRenewUfoIv != null && mMemberRenewUfoIv.getVisibility() == View.GONE){
                startViewMemberRenewAnimation();
            }
        }
    };

    /**
     * Reports the show, then scales the renewal UFO from 0 to full size over 500 ms. The caller
     * checked that the view is not null before posting this.
     */
    private void startShowMemberRenewUFOAnimation() {
        AnalysisBehaviorPointRecoder.home_popup_show2("vip_renew_ufo");
        mMemberRenewUfoIv.setVisibility(View.VISIBLE);

        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mMemberRenewUfoIv, "scaleX", 0f, 1f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mMemberRenewUfoIv, "scaleY", 0f, 1f);

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(animatorScaleX, animatorScaleY);
        animatorSet1.setDuration(500);
        animatorSet1.start();
    }

    /**
     * Restores alpha, scale and translation to neutral values so the card appears full-size the
     * next time it is made visible.
     */
    private void resetViewMemberRenew() {
        if (mViewMemberRenew != null) {
            mViewMemberRenew.setVisibility(View.GONE);
            mViewMemberRenew.setAlpha(1f);
            mViewMemberRenew.setScaleX(1f);
            mViewMemberRenew.setScaleY(1f);
            mViewMemberRenew.setTranslationX(0);
            mViewMemberRenew.setTranslationY(0);
        }
    }


    //接口刷新
    @Override
    public void onRefresh() {
        // hview is set up by the base class; before that, a refresh does nothing.
        if (hview == null) return;

        page = 1;

        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.getUFOData();
            boolean success1 = mHomeStoryFramgntPresenter.initBanner();
            boolean success2 = mHomeStoryFramgntPresenter.getNavList();
            boolean initSuccess = mHomeStoryFramgntPresenter.initStoryRecommend(page, 5, mGroupId);
            // Any of the three requests reporting false ends the refresh indicator at once, even
            // if the others were sent. The result of getUFOData is not checked.
            if (!success1 || !initSuccess || !success2) {
                endFreshingView();
            }
        }

        if (wholeAdapter != null) {
            wholeAdapter.setRefresh(true);
        }
    }

    /**
     * Hides the UFO for a null banner, an empty image URL or a jump type that KaishuJumpUtils does
     * not support. Otherwise it binds the image, tags the view for onClick and reports the show.
     */
    @Override
    public void requestUFODataSuccess(AdBanner bannerItem) {
        if(mUfoIv == null) return;

        if (bannerItem == null) {
            mUfoIv.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(bannerItem.imgurl)) {
            mUfoIv.setVisibility(View.GONE);
            return;
        }

        if (!KaishuJumpUtils.isSupportedType(bannerItem.contenttype, bannerItem.contentid)) {
            mUfoIv.setVisibility(View.GONE);
            return;
        }

        ImagesUtils.bindFresco(mUfoIv, bannerItem.imgurl);
        mUfoIv.setTag(bannerItem);
        AnalysisBehaviorPointRecoder.dynamic_page_ufo_show(bannerItem.adid, "home", mGroupId);
        // While the renewal card or its UFO is showing, the regular UFO stays INVISIBLE. It keeps
        // its layout space and can be made visible later without another request.
        if (mMemberRenewUfoIv.getVisibility() == View.VISIBLE || mViewMemberRenew.getVisibility() == View.VISIBLE) {
            mUfoIv.setVisibility(View.INVISIBLE);
        } else {
            mUfoIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An index past the five slots is ignored. An empty icon URL leaves the old image. GIF URLs go
     * through Fresco's GIF binding and others through setImageURI. The badge shows only when a
     * badge URL is present.
     */
    @Override
    public void setNavViews(HomeButtonItem navlist, int index) {
        if(navlist == null) return;

        if (homebutonIVArray == null || index >= homebutonIVArray.size()) return;

        String iconurl = navlist.iconurl;
        if (!TextUtils.isEmpty(iconurl)) {
            if (!iconurl.endsWith(".gif")) {
                homebutonIVArray.get(index).setImageURI(iconurl);
            } else {
                FrescoUtils.bindgifFromResource(homebutonIVArray.get(index), iconurl);
            }
        }

        homebutonTVArray.get(index).setText(navlist.title);
        homebutonGroupArray.get(index).setTag(navlist);

        SimpleDraweeView badgeView = homebutonIvTagArray.get(index);
        if (TextUtils.isEmpty(navlist.badgeUrl)) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageURI(navlist.badgeUrl);
        }
    }

    /**
     * Takes the load-more flag from the response. On page 1 with no logged-in user, it passes the
     * device tag to the parent HomeTabFragment found through getParentFragment, using
     * runOnUiThread so the update happens on the main thread.
     */
    @Override
    public void initLayoutInfo(StoryLayoutData response) {
        bCanloadMore = response.more;
        if (getActivity() != null && page == 1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!LoginController.isLogined()) {
                        final String devicetag = response.getDevicetag();
                        final Fragment parentFragment = getParentFragment();
                        if (parentFragment != null && parentFragment instanceof HomeTabFragment) {
                            HomeTabFragment parent = (HomeTabFragment) parentFragment;
                            parent.setDeviceInfo(devicetag,true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides all five nav groups; setNavListData shows each filled group again.
     */
    @Override
    public void onNavListEmpty() {
        if (homebutonGroupArray != null) {
            for (int i = 0; i < homebutonGroupArray.size(); i++) {
                View navHolder = homebutonGroupArray.get(i);
                navHolder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initStoryRecommendSuccess(List<StoryCustomShowItem> mDatas, int
            page, boolean hasMore) {
        if (hasMore) {
            bCanloadMore = false;
        }
        // On page 1, a non-empty list replaces the adapter content. An empty list returns before
        // the timer scan and, when hasMore is false, falls back to the cached daily
        // recommendation.
        if (page == 1) {
            if (mDatas != null && !mDatas.isEmpty()) {
                adapterFresh(mDatas);
            } else {
                if(mHomeStoryFramgntPresenter != null && !hasMore){
                    mHomeStoryFramgntPresenter.restoreDayRecommendFromeCache();
                }
                return;
            }
        } else {
            adapterLoadMore(mDatas);

            // On later pages the items are appended, and load-more is marked complete once
            // bCanloadMore is false.
            if (!bCanloadMore) {
                adapterLoadComplete(true);
            }
        }

        boolean timerAdapterItem = false;
        List<StoryCustomShowItem> timerItems = new ArrayList<>();
        // Stores each matching item's adapter position, which is its data index plus the header
        // count. Example: index 3 with one header gives 4. Layout 20 and 31 items of itemType
        // 20000 are also collected for the countdown timer.
        for (StoryCustomShowItem item : mDatas) {
            if(item.layout == 19
                    && item.itemType == 10010){
                item.positionInHomeAllItems = wholeAdapter.getData().indexOf(item) + wholeAdapter.getHeaderLayoutCount();
            }

            if((item.layout == 20
                    || item.layout == 31)
                    && item.itemType == 20000){
                item.positionInHomeAllItems = wholeAdapter.getData().indexOf(item) + wholeAdapter.getHeaderLayoutCount();
                timerAdapterItem = true;
                timerItems.add(item);
            }
        }
        //唤一唤处理 倒计时
        if(timerAdapterItem && mHomeStoryFramgntPresenter != null){
            mHomeStoryFramgntPresenter.startCountDownTimer(wholeAdapter,timerItems, mLayoutGroupId);
        }
    }

    /**
     * The loaded flag is set first so the dialog check sees it as finished. An ad with adid above
     * 0 is shown and marks homeAdvertiseHasShow. A null ad or one with adid of 0 or less goes
     * straight to the achievement-dialog check.
     */
    @Override
    public void onHomeAdverFromServerSuccess(AdBanner adBanner) {
        homeAdvertiseLoadedFinished = true;

        if (adBanner != null) {
            if (adBanner.adid > 0) {
                if (mHomeStoryFramgntPresenter != null) {
                    mHomeStoryFramgntPresenter.showHomeAdverDialog(adBanner);
                }
                homeAdvertiseHasShow = true;
            } else {
                if (mHomeStoryFramgntPresenter != null) {
                    mHomeStoryFramgntPresenter.checkNeedshowBabyAchievementDialog(homeAdvertiseHasShow, homeAdvertiseLoadedFinished);
                }
            }
        } else {
            if (mHomeStoryFramgntPresenter != null) {
                mHomeStoryFramgntPresenter.checkNeedshowBabyAchievementDialog(homeAdvertiseHasShow, homeAdvertiseLoadedFinished);
            }
        }
    }

    /**
     * Failure takes the same path as the no-ad case: the load is marked finished and the
     * achievement-dialog check runs.
     */
    @Override
    public void onHomeAdverFromServerFail() {
        homeAdvertiseLoadedFinished = true;
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.checkNeedshowBabyAchievementDialog(homeAdvertiseHasShow, homeAdvertiseLoadedFinished);
        }
    }

    @Override
    public void onKaishuFirstGiftSuccess(KaishuFirstGiftBean bean, MasterUser mMasterUser) {
        if (isVisibleToUser) {
            bean.isSevenNewGift();
        }
    }


    /**
     * Returns the set unstarted; the caller starts it. The view shrinks to 10% around a pivot 15
     * dp from its left edge at the top, and moves from its current Y to moyimoViewY with an
     * accelerating curve. On any frame where the fragment is no longer visible, the set cancels
     * itself. A null view returns null.
     */
    @Override
    public AnimatorSet addAnimation(final View m) {
        if (m == null) return null;
        //缩小动画
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(m, "scaleX", 1f, 0.1f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(m, "scaleY", 1f, 0.1f);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(m, "translationY", m.getY(), (moyimoViewY));
        m.setPivotX(ScreenUtil.dp2px(15));
        m.setPivotY(0);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(oa1, oa2, oa3);
        oa1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isVisibleToUser) {
                    animatorSet.cancel();
                }
            }
        });
        return animatorSet;
    }


    @Override
    public void setNavListData(List<HomeButtonItem> resultList) {
        if (homebutonIVArray == null) return;
        HomeButtonItem tempItem;
        View view;// group1,group2,group3
        // Fills at most five slots. Example: three items fill slots 0 to 2 and leave slots 3 and 4
        // as they were. A group hidden by onNavListEmpty is made visible again before it is
        // filled.
        for (int i = 0; i < resultList.size() && i < homebutonIVArray.size(); i++) {
            tempItem = resultList.get(i);
            view = homebutonGroupArray.get(i);
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }

            setNavViews(tempItem, i);
            // Remembers the group whose item has content type "funland"; if several match, the
            // last one wins.
            if ("funland".equals(tempItem.contenttype)) {
                mShouldGameGuideView = view;
            }
        }
    }

    /**
     * Fetches the next page of 5 items for mLayoutGroupId, the same value initView copied into the
     * mGroupId that onRefresh uses. page is incremented before the request.
     */
    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete(true);
            return;
        }

        page += 1;
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.initStoryRecommend(page, 5,mLayoutGroupId);
        }
    }


    @Override
    public String getTitleStr() {
        return "";
    }

    /**
     * May run before initView, so the presenter is created here if missing. All reporting and gift
     * logic runs only when both this tab and its parent HomeTabFragment are visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e(this.getClass().getSimpleName() + "setUserVisibleHint visible " + isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
        if (mHomeStoryFramgntPresenter == null) {
            mHomeStoryFramgntPresenter = new HomeStoryFragmentPresenter(this, this);
        }
        if (isVisibleToUser) {
            if (homeTabFragment != null && homeTabFragment.getUserVisibleHint()) {
                AnalysisBehaviorPointRecoder.sub_channels_event("sub_channels_show",
                        String.valueOf(mGroupId), mGroupName);
                if (LoginController.isLogined()) {
                    MasterUser masterUser = LoginController.getMasterUser();
                    if (masterUser != null) {
                        // For a logged-in user, the shown and new-user flags are kept per user by
                        // appending the user id to the preference key. A new user who has not yet
                        // seen the first gift gets it.
                        boolean hasShowFirstGift = (boolean) SPUtils.get("key_has_show_kaishu_first_gitf" + masterUser.getUserid(), false);
                        boolean isNewUser = (boolean) SPUtils.get("user_is_new" + masterUser.getUserid(), false);
                        LogUtil.e("home hasShow:" + hasShowFirstGift + " isNew:" + isNewUser + "mHomeStoryFramgntPresenter " + mHomeStoryFramgntPresenter);

                        if (isNewUser && !hasShowFirstGift && mHomeStoryFramgntPresenter != null) {
                            LogUtil.e("home 新用户没展示过");
                            mHomeStoryFramgntPresenter.showKaishuTheFirstGift();
                        }

                        if (mHomeStoryFramgntPresenter != null) {
                            mHomeStoryFramgntPresenter.checkNeedshowBabyAchievementDialog(homeAdvertiseHasShow, homeAdvertiseLoadedFinished);
                        }
                    }
                } else { //用户没登录
                    // With no user logged in, one shared key without a user id decides whether the
                    // first gift was already shown.
                    if(((boolean) SPUtils.get("key_has_show_kaishu_first_gitf", false))) return;
                    showKaishuTheFirstGift();
                }

            }
        }
    }

    /**
     * May be called before the views exist; initViews applies the stored value once they are
     * found.
     */
    public void setMemberRenewInfo(MemberRenewInfoBean infoBean) {
        mMemberRenewInfoBean = infoBean;
    }

    @Override
    public void showMemberRenewInfo(MemberRenewInfoBean infoBean) {
        if (mViewMemberRenew == null) return;

        // A missing bean, no renewal reminder, or an empty title or description clears both
        // preference flags and hides both renewal views.
        if (infoBean == null
                || !infoBean.isRenewRemind
                || TextUtils.isEmpty(infoBean.windowTitle)
                || TextUtils.isEmpty(infoBean.windowDesc)) {
            SPUtils.put("MemberRenewTipNeedShow", false);
            SPUtils.put("MemberRenewUFONeedShow", false);
            mMemberRenewUfoIv.setVisibility(View.GONE);
            mViewMemberRenew.setVisibility(View.GONE);
            return;
        }

        mHomeStoryFramgntPresenter.setMemberRenewInfoBean(infoBean);

        final boolean memberRenewUfoNeedShow = (boolean) SPUtils.get("MemberRenewUFONeedShow", false);
        final boolean showRenewInfoNeedShow = (boolean) SPUtils.get("MemberRenewTipNeedShow", false);

        // The two preference flags choose the form. On first use both are false, so the full card
        // shows with a 10 s auto-close and both flags are set. After it collapses,
        // startViewMemberRenewAnimation clears only the tip flag. The next call finds the tip flag
        // false and the UFO flag true, so it takes the compact UFO branch.
        if (showRenewInfoNeedShow || !memberRenewUfoNeedShow) {
            SPUtils.put("MemberRenewTipNeedShow", true);
            SPUtils.put("MemberRenewUFONeedShow", true);

            AnalysisBehaviorPointRecoder.home_popup_show2("vip_renew");

            mUfoIv.setVisibility(View.GONE);
            // The renewal UFO image is bound now but the view stays GONE; the collapse animation
            // reveals it later.
            ImagesUtils.bindFresco(mMemberRenewUfoIv, infoBean.img);
            mMemberRenewUfoIv.setVisibility(View.GONE);
            mViewMemberRenew.setVisibility(View.VISIBLE);
            mTvMemberRenewTitle.setText(infoBean.windowTitle);
            mTvMemberRenewSubTitle.setText(infoBean.windowDesc);
            myHandler.postDelayed(mCloseMemberRenewInfoRunnable, 10000);
        } else {
            // Skips the work if the compact renewal UFO is already showing. Otherwise it clears
            // the tip flag, reports the show and swaps the regular UFO for the renewal one.
            if (mMemberRenewUfoIv.getVisibility() != View.VISIBLE) {
                SPUtils.put("MemberRenewTipNeedShow", false);
                AnalysisBehaviorPointRecoder.home_popup_show2("vip_renew_ufo");
                ImagesUtils.bindFresco(mMemberRenewUfoIv, infoBean.img);
                mUfoIv.setVisibility(View.GONE);
                mMemberRenewUfoIv.setVisibility(View.VISIBLE);
                mViewMemberRenew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only if the card or its UFO is visible. It hides both and requests the regular UFO
     * again so it can come back.
     */
    @Override
    public void hideMemberRenewInfo() {
        if (mViewMemberRenew == null) return;

        if(mViewMemberRenew.getVisibility() == View.VISIBLE || mMemberRenewUfoIv.getVisibility() == View.VISIBLE){
            mViewMemberRenew.setVisibility(View.GONE);
            mMemberRenewUfoIv.setVisibility(View.GONE);
            loadUFO();
        }
    }

    public void requesthomeAdverFromServer() {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.HomeAdverFromServer();
        }
    }

    /**
     * Sets the Y coordinate that addAnimation moves its view to.
     */
    public void setMoyimoY(float moyimoViewY) {
        this.moyimoViewY = moyimoViewY;
    }


    public void refreshLocalData() {
        if (wholeAdapter != null) {
            wholeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a centered, cancelable dialog with 40 dp side margins. The confirm button dismisses
     * it, tells the presenter layoutid was clicked, and asks it to update layout code 36 with
     * hasData false at position 0. The cancel and close buttons only dismiss.
     */
    public void showGroupUpCenterDialog(final int layoutid) {
        final ViewHolder viewHolder = new ViewHolder(R.layout.dialog_groupup_center_layout_tip);
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View tv_iknow = dialog.findViewById(R.id.tv_iknow);
        tv_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (mHomeStoryFramgntPresenter != null) {
                    mHomeStoryFramgntPresenter.clickHomeGroupUpCenterLayout(layoutid);
                    mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, false, 0, 36);
                }
            }
        });

        View tv_cancle = dialog.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        View iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // The dialog is shown only if it is not already showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private View mShouldGameGuideView;
    private boolean isNeedShowNewUserDialog;


    /**
     * Same presenter call as the dialog confirm button, but without the layout update; this method
     * does not null-check the presenter.
     */
    public void clickNewUserClose(int layoutId) {
        mHomeStoryFramgntPresenter.clickHomeGroupUpCenterLayout(layoutId);
    }

    @Override
    public String groupId() {
        return String.valueOf(mGroupId);
    }

    @Override
    public String groupName() {
        return mGroupName;
    }

    /**
     * Each time the tab becomes visible, the UFO is requested again.
     */
    @Override
    public void onVisible() {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.getUFOData();
        }
    }

    @Override
    public void loadUFO() {
        if(mHomeStoryFramgntPresenter != null){
            mHomeStoryFramgntPresenter.getUFOData();
        }
    }

    /**
     * Each call queues the three startup tasks on a new DelayInitDispatcher and starts it.
     */
    @Override
    public void onFeedShow() {
        LogUtil.e("devuser", "HomeStoryFragment   onFeedShow");
        new DelayInitDispatcher()
                .addTask(new GetSplashAdDelayTask())
                .addTask(new UploadDeviceIdBirthDayTask())
                .addTask(new InitStoryMachineTask())
                .start();
    }

    public void skipToGroupCenter() {
        if(mHomeStoryFramgntPresenter != null){
            mHomeStoryFramgntPresenter.homeSkipToGroupCenter();
        }
    }

    @Override
    protected String getUmengPageName() {
        return "故事";
    }

    /**
     * Keeps the key of the last video reported as prepared.
     */
    private String mVideoKey;
    @Override
    public void onVideoPrepared(String key) {
        mVideoKey = key;
    }
}
