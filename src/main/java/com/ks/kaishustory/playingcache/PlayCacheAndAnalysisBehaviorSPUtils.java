/*
 * Keeps the latest playback position of the current story. Each accepted call writes the play time
 * and story id to the "share_data" preferences and sets the static fields to the story and its
 * product and album ids. Every third accepted call passes the position to
 * PlayingProgressCacheHelper to be written to the database. The two getters read the stored values
 * back.
 */
package com.ks.kaishustory.playingcache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 故事运行记录
 */

public class PlayCacheAndAnalysisBehaviorSPUtils {
    /**
     * 播放器播放信息
     */
    private static final String TONGJIPLAYTIME = "ks_statistics_playtime";
    private static final String TONGJIPLAYID = "ks_statistics_playid";
    /**
     * Both ids start at -1 and are refreshed from PlayingControlHelper on each accepted
     * updateStoryPlaytime call.
     */
    public static int ks_statistics_ablumid = -1;
    public static int ks_statistics_productid = -1;
    public static StoryBean ks_statistics_story;
    /**
     * Counts accepted calls; reaching 3 resets it to 0, so the database write is tried on calls 3,
     * 6, 9 and so on.
     */
    private static int updateTime;

    /**
     * 记录播放器播放的最新信息
     *
     * @param playTime
     * @param playid
     */
    public static void updateStoryPlaytime(final long playTime, final int playid, final StoryBean ks_statistics_story) {
        // Non-positive ids return before anything is stored or counted.
        if (playid <= 0) {
            return;
        }
        Context context = KaishuApplication.getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("share_data", context.MODE_PRIVATE).edit();
        editor.putLong(TONGJIPLAYTIME, playTime);
        editor.putInt(TONGJIPLAYID, playid);
        SharedPreferencesCompat.apply(editor);
        PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_story = ks_statistics_story;
        ks_statistics_productid = PlayingControlHelper.getBelongProductId();
        ks_statistics_ablumid = PlayingControlHelper.getBelongAblumId();

        updateTime++;

        // 每调用3次才写一次进度
        if (updateTime == 3) {
            updateTime = 0;
            // A position of 10000 or less is not passed on; updateInProgress divides by 1000, so
            // this matches its own more-than-10 check.
            if (playTime > 10000) {
                PlayingProgressCacheHelper.getInstance().updateInProgress(playid, playTime, ks_statistics_story);
            }
        }
    }

    public static long getAnalysisBehaviorTime() {
        Context context = KaishuApplication.getContext();
        SharedPreferences prefs = context.getSharedPreferences("share_data", context.MODE_PRIVATE);
        return prefs.getLong(TONGJIPLAYTIME, 0);
    }

    public static int getAnalysisBehaviorStroyID() {
        Context context = KaishuApplication.getContext();
        SharedPreferences prefs = context.getSharedPreferences("share_data", context.MODE_PRIVATE);
        // Returns -1 when no id has been stored yet, while the time getter returns 0.
        return prefs.getInt(TONGJIPLAYID, -1);
    }

    /**
     * Calls Editor.apply through reflection, looked up once at class load, and falls back to the
     * blocking commit when the method is absent or the invocation throws.
     */
    private static class SharedPreferencesCompat {
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException unused) {
            } catch (IllegalAccessException unused2) {
            } catch (InvocationTargetException unused3) {
            }
            editor.commit();
        }
    }

}
