/*
 * Callbacks for the member centre screen: the member card, the list of items to show, load-more
 * completion and errors, network errors, and a timer update for a single item.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;
import java.util.List;

public interface IMemberCenterView extends BaseView {
    void onNetWorkError();

    void onGetMemberCardBean(MemberCardBean memverBean);

    void onGetMemberCenterDataError(Throwable e);

    void onLoadMoreComplete();

    void onGetMemberCenterDataSuccess(List<MemberCenterShowItem> data);

    void onTimerUpdate(final MemberCenterShowItem showItem);

    void onLoadMoreError(Throwable throwable);
}
