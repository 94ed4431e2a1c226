/*
 * Keeps one video manager per string key in a process-wide map, creating it on first request, so
 * each key's players have their own playback state. The static methods look up one key, or all
 * keys, and pause, release or mute those managers. Every method that touches the map is static
 * synchronized, so all map access shares the class lock. backFromWindowFull works apart from the
 * map: it walks from a context to its Activity and clears a full-screen player found there.
 */
package com.ks.kaishustory.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Video managers by key: each list of videos (each key) plays through its own manager, so
 * several lists can each keep one video.
 */
public class CustomManager extends GSYVideoBaseManager {

    /**
     * Guarded by the class lock. Entries stay until removeManager or clearAllVideo removes them.
     */
    private static final Map<String, CustomManager> sManagers = new HashMap<>();

    /**
     * An unseen key gets a new manager that is stored, so later calls with the same key return the
     * same instance.
     */
    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = sManagers.get(key);
        if (manager == null) {
            manager = new CustomManager();
            sManagers.put(key, manager);
        }
        return manager;
    }

    public static synchronized void removeManager(String key) {
        sManagers.remove(key);
    }

    /**
     * An unknown key does nothing, and no manager is created for it.
     */
    public static synchronized void onPause(String key) {
        CustomManager manager = sManagers.get(key);
        if (manager != null) {
            manager.pauseListener();
        }
    }

    public static synchronized void onPauseAll() {
        for (CustomManager manager : sManagers.values()) {
            manager.pauseListener();
        }
    }

    /**
     * Pauses every list but the one of the key.
     */
    public static synchronized void onPauseOthers(String key) {
        for (Map.Entry<String, CustomManager> entry : sManagers.entrySet()) {
            if (!entry.getKey().equals(key)) {
                entry.getValue().pauseListener();
            }
        }
    }

    public static synchronized void releaseAllVideos(String key) {
        CustomManager manager = sManagers.get(key);
        if (manager != null) {
            manager.releaseAll();
        }
    }

    /**
     * Stops every list and forgets all managers.
     */
    public static synchronized void clearAllVideo() {
        // Removing through the iterator avoids the ConcurrentModificationException that a map
        // remove inside the loop would raise. Each manager is released before it is dropped.
        Iterator<CustomManager> iterator = sManagers.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().releaseAll();
            iterator.remove();
        }
    }

    /**
     * Unlike isMute, this creates and stores a manager for an unknown key before setting mute on
     * it.
     */
    public static synchronized void toggleMute(String key, boolean mute) {
        getCustomManager(key).setMute(mute);
    }

    /**
     * An unknown key reads as not muted, and no manager is created for it.
     */
    public static synchronized boolean isMute(String key) {
        CustomManager manager = sManagers.get(key);
        return manager != null && manager.isMute();
    }

    /**
     * Leaves full screen when a full-screen copy of a player is showing; true when it did.
     */
    public static boolean backFromWindowFull(Context context, String key) {
        // Null when no Activity is in the context chain, for example with an application context,
        // so the call returns false.
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The full-screen player is found by its tag somewhere under the activity's content view.
        View full = content == null ? null : content.findViewWithTag(GSYBaseVideoPlayer.FULLSCREEN_TAG);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }

    private static Activity findActivity(Context context) {
        // Unwraps nested ContextWrappers until one is an Activity. A context that is not a
        // ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
