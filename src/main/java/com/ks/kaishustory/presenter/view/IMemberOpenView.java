/*
 * Callbacks for the membership purchase page: the page data and list items, two ad slots, a header
 * variant built from the user's info, and the card-purchase check result. It also covers error and
 * no-network views with a code, and opening a web page with the buy parameters for a chosen
 * package.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.data.item.OpenMemberShowItem;
import com.ks.kaishustory.data.protocol.MemberOpenPageADBean;
import java.util.ArrayList;

public interface IMemberOpenView extends BaseView {
    void showNoNetView(int code);

    void refreshGetDataError();

    void refreshListData(ArrayList<OpenMemberShowItem> results);

    void checkCardBuyResult(CheckCardBuyBean mCheckCardBuyBean);

    void showErrorView(int code);

    void refreshADView(MemberOpenPageADBean adBean);

    void refreshHeader4HuaWei(MimeInfo mimeInfo);

    void refreshSecondADView(MemberOpenPageADBean adBean);

    void refreshPageData(MemberOpenPageBean openPageBean);

    void gotoWebViewActivity(MemberBuyParamData paramData, final MemberOpenPageBean.VipPackageBean bean);
}
