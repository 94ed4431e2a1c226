/*
 * Callbacks for the member detail screen: showing and hiding the loading view, a failed request,
 * and the list of VIP card infos to show.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.data.protocol.MemberDetailCardBean;
import java.util.List;

public interface IMemberDetailView extends BaseView {
    void showloading();

    void notifyRequestError();

    void hideloading();

    void notifyRefreshViewData(List<MemberDetailCardBean.VipCardInfo> data);
}
