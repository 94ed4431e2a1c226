/*
 * Loads a bandu by the id passed in the intent, shows its title, image and up to three voice
 * versions as selectable items, and starts a recording of the chosen version. initView reads the
 * extras and finishes at once on a negative id; otherwise it binds the views, and initDatas logs a
 * show event and requests details. A successful response fills the static staticBandu and
 * staticMaster fields (readable through public getters) and the banduVoices map, then freshview
 * shows the matching items and preselects one. Tapping begin checks network, login and
 * RECORD_AUDIO permission in that order, then permissionAfter maps the choice to a voice type and
 * opens either the recording screen, when all three files exist locally, or a download screen.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.BanduBeanData;
import com.ks.kaishustory.homepage.service.impl.HomeBanDuServiceImpl;
import com.ks.kaishustory.homepage.widgets.BanduItemComposeView;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BanduRecordFileDirUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.Action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 直接录制
 */
@Route(path = "/ks_home_center/record_begin")
@NBSInstrumented
public class RecordBeginActivity extends KSAbstractActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recordbegin;
    }

    /**
     * Static, so these outlive any single instance until clearStaticData or a later load replaces
     * them; the public getters expose them to other classes.
     */
    private static BanduBean staticBandu;
    private static MasterUser staticMaster;
    /**
     * Keyed by voice type (1 complete, 2 read-along, 3 parent-child, per the comments below).
     * Created in initDatas and refilled in freshview; permissionAfter refuses to start while it is
     * empty.
     */
    private Map<Integer, BanduBean.Voice> banduVoices;
    private BanduBeanData banduBeanData = null;
    /**
     * -1 marks a missing id, which makes initView finish the activity.
     */
    private int mBanduId = -1;
    /**
     * Passed through unchanged to RecordIngActivity; the download path does not forward it.
     */
    private int recordType = 1;
    private SimpleDraweeView ivShiimg;
    private TextView tvShititle;
    private TextView tvShisubtitle;
    private Button btBegin;
    private BanduItemComposeView bicv_correspondence;
    private BanduItemComposeView bicv_togeter;
    private TextView tv_more;
    private BanduItemComposeView bicv_complete;
    private SimpleDraweeView simple_yindao;
    public static final String EXTRA_DATA_RECORD_TYPE = "EXTRA_DATA_RECORD_TYPE";

    public static int MY_PERMISSIONS_REQUEST_RECORD = 10011;

    public static BanduBean getStaticBandu() {
        return staticBandu;
    }

    public static MasterUser getStaticMaster() {
        return staticMaster;
    }

    /**
     * Stores nothing unless both arguments are non-null and the voice list is non-empty, so
     * earlier values survive a rejected call. It persists the id and the first voice's type:
     * voices [type 3, type 1] save 3.
     */
    public static void setStaticData(BanduBean staticBandu, MasterUser staticMaster) {
        if(staticBandu != null && staticMaster != null && staticBandu.getVoices() != null && !staticBandu.getVoices().isEmpty()){
            RecordBeginActivity.staticBandu = staticBandu;
            RecordBeginActivity.staticMaster = staticMaster;
            PrefStore.getInstance().setCurrentRecordBanduId(RecordBeginActivity.staticBandu.getBanduid());
            PrefStore.getInstance().setCurrentRecordVoiceType(RecordBeginActivity.staticBandu.getVoices().get(0).getVoicetype());
        }
    }

    /**
     * Only the static fields are reset; the ids saved to PrefStore stay.
     */
    public static void clearStaticData(){
        staticBandu = null;
        staticMaster = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pauses playback through the music service helper on entry.
        MusicServiceUtil.pausePlay();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBanduId = bundle.getInt("key_bandu_id", -1);
            // When the extra is absent this falls back to the field's initial value 1, because a
            // bundle exists whenever the id was passed.
            recordType = bundle.getInt(EXTRA_DATA_RECORD_TYPE, 1);
        }
        // Also covers a missing bundle, because mBanduId then keeps -1. Returning here keeps
        // initViews and initDatas from running without an id.
        if(mBanduId<0){
            finish();
            return;
        }
        initViews();
        initDatas();
    }

    private void initDatas() {
        // 埋点 : 开始录制界面展示
        JSONObject o = new JSONObject();
        // Analytics payload, e.g. {"bandu-id":42}.
        o.put("bandu-id",mBanduId);
        AnalysisBehaviorPointRecoder.recording_read_start_rec_show(o.toString());

        // Must exist before requestBanduDetail, because freshview puts into it without a null
        // check.
        banduVoices = new HashMap<>();
        // Default labels; freshview replaces each one with voice.name when that is non-empty.
        bicv_correspondence.setText("凯叔对读版");
        bicv_complete.setText("凯叔完整版");
        bicv_togeter.setText("亲子对读版");
        // freshview later sets this view's text but never its visibility.
        tv_more.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_more, View.GONE);
        //加载
        requestBanduDetail();
    }

    private void initViews() {
        ivShiimg = (SimpleDraweeView) findViewById(R.id.iv_shiimg);
        tvShititle = (TextView) findViewById(R.id.tv_shititle);
        tvShisubtitle = (TextView) findViewById(R.id.tv_shisubtitle);
        btBegin = (Button) findViewById(R.id.bt_begin);
        bicv_correspondence = (BanduItemComposeView) findViewById(R.id.bicv_correspondence);
        bicv_complete = (BanduItemComposeView) findViewById(R.id.bicv_complete);
        bicv_togeter = (BanduItemComposeView) findViewById(R.id.bicv_togeter);
        tv_more = (TextView) findViewById(R.id.tv_more);

        // All four views route to onClick, which dispatches by view id.
        bicv_correspondence.setOnClickListener(this);
        bicv_togeter.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        bicv_complete.setOnClickListener(this);
        //开始录制进行点击
        btBegin.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Each failed check returns early, so the permission prompt appears only for a
            // logged-in user with a network connection.
            if(!CommonBaseUtils.isNetworkAvailableNoTip()){
                ToastUtil.showMessage("网络异常");
                return;
            }
            if(!LoginController.isLogined()){
                KsRouterHelper.loginByPhone(2);
                return;
            }
            if (PermissionsUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                permissionAfter();
            } else {
                // Only the granted action is supplied; permissionAfter runs once the permission is
                // given.
                requestPermission(new Action<List<String>>() {
                                      @Override
                                      public void onAction(List<String> permissions) {
                                          permissionAfter();
                                      }
                                  }, null, null
                        ,Manifest.permission.RECORD_AUDIO);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);

        // Choice indexes 0, 1 and 2 are not voice types; permissionAfter translates them.
        if (v.getId() == R.id.bicv_correspondence) {//对读版点击选择
            choice(0);

        }  else if (v.getId() == R.id.bicv_complete) {//凯叔完整版点击选择
            choice(1);

        } else if (v.getId() == R.id.bicv_togeter) {//亲子对读版点击选择
            choice(2);

        }
        else if (v.getId() == R.id.tv_more) {//点击查看更多作品
            // 埋点 : 查看其他人作品入口
            JSONObject o = new JSONObject();
            o.put("bandu-id",mBanduId);
            AnalysisBehaviorPointRecoder.recording_read_start_go_to_rec_center(o.toString());
            //跳转到更多作品
            KsRouterHelper.moreWorksList(staticBandu.getBanduid());

        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Stays -1 until the first selection; freshview then defaults it to 0.
     */
    int choiceType = -1;//对读版 0， 完整版 1， 亲子对读版 :2
    /**
     * Checks exactly one of the three items. Any other value, such as -1, is stored but changes no
     * check state, and permissionAfter then shows the "选择有误" toast.
     */
    private void choice(int type){
        this.choiceType = type;
        switch (type) {
            case 0:
                bicv_correspondence.setChecked(true);
                bicv_complete.setChecked(false);
                bicv_togeter.setChecked(false);
                break;
            case 1:
                bicv_correspondence.setChecked(false);
                bicv_complete.setChecked(true);
                bicv_togeter.setChecked(false);
                break;
            case 2:
                bicv_correspondence.setChecked(false);
                bicv_complete.setChecked(false);
                bicv_togeter.setChecked(true);
                break;
        }
    }

    final void permissionAfter(){
        // Requires a loaded bandu with a positive id and a non-empty voice map. banduVoices is
        // filled only by freshview after a network response, so until then the user sees the
        // loading toast.
        if(staticBandu ==null || staticBandu.getBanduid() <= 0 || banduVoices == null || banduVoices.size() <= 0){
            ToastUtil.showMessage("数据正在加载...");
            return;
        }
        // Filled by isRecordItemExit as used below: 0 background, 1 original, 2 ksc file path.
        String filePaths[] = new String[3];
        int currentVoiceType  = -1;//取音频类型 ,1 完整版，2 对读版 , 3 亲子对读版, 
        // Example: choiceType 0 (read-along item) becomes voice type 2, and 1 becomes 1.
        switch (choiceType) {
            case 0:
                currentVoiceType  = 2;
                break;
            case 1:
                currentVoiceType  = 1;
                break;
            case 2:
                currentVoiceType  = 3;
                break;
            default:
                ToastUtil.showMessage("选择有误");
                return;
        }
        // Records the chosen type on the shared bandu and in PrefStore, overwriting the
        // first-voice type that setStaticData may have saved.
        staticBandu.setCurrentVoiceType(currentVoiceType);
        PrefStore.getInstance().setCurrentRecordBanduId(staticBandu.getBanduid());
        PrefStore.getInstance().setCurrentRecordVoiceType(currentVoiceType);
        // 埋点 : 录制开始
        org.json.JSONObject o = new org.json.JSONObject();
        try {
            o.put("bandu-name",staticBandu.getName());
            o.put("bandu-id",staticBandu.getBanduid());
            o.put("voice-type",currentVoiceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisBehaviorPointRecoder.recording_read_start_start_record(NBSJSONObjectInstrumentation.toString(o));

        String bgvoiceurl = "", orivoiceurl = "", kscurl = "";
        // If the response had no voice of the chosen type, all three URLs stay empty and the next
        // check stops with "资源链接错误".
        if (banduVoices != null && banduVoices.get(currentVoiceType) != null) {
            bgvoiceurl = banduVoices.get(currentVoiceType).getBgvoiceurl();
            orivoiceurl = banduVoices.get(currentVoiceType).getOrivoiceurl();
            kscurl = banduVoices.get(currentVoiceType).getKscurl();
        }
        if (TextUtils.isEmpty(bgvoiceurl) || TextUtils.isEmpty(orivoiceurl) || TextUtils.isEmpty(kscurl)){
            ToastUtil.showMessage("资源链接错误");
            return;
        }
        // 寻找本地是否有相同文件
        boolean resultFileExit = BanduRecordFileDirUtil.isRecordItemExit(getContext(),staticBandu.getBanduid(),currentVoiceType,bgvoiceurl.substring(bgvoiceurl.lastIndexOf("/")),orivoiceurl.substring(orivoiceurl.lastIndexOf("/")),kscurl.substring(kscurl.lastIndexOf("/")),filePaths);
        // Local paths are stored on the shared bandu before the recording screen opens.
        if(resultFileExit){
            getStaticBandu().setBgvoiceurlFilePath(filePaths[0]);
            getStaticBandu().setOrivoiceurlFilePath(filePaths[1]);
            getStaticBandu().setKscurlFilePath(filePaths[2]);
            Intent intent = new Intent(getContext(), RecordIngActivity.class);
            intent.putExtra(EXTRA_DATA_RECORD_TYPE, recordType);
            CommonUtils.startActivity(getContext(),intent);
            // A Handler created here binds to the current looper, so finish runs on a later pass,
            // after startActivity has returned.
            new Handler().post(()->finish()); // 下一个页面弹出后再关闭
            return;
        }
        // banduVoices is filled only by a response that also set banduBeanData, so once the guard
        // above passes this is normally non-null. The download screen receives the user info and
        // the three URLs.
        if (banduBeanData != null) {
            Intent intent = new Intent(getContext(), RecordDownloadActivity.class);
            intent.putExtra("ui", banduBeanData.getUserinfo());
            intent.putExtra("bg_voice_url", bgvoiceurl);
            intent.putExtra("ori_voice_url", orivoiceurl);
            intent.putExtra("ksc_url", kscurl);

            CommonUtils.startActivity(getContext(),intent);
            new Handler().post(()->finish()); // 下一个页面弹出后再关闭
        }


    }

    private void firstYindaoDialog() {
        //是否第一次进入
        String yindaoTip = "parentingtogeteryindao" + DeviceUtils.getVersionCode();
        // Only records that the key was seen; nothing is shown here.
        if (!(boolean) SPUtils.get(yindaoTip, false)) {
            // yindao map to true
            SPUtils.put(yindaoTip, true);
        }
    }

    /**
     * Built lazily and set back to null when the image is tapped, so the next call builds a fresh
     * dialog.
     */
    private DialogPlus yindaoDialog;
    //亲子对读版本引导弹窗
    protected void parentingTogeterDailog() {
        // A new holder is made on every call but is used only when the dialog is built.
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_record_yindao);
        if (null == yindaoDialog) {
            yindaoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(viewHolder).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT).setMargin(0, 0, 0, 0).setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {

                        }
                    }).setOnCancelListener(null).setOnClickListener(null)
                    .setExpanded(false).setCancelable(false).create();
        }

        // The image is looked up on every call, because the lambda below clears the reference on
        // dismissal.
        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);
        simple_yindao.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (yindaoDialog != null && yindaoDialog.isShowing()) {
                yindaoDialog.dismiss();
                simple_yindao = null;
                yindaoDialog = null;
            }
        });
        // Binds the drawable through the Fresco helper.
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.parenting_togeter_read_2x);
        yindaoDialog.show();
    }


    //绑定生命周期请求伴读详情
    @SuppressLint("CheckResult")
    private void requestBanduDetail() {
        // When offline, no request is sent, so the default labels stay and begin keeps showing the
        // loading toast.
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        // bindToLifecycle ties the subscription to this activity's lifecycle. The error handler is
        // empty, so failures leave the screen unchanged.
        new HomeBanDuServiceImpl().banduDetails(mBanduId)
                .compose(this.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {//成功
                            // A null response, or one without a bandu, is ignored and keeps the
                            // previous state.
                            if(data!=null && data.getBandu()!=null){
                                banduBeanData = data;
                                staticBandu = data.getBandu();
                                MasterUser user = data.getUserinfo();
                                // A missing user keeps any staticMaster already set.
                                if (user != null) {
                                    staticMaster = user;
                                }
                                freshview(staticBandu);
                            }
                        }
                        , throwable -> {//失败
                })
        ;
    }

    public static void startActivity(Context context, int banduId) {
        Intent intent = new Intent(context, RecordBeginActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_bandu_id", banduId);
        context.startActivity(intent);
    }

    /**
     * Same as above, plus the record type that initView reads back.
     */
    public static void startActivity(Context context, int banduId, int recordType) {
        Intent intent = new Intent(context, RecordBeginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_bandu_id", banduId);
        intent.putExtra(EXTRA_DATA_RECORD_TYPE, recordType);
        context.startActivity(intent);
    }

    private void freshview(BanduBean banduBean){
        // Returns early, but callers only pass a bandu already checked non-null.
        if (banduBean == null) {
            return;
        }
        tvShititle.setText(banduBean.getName());
        tvShisubtitle.setText(banduBean.getSubhead());
        if(!TextUtils.isEmpty(banduBean.getStartimgurl())){
            ImagesUtils.bindFresco(ivShiimg,banduBean.getStartimgurl());
        }
        setTitle(banduBean.getName());
        //tv_more 作品数量 点击查看更多
        tv_more.setText(String.format("已有%d个作品 >",banduBean.getRecordtotal()));

        // Clearing first stops voice types from an earlier load from lingering.
        if (banduVoices != null) {
            banduVoices.clear();
        }
        if (banduBean.getVoices() != null && banduBean.getVoices().size() > 0) {
            BanduItemComposeView bandu;
            for (BanduBean.Voice voice : banduBean.getVoices()) {
                if (voice != null) {
                    banduVoices.put(voice.getVoicetype(), voice);
                    // Types other than 1 to 3 are still stored in the map but show no item.
                    switch (voice.getVoicetype()) {
                        case 1://完整版
                            bandu = bicv_complete;
                            bandu.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(bandu, View.VISIBLE);
                            if(!TextUtils.isEmpty(voice.name)){
                                bandu.setText(voice.name);
                            }
                            break;
                        case 2://对读版
                            bandu = bicv_correspondence;
                            bandu.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(bandu, View.VISIBLE);
                            if(!TextUtils.isEmpty(voice.name)){
                                bandu.setText(voice.name);
                            }
                            break;
                        case 3://亲子版
                            bandu = bicv_togeter;
                            bandu.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(bandu, View.VISIBLE);
                            if(!TextUtils.isEmpty(voice.name)){
                                bandu.setText(voice.name);
                            }
                            //是否第一次进入
                            firstYindaoDialog();
                            break;

                    }
                }
            }
            // A reload keeps the user's earlier choice. Otherwise index 0 (voice type 2) is chosen
            // even if the response has no type 2, which later ends in the "资源链接错误" toast.
            if(choiceType == -1){//未有选择过
                choice(0);
            }else {
                choice(choiceType);
            }
        }
    }


    @Override
    public String getCurBigDataPageCodeName() {
        // Page code passed to the base class for analytics.
        return "recording-read-start";
    }

    @Override
    protected String getTitleName() {
        return "录制开始界面";
    }

    @Override
    protected String getUmPageName() {
        return "录制开始界面";
    }

    @Override
    protected boolean isFragmentContainer() {
        // Tells the base class that this screen hosts no fragments.
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        // Enables swipe-back on this screen.
        return true;
    }public NBSTraceUnit _nbs_trace;@Override protected void onCreate(Bundle param1Bundle) {NBSTraceEngine.startTracing(getClass().getName());super.onCreate(param1Bundle);NBSAppInstrumentation.activityCreateEndIns();}@Override public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent){
        // The key event is reported to the tracing agent, then handled normally by the superclass.
        NBSActionInstrumentation.onKeyDownAction(paramInt,getClass().getName());
        return super.onKeyDown(paramInt, paramKeyEvent);}
/**
 * Restart, resume, start and stop each call the superclass between the tracing agent's begin and
 * end hooks, so lifecycle behavior is unchanged.
 */
@Override protected void onRestart() {NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());super.onRestart();NBSAppInstrumentation.activityRestartEndIns();}
@Override protected void onResume() {NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());super.onResume();NBSAppInstrumentation.activityResumeEndIns();}
@Override protected void onStart() {NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());super.onStart();NBSAppInstrumentation.activityStartEndIns();}
@Override protected void onStop() {NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());super.onStop();}}
