/*
 * Shows a player for the currently playing story on top of the keyguard: it reads the story from
 * PlayingControlHelper and updateView fills in the title, cover, clock, favourite heart and
 * control buttons. Button clicks call MusicServiceUtil or PlayingControlHelper and then redraw,
 * and favouring goes through a lazily created KaishuService. Event-bus messages either schedule a
 * delayed reload (ScreenLockBean) or send the user to the launcher and close the screen
 * (ScreenLockFinishBean). UIMyHandler runs the once-a-second clock, the blurred background and
 * reloads, and it skips work once the activity reference is gone or finishing. Bus registration in
 * onCreate is paired with unregistering in onDestroy, which also drops all queued handler
 * messages.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.ScreenLockBean;
import com.ks.kaishustory.bean.ScreenLockFinishBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.widgets.PlayModeDialog;
import com.ks.kaishustory.homepage.widgets.UnderView;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.storyaudioservice.UIHandler;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DisplayCutoutUtil;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * 锁屏页面
 */
@Route(path = "/ks_home_center/lock_screen")
@NBSInstrumented
public class LockScreenActivity extends KSAbstractActivity {

    public static final String TAG = "LockScreenActivity";
    public NBSTraceUnit _nbs_trace;
    /**
     * Set to true after a previous or next click, once that click's own updateView has run. The
     * next updateView then leaves the play button as the click set it instead of reading the
     * service state, and clears the flag, so the state read is skipped exactly once.
     */
    private boolean isPlaying = false;
    private ConstraintLayout ctlMain;
    private ConstraintLayout ctlmain;
    private LinearLayout llplay;
    private ImageView ivplaymode;
    private ImageView ivnext;
    private ImageView ivplaystop;
    private ImageView ivprevious;
    private LikeButton ivfavour;
    private TextView tvsubtitle;
    private TextView tvtitle;
    SimpleDraweeView ivcontent;
    private TextView tvdate;
    private TextView tvtime;
    private SimpleDraweeView bg_main;
    /**
     * Message codes for UIMyHandler: SHOWTIME drives the self-repeating clock, SHOWBLUR redraws
     * the blurred background, UPDATE_PLAY refreshes only the play button, and UPDATE reloads the
     * playing story and redraws everything.
     */
    private static final int SHOWTIME = 0x0001;
    private static final int SHOWBLUR = 0x0002;
    private static final int UPDATE_PLAY = 0x0003;
    private static final int UPDATE = 0x0004;

    private StoryBean storyBean;
    /**
     * Created when the field is initialised and bound to this activity, so messages can be sent
     * from onCreate onwards.
     */
    private UIMyHandler myHandler = new UIMyHandler(this);
    private ImageView viewById;
    private UnderView uvmain;

    @Override
    protected String getUmPageName() {
        return "锁屏页面";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window flag and the cutout mode are applied before super.onCreate so they are in
        // place before the base class builds the content. getData comes after super.onCreate
        // because updateView writes into the views that initView looks up.
        NBSTraceEngine.startTracing(getClass().getName());
        // 允许显示在带键盘锁的页面
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        //  全面屏挖孔屏幕适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            new DisplayCutoutUtil(this).openFullScreenModel();
        }
        super.onCreate(savedInstanceState);
        //设置状态栏透明
        StatusBarUtil.setFullScreenTransparent(this);
        // Needed for the two @Subscribe handlers below, and undone in onDestroy.
        BusProvider.getInstance().register(this);

        getData();
        AnalysisBehaviorPointRecoder.lock_screen_show();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // When the running instance is brought to the front again, the story is re-read because
        // the track may have changed while the screen was hidden.
        storyBean = PlayingControlHelper.getPlayingStory();
        updateView();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // 3 表示正在播放
        if (MusicServiceUtil.getCurrentPlayState() != 3){
            finish();
        }
        updateView();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    private void getData() {
        storyBean = PlayingControlHelper.getPlayingStory();
        updateView();
    }

    /**
     * Does nothing while no story is known. Each call also queues SHOWTIME and SHOWBLUR; when the
     * first SHOWTIME is handled it removes the others and schedules one follow-up, so repeated
     * calls still leave a single clock loop running.
     */
    private void updateView(){
        if (storyBean != null) {
            tvtitle.setText(storyBean.getStoryname());
            tvsubtitle.setText(storyBean.getSubhead());
            ImagesUtils.bindFresco(ivcontent, storyBean.getCoverurl());
            tvtime.setText(DateTimeUtil.getDateStringByPattern("HH:mm"));
            tvdate.setText(DateTimeUtil.getDay());
            initFavour();
            if (!isPlaying) {
                freshOnlyControlButtonState();
            } else {
                isPlaying = false;
            }
            freshFirstAndLastButtonState();
            freshPlayMode();
            myHandler.sendEmptyMessage(SHOWTIME);
            myHandler.sendEmptyMessage(SHOWBLUR);
        }
    }

    @Subscribe
    public void onEventStatusChange(ScreenLockBean bean) {
        if (bean.isPlaying){
            return;
        }
        myHandler.sendEmptyMessageDelayed(UPDATE, 500);
    }


    /**
     * 是否选中“我的各种收藏”
     */
    private boolean bFavored = false;

    /**
     * method desc ： 每次进来，检查一次当前播放的故事是否有被收藏，并且初始化状态
     */
    private void initFavour(){
        // The cached favourite state is kept in bFavored because addToMyFaver uses it to choose
        // between favouring and cancelling.
        bFavored = FavorStoryCacheUtil.containInFavorStoryList(storyBean.getStoryid());
        if (bFavored) {
            ivfavour.setLiked(true);
        } else {
            ivfavour.setLiked(false);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ctlmain = findViewById(R.id.ctl_main);
        llplay = findViewById(R.id.ll_play);
        ivplaymode = findViewById(R.id.iv_playmode);
        ivnext = findViewById(R.id.iv_next);
        ivplaystop = findViewById(R.id.iv_playstop);
        ivprevious = findViewById(R.id.iv_previous);
        ivfavour = findViewById(R.id.iv_favour);
        tvsubtitle = findViewById(R.id.tv_subtitle);
        tvtitle = findViewById(R.id.tv_title);
        ivcontent = findViewById(R.id.iv_content);
        tvdate = findViewById(R.id.tv_date);
        tvtime = findViewById(R.id.tv_time);
        bg_main = findViewById(R.id.bg_main);

        ivnext.setOnClickListener(this);
        ivplaystop.setOnClickListener(this);
        ivprevious.setOnClickListener(this);
        ivplaymode.setOnClickListener(this);
        // LikeButton flips its own look when tapped, so each callback first puts the old look
        // back. The final look is set only by addToMyFaver after the server replies; if
        // addToMyFaver returns early (not logged in, no network, no story), the heart simply stays
        // as it was.
        ivfavour.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                ivfavour.setLiked(false);
                addToMyFaver(ivfavour);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                ivfavour.setLiked(true);
                addToMyFaver(ivfavour);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lockscreen;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu are consumed so they cannot dismiss the lock screen; every other key goes
        // to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        int key = event.getKeyCode();
        if (key == KeyEvent.KEYCODE_BACK || key == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void finish(ScreenLockFinishBean bean){
        Intent intent =new Intent();
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and callback, which stops the SHOWTIME loop
        // that would otherwise reschedule itself every second.
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);

        int id = v.getId();
        // The story returned by extractPre becomes storyBean and is started. The play button is
        // then forced to its selected look and isPlaying is set, so the next redraw keeps that
        // look.
        if (id == R.id.iv_previous) {
            storyBean = PlayingControlHelper.extractPre();
            PlayingControlHelper.play(context);
            updateView();
            ivplaystop.setSelected(true);
            isPlaying = true;
            AnalysisBehaviorPointRecoder.lock_screen_button_click("up");
        } else if (id == R.id.iv_playstop) {
            storyBean = PlayingControlHelper.getPlayingStory();
            // With nothing playing there is nothing to toggle; the instrumentation exit call is
            // made here too because the shared exit at the end of the method is skipped.
            if (storyBean == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // 3 播放中，2 暂停
            switch (MusicServiceUtil.getCurrentPlayState()) {
                case 3:
                    MusicServiceUtil.pausePlay();
                    ivplaystop.setSelected(false);
                    break;
                case 2:
                    MusicServiceUtil.reStart();
                    ivplaystop.setSelected(true);
                    break;
                default:
                    MusicServiceUtil.play(storyBean.getStoryid(), storyBean.getVoicetype(), 0);
                    ivplaystop.setSelected(true);
                    break;
            }
            AnalysisBehaviorPointRecoder.lock_screen_button_click("play");
        } else if (id == R.id.iv_next) {
            storyBean = PlayingControlHelper.extractNext();
            PlayingControlHelper.play(context);
            updateView();
            ivplaystop.setSelected(true);
            isPlaying = true;
            AnalysisBehaviorPointRecoder.lock_screen_button_click("down");
        } else if (id == R.id.iv_playmode) {
            // The previous and next buttons are refreshed as well, because whether they are
            // enabled depends on the play mode.
            choicePlayMode();
            freshFirstAndLastButtonState();
            AnalysisBehaviorPointRecoder.lock_screen_button_click("pattern");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Favouring needs both a logged-in user and an available network.
     */
    private boolean isCanFaver(){
        if(!LoginController.isLogined()){
            return false;
        }
        return CommonBaseUtils.isNetworkAvailable();
    }
    /**
     * 收藏按钮,分配动作
     */
    @SuppressLint("CheckResult")
    private void addToMyFaver(final LikeButton button) {
        if (!isCanFaver()) {
            return;
        }
        // 判断网络
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        // Uses the story the player reports now, not the storyBean field, so the request targets
        // the track that is actually playing.
        final StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if(playingStory == null){
            return;
        }
        checkService();
        // bFavored picks the request. A non-null reply updates the flag, the heart, the local
        // favourite cache and the media notification. A null reply or an error puts the heart back
        // to its previous look, so the heart and bFavored stay in step.
        if (!bFavored) {
            // 收藏
            mService.favoriteStory(playingStory.getStoryid()).compose(bindToLifecycle()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(bean -> {
                        if(bean != null) {
                            bFavored = true;
                            button.setLiked(true);
                            FavorStoryCacheUtil.addFovorStoryId(playingStory.getStoryid());
                            //设置锁屏状态
                            MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), !MusicServiceUtil.isPlaying());
                        } else {
                            // 恢复心的填充样式
                            button.setLiked(false);
                        }
                    }, e -> {
                        // 恢复心的填充样式
                        button.setLiked(false);
                    }
            );

        } else {
            // 取消收藏
            mService.favoriteStoryCancel(playingStory.getStoryid()).compose(bindToLifecycle()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(
                    bean -> {
                        if(bean != null) {
                            bFavored = false;
                            button.setLiked(false);
                            FavorStoryCacheUtil.removeFovorStoryId(playingStory.getStoryid());
                            //设置锁屏状态
                            MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), !MusicServiceUtil.isPlaying());
                        } else {
                            // 恢复心的填充样式
                            button.setLiked(true);
                        }
                    }, e -> {
                        // 恢复心的填充样式
                        button.setLiked(true);
                    }
            );

        }
    }
    /**
     * Created on first use by checkService, just before a favourite request.
     */
    private KaishuService mService;

    private void checkService() {
        if (mService == null) {
            mService = new KaishuServiceImpl();
        }
    }

    /**
     * Prefers the cover URL and falls back to the icon URL; if both are empty the background is
     * left unchanged. A null playing story throws inside the try and is caught, so the handler
     * keeps running.
     */
    private void dealWithBlur() {
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        try {
            if (!TextUtils.isEmpty(storyBean.getCoverurl())) {
                ImagesUtils.dealWithBlur(bg_main, storyBean.getCoverurl(), 45);
            } else if (!TextUtils.isEmpty(storyBean.getIconurl())) {
                ImagesUtils.dealWithBlur(bg_main, storyBean.getIconurl(), 45);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PlayModeDialog dialog;

    //选择播放模式
    private void choicePlayMode() {
        // Cycles the mode MODE_LIST_ONE to MODE_REPEAT_LIST to MODE_REPEAT_ONE and back to
        // MODE_LIST_ONE. Each step stores the new mode under "PLAY_MODE" and swaps the icon; an
        // unknown mode is left unchanged.
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            playmodeToLoop();
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            playmodeToRepeatOne();
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            //顺序播放
            playmodeToSequence();
        }
    }

    private void playmodeToLoop() {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_LIST;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        ivplaymode.setImageResource(R.drawable.ic_playcircle);
    }

    private void playmodeToRepeatOne() {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_ONE;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        ivplaymode.setImageResource(R.drawable.ic_playsingle);
    }

    private void playmodeToSequence() {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_LIST_ONE;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        ivplaymode.setImageResource(R.drawable.ic_playsequence);
    }

    /**
     * With more than one story in MODE_LIST_ONE, the last story disables next and the first
     * disables previous, and removing the listener makes taps do nothing. For example, a 3-story
     * list at its first story shows previous disabled and next enabled. The repeat modes enable
     * both buttons. A one-story list disables both, and a null or empty list leaves the buttons as
     * they are.
     */
    public void freshFirstAndLastButtonState() {
        if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {
            if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                if (PlayingControlHelper.isLastStory()) {
                    ivnext.setImageResource(R.drawable.ic_lockscreen_nextdisable);
                    ivnext.setOnClickListener(null);
                } else {
                    ivnext.setImageResource(R.drawable.ic_lockscreen_next);
                    ivnext.setOnClickListener(this);
                }

                if (PlayingControlHelper.isFirstStory()) {
                    ivprevious.setImageResource(R.drawable.ic_lockscreen_predisable);
                    ivprevious.setOnClickListener(null);
                } else {
                    ivprevious.setImageResource(R.drawable.ic_lockscreen_pre);
                    ivprevious.setOnClickListener(this);
                }
            } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
                ivnext.setImageResource(R.drawable.ic_lockscreen_next);
                ivnext.setOnClickListener(this);
                ivprevious.setOnClickListener(this);
                ivprevious.setImageResource(R.drawable.ic_lockscreen_pre);
            } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
                ivnext.setImageResource(R.drawable.ic_lockscreen_next);
                ivnext.setOnClickListener(this);
                ivprevious.setOnClickListener(this);
                ivprevious.setImageResource(R.drawable.ic_lockscreen_pre);
            }
        } else {
            if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1) {
                ivnext.setImageResource(R.drawable.ic_lockscreen_nextdisable);
                ivnext.setOnClickListener(null);
                ivprevious.setOnClickListener(null);
                ivprevious.setImageResource(R.drawable.ic_lockscreen_predisable);
            }
        }
    }

    /**
     * States 1 and 2 show the unselected, not-playing look; 3 and any other value show the
     * selected look.
     */
    private void freshOnlyControlButtonState() {
        switch (MusicServiceUtil.getCurrentPlayState()) {
            case 1:
            case 2:
                ivplaystop.setSelected(false);
                break;
            case 3:
            default:
                ivplaystop.setSelected(true);
                break;
        }
    }

    /**
     * Uses the same mode-to-icon mapping as the playmodeTo methods, so the icon matches the stored
     * mode when the screen opens.
     */
    private void freshPlayMode() {
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            //列表播放
            ivplaymode.setImageResource(R.drawable.ic_playsequence);
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            //列表循环
            ivplaymode.setImageResource(R.drawable.ic_playcircle);
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            //单曲播放
            ivplaymode.setImageResource(R.drawable.ic_playsingle);
        }
    }


    /**
     * Static nested class so the queued messages reach the activity only through getRef, which
     * this code checks for null.
     */
    private static class UIMyHandler extends UIHandler<LockScreenActivity> {
        public UIMyHandler(LockScreenActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LockScreenActivity lockScreenActivity = getRef();
            // Messages that arrive after the activity is gone or finishing are dropped, which also
            // ends the clock loop.
            if (lockScreenActivity == null) {
                return;
            }
            if (lockScreenActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case SHOWTIME:
                    // Clears any extra SHOWTIME queued by repeated updateView calls before
                    // scheduling the next tick, so the clock refreshes once per second.
                    removeMessages(SHOWTIME);
                    lockScreenActivity.tvtime.setText(DateTimeUtil.getDateStringByPattern("HH:mm"));
                    sendEmptyMessageDelayed(SHOWTIME, 1000);
                    break;
                case SHOWBLUR:
                    lockScreenActivity.dealWithBlur();
                    break;
                case UPDATE_PLAY:
                    lockScreenActivity.freshOnlyControlButtonState();
                    break;
                case UPDATE:
                    lockScreenActivity.getData();
                    break;
            }
        }
    }

    @Override
    protected boolean isStatusBarEffective() {
        return false;
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The tracing agent is told when the activity starts and stops; this pair has no effect on
        // the screen itself.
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
