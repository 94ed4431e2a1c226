/*
 * Callbacks for a paged AblumBean list and a recommendation dialog. They cover list results and
 * errors, page state, the network error page, the end of a refresh, and the outcome of adding
 * recommended entries.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.homepage.ui.adapter.WantToListenRecommonedListAdapter;
import com.ks.kaishustory.presenter.view.BaseView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

/**
 * 【Mvp,View】在MVP模式中，View用于显示数据和拦截用户动作并反馈给Presenter进行相应的业务逻辑处理,
 * View层与Model层没有耦合，如果在View层处理业务，会增加测试和模块化的难度,MVP模式不允许View和Model层之间有交互,View与Model层之间的通信会通过Presenter层中介，
 */
public interface WantToListenView extends BaseView {
    void onGetAblumListResult(List<AblumBean> result);

    void onGetAblumListError();

    void onSetPageInfo(boolean success,int pageIndex);

    void onRemoveNetworkErrorPage();

    void onAdapterNetworkError();

    void onEndFreshingView();

    void loadRecommonListSuccess(List<AblumBean> result);

    /**
     * Hands the view a DialogPlus dialog paired with the adapter for its recommendation list in a
     * single call.
     */
    void setRecommonedListAdapter(DialogPlus dialog,WantToListenRecommonedListAdapter madapter);

    void addRecommonListSuccess();

    void addRecommonListFail();
}
