/*
 * Base activity for audio column list screens, built on the twinkling-refresh recycler activity.
 * The parent sets up its views, then this class registers with the event bus, then the subclass
 * builds its content. The playing icon is refreshed on resume and on each play-state event, an
 * analytics point is recorded on pause, and the class unregisters on destroy.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.utils.BusProvider;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseCommonAudioColumnRecycleViewActivity<T> extends RecycleViewActivityTwinklingRefresh<T> {
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Parent setup runs first so the list and refresh views exist before initContentView uses
        // them.
        super.initView(savedInstanceState);
        BusProvider.getInstance().register(this);
        initContentView(savedInstanceState);
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        freshPlayingIcon();
    }

    @Override
    protected void onDestroy() {
        // Here unregistering happens after the parent's teardown.
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.my_heard_back();
        super.onPause();
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }
}
