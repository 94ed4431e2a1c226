/*
 * Callbacks for a screen showing one AblumBean: a load result, two separate failure paths, and
 * three want-to-listen callbacks.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 【Mvp,View】在MVP模式中，View用于显示数据和拦截用户动作并反馈给Presenter进行相应的业务逻辑处理,
 * View层与Model层没有耦合，如果在View层处理业务，会增加测试和模块化的难度,MVP模式不允许View和Model层之间有交互,View与Model层之间的通信会通过Presenter层中介，
 */
public interface SystemAblumView extends BaseView {
    void onLoadSuccess(AblumBean bean);

    void onLoadFail();

    void onNetworkError();

    void onWantoListenSuccess();

    void onCancelWantoToListenSuccess();

    /**
     * Reports the current want-to-listen state, while the two callbacks above report the outcome
     * of changing it.
     */
    void onWantoToListenStatus(boolean hasWantto);
}
