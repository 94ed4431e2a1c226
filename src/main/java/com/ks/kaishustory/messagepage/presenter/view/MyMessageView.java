package com.ks.kaishustory.messagepage.presenter.view;

import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * Callbacks for the message home screen, which loads one combined summary object.
 */
public interface MyMessageView extends BaseView {
    void onLoadMgsDataInfoSuccess(MessageInfoBean data);
    void onEndFreshingView();
    void onShowEmptyPage();
    void onLoadError();
}
