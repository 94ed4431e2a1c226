/*
 * Drives a paired speaker device from a player screen, mixing direct device commands with calls to
 * the app's own server. The constructor reads the saved device id and type and creates the
 * TVSDeviceControl only when an id exists, so every device command first checks that it is
 * non-null. getSpeakerInfo asks the device for its context and caches the player state and
 * playback token; play/pause, next, previous, play mode and item selection all need that token and
 * send it in their JSON payload. Server calls go through RobotService and are bound to the
 * activity lifecycle. Playing a channel item first fetches play data from the server, then sends
 * PlayAlbum to the device and takes the token from the device's reply.
 */
package com.ks.kaishustory.pages.robot.player;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.bean.robot.PlayListTecentData;
import com.ks.kaishustory.bean.robot.RobotPlayData;
import com.ks.kaishustory.bean.robot.RobotPlayMode;
import com.ks.kaishustory.bean.robot.RobotPlayerChannelListData;
import com.ks.kaishustory.bean.robot.RobotPlayerInfoData;
import com.ks.kaishustory.bean.robot.SpeakerInfoData;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotConstant;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.TVSDeviceControl;

public class RobotPlayerPresenter implements PlayerContract.Presenter {

    private PlayerContract.View mView;
    private RobotService mService;
    /**
     * Playback token from the device context, getPlayInfo or a PlayAlbum reply; the public
     * commands return early while it is null, and the private senders also reject an empty value.
     */
    private String mToken;
    private TVSDeviceControl mTskm;
    /**
     * Player activity reported by the device; playOrPause compares it with "PLAYING" and "NONE" to
     * choose a command.
     */
    private String mPlayStatu;
    private String mProductId;
    private String mDeviceId;
    /**
     * Set only from a successful getPlayInfo result; it stays 0 until then, so addToMyLove does
     * nothing before story info has loaded.
     */
    private int mStoryId;
    /**
     * Cached favorite state of the current story; it decides whether addToMyLove cancels or adds,
     * and it changes only on a successful server reply.
     */
    private boolean isCollected;

    public RobotPlayerPresenter(PlayerContract.View view) {
        mView = view;
        mService = new RobotServiceImpl();
        mDeviceId = (String) SPUtils.get("robot_device_id", "");
        // When no type was saved, 2 is used; the product id for the control comes from that type.
        int type = (int) SPUtils.get("robot_device_type", 2);
        mProductId = RobotConstant.getInstance().getProductId(type);
        // Without a device id the control stays null, and each device method later shows the same
        // error toast instead of sending anything.
        if (TextUtils.isEmpty(mDeviceId)) {
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
        } else {
            mTskm = new TVSDeviceControl(mProductId, mDeviceId);
        }
    }

    /**
     * 查询教机状态
     */
    @Override
    public void getSpeakerInfo(KSAbstractActivity activity, boolean auto) {
        if (mTskm == null) {
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }
        JSONObject object = new JSONObject();
        // controlDevice returns a message id right away; the device's answer arrives later in the
        // callback.
        String msgid = mTskm.controlDevice("Context", "GetContext", object.toString(), new TVSCallback1<String>() {

            @Override
            public void onSuccess(String s) {
                RobotLog.d("sleclet speaker-back:s=" + s);
                SpeakerInfoData data = SpeakerInfoData.parse(s);
                // A reply without player or play info is dropped, which leaves the cached status
                // and token unchanged.
                if (data == null || data.AudioPlayer == null || data.AudioPlayer.playInfo == null) return;
                mPlayStatu = data.AudioPlayer.playerActivity;
                mView.setPlayStatu(mPlayStatu);
                SpeakerInfoData.AudioPlayer.PlayInfo curInfo = data.AudioPlayer.playInfo;
                RobotLog.d("curInfo.playMode=" + curInfo.playMode);
                mToken = curInfo.token;
                // With auto set, the server's story info is fetched straight after the token is
                // known, so the top of the player matches the device.
                if (auto) {
                    getPlayInfo(activity, mToken);
                }
            }

            @Override
            public void onError(int i) {
                RobotLog.d("sleclet speake-back:i=" + i);
            }
        });
        Log.i("lzm", "查听教机状态-msgid=" + msgid);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getPlayInfo(KSAbstractActivity activity, String token) {
        RobotLog.d("getplay:token=" + token);
        // An empty token keeps the one already cached rather than clearing it.
        if (!TextUtils.isEmpty(token)) {
            mToken = token;
        }
        mService.getPlayInfo()
                .compose(activity.bindToLifecycle())
                .filter(data -> data != null && data.result != null && data.isOK())
                .subscribe(data -> {
                    // Only a favorite value of 1 counts as collected; any other value is treated
                    // as not collected.
                    isCollected = data.result.favorite == 1;
                    mStoryId = data.result.storyId;
                    mView.updatePlayerTop(data.result);
                }, e -> e.printStackTrace());

    }

    /**
     * 添加或取消我喜欢
     */
    @SuppressLint("CheckResult")
    private void addToMyLove(KSAbstractActivity activity) {
        if (mStoryId < 1) return;
        // Example: with isCollected true and storyId 42, the cancel request runs, and only an OK
        // reply sets the flag false, updates the view and removes 42 from the local favorite
        // cache.
        if (isCollected) {
            mService.favoriteStoryCancel(mStoryId)
                    .compose(activity.bindToLifecycle())
                    .subscribe(data -> {
                        if (data != null && data.isOK()) {
                            isCollected = false;
                            String forvorTip = RobotCommonUtil.getString(R.string.robot_collecte_canceled_tip);
                            ToastUtil.showMessage(forvorTip);
                            mView.setFavoritView(isCollected);
                            //从缓存移除
                            FavorStoryCacheUtil.removeFovorStoryId(mStoryId);
                        }
                    }, e -> ToastUtil.tipCancelFail());
        } else {
            mService.favoriteStory(mStoryId)
                    .compose(activity.bindToLifecycle())
                    .subscribe(data -> {
                        if (data != null && data.isOK()) {
                            isCollected = true;
                            String forvorTip = RobotCommonUtil.getString(R.string.robot_collected_tip);
                            ToastUtil.showMessage(forvorTip);
                            mView.setFavoritView(isCollected);
                            FavorStoryCacheUtil.addFovorStoryId(mStoryId);
                        } else {
                            ToastUtil.tipAddFail();
                        }
                    }, e -> {
                        ToastUtil.tipAddFail();
                        e.printStackTrace();
                    });
        }

    }

    @Override
    public void playOrPause() {
        if (mToken == null) return;
        // "NONE" means nothing is loaded, so no command is sent; any state other than "PLAYING",
        // such as paused, sends a play command.
        if ("NONE".equals(mPlayStatu)) return;
        if ("PLAYING".equals(mPlayStatu)) {
            playBtnControl("StopCommandIssued");
        } else {
            playBtnControl("PlayCommandIssued");
        }
    }

    @Override
    public void playNext() {
        if (mToken == null) return;
        playBtnControl("NextCommandIssued");
    }

    @Override
    public void playPrevious() {
        if (mToken == null) return;
        playBtnControl("PreviousCommandIssued");
    }

    private void playBtnControl(String command) {
        // The empty-token check is needed here because the public callers only test for null.
        if (mTskm == null || TextUtils.isEmpty(mToken)) {
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }
        JSONObject object = new JSONObject();
        object.put("token", mToken);
        String msgid = mTskm.controlDevice("PlaybackController", command, object.toString(), new TVSCallback1<String>() {


            @Override
            public void onSuccess(String s) {
                RobotLog.e("playBtnControl speaker-back:s=" + s);

            }

            @Override
            public void onError(int i) {
                RobotLog.e("playBtnControl-back:i=" + i);
            }
        });
        Log.i("lzm", "msgid=" + msgid);
    }

    @Override
    public void getPlayerList(KSAbstractActivity activity, boolean item) {
        if (mToken == null) {
            RobotLog.e("current player is empty");
            return;
        }
        // True loads the server's channel list; false asks the device for its own play list.
        if (item) {
            getPlayerListFromApi(activity);
        } else {
            selectPlayList();
        }
    }

    /**
     * 向设备发指令获取item列表
     */
    private void selectPlayList() {
        if (mTskm == null) {
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }
        JSONObject object = new JSONObject();
        object.put("start", -1);
        object.put("length", 20);
        mTskm.controlDevice("Context", "GetPlayList", object.toString(), new TVSCallback1<String>() {
            @Override
            public void onSuccess(String s) {
                RobotLog.e("sleclet speaker-item-back:s=" + s);
                PlayListTecentData data = PlayListTecentData.parse(s);
                // Only a parse failure stops the update; the parsed list is passed to the view as
                // it is.
                if (data == null) return;
                mView.showTecentPlayerList(data.list);
            }

            @Override
            public void onError(int i) {
                RobotLog.e("sleclet speaker-item-back:i=" + i);
            }
        });
    }

    /**
     * 从接口获取频道item列表
     */
    @SuppressLint("CheckResult")
    private void getPlayerListFromApi(KSAbstractActivity activity) {
        mService.getChannelPlayList()
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    if (data != null && data.result != null && data.isOK()) {
                        mView.showKsPlayerList(data.result.getList());
                    }
                }, e -> e.printStackTrace());

    }

    /**
     * 播放模式
     */
    private void setPlayMode(RobotPlayMode mode) {
        if (TextUtils.isEmpty(mToken) || mTskm == null) {
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }
        JSONObject object = new JSONObject();
        // The mode's value() is what the device receives as its play mode.
        object.put("playMode", mode.value());
        object.put("token", mToken);
        String s = mTskm.controlDevice("PlaybackController", "SetPlayMode", object.toString(), new TVSCallback1<String>() {
            @Override
            public void onSuccess(String s) {
                RobotLog.e("setmode speaker-back:s=" + s);
            }

            @Override
            public void onError(int i) {
                RobotLog.e("setmode-back:i=" + i);
            }
        });
        RobotLog.d("mode设置 msgid=" + s);
    }

    @Override
    public void changePlayMode(RobotPlayMode mode) {
        if (mToken == null) return;
        setPlayMode(mode);

    }

    /**
     * 播放设备播放列表中的item
     */
    private void playItem(PlayListTecentData.PlayItem item) {
        if (TextUtils.isEmpty(mToken) || mTskm == null) {
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }
        JSONObject object = new JSONObject();
        // The selected media id is sent together with the current token, which names the play list
        // it belongs to.
        object.put("mediaId", item.mediaId);
        object.put("token", mToken);
        String textString = object.toString();
        Log.e("lzm", "playtext=" + textString);
        mTskm.controlDevice("PlaybackController", "SelectCommandIssued", textString, new TVSCallback1<String>() {
            @Override
            public void onSuccess(String s) {
                RobotLog.d("playitem speaker-back:s=" + s);
            }

            @Override
            public void onError(int i) {
                RobotLog.d("playitem-back:i=" + i);
            }
        });
    }

    @Override
    public void operateFavorite(KSAbstractActivity activity) {
        addToMyLove(activity);
    }

    @Override
    public void playKsItem(KSAbstractActivity activity, RobotPlayerChannelListData.PlayerStoryData data, String token, int index) {
        if (data == null) {
            return;
        }
        // Channel id and channel index come from the story data; the token and sub-index come from
        // the caller.
        channelDibbling(activity, data.getChannelId(), data.getIndex(), token, index);
    }

    @SuppressLint("CheckResult")
    private void channelDibbling(KSAbstractActivity activity, int channelId, int index, String token, int subindex) {
        // The sub-index is sent only for channel id 5; for example channel 5 with sub-index 3
        // sends "3", while channel 2 sends "-1".
        mService.getChannelDibblingData(String.valueOf(channelId), String.valueOf(index),
                channelId == 5 ? String.valueOf(subindex) : "-1", token)
                .compose(activity.bindToLifecycle())
                .filter(data -> data != null && data.result != null && data.isOK())
                .subscribe(data -> {
                    dianBo(data);
                }, e -> e.printStackTrace());
    }

    private void dianBo(RobotPlayData data) {
        // The extra value is logged before the device check, so it appears even when no command is
        // sent.
        RobotLog.e("extra=" + data.result.extra);
        if (mTskm == null) {
            mView.showCusToast(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }

        JSONObject object = new JSONObject();
        object.put("domain", data.result.domain);
        object.put("albumId", data.result.albumId);
        object.put("mediaId", data.result.mediaId);
        object.put("extra", data.result.extra);
        RobotLog.e("播放器item 点播 msg=" + object.toString());
        String msgid = mTskm.controlDevice("AudioPlayer", "PlayAlbum", object.toString(), new TVSCallback1<String>() {
            @Override
            public void onSuccess(String s) {
                RobotLog.e("PALYer-back:s=" + s);
                // The reply's token replaces the cached one, so later commands target the album
                // just started; a reply without a token leaves mToken null and the public commands
                // then do nothing.
                JSONObject object1 = JSONObject.parseObject(s);
                mToken = object1.getString("token");
            }

            @Override
            public void onError(int i) {
                RobotLog.e("PALYer-back:i=" + i);
                // The raw error code is shown to the user in a toast.
                ToastUtil.showCustom("腾讯点播错误：" + i);
            }
        });
        RobotLog.d("item-dianbo-msgid:" + msgid);

    }

    @Override
    public void playTecentItem(PlayListTecentData.PlayItem item) {
        playItem(item);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getAudioDocument(KSAbstractActivity activity, int storyId) {
        mService.getAudioDocument(storyId)
                .compose(activity.bindToLifecycle())
                .filter(data -> {
                    // Unlike the other server calls, a bad response shows a toast here and returns
                    // false, so the subscriber never sees it.
                    if (data == null || data.result == null || !data.isOK()) {
                        mView.showCusToast("获取文稿信息失败");
                        return false;
                    }
                    return true;
                })
                .subscribe(data -> {
                    mView.onDocBack(data.result);
                }, e -> {
                    // A network error shows the same message as a bad response.
                    mView.showCusToast("获取文稿信息失败");
                    e.printStackTrace();
                });
    }
}
