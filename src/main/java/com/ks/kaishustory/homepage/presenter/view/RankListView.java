package com.ks.kaishustory.homepage.presenter.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * 排行榜列表View接口
 */

public interface RankListView extends BaseView{

    /**
     * 刷新排行榜列表
     *
     * @param dataList 数据列表
     */
    void refreshRankList(List<RankListData.ListBean> dataList);

    /**
     * 加载更多数据
     * @param dataList 数据列表
     */
    void loadMoreRankList(List<RankListData.ListBean> dataList);

    /**
     * 更新系统更新时间
     * @param date 系统更新时间
     */
    void updateRefreshTime(String date);

    /**
     * 没有数据的状态
     */
    void showEmptyView();

    /**
     * 展示网络错误
     */
    void showNetworkErrorView();

    /**
     * 展示隐藏加载更多，没有更多的显示
     */
    void showLoadEnd(boolean showLoadEnd);

    /**
     * 加载更多完成
     */
    void onLoadMoreComplete();

    /**
     * 获取当前上下文
     */
    Context getContext();

    /**
     * 获取Fragment
     */
    Fragment getFragment();

    /**
     * 获取activity对象
     */
    Activity getActivity();
}
