/*
 * Loads the full category list for a category screen. It clears any network-error view first, then
 * shows the error page when offline or when the request fails, and otherwise passes a non-null
 * list to the view's initData.
 */
package com.ks.kaishustory.homepage.presenter;

import com.ks.kaishustory.homepage.presenter.view.CategoryConstract;
import com.ks.kaishustory.homepage.service.MainTabService;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;

public class CategoryPresenter implements CategoryConstract.Presenter {

    /**
     * The view this presenter reports to; it is set once in the constructor.
     */
    private CategoryConstract.View mActivity;

    private final MainTabService mService;

    public CategoryPresenter(CategoryConstract.View mView) {
       this.mActivity = mView;
        mService = new MainTabServiceImpl();
    }

    @Override
    public void requestData() {

        if(mActivity != null){
            mActivity.removeNetWorkView();
        }

        // After this check, mActivity is dereferenced without a null check, so the view must be
        // non-null from here on.
        boolean networkAvailableNoTip = CommonBaseUtils.isNetworkAvailableNoTip();
        if (!networkAvailableNoTip) {
            mActivity.loadNetErrorPaper();
            return;
        }

        // Schedulers come from CustomSchedulers, and no lifecycle binding is composed, unlike the
        // BasePresenter-based presenters.
        mService.getAllCategoriesListNew().
                compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).
                subscribe(categoryLists -> {
                    if (categoryLists != null) {
                        mActivity.initData(categoryLists);
                    }
                }, throwable -> {
                    mActivity.loadNetErrorPaper();
                });
    }
}
