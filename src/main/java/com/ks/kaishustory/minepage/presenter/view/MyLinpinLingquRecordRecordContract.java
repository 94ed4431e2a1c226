/*
 * Pairs the view and presenter contracts for a paged Lingqu record list. The presenter fetches by
 * type, page number and page size; the view refreshes per page and toggles its loading and network
 * layouts.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.LingquRecordBeanData;

public interface MyLinpinLingquRecordRecordContract {
    interface View {
        void refreshData(int pageNum, LingquRecordBeanData data);

        void showLoading();

        void hideLoading();

        void showNetLayout();

        void hideNetLayout();
    }

    interface Presenter {
        void getMyLipinLingquRecord(KSAbstractActivity activity, String type, int pageNum, int pageSize);
    }
}
