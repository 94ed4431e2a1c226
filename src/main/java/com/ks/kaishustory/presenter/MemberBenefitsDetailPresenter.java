/*
 * Feeds the member-benefits detail screen from one of two sources. initData parses a JSON array of
 * rights passed in the launching intent, together with a paper number, and hands both to the view.
 * initNetData instead fetches the rights from the member service, showing a loader until the
 * request ends.
 */
package com.ks.kaishustory.presenter;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.data.protocol.MemberBenefitsBean;
import com.ks.kaishustory.presenter.view.IMemberBenefitsDetailView;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberBenefitsDetailActivity;
import com.ks.kaishustory.utils.StringUtils;

import java.util.List;

public class MemberBenefitsDetailPresenter  extends BasePresenter<IMemberBenefitsDetailView> {

    private final MemberServiceImpl mService;

    /**
     * Kept alongside the base class's reference so initData can read the launching intent's
     * extras.
     */
    private final MemberBenefitsDetailActivity activity;

    public MemberBenefitsDetailPresenter(MemberBenefitsDetailActivity activity, IMemberBenefitsDetailView view) {
        super(activity, view);
        this.activity = activity;
        mService = new MemberServiceImpl();
    }

    public void initData(){
        String strBean = activity.getIntent().getStringExtra("MemberBenefitsDetailData");
        // Defaults to 0 when the extra is absent.
        int paperNumber = activity.getIntent().getIntExtra("MEMBER_BENEFITS_PAPER_NUMBER",0);
        // A missing or empty extra leaves the view untouched instead of refreshing it with no
        // list.
        if(!StringUtils.isEmpty(strBean)){
            List<MemberBenefitsBean.VipRightsBean> vipRightsBeanList = JSON.parseArray(strBean,MemberBenefitsBean.VipRightsBean.class);
            mView.refreshData(vipRightsBeanList,paperNumber);
        }
    }

    public void initNetData() {
        if (mView != null) {
            mView.showloading();
            mView.removeNetWorkView();
        }
        // Offline, the loader is dismissed and the error view shown, and no request is made.
        if (!isNetworkAvailableNoTip()) {
            mView.hideloading();
            mView.loadError();
            return;
        }
        bindLifecycleSchedulers(mService.getVipRights()).subscribe(
                res -> {
                    // Both callbacks hide the loader first; a null result then leaves the current
                    // data on screen.
                    mView.hideloading();
                    if (null != res) {
                        mView.refreshNetData(res);
                    }
                },
                ex -> {
                    mView.hideloading();
                    mView.loadError();
                }
        );
    }

}
