/*
 * Callbacks for the member benefits detail screen: loading and error states, the full benefits
 * data, and the rights list with the position to show.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.data.protocol.MemberBenefitsBean;
import java.util.List;

public interface IMemberBenefitsDetailView extends BaseView {
    void refreshData(final List<MemberBenefitsBean.VipRightsBean> data, int CurrentPosition);

    void showloading();

    void removeNetWorkView();

    void hideloading();

    void loadError();

    void refreshNetData(final MemberBenefitsBean data);
}
