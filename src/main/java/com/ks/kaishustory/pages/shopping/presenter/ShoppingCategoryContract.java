/*
 * Declares the category screen's presenter contract: load the left category list, the search box
 * hint and a chosen category's right-side content.
 */
package com.ks.kaishustory.pages.shopping.presenter;

/**
 * CategoryContract
 */
public interface ShoppingCategoryContract {
    interface Presenter {
        /**
         * 请求左侧列表
         */
        void requestLeft();

        /**
         * 搜索框文本
         */
        void requestSearchTipText();

        /**
         * 根据categoryId，请求右侧数据
         *
         * @param categoryId
         */
        void requestCategoryContent(long categoryId);

    }
}
