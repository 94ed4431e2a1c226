/*
 * Starts audio playback from a story or album id. Each public entry point first rejects a
 * non-positive id with a toast, then returns silently on a null context or no network. Otherwise
 * it fetches data through a new KaishuServiceImpl with the default schedulers. In its subscriber
 * it wraps the result in a StoryBean list and hands it to PlayingControlHelper as setPlayingList,
 * setTitle and then play. The album path and getGlobalStoryInfo also open the player screen
 * through StarterUtils, while the OnPlay variants only start playback; request errors are printed
 * and otherwise ignored.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 故事操作方法
 */
public class StoryUtils {

    /**
     * 播放大专栏
     *
     * @param cx      context
     * @param albumId 大专栏id
     */
    public static void getAlbumPlayList(Context cx, int albumId) {
        // The id check comes first, so a bad id shows the toast even when the context is null or
        // the device is offline.
        if (albumId <= 0) {
            ToastUtil.showMessage("故事信息id异常");
            return;
        }
        if (cx == null) {
            return;
        }
        // Being offline causes a quiet return, because the NoTip check shows nothing to the user.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        kaishuService.getAlbumPlayList(albumId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(storyPlayerListBean -> {
                    if (storyPlayerListBean != null) {
                        List<StoryBean> data = new ArrayList<>();

                        // A missing or empty play list falls back to one bean carrying the album
                        // id and the returned name, so the player always gets at least one entry.
                        if (storyPlayerListBean.getStoryPlayListVos() != null && storyPlayerListBean.getStoryPlayListVos().size() > 0) {
                            data.addAll(storyPlayerListBean.getStoryPlayListVos());
                        } else {
                            StoryBean bean = new StoryBean();
                            bean.setStoryid(albumId);
                            bean.setStoryname(storyPlayerListBean.getStoryname());
                            data.add(bean);
                        }

                        // The start position is the first entry whose story id equals albumId, or
                        // 0 when none does; for ids [7, 12, 30] and albumId 12, playback starts at
                        // index 1.
                        int index = 0;
                        for (int i = 0; i < data.size(); i++) {
                            StoryBean item = data.get(i);
                            if (item != null && albumId == item.getStoryid()) {
                                index = i;
                                break;
                            }
                        }

                        PlayingControlHelper.setPlayingList(data, index, null, null);
                        PlayingControlHelper.setTitle(storyPlayerListBean.getStoryname());
                        PlayingControlHelper.play(cx);

                        // The player screen opens only after playback has been started.
                        StarterUtils.startStoryPlayer(null, null, false, null);
                    }
                }, error -> error.printStackTrace());
    }


    /**
     * 播放列表中的首个故事
     *
     * @param cx                context
     * @param storyId           故事信息
     * @param needDirectIntoDet 是否需要直接进入详情页
     */
    @SuppressLint("CheckResult")
    public static void getGlobalStoryInfo(Context cx, int storyId, boolean needDirectIntoDet, boolean isFinishActivity) {
        if (storyId <= 0) {
            ToastUtil.showMessage("故事信息id异常");
            return;
        }
        if (cx == null) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        // Both extra request arguments are empty here, whereas getGlobalStoryInfoOnPlay passes its
        // type string in the last one.
        kaishuService.getStoryInfo(storyId, "", "")//stroytype类型
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(androidStoryDetailBean -> {
                    if (androidStoryDetailBean != null) {
                        List<StoryBean> data = new ArrayList<>();
                        StoryBean item = androidStoryDetailBean;
                        data.add(item);

                        // The one fetched story is filtered through
                        // OuterMemberStoryPlayUtils.getCanPlayData before it becomes the playing
                        // list, starting at index 0.
                        PlayingControlHelper.setPlayingList(OuterMemberStoryPlayUtils.getCanPlayData(data), 0, null, null);
                        PlayingControlHelper.setTitle(androidStoryDetailBean.getStoryname());
                        PlayingControlHelper.play(cx);

                        // Both branches open the player; the only difference is that the second
                        // may also close the calling screen.
                        if (needDirectIntoDet) {//直接进入播放页
                            StarterUtils.startStoryPlayer(null, null, false, null);
                        } else {
                            StarterUtils.startStoryPlayer(null, null, false, null);
                            if (isFinishActivity) {
                                // This cast needs cx to be an Activity whenever isFinishActivity
                                // is true and needDirectIntoDet is false, or it throws
                                // ClassCastException.
                                Activity activity = (Activity) cx;
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        }
                    }
                }, error -> {
                    error.printStackTrace();
                });
    }

    /**
     * 播放列表中的首个故事
     *
     * @param cx      context
     * @param storyId 故事信息
     */
    @SuppressLint("CheckResult")
    public static void getGlobalStoryInfoOnPlay(Context cx, int storyId) {
        // Delegates to the three-argument overload with an empty type string.
        getGlobalStoryInfoOnPlay(cx, storyId, "");
    }

    /**
     * Does the same fetch and playback setup as getGlobalStoryInfo, but forwards the type to the
     * request and neither opens nor closes any screen.
     */
    public static void getGlobalStoryInfoOnPlay(Context cx, int storyId, String stroytype) {
        if (storyId <= 0) {
            ToastUtil.showMessage("故事信息id异常");
            return;
        }
        if (cx == null) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        kaishuService.getStoryInfo(storyId, "", stroytype)//stroytype类型
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(androidStoryDetailBean -> {
                    if (androidStoryDetailBean != null) {
                        List<StoryBean> data = new ArrayList<>();
                        StoryBean item = androidStoryDetailBean;
                        data.add(item);
                        PlayingControlHelper.setPlayingList(OuterMemberStoryPlayUtils.getCanPlayData(data), 0, null, null);
                        PlayingControlHelper.setTitle(androidStoryDetailBean.getStoryname());
                        PlayingControlHelper.play(cx);
                    }
                }, error -> error.printStackTrace());
    }
}
