/*
 * Displays a training-camp opening-ceremony page for one camp and stage. onCreate creates the
 * presenter, reads the camp and stage ids from the launching intent, registers with the event bus
 * and calls getData, which shows a loading dialog and asks the presenter for the ceremony details.
 * The presenter answers through refreshSchoolEnterDetail, which passes the data to updateView to
 * fill the header image, the teacher avatars and texts, an optional voice clip, an optional
 * preview image and an optional HTML learning path. A listener on the app bar restyles the toolbar
 * whenever the bar fully expands or collapses, and page views and voice play/pause events are
 * recorded as JSON built by getCommonPointJson, while onDestroy unregisters from the bus and
 * releases any WebView that was created.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SchoolEnterData;
import com.ks.kaishustory.coursepage.presenter.BaseTrainingCampListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.widgets.ShortVoiceLayout;
import com.ks.kaishustory.coursepage.widgets.WrapContentDraweeView;
import com.ks.kaishustory.event.PlayVoiceEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class SchoolOpenActivity extends KSAbstractActivityBottomBar implements BaseTrainingCampListContract.SchoolOpenView{
    public NBSTraceUnit _nbs_trace;
    private View view_line;
    SimpleDraweeView sde_avator;
    private SimpleDraweeView sde_teacheravator;//毕业老师头像
    private SimpleDraweeView sde_topview;//最上面那张大图
    private WrapContentDraweeView sde_coursecontent;//下面的图
    private TextView tv_username;//老师名字
    private TextView tv_desp;//老师简介
    private TextView tv_welcomewords;//开学寄语
    /**
     * Created in updateView only when the learning path has HTML; it stays null otherwise, which
     * onDestroy checks before releasing it.
     */
    private WebView wv_coursecontent;//下面学习路径的内容
    private LinearLayout ll_course_list;
    private TextView st_subtitle;
    private BaseTrainingCampListContract.Presenter mPresenter;
    private String campId;
    private String stageId;
    private RelativeLayout rl_toolbar;
    private ImageView iv_back;
    private TextView bar_title;
    private Toolbar tl_main;
    private AppBarLayout apl_main;
    /**
     * Ceremony data from the last response that updateView accepted; assigned only there.
     */
    private SchoolEnterData.CampCeremony camp;
    private boolean isPlaying = false;
    /**
     * True while the app bar is fully expanded and false after it fully collapses; it starts false
     * until the first state change arrives.
     */
    private boolean bEXPANDED = false;
    private ImageView voiceanim;
    private View rl_sound;
    private ShortVoiceLayout svl_voice;
    private LinearLayout ll_teachervoice;
    private View ll_course;

    /**
     * Starting from a context that is not an Activity, such as an application or service context,
     * needs FLAG_ACTIVITY_NEW_TASK because there is no current task to hold the new activity. The
     * ids travel under the "camp_id" and "stage_id" keys that onCreate reads back, and either may
     * be null, in which case it reaches the presenter as null.
     */
    public static void startActivity(Context context, String campId, String stageId) {
        Intent intent = new Intent(context, SchoolOpenActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("camp_id", campId);
        intent.putExtra("stage_id", stageId);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The presenter has to exist before getData, which calls it straight away.
        mPresenter = new BaseTrainingCampListPresenter(this);
        // The ids are read after super.onCreate and before getData so the request is built with
        // them.
        campId = getIntent().getStringExtra("camp_id");
        stageId = getIntent().getStringExtra("stage_id");


        // Registration lets onPlayVoiceEvent receive posted PlayVoiceEvent objects; onDestroy
        // undoes it.
        BusProvider.getInstance().register(this);

        getData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Records the page-show event, binds the views, hides the share view, gives the toolbar its
     * expanded-state look and attaches the app bar listener. The show record carries the "start"
     * type that getCommonPointJson produces for POINT_SHOW.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //打点统计 开学典礼进入页面
        AnalysisBehaviorPointRecoder.certificate_detail_show(getCommonPointJson(POINT_SHOW, false));

        sde_avator = (SimpleDraweeView)findViewById(R.id.sde_avator);
        sde_teacheravator = (SimpleDraweeView) findViewById(R.id.sde_teacheravator);
        sde_topview = (SimpleDraweeView) findViewById(R.id.sde_topview);
        sde_coursecontent = (WrapContentDraweeView) findViewById(R.id.sde_coursecontent);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_desp = (TextView) findViewById(R.id.tv_desp);
        tv_welcomewords = (TextView) findViewById(R.id.tv_welcomewords);
        tl_main = (Toolbar)findViewById(R.id.tl_main);
        apl_main = (AppBarLayout) findViewById(R.id.apl_main);
        rl_toolbar = (RelativeLayout)findViewById(R.id.toolbar);
        svl_voice = (ShortVoiceLayout)findViewById(R.id.svl_voice);
        View view_share = findViewById(R.id.view_share);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        bar_title = (TextView)findViewById(R.id.bar_title);
        bar_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ll_course = findViewById(R.id.ll_course);
        ll_course_list = (LinearLayout)findViewById(R.id.ll_course_list);
        view_line = findViewById(R.id.view_line);
        ll_teachervoice = (LinearLayout)findViewById(R.id.ll_teachervoice);
        view_share.setVisibility(View.GONE );
        VdsAgent.onSetViewVisibility(view_share, View.GONE);

        freshPlayingIcon();
        setSupportActionBar(tl_main);
        // The starting look matches the expanded app bar, with gradient backgrounds and no
        // divider, the same styling the EXPANDED branch of initAppBarLayout applies later.
        rl_toolbar.setBackgroundResource(R.drawable.title_gradient_bg);
        view_line.setVisibility(View.INVISIBLE );
        VdsAgent.onSetViewVisibility(view_line, View.INVISIBLE);
        tl_main.setBackgroundResource(R.drawable.title_gradient_bg);
        initAppBarLayout();

    }

    /**
     * Only the EXPANDED and COLLAPSED states change anything; any other state reported by
     * AppBarStateChangeListener leaves the toolbar as it was. Expanded gives a gradient
     * background, a hidden title and divider and a white back arrow, while collapsed gives a white
     * bar, a visible title and divider and the regular back arrow. Both branches update bEXPANDED
     * before calling freshPlayingIcon.
     */
    private void initAppBarLayout() {


        apl_main.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if(state == State.EXPANDED){//展开
                    bEXPANDED = true;
                    tl_main.setBackgroundResource(R.drawable.title_gradient_bg);
                    bar_title.setVisibility(View.INVISIBLE );
                    VdsAgent.onSetViewVisibility(bar_title, View.INVISIBLE);

                    rl_toolbar.setBackgroundResource(R.drawable.title_gradient_bg);

                    iv_back.setImageResource(R.drawable.title_back_white);
                    view_line.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(view_line, View.INVISIBLE);

                    freshPlayingIcon();
                }
                else if(state == State.COLLAPSED){//收缩
                    bEXPANDED = false;
                    // Clearing the toolbar background lets the white background set on rl_toolbar
                    // show through.
                    tl_main.setBackground(null);
                    bar_title.setVisibility(View.VISIBLE );
                    VdsAgent.onSetViewVisibility(bar_title, View.VISIBLE);
                    rl_toolbar.setBackgroundColor(Color.WHITE);
                    view_line.setVisibility(View.VISIBLE );
                    VdsAgent.onSetViewVisibility(view_line, View.VISIBLE);
                    iv_back.setImageResource(R.drawable.title_back);
                    freshPlayingIcon();
                }
            }
        });

    }

    /**
     * Each lifecycle override here brackets its super call with begin and end tracing calls, so
     * the measured span covers the framework's own work.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_school_open;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    /**
     * The loading dialog is shown before the request and closed either in refreshSchoolEnterDetail
     * after a non-null result or through hiddeLoading.
     */
    private void getData(){
        showLoadingDialog();
        mPresenter.querySchoolEnterDetail(this, campId, stageId);
    }

    /**
     * Returns early when data or its result is null, and in that case this method does not close
     * the dialog. updateView repeats these checks and also requires campCeremony, so a result
     * without it closes the dialog but changes no view.
     */
    @Override
    public void refreshSchoolEnterDetail(SchoolEnterData data) {
        if(data == null || data.result == null){
            return;
        }

        updateView(data);
        dismissLoadingDialog();
    }

    /**
     * Both avatar views show the same teacher head image. Each optional section is shown or hidden
     * by whether its string is empty: coursePreview controls the course image block,
     * teacherWroteVoice the voice player and its container, and learningPath the WebView list.
     * TextUtils.isEmpty treats null and "" the same way.
     */
    private void updateView(SchoolEnterData data) {
        if(data == null || data.result == null || data.result.campCeremony == null){
            return;
        }
        camp = data.result.campCeremony;
        ImagesUtils.bindFresco(sde_topview, camp.headImgUrl);
        ImagesUtils.bindFresco(sde_teacheravator, camp.teacherHeadimg);
        ImagesUtils.bindFresco(sde_avator, camp.teacherHeadimg);
        if(!TextUtils.isEmpty(camp.coursePreview)) {
            ImagesUtils.bindFresco(sde_coursecontent, camp.coursePreview);
        }else{
            ll_course.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_course, View.GONE);
        }
        tv_username.setText(camp.teacherName);
        tv_desp.setText(camp.teacherBrief);
        tv_welcomewords.setText(camp.teacherWrote);
        if(TextUtils.isEmpty(camp.teacherWroteVoice)){
            svl_voice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(svl_voice, View.GONE);
            ll_teachervoice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_teachervoice, View.GONE);
        }else{
            svl_voice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(svl_voice, View.VISIBLE);
            // The voice player receives the clip string and its duration together.
            svl_voice.setData(camp.teacherWroteVoice,camp.duration);
            ll_teachervoice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_teachervoice, View.VISIBLE);
        }
        if(TextUtils.isEmpty(camp.learningPath)){
            ll_course_list.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_course_list, View.GONE);
        }else{
            // WebView construction can throw at runtime; the exception is caught and logged, and
            // if wv_coursecontent is still null the list section is not made visible.
            try {
                wv_coursecontent = new WebView(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (wv_coursecontent != null) {
                ll_course_list.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll_course_list, View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Converts 15 dp to pixels for the screen density, for example 45 px at density
                // 3.0, and uses it on all four sides.
                int margin = DensityUtil.dp2px(context, 15);
                layoutParams.setMargins(margin, margin, margin, margin);
                wv_coursecontent.setLayoutParams(layoutParams);
                ll_course_list.addView(wv_coursecontent);
                // learningPath is passed as an HTML string with a null base URL, so the WebView
                // renders that markup directly rather than fetching a page.
                wv_coursecontent.loadDataWithBaseURL(null, camp.learningPath, "text/html", "utf-8", null);
                VdsAgent.loadDataWithBaseURL(wv_coursecontent, null, camp.learningPath, "text/html", "utf-8", null);
                wv_coursecontent.getSettings();
                // 拦截页面内的所有链接跳转
                NBSWebLoadInstrument.setWebViewClient(wv_coursecontent, new NBSWebViewClient() {
                    // Returning true tells the WebView the host handled the URL, and because
                    // nothing else is done, tapping a link inside the learning path loads nothing.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        return true;
                    }
                });
            }
        }
    }

    /**
     * Event kinds for getCommonPointJson: POINT_SHOW marks the page opening, POINT_AUDIO a voice
     * play or pause, and POINT_SHARE adds no type value.
     */
    private static final int  POINT_SHOW = 1;
    private static final int  POINT_AUDIO = 2;
    private static final int  POINT_SHARE = 3;
    /**
     * 监听音频播放状态，用于打点统计
     */
    @Subscribe
    public void onPlayVoiceEvent(PlayVoiceEvent playVoiceEvent) {
        // Delivered by the event bus while this activity is registered; the event's isPlaying flag
        // decides whether the record says play or pause.
        if (null != playVoiceEvent) {
            //打点统计 开学典礼音频播放
            AnalysisBehaviorPointRecoder.certificate_detail_audio_click(getCommonPointJson(POINT_AUDIO, playVoiceEvent.isPlaying));
        }
    }


    /**
     * Builds the analytics payload from the camp id as content id, a fixed content type and an
     * empty product id, then adds a type chosen by pointType: POINT_SHOW gives "start",
     * POINT_AUDIO gives "play" when isPlaying is true and "pause" otherwise, and any other value
     * adds no type. For example, (POINT_AUDIO, false) yields an object whose type property is
     * "pause". isPlaying matters only for POINT_AUDIO, and a null campId is stored by Gson as JSON
     * null.
     */
    private String getCommonPointJson(int pointType, boolean isPlaying){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content_id", campId);
        jsonObject.addProperty(" content_type", "fmxly");
        jsonObject.addProperty(" product_id", "");

        if(pointType == POINT_SHOW){
            jsonObject.addProperty(" type", "start");
        }else if(pointType == POINT_AUDIO){
            if(isPlaying){
                jsonObject.addProperty(" type", "play");
            }else{
                jsonObject.addProperty(" type", "pause");
            }
        }else if(pointType == POINT_SHARE){

        }
        return jsonObject.toString();
    }

    /**
     * Unregistering stops bus deliveries to the destroyed activity. removeAllViews runs before
     * destroy, and nulling the field keeps later null checks from touching a destroyed WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if(wv_coursecontent != null){
            wv_coursecontent.removeAllViews();
            wv_coursecontent.destroy();
            wv_coursecontent = null;
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    protected String getUmPageName() {
        return "开学典礼";
    }


    @Override
    protected String getTitleName() {
        return "开学典礼";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "certificate_detail";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
