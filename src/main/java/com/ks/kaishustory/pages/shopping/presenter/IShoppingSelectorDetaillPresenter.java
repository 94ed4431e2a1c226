/*
 * Presenter contract that loads a selection's info and its recommended items, both keyed by the
 * same id.
 */
package com.ks.kaishustory.pages.shopping.presenter;

/**
 * Description: 精选集详情 Presenter接口
 */
public interface IShoppingSelectorDetaillPresenter {
    interface IPresetner{
        void requestSelectorInfoData(long id);
        void requestSelectorRecommendData(long id) ;
    }
}
