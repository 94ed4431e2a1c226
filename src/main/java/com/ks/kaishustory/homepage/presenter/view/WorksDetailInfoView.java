/*
 * Callbacks for a works detail screen: one delivers the WorksDetailInfoBean, and a success/failure
 * pair reports the like action.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.homepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 【Mvp,View】在MVP模式中，View用于显示数据和拦截用户动作并反馈给Presenter进行相应的业务逻辑处理,
 * View层与Model层没有耦合，如果在View层处理业务，会增加测试和模块化的难度,MVP模式不允许View和Model层之间有交互,View与Model层之间的通信会通过Presenter层中介，
 */
public interface WorksDetailInfoView extends BaseView {
    void onLoadWorksInfoSuccess(WorksDetailInfoBean worksInfo);

    /**
     * Carries a WorksLikeBean, the type that HomeMyWorksService.workLikeControl emits.
     */
    void onLikeControlSuccess(WorksLikeBean likeBean);

    void onLikeControlFail();
}
