/*
 * Pairs view callbacks and presenter operations for a category detail screen. The View exposes
 * getCategoryId so the category can be read from it, and it inherits two toast view interfaces.
 * Its refresh calls pass item lists of AllCategoriesShowItem, together with a tab first-index
 * array or a load-complete flag.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.base.view.BaseCenterToastView;
import com.ks.kaishustory.base.view.BaseToastView;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesShowItem;

import java.util.List;

public interface AllCategoriesDetailContract {

    interface View extends BaseCenterToastView , BaseToastView{
        int getCategoryId();

        void removeNetWorkView();

        void loadNetErrorPaper();

        void updateToolBarAge(String title);

        void updateTabFirstIndex(int[] firstIndex);

        /**
         * firstIndex is the same kind of array that updateTabFirstIndex takes, sent together with
         * the items and a success flag.
         */
        void refreshData(int[] firstIndex, List<AllCategoriesShowItem> datas, boolean success);

        void refreshBottomLoadMoreData(List<AllCategoriesShowItem> bottomDatas, boolean mIsLoadComplete);

        void refreshCenterLoadMoreData(List<AllCategoriesShowItem> datas);

    }

    interface Presenter {
        int poupInitAgeDate();

        void initToolBarData();

        void initData();

        void refreshDataByAge(int position);

        void refreshDataByStyle(String stype);

        void loadMoreData();

        /**
         * Overload of loadMoreData that takes a position.
         */
        void loadMoreData(int position);

    }

}
