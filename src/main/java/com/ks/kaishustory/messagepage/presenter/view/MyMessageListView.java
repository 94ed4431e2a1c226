package com.ks.kaishustory.messagepage.presenter.view;

import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * Callbacks for a paged message list screen; the list itself arrives only through
 * onLoadMgsListSuccess.
 */
public interface MyMessageListView extends BaseView {
    void onLoadMgsListSuccess(MessageBeanData data);
    void onEndFreshingView();
    void onShowEmptyPage();
    void onLoadError();
}
