// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): not served by Maven Central (JCenter only).
package com.lcodecore.tkrefreshlayout;

/** Callbacks of a TwinklingRefreshLayout; override the ones needed. */
public abstract class RefreshListenerAdapter {
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
