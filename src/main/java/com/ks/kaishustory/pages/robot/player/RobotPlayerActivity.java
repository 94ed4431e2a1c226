/*
 * Shows and controls what a remote story machine is playing, using a presenter for all network and
 * device commands. setContentViewBefore reads the launch flag and creates the presenter. initView
 * then registers with the event bus, wires the buttons, and either fetches speaker info at once or
 * just shows a timed loading dialog. Button taps are sent as presenter commands only after an
 * online check passes. Results return two ways: through the PlayerContract.View callbacks, and
 * through pushed bus events that update the play state and ask for fresh info. The current story,
 * article and album ids and the channel/album mode flag are shared by the analytics call, the list
 * dialog and the document and favourite actions.
 */
package com.ks.kaishustory.pages.robot.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.robot.RobotPlayerChannelListRecyclerAdapter;
import com.ks.kaishustory.adapter.robot.RobotPlayerListRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.bean.robot.PlayListTecentData;
import com.ks.kaishustory.bean.robot.RobotDeviceUtil;
import com.ks.kaishustory.bean.robot.RobotPlayerChannelListData;
import com.ks.kaishustory.bean.robot.RobotPlayerInfoData;
import com.ks.kaishustory.event.RobotPushNotifyMsgEvent;
import com.ks.kaishustory.event.robot.PlayListClickEvent;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CMDCheckManager;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class RobotPlayerActivity extends KSAbstractActivity implements PlayerContract.View {
    private RobotPlayerPresenter mPresenter;
    private SimpleDraweeView mIconIv;
    private TextView mNameTv;
    private TextView mSubtV;
    private ImageView mPlayCtrlBtn;
    private ImageView mCollectIv;
    private ImageView mDocumentIv;
    /**
     * Set only in album mode, to the story id as a string; getRobotPlayIndex matches it against
     * each PlayItem's mediaId. In channel mode it keeps whatever value it had before.
     */
    private String mAudiotItemId;

    /**
     * Recomputed each time the list dialog opens, and used as the position the list scrolls to.
     */
    private int mPlayIndex;
    /**
     * Holds one of the STATE_ strings once the presenter or a push sets it, and is null before
     * that. STATE_NONE disables the play button, and every value except PLAYING shows the
     * non-playing icon.
     */
    private String mPlayStatu;
    private RobotPlayerListRecyclerAdapter mListRecyclerAdapter;
    private List<PlayListTecentData.PlayItem> mRobotPlayList;
    /**
     * Holds the playMode string from the latest PlaybackStarted push.
     */
    private String mRepeatName;
    /**
     * A value below 1 means there is no document. It chooses the document icon and blocks the
     * document request.
     */
    private int mArticleId;
    private int mStoryId;
    private int mAlbumnId;
    /**
     * The positive tab from the info as a string, otherwise empty; it is passed along when a
     * channel item is played from the list.
     */
    private String mDBTab;
    private RobotPlayerChannelListRecyclerAdapter mChannelListRecyclerAdapter;
    /**
     * Channel playlist. The first list received is stored by reference; later lists are copied
     * into that same instance.
     */
    private List<RobotPlayerChannelListData.PlayerStoryData> mStoryDataList;
    /**
     * Set by updatePlayerTop from channelId. It decides which list is requested, which adapter the
     * dialog uses and how the play index is found.
     */
    private boolean isChannelType;

    /**
     * Intent extra key; when true, the screen fetches speaker info as soon as its views are set
     * up.
     */
    private static final String KEY_START_GET = "key_start_get";
    private boolean isStartGet;

    /**
     * These strings are compared with equals against states coming from the presenter and from
     * push handling.
     */
    public static final String STATE_NONE = "NONE";
    public static final String STATE_PLAYING = "PLAYING";
    public static final String STATE_FINISHED = "FINISHED";
    public static final String STATE_STOPPED = "STOPPED";
    /**
     * Built lazily. dismissListDialog nulls it so the next open builds a fresh dialog. If the user
     * cancels it instead, the same instance is kept and reused.
     */
    private DialogPlus mPlayerListDialog;


    @Override
    protected void setContentViewBefore() {
        // Read here, with false as the default, so that initView can choose between fetching now
        // and waiting for pushes.
        isStartGet = getIntent().getBooleanExtra(KEY_START_GET, false);
        mPresenter = new RobotPlayerPresenter(this);
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Lets the @Subscribe methods receive list-click and push events; onDestroy undoes this.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.machine_player_show();

        mIconIv = findViewById(R.id.robot_player_story_icon);
        mNameTv = findViewById(R.id.robot_player_story_nametv);
        mSubtV = findViewById(R.id.robot_player_story_subtv);
        mPlayCtrlBtn = findViewById(R.id.robot_player_play_ctrlbtn);
        ImageView preBtn = findViewById(R.id.robot_player_pre_btn);
        ImageView nextBtn = findViewById(R.id.robot_player_next_btn);

        mPlayCtrlBtn.setOnClickListener(this);
        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        mCollectIv = findViewById(R.id.robot_player_collect_iv);
        mCollectIv.setOnClickListener(this);
        mDocumentIv = findViewById(R.id.robot_player_document_iv);
        mDocumentIv.setOnClickListener(this);
        ImageView playListIv = findViewById(R.id.robot_player_list_iv);
        playListIv.setOnClickListener(this);

        // Without the flag, only a timed loading dialog is shown, and data arrives later through
        // push events, each of which calls getSpeakerInfo.
        if (isStartGet) {
            //其他页面点击事件进入播放器页面，进入页面就进行获取数据--开始
            mPresenter.getSpeakerInfo(this, true);
        } else {
            showDelimitTimeLoadingDialog();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Enter and exit calls must stay paired, so each early return below calls onClickEventExit
        // before leaving.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.robot_player_list_iv) {
            //列表
            mPresenter.getPlayerList(this, isChannelType);
        } else if (id == R.id.robot_player_collect_iv) {
            //收藏
            mPresenter.operateFavorite(this);
        } else if (id == R.id.robot_player_document_iv) {
            //文稿
            if (mArticleId < 1) {
                ToastUtil.showMessage("文稿被妖怪抓走啦，先听故事吧~");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            mPresenter.getAudioDocument(this, mArticleId);
        } else if (id == R.id.robot_player_play_ctrlbtn) {
            // Only an explicit NONE state blocks the tap; a null state still lets the command
            // through.
            if (STATE_NONE.equals(mPlayStatu)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The command runs only inside the callback, after the online check succeeds. The
            // loading dialog shown there is cleared when a Playback push arrives.
            CMDCheckManager.getInstance().checkOnline(new CMDCheckManager.OnlineCallback() {
                @Override
                public void onlineCallback() {
                    showDelimitTimeLoadingDialog();
                    // Sends the analytics event on every play/pause tap, using the ids and name
                    // from the most recent updatePlayerTop.
                    pointPlay();
                    mPresenter.playOrPause();
                }
            });
        } else if (id == R.id.robot_player_pre_btn) {
            CMDCheckManager.getInstance().checkOnline(new CMDCheckManager.OnlineCallback() {
                @Override
                public void onlineCallback() {
                    showDelimitTimeLoadingDialog();
                    mPresenter.playPrevious();
                }
            });
        } else if (id == R.id.robot_player_next_btn) {
            CMDCheckManager.getInstance().checkOnline(new CMDCheckManager.OnlineCallback() {
                @Override
                public void onlineCallback() {
                    showDelimitTimeLoadingDialog();
                    mPresenter.playNext();
                }
            });
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void pointPlay() {
        // Builds a JSON payload with the ids written as strings and product_id and source left
        // empty.
        JSONObject obj = new JSONObject();
        obj.put("userid", TokenUtil.getDeviceid());
        obj.put("uid", LoginController.getMasterUserId());
        obj.put("project", "machine-story");
        obj.put("story-id", String.valueOf(mStoryId));
        obj.put("story-name", mNameTv.getText().toString());
        obj.put("album_id", String.valueOf(mAlbumnId));
        obj.put("product_id", "");
        obj.put("source", "");
        AnalysisBehaviorPointRecoder.machine_player_play(obj.toString());
    }

    /**
     * Called only after a non-empty list has been stored by showKsPlayerList or
     * showTecentPlayerList.
     */
    private void showPlayerListDialog() {
        // The index is worked out from the current story before the dialog is shown, so the list
        // can scroll to the playing item.
        if (isChannelType) {
            mPlayIndex = getChanelPlayIndex();
        } else {
            mPlayIndex = getRobotPlayIndex();
        }
        RobotLog.e("playIndex=" + mPlayIndex);

        // A new holder is made on every call, but it is used only when the dialog has to be
        // created.
        ViewHolder holder = new ViewHolder(R.layout.robot_dialog_player_storylist);
        if (mPlayerListDialog == null) {
            mPlayerListDialog = DialogPlus.newDialog(context)
                    .setContentHolder(holder)
                    .setCancelable(true)
                    .setGravity(Gravity.BOTTOM)
                    .setContentHeight(ScreenUtil.dp2px(450.0F))
                    .setContentBackgroundResource(R.drawable.robot_rectangle_white_top_corner_bg)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {

                        }
                    })
                    .create();
        }
        // If the dialog is already open, the method returns and the visible list is left as it
        // was.
        if (mPlayerListDialog != null && mPlayerListDialog.isShowing()) {
            return;
        }
        // Each adapter is created once for the activity's lifetime and refilled on every open.
        if (isChannelType) {
            if (mChannelListRecyclerAdapter == null) {
                mChannelListRecyclerAdapter = new RobotPlayerChannelListRecyclerAdapter(getContext());
            }
        } else if (mListRecyclerAdapter == null) {
            mListRecyclerAdapter = new RobotPlayerListRecyclerAdapter(getContext());
        }
        // The close button and the list are looked up and wired on every open, because a kept
        // dialog instance may be reused.
        TextView closeIv = (TextView) mPlayerListDialog.findViewById(R.id.robot_playerdialog_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                dismissListDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        RecyclerView rvData = (RecyclerView) mPlayerListDialog.findViewById(R.id.robot_playerdialog_list_recycler_view);
        rvData.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        rvData.setHasFixedSize(true);
        if (isChannelType) {
            rvData.setAdapter(mChannelListRecyclerAdapter);
            // Clear-then-add swaps the adapter's contents for the latest list.
            mChannelListRecyclerAdapter.clear();
            mChannelListRecyclerAdapter.addAll(mStoryDataList);
        } else {
            rvData.setAdapter(mListRecyclerAdapter);
            mListRecyclerAdapter.clear();
            mListRecyclerAdapter.addAll(mRobotPlayList);
        }

        // When the playing item is not found, the index is 0, so the list stays at the top.
        RecyclerView.LayoutManager layoutManager = rvData.getLayoutManager();
        layoutManager.scrollToPosition(mPlayIndex);

        mPlayerListDialog.show();
    }

    private void dismissListDialog() {
        // Nulling after dismiss makes the next showPlayerListDialog build a new dialog.
        if (mPlayerListDialog != null && mPlayerListDialog.isShowing()) {
            mPlayerListDialog.dismiss();
            mPlayerListDialog = null;
        }
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_player_activity;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Linear scan by story id. For example, with ids [5, 9, 12] and mStoryId 9 it returns 1. An
     * empty list or no match returns 0, the same as the first row.
     */
    private int getChanelPlayIndex() {
        if (mStoryDataList == null || mStoryDataList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < mStoryDataList.size(); i++) {
            RobotPlayerChannelListData.PlayerStoryData item = mStoryDataList.get(i);
            if (mStoryId == item.getStoryId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Matches by mediaId string. For example, with mAudiotItemId "42" and mediaIds ["7", "42"] it
     * returns 1. No match, or an empty or null list, returns 0.
     */
    private int getRobotPlayIndex() {
        if (mRobotPlayList == null || mRobotPlayList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < mRobotPlayList.size(); i++) {
            PlayListTecentData.PlayItem item = mRobotPlayList.get(i);
            if (item.mediaId.equals(mAudiotItemId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 列表item点击事件---开始播放该列表
     */
    @Subscribe
    public void onEventListClick(PlayListClickEvent event) {
        // The dialog is closed first, whatever the event carries.
        dismissListDialog();
        if (event.obj == null) {
            return;
        }
        // Dispatches on the payload type. Album items go to playTecentItem; channel items go to
        // playKsItem with the current tab and album id. Any other type is ignored.
        if (event.obj instanceof PlayListTecentData.PlayItem) {
            PlayListTecentData.PlayItem playItem = (PlayListTecentData.PlayItem) event.obj;
            mPresenter.playTecentItem(playItem);
        } else if (event.obj instanceof RobotPlayerChannelListData.PlayerStoryData) {
            //电台内容
            RobotPlayerChannelListData.PlayerStoryData playerStoryData = (RobotPlayerChannelListData.PlayerStoryData) event.obj;
            mPresenter.playKsItem(this, playerStoryData, mDBTab, mAlbumnId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsgNotify(RobotPushNotifyMsgEvent event) {
        // A push is dropped if its text is empty, fails to parse, or has no header or payload.
        if (TextUtils.isEmpty(event.extraResponse)) {
            return;
        }
        JSONObject pushJson = RobotCommonUtil.parseRealUserJson(event.extraResponse);
        if (pushJson == null) {
            return;
        }
        JSONObject headerObj = pushJson.getJSONObject("header");
        JSONObject payloadObj = pushJson.getJSONObject("payload");
        if (headerObj == null || payloadObj == null) {
            return;
        }
        String spaceName = headerObj.getString("namespace");
        // Outside the AudioPlayer namespace, only a likeStory command with a storyId of at least 1
        // has any effect; everything else returns here.
        if (!"AudioPlayer".equals(spaceName)) {
            //其他类
            JSONObject msgObj = payloadObj.getJSONObject("msg");
            if (msgObj == null) {
                return;
            }
            String cmdName = msgObj.getString("cmdName");
            if ("likeStory".equals(cmdName)) {
                int storyId = msgObj.getIntValue("storyId");
                if (storyId < 1) {
                    return;
                }
                boolean isContainList = FavorStoryCacheUtil.containInFavorStoryList(storyId);
                // The toast, cache add and pressed icon happen only when the story is not cached
                // yet, so a repeated like push does nothing.
                if (!isContainList) {
                    ToastUtil.showMessage(RobotCommonUtil.getString(R.string.robot_collected_tip));
                    FavorStoryCacheUtil.addFovorStoryId(storyId);
                    //收藏当前故事
                    mCollectIv.setImageResource(R.drawable.robot_icon_palyer_collection_pressed);
                }
            }
            return;
        }
        //播放相关的事件
        mPresenter.getSpeakerInfo(this, false);//获取播放器信息

        // By this point, every AudioPlayer push has already asked for fresh speaker info, whatever
        // its name.
        String name = headerObj.getString("name");
        RobotLog.d("player-push-name=" + name + "--payloadJson=" + payloadObj.toString());
        // Only these three names change the play state and clear the loading dialog. Stopped and
        // Finished both show the non-playing icon.
        if ("PlaybackStopped".equals(name)) {
            //暂停
            dismissLoadingDialog();
            mPlayStatu = STATE_STOPPED;
            refreshPlaySate();
        } else if ("PlaybackFinished".equals(name)) {
            //完成
            dismissLoadingDialog();
            mPlayStatu = STATE_FINISHED;
            refreshPlaySate();
        } else if ("PlaybackStarted".equals(name)) {
            dismissLoadingDialog();
            //开始播放
            mPlayStatu = STATE_PLAYING;
            refreshPlaySate();
            // Only PlaybackStarted carries playInfo, which is passed on to fetch details for the
            // new item.
            JSONObject playInfo = payloadObj.getJSONObject("playInfo");
            operatePlayLogic(playInfo);
        }
    }

    private void operatePlayLogic(JSONObject playInfo) {
        if (playInfo == null) {
            return;
        }
        // The token from the push is handed to the presenter; a missing playInfo does nothing.
        mRepeatName = playInfo.getString("playMode");
        String token = playInfo.getString("token");
        mPresenter.getPlayInfo(this, token);
    }

    /**
     * Launches with the flag set, so the screen fetches data at once. NEW_TASK is added for
     * non-Activity contexts, because Android requires it when starting an activity from them.
     */
    public static void startActivityWhenStartGetNet(Context context) {
        Intent i = new Intent(context, RobotPlayerActivity.class);
        i.putExtra(KEY_START_GET, true);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * No extra is set, so the flag reads false and the screen waits for pushes.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, RobotPlayerActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView, so a destroyed screen no longer receives
        // events.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    //view start
    @Override
    public void updatePlayerTop(RobotPlayerInfoData infoData) {
        // infoData is dereferenced at once, so the presenter must not pass null.
        RobotLog.d("infodata=" + infoData.coverUrl + "--name=" + infoData.storyName);
        // An empty cover URL leaves the previous image in place.
        if (!TextUtils.isEmpty(infoData.coverUrl)) {
            ImagesUtils.bindFresco(mIconIv, infoData.coverUrl);
        }
        mArticleId = infoData.articleId;
        mStoryId = infoData.storyId;
        mAlbumnId = infoData.albumId;
        // For example, tab 3 becomes "3", while 0 or a negative value becomes "".
        if (infoData.tab > 0) {
            mDBTab = String.valueOf(infoData.tab);
        } else {
            mDBTab = "";
        }
        mNameTv.setText(infoData.storyName);
        if (mArticleId > 0) {
            mDocumentIv.setImageResource(R.drawable.robot_icon_palyer_text);
        } else {
            mDocumentIv.setImageResource(R.drawable.robot_icon_palyer_text_disable);
        }
        // A channelId above 0 switches the list to channel mode; either way the story id, which is
        // the machine's media id of the item, is recorded as playing.
        if (infoData.channelId > 0) {
            RobotLog.e("playing channel itemid=" + mStoryId);
            RobotDeviceUtil.setPlayingId(String.valueOf(mStoryId));

            // Setting the mode here makes the next list tap ask for the channel list.
            isChannelType = true;
            mSubtV.setText(String.format("频道：%s", infoData.channelName));
        } else {
            mAudiotItemId = String.valueOf(mStoryId);
            RobotLog.e("playing 专辑 itemid=" + mAudiotItemId);
            RobotDeviceUtil.setPlayingId(mAudiotItemId);

            isChannelType = false;
            if (TextUtils.isEmpty(infoData.albumName)) {
                mSubtV.setText("");
            } else {
                mSubtV.setText(String.format("专辑：%s", infoData.albumName));
            }
        }
        // Zero shows the normal icon and leaves the cache alone. Any other value marks the story
        // as favourite and adds its id to the cache if it is missing.
        if (infoData.favorite == 0) {
            mCollectIv.setImageResource(R.drawable.robot_icon_palyer_collection_normal);
        } else {
            boolean isContainList = FavorStoryCacheUtil.containInFavorStoryList(mStoryId);
            if (!isContainList) {
                FavorStoryCacheUtil.addFovorStoryId(mStoryId);
            }
            mCollectIv.setImageResource(R.drawable.robot_icon_palyer_collection_pressed);
        }
    }

    @Override
    public void setFavoritView(boolean isFavor) {
        // Updates only the icon; the favourite cache is not touched here.
        if (isFavor) {
            mCollectIv.setImageResource(R.drawable.robot_icon_palyer_collection_pressed);
        } else {
            mCollectIv.setImageResource(R.drawable.robot_icon_palyer_collection_normal);
        }
    }

    @Override
    public void setPlayStatu(String state) {
        // Stores the presenter's state and repaints the button to match it.
        mPlayStatu = state;
        refreshPlaySate();
    }

    private void refreshPlaySate() {
        // Only PLAYING selects the play drawable; null, NONE, STOPPED and FINISHED all select the
        // pause drawable.
        if (STATE_PLAYING.equals(mPlayStatu)) {
            mPlayCtrlBtn.setImageResource(R.drawable.robot_icon_palyer_play);
        } else {
            mPlayCtrlBtn.setImageResource(R.drawable.robot_icon_player_pause);
        }
    }

    @Override
    public void showKsPlayerList(List<RobotPlayerChannelListData.PlayerStoryData> playList) {
        // When a list already exists, its contents are replaced so the stored reference stays the
        // same.
        if (mStoryDataList != null) {
            mStoryDataList.clear();
            mStoryDataList.addAll(playList);
        } else {
            mStoryDataList = playList;
        }
        // A null or empty list shows nothing and gives no message.
        if (mStoryDataList != null && !mStoryDataList.isEmpty()) {
            showPlayerListDialog();
        }
    }

    @Override
    public void showTecentPlayerList(List<PlayListTecentData.PlayItem> playList) {
        // Replaced by reference on each call, unlike the channel list.
        this.mRobotPlayList = playList;
        if (mRobotPlayList != null && !mRobotPlayList.isEmpty()) {
            showPlayerListDialog();
        }
    }

    @Override
    public void onDocBack(AudioArticledBean articledBean) {
        // articledBean itself must be non-null; a missing article shows a failure toast.
        PlayingArticle article = articledBean.article;
        if (article == null) {
            ToastUtil.showMessage("获取文稿信息失败");
            return;
        }
        String fileName = article.articlename;
        String content = article.content;

        // The document name and body are opened through the router's simple web view.
        KsRouterHelper.simpleWebView(fileName, content);
    }

    @Override
    public void showCusToast(String msg) {
        // Uses the custom toast style rather than showMessage.
        ToastUtil.showCustom(msg);
    }
    //view end
    //-----------------------------------自动埋点---------------------------------

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the measured span covers the
        // base class's creation work.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded, and the base class still handles it.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {

        // Begin and end calls bracket the base restart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {

        // Begin and end calls bracket the base resume.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Marks the activity as started before the base onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Marks the activity as stopped before the base onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
