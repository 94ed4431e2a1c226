/*
 * Sends shipping-address and logistics requests of the training camp through one HomeWeikeService
 * and hands each result to the view passed in at construction. The query methods first check that
 * the view is the sub-view kind able to take their result, and the address methods also check that
 * a user is logged in; a failed check returns before any request is sent. Every request is
 * composed with the calling activity's bindToLifecycle before it is subscribed. Once a request is
 * sent, both its success and its error callbacks call hideDialog. Failures show an error page on
 * logistics and list views and a toast on save and update, while the default-address query only
 * closes the dialog.
 */
package com.ks.kaishustory.coursepage.presenter;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyLogisticsInfo;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressSaveActivity;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.utils.ToastUtil;

/**
 * Presenter for the camp shipping addresses and logistics; each screen passes its own sub-view of
 * ShippingAddressContract, and each call answers the sub-view that it belongs to.
 */
public class ShippingAddressPresenter implements ShippingAddressContract.Presenter {
    /**
     * Fixed for the presenter's whole life; its runtime type decides which callbacks each method
     * can reach.
     */
    private final ShippingAddressContract.View mView;
    private final HomeWeikeService mService;

    public ShippingAddressPresenter(ShippingAddressContract.View view) {
        mView = view;
        // Each presenter creates its own service instance instead of receiving one.
        mService = new HomeWeikeServiceImpl();
    }

    @Override
    public void queryLogisticsInfo(KSAbstractActivity activity, String campId, String logisticNo) {
        // Returns without touching the view, so a dialog already shown by the caller stays up.
        if (!(mView instanceof ShippingAddressContract.LogisticsView)) {
            return;
        }
        final ShippingAddressContract.LogisticsView view = (ShippingAddressContract.LogisticsView) mView;
        mService.queryLogisticsInfo(campId, logisticNo)
                .compose(activity.<PublicUseBean<MyLogisticsInfo>>bindToLifecycle())
                .subscribe(bean -> {
                    view.hideDialog();
                    // A reply counts only when it is present, reported OK by isOK and carrying a
                    // non-null result; anything else shows the error page, the same as a network
                    // error.
                    if (bean != null && bean.isOK() && bean.result != null) {
                        view.refreshLogisticsInfo(bean.result);
                    } else {
                        view.showErrorPage();
                    }
                }, e -> {
                    e.printStackTrace();
                    view.hideDialog();
                    view.showErrorPage();
                });
    }

    @Override
    public void saveMyAddressInfo(KSAbstractActivity activity, MyAddressInfo.MyAddress myAddress) {
        // Logged out or no address: the dialog is closed and nothing is sent.
        if (!LoginController.isLogined() || myAddress == null) {
            mView.hideDialog();
            return;
        }
        // The address goes to the service as its fastjson JSON text, not as an object.
        mService.saveMyAddressInfo(JSON.toJSONString(myAddress))
                .compose(activity.<MyAddressInfo.MyAddress>bindToLifecycle())
                .subscribe(address -> {
                    mView.hideDialog();
                    // Checked before the VerifyView branch, so a ShippingAddressSaveActivity gets
                    // refreshMyAddress, which may receive a null address, and never
                    // refreshSaveAddressResult. Other VerifyView screens get only the new addrId,
                    // or null when the reply has no address.
                    if (mView instanceof ShippingAddressSaveActivity) {
                        // the new-address page closes on the saved address
                        ((ShippingAddressContract.VerifyView) mView).refreshMyAddress(address);
                    } else if (mView instanceof ShippingAddressContract.VerifyView) {
                        ((ShippingAddressContract.VerifyView) mView).refreshSaveAddressResult(address != null ? address.addrId : null);
                    }
                }, e -> {
                    e.printStackTrace();
                    mView.hideDialog();
                    ToastUtil.showMessage("保存地址失败");
                });
    }

    @Override
    public void updateMyAddressInfo(KSAbstractActivity activity, MyAddressInfo.MyAddress myAddress) {
        if (!LoginController.isLogined() || myAddress == null) {
            mView.hideDialog();
            return;
        }
        mService.updateMyAddressInfo(JSON.toJSONString(myAddress))
                .compose(activity.<PublicUseBean>bindToLifecycle())
                .subscribe(bean -> {
                    mView.hideDialog();
                    // Success needs a non-null OK reply; only an EditView is told of it, and other
                    // views just have their dialog closed.
                    if (bean != null && bean.isOK()) {
                        if (mView instanceof ShippingAddressContract.EditView) {
                            ((ShippingAddressContract.EditView) mView).refreshUpdateMyAddressSuccess();
                        }
                    } else {
                        // Same toast as the error callback, so a refused update and a network
                        // error look alike to the user.
                        ToastUtil.showMessage("修改地址失败");
                    }
                }, e -> {
                    e.printStackTrace();
                    mView.hideDialog();
                    ToastUtil.showMessage("修改地址失败");
                });
    }

    @Override
    public void queryMyAdressList(KSAbstractActivity activity, int pageIndex, int pageSize) {
        if (!(mView instanceof ShippingAddressContract.SelectView)) {
            return;
        }
        final ShippingAddressContract.SelectView view = (ShippingAddressContract.SelectView) mView;
        // Checked after the view test: a non-SelectView returns without hiding its dialog, while a
        // logged-out SelectView has it closed.
        if (!LoginController.isLogined()) {
            view.hideDialog();
            return;
        }
        mService.queryMyAdressList(pageIndex, pageSize)
                .compose(activity.<MyAddressInfo>bindToLifecycle())
                .subscribe(info -> {
                    view.hideDialog();
                    // pageIndex is handed back with the data so the view knows which page it
                    // received; info is passed on unchecked and may be null.
                    view.refreshAddressInfo(pageIndex, info);
                }, e -> {
                    e.printStackTrace();
                    view.hideDialog();
                    view.showNetErrorPage();
                });
    }

    @Override
    public void queryDefaultMyAddressInfo(KSAbstractActivity activity) {
        // Either failure returns without calling hideDialog and without any request.
        if (!LoginController.isLogined() || !(mView instanceof ShippingAddressContract.VerifyView)) {
            return;
        }
        final ShippingAddressContract.VerifyView view = (ShippingAddressContract.VerifyView) mView;
        mService.queryDefaultMyAddressInfo()
                .compose(activity.<MyAddressInfo.MyAddress>bindToLifecycle())
                .subscribe(address -> {
                    view.hideDialog();
                    view.refreshMyAddress(address);
                }, e -> {
                    // The error only closes the dialog: no error page and no toast, so the view
                    // keeps what it already showed.
                    e.printStackTrace();
                    view.hideDialog();
                });
    }
}
