/*
 * Callbacks for naming an album: create success with the new bean or failure, the same-name check
 * result, and the next album name, statuses carried in PublicStatusBean.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface EditAblumNameView extends BaseView {
    void onAblumCreateSuccess(AblumBean bean);

    void onAblumCreateFail();

    void onValidateAblumNameSameSuccess(PublicStatusBean bean);

    void onValidateAblumNameSameFail();

    void onGetNextAblumNameSuccess(PublicStatusBean publicStatusBean);
}
