/*
 * A presenter with a single requestData call, and a View that takes a CategoryBean list and can
 * show or remove a network-error page.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.CategoryBean;

import java.util.List;

/**
 * View here does not extend BaseView, unlike most views in this package.
 */
public interface CategoryConstract {

    interface Presenter {
        void requestData();
    }

    interface View{

        void initData(List<CategoryBean> data);

        void removeNetWorkView();

        void loadNetErrorPaper();
    }
}
