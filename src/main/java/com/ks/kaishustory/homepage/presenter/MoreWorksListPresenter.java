/*
 * Presenter that fetches further pages of the user's works of a given type and hands them to a
 * list view. getMoreWorksData takes the page already shown, requests the next one, and maps the
 * response on the main thread with apply. apply reports the "more" flag and builds the list items
 * before the success callback delivers them.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.homepage.data.protocol.MoreWorksMultItem;
import com.ks.kaishustory.homepage.presenter.view.MoreWorksListView;
import com.ks.kaishustory.homepage.service.HomeMyWorksService;
import com.ks.kaishustory.homepage.service.impl.HomeMyWorksServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.MoreWorksListActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MoreWorksListPresenter extends BasePresenter<MoreWorksListView> {
    private final HomeMyWorksService mService;

    public MoreWorksListPresenter(MoreWorksListActivity context,
                                   MoreWorksListView view) {
        super(context, view);
        mService = new HomeMyWorksServiceImpl();
    }


    //获取更多我的作品
    @SuppressLint("CheckResult")
    public void getMoreWorksData(int page,int type) {
        // Uses the no-tip check and returns at once, leaving the refresh indicator untouched.
        if (!isNetworkAvailableNoTip()) {
            mView.onNetworkError();
            return;
        }
        // The caller passes the last loaded page, so 0 requests page 1; the same pageNo goes back
        // to the view.
        int pageNo = page + 1;
        mService.getMoreWorks(type, pageNo)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::apply)
                .subscribe(moreWorksMultItems -> {
                    mView.onEndFreshingView();
                    mView.onLoadMoreWorkListSuccess(pageNo, moreWorksMultItems);

                }, throwable -> {
                    // On failure only the refresh indicator stops; the view gets no error
                    // callback.
                    mView.onEndFreshingView();
                });
    }

    private List<MoreWorksMultItem> apply(MoreWorksBean moreWorksBean) {
        List<MoreWorksMultItem> moreworkslist = new ArrayList<>();
        // A null response empties the adapter and still returns an empty list, which then reaches
        // onLoadMoreWorkListSuccess.
        if (moreWorksBean == null) {
            if (mView != null) {
                mView.onAdapterEmpty();
            }
            return moreworkslist;
        }
        if (moreWorksBean.hotrecordlist != null) {
            boolean more = moreWorksBean.hotrecordlist.more;
            mView.onLoadMoreWorkLisInfo(more);

        }
        // The list items come from the bean's changeItemData.
        moreworkslist.addAll(moreWorksBean.changeItemData());
        return moreworkslist;
    }


}
