/*
 * Base activity for audio column screens. It registers with the event bus in initView and then
 * hands off to the subclass's initContentView. It refreshes the playing icon on resume and on
 * every play-state event, records an analytics point on pause, and unregisters on destroy.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.utils.BusProvider;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseCommonAudioColumnActivity extends KSAbstractActivityBottomBar {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Unlike the recycler-view variant, super.initView is not called here.
        BusProvider.getInstance().register(this);
        initContentView(savedInstanceState);
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        freshPlayingIcon();
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching the activity while
        // it tears down.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.my_heard_back();
        super.onPause();
    }
}
