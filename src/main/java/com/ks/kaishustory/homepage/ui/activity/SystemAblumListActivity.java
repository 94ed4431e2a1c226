/*
 * Shows one album's story list with play-all, download-all, share and a want-to-listen toggle. The
 * static start helpers and the router reach it, and the start helpers park the album in
 * KaishuApplication.innerAblum. initView copies that album into the instance field, or finishes at
 * once if none is set. The presenter fetches the full album (requestAblumList, then onLoadSuccess,
 * onLoadFail or onNetworkError) and the want-to-listen state (getCollections, then
 * onWantoToListenStatus); its like and unlike success callbacks repaint the toggle and record
 * analytics. Bus play-state events refresh the playing icon, and onDestroy unregisters the screen
 * and clears the static hand-off.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.StoryClassAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivitySwipeRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.SystemAblumPresenter;
import com.ks.kaishustory.homepage.presenter.view.SystemAblumView;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewBundle;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.SystemUtils;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The router can open this screen by path, but no intent extras are read; the album must already
 * sit in KaishuApplication.innerAblum, or initView finishes.
 */
@Route(path = "/ks_home_center/system_ablum")
@NBSInstrumented
public class SystemAblumListActivity extends RecycleViewActivitySwipeRefresh implements View.OnClickListener, SystemAblumView {
    public NBSTraceUnit _nbs_trace;
    private StoryClassAdapter adapter;
    private View mViewPlayAll;
    private SimpleDraweeView mSvBg;
    private SimpleDraweeView mIvAblumIcon;
    private ImageView view_share;
    private TextView tv_sum_story_count;
    private GuideViewFragment guideViewFragment;//新手引导
    private Toolbar mToolBar;
    private AppBarLayout appBarLayout;
    private TextView mTvTitle,mTvDes,mTvContent;
    private LinearLayout mLlLikeLayout;
    private ImageView mIvLike,mIvTitleIcon;
    private TextView mTvLike;
    private SystemAblumPresenter mPresenter;
    /**
     * True when the album is marked want-to-listen. Both toggle click handlers read it to choose
     * between toLike and toUnLike, and setLikeBg, setUnLikeBg and onWantoToListenStatus keep it in
     * step.
     */
    private boolean mCollected;
    /**
     * Starts as the album handed over at launch, then onLoadSuccess replaces it with the album the
     * presenter returns. getTitleName, sharing, downloading and analytics all read this field.
     */
    private AblumBean innerAblum;
    /**
     * Starts at 0, so the header shows a zero count until onLoadSuccess stores the album's story
     * count.
     */
    private int sumStoryCount;
    private boolean bFavoredAblum = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_ablum_list;
    }

    /**
     * Formats the count into the header label, so 12 yields the label with 12. It does nothing
     * when the layout lacks that view.
     */
    private void setSumStoryCount(int sumStoryCount) {
        if(tv_sum_story_count !=null){
            tv_sum_story_count.setText(String.format("共%d个故事",sumStoryCount));
        }
    }

    @Override
    protected void initView(Bundle bundle) {
        // The static album is checked before super.initView, so a launch without one skips all
        // setup and closes the screen.
        if(KaishuApplication.innerAblum == null){
            finish();
            return;
        }
        super.initView(bundle);
        innerAblum = KaishuApplication.innerAblum;
        // Registered here and unregistered in onDestroy, so play-state events reach
        // onEventPlayState only while the screen exists.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.album_show(getTitleName());
        // The presenter must exist before onRefresh, which skips the list request when mPresenter
        // is null.
        mPresenter = new SystemAblumPresenter(this, this);
        creatHeaderView();
        showFreshingView();
        // Pull-to-refresh is turned off; the refreshing view stays up until a presenter callback
        // calls endFreshingView.
        refreshLayout.setEnabled(false);
        onRefresh();
        mPresenter.getCollections(innerAblum);
    }

    /**
     * Binds the collapsing header and wires its play-all, download-all, share, back and toggle
     * controls. It ends by offering the one-time play guide, which needs mViewPlayAll to be bound
     * first.
     */
    private void creatHeaderView() {
        if (innerAblum == null) {
            return;
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        view_share = (ImageView) findViewById(R.id.view_share_pro_detail);

        ImageView mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });
        mTvTitle = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        mIvTitleIcon = (ImageView) findViewById(R.id.view_title_mydesired);
        if(view_share !=null){
            view_share.setVisibility(View.VISIBLE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) view_share.getParent()).setVisibility(View.VISIBLE);
            view_share.setOnClickListener(v->{
                VdsAgent.lambdaOnClick(v);
                if(innerAblum !=null){
                    AnalysisBehaviorPointRecoder.album_share_icon(innerAblum.getAblumname());
                }
                popShareSheet();
            });
        }
        tv_sum_story_count = (TextView) findViewById(R.id.tv_sum_story_count);
        // Runs at view creation, so it shows the initial count, normally 0.
        if(tv_sum_story_count !=null && sumStoryCount>=0){
            setSumStoryCount(sumStoryCount);
        }

        mSvBg = (SimpleDraweeView) findViewById(R.id.simple_blur);
        mIvAblumIcon = (SimpleDraweeView) findViewById(R.id.iv_icon);
        setTitleInfo(innerAblum);
        // The aspect ratio is width over height: 1.875 on a 1080 px wide view gives a 576 px tall
        // background.
        if (SystemUtils.checkDeviceHasNavigationBar(this)) {
            mSvBg.setAspectRatio(1.875f);
        }
        mTvDes = (TextView) findViewById(R.id.tv_des);
        mTvContent = (TextView) findViewById(R.id.tv_content);


        mViewPlayAll = findViewById(R.id.rl_play);
        // Plays whatever rows the adapter holds now; before the album loads that list is empty and
        // playAll does nothing.
        mViewPlayAll.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (adapter != null) {
                playAll(adapter.getData());
            }
        });

        // Downloading needs a login; a guest is sent to phone login instead. downloadAblumStep1
        // checks login again before starting.
        findViewById(R.id.relativeLayout_download_all).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if(LoginController.isLogined()){

                if(innerAblum !=null){
                    AnalysisBehaviorPointRecoder.album_alldownload(innerAblum.getAblumname());
                }

                downloadAblumStep1();
            }else{
                KsRouterHelper.loginByPhone(2);
            }
        });

        mLlLikeLayout = (LinearLayout) findViewById(R.id.ll_pp_top_likelayout);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvLike = (TextView) findViewById(R.id.tv_like);
        // Only sends the like or unlike request; the look changes later, when the presenter
        // reports success.
        mLlLikeLayout.setOnClickListener(v->{
            VdsAgent.lambdaOnClick(v);
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(10);
                return;
            }
            if (mCollected == false) {
                mPresenter.toLike(innerAblum);
            } else {//取消想听
                mPresenter.toUnLike(innerAblum);
            }
        });
        // Makes the same like-or-unlike choice as the button above; this copy is wrapped in the
        // instrumentation enter and exit hooks.
        mIvTitleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(10);
                } else if (mCollected == false) {
                    mPresenter.toLike(innerAblum);
                } else {//取消想听
                    mPresenter.toUnLike(innerAblum);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Expanded uses a gradient bar, white icons and a hidden title; collapsed drops the
        // background, shows the title and title icon, and uses dark icons. Other states keep
        // whichever look was set last.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                    mTvTitle.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mTvTitle, View.INVISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back_white);
                    view_share.setImageResource(R.drawable.more_share_white);
                    mIvTitleIcon.setVisibility(View.GONE);
                    ((View) mIvTitleIcon.getParent()).setVisibility(View.GONE);

                } else if (state == State.COLLAPSED) {
                    mToolBar.setBackground(null);
                    mTvTitle.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTvTitle, View.VISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back);
                    view_share.setImageResource(R.drawable.more_share);
                    mIvTitleIcon.setVisibility(View.VISIBLE);
                    ((View) mIvTitleIcon.getParent()).setVisibility(View.VISIBLE);
                }

            }
        });
        JumpSetLayer();
    }

    /**
     * 设置想听状态
     */
    private void setLikeBg() {
        if(innerAblum !=null){
            AnalysisBehaviorPointRecoder.album_want_listen(innerAblum.getAblumid());
        }
        mCollected = true;
        Resources resources = getResources();
        if (resources != null) {
            mLlLikeLayout.setBackground(resources.getDrawable(R.drawable.shape_ablum_desired_press));
            mIvLike.setImageDrawable(resources.getDrawable(R.drawable.icon_free_album_hear_highlight));
            mIvTitleIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_systemablum_mydesired_title_highlight));
            mTvLike.setText("已想听");
            mTvLike.setTextColor(resources.getColor(R.color.white));
        }
    }

    /**
     * 设置取消想听状态
     */
    private void setUnLikeBg() {
        if(innerAblum !=null){
            AnalysisBehaviorPointRecoder.album_want_listen(innerAblum.getAblumid());
        }
        mCollected = false;
        Resources resources = getResources();
        if (resources != null) {
            mLlLikeLayout.setBackground(resources.getDrawable(R.drawable.shape_ablum_desired_normal));
            mIvLike.setImageDrawable(resources.getDrawable(R.drawable.icon_free_album_hear_normal));
            mIvTitleIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_systemablum_mydesired_title));
            mTvLike.setText("想听");
            mTvLike.setTextColor(resources.getColor(R.color.colorYellow));
        }
    }

    /**
     * Builds the like-click analytics payload. Status 1 maps to type Y and any other value to N,
     * and is_buyed inverts isNotbuyed. So status 0 on a bought album gives type N and is_buyed Y.
     */
    private void addDataBehaviorRecoder(AblumBean ablum, int status){
        if(ablum == null){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content_id",ablum.getAblumid());
        jsonObject.put("content_type","album");
        jsonObject.put("type",status == 1?"Y":"N");
        jsonObject.put("is_buyed",ablum.isNotbuyed()?"N":"Y");

        AnalysisBehaviorPointRecoder.album_like_click(jsonObject.toString());

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once, so the load-more and item-touch listeners are attached only once. It is
        // built with the album as it stands then; onLoadSuccess passes the reloaded album through
        // updateAblum.
        if (adapter == null) {
            adapter = new StoryClassAdapter(innerAblum, null, false);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        if (innerAblum != null) {
            return innerAblum.getAblumname();
        }
        // Used only when no album is held.
        return "专辑故事";
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refreshes the playing icon and rebinds every row on resume, so play changes made on
        // other screens show here.
        freshPlayingIcon();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onLoadMore() {
        // Fetches nothing, since the full list arrives in one request; it only ends the adapter's
        // load-more state.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // Resets paging, then gives the adapter the album's last played story id so it can mark
        // that row before the list reloads.
        page = 0;
        if (innerAblum != null) {
            if (adapter != null) {
                int lastStoryId = VipPlayPostionUtils.getAblumPlayStoryId(innerAblum.getAblumid());
                adapter.setLastStoryId(lastStoryId);
            }
            if (mPresenter != null) {
                mPresenter.requestAblumList(innerAblum.getAblumid());
            }
        }
    }

    @Override
    public void onWantoToListenStatus(boolean collcetStatus) {
        // Syncs the toggle with the server state; the setters below also set mCollected again.
        mCollected = collcetStatus;
        if (mCollected) {
            setLikeBg();
        } else {
            setUnLikeBg();
        }
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        // The error view's click retries through onRefresh.
        adapterNetworkError(v->{
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    public void onLoadFail() {
        endFreshingView();
    }

    @Override
    public void onLoadSuccess(AblumBean ablumBean) {
        endFreshingView();
        if(innerAblum!=null){
            // The loaded bean replaces the launch bean, so this flag is copied over from the
            // launch album.
            boolean isNewUserAlbum = innerAblum.isNewUserAlbum;
            innerAblum = ablumBean;
            if(innerAblum !=null){
                innerAblum.isNewUserAlbum = isNewUserAlbum;
            }
            if(adapter!=null){
                adapter.updateAblum(innerAblum);
            }
            if (innerAblum != null && innerAblum.getList() != null && innerAblum.getList().size() > 0) {
                // The header count comes from the album's own story count, not from the size of
                // the list.
                sumStoryCount = innerAblum.getStorycount();
                setSumStoryCount(sumStoryCount);
                setTitleInfo(innerAblum);
                StoryBean story = innerAblum.getList().get(0);
                // The first story's type stands for the whole album; isWeiKeType is later passed
                // to the share dialog.
                if (story.isMMWKVoiceType()) {
                    isWeiKeType = true;
                } else {
                    isWeiKeType = false;
                }
                adapterFresh(innerAblum.getList());
                adapterLoadComplete();
            } else {
                adapterEmpty(R.drawable.ic_my_album, "内容还没更新，敬请期待哦~", false);
            }
        }

    }

    @Override
    public void onWantoListenSuccess() {
        // Records the like click with status 1, then repaints the toggle as liked.
        addDataBehaviorRecoder(innerAblum,1);
        setLikeBg();
    }

    @Override
    public void onCancelWantoToListenSuccess() {
        // Records with status 0, then repaints the toggle as not liked.
        addDataBehaviorRecoder(innerAblum,0);
        setUnLikeBg();
    }

    /**
     * 提示播放引导
     */
    public final String SHOW_GUIDE = "hasshowsystemablumguidepaly";
    private void JumpSetLayer() {
        if(mViewPlayAll == null){
            return;
        }
        boolean hasShownGuide = (boolean) SPUtils.get(SHOW_GUIDE, false);
        if (!hasShownGuide) {
            // The flag is saved before the guide appears, so it shows at most once even if the
            // screen closes while it is open.
            SPUtils.put(SHOW_GUIDE, true);
            View guideContent = View.inflate(this, R.layout.layer_frends, null);
            SimpleDraweeView dv_play_guide = (SimpleDraweeView) guideContent.findViewById(R.id.icon_guide);
            FrescoUtils.bindGifFromAsset(dv_play_guide,"system_guide");
            guideContent.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                dismissGuideDialog();
            });
            // 50 dp, used below as a negative bottom margin that moves the hint that far past the
            // play-all button's edge.
            int dotHeight = ScreenUtil.dp2px(50);

            guideViewFragment = new GuideViewFragment.Builder()
                    .addGuidViewBundle(new GuideViewBundle.Builder()
                            .setTargetView(mViewPlayAll)    //目标View
                            .setOutlineType(1)
                            .setRectRadius(ScreenUtil.dp2px(50))
                            .setHintView(guideContent)  //引导提示内容
                            .setTargetViewClickable(true)
                            .setDismissOnClicked(true)
                            .setHintViewParams((RelativeLayout.LayoutParams) guideContent.getLayoutParams())
                            .setTargetViewHideListener(() -> dismissGuideDialog())
                            .setTargetViewHideListener(() -> {
                                // This hide callback closes the guide and then starts play-all
                                // with the adapter's current rows.
                                dismissGuideDialog();
                                if (adapter != null) {
                                    playAll(adapter.getData());
                                }
                            })
                            .setHintViewMargin(0, 0, 0, -dotHeight)
                            .setHintViewDirection(3).build()).setCancelable(false).build();
            guideViewFragment.show(getSupportFragmentManager(), "hit");

            if(innerAblum !=null){
                AnalysisBehaviorPointRecoder.album_popup_show(innerAblum.getAblumid());
            }
        }
    }

    /**
     * Records the guide-click event on every call, even when no guide fragment exists.
     */
    private void dismissGuideDialog(){

        if(innerAblum !=null){
            AnalysisBehaviorPointRecoder.album_popup_click(innerAblum.getAblumid());
        }

        if(guideViewFragment!=null){
            guideViewFragment.dismiss();
        }
    }

    /**
     * Set from the first story in onLoadSuccess and passed to the share dialog.
     */
    private boolean isWeiKeType = false;
    /**
     * Dereferences ablum without a check, so callers must pass a non-null album. The titles come
     * from getTitleName, which reads innerAblum; both callers pass that same object.
     */
    private void setTitleInfo(AblumBean ablum) {
        if (mSvBg != null && context != null) {
            // Blurs the album icon into the header background with radius 30.
            ImagesUtils.dealWithBlur(mSvBg, ablum.getIconurl(), 30);
        }
        if (mIvAblumIcon != null) {
            ImagesUtils.bindFresco(mIvAblumIcon, ablum.getIconurl());
        }
        if(mTvDes !=null && mTvTitle !=null && !TextUtils.isEmpty(getTitleName())){
            mTvDes.setText(getTitleName());
            mTvTitle.setText(getTitleName());
        }
        if(mTvContent!=null && !TextUtils.isEmpty(ablum.getSubhead())){
            mTvContent.setText(ablum.getSubhead());
        }
    }

    /**
     * A null context does nothing. Starting from a context that is not an activity needs
     * FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
     */
    public static void startActivity(Context context, AblumBean ablum) {
        if(context ==null){
            return;
        }
        KaishuApplication.innerAblum = ablum;
        Intent intent = new Intent(context, SystemAblumListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Always starts in a new task. setFlags replaces any earlier flags, and the attached extras
     * bundle is empty.
     */
    public static void startActivityNewTask(Context context, AblumBean ablum) {
        Intent intent = new Intent(context, SystemAblumListActivity.class);
        intent.putExtras(new Bundle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        KaishuApplication.innerAblum = ablum;
        context.startActivity(intent);
    }


    /**
     * Builds the share link from the album id and the URL-encoded name, so the name "A B" becomes
     * "A+B". If encoding throws, the raw name is used instead.
     */
    protected void popShareSheet() {
        if (innerAblum == null) {
            return;
        }
        String albumName = innerAblum.getAblumname();
        try {
            albumName = URLEncoder.encode(innerAblum.getAblumname(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=album&id=" + innerAblum.getAblumid() + "&albumName=" + albumName;

        // The share text uses the subhead when there is one, otherwise the summary.
        String shareContent = "";
        if (!TextUtils.isEmpty(innerAblum.getSubhead())) {
            shareContent = innerAblum.getSubhead();
        } else {
            shareContent = innerAblum.getSummary();
        }
        CommonShareComponentUtils.shareSimpleNetDialog(this, getTitleName(), "album", shareUrl, innerAblum.getAblumname(), shareContent, innerAblum.getCoverurl(), isWeiKeType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so its share callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 下载整个专辑
     */
    protected void downloadAblumStep1() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(2);
            return;
        }
        if (innerAblum == null) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (DownloaderManager.getInstance().isReady()) {
            downloadAblumStep2();
        }
    }

    /**
     * Hands the album and its stories to the batch-download screen through static fields, then
     * routes there; a null or empty list stops first.
     */
    private void downloadAblumStep2(){
        List<StoryBean> downloadables = this.innerAblum.getList();
        if(downloadables == null){
            return;
        }
        if (downloadables.size() == 0) {
            return;
        }
        KaishuApplication.finishAlbumData = innerAblum;
        KaishuApplication.finishStorys = downloadables;
        KsRouterHelper.myBatchDownload();
    }




    /**
     * Delivered only while registered, between initView and onDestroy.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // Clears the static hand-off so a later launch without an album finishes at once instead
        // of showing this one; any other instance still open keeps its own innerAblum field. A
        // configuration change keeps it for the recreated screen.
        if (!isChangingConfigurations()) {
            KaishuApplication.innerAblum = null;
        }

        AnalysisBehaviorPointRecoder.album_back();

        BusProvider.getInstance().unregister(this);
        // Detaches the adapter's download listener, so download progress no longer reaches this
        // screen after it is destroyed.
        AliyunKsDownManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }
    /**
     * 一键播放
     *
     * @param data
     */
    public void playAll(List<StoryBean> data) {
        if (data != null && data.size() > 0) {
            ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(data);
            if(canPlayData ==null || canPlayData.size() == 0){
                return;
            }
            try {
                PlayingControlHelper.setPlayingList(canPlayData, 0, null, innerAblum);
                PlayingControlHelper.setTitle("免费专辑");
                PlayingControlHelper.play(getContext());
                StoryPlayerActivity.show(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    public String getUFOType() {
        return "album";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * This and the lifecycle overrides below only wrap the super calls in tracing hooks: begin
     * hooks run before super and end hooks after it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
