/*
 * Callbacks for the member benefits screen: showing and hiding the loading view, removing the
 * network view, a load failure, and the loaded benefits.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.data.protocol.MemberBenefitsBean;

public interface IMemberBenefitsView extends BaseView {
    void showloading();

    void removeNetWorkView();

    void hideloading();

    void loadError();

    void refreshData(MemberBenefitsBean memberBenefitsBean);
}
