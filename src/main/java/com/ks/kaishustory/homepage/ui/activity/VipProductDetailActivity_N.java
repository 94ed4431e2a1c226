/*
 * Android product detail page that either opens itself through static launchers or skips straight
 * to playback. Most launchers pack a CommonProductsBean and flags into Intent extras, and
 * setContentViewBefore copies them into fields. initView then adds a VideoProductDetailFragment
 * when product_type is 1 and an AudioProductDetailFragment otherwise. When a launcher gets a
 * StoryBean with a positive id for a viewable product, it opens no page: storyDeal fetches the
 * product's stories, finds that story, starts it and opens the player. Back handling stops short
 * voice playback and lets the video fragment veto leaving, while the lifecycle overrides wrap
 * their super calls in NBS tracing.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.homepage.service.impl.HomeProductServiceImpl;
import com.ks.kaishustory.homepage.ui.fragment.AudioProductDetailFragment;
import com.ks.kaishustory.homepage.ui.fragment.VideoProductDetailFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页
 */
@Route(path = "/ks_home_center/vip_product_detail_n")
@NBSInstrumented
public class VipProductDetailActivity_N extends KSAbstractActivityBottomBar {

    public NBSTraceUnit _nbs_trace;

    private final String TITLE_NAME = "商品详情";

    private AudioProductDetailFragment mAudioFragment;
    private VideoProductDetailFragment mVideoFragment;
    private int mProductId;
    /**
     * 1 selects the video fragment; 0, the default when the extra is missing, and any other value
     * select the audio fragment.
     */
    private int mProductType = 0;
    private CommonProductsBean mProductsBean;
    /**
     * Defaults to -1 when the launcher did not supply searchToStoryid, and only the audio fragment
     * receives it.
     */
    private int mSearchStoryId;//搜索跳转指定的故事id
    private boolean isFromBuyedOrder;//是否从已经购买订单列表过来
    private boolean isNeedMiddle; //是否需要去中间页
    private String mSourceCode;
    /**
     * Static because storyDeal runs without an activity instance; each storyDeal call replaces it
     * with a new HomeProductServiceImpl.
     */
    private static HomeProductService mHomeProductService;

    public static void startActivity(Context mContext, CommonProductsBean productsBean, int storyid) {
        // Passes no StoryBean, so the private launcher never takes the direct-play branch, and
        // fixes the source code to ranking_list.
        startActivity(mContext, productsBean, null, "ranking_list", false, false, storyid);
    }

    public static void startActivityToMiddle(Context mContext, CommonProductsBean productsBean, StoryBean storyBean, String sourceCode, int productType) {
        startActivity(mContext, productsBean, storyBean, sourceCode, true, false, productType);
    }

    public static void startActivity(Context mContext, CommonProductsBean productsBean, StoryBean storyBean, String sourceCode, int productType) {
        startActivity(mContext, productsBean, storyBean, sourceCode, false, false, productType);
    }

    public static void startActivity(Context mContext, CommonProductsBean productsBean, StoryBean storyBean, String sourceCode, boolean isNeedToMid, boolean isNewTask) {
        startActivity(mContext, productsBean, storyBean, sourceCode, isNeedToMid, isNewTask, 0);
    }

    /**
     * Unlike the other launchers it writes no source_code or isNeedToMid extras, so the opened
     * activity reads mSourceCode as null and isNeedMiddle as false; only the global
     * KaishuApplication.mSourceCode carries the source.
     */
    public static void startActivity(Context mContext, CommonProductsBean productsBean, int searchStoryId, String sourceCode, int productType) {
        if (productsBean != null && mContext != null) {
            KaishuApplication.mSourceCode = sourceCode;
            Intent intent = new Intent(mContext, VipProductDetailActivity_N.class);
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws at runtime, so application or service contexts get the flag.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("product_type", productType);
            intent.putExtra("detail_data", productsBean);
            intent.putExtra("searchToStoryid", searchStoryId);
            mContext.startActivity(intent);
        }
    }

    /**
     * @param storyBean  播放商品详情
     * @param isNewTask  清空栈顶
     * @param productType 0:音频 ，1：视频
     */
    private static void startActivity(Context mContext, CommonProductsBean productsBean, StoryBean storyBean, String sourceCode, boolean isNeedToMid, boolean isNewTask, int productType) {
        if (productsBean != null && mContext != null) {
            // Direct-play branch: the detail page is not opened and the global source code is not
            // updated; if the network is down or the story is not found, nothing visible happens.
            if (storyBean != null && storyBean.getStoryid() > 0 && productsBean.isAvailableViewProduct()) {
                storyDeal(mContext, productsBean, storyBean);
            } else {
                KaishuApplication.mSourceCode = sourceCode;
                Intent intent = new Intent(mContext, VipProductDetailActivity_N.class);
                intent.putExtra("detail_data", productsBean);
                intent.putExtra("isNeedToMid", isNeedToMid);
                intent.putExtra("product_type", productType);
                intent.putExtra("source_code", sourceCode);
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (isNewTask) {
                    // CLEAR_TOP reuses an existing instance of this page in the task and removes
                    // every activity above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * It has no null check on mContext and never adds NEW_TASK, so callers must pass a live
     * Activity context.
     */
    public static void startActivityOrderBuyed(Context mContext, CommonProductsBean productsBean, String iconUrl, String sourceCode, int productType) {
        if (productsBean == null) return;
        KaishuApplication.mSourceCode = sourceCode;
        Intent intent = new Intent(mContext, VipProductDetailActivity_N.class);
        intent.putExtra("detail_data", productsBean);
        intent.putExtra("key_is_from_buyed_order", true);
        intent.putExtra("key_buyed_iconurl", iconUrl);
        intent.putExtra("product_type", 0);
        // Two puts under the same key keep the later one, so the stored type is productType.
        intent.putExtra("product_type", productType);
        mContext.startActivity(intent);
    }


    /**
     * The isNeedToMid argument never reaches the extra, which is always false; it only decides
     * whether CLEAR_TOP is added. Only the product id is set on the new bean.
     */
    public static void startActivity(Context mContext, int productid, boolean isNeedToMid, int productType) {
        CommonProductsBean productsBean = new CommonProductsBean();
        productsBean.setProductid(productid);
        if (mContext == null) return;
        Intent intent = new Intent(mContext, VipProductDetailActivity_N.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("detail_data", productsBean);
        intent.putExtra("isNeedToMid", false);
        intent.putExtra("product_type", productType);
        if (isNeedToMid) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_product_detail;
    }

    @Override
    protected void setContentViewBefore() {
        // Fields must be filled from the Intent here, because initView reads them to build the
        // fragment arguments.
        initBundleData();
    }

    private void initBundleData() {
        mProductType = getIntent().getIntExtra("product_type", 0);
        mProductsBean = getIntent().getParcelableExtra("detail_data");
        mSearchStoryId = getIntent().getIntExtra("searchToStoryid", -1);
        isFromBuyedOrder = getIntent().getBooleanExtra("key_is_from_buyed_order", false);
        isNeedMiddle = getIntent().getBooleanExtra("isNeedToMid", false);
        mSourceCode = getIntent().getStringExtra("source_code");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (mProductsBean != null) {
            // With a null bean mProductId stays 0, so the fragments receive good_p_id "0".
            mProductId = mProductsBean.getProductid();
        }


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle mBundle = new Bundle();
        mBundle.putString("good_p_id", String.valueOf(mProductId));
        mBundle.putParcelable("detail_data", mProductsBean);
        mBundle.putBoolean("isNeedToMid", isNeedMiddle);
        mBundle.putString("source_code", mSourceCode);

        // 1: 视频商品，其余为音频商品
        if (mProductType == 1) {
            mVideoFragment = new VideoProductDetailFragment();
            mVideoFragment.setArguments(mBundle);
            // The add call runs first as an argument, and VdsAgent only receives its result to
            // record the transaction.
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, mVideoFragment,
                    transaction.add(R.id.container, mVideoFragment));
            // Allowing state loss lets the commit go through even after state was saved, avoiding
            // IllegalStateException, but the added fragment may be missing after a restore.
            transaction.commitAllowingStateLoss();
        } else {
            setUFOType("productDetail");
            mAudioFragment = new AudioProductDetailFragment();
            // The search target and bought-order flag are added only for the audio fragment; the
            // video fragment gets the shared four keys.
            mBundle.putInt("searchToStoryid", mSearchStoryId);
            mBundle.putBoolean("key_is_from_buyed_order", isFromBuyedOrder);
            mAudioFragment.setArguments(mBundle);
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, mAudioFragment,
                    transaction.add(R.id.container, mAudioFragment));
            transaction.commitAllowingStateLoss();
        }
    }


    //加载商品故事列表并播放指定故事
    @SuppressLint("CheckResult")
    private static void storyDeal(Context mContext, CommonProductsBean productsBean, StoryBean storyBean) {
        // Offline calls return silently without opening the page or telling the user.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        mHomeProductService = new HomeProductServiceImpl();
        // Grouped products carry stories in modulelistvalue and are flattened by
        // operateModuleList; ungrouped ones use productlistvalue.info.list directly.
        mHomeProductService.getProductDetailList(productsBean.getProductid())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(detailBean -> {
                    if (detailBean != null) {
                        if (isHaveModel(detailBean)) {
                            List<ModuleProductListBean> modulelistvalue = detailBean.modulelistvalue;
                            if (!modulelistvalue.isEmpty()) {
                                operateModuleList(mContext, modulelistvalue, productsBean, storyBean);
                            }
                        } else {
                            NormalProductListBean normalProductListBean = detailBean.productlistvalue;
                            if (normalProductListBean != null) {
                                NormalProductListBean.InfoBean info = normalProductListBean.getInfo();
                                if (info != null) {
                                    List<StoryBean> storyBeans = info.getList();
                                    toPlayAudio(mContext, storyBeans, productsBean, storyBean);
                                }
                            }
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * 是否有分组
     */
    public static boolean isHaveModel(ProdocutListBean33 detailBean) {
        // True only when the bean and its module list are non-null and the list has at least one
        // module; a null bean gives false.
        return detailBean != null && detailBean != null && detailBean.modulelistvalue != null && !detailBean.modulelistvalue.isEmpty();
    }

    private static void operateModuleList(Context mContext, List<ModuleProductListBean> modulelistvalue, CommonProductsBean productsBean, StoryBean storyBean) {
        List<StoryBean> storyBeanList = new ArrayList<>();
        // Flattens all modules in order, dropping stories whose ispreparation is 1. Example:
        // modules [a(0), b(1)] and [c(0)] give [a, c].
        for (ModuleProductListBean moduleProductListBean : modulelistvalue) {
            ArrayList<StoryBean> story = moduleProductListBean.list;
            if (story != null && !story.isEmpty()) {
                for (StoryBean storys : story) {
                    if (storys.getIspreparation() != 1) {
                        storyBeanList.add(storys);
                    }
                }
            }
        }
        // If every story was dropped, nothing is played and no page opens.
        if (storyBeanList.isEmpty()) return;
        toPlayAudio(mContext, storyBeanList, productsBean, storyBean);
    }

    private static void toPlayAudio(Context mContext, List<StoryBean> data, CommonProductsBean productsBean, StoryBean storyBean) {
        // Guards the ungrouped path too, where info.getList() may be null.
        if (data == null || data.size() == 0) return;
        if (storyBean == null) return;
        // Playback uses the list filtered by OuterMemberStoryPlayUtils, so the index must be found
        // in mData, not in data.
        List<StoryBean> mData = OuterMemberStoryPlayUtils.getCanPlayData(data, productsBean);
        for (int i = 0; i < mData.size(); i++) {
            // Matches by story id; for filtered ids [11, 42, 7] and target 42, index 1 becomes the
            // playing position. If no id matches, the loop ends with no playback.
            if (mData.get(i).getStoryid() == storyBean.getStoryid()) {
                PlayingControlHelper.setTitle(storyBean.getStoryname());
                PlayingControlHelper.setPlayingList(mData, i, productsBean, null);
                // The title and list must be set before play so the player starts at the chosen
                // index, and then the player page opens tagged with the product id.
                PlayingControlHelper.play(mContext);
                StoryPlayerActivity.showFromProduct(mContext, String.valueOf(productsBean.getProductid()));
                return;
            }
        }
    }

    public void displayBottomPlayBar(boolean flag) {
        // bottomPlayBar belongs to the base bar activity and may be null, in which case the call
        // does nothing.
        if (bottomPlayBar != null) {
            int visibility = flag ? View.VISIBLE : View.GONE;
            bottomPlayBar.setVisibility(visibility);
            // VdsAgent is told of each visibility change so its records follow the real view
            // state.
            VdsAgent.onSetViewVisibility(bottomPlayBar, visibility);
        }
    }

    @Override
    protected void customBack() {
        // A playing short voice clip is stopped before leaving, on both the custom back path and
        // the system back path.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        canBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        // For audio products mVideoFragment is null, so canBackPressed returns true and back
        // always finishes; for video products the fragment can keep the page open.
        if (canBackPressed()) {
            super.onBackPressed();
        }
    }

    private boolean canBackPressed() {
        if (mVideoFragment != null) {
            return mVideoFragment.canBackPressed();
        }
        return true;
    }

    @Override
    protected String getUmPageName() {
        // The same title string serves as both the UM page name and the toolbar title.
        return TITLE_NAME;
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void freshAudioPlayingIcon() {
        freshPlayingIcon();
    }

    public void switchBottomBar(boolean isCollection) {
        if (bottomPlayBar == null) return;
        if (isCollection) {
            // Unlike displayBottomPlayBar, the change is posted to the view's queue, so it runs
            // later on the UI thread; successive calls apply in the order they were made.
            bottomPlayBar.post(new Runnable() {
                @Override
                public void run() {
                    bottomPlayBar.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(bottomPlayBar, View.VISIBLE);
                }
            });
        } else {
            bottomPlayBar.post(new Runnable() {
                @Override
                public void run() {
                    bottomPlayBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(bottomPlayBar, View.GONE);
                }
            });
        }
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    public String getCurBigDataPageCodeName() {
        return "vip-story";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, including
        // setContentViewBefore and initView, falls inside the measured span.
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
        // Begin and end marks bracket each super call so the monitor times only that lifecycle
        // step.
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
        // The state monitor is told of start and stop so it can tell when the app moves between
        // foreground and background.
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
