/*
 * Callbacks for loading a StoryBeanData list and its favorite status, plus the results of
 * favoriting and unfavoriting, where each success carries an item position.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface ListenToHeartView extends BaseView {

    void requestDatasSuccess(StoryBeanData data);

    void requestDatasError();

    /**
     * Takes a boxed Boolean, so null is a possible argument.
     */
    void loadStoryFavortStatus(Boolean favortStatus);

    void favortStorySuccess(PublicUseBean data, int position);

    void favortStoryError();

    void favortStoryCancelSuccess(PublicUseBean bean, int position);

    void favortStoryCancelError();

}
