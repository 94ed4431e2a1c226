/*
 * Runs a bound service that hands a Cocos game an IMyCocosInterface binder and carries out the
 * game's requests inside the app. Query methods on the stub answer at once from preferences,
 * GameDataHelper, AppUtils or HttpConfigHelper. Action methods do not act on the calling thread:
 * each puts its one string argument under the bundle key "imgPath", tags it with an integer code,
 * and posts it to the handler h. The handler switches on that code to save or share images, start
 * album or story playback, store game versions, open product or jump pages, and update game flags.
 * Album playback goes through a lazily created KaishuService and an RxJava subscription.
 */
package com.ks.kaishustory.edenpage.ui.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.IMyCocosInterface;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.JumpBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.edenpage.data.protocol.GameVersion;
import com.ks.kaishustory.edenpage.util.GameRecordVoiceHelper;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.StoryUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.javascript.CocosActivity;

/**
 * Every client that binds gets the same stub instance. The lifecycle callbacks only log, apart
 * from the analytics hook in onStartCommand and the rebind flag in onUnbind.
 */
@NBSInstrumented
public class AIDLService extends Service {
    private static final String TAG = "AIDLService";
    /**
     * Created on first use by checkKaiShuService and then reused; requestAblumList is its only
     * reader.
     */
    private KaishuService mKaiShuService;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, " AIDLService onCreate() called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        Log.e(TAG, " AIDLService onBind() onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "AIDLService onBind() called");
        // Returns the single shared stub, so all bound clients share one handler and one service
        // object.
        return stub;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, " AIDLService onUnbind() called");
        // Returning true asks the system to call onRebind, rather than onBind, when clients bind
        // again after all of them have unbound.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, " AIDLService onDestroy() called");
    }

    /**
     * The no-argument Handler takes the looper of the thread that builds the service, and Android
     * builds services on the main thread, so every case below runs there and may show toasts or
     * start activities. The codes must match the ones posted by sendMsg in the stub. Every payload
     * is read from the key "imgPath", even when it is an ID or JSON. The outer catch keeps a bad
     * payload, such as malformed JSON, from crashing the main thread.
     */
    private Handler h = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 111:
                        // Code 111 comes only from showTT and just shows a toast.
                        ToastUtil.showMessage("调用我了");
                        break;
                    case 601://保存图片到相册
                        // Code 601 from capturePicAndSave: the payload is a local file path of a
                        // captured picture.
                        String imgPath = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(imgPath)) {
                            ToastUtil.showMessage("分享图片地址为空");
                            return;
                        }
                        File file = new File(imgPath);
                        // An empty file counts as a failed capture. The success toast is shown
                        // only after the gallery insert, so a failure there produces just the
                        // exception tip.
                        if (file.exists() && file.length() > 0) {
                            try {

                                // Copies the file into the system image store with a fixed title
                                // and a null description; a failure here throws and is reported by
                                // the catch below.
                                MediaStore.Images.Media.insertImage(getContentResolver(),
                                        imgPath, "sdfsdsdfsdfsdf", null);
                                ToastUtil.showMessage("图片保存成功");
                                Uri uri = Uri.parse(imgPath);
                                // 通知图库更新
                                AIDLService.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                ToastUtil.tipSavedAblum();
                            }catch (Exception ex){
                                ToastUtil.tipSaveException();
                                ex.printStackTrace();
                            }
                        } else {
                            ToastUtil.showMessage("图片保存失败");
                        }
                        break;
                    // Codes 603 and 604 share the same path handling; only the target platform
                    // differs. Sharing needs an Activity, so the app's current top activity is
                    // used, and without one the share is abandoned with a tip.
                    case 603://微信分享 并且找到分享调用的页面 只能调用activity
                    case 604://微信朋友圈
                        String shareImgPath = msg.getData().getString("imgPath");
                        //微信分享
                        if (TextUtils.isEmpty(shareImgPath)) {
                            ToastUtil.showMessage("分享图片地址为空");
                            return;

                        }

                        Activity mainActivity = KaishuApplication.getMainTopActivity();
                        if(mainActivity == null){
                            ToastUtil.tipShareException();
                            return;
                        }

                        // readBitMap returns null when the file cannot be opened or decoded; in
                        // that case nothing is shared and no message is shown.
                        Bitmap shareBitMap = readBitMap(shareImgPath);
                        if(shareBitMap != null && !shareBitMap.isRecycled()){
                            UMImage imageLocal = new UMImage(mainActivity, shareBitMap);//Bitmap
                            imageLocal.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                            // The shared image serves as its own thumbnail.
                            imageLocal.setThumb(imageLocal);

                            if(mainActivity == null){
                                ToastUtil.tipShareException();
                                return;
                            }

                            // Code 603 targets a WeChat chat and 604 targets WeChat Moments.
                            new ShareAction(mainActivity).setPlatform(msg.what==603?SHARE_MEDIA.WEIXIN:SHARE_MEDIA.WEIXIN_CIRCLE).withText("凯叔任务").withMedia(imageLocal).share();
                        }


                        break;
                    // Code 605: the payload is an album ID. A non-numeric ID makes Integer.valueOf
                    // inside requestAblumList throw, and the outer catch absorbs it.
                    case 605:
                        String ablumId = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(ablumId)) {
                            ToastUtil.showMessage("专辑ID为空");
                            return;
                        }
                        requestAblumList(ablumId);
                        break;
                    case 606:
                        String storyId = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(storyId)) {
                            ToastUtil.showMessage("故事ID为空");
                            return;
                        }
                        try {
                            // Code 606: a non-numeric story ID is caught here and reported with
                            // its own toast instead of reaching the outer catch.
                            StoryUtils.getGlobalStoryInfo(getApplicationContext(), Integer.valueOf(storyId), false, false);
                        } catch (NumberFormatException e) {
                            ToastUtil.showMessage("故事ID不正确");
                        }

                        break;
                    case 700:
                        String gameVersion = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(gameVersion)) return;
                        // Code 700: the payload is a JSON array of game versions. For example,
                        // [{gameType:0,gameVersion:"1.2"},{gameType:3,gameVersion:"2.0"}] gives
                        // "0:1.2,3:2.0," and taskversion "1.2". If several entries have type 0,
                        // the last one wins.
                        List<GameVersion> mGameVersions = JSONObject.parseArray(gameVersion, GameVersion.class);
                        StringBuilder sb=new StringBuilder();
                        String taskversion = "";
                        if (mGameVersions != null) {
                            for (int i = 0; i < mGameVersions.size(); i++) {
                                sb.append(mGameVersions.get(i).getGameType());
                                sb.append(":");
                                sb.append(mGameVersions.get(i).getGameVersion());
                                sb.append(",");
                                if (mGameVersions.get(i).getGameType()==0){
                                    taskversion = mGameVersions.get(i).getGameVersion();
                                }
                            }
                        }
                        String storegameVersion = sb.toString();
                        // Drops the trailing comma; with an empty or null list, both preferences
                        // are stored as empty strings.
                        if (!TextUtils.isEmpty(storegameVersion)) {
                            storegameVersion =  storegameVersion.substring(0,storegameVersion.length() - 1);
                        }
                        LogUtil.e("保存游戏版本为" + storegameVersion + " ,taskversion= " + taskversion);
                        SPUtils.put("shilongtask_version", taskversion);
                        SPUtils.put("shilonggame_version", storegameVersion);
                        break;
                    case 701:
                        String productmsg = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(productmsg)) return;
                        JSONObject productobj = JSONObject.parseObject(productmsg);
                        if (productobj != null) {
                            // Code 701: the JSON string fields are turned into ints by
                            // GameRecordVoiceHelper.getValue and put into a product bean.
                            // StarterUtils then opens that bean's page with the source tag "game".
                            GameRecordVoiceHelper.getValue(productobj.getString("gameType"));
                            int productId = GameRecordVoiceHelper.getValue(productobj.getString("productId"));
                            int contentType = GameRecordVoiceHelper.getValue(productobj.getString("contentType"));
                            int buyProduct = GameRecordVoiceHelper.getValue(productobj.getString("buyProduct"));
                            CommonProductsBean mCommonProductsBean = new CommonProductsBean();
                            mCommonProductsBean.setProductid(productId);
                            mCommonProductsBean.setContenttype(contentType);
                            mCommonProductsBean.setAlreadybuy(buyProduct);
                            StarterUtils.startActivity(getBaseContext(), mCommonProductsBean, null,"game",0);
                        }
                        break;
                    case 702:
                        String storylist = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(storylist)) return;
                        JSONObject objstorylist = JSONObject.parseObject(storylist);
                        if (objstorylist != null) {
                            // Code 702: storyList holds a nested JSON array; playback always
                            // starts at index 0 and then the player screen opens.
                            List<StoryBean> list = JSONObject.parseArray(objstorylist.getString("storyList"), StoryBean.class);
                            if (list != null && list.size() > 0) {
                                PlayingControlHelper.setPlayingList(list,0,null,null);
                                PlayingControlHelper.play(getBaseContext());
                                StarterUtils.startStoryPlayer(null,null,false,null);
                            }
                        }
                        break;
                    case 703:
                        LogUtil.e("执行进入游戏的回调");
                        // Code 703: the launch status the game passes is ignored; the signal only
                        // closes the loading dialog shown while the game starts.
                        LoadingDialogUtil.get().dismissLoadingDialog();
                        break;
                    case 704:
                        LogUtil.e("clean entrypoint.");
                        // Code 704: clearing the entry point makes later
                        // getAppToGameAnswerQuestionInfo calls return an empty string.
                        GameDataHelper.getInstance().setEntrypoint("");
                        break;
                    case 705:
                        LogUtil.e("游戏调用震动");
                        CocosActivity.doVibrate();
                        break;
                    case 706:
                        LogUtil.e("游戏需要引导");
                        String gametype = msg.getData().getString("imgPath");
                        if(TextUtils.isEmpty(gametype)){
                            return;
                        }
                        // Code 706: the payload is the arrow type from showGameGuideArrow as a
                        // decimal string, stored as is.
                        SPUtils.put("eden_cocos_show_arrow_guide_game_type",gametype);
                        break;
                    case 707:
                        LogUtil.e("游戏和APP之间的各种跳转");
                        String jumpJson = msg.getData().getString("imgPath");
                        if(TextUtils.isEmpty(jumpJson)){
                            return;
                        }
                        JumpBean jumpBean = JumpBean.parse(jumpJson);
                        // Code 707: the service itself is the context for the jump, since no
                        // activity is at hand here.
                        KaishuJumpUtils.commonNormalSkip(AIDLService.this, jumpBean, "");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Decodes a file at full size (sample size 1) and returns null when the file cannot be opened;
     * BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap readBitMap(String fileName) {
        FileInputStream inStream;
        try {
            // This stream is closed once decoding finishes.
            inStream = new FileInputStream(new File(fileName));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        try {
            return NBSBitmapFactoryInstrumentation.decodeStream(inStream, null, opt);
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls from another process arrive on binder threads, which is why the action methods post to
     * h instead of touching the UI. The query methods do run on the calling thread, so they only
     * read preferences or helpers.
     */
    public IMyCocosInterface.Stub stub = new IMyCocosInterface.Stub() {

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        /**
         * 游戏和app之间的通信方法
         */

        @Override
        public void showTT() throws RemoteException {
            h.sendEmptyMessage(111);
        }

        @Override
        public boolean isInstallWechat() throws RemoteException {
            return AppUtils.isWeixinAvilible();
        }

        @Override
        public void capturePicAndSave(String str) throws RemoteException {
            // The argument is the image path that case 601 saves.
            sendMsg(str, 601);
        }

        @Override
        public void setGameCurrentVersion(String gameVsersion) throws RemoteException {
            LogUtil.e("AIDLService setGameCurrentVersion" + gameVsersion);
            sendMsg(gameVsersion, 700);
        }

        @Override
        public void jumpToProductDetailPage(String JumpToProductDetailPage) throws RemoteException {
            sendMsg(JumpToProductDetailPage, 701);
        }

        @Override
        public void addStoryToPlayList(String addStoryToPlayList) throws RemoteException {
            Log.d(TAG, "addStoryToPlayList: ");
            sendMsg(addStoryToPlayList, 702);
        }

        @Override
        public void gameLaunchComplete(int status) throws RemoteException {
            // The int status is stringified only to fit the string-only message format.
            sendMsg(String.valueOf(status), 703);
        }

        @Override
        public void beforeExitGame() throws RemoteException {
            // Codes 704 and 705 carry no data, so an empty string is posted.
            sendMsg("", 704);
        }

        @Override
        public void doVibrate() throws RemoteException {
            sendMsg("", 705);
        }

        @Override
        public void showGameGuideArrow(int arrowType) throws RemoteException {
            // Stringified so case 706 can store it as a preference string.
            sendMsg(String.valueOf(arrowType), 706);
        }

        @Override
        public void gameJumpToNativeDetailPage(String content) throws RemoteException {
            sendMsg(content, 707);
        }

        @Override
        public boolean isShowStarAwardTip() throws RemoteException {
            // Reads false until updateStarAwardTipStatus has stored true, and nothing here sets it
            // back.
            return (boolean)SPUtils.get("eden_cocos_is_show_star_award_tip", false);
        }

        @Override
        public void updateStarAwardTipStatus() throws RemoteException {
            SPUtils.put("eden_cocos_is_show_star_award_tip", true);
        }

        @Override
        public String getAppToGameAnswerQuestionInfo() throws RemoteException {
            String entrypoint = GameDataHelper.getInstance().getEntrypoint();
            // Null becomes an empty string so the game always receives a string.
            return entrypoint == null ? "" : entrypoint;
        }

        @Override
        public String getAppId() throws RemoteException {
            return HttpConfigHelper.getAppId();
        }

        @Override
        public void shareWechat(String str) throws RemoteException {
            sendMsg(str, 603);
        }

        @Override
        public void shareTimeline(String str) throws RemoteException {
            sendMsg(str, 604);
        }

        @Override
        public void showStoryPlayListWithAlreadyStoryNum(String albumid, String alreadyStoryNum) throws RemoteException {
            // Only albumid is posted; case 605 treats it as the album ID.
            sendMsg(albumid, 605);
        }

        @Override
        public void showStoryPlay(String str) throws RemoteException {
            sendMsg(str, 606);
        }

        // Message.obtain takes a message from the shared pool. The single bundle key "imgPath" is
        // the one key the handler reads for every code.
        private void sendMsg(String imgPath, int what) {
            Message msg = Message.obtain();
            Bundle mdata = new Bundle();
            mdata.putString("imgPath", imgPath);
            msg.setData(mdata);
            msg.what = what;
            h.sendMessage(msg);
        }
    };
    @SuppressLint("CheckResult")
    private void requestAblumList(String ablumId) {
        checkKaiShuService();
        mKaiShuService.getSystemAblumBeanByAblumId(Integer.valueOf(ablumId))
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                            // A null response or an empty story list ends the request without
                            // playing anything.
                            if (!(data != null
                                    && data.getList() != null
                                    && data.getList().size() > 0)) {
                                return;
                            }
                            List<StoryBean> storyBeans = data.getList();
                            if (storyBeans == null || storyBeans.isEmpty()) {
                                return;
                            }
                            final double random = Math.random();
                            // Picks the start index from 0 to size-1, so any story can be
                            // chosen. For example, size 5 gives 0 to 4, and a
                            // single story always gives 0.
                            int i = (int) (random * storyBeans.size());
                            // The title and list are set before play, so the player starts with
                            // the chosen album's data.
                            PlayingControlHelper.setTitle(data.getAblumname());
                            PlayingControlHelper.setPlayingList(storyBeans, i,null, data);
                            PlayingControlHelper.play(AIDLService.this);
                            // The player screen is looked up by class name, so renaming or moving
                            // that activity breaks this step.
                            Class<?> storyPlayer = Class.forName("com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity");
                            // Inside a lambda, this still refers to AIDLService, so the service is
                            // the context.
                            Intent intent = new Intent(this, storyPlayer);
                            // NEW_TASK is required because the activity is started from a service
                            // context rather than from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CommonUtils.startActivity(this, intent);
                        }
                    , error -> {
                    });
    }

    /**
     * Not synchronized; it is safe as long as it is called only from requestAblumList on the
     * handler's single thread.
     */
    private void checkKaiShuService(){
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

}
