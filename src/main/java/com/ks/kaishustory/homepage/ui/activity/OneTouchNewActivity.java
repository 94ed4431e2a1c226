/*
 * Runs a touch-driven animation sequence. A tapped plane image flies up, a background list
 * scrolls, and six round icon slots pop in to show albums or stories that OneTouchPresenter
 * fetches and hands back through onLoadDatasSuccess. Control passes from initContentView to
 * MoYiMoHandler messages and then through animator end listeners: initPlaneFly waits for a first
 * tap, frameAnim schedules the second stage, and recyclerViewScroll ends in planeSotryComeOut,
 * which re-arms finlePlaneClickComeOut for later rounds that shrink the slots, scroll again and
 * request new data. Tapping a story slot plays it as a one-item playlist and shows an animated
 * marker beside it, and updatePlayYinzhu keeps those markers in line with the player's state
 * events. Short voice clips go with each stage, and the isBack flag set by destoryRes stops new
 * clips once the screen is being left.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;
import com.ks.kaishustory.homepage.presenter.OneTouchPresenter;
import com.ks.kaishustory.homepage.presenter.view.OneTouchView;
import com.ks.kaishustory.homepage.ui.adapter.OneTouchAdapter;
import com.ks.kaishustory.homepage.utils.OneTouchVoiceDataUtils;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.storyaudioservice.UIHandler;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

/**
 * 摸一摸
 */
@NBSInstrumented
public class OneTouchNewActivity extends BaseCommonAudioColumnActivity implements OneTouchView {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected int getLayoutResId() {
        return R.layout.newmoyimo_activity;
    }

    /**
     * Created in initContentView; httpRuest and requestVoice check it for null, so they do nothing
     * if they run before that.
     */
    private OneTouchPresenter mPresenter;
    /**
     * Running total of pixels already scrolled during one recyclerViewScroll pass. It is reset to
     * 0 at the start of each pass so every animation frame scrolls only the difference from the
     * previous frame.
     */
    private int sum = 0;
    /**
     * Set by destoryRes; once true, kaishuSay returns without playing, so clips requested by
     * animation callbacks that finish after exit stay silent.
     */
    private boolean isBack;
    /**
     * Marker view and name label most recently shown by setgifYinzhu or setJustGifYinzhu, always
     * assigned together; finlePlaneClickComeOut hides both at the start of each new round. Both
     * stay null until a marker has been shown once.
     */
    private View currentYinzhu = null;
    private View currentTextName = null;
    /**
     * These four lists are parallel: index i in each refers to the same slot (icon, name label,
     * special-tag view and the ball container that is scaled in and out). addAblumViews and the
     * slot animations walk them by that shared index.
     */
    private List<SimpleDraweeView> simpleDraweeViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    private List<View> flagss = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    /**
     * Animated markers, one per slot, shown and hidden only through setgifYinzhu and
     * setJustGifYinzhu.
     */
    private SimpleDraweeView img_yinzhu1, img_yinzhu2, img_yinzhu3, img_yinzhu4, img_yinzhu5, img_yinzhu6;

    /**
     * Shows or hides one slot's marker and, for the tapped slot, starts or stops playback. With
     * isVisible true it toggles: a marker that is already visible means a second tap, so the music
     * is paused and the marker hidden; otherwise the story is played. With isVisible false it only
     * hides the marker and drops its controller, which onClick does for the five slots that were
     * not tapped.
     */
    private void setgifYinzhu(SimpleDraweeView sd, TextView tv, boolean isVisible, StoryBean storyBean) {
        if (isVisible) {
            if (sd.getVisibility() == View.VISIBLE) {
                MusicServiceUtil.pausePlay();
                sd.setVisibility(View.GONE);
                tv.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(tv, View.INVISIBLE);
            } else {
                if (storyBean == null) {
                    return;
                }
                // Without network, playback goes ahead only when the download manager has an entry
                // for this story whose file it reports as finished. A missing entry or an
                // unfinished one shows the no-network toast and leaves the marker hidden.
                if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                    StoryBean item = AliyunKsDownManager.getInstance().getItem(storyBean.getIdTypeKey());
                    if (item != null) {
                        if (!AliyunKsDownManager.getInstance().isFinishRRR(item.getIdTypeKey(), item.getPath())) {
                            ToastUtil.showMessage("没有网络连接");
                            return;
                        }
                    } else {
                        ToastUtil.showMessage("没有网络连接");
                        return;
                    }
                }

                // The marker is shown and stored as current before playback starts, so
                // finlePlaneClickComeOut can find and hide it later.
                sd.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv, View.VISIBLE);
                currentYinzhu = sd;
                currentTextName = tv;
                // Loads the GIF from the app's assets through Fresco's asset URI scheme and lets
                // it animate by itself once attached.
                String frescoUrl = "asset:///" + "moyimo_yinzhu" + ".gif";
                Uri uri = Uri.parse(frescoUrl);
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                sd.setController(controller);

                // Replaces the player's list with a single-item list that holds only this story,
                // starting at index 0, and then starts playback.
                if (storyBean != null) {
                    List<StoryBean> storyBeans = new ArrayList<>();
                    AnalysisBehaviorPointRecoder.touch_result_click_story(storyBean.getStoryname());
                    storyBeans.add(storyBean);
                    PlayingControlHelper.setTitle(storyBean.getStoryname());
                    PlayingControlHelper.setPlayingList(storyBeans, 0, null, null);
                    PlayingControlHelper.play(getContext());
                }
            }
        } else {
            // Clearing the controller detaches the GIF, so a hidden marker is not left animating
            // in the background.
            tv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(tv, View.INVISIBLE);
            sd.setVisibility(View.GONE);
            sd.setController(null);
        }
    }

    /**
     * Releases messages, looping animators and voice before the base class handles the back
     * action, so a pending stage message cannot restart the sequence on a closing screen.
     */
    @Override
    protected void customBack() {
        destoryRes();
        super.customBack();
    }

    /**
     * Binds all views, puts the slots and plane in their hidden starting state and starts the
     * sequence. The first handler message fires 500 ms later, while the album and voice requests
     * run at the same time.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        mPresenter = new OneTouchPresenter(this, this);

        TextView view = findViewById(R.id.bar_title);
        if (view != null) {
            view.setText("摸一摸");
        }

        // nextInt(7) yields a value from 0 to 6.
        randomIndex = random.nextInt(7);
        screenW = ScreenUtil.getScreenWith();
        screenH = ScreenUtil.getScreenHeight();
        // Scroll distance for one recyclerViewScroll pass: the screen width scaled by 667/750,
        // truncated by the cast before the multiply, then times 8. For a 1080 px wide screen: 1080
        // * 667 / 750 = 960.48, truncated to 960, times 8 gives 7680 px.
        disdance = (int) (ScreenUtil.getScreenWith() * 667f / 750f) * 8;
        // These replace the field defaults of 60, -300 and 100 dp with 50, -150 and 40 dp. Every
        // animation that reads them starts from the handler message posted below, so it sees these
        // values.
        planeYMax = ScreenUtil.dp2px(50);
        planeYMin = -ScreenUtil.dp2px(150);
        planeZhenfu = ScreenUtil.dp2px(40);

        img_yinzhu1 = findViewById(R.id.img_yinzhu1);
        img_yinzhu2 = findViewById(R.id.img_yinzhu2);
        img_yinzhu3 = findViewById(R.id.img_yinzhu3);
        img_yinzhu4 = findViewById(R.id.img_yinzhu4);
        img_yinzhu5 = findViewById(R.id.img_yinzhu5);
        img_yinzhu6 = findViewById(R.id.img_yinzhu6);
        moyimo_logo = findViewById(R.id.moyimo_logo);
        kshand = findViewById(R.id.kaishu_hand);
        SimpleDraweeView handView = findViewById(R.id.moyimo_hand_iv);
        // The hand and the cover image are bound from drawables once here; the
        // MESSAGE_INIT_FRAME_PLANE_FLY handling later makes the cover visible and hides it again
        // when its slide ends.
        FrescoUtils.bindFrescoFromResource(handView, R.drawable.moyimo_hand);
        view_plane_zhezhao = findViewById(R.id.view_plane_hide);
        FrescoUtils.bindFrescoFromResource(view_plane_zhezhao, R.drawable.moyimo_frame5);
        view_plane = findViewById(R.id.view_plane_iv);
        simpleDraweeView1 = findViewById(R.id.icon1);
        simpleDraweeView2 = findViewById(R.id.icon2);
        simpleDraweeView3 = findViewById(R.id.icon3);
        simpleDraweeView4 = findViewById(R.id.icon4);
        simpleDraweeView5 = findViewById(R.id.icon5);
        simpleDraweeView6 = findViewById(R.id.icon6);
        textView1 = findViewById(R.id.tv_name1);
        textView2 = findViewById(R.id.tv_name2);
        textView3 = findViewById(R.id.tv_name3);
        textView4 = findViewById(R.id.tv_name4);
        textView5 = findViewById(R.id.tv_name5);
        textView6 = findViewById(R.id.tv_name6);

        // The order of these adds defines slot index: icon1 and tv_name1 are slot 0, and so on up
        // to icon6 and tv_name6 as slot 5. The same order is used for flagss and views.
        simpleDraweeViews.add(simpleDraweeView1);
        simpleDraweeViews.add(simpleDraweeView2);
        simpleDraweeViews.add(simpleDraweeView3);
        simpleDraweeViews.add(simpleDraweeView4);
        simpleDraweeViews.add(simpleDraweeView5);
        simpleDraweeViews.add(simpleDraweeView6);
        textViews.add(textView1);
        textViews.add(textView2);
        textViews.add(textView3);
        textViews.add(textView4);
        textViews.add(textView5);
        textViews.add(textView6);

        flagss.add(findViewById(R.id.one_touch_special_tv_one));
        flagss.add(findViewById(R.id.one_touch_special_tv_two));
        flagss.add(findViewById(R.id.one_touch_special_tv_three));
        flagss.add(findViewById(R.id.one_touch_special_tv_four));
        flagss.add(findViewById(R.id.one_touch_special_tv_five));
        flagss.add(findViewById(R.id.one_touch_special_tv_six));

        // initItems fills the ball list in the same slot order and sets each ball to scale 0, the
        // value planeSotryComeOut grows them from.
        initItems();

        view_star = findViewById(R.id.view_star);

        mRecyclerView = findViewById(R.id.grid_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        mRecyclerView.setHasFixedSize(true);
        // Eight background drawables handed to OneTouchAdapter for the scrolling backdrop behind
        // the plane.
        int[] movies = new int[]{R.drawable.moyimo_bg3, R.drawable.moyimo_bg4, R.drawable.moyimo_bg5, R.drawable.moyimo_bg6,
                R.drawable.moyimo_bg7, R.drawable.moyimo_bg8, R.drawable.moyimo_bg9, R.drawable.moyimo_bg10};
        OneTouchAdapter mAdapter = new OneTouchAdapter(movies);
        mRecyclerView.setAdapter(mAdapter);
        // Starts at position Integer.MAX_VALUE - 1 so the negative scrollBy steps in
        // recyclerViewScroll move back through earlier items.
        mRecyclerView.scrollToPosition(Integer.MAX_VALUE - 1);
        //禁止手动滑动
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The hand starts GONE and the plane and logo fully transparent; initPlaneFly fades the
        // plane and logo in and shows the hand when the plane's fade ends.
        kshand.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(kshand, View.GONE);
        view_plane.setAlpha(0);
        moyimo_logo.setAlpha(0);

        // Pauses any story already playing so it does not sound under this screen's voice clips.
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay();
        }

        // Schedules initPlaneFly and the entry clip 500 ms after setup through the handler, which
        // lets destoryRes cancel it if the screen is left first.
        moyimoHandler.sendEmptyMessageDelayed(MESSAGE_INIT_PLANE_FLY, 500);
        moyimoHandler.postDelayed(() -> {
        }, 500);
        // Requests the first slot contents and the voice tips. The slot data arrives in
        // onLoadDatasSuccess, which may come before or after the animation reaches the slots,
        // because the views are filled independently of when they are shown.
        httpRuest();
        requestVoice();
        AnalysisBehaviorPointRecoder.touch_show();
    }

    /**
     * Plays a short clip through ShortVoicePlayManager: with isOnline the name is passed on as
     * given, otherwise it is opened as a file descriptor from the app's assets. Any failure, such
     * as a missing asset, is printed and ignored, so a missing clip never breaks the animation
     * sequence.
     */
    private void kaishuSay(String soundName, boolean isOnline) {
        if (isBack) {
            return;
        }
        try {
            if (isOnline) {
                ShortVoicePlayManager.playVoice(soundName,null);
            } else{
                AssetFileDescriptor sound = getAssets().openFd(soundName);
                ShortVoicePlayManager.playVoice(sound, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any short clip, swallowing errors the same way as kaishuSay. It is called on exit, on
     * slot taps and when an AudioIconClickEvent arrives.
     */
    private void kaishuStutup(){
        try{
            ShortVoicePlayManager.stopPlayVoice();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Collects the six ball containers in slot order and sets each to scale 0 on both axes, the
     * start value that planeSotryComeOut animates from.
     */
    private void initItems() {
        view_ball1 = findViewById(R.id.view1);
        view_ball2 = findViewById(R.id.view2);
        view_ball3 = findViewById(R.id.view3);
        view_ball4 = findViewById(R.id.view4);
        view_ball5 = findViewById(R.id.view5);
        view_ball6 = findViewById(R.id.view6);

        views.add(view_ball1);
        views.add(view_ball2);
        views.add(view_ball3);
        views.add(view_ball4);
        views.add(view_ball5);
        views.add(view_ball6);

        view_ball1.setScaleX(0f);
        view_ball1.setScaleY(0f);
        view_ball2.setScaleX(0f);
        view_ball2.setScaleY(0f);
        view_ball3.setScaleX(0f);
        view_ball3.setScaleY(0f);
        view_ball4.setScaleX(0f);
        view_ball4.setScaleY(0f);
        view_ball5.setScaleX(0f);
        view_ball5.setScaleY(0f);
        view_ball6.setScaleX(0f);
        view_ball6.setScaleY(0f);
    }

    /**
     * Fades the logo out over 700 ms while sliding it 40 px down, then sets it GONE so it no
     * longer takes layout space.
     */
    private void logoDismiss() {
        ObjectAnimator alpha_logo = ObjectAnimator.ofFloat(moyimo_logo, "alpha", 1, 0);
        alpha_logo.setDuration(700);
        alpha_logo.start();
        // The listener is added after start but still receives onAnimationEnd, because the
        // animation only finishes on later frames.
        alpha_logo.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                moyimo_logo.setVisibility(View.GONE);
            }
        });

        ObjectAnimator dimiss_logo = ObjectAnimator.ofFloat(moyimo_logo, "translationY", 0, 40);
        dimiss_logo.setDuration(700);
        dimiss_logo.start();
    }

    /**
     * Asks the presenter for a random set of albums and stories. It runs once at setup and again
     * on each later plane tap.
     */
    private void httpRuest() {
        if (mPresenter != null) {
            mPresenter.requestRandomAblum();
        }
    }

    /**
     * Fills slot i from list item i for the six slots. Type 1 is an album and type 2 a story: each
     * sets the icon, name and tag and shows the ball, but only albums show the special-tag view.
     * Any other type leaves the slot as it was. Slots past the end of the list are hidden, so a
     * list of 4 fills slots 0 to 3 and hides slots 4 and 5. A null item, or a null album or story
     * value, ends the whole method and leaves the remaining slots untouched.
     */
    private void addAblumViews(List<OneTouchRandomData> list) {
        if (list == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.touch_result_show();
        for (int i = 0; i < views.size(); i++) {
            if (i < list.size()) {
                OneTouchRandomData data = list.get(i);
                if (data == null) {
                    return;
                }
                int type = data.getType();
                if (type == 1) {
                    //专辑
                    AblumBean ablumvalue = data.getAblumvalue();
                    if (ablumvalue == null) {
                        return;
                    }
                    if (simpleDraweeViews.get(i).getHierarchy() != null) {
                        // Round-as-circle takes over from the 5 px corner radius, so the icon is
                        // drawn as a full circle.
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                        roundingParams.setRoundAsCircle(true);
                        simpleDraweeViews.get(i).getHierarchy().setRoundingParams(roundingParams);
                    }
                    ImagesUtils.bindFresco(simpleDraweeViews.get(i), ablumvalue.getIconurl());
                    textViews.get(i).setText(ablumvalue.getAblumname());
                    // onClick reads this tag to decide between opening the album and playing the
                    // story, and updatePlayYinzhu compares it with the playing story.
                    simpleDraweeViews.get(i).setTag(ablumvalue);
                    View flag = flagss.get(i);
                    flag.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(flag, View.VISIBLE);
                    View ball = views.get(i);
                    ball.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ball, View.VISIBLE);
                } else if (type == 2) {
                    //故事
                    StoryBean storyvalue = data.getStoryvalue();
                    if (storyvalue == null) {
                        return;
                    }
                    if (simpleDraweeViews.get(i).getHierarchy() != null) {
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                        roundingParams.setRoundAsCircle(true);
                        simpleDraweeViews.get(i).getHierarchy().setRoundingParams(roundingParams);
                    }
                    ImagesUtils.bindFresco(simpleDraweeViews.get(i), storyvalue.getIconurl());
                    textViews.get(i).setText(storyvalue.getStoryname());
                    simpleDraweeViews.get(i).setTag(storyvalue);
                    View flag = flagss.get(i);
                    flag.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(flag, View.GONE);
                    View ball = views.get(i);
                    ball.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ball, View.VISIBLE);
                }
            } else {
                View ball = views.get(i);
                ball.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ball, View.GONE);
            }
        }
    }

    /**
     * This and the other lifecycle overrides without their own logic wrap the super call in NBS
     * tracing begin and end calls and add no behaviour of their own.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Records the leave event for analytics each time the screen pauses, not only on final exit.
     */
    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.touch_back();
        super.onPause();
    }

    /**
     * customBack, onBackPressed and onDestroy each call destoryRes, so one exit can run it more
     * than once; each of its steps simply repeats.
     */
    @Override
    public void onBackPressed() {
        destoryRes();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        destoryRes();
        super.onDestroy();
    }

    /**
     * Sets isBack, removes all three pending stage messages, ends whichever looping animators have
     * been created, clears the stored voices and stops any clip. The null checks cover exits that
     * happen before a stage has created its animator, for example leaving within the first 500 ms.
     */
    private void destoryRes() {
        isBack = true;
        if (moyimoHandler != null) {
            moyimoHandler.removeMessages(MESSAGE_INIT_PLANE_FLY);
            moyimoHandler.removeMessages(MESSAGE_INIT_FRAME_PLANE_FLY);
            moyimoHandler.removeMessages(MESSAGE_CAN_CLICK_PLANE);
        }
        if (initPlaneMoveAnimator != null)
            initPlaneMoveAnimator.end();
        if (initHandRotateAnimator != null)
            initHandRotateAnimator.end();
        if (thirdPlaneMoveAnimator != null) {
            thirdPlaneMoveAnimator.end();
        }
        OneTouchVoiceDataUtils.clearAllVoices();
        kaishuStutup();
    }

    /**
     * Dispatches the three stage messages to the activity held by UIHandler. getRef can return
     * null once the activity is gone, and the message is then dropped.
     */
    private static class MoYiMoHandler extends UIHandler<OneTouchNewActivity> {
        public MoYiMoHandler(OneTouchNewActivity control) {
            super(control);
        }

        @Override
        public void handleMessage(Message msg) {
            OneTouchNewActivity control = getRef();
            if (control == null) {
                return;
            }
            final OneTouchNewActivity ref = control;


            switch (msg.what) {
                // Re-arms the plane for the next round. This message is sent 1900 ms after the
                // slots start to appear, and again after a tap that was refused for lack of
                // network.
                case MESSAGE_CAN_CLICK_PLANE:
                    ref.view_plane.setOnClickListener(ref.finlePlaneClickComeOut);
                    break;
                // First stage: fades in the logo and plane and plays the bundled entry clip.
                case MESSAGE_INIT_PLANE_FLY:
                    ref.initPlaneFly();
                    ref.kaishuSay("moyimo_first_enter.mp3",false);
                    break;
                // Second stage, posted 4000 ms after the first tap: slides the cover image from 60
                // dp above into place over 1000 ms. When the slide ends, it swaps the plane frame
                // and starts the scroll, the fly-away and the logo fade together.
                case MESSAGE_INIT_FRAME_PLANE_FLY: {
                    //第一次点击之后

                    ref.view_plane_zhezhao.setVisibility(View.VISIBLE);
                    ObjectAnimator zhezhao = ObjectAnimator.ofFloat(ref.view_plane_zhezhao, "translationY", -ScreenUtil.dp2px(60), 0);
                    zhezhao.setDuration(1000);

                    zhezhao.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ref.view_plane_zhezhao.setVisibility(View.GONE);
                            ref.view_plane.setImageResource(R.drawable.moyimo_frame6);
                            ref.recyclerViewScroll();
                            ref.secondPlaneFly();
                            ref.logoDismiss();

                        }
                    });

                    zhezhao.start();

                }
                break;
                default:
            }
            super.handleMessage(msg);
        }

    }

    @Override
    protected String getTitleName() {
        return "摸一摸";
    }

    @Override
    protected String getUmPageName() {
        return "摸一摸";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String params) {
        return -1;
    }

    /**
     * Stage message codes; destoryRes removes all three from the handler queue.
     */
    private static final int MESSAGE_INIT_PLANE_FLY = 401;              //飞机初始动画
    private static final int MESSAGE_INIT_FRAME_PLANE_FLY = 402;
    private static final int MESSAGE_CAN_CLICK_PLANE = 403;

    private ImageView view_plane;
    private SimpleDraweeView view_plane_zhezhao;
    private SimpleDraweeView moyimo_logo;
    private LinearLayout kshand;
    /**
     * Created along with the field, so it exists before initContentView posts its first message.
     */
    private MoYiMoHandler moyimoHandler = new MoYiMoHandler(this);
    private boolean hadToStoryPlay;

    AnimationDrawable animationDrawable;
    /**
     * Scroll distance in px, set in initContentView; see the worked value there.
     */
    int disdance = 0;

    int screenW = 0;
    int screenH = 0;
    /**
     * Plane travel limits and bob amplitude in px. These defaults are overwritten in
     * initContentView before any animation uses them.
     */
    int planeYMax = ScreenUtil.dp2px(60);
    int planeYMin = -ScreenUtil.dp2px(300);
    int planeZhenfu = ScreenUtil.dp2px(100);
    /**
     * Looping animators kept as fields so later stages and destoryRes can end them.
     */
    ObjectAnimator initPlaneMoveAnimator;
    ObjectAnimator initHandRotateAnimator;
    ObjectAnimator thirdPlaneMoveAnimator;

    /**
     * Set on every data callback, including an empty or null list.
     */
    boolean bHaveResult = false;

    private SimpleDraweeView simpleDraweeView1;
    private SimpleDraweeView simpleDraweeView2;
    private SimpleDraweeView simpleDraweeView3;
    private SimpleDraweeView simpleDraweeView4;
    private SimpleDraweeView simpleDraweeView5;
    private SimpleDraweeView simpleDraweeView6;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;

    private View view_ball1, view_ball2, view_ball3, view_ball4, view_ball5, view_ball6, view_star;
    private RecyclerView mRecyclerView;
    private Random random = new Random();
    /**
     * True from a story-slot tap until 500 ms after the next play-state event. During that time
     * updatePlayYinzhu leaves the markers as setgifYinzhu set them.
     */
    private boolean isLocalClick = false;

    //初始化飞机
    private void initPlaneFly() {

        // The logo rises 30 dp and fades from 0.2 to 1 over 800 ms; the plane does the same over
        // 80 dp and 1000 ms after a 200 ms delay. Only when the plane's fade ends do the plane and
        // hand start bobbing and the plane accept its first tap.
        view_plane.setImageResource(R.drawable.moyimo_frame1);
        ObjectAnimator dimiss_logo = ObjectAnimator.ofFloat(moyimo_logo, "translationY", ScreenUtil.dp2px(30), 0);
        dimiss_logo.setDuration(800);
        dimiss_logo.start();

        ObjectAnimator alpha_logo = ObjectAnimator.ofFloat(moyimo_logo, "alpha", 0.2f, 1f);
        alpha_logo.setDuration(800);
        alpha_logo.start();

        ObjectAnimator anim = ObjectAnimator.ofFloat(view_plane, "translationY", ScreenUtil.dp2px(80), 0);
        anim.setDuration(1000);
        anim.setStartDelay(200);
        anim.start();
        ObjectAnimator anim_alpha = ObjectAnimator.ofFloat(view_plane, "alpha", 0.2f, 1f);
        anim_alpha.setDuration(1000);
        anim_alpha.setStartDelay(200);
        anim_alpha.start();

        anim_alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Bobs between 0 and half of planeYMax, reversing every 1000 ms. With 1000 repeats
                // it plays 1001 times, about 1001 seconds, unless the first tap, secondPlaneFly or
                // destoryRes ends it first. The half is an integer division of dp2px(50).
                initPlaneMoveAnimator = ObjectAnimator.ofFloat(view_plane, "translationY", 0, planeYMax / 2);
                initPlaneMoveAnimator.setDuration(1000);
                initPlaneMoveAnimator.setRepeatCount(1000);
                initPlaneMoveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                initPlaneMoveAnimator.setRepeatMode(ValueAnimator.REVERSE);
                initPlaneMoveAnimator.start();

                kshand.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(kshand, View.VISIBLE);
                initHandRotateAnimator = ObjectAnimator.ofFloat(kshand, "translationY", 0, planeYMax / 2);
                // The pivot is set to the hand's bottom-right corner; the animator itself only
                // moves translationY.
                kshand.setPivotX(kshand.getWidth());
                kshand.setPivotY(kshand.getHeight());
                initHandRotateAnimator.setDuration(1000);
                initHandRotateAnimator.setRepeatCount(1000);
                initHandRotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                initHandRotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
                initHandRotateAnimator.start();

                // First-tap handler. Every tap is recorded for analytics, but a tap within two
                // seconds of the previous one stops there. Otherwise the listener removes itself
                // so this stage runs once, any music pauses, the bobbing stops with the plane
                // reset to its rest position, and frameAnim takes over.
                view_plane.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    AnalysisBehaviorPointRecoder.moyimo_touch_head();
                    if (CommonUtils.isFastClick2s()) {
                        return;
                    }
                    view_plane.setOnClickListener(null);
                    if (MusicServiceUtil.isPlaying()) {
                        MusicServiceUtil.pausePlay();
                    }
                    kaishuSay("moyimo_first_touch.mp3",false);
                    initPlaneMoveAnimator.end();
                    initHandRotateAnimator.end();
                    kshand.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(kshand, View.GONE);
                    view_plane.setTranslationY(0);
                    frameAnim(562);
                });

            }
        });
    }

    /**
     * Swaps the plane image for a frame-animation drawable and starts it; the drawable must be an
     * AnimationDrawable or the cast throws. The next stage is posted 4000 ms later, timed by the
     * handler rather than by the frame animation.
     */
    private void frameAnim(int during) {
        view_plane.setImageResource(R.drawable.moyimo_zhendonghua);
        animationDrawable = (AnimationDrawable) view_plane.getDrawable();
        animationDrawable.start();

        moyimoHandler.sendEmptyMessageDelayed(MESSAGE_INIT_FRAME_PLANE_FLY, 4000);
    }

    /**
     * Moves the star diagonally up and right, screenW + 800 px across and 1.414 times that upward,
     * over 800 ms, played twice from the start. For a 1080 px screen: 1880 px right and 1880 *
     * 1.414 = 2658 px up. Both axes run in one AnimatorSet so they share the start delay.
     */
    private void starFly(int delay) {
        ObjectAnimator tranY = ObjectAnimator.ofFloat(view_star, "translationY", 0, (screenW + 800) * -1.414f);
        ObjectAnimator tranX = ObjectAnimator.ofFloat(view_star, "translationX", 0, (screenW + 800));

        tranY.setRepeatCount(1);//设置动画重复播放次数 = 重放次数+1
        tranX.setRepeatCount(1);
        tranY.setRepeatMode(ValueAnimator.RESTART);//数值的变化方式  RESTART REVERSE
        tranX.setRepeatMode(ValueAnimator.RESTART);
        tranX.setDuration(800);
        tranY.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.playTogether(tranX, tranY); //设置动画
        if (delay > 0)
            animatorSet.setStartDelay(delay);
        animatorSet.start(); //启动
    }

    //列表滚动
    private void recyclerViewScroll() {

        // Animates an offset from 0 to -disdance over 1000 ms after a 600 ms delay and scrolls the
        // list by each frame's change. sum holds what has been scrolled so far: frames at -300 and
        // then -750 give dy of -300 and then -450, so the total scrolled always equals the
        // animated value. When the animation ends, planeSotryComeOut shows the slots; the star
        // flight starts with the same delay, and the whoosh clip plays at once.
        sum = 0;
        ValueAnimator scrollRate = ValueAnimator.ofInt(0, -disdance);//属性动画2
        scrollRate.setDuration(1000);
        scrollRate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                int dy = value - sum;
                sum += dy;
                mRecyclerView.scrollBy(0, dy);
            }
        });

        scrollRate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                planeSotryComeOut();
            }
        });
        scrollRate.setStartDelay(600);
        scrollRate.start();

        starFly(600);

        kaishuSay("moyimio_xiuxiuxiu.mp3",false);
    }

    //请求声音
    private void requestVoice() {
        // Asks the presenter for the voice tips that later rounds take from
        // OneTouchVoiceDataUtils; this does nothing while the presenter is not yet created.
        if (mPresenter == null) {
            return;
        }
        mPresenter.requestOneTouchTips();
    }

    //第三步最后，重复回弹
    private void thirdPlaneFlay() {
        // Bobs the plane from its current position to planeZhenfu lower, reversing every second.
        // It runs after the plane has climbed to planeYMin, so with the values from
        // initContentView it moves between -150 dp and -110 dp.
        thirdPlaneMoveAnimator = ObjectAnimator.ofFloat(view_plane, "translationY", view_plane.getTranslationY(), view_plane.getTranslationY() + planeZhenfu);
        thirdPlaneMoveAnimator.setDuration(1000);
        thirdPlaneMoveAnimator.setRepeatCount(1000);
        thirdPlaneMoveAnimator.setRepeatMode(ValueAnimator.REVERSE);
        thirdPlaneMoveAnimator.start();

    }

    //第三步，气球缩小飞出去
    private void secondPlaneFly_changeClick() {
        // thirdPlaneMoveAnimator must already exist; thirdPlaneFlay creates it when an earlier
        // fly-away sequence ends. Each ball then shrinks from its current scale to 0 over 400 ms,
        // and the plane drops to planeYMax while leveling to 0 degrees, then climbs back to
        // planeYMin tilted to -20 degrees and resumes bobbing.
        thirdPlaneMoveAnimator.end();


        for (int i = 0; i < views.size(); i++) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(views.get(i), "scaleX", views.get(i).getScaleX(), 0);
            anim.setDuration(400);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(views.get(i), "scaleY", views.get(i).getScaleY(), 0);
            anim1.setDuration(400);
            // Fixed delays per slot (120, 10, 180, 30, 140 and 200 ms) make the balls leave in a
            // scattered order rather than all at once.
            switch (i) {
                case 0:
                    anim.setStartDelay(120);
                    anim1.setStartDelay(120);
                    break;
                case 1:
                    anim.setStartDelay(10);
                    anim1.setStartDelay(10);
                    break;
                case 2:
                    anim.setStartDelay(180);
                    anim1.setStartDelay(180);
                    break;
                case 3:
                    anim.setStartDelay(30);
                    anim1.setStartDelay(30);
                    break;
                case 4:
                    anim.setStartDelay(140);
                    anim1.setStartDelay(140);
                    break;
                case 5:
                    anim.setStartDelay(200);
                    anim1.setStartDelay(200);
                    break;

                default:
            }
            anim.start();
            anim1.start();
        }

        ObjectAnimator planeDown = ObjectAnimator.ofFloat(view_plane, "translationY", view_plane.getTranslationY(), planeYMax);
        planeDown.setDuration(600);
        planeDown.start();

        ObjectAnimator planeRota = ObjectAnimator.ofFloat(view_plane, "rotation", view_plane.getRotation(), 0);
        planeRota.setDuration(600);
        planeRota.start();

        // The climb starts only when the leveling rotation ends, so the drop and the climb never
        // run together on translationY.
        planeRota.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator planeDown = ObjectAnimator.ofFloat(view_plane, "translationY", view_plane.getTranslationY(), planeYMin);
                planeDown.setDuration(1000);
                planeDown.start();

                ObjectAnimator planeRota = ObjectAnimator.ofFloat(view_plane, "rotation", view_plane.getRotation(), -20);
                planeRota.setDuration(1000);
                planeRota.start();

                planeRota.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        thirdPlaneFlay();
                    }
                });


            }
        });

    }

    //第二步  飞走
    private void secondPlaneFly() {

        // Ends the first-stage bobbing so these animators do not compete with it for translationY.
        // The plane then shrinks to half size while it drops to planeYMax over 600 ms; when the
        // scale ends, it climbs to planeYMin tilting to -20 degrees over 1000 ms and hands over to
        // thirdPlaneFlay.
        initPlaneMoveAnimator.end();
        initHandRotateAnimator.end();

        ObjectAnimator anim = ObjectAnimator.ofFloat(view_plane, "scaleX", view_plane.getScaleX(), 0.5f);
        anim.setDuration(600);
        anim.start();

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view_plane, "scaleY", view_plane.getScaleY(), 0.5f);
        anim1.setDuration(600);
        anim1.start();

        ObjectAnimator planeDown = ObjectAnimator.ofFloat(view_plane, "translationY", view_plane.getTranslationY(), planeYMax);
        planeDown.setDuration(600);
        planeDown.start();

        anim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator planeDown = ObjectAnimator.ofFloat(view_plane, "translationY", view_plane.getTranslationY(), planeYMin);
                planeDown.setDuration(1000);
                planeDown.start();

                ObjectAnimator planeRota = ObjectAnimator.ofFloat(view_plane, "rotation", view_plane.getRotation(), -20);
                planeRota.setDuration(1000);
                planeRota.start();

                planeRota.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        thirdPlaneFlay();
                    }
                });


            }
        });
    }

    //第四步，点飞机，气球和列表出来
    private View.OnClickListener finlePlaneClickComeOut = new View.OnClickListener() {

        // Later-round plane tap: records the tap, ignores repeats within two seconds, and detaches
        // itself until MESSAGE_CAN_CLICK_PLANE re-arms it. It then pauses music and hides any
        // shown marker. Without network it shows a toast and re-arms after 1900 ms instead of
        // starting the round; firstComeOut is already true whenever this listener is attached.
        // Otherwise it scrolls, sends the slots and plane away and requests new contents, which
        // addAblumViews applies when they arrive.
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            AnalysisBehaviorPointRecoder.moyimo_touch_head();
            if (CommonUtils.isFastClick2s()) {
                // Every return path calls onClickEventExit to match the enter call at the top.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            view_plane.setOnClickListener(null);

            if (MusicServiceUtil.isPlaying()) {
                MusicServiceUtil.pausePlay();
            }

            // currentTextName is always set together with currentYinzhu, so it is non-null here as
            // well.
            if (currentYinzhu != null) {
                currentYinzhu.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(currentYinzhu, View.GONE);
                currentTextName.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(currentTextName, View.INVISIBLE);
            }


            if (firstComeOut && !CommonBaseUtils.isNetworkAvailableNoTip()) {
                ToastUtil.showMessage("没有网络连接,飞船飞不动啦");
                moyimoHandler.sendEmptyMessageDelayed(MESSAGE_CAN_CLICK_PLANE, 1900);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            recyclerViewScroll();
            secondPlaneFly_changeClick();
            httpRuest();
            NBSActionInstrumentation.onClickEventExit();
        }

    };
    private int randomIndex = 0;
    private int[] randomSays = new int[]{
            1, 7, 2, 3, 5, 4, 6,
            2, 1, 3, 7, 6, 4, 5,
            3, 7, 1, 6, 4, 5, 2,
            7, 6, 3, 5, 1, 2, 4,
            5, 7, 1, 6, 4, 2, 3,
            5, 3, 6, 7, 1, 4};
    /**
     * Name of the last online clip taken from OneTouchVoiceDataUtils.
     */
    private String oneVoice;
    /**
     * Set by the first planeSotryComeOut. It makes the bundled first-arrival clip play only once
     * and gates the no-network check in the later-round tap.
     */
    private boolean firstComeOut = false;

    private void planeSotryComeOut() {
        // Grows each ball from its current scale through 1.1, 1.2, 1.1, 1.07 and 1.02 to 1 over
        // 1000 ms, an overshoot-and-settle bounce, with fixed delays per slot. It also makes the
        // activity the click listener of every icon, so slot taps reach onClick only from this
        // point on.
        for (int i = 0; i < views.size(); i++) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(views.get(i), "scaleX", views.get(i).getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1f);
            anim.setDuration(1000);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(views.get(i), "scaleY", views.get(i).getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1f);
            anim1.setDuration(1000);
            switch (i) {
                case 0:
                    anim.setStartDelay(400);
                    anim1.setStartDelay(400);
                    break;
                case 1:
                    anim.setStartDelay(10);
                    anim1.setStartDelay(10);
                    break;
                case 2:
                    anim.setStartDelay(700);
                    anim1.setStartDelay(700);
                    break;
                case 3:
                    anim.setStartDelay(100);
                    anim1.setStartDelay(100);
                    break;
                case 4:
                    anim.setStartDelay(500);
                    anim1.setStartDelay(500);
                    break;
                case 5:
                    anim.setStartDelay(800);
                    anim1.setStartDelay(800);
                    break;

                default:
            }
            anim.start();
            anim1.start();

            simpleDraweeViews.get(i).setOnClickListener(this);
        }

        // The first arrival plays a bundled asset clip. Later rounds play the next stored online
        // clip, and an empty or null name plays nothing.
        if (!firstComeOut) {
            firstComeOut = true;
            //第一次来
            kaishuSay("moyimo_first_arrival.mp3",false);
        } else {
            try {
                oneVoice = OneTouchVoiceDataUtils.getOneVoice();
                if (!TextUtils.isEmpty(oneVoice)) {
                    kaishuSay(oneVoice, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Re-arms the plane 1900 ms after the balls start growing. The slowest ball, delayed 800
        // ms and running 1000 ms, finishes at 1800 ms, so the bounce is over before another round
        // can start.
        moyimoHandler.sendEmptyMessageDelayed(MESSAGE_CAN_CLICK_PLANE, 1900);
    }

    /**
     * Handles the six icon slots; any other id only reaches the base class call. An untagged slot
     * is ignored, and any short clip stops before the tag is acted on. An album tag opens the
     * album list screen. A story tag enlarges that slot's ball to 1.1, records the slot index 0 to
     * 5, and calls setgifYinzhu with true for the tapped slot and false for the other five, so at
     * most one marker stays visible.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.icon1 || viewId == R.id.icon2 || viewId == R.id.icon3 || viewId == R.id.icon4 || viewId == R.id.icon5 || viewId == R.id.icon6) {
            Object tag = v.getTag();
            if (tag == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            kaishuStutup();

            if (tag instanceof AblumBean) {
                AblumBean ablumBean = (AblumBean) tag;
                if (ablumBean != null) {
                    AnalysisBehaviorPointRecoder.touch_result_click_ablum(ablumBean.getAblumname());
                    SystemAblumListActivity.startActivity(context, ablumBean);
                }
            } else if (tag instanceof StoryBean) {
                // Set before playback starts, so updatePlayYinzhu skips the play-state event this
                // tap triggers and keeps the marker that setgifYinzhu just set.
                isLocalClick = true;
                StoryBean storyBean = (StoryBean) tag;
                if (storyBean != null) {
                    if (viewId == R.id.icon1) {
                        ViewCompat.animate(view_ball1).setDuration(500).scaleX(1.1f).scaleY(1.1f).start();
                        AnalysisBehaviorPointRecoder.moyimo_click_story(0, storyBean.getStoryid());
                        setgifYinzhu(img_yinzhu1, textView1, true, storyBean);
                        setgifYinzhu(img_yinzhu2, textView2, false, storyBean);
                        setgifYinzhu(img_yinzhu3, textView3, false, storyBean);
                        setgifYinzhu(img_yinzhu4, textView4, false, storyBean);
                        setgifYinzhu(img_yinzhu5, textView5, false, storyBean);
                        setgifYinzhu(img_yinzhu6, textView6, false, storyBean);
                    } else if (viewId == R.id.icon2) {
                        ViewCompat.animate(view_ball2).setDuration(500).scaleX(1.1f).scaleY(1.1f).start();
                        AnalysisBehaviorPointRecoder.moyimo_click_story(1, storyBean.getStoryid());
                        setgifYinzhu(img_yinzhu1, textView1, false, storyBean);
                        setgifYinzhu(img_yinzhu2, textView2, true, storyBean);
                        setgifYinzhu(img_yinzhu3, textView3, false, storyBean);
                        setgifYinzhu(img_yinzhu4, textView4, false, storyBean);
                        setgifYinzhu(img_yinzhu5, textView5, false, storyBean);
                        setgifYinzhu(img_yinzhu6, textView6, false, storyBean);
                    } else if (viewId == R.id.icon3) {
                        ViewCompat.animate(view_ball3).setDuration(500).scaleX(1.1f).scaleY(1.1f).start();
                        AnalysisBehaviorPointRecoder.moyimo_click_story(2, storyBean.getStoryid());
                        setgifYinzhu(img_yinzhu1, textView1, false, storyBean);
                        setgifYinzhu(img_yinzhu2, textView2, false, storyBean);
                        setgifYinzhu(img_yinzhu3, textView3, true, storyBean);
                        setgifYinzhu(img_yinzhu4, textView4, false, storyBean);
                        setgifYinzhu(img_yinzhu5, textView5, false, storyBean);
                        setgifYinzhu(img_yinzhu6, textView6, false, storyBean);
                    } else if (viewId == R.id.icon4) {
                        ViewCompat.animate(view_ball4).setDuration(500).scaleX(1.1f).scaleY(1.1f).start();
                        AnalysisBehaviorPointRecoder.moyimo_click_story(3, storyBean.getStoryid());
                        setgifYinzhu(img_yinzhu1, textView1, false, storyBean);
                        setgifYinzhu(img_yinzhu2, textView2, false, storyBean);
                        setgifYinzhu(img_yinzhu3, textView3, false, storyBean);
                        setgifYinzhu(img_yinzhu4, textView4, true, storyBean);
                        setgifYinzhu(img_yinzhu5, textView5, false, storyBean);
                        setgifYinzhu(img_yinzhu6, textView6, false, storyBean);
                    } else if (viewId == R.id.icon5) {
                        ViewCompat.animate(view_ball5).setDuration(500).scaleX(1.1f).scaleY(1.1f).start();
                        AnalysisBehaviorPointRecoder.moyimo_click_story(4, storyBean.getStoryid());
                        setgifYinzhu(img_yinzhu1, textView1, false, storyBean);
                        setgifYinzhu(img_yinzhu2, textView2, false, storyBean);
                        setgifYinzhu(img_yinzhu3, textView3, false, storyBean);
                        setgifYinzhu(img_yinzhu4, textView4, false, storyBean);
                        setgifYinzhu(img_yinzhu5, textView5, true, storyBean);
                        setgifYinzhu(img_yinzhu6, textView6, false, storyBean);
                    } else if (viewId == R.id.icon6) {
                        ViewCompat.animate(view_ball6).setDuration(500).scaleX(1.1f).scaleY(1.1f).start();
                        AnalysisBehaviorPointRecoder.moyimo_click_story(5, storyBean.getStoryid());
                        setgifYinzhu(img_yinzhu1, textView1, false, storyBean);
                        setgifYinzhu(img_yinzhu2, textView2, false, storyBean);
                        setgifYinzhu(img_yinzhu3, textView3, false, storyBean);
                        setgifYinzhu(img_yinzhu4, textView4, false, storyBean);
                        setgifYinzhu(img_yinzhu5, textView5, false, storyBean);
                        setgifYinzhu(img_yinzhu6, textView6, true, storyBean);
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * An empty or null list leaves the slots as they were, but bHaveResult is still set.
     */
    @Override
    public void onLoadDatasSuccess(List<OneTouchRandomData> list) {
        bHaveResult = true;
        if (list != null && list.size() > 0) {
            addAblumViews(list);
        }
    }

    /**
     * Stops any short clip when an AudioIconClickEvent arrives, so it does not overlap the player.
     */
    @Subscribe
    public void onEventAudioIconClick(AudioIconClickEvent event) {
        kaishuStutup();
    }

    /**
     * After the base class handles the state change, the slot markers are brought in line with the
     * player.
     */
    @Override
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        super.onEventPlayState(event);
        updatePlayYinzhu();
    }

    private Handler mHandler = new Handler();
    /**
     * Skips one event after a local tap, as isLocalClick describes. It returns early when there is
     * no playing story or the first slot's views are not bound. If the current story is not
     * playing, all six markers are hidden. Otherwise, among slots 1 to 6 in order, the first one
     * whose story tag has the playing story's id gets the marker and the rest are cleared; if no
     * slot matches, the markers stay as they were.
     */
    protected void updatePlayYinzhu() {
        if (isLocalClick){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLocalClick = false;
                }
            }, 500);
            return;
        }
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();

        if (playingStory == null){
            return;
        }

        if (simpleDraweeView1 == null || img_yinzhu1 == null || textView1 == null){
            return;
        }


        if (!MusicServiceUtil.isPlaying()) {
            setJustGifYinzhu(img_yinzhu1, textView1, false);
            setJustGifYinzhu(img_yinzhu2, textView2, false);
            setJustGifYinzhu(img_yinzhu3, textView3, false);
            setJustGifYinzhu(img_yinzhu4, textView4, false);
            setJustGifYinzhu(img_yinzhu5, textView5, false);
            setJustGifYinzhu(img_yinzhu6, textView6, false);
            return;
        }

        Object tag1 = simpleDraweeView1.getTag();
        if (tag1 instanceof StoryBean) {
            StoryBean storyBean1 = (StoryBean) tag1;
            if (playingStory.getStoryid() == storyBean1.getStoryid()) {
                setJustGifYinzhu(img_yinzhu1, textView1, true);
                setJustGifYinzhu(img_yinzhu2, textView2, false);
                setJustGifYinzhu(img_yinzhu3, textView3, false);
                setJustGifYinzhu(img_yinzhu4, textView4, false);
                setJustGifYinzhu(img_yinzhu5, textView5, false);
                setJustGifYinzhu(img_yinzhu6, textView6, false);
                return;
            }
        }

        Object tag2 = simpleDraweeView2.getTag();
        if (tag2 instanceof StoryBean) {
            StoryBean storyBean2 = (StoryBean) tag2;
            if (playingStory.getStoryid() == storyBean2.getStoryid()) {
                setJustGifYinzhu(img_yinzhu1, textView1, false);
                setJustGifYinzhu(img_yinzhu2, textView2, true);
                setJustGifYinzhu(img_yinzhu3, textView3, false);
                setJustGifYinzhu(img_yinzhu4, textView4, false);
                setJustGifYinzhu(img_yinzhu5, textView5, false);
                setJustGifYinzhu(img_yinzhu6, textView6, false);
                return;
            }
        }

        Object tag3 = simpleDraweeView3.getTag();
        if (tag3 instanceof StoryBean) {
            StoryBean storyBean3 = (StoryBean) tag3;
            if (playingStory.getStoryid() == storyBean3.getStoryid()) {
                setJustGifYinzhu(img_yinzhu1, textView1, false);
                setJustGifYinzhu(img_yinzhu2, textView2, false);
                setJustGifYinzhu(img_yinzhu3, textView3, true);
                setJustGifYinzhu(img_yinzhu4, textView4, false);
                setJustGifYinzhu(img_yinzhu5, textView5, false);
                setJustGifYinzhu(img_yinzhu6, textView6, false);
                return;
            }
        }

        Object tag4 = simpleDraweeView4.getTag();
        if (tag4 instanceof StoryBean) {
            StoryBean storyBean4 = (StoryBean) tag4;
            if (playingStory.getStoryid() == storyBean4.getStoryid()) {
                setJustGifYinzhu(img_yinzhu1, textView1, false);
                setJustGifYinzhu(img_yinzhu2, textView2, false);
                setJustGifYinzhu(img_yinzhu3, textView3, false);
                setJustGifYinzhu(img_yinzhu4, textView4, true);
                setJustGifYinzhu(img_yinzhu5, textView5, false);
                setJustGifYinzhu(img_yinzhu6, textView6, false);
                return;
            }
        }

        Object tag5 = simpleDraweeView5.getTag();
        if (tag5 instanceof StoryBean) {
            StoryBean storyBean5 = (StoryBean) tag5;
            if (playingStory.getStoryid() == storyBean5.getStoryid()) {
                setJustGifYinzhu(img_yinzhu1, textView1, false);
                setJustGifYinzhu(img_yinzhu2, textView2, false);
                setJustGifYinzhu(img_yinzhu3, textView3, false);
                setJustGifYinzhu(img_yinzhu4, textView4, false);
                setJustGifYinzhu(img_yinzhu5, textView5, true);
                setJustGifYinzhu(img_yinzhu6, textView6, false);
                return;
            }
        }

        Object tag6 = simpleDraweeView6.getTag();
        if (tag6 instanceof StoryBean) {
            StoryBean storyBean6 = (StoryBean) tag6;
            if (playingStory.getStoryid() == storyBean6.getStoryid()) {
                setJustGifYinzhu(img_yinzhu1, textView1, false);
                setJustGifYinzhu(img_yinzhu2, textView2, false);
                setJustGifYinzhu(img_yinzhu3, textView3, false);
                setJustGifYinzhu(img_yinzhu4, textView4, false);
                setJustGifYinzhu(img_yinzhu5, textView5, false);
                setJustGifYinzhu(img_yinzhu6, textView6, true);
            }
        }
    }


    /**
     * Display-only counterpart of setgifYinzhu: shows or hides one marker and records it as
     * current without touching playback, so it can follow player events without starting or
     * pausing anything.
     */
    private void setJustGifYinzhu(SimpleDraweeView sd, TextView tv, boolean isVisible) {
        if (isVisible) {
            sd.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv, View.VISIBLE);
            currentYinzhu = sd;
            currentTextName = tv;
            FrescoUtils.bindGifFromAsset(sd,"moyimo_yinzhu");
        } else {
            tv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(tv, View.INVISIBLE);
            sd.setVisibility(View.GONE);
            sd.setController(null);
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "touch";
    }

    /**
     * Tracing starts before super.onCreate, so the base class setup falls inside the trace.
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
