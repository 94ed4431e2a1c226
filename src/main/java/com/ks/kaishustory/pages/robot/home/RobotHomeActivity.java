/*
 * Top-level story-machine screen: it shows up to six channel tiles filled from home data fetched
 * through HomePresenter, and on tap opens the matching detail, player, clock, skill-center,
 * settings or purchased-items screen. It listens on the event bus from initContentView until
 * onDestroy. Push messages update mPlayStatu and the shared playing flag, reposting like commands
 * as RobotStoryLikeEvent. A stored pop-up message triggers a purchase-state request, and the
 * answer may open a buy dialog. The fields imgUrl, title and productsBean carry data from
 * checkPopBuyDialog to buyStateCallBack, and a registration service started through
 * startRegisterService is stopped in onDestroy.
 */
package com.ks.kaishustory.pages.robot.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.RobotBuyStateData;
import com.ks.kaishustory.bean.robot.RobotDeviceUtil;
import com.ks.kaishustory.bean.robot.RobotHomeBean;
import com.ks.kaishustory.event.RobotBuyMsgEvent;
import com.ks.kaishustory.event.RobotPushNotifyMsgEvent;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.event.robot.RobotAudioIconClickEvent;
import com.ks.kaishustory.event.robot.RobotFMAutoRefreshEvent;
import com.ks.kaishustory.event.robot.RobotFinishEvent;
import com.ks.kaishustory.event.robot.RobotPauseControlEvent;
import com.ks.kaishustory.event.robot.RobotRegisterTencentEvent;
import com.ks.kaishustory.event.robot.RobotStoryLikeEvent;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.pages.robot.RobotPopPushBuyDialogActivity;
import com.ks.kaishustory.pages.robot.albumcollection.AlbumnCollectChannelsDetailActivity;
import com.ks.kaishustory.pages.robot.buyed.RobotBuyedActivity;
import com.ks.kaishustory.pages.robot.clock.RobotClockActivity;
import com.ks.kaishustory.pages.robot.collection.CollectionChannelDetailActivity;
import com.ks.kaishustory.pages.robot.dbhome.DibblingHomeActivity;
import com.ks.kaishustory.pages.robot.fm.RobotFreeListenActivity;
import com.ks.kaishustory.pages.robot.local.LocalChannelDetailActivity;
import com.ks.kaishustory.pages.robot.player.RobotPlayerActivity;
import com.ks.kaishustory.pages.robot.setting.RobotSettingsActivity;
import com.ks.kaishustory.pages.robot.skill.RobotSkillCenterActivity;
import com.ks.kaishustory.pages.robot.sleepy.SleepyChannelsDetailActivity;
import com.ks.kaishustory.pages.robot.smallknow.SmallKnowageChannelsDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotRegisterService;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CMDCheckManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.env.ELoginEnv;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/ks_story_machine/home_page")
@NBSInstrumented
public class RobotHomeActivity extends BaseRobotCommonAudioActivity implements HomeContract.View {

    /**
     * Six tile images, filled by list position in homeDataCallBack; each keeps its HomeNavData as
     * the view tag, which onClick reads back.
     */
    private SimpleDraweeView mFMIv;
    private SimpleDraweeView mSleepyIv;
    private SimpleDraweeView mSmallKnownageIv;
    private SimpleDraweeView mLikedIv;
    private SimpleDraweeView mCustomChannelIv;
    private SimpleDraweeView mLocalIv;


    /**
     * Captions under the six tiles, set from the channel names in the same position order as the
     * images.
     */
    private TextView mFMTv;
    private TextView mSleepyTv;
    private TextView mSmallKnownageTv;
    private TextView mLikedTv;
    private TextView mCustomChannelTv;
    private TextView mLocalTv;

    /**
     * Built once in setContentViewBefore and reused, so the extra added in startRegisterService
     * and the stopService call in onDestroy refer to the same service component.
     */
    private Intent serviceIntent;

    /**
     * Created in setContentViewBefore and set to null in onDestroy; only onEventRegisteTencent
     * checks it for null before use.
     */
    private HomePresenter mPresenter;

    @Override
    protected void setContentViewBefore() {
        // Chooses the Tencent login environment from the request helper's test flag before any
        // content is set up, and logs which one was picked.
        LoginProxy.getInstance().setEnv(HttpRequestHelper.isTestEnv() ? ELoginEnv.TEST : ELoginEnv.FORMAL);
        RobotLog.d("ELoginEnv:" + (HttpRequestHelper.isTestEnv()?"test":"formal"));

        // The presenter receives this activity as its view; initContentView, onNewIntent and the
        // event handlers call it, so they rely on this step having run first.
        mPresenter = new HomePresenter(this);
        serviceIntent = new Intent(this, RobotRegisterService.class);
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Registering here is what lets the @Subscribe methods below receive events; the matching
        // unregister is in onDestroy.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.my_story_machine_show();

        initLocalView();
        // Tiles stay blank and untagged until homeDataCallBack fills them, so early taps on them
        // do nothing.
        mPresenter.getHomeData(this);
    }


    private void initLocalView() {
        mFMIv = findViewById(R.id.robot_home_fm_iv);
        mFMTv = findViewById(R.id.robot_home_fm_tv);
        mSleepyIv = findViewById(R.id.robot_home_sleepy_iv);
        mSleepyTv = findViewById(R.id.robot_home_sleepy_tv);
        mSmallKnownageIv = findViewById(R.id.robot_home_small_knownage_iv);
        mSmallKnownageTv = findViewById(R.id.robot_home_small_knownage_tv);
        mLikedIv = findViewById(R.id.robot_home_myliked_iv);
        mLikedTv = findViewById(R.id.robot_home_myliked_tv);
        mCustomChannelIv = findViewById(R.id.robot_home_custom_channels_iv);
        mCustomChannelTv = findViewById(R.id.robot_home_custom_channels_tv);
        mLocalIv = findViewById(R.id.robot_home_local_iv);
        mLocalTv = findViewById(R.id.robot_home_local_tv);

        TextView dibblingBtn = (TextView) findViewById(R.id.robot_home_dibbling_btn);

        dibblingBtn.setOnClickListener(this);

        mFMIv.setOnClickListener(this);
        mSleepyIv.setOnClickListener(this);
        mSmallKnownageIv.setOnClickListener(this);
        mLikedIv.setOnClickListener(this);
        mCustomChannelIv.setOnClickListener(this);
        mLocalIv.setOnClickListener(this);
        // The purchased-items icon in the title bar is routed through the same onClick as the
        // tiles.
        findViewById(R.id.robot_title_buyed_iv).setOnClickListener(this);

        View clock_v = findViewById(R.id.robot_home_clock_v);
        View skillCenter_v = findViewById(R.id.robot_home_skillcenter_v);
        View settings_v = findViewById(R.id.robot_home_settings_v);

        clock_v.setOnClickListener(this);
        skillCenter_v.setOnClickListener(this);
        settings_v.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Each branch opens one screen. The FM, liked, sleepy, small-knowledge and custom-channel
        // branches need a HomeNavData tag and return early without one, because homeDataCallBack
        // may leave a tile untagged.
        int id = v.getId();

        if (id == R.id.robot_home_fm_iv){
            RobotHomeBean.HomeNavData data = (RobotHomeBean.HomeNavData) v.getTag();
            if(data == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            RobotFreeListenActivity.startActivity(getContext(), data.getId());
        }else if (id == R.id.robot_home_myliked_iv){
            RobotHomeBean.HomeNavData data = (RobotHomeBean.HomeNavData) v.getTag();
            if(data == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            CollectionChannelDetailActivity.startActivity(getContext(),data.getId());
        }else if (id == R.id.robot_home_sleepy_iv){
            RobotHomeBean.HomeNavData data = (RobotHomeBean.HomeNavData) v.getTag();
            if(data == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            SleepyChannelsDetailActivity.startActivity(getContext(), data.getId());
        }else if (id == R.id.robot_home_small_knownage_iv){
            RobotHomeBean.HomeNavData data = (RobotHomeBean.HomeNavData) v.getTag();
            if(data == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            SmallKnowageChannelsDetailActivity.startActivity(getContext(), data.getId());
        }else if (id == R.id.robot_home_custom_channels_iv){
            // A tag is still required here even though its id is not passed on, so an unfilled
            // tile stays inert.
            RobotHomeBean.HomeNavData data = (RobotHomeBean.HomeNavData) v.getTag();
            if(data == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AlbumnCollectChannelsDetailActivity.startActivity(getContext());
        }else if (id == R.id.robot_home_local_iv){
            // The local tile ignores its tag and first records a button-click event with
            // button_name local_content.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("button_name","local_content");

            AnalysisBehaviorPointRecoder.my_story_machine_button_click(jsonObject.toString());

            LocalChannelDetailActivity.startActivity(getContext());
        }else if (id == R.id.robot_home_dibbling_btn){
            DibblingHomeActivity.startActivity(getContext());
        }else if (id == R.id.robot_title_buyed_iv){
            RobotBuyedActivity.startActivity(getContext());
        }else if (id == R.id.robot_home_clock_v){
            // The clock screen opens only from inside onlineCallback, that is, after
            // CMDCheckManager's online check invokes it.
            CMDCheckManager.getInstance().checkOnline2(new CMDCheckManager.OnlineCallback() {
                @Override
                public void onlineCallback() {
                    RobotClockActivity.startActivity(getContext());
                }
            });
        }else if (id == R.id.robot_home_skillcenter_v){
            RobotSkillCenterActivity.startActivity(getContext());
        }else if (id == R.id.robot_home_settings_v){
            RobotSettingsActivity.startActivity(getContext());
        }
        // Every exit path, including the early returns above, calls onClickEventExit to pair with
        // the enter call at the top.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The stored pop-up message is checked again each time the screen comes back to the
        // foreground.
        checkPopBuyDialog();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        RobotLog.d("robot-home-onNewIntent...");
        // setIntent makes later getIntent calls see this new intent instead of the one that
        // created the activity; device info is then reloaded through the presenter.
        setIntent(intent);
        mPresenter.initDeviceInfo();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_home_activity;
    }

    /**
     * Filled by checkPopBuyDialog and read later by buyStateCallBack to build the buy dialog; they
     * hold the most recently parsed message.
     */
    private String imgUrl = null;
    private String title = null;
    private CommonProductsBean productsBean = null;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPopBuyEvent(RobotBuyMsgEvent event){
        checkPopBuyDialog();
    }

    /**
     * 解析jpush推送过来的弹窗消息
     */
    private void checkPopBuyDialog(){
        // The message is a JSON string saved under robot_jpush_buy_msg; the empty default means
        // there is nothing to pop up, and the method returns without a request.
        String jsonStr = (String) SPUtils.get("robot_jpush_buy_msg", "");
        if(!TextUtils.isEmpty(jsonStr)){//如果存在jpush的弹窗消息，则先弹窗
            //先请求购买状态，然后进行弹窗
            com.alibaba.fastjson.JSONObject realJsonObject = com.alibaba.fastjson.JSONObject.parseObject(jsonStr);
            imgUrl = realJsonObject.getString("img");
            title = realJsonObject.getString("title");

            // The text field is itself a JSON string, so it is parsed a second time to reach the
            // product fields.
            com.alibaba.fastjson.JSONObject textJsonObject = com.alibaba.fastjson.JSONObject.parseObject(realJsonObject.getString("text"));

            // A new bean replaces the previous one on each call, and buyStateCallBack sets
            // alreadybuy on whichever bean is current when it runs.
            productsBean = new CommonProductsBean();
            productsBean.setContenttype(textJsonObject.getIntValue("contenttype"));
            productsBean.setProductname(textJsonObject.getString("productname"));
            productsBean.setVipLabelImg(textJsonObject.getString("vipLabelImg"));
            productsBean.setProductid(textJsonObject.getIntValue("productid"));
            productsBean.setVipLabelType(textJsonObject.getIntValue("vipLabelType"));
            // A missing storyId counts as 0, and only ids of 1 or more lead to a request. For
            // example, a storyId of 0 skips the pop-up entirely.
            long storyId = textJsonObject.getLongValue("storyId");

            if(productsBean!=null && storyId>=1){
                //请求购买状态，albumId传-1
                mPresenter.getBuyState(this,"-1",String.valueOf(storyId));
            }
        }
    }

    /**
     * 收到事件后注册腾讯登录
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRegisteTencent(RobotRegisterTencentEvent event) {
        // mPresenter is nulled in onDestroy, so this guards events that arrive after teardown.
        if(mPresenter!=null){
            mPresenter.registerTencent();
        }
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread before the activity
     * finishes itself.
     */
    @Subscribe
    public void onEventFinish(RobotFinishEvent event) {
        finish();
    }

    @Subscribe
    public void onEventAudioClick(RobotAudioIconClickEvent event) {
        RobotPlayerActivity.startActivityWhenStartGetNet(getContext());
    }

    //创建投放
    @Subscribe
    public void onEventDibbling(DibblingEvent event) {
        // Album items go to albumDibbling and everything else to channelDibbling; an event without
        // data is ignored.
        DibblingEventData dibblingEventData = event.dibblingEventData;
        if(dibblingEventData == null) return;
        if(dibblingEventData.isAlbum){//专辑类型
            mPresenter.albumDibbling(this,dibblingEventData);
        }else{
            mPresenter.channelDibbling(this, dibblingEventData);
        }
    }

    @Override
    public void startRegisterService(long intervalTime) {
        // The interval goes to the service as the robot_interval_time extra; calling this again
        // starts the same intent with the newer value.
        serviceIntent.putExtra("robot_interval_time",intervalTime);
        startService(serviceIntent);
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the bus is unregistered, the service stopped, the shared
        // connected flag cleared and the presenter released; later code must null-check
        // mPresenter.
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        stopService(serviceIntent);
        RobotDeviceUtil.setRobotConnected(false);
        if(mPresenter!=null) {
            mPresenter.onDestory();
            mPresenter = null;
        }

    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context, RobotHomeActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     *
     *
     *
     *
     *
     * 通知
     *
     *
     *
     *
     *
     *
     * */

    private String mPlayStatu;

    /**
     * The raw extras are turned into JSON by RobotCommonUtil.parseRealUserJson, and both header
     * and payload must be present; empty extras, a failed parse or a missing part ends handling
     * without any effect on play state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsgNotify(RobotPushNotifyMsgEvent event) {

        String extras = event.extraResponse;

        if(TextUtils.isEmpty(extras)) return;
        JSONObject realUserJson = RobotCommonUtil.parseRealUserJson(extras);
        if(realUserJson == null) return;

        // The push is marked as received before header and payload are checked, so even a message
        // lacking them counts.
        CMDCheckManager.getInstance().setReceivePush();
        //解析
        JSONObject headerJson = realUserJson.getJSONObject("header");
        JSONObject payloadJson = realUserJson.getJSONObject("payload");

        if(headerJson != null && payloadJson != null){

            // Only the AudioPlayer namespace carries playback state; every other namespace is read
            // as a command message under payload.msg.
            if("AudioPlayer".equals(headerJson.getString("namespace"))){//音频播放器控制
                String statu = headerJson.getString("name");
                if("PlaybackStopped".equals(statu)//停止
                  || "PlaybackFinished".equals(statu)){//播放完成
                    //控制小部件首页的播放/暂停图标
                    dismissLoadingDialog();
                    // mPlayStatu is the value onEventPauseOrPlay uses to choose the next command,
                    // so it must follow every stop, finish and start message.
                    mPlayStatu = "STOPPED";
                    RobotDeviceUtil.setPlayingNow(false);
                    //发送eventbus,去刷新电台界面
                    BusProvider.getInstance().post(new RobotFMAutoRefreshEvent(false,false));

                }else if("PlaybackStarted".equals(statu)){//开始播放
                    dismissLoadingDialog();
                    mPlayStatu = "PLAYING";
                    RobotDeviceUtil.setPlayingNow(true);

                    // After playback starts, the token from payload.playInfo is passed to
                    // getPlayInfo; with no playInfo the state still becomes PLAYING but no request
                    // is made.
                    JSONObject playInfoJson = payloadJson.getJSONObject("playInfo");
                    if(playInfoJson == null) return;

                    String token = playInfoJson.getString("token");
                    mPresenter.getPlayInfo(this,token);
                }
            }else{
                JSONObject msgJson = payloadJson.getJSONObject("msg");
                if(msgJson == null) return;
                RobotLog.d("msgJson.ext=" + msgJson.toString());

                String cmdName = msgJson.getString("cmdName");
                // Only likeStory is handled; a storyId that is missing (read as 0), zero or
                // negative stops before the like event is posted, and other command names are
                // ignored.
                if("likeStory".equals(cmdName)){
                    int storyId = msgJson.getIntValue("storyId");
                    if(storyId < 1) return;
                    BusProvider.getInstance().post(new RobotStoryLikeEvent(storyId));
                }
            }
        }
    }

    @Subscribe
    public void onEventPauseOrPlay(RobotPauseControlEvent event) {
        // Toggle: when mPlayStatu is PLAYING a stop command is sent, otherwise a play command.
        // Before any playback push arrives mPlayStatu is null, so the first toggle sends
        // PlayCommandIssued.
        if("PLAYING".equals(mPlayStatu)){
            mPresenter.playBtnControl("StopCommandIssued");
        }else{
            mPresenter.playBtnControl("PlayCommandIssued");
        }
    }


    @Override
    public void homeDataCallBack(RobotHomeBean robotHomeBean) {
        // Items fill tiles by list position, index 0 to the FM tile through index 5 to the local
        // tile; a null or empty list leaves every tile untouched.
        List<RobotHomeBean.HomeNavData> list = robotHomeBean.getList();
        if(list==null || list.isEmpty()) return;

        for (int i=0; i<list.size(); i++) {
            RobotHomeBean.HomeNavData data = list.get(i);
            String iconUrl = data.getIcon();
            String channelName = data.getChannelName();

            // A skipped item keeps its index, so later items never shift into its slot. For
            // example, with three items where item 1 has no icon, only the FM and small-knowledge
            // tiles are filled, and the sleepy tile stays untagged and inert on click.
            if(TextUtils.isEmpty(iconUrl)) continue;

            // Items at index 6 or higher match no case and are ignored.
            switch (i){
                case 0:
                    ImagesUtils.bindFresco(mFMIv, iconUrl);
                    mFMIv.setTag(data);
                    mFMTv.setText(channelName);
                    break;
                case 1:
                    ImagesUtils.bindFresco(mSleepyIv, iconUrl);
                    mSleepyIv.setTag(data);
                    mSleepyTv.setText(channelName);
                    break;
                case 2:
                    ImagesUtils.bindFresco(mSmallKnownageIv, iconUrl);
                    mSmallKnownageIv.setTag(data);
                    mSmallKnownageTv.setText(channelName);
                    break;
                case 3:
                    ImagesUtils.bindFresco(mLikedIv, iconUrl);
                    mLikedIv.setTag(data);
                    mLikedTv.setText(channelName);
                    break;
                case 4:
                    ImagesUtils.bindFresco(mCustomChannelIv, iconUrl);
                    mCustomChannelIv.setTag(data);
                    mCustomChannelTv.setText(channelName);
                    break;
                case 5:
                    ImagesUtils.bindFresco(mLocalIv, iconUrl);
                    mLocalIv.setTag(data);
                    mLocalTv.setText(channelName);
                    break;
            }
        }
    }


    /**
     * 购买状态
     * @param buyStateData
     */
    @Override
    public void buyStateCallBack(RobotBuyStateData buyStateData) {
        // alreadyBuy arrives as a string and is parsed to an int, then set on the bean built by
        // checkPopBuyDialog. MemberStoryPlayUtils.isNeedToBuy decides whether the dialog opens
        // with the saved title and image.
        int alreadyBuy = Integer.parseInt(buyStateData.alreadyBuy);
        productsBean.setAlreadybuy(alreadyBuy);

        if(MemberStoryPlayUtils.isNeedToBuy(productsBean)){
            RobotPopPushBuyDialogActivity.startActivity(getContext(),title,imgUrl,productsBean);
        }
    }

    /**
     * 显示toast
     * @param msg
     */
    @Override
    public void showCusToast(String msg) {
        ToastUtil.showCustom(msg);
    }

    @Override
    protected String getMidTitleName() {
        return null;
    }

    @Override
    protected String getUmPageRealName() {
        return null;
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing is started before super.onCreate and the create-end mark is set after it, so the
        // whole base creation falls between the two calls.
        NBSTraceEngine.startTracing(this.getClass().getName());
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
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop report this class name to the application state monitor, around the base
        // lifecycle calls.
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
