/*
 * Drives the FM channel screen by combining two sources: a TVSDeviceControl that queries the
 * paired device directly, and RobotService server calls for channel lists, the current play info
 * and favorites. The device control is built once in the constructor from the stored device id and
 * a product id chosen by the stored device type. Without a device id it stays null, and device
 * queries only show an error toast. Server requests are bound to the given activity's lifecycle
 * and report their results through the View.
 */
package com.ks.kaishustory.pages.robot.fm;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.SpeakerInfoData;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotConstant;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.TVSDeviceControl;

import java.util.List;

/*
* FM频道页的Presenter，负责加载频道内容、查询当前播放状态以及收藏操作
* */
public class FMPresenter implements FMContract.Presenter {
    private FMContract.View mView;
    private RobotService mService;


    /**
     * Read from SPUtils once at construction and not reread anywhere in this class.
     */
    private String mDeviceId;
    private String mProductId;
    /**
     * Null when no device id was stored, which is why getSpeakerInfo checks it before use.
     */
    private TVSDeviceControl mTskm;

    public FMPresenter(FMContract.View view){
        mView = view;
        mService = new RobotServiceImpl();
        mDeviceId = (String) SPUtils.get("robot_device_id", "");
        // The type defaults to 2 when no value is stored. The product id is derived from it
        // whether or not a device id exists.
        int deviceType = (int) SPUtils.get("robot_device_type", 2);
        mProductId = RobotConstant.getInstance().getProductId(deviceType);
        if(TextUtils.isEmpty(mDeviceId)){
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
        }else{
            mTskm = new TVSDeviceControl(mProductId, mDeviceId);
        }

    }

    /**获得当前播放的故事*/
    @Override
    public void getSpeakerInfo(KSAbstractActivity activity) {
        // Guards the no-device case left by the constructor: the user sees the same toast again
        // and no query is sent.
        if(mTskm==null){
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }
        JSONObject param = new JSONObject();
        // Sends an empty JSON object as the parameter of the device's Context/GetContext command.
        // The returned id is only used in the log line below, and the answer arrives in the
        // callback.
        String controlId = mTskm.controlDevice("Context", "GetContext", param.toString(),
                new TVSCallback1<String>() {
                    @Override
                    public void onSuccess(String s) {
                        RobotLog.d("FM sleclet speaker-back:s="+s);
                        SpeakerInfoData speakerInfo = SpeakerInfoData.parse(s);
                        if(speakerInfo==null){
                            return;
                        }
                        // The server is asked for play info only when the device reports an audio
                        // player with play info whose activity is exactly PLAYING. Any other
                        // state, or a missing player, leaves the View untouched.
                        if (speakerInfo.AudioPlayer != null
                                && speakerInfo.AudioPlayer.playInfo != null) {
                            if( "PLAYING".equals(speakerInfo.AudioPlayer.playerActivity)){
                                getPlayInfo(activity);
                            }
                        }
                    }

                    @Override
                    public void onError(int i) {
                        // Device errors are only logged with their code.
                        RobotLog.d("FM sleclet speake-back:i="+i);
                    }
                });
        Log.i("FMPresenter","FM 查听教机状态-msgid="+controlId);
    }

    /**获取当前播放的故事信息*/
    private void getPlayInfo(KSAbstractActivity activity){
        // This is the second step after the device confirms playback, and the story id handed to
        // the View comes from the server, not from the device's answer.
        mService.getPlayInfo()
                .compose(activity.bindToLifecycle())
                .filter(data->data!=null
                        &&data.result!=null
                        &&data.isOK())
                .subscribe(data->{
                    mView.onInitPlayingBack(data.result.storyId);
                },e->e.printStackTrace());
    }

    /**获取当前频道的全部内容*/
    @SuppressLint("CheckResult")
    @Override
    public void getChannelList(KSAbstractActivity activity, int channelId, int channelType) {
        mService.getNormalChannelListData(String.valueOf(channelId),String.valueOf(channelType))
                .compose(activity.bindToLifecycle())
                .filter(data -> data != null
                        && data.result != null
                        && data.isOK())
                .subscribe(data -> {

                    List<StoryBean> bean = data.result.getList();
                    // A null or empty list produces no callback, so the View keeps whatever list
                    // it already shows.
                    if (bean != null && !bean.isEmpty()) {
                        mView.onChannelListResponse(bean);
                    }
                }, e -> e.printStackTrace());
    }

    /**手动换一换*/
    @SuppressLint("CheckResult")
    @Override
    public void getChangeListByHand(KSAbstractActivity activity,int sleepyModelId, int channelId, String channelName, String channelImageUrl) {
        // Both ids are sent as Strings together with the channel name and image URL. Results go to
        // onHandChangeResponse rather than the getChannelList callback.
        mService.getSleepyChannelListData(String.valueOf(channelId), String.valueOf(sleepyModelId),channelName,channelImageUrl)
                .compose(activity.bindToLifecycle())
                .filter(data -> data != null
                        && data.result != null
                        && data.isOK())
                .subscribe(data -> {
                    List<StoryBean> bean = data.result.getList();
                    if (bean != null && !bean.isEmpty()) {
                        mView.onHandChangeResponse(bean);
                    }
                }, e -> e.printStackTrace());
    }

    @SuppressLint("CheckResult")
    @Override
    public void addToLike(KSAbstractActivity activity,int storyId) {
        mService.favoriteStory(storyId)
                .compose(activity.bindToLifecycle())
                .subscribe(data->{
                    // A null or not-OK response and a stream error both end in onAddError, so each
                    // request produces exactly one of the two callbacks.
                    if(data==null||!data.isOK()){
                        mView.onAddError();
                    }else{
                        mView.onAddResponse(storyId);
                    }
                },e->{
                    mView.onAddError();
                    e.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void removeLike(KSAbstractActivity activity,int storyId) {
        mService.favoriteStoryCancel(storyId)
                .compose(activity.bindToLifecycle())
                .subscribe(data->{
                    if(data==null||!data.isOK()){
                        mView.onRemoveError();
                    }else{
                        mView.onRemoveResponse(storyId);
                    }
                },e->mView.onRemoveError());
    }
}
