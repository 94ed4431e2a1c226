/*
 * Hosts the game engine screen and bridges it to the main app through a bound service. The static
 * show methods check login, then pack the user's token, profile, device id, environment code and
 * game type into Intent extras, which onCreate copies into instance fields before the engine
 * starts. While the engine view is built, the activity binds an AIDL service and publishes itself
 * in sCurrentActivity, through which every static method below reads that data or forwards calls
 * over myBinder. Version and launch reports made before the service connects wait in a queue that
 * the connection callback drains under the class lock. backToNative tears the link down and
 * finishes, and onDestroy then kills the process.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.IMyCocosInterface;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.edenpage.data.protocol.BinderAction;
import com.ks.kaishustory.edenpage.util.GameRecordVoiceHelper;
import com.ks.kaishustory.event.QuitGameEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.NumberUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yanzhenjie.permission.runtime.setting.RuntimeSettingPage;
import com.yanzhenjie.permission.source.ContextSource;

import java.util.LinkedList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 第二部分游戏（独立运行在game进程中的cocos）
 */
@Route(path = "/ks_game_center/cocos")
@NBSInstrumented
public class CocosActivity extends Cocos2dxActivity {

    public NBSTraceUnit _nbs_trace;

    public static native void closeCocos();

    /**
     * Convenience entry points that only fix the gameType extra: 4 and 5 are the small world and
     * star store per the mGameType field comment, and the entry scene is always 0.
     */
    public static void showFromPortrait(Context context) {
        showSmallWorld(context);
    }

    public static void showSmallWorld(Context context) {
        show(context, 4);
    }
    
    public static void showStarStore(Context context) {
        show(context, 5);
    }
    
    public static void show(Context context, int gametype) {
        show(context, gametype, 0);
    }
    
    /**
     * When the context is null or nobody is logged in, it opens phone login and starts nothing.
     * Otherwise it shows a loading dialog, pauses music, builds the extras and starts the
     * activity, then records an analytics click.
     */
    public static void show(Context context, int gametype, int enterGameType) {
        if(context == null || !LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        LoadingDialogUtil.get().showLoadingDialog(context);
        // A failure to pause music is only printed, so the game still launches.
        try {
            MusicServiceUtil.pausePlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent aintent = new Intent(context, CocosActivity.class);
        Bundle bundle = new Bundle();
        // user is read without a null check, relying on isLogined having returned true just above.
        String httpToken = TokenUtil.getToken();
        MasterUser user = LoginController.getMasterUser();
        String username = user.getNickname();
        String userPicUrl = user.getHeadimgurl();
        String userId = user.getUserid();
        // These keys must match the names onCreate reads. If one side is renamed, the field on the
        // game side stays null, or 0 for the int extras.
        bundle.putString("httpToken", httpToken);
        bundle.putString("userName", username);
        bundle.putString("userPicURL", userPicUrl);
        bundle.putString("userId", userId);
        bundle.putString("devId", TokenUtil.getDeviceid());
        bundle.putInt("app_env", HttpRequestHelper.getBuildTarget());
        bundle.putInt("gameType", gametype);
        bundle.putInt("enterGameType", enterGameType);  //0,首页顶部
        aintent.putExtras(bundle);
        context.startActivity(aintent);
        AnalysisBehaviorPointRecoder.my_kstask_taskbuttonclick();
    }

    public static void updateStarAwardTipStatus() {
        //预留不能删
    }
    
    /**
     * Always false, so callers always treat the star award tip as hidden.
     */
    public static boolean isShowStarAwardTip() {
        return false;
    }
    
    /**
     * Asks the main app over the binder. Any exception, such as no current activity, an
     * unconnected binder or a RemoteException, yields false.
     */
    public static boolean isInstallWechat() {
        try {
            return sCurrentActivity.myBinder.isInstallWechat();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each of these getters returns "" when no activity is current. It can still return null when
     * the launching Intent lacked that extra, since getStringExtra gives null for a missing key.
     */
    public static String getHttpRequestToken() {
        String token = "";
        if(sCurrentActivity != null){
            token = sCurrentActivity.mHttpToken;
        }
        return token;
    }

    public static String getUserName() {
        String username = "";
        if(sCurrentActivity != null){
            username = sCurrentActivity.mUserName;
        }
        return username;
    }

    public static String getUserPicURL() {
        String userpicurl = "";
        if(sCurrentActivity != null){
            userpicurl = sCurrentActivity.mUserPicURL;
        }
        return userpicurl;
    }

    public static String getUserId_2() {
        String userid = "";
        if(sCurrentActivity != null){
            userid = sCurrentActivity.mUserId;
        }
        return userid;
    }

    public static String getDeviceId_2() {
        String devId = "";
        if(sCurrentActivity != null){
            devId = sCurrentActivity.mDevId;
        }
        return devId;
    }

	/**
	 * Static handle to the live instance, set in onCreate and cleared in backToNative. Every
	 * static bridge method reaches instance state only through it.
	 */
	private static CocosActivity sCurrentActivity;
    /**
     * Fields, the queue and sCurrentActivity are all set before super.onCreate, because the engine
     * setup it triggers calls onCreateView and so starts the service binding. The connection
     * callback and early bridge calls then find the queue already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // A fresh queue per creation collects setGameCurrentVersion and gameLaunchComplete calls
        // made before myBinder is connected.
        sBinderQueue = new LinkedList<>();
        Intent intent = getIntent();
        mHttpToken = intent.getStringExtra("httpToken");
        mUserName = intent.getStringExtra("userName");
        mUserPicURL = intent.getStringExtra("userPicURL");
        mUserId = intent.getStringExtra("userId");
        mDevId = intent.getStringExtra("devId");
        mGameType = intent.getIntExtra("gameType", 0);
        mEnterGameType = intent.getIntExtra("enterGameType", 0);
        // The default 3 maps to "api". 0 gives tapi, 1 dapi, 2 gapi, 4 testapi, and any other
        // value, e.g. 7, keeps the "api" assigned just below, overriding the field's dapi
        // initializer.
        int app_env = intent.getIntExtra("app_env", 3);
        LogUtil.e("get app_env=" + app_env + "   " + mDevId + " app userId= " + mUserId);
        sCurrentActivity = this;
        mGameEnv = GAME_ENV_API;
        if (app_env == 0) {
            mGameEnv = GAME_ENV_TAPI;
        } else if (app_env == 1) {
            mGameEnv = GAME_ENV_DAPI;
        } else if (app_env == 2) {
            mGameEnv = GAME_ENV_GAPI;
        } else if (app_env == 3) {
            mGameEnv = GAME_ENV_API;
        } else if (app_env == 4) {
            mGameEnv = GAME_ENV_TESTAPI;
        }

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * QuitGameEvent is posted on every pause and posted again on destroy, so a full exit notifies
     * subscribers twice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().post(new QuitGameEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().post(new QuitGameEvent());
        // Ending the process here discards all static state, including sCurrentActivity, the
        // record helper and the pending record parameter. Per the class comment this process hosts
        // only the game.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private String mHttpToken,mUserName,mUserPicURL,mUserId,mDevId;
    private final String GAME_ENV_API = "api";
    private final String GAME_ENV_TAPI = "tapi";
    private final String GAME_ENV_GAPI = "gapi";
    private final String GAME_ENV_DAPI = "dapi";
    private final String GAME_ENV_TESTAPI = "testapi";
    private String mGameEnv = GAME_ENV_DAPI;
    private int mGameType = 0; // 1-认字、2-拼音、3-绘本、4-小世界、5-星币商店,6-高频阅读秒杀预热 7：开学绘本收集星星大放送
    //游戏场景 0-首页顶部 1-认字福袋 2-拼音福袋 3-认字游戏的浮层 4-拼音游戏的浮层 5-app首页绘本顶部/小世界顶部 6-app首页底部 7-福袋的浮层 8-学习 9-星价星事件玩法（跟绘本收集事件共用）
    private int mEnterGameType = 0;
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface with no
        // alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // Binding starts while the view is being created, so the service usually connects only
        // after the game has begun calling in. That delay is why the early calls are queued.
        bindMainService();
        return glSurfaceView;
    }

    /**
     * The connect callback and the two queuing bridge methods all lock CocosActivity.class. A
     * bridge call therefore either sees a null binder and enqueues before the drain, or sees the
     * connected binder and calls it directly, so no queued action is left behind.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        // Activity和Service连接成功时回调该方法
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (CocosActivity.class) {
                myBinder = IMyCocosInterface.Stub.asInterface(binder);
                // A null from asInterface leaves myBinder null, so later calls keep queuing and
                // are never sent.
                if(myBinder!=null){
                    LogUtil.e(LOG_NAME, "onServiceConnected 游戏通信服务成功");
                    checkBinderQueue();
                }
                else {
                    LogUtil.e(LOG_NAME, "onServiceConnected 游戏通信服务失败");
                }
            }
        }

        @Override
        // Activity和Service连接断开时回调该方法
        public void onServiceDisconnected(ComponentName name) {
            // Only logs. myBinder keeps its old value, so later calls through it fail inside the
            // callers' catch blocks.
            LogUtil.e(LOG_NAME, "onServiceDisconnected " + name);
        }

        // pop takes from the head while setBinderActionData appends at the tail, so actions replay
        // in call order. Code 1 sends the version string, and code 2 parses the page back to an
        // int, e.g. "3" to 3. Unknown codes are dropped, and one failing action does not stop the
        // rest.
        private void checkBinderQueue() {
            if (sBinderQueue != null) {
                while (sBinderQueue.size() > 0) {
                    BinderAction action = sBinderQueue.pop();
                    if (action != null) {
                        LogUtil.e("checkBinderQueue " + action.getAction());
                        switch (action.getAction()) {
                            case 1:
                                try {
                                    myBinder.setGameCurrentVersion(action.getParams()[0]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                try {
                                    myBinder.gameLaunchComplete(Integer.parseInt(action.getParams()[0]));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
            }
        }
    };
    /**
     * Instance field despite its prefix. It is null before onCreate and after backToNative, and
     * while null any new action is silently dropped.
     */
    private LinkedList<BinderAction> sBinderQueue = null;

    /**
     * An implicit action is resolved to an explicit component first, because the platform refuses
     * to bind services through implicit intents. If resolution fails, no binding happens and the
     * game runs without the main app link.
     */
    private void bindMainService() {
        try {
            Intent intent = new Intent();
            //先用隐式Intent查找服务,再转为显式Intent绑定
            intent.setAction("android.intent.action.AIDLService");
            Intent aidl = getExplicitIntent(this,intent);
            if (aidl != null) {
                Intent i = new Intent(aidl);
                bindService(i, mConnection, BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String LOG_NAME = CocosActivity.class.getSimpleName();
    private IMyCocosInterface myBinder = null;
    /**
     * 退出游戏,解绑通信服务并返回原生页面
     */
    public static void backToNative() {
        try {
            if (sCurrentActivity != null) {
                if (sCurrentActivity.myBinder != null) {
                    sCurrentActivity.myBinder.beforeExitGame();
                    sCurrentActivity.myBinder = null;
                }
                if (sCurrentActivity.sBinderQueue != null) {
                    sCurrentActivity.sBinderQueue.clear();
                    sCurrentActivity.sBinderQueue = null;
                }
                if (sCurrentActivity.mConnection != null) {
                    sCurrentActivity.unbindService(sCurrentActivity.mConnection);
                    sCurrentActivity.mConnection = null;
                }
                sCurrentActivity.finish();
                sCurrentActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享微信好友
     */
    public static void shareWechat(String shareImagePath) {
        LogUtil.e("分享微信好友,图片地址:" + shareImagePath);
        try {
            sCurrentActivity.myBinder.shareWechat(shareImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享朋友圈
     */
    public static void shareTimeline(String shareImagePath) {
        LogUtil.e("分享朋友圈,图片地址:" + shareImagePath);
        try {
            sCurrentActivity.myBinder.shareTimeline(shareImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片至相册
     *
     * @param path
     */
    public static void capturePicAndSave(String path) {
        LogUtil.e("保存图片地址然后保存:" + path);
        try {
            sCurrentActivity.myBinder.capturePicAndSave(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the environment string chosen in onCreate, or "" when no activity is current.
     */
    public static String getPublishType() {
        if(sCurrentActivity != null){
            LogUtil.e("环境forGame" + sCurrentActivity.mGameEnv);
            return sCurrentActivity.mGameEnv;
        }
        return "";
    }

    /**
     * Before the service connects, the version is stored as action code 1 and sent later by
     * checkBinderQueue.
     */
    public static void setGameCurrentVersion(String version) {
        LogUtil.e("setGameCurrentVersion:" + version);
        try {
            synchronized (CocosActivity.class) {
                if (sCurrentActivity.myBinder == null) {
                    setBinderActionData(1, version);
                } else {
                    sCurrentActivity.myBinder.setGameCurrentVersion(version);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Params are kept as given in the varargs array. Without a current activity the exception is
     * caught, and with a null queue the action is simply not stored.
     */
    private static void setBinderActionData(int action, String... params) {
        try {
            BinderAction binderAction = new BinderAction();
            binderAction.setAction(action);
            binderAction.setParams(params);
            if (sCurrentActivity.sBinderQueue != null) {
                sCurrentActivity.sBinderQueue.add(binderAction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //app工程游戏载入完毕
    public static void gameLaunchComplete(int page) {
        LogUtil.e("gameLaunchComplete:" + page);
        try {
            synchronized (CocosActivity.class) {
                if (sCurrentActivity.myBinder == null) {
                    setBinderActionData(2, String.valueOf(page));
                } else {
                    sCurrentActivity.myBinder.gameLaunchComplete(page);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both scene getters return 0 when no activity is current, the same as the Intent defaults.
     */
    public static int appChooseGameType(){
        int type = 0;
		if(sCurrentActivity != null){
            type = sCurrentActivity.mGameType;
		}
        return type;
    }

    public static String getAppVersion() {
        return DeviceUtils.getVersionName();
    }

    public static int getEnterKSTaskSceneType() {
        int type = 0;
        if(sCurrentActivity != null){
            type = sCurrentActivity.mEnterGameType;
        }
        return type;
    }

    /**
     * Exactly one matching service is required: zero or several matches return null. The copy
     * keeps the action and gains a component built from the resolved package and class name.
     */
    public Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        //获取ServiceInfo
        ResolveInfo serviceInfo = resolveInfo.get(0);
        //包名
        String packageName = serviceInfo.serviceInfo.packageName;
        //service类名
        String className = serviceInfo.serviceInfo.name;
        //通过包名和类名来构造ComponentName
        ComponentName componentName = new ComponentName(packageName, className);
        //设置ComponentName参数1:packageName参数2:service类名 （全类名）
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(componentName);
        return explicitIntent;
    }

    /**
     * 根据id播放
     */
    public static void playStoryById(String storyId) {
        LogUtil.e("播放故事");
        try {
            sCurrentActivity.myBinder.showStoryPlay(storyId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }

    public static void showStoryPlayListWithAlreadyStoryNum(String storyIds,String alreadyStoryNum) {
        LogUtil.e("播放故事列表");
        try {
            sCurrentActivity.myBinder.showStoryPlayListWithAlreadyStoryNum(storyIds, alreadyStoryNum);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }

    public static void jumpToProductDetailPage(String albumId) {
        try {
            sCurrentActivity.myBinder.jumpToProductDetailPage(albumId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }
    
    
    /**
     * 添加故事至播放队列
     *
     * @param storyId
     */
    public static void addStoryToPlayList(String storyId) {
        try {
            sCurrentActivity.myBinder.addStoryToPlayList(storyId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }
    
    /**
     * 获取答题数据
     */
    public static String getAppToGameAnswerQuestionInfo() {
        String data = "";
        try {
            data = sCurrentActivity.myBinder.getAppToGameAnswerQuestionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * 设备震动
     */
    public static void doVibrate() {
        // The argument is a duration in seconds, so this vibrates for about half a second.
        Cocos2dxHelper.vibrate(0.5f);
    }
    
    /**
     * 显示指引
     * @param guideId
     */
    public static void showGameGuideArrow(String guideId) {
        try {
            if (!TextUtils.isEmpty(guideId) && NumberUtils.isNumber(guideId)) {
                sCurrentActivity.myBinder.showGameGuideArrow(Integer.valueOf(guideId));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }
    
    /**
     * 跳到商品详情
     */
    public static void gameJumpToNativeDetailPage(String id) {
        // Same pattern: an empty id skips the binder call, yet the game still returns to the
        // native page.
        try {
            if (!TextUtils.isEmpty(id)) {
                sCurrentActivity.myBinder.gameJumpToNativeDetailPage(id);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }
    
    /**
     * One helper is shared across record requests and is recreated only when null.
     * sRecordVoiceParam holds the last request, with "-1" meaning none, so a permission grant can
     * replay it.
     */
    private static GameRecordVoiceHelper sRecordVoiceHelper;
    private static String sRecordVoiceParam = "-1";
    /**
     * 游戏内录音播放后 上传oss callback后回到js
     */
    public static void recordAudioUploadOssServer(String param) {
        sRecordVoiceParam = param;
        LogUtil.e("recordAudioUploadOssServer before:" + param);
        JSONObject jsonObject = JSONObject.parseObject(param);
        String sysnNum = jsonObject.getString("limitSecsTime");
        String isNeedSpeechConvert = jsonObject.getString("voiceText");

        boolean audioPermission = PermissionsUtils.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        boolean externalStoragePermission = PermissionsUtils.checkPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(sRecordVoiceHelper == null) {
            sRecordVoiceHelper = new GameRecordVoiceHelper(getContext());
        }
        // Both permissions are needed to record. Otherwise they are requested with code 10, which
        // must equal MY_PERMISSIONS_REQUEST_PERMISSION for the result handler to pick it up.
        if(audioPermission & externalStoragePermission){
            sRecordVoiceHelper.startRecorder(GameRecordVoiceHelper.getValue(sysnNum), isNeedSpeechConvert);
            LogUtil.e("recordAudioUploadOssServer:  已获得权限 ");
        }else{
            LogUtil.e("recordAudioUploadOssServer:  去申请权限 ");
            // The engine context is cast to this activity, since requestPermissions needs an
            // Activity.
            ActivityCompat.requestPermissions((CocosActivity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
    }

    private static final int VALUE_INPUT_PERMISSION_SETTING = 2;
    /**
     * Ignores its parameter apart from logging and opens the app's runtime permission settings
     * page with request code 2.
     */
    public static void gameNotificationNativeResponseRst(String param){
        LogUtil.e("CocosActivity", "gameNotificationNativeResponseRst: " + param);
        new RuntimeSettingPage(new ContextSource(getContext())).start(VALUE_INPUT_PERMISSION_SETTING);

    }

    /**
     * Returns the helper's result string, or "{}" before any recording request has created a
     * helper.
     */
    public static String getRecordServerAudioUrl(){
        if(sRecordVoiceHelper != null){
            return sRecordVoiceHelper.getRecordServerAudioUrl();
        }else{
            return "{}";
        }
    }

    /**
     * Returns "" when the service call fails or no binder is connected.
     */
    public static String getAppId(){
        String appId = "";
        try {
            appId = sCurrentActivity.myBinder.getAppId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }


    private static final int MY_PERMISSIONS_REQUEST_PERMISSION = 10;
    /**
     * Only request code 10 is handled. On a grant with a pending request, the helper is dropped
     * and the request rerun, which now finds both permissions and starts recording. An empty or
     * short results array counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch(requestCode){
            case MY_PERMISSIONS_REQUEST_PERMISSION:
                // Both results are checked, RECORD_AUDIO then WRITE_EXTERNAL_STORAGE in the order requested.
                if(grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    Log.e(LOG_NAME, "onRequestPermissionsResult: success grantLength= " + grantResults.length
                    );
                    if(!"-1".equals(sRecordVoiceParam)) {
                        sRecordVoiceHelper = null;//重新创建录音实例
                        recordAudioUploadOssServer(sRecordVoiceParam);
                    }

                }else {
                    Log.e(LOG_NAME, "onRequestPermissionsResult: failed ");
                    // On denial the helper gets error 4001 and its result string is handed to the
                    // game. With no helper there is nothing to report and no callback runs.
                    if(sRecordVoiceHelper != null) {
                        sRecordVoiceHelper.setErrcode(4001, "");
                        final String recordServerAudioUrl = sRecordVoiceHelper.getRecordServerAudioUrl();
                        ((Cocos2dxActivity) getContext()).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The script runs on the GL thread, where the engine's JavaScript
                                // context lives. The result string is embedded inside single
                                // quotes. Clearing the helper afterwards makes the next request
                                // build a new one.
                                Cocos2dxJavascriptJavaBridge.evalString("require(\"NativeUtil\").checkNativeToJavascriptCallback('" + recordServerAudioUrl + "')");
                                sRecordVoiceHelper = null;
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * These lifecycle and key overrides only wrap the super call with performance tracing hooks
     * and add no game behaviour.
     */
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
