/*
 * Shows the current playing list from PlayingControlHelper in a bottom DialogPlus sheet. The sheet
 * has a close button, a switch-album button, two recent-play entries that need login, and a
 * play-mode toggle. The dialog, adapter, RecyclerView and play-mode views live in static fields,
 * and an instance of this class is registered on BusProvider so that a RefreshPlayListEvent
 * re-renders the list. close() reverses showPlayListDialog: it dismisses the dialog, removes the
 * adapter's download listener from DownloaderManager, unregisters the bus instance and nulls the
 * fields. Play mode cycles MODE_LIST_ONE → MODE_REPEAT_LIST → MODE_REPEAT_ONE → MODE_LIST_ONE, and
 * each step is stored in PlayingControlHelper.playMode and in SPUtils under "PLAY_MODE".
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.PlayingActivityStoryListRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.RefreshPlayListEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class StoryPlayerListDialogUtil {

    /**
     * All set by showPlayListDialog and nulled by close(). The refresh methods check them before
     * use.
     */
    private static DialogPlus mPlayerListDialog;
    private static PlayingActivityStoryListRecyclerAdapter mPlayListAdapter;
    private static RecyclerView mRecyclerView;
    private static SimpleDraweeView mSdvPlayMode;
    private static TextView mTvPlayMode;
    private static StoryPlayerListDialogUtil mEventBusInstance;

    //刷新播放列表事件
    @Subscribe
    public void OnRefreshPlayListEvent(RefreshPlayListEvent event) {
        // Does nothing unless the dialog is showing.
        refreshPlayList();
    }

    //关闭播放列表弹窗
    public static void close() {
        if (mPlayerListDialog != null) {
            mPlayerListDialog.dismiss();
            // Nulling the play-mode views makes refreshPlayListPlayModeState a no-op once the
            // sheet is gone.
            mSdvPlayMode = null;
            mTvPlayMode = null;
            mPlayerListDialog = null;
        }

        if (mPlayListAdapter != null) {
            // Detaches the adapter's download listener so DownloaderManager stops calling into the
            // adapter after the sheet closes.
            DownloaderManager.getInstance().removeFileDownloadListener(mPlayListAdapter != null ? mPlayListAdapter.getFileDownloadListener() : null);
            mPlayListAdapter = null;
        }

        if (mEventBusInstance != null) {
            BusProvider.getInstance().unregister(mEventBusInstance);
            mEventBusInstance = null;
        }
        mRecyclerView = null;

    }

    /**
     * False when the dialog was never created or close() has already run.
     */
    public static boolean isShowing() {
        if (mPlayerListDialog != null && mPlayerListDialog.isShowing()) {
            return true;
        }
        return false;
    }

    //弹窗
    public static void showPlayListDialog(final Context context, int eventPosition, StoryPlayerListListener storyPlayerListListener) {
        // Logged before the empty check, so an empty list still counts as a show.
        AnalysisBehaviorPointRecoder.player_listShow();
        List<StoryBean> storyBeanList = PlayingControlHelper.getPlayingList();
        // Returns before any dialog is built or bus registration happens.
        if (storyBeanList == null || storyBeanList.isEmpty()) {
            ToastUtil.showMessage("播放列表为空");
            return;
        }
        // Reused while non-null. The click callback keeps the listener from the call that created
        // it, until close() drops the adapter.
        if (mPlayListAdapter == null) {
            mPlayListAdapter = new PlayingActivityStoryListRecyclerAdapter(context, new UpdateNotify() {
                @Override
                public void onItemClick(Object object) {
                    if (storyPlayerListListener != null) {
                        storyPlayerListListener.onSwitchPlayStoryListener();
                    }
                }
            });
        }
        ViewHolder holder = new ViewHolder(R.layout.playing_storylist_face_forplaybar);
        mPlayerListDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder).setContentBackgroundResource(R.color.sobot_transparent)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHeight(ScreenUtil.dp2px(450))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialogPlus) {
                        // Back presses and outside taps also log the close and tear down the
                        // static state.
                        AnalysisBehaviorPointRecoder.player_listColse();
                        close();
                    }
                }).create();


        TextView tvClose = (TextView) mPlayerListDialog.findViewById(R.id.playlist_close_iv);
        tvClose.setTypeface(IconFontUtil.getIconTypeface());
        tvClose.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            close();
        });
        // Casts the context to Activity. The switch-album button is offered only when the host is
        // StoryPlayerActivity; otherwise it is hidden.
        if (context != null && "StoryPlayerActivity".equals(((Activity) context).getClass().getSimpleName())) {
            AnalysisBehaviorPointRecoder.player_model_loop_play_list(eventPosition, "", PlayingControlHelper.getPlayingStory());
            View tvSwitchAlbum = mPlayerListDialog.findViewById(R.id.tv_switch_album);
            // Visible only when StoryPlayerInnerAlbumListDialogUtil.isHasInnerAlbum() is true,
            // meaning its list is loaded, non-empty and has no item that needs buying.
            int visibility = StoryPlayerInnerAlbumListDialogUtil.isHasInnerAlbum() ? View.VISIBLE : View.GONE;
            tvSwitchAlbum.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(tvSwitchAlbum, visibility);
            mPlayerListDialog.findViewById(R.id.tv_switch_album).setOnClickListener(v->{
                VdsAgent.lambdaOnClick(v);
                // The play list is torn down before the listener runs, so the listener can open
                // the album sheet on a cleared state.
                close();
                AnalysisBehaviorPointRecoder.player_listChange();
                if (storyPlayerListListener != null) {
                    storyPlayerListListener.onSwitchInnerAlbumListener();
                }
            });
        }else {
            View tvSwitchAlbum = mPlayerListDialog.findViewById(R.id.tv_switch_album);
            tvSwitchAlbum.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvSwitchAlbum, View.GONE);
        }
        
        mPlayerListDialog.findViewById(R.id.view_latest_play_rl).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.player_list_play_all();
            // When not logged in, this opens phone login and leaves the sheet open.
            if (LoginController.isLogined()) {
                KsRouterHelper.myLastPlay();
                close();
            } else {
                KsRouterHelper.loginByPhone(0);
            }
        });
        mPlayerListDialog.findViewById(R.id.view_latest_play_begin).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (LoginController.isLogined()) {
                // Loads the stored recent plays and keeps only the entries
                // OuterMemberStoryPlayUtils lets through. If none remain, it returns early and the
                // sheet stays open.
                List<LatestPlayItem> latestPlayItemList = KSStoryDatabaseHelper.getInstance().getAllListnedStorys(false);
                if(latestPlayItemList != null && latestPlayItemList.size() > 0) {
                    ArrayList<StoryBean> wrapList = OuterMemberStoryPlayUtils.getCanPlayData_Wrap(latestPlayItemList);
                    if(wrapList == null || wrapList.size() == 0) {
                        return;
                    }
                    // Replaces the playing list, starting at index 0, sets its title, starts
                    // playback, and only then notifies the listener.
                    PlayingControlHelper.setPlayingList(wrapList, 0, null, null);
                    PlayingControlHelper.setTitle("最近播放");
                    PlayingControlHelper.play(context);
                    if (storyPlayerListListener != null) {
                        storyPlayerListListener.onSwitchRecentlyPlayListListener();
                    }
                } else {
                    ToastUtil.showMessage("最近播放的故事为空~");
                }
                // Reached after playback starts or after the empty-history toast, but not after
                // the early return above.
                close();
            } else {
                KsRouterHelper.loginByPhone(0);
            }
        });

        // One handler serves the row, the icon and the label. It only forwards to
        // onSwitchPlayModeListener and does not change the mode itself.
        View.OnClickListener onClickListener = v -> {
            VdsAgent.lambdaOnClick(v);
            if (storyPlayerListListener != null) {
                storyPlayerListListener.onSwitchPlayModeListener();
            }
        };
        //播放模式按钮
        mPlayerListDialog.findViewById(R.id.linearLayout_play_mode).setOnClickListener(onClickListener);
        mSdvPlayMode = (SimpleDraweeView) mPlayerListDialog.findViewById(R.id.sdv_play_mode);
        mTvPlayMode = (TextView) mPlayerListDialog.findViewById(R.id.tv_play_mode);
        mSdvPlayMode.setOnClickListener(onClickListener);
        mTvPlayMode.setOnClickListener(onClickListener);
        // Must come after mSdvPlayMode and mTvPlayMode are assigned, or the null guard would skip
        // rendering.
        refreshPlayListPlayModeState();

        mRecyclerView = (RecyclerView) mPlayerListDialog.findViewById(R.id.play_list_recycler_view);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPlayListAdapter);
        // Refills the possibly reused adapter from the playing list read at the start of this
        // call.
        mPlayListAdapter.clear();
        mPlayListAdapter.addAll(storyBeanList);
        // Scrolls to the index reported by PlayingControlHelper.getPlayFromIndex() so the current
        // position is in view.
        mRecyclerView.getLayoutManager().scrollToPosition(PlayingControlHelper.getPlayFromIndex());
        mPlayerListDialog.show();

        // Registered last, so the empty-list early return never leaves a subscriber behind.
        mEventBusInstance = new StoryPlayerListDialogUtil();
        BusProvider.getInstance().register(mEventBusInstance);

    }

    //刷新列表
    public static void refreshPlayList() {
        // The guard matters because mPlayListAdapter and mRecyclerView are null after close().
        if (isShowing()) {
            mPlayListAdapter.notifyDataSetChanged();
            mRecyclerView.getLayoutManager().scrollToPosition(PlayingControlHelper.getPlayFromIndex());
        }
    }

    /**
     * Updates only an icon passed in by the caller. Unlike refreshPlayListPlayModeState, it sets
     * no text.
     */
    public static void refreshPlayModeState(SimpleDraweeView sdvPlayMode) {
        if (sdvPlayMode == null) {
            //空指针
            return;
        }
        // Lazily loads the saved mode, with MODE_REPEAT_LIST as the default when nothing is
        // stored.
        if (PlayingControlHelper.playMode == null) {
            PlayingControlHelper.playMode = (Integer) SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
        }
        // When playMode matches none of the three constants, no icon is bound.
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(sdvPlayMode, R.drawable.story_player_order);//顺序播放
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(sdvPlayMode, R.drawable.story_player_cycle);//循环播放
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(sdvPlayMode, R.drawable.story_player_single);//单曲循环
        }
    }

    //刷新播放模式
    public static void refreshPlayListPlayModeState() {
        // Does nothing once the sheet has been closed.
        if (mSdvPlayMode == null || mTvPlayMode == null) {
            return;
        }
        if (PlayingControlHelper.playMode == null) {
            PlayingControlHelper.playMode = (Integer) SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
        }
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            //顺序播放
            FrescoUtils.bindFrescoFromResource(mSdvPlayMode, R.drawable.story_player_order);
            mTvPlayMode.setText("顺序播放");
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            //循环播放
            FrescoUtils.bindFrescoFromResource(mSdvPlayMode, R.drawable.story_player_cycle);
            mTvPlayMode.setText("循环播放");
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            //单曲循环
            FrescoUtils.bindFrescoFromResource(mSdvPlayMode, R.drawable.story_player_single);
            mTvPlayMode.setText("单曲循环");
        }
    }

    //控制播放模式按钮
    public static void choicePlayMode(SimpleDraweeView sdvPlayMode, boolean needAnalysis) {
        // Example: when playMode is MODE_LIST_ONE, playModeToLoop sets MODE_REPEAT_LIST, saves it
        // and binds the cycle icon to sdvPlayMode. The refresh below then shows the same icon and
        // "循环播放" in the open sheet. When playMode is still null, no branch matches and only the
        // refresh runs, which loads the saved mode.
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            //顺序播放
            playModeToLoop(sdvPlayMode, needAnalysis);
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            //循环播放
            playModeToRepeatOne(sdvPlayMode, needAnalysis);
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            //单曲循环
            playModeToSequence(sdvPlayMode, needAnalysis);
        }
        refreshPlayListPlayModeState();
    }

    //顺序播放-》循环播放
    private static void playModeToLoop(SimpleDraweeView sdvPlayMode, boolean needAnalysis) {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_LIST;
        // Saving it here lets the lazy load in the refresh methods restore the mode when playMode
        // is null.
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdvPlayMode, R.drawable.story_player_cycle);
        if (needAnalysis) {
            AnalysisBehaviorPointRecoder.player_model_all();
        }

    }

    //循环播放-》单曲循环
    private static void playModeToRepeatOne(SimpleDraweeView sdvPlayMode, boolean needAnalysis) {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_ONE;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdvPlayMode, R.drawable.story_player_single);
        if (needAnalysis) {
            AnalysisBehaviorPointRecoder.player_model_loop();
        }
    }

    //单曲循环-》顺序播放
    private static void playModeToSequence(SimpleDraweeView sdvPlayMode, boolean needAnalysis) {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_LIST_ONE;

        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdvPlayMode, R.drawable.story_player_order);
        if (needAnalysis) {
            AnalysisBehaviorPointRecoder.player_model_order();
        }
    }

    /**
     * Callbacks the host implements. The sheet forwards taps to them, and the host handles the
     * actual switching.
     */
    public interface StoryPlayerListListener {
        void onSwitchPlayStoryListener();
        void onSwitchPlayModeListener();
        void onSwitchRecentlyPlayListListener();
        void onSwitchInnerAlbumListener();
    }
}
