package com.ks.kaishustory.listener;

/**
 * @ClassName: TabRefreshOrTopListener
 * @Description: 刷新和滚动到顶部
 */
public interface TabRefreshOrTopListener extends GroupInfo {
    /**
     * 刷新Tab
     */
    void refresh();

    /**
     * 滚动到顶部
     */
    void scrollToTop();

    /**
     * Group id and name come from GroupInfo and default to empty.
     */
    void loadUFO();
}
