/*
 * Asks the server for a newer app version and tells the user the outcome: non-null update data
 * opens the version dialog through the view, while a null result or most errors show a
 * latest-version toast.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.minepage.presenter.view.VersionView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.CurrentVersionActivity;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.exception.LocalException;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.ToastUtil;

public class VersionPresenter extends BasePresenter<VersionView> {
    private final HomeMineService mService;

    public VersionPresenter(CurrentVersionActivity versionFragment, VersionView view) {
        super(versionFragment, view);
        mService = new HomeMineServiceImpl();

    }

    @Override
    public void onDestory() {
        // Dropping the view reference stops the presenter from holding the destroyed screen.
        mView = null;
    }

    @SuppressLint("CheckResult")
    public void getVersionData() {
        // Without a network connection the method returns before any request is made.
        if (!isNetWorkAvailableWithTip()) return;

        bindLifecycleSchedulers(mService.versionUpdate()).subscribe(
                data -> {
                    // A null result is treated as already being on the latest version rather than
                    // as a failure.
                    if (data != null) {
                        mView.showVersionDialog(data);
                    } else {
                        ToastUtil.showMessage("当前为最新版本");
                    }
                },
                // The server answers "no newer version" with an error code, so only a request that
                // could not reach it (no connection, a timeout) tells of a failed check.
                error -> ToastUtil.showMessage(error instanceof ApiException && ((ApiException) error).getCode() == LocalException.NETWORK_ERROR
                        ? "检查更新失败，请稍后重试" : "当前为最新版本")
        );
    }

}
