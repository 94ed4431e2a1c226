/*
 * Exposes a pull-to-refresh layout to React Native as the native view "KSRNLoadingView". The props
 * refreshing, loading and more start or finish the layout's refresh and load-more states. addView
 * inserts the content child and installs a listener that records two fractions per view in a weak
 * map. That listener and setIsRefreshing use the fractions to emit onPullStart and onPullEnd as
 * direct events to JS.
 */
package com.velrezo.pulltorefresh.react;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lcodecore.tkrefreshlayout.OnActionListener;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@ReactModule(name = TableViewManager.REACT_CLASS)
public class TableViewManager extends ViewGroupManager<RnTwinkingRefreshLayout> {
    public static final String REACT_CLASS = "KSRNLoadingView";
    /**
     * Subclass that applies its own measure and layout after each layout request, using the size
     * it already has.
     */
    private static class RnTwinkingRefreshLayoutOuter extends RnTwinkingRefreshLayout {
        public RnTwinkingRefreshLayoutOuter(ThemedReactContext context) {
            super(context);
        }
        /**
         * Measures with the current width and height as EXACTLY specs and lays out at the current
         * bounds, so the view's children are positioned again without any change in size.
         */
        private final Runnable measureAndLayout = new Runnable() {
            int width = 0;
            int height = 0;
            @Override
            public void run() {
                width = getWidth();
                height = getHeight();
                measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        };
        @Override
        public void requestLayout() {
            super.requestLayout();
            // A zero delay defers the pass to a later turn of the message loop, so it runs after
            // the current requestLayout call has returned.
            postDelayed(measureAndLayout, 0);
        }
    }
    @Nonnull
    @Override
    protected RnTwinkingRefreshLayout createViewInstance(@Nonnull ThemedReactContext reactContext) {
        RnTwinkingRefreshLayout refreshLayout = new RnTwinkingRefreshLayoutOuter(reactContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        refreshLayout.setLayoutParams(params);
        return refreshLayout;
    }
    private final String TAG = "TableViewManager";
    /**
     * These fractions are stored per view: index 0 is the release fraction, index 1 the
     * pulling-down fraction.
     */
    private final Map<RnTwinkingRefreshLayout, float[]> mFractions = new WeakHashMap<>();
    /**
     * Creates an entry lazily with release fraction 1 and pulling fraction 0. Starting the release
     * fraction at 1 keeps onUp from sending onPullEnd before any release fraction is reported,
     * because 1 is not below 1. The WeakHashMap lets an entry go once its view is no longer
     * referenced.
     */
    private float[] fractionsOf(RnTwinkingRefreshLayout view) {
        float[] fractions = mFractions.get(view);
        if (fractions == null) {
            fractions = new float[]{1f, 0f};
            mFractions.put(view, fractions);
        }
        return fractions;
    }
    private RnTwinkingRefreshLayout mRefreshLayout;
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each event is registered under its own name, so a JS component receives it through a
        // prop of the same name, e.g. onPullEnd.
        return MapBuilder.of("onPullToRefresh", MapBuilder.of("registrationName", "onPullToRefresh"),
                "onLoadMore", MapBuilder.of("registrationName", "onLoadMore"),
                "onPullStart", MapBuilder.of("registrationName", "onPullStart"),
                "onPullEnd", MapBuilder.of("registrationName", "onPullEnd"));
    }
    @Override
    public void receiveCommand(@Nonnull RnTwinkingRefreshLayout parent, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(parent, commandId, args);
    }
    @ReactProp(name = "refreshing")
    public void setIsRefreshing(RnTwinkingRefreshLayout parent, boolean isRefreshing) {
        Log.d(TAG,"refreshing "+ isRefreshing);
        // Ending a refresh sets both fractions to 0, so a later onUp does not send a second
        // onPullEnd, because 0 is not above 0. onPullEnd is then sent here only when the view's
        // context is a ReactContext.
        if (isRefreshing) {
            parent.startRefresh();
        } else {
            fractionsOf(parent)[1] = 0;
            fractionsOf(parent)[0] = 0;
            parent.finishRefreshing();
            Context context = parent.getContext();
            if(context instanceof ReactContext) {
                sendPullEvent((ReactContext) context, parent.getId(), "onPullEnd");
            }
        }
    }
    @ReactProp(name = "loading")
    public void setIsLoading(RnTwinkingRefreshLayout parent, boolean isLoading) {
        Log.d(TAG,"loading "+isLoading);
        if (isLoading) {
            parent.startLoadMore();
        } else {
            // Resets the fractions like an ended refresh, but no event is sent for the end of a
            // load.
            fractionsOf(parent)[0] = 0;
            fractionsOf(parent)[1] = 0;
            parent.finishLoadmore();
        }
    }
    @ReactProp(name = "more")
    public void setHasMore(RnTwinkingRefreshLayout parent, boolean hasMore) {
        Log.d(TAG,"more "+hasMore);
        // Only false is acted on. true leaves the load-more setting as it is, so this prop alone
        // never enables load-more again.
        if (!hasMore) {
            parent.setEnableLoadmore(false);
        }
    }
    @Override
    public void addView(RnTwinkingRefreshLayout parent, View child, int index) {
        // The child goes to position 1 whatever index React passes in.
        super.addView(parent, child, 1);
        // 内容视图加入后完成刷新布局的初始化
        final Context context = parent.getContext();
        parent.finishInflateRN();
        // onPullingDown and onPullRelease only store fractions. onPullDown and onUp read those
        // stored values to decide whether to emit an event.
        parent.setOnActionListener(new OnActionListener() {
            @Override
            public void onPullDown() {
                // onPullStart is sent only once a positive pulling fraction has been recorded.
                if(context instanceof ReactContext && fractionsOf(parent)[1] > 0) {
                    sendPullEvent((ReactContext) context, parent.getId(), "onPullStart");
                }
            }
            @Override
            public void onPullRelease(float fraction) {
                fractionsOf(parent)[0] = fraction;
            }
            @Override
            public void onUp() {
                // A release fraction strictly between 0 and 1 means the pull ended partway. For
                // example, 0.4 sends onPullEnd, while 1.0 or 0 sends nothing.
                if(fractionsOf(parent)[0] < 1 && fractionsOf(parent)[0] > 0) {
                    sendPullEvent((ReactContext) context, parent.getId(), "onPullEnd");
                }
            }
            @Override
            public void onPullingDown(float fraction) {
                fractionsOf(parent)[1] = fraction;
            }
        });
    }
    private void sendPullEvent(ReactContext recatContext, int id, String eventName) {
        if (recatContext != null && recatContext.getJSModule(RCTEventEmitter.class) != null) {
            // The payload is null, so JS handlers receive the event with no data.
            WritableMap event = null;
            recatContext.getJSModule(RCTEventEmitter.class).receiveEvent(id, eventName, event);
        } else {
            Log.e(TAG, "recatContext or reactContext.getJSModule cannot be null.");
        }
    }
    @Override
    public void onDropViewInstance(@Nonnull RnTwinkingRefreshLayout view) {
        super.onDropViewInstance(view);
        // Removes the fractions entry as soon as React drops the view, without waiting for the
        // weak map to clear it.
        mFractions.remove(view);
    }
    @Nonnull
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
