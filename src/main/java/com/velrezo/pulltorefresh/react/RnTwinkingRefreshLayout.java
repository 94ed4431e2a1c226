/*
 * Turns TwinklingRefreshLayout into a React Native view with a TwinkingFreshLayout header,
 * overscroll and load-more turned off, and each pull-to-refresh reported to JavaScript. When the
 * library calls onRefresh, the listener sends an onPullToRefresh event with no payload, addressed
 * by this view's id, through RCTEventEmitter. TableViewManager exports that name as a direct
 * event, so JS receives it as the onPullToRefresh prop.
 */
package com.velrezo.pulltorefresh.react;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.TwinkingFreshLayout;

public class RnTwinkingRefreshLayout extends TwinklingRefreshLayout {

    private final String TAG = "RTRLayout";

    public RnTwinkingRefreshLayout(ThemedReactContext context) {
        super(context, null);
        initViews(context);
    }

    private TwinkingFreshLayout mRefreshLayout;

    /**
     * The context argument is unused; the header is built from getContext(), the
     * ThemedReactContext given to the constructor.
     */
    private void initViews(Context context) {
        mRefreshLayout = new TwinkingFreshLayout(getContext());
        this.setHeaderView(mRefreshLayout);
        this.setOverScrollRefreshShow(false);
        this.setEnableOverScroll(false);
        this.setEnableLoadmore(false);
        this.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                Log.d(TAG,"onRefresh ");
                // The cast holds because the only constructor takes a ThemedReactContext, which is
                // a ReactContext.
                final ReactContext recatContext = (ReactContext) RnTwinkingRefreshLayout.this.getContext();
                if (recatContext != null && recatContext.getJSModule(RCTEventEmitter.class) != null) {
                    WritableMap event = null;
                    recatContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPullToRefresh", event);
                } else {
                    Log.e(TAG, "recatContext or reactContext.getJSModule cannot be null.");
                }
            }
        });
    }
}
