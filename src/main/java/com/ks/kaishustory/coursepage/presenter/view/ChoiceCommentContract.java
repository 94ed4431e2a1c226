/*
 * Pairs a presenter that fetches one page of choice comments for a camp with a view that receives
 * that page with its index, a network error page or a refresh-finished signal.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampChoiceCommentBean;

public interface ChoiceCommentContract {

    interface View{
        //刷新界面
        void refreshChoiceComment(int pageIndex, CampChoiceCommentBean campChoiceCommentBean);
        //显示无网络界面
        void showNetErrorPage();
        //完成刷新
        void endRefresh();
    }

    interface Presenter{
        void queryXLYChoiceCommentList(KSAbstractActivity activity, int campId, int pageIndex);
    }
}
