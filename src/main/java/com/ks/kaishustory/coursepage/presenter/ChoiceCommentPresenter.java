/*
 * Loads pages of picked comments for a story and passes them to the view. The refresh indicator is
 * ended on both success and failure. A failure shows the network error page only for page 1, so a
 * failed later page leaves the loaded list in place.
 */
package com.ks.kaishustory.coursepage.presenter;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampChoiceCommentBean;
import com.ks.kaishustory.coursepage.presenter.view.ChoiceCommentContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;

public class ChoiceCommentPresenter implements ChoiceCommentContract.Presenter {

    private final ChoiceCommentContract.View mView;
    private HomeWeikeService mService = new HomeWeikeServiceImpl();

    public ChoiceCommentPresenter(ChoiceCommentContract.View view) {
        mView = view;
    }

    @Override
    public void queryXLYChoiceCommentList(KSAbstractActivity activity, int mStoryId, int pageNo) {
        // pageNo is captured by both callbacks, so the view can tell a first load from an appended
        // page.
        mService.queryXLYChoiceCommentList(mStoryId, pageNo)
                .compose(activity.<CampChoiceCommentBean>bindToLifecycle())
                .subscribe(campChoiceCommentBean -> {
                    mView.endRefresh();
                    if (campChoiceCommentBean != null) {
                        mView.refreshChoiceComment(pageNo, campChoiceCommentBean);
                    }
                }, throwable -> {
                    mView.endRefresh();
                    if (pageNo == 1) {
                        mView.showNetErrorPage();
                    }
                    throwable.printStackTrace();
                });
    }
}
