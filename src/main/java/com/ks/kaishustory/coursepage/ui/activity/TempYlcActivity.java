/*
 * Screen titled 当前版本, built on the audio-column base activity with an empty content setup.
 * showVersionDialog compares a fetched version result with the installed version code. It shows a
 * toast when the app is up to date; otherwise it opens an update dialog whose confirm button
 * starts a download through UpdateService.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import me.shenfan.updateapp.UpdateService;

public class TempYlcActivity extends BaseCommonAudioColumnActivity{
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tempylc;
    }

    private void showVersionDialog(VersionBeanData data) {
        // Nothing happens when the response or its inner result is missing.
        if (data == null || data.result == null) return;
        VersionBeanData result = data.result;

        AnalysisBehaviorPointRecoder.app_version_update_app(result.versioncode + "");

        // An update is offered only when the installed code is strictly lower; an equal code
        // counts as current.
        boolean isNeedChange = DeviceUtils.getVersionCode() < result.versioncode;
        if (!isNeedChange) {
            ToastUtil.showMessage("当前为最新版本");
            return;
        }

        // An isforce value of 2 makes the dialog non-cancelable and disables the cancel button;
        // any other value allows dismissal.
        int isforce = result.isforce;

        int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewHolder viewHolder = new ViewHolder(R.layout.version_dialog);

        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(viewHolder)
                .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(layoutHeight)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(isforce == 2 ? false : true)
                .create();
        final View btnOk = dialog.findViewById(R.id.btn_ok);
        View btnCancel = dialog.findViewById(R.id.btn_cancel);
        if (isforce == 2) { //isforce 为 2 时不可取消
            btnCancel.setEnabled(false);
        } else {
            btnCancel.setEnabled(true);
        }
        TextView mDetailTV = (TextView) dialog.findViewById(R.id.version_detail);
        mDetailTV.setText(result.upgradedescription);

        btnOk.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.app_download_download();
            // The confirm button is disabled before starting the download, so a second tap cannot
            // start it again; without a network only a tip is shown and the dialog stays open.
            if (CommonBaseUtils.isNetworkAvailableNoTip()) {
                btnOk.setEnabled(false);
                // Uses the application context so the update service does not depend on this
                // screen staying alive.
                UpdateService.Builder.create(result.downloadurl, result.version).build(KaishuApplication.getContext());
                if (dialog != null) dialog.dismiss();
            } else {
                ToastUtil.tipHaveNoNet();
            }
        });

        btnCancel.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null) dialog.dismiss();
        });

        dialog.show();
        AnalysisBehaviorPointRecoder.app_download_show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int marginBottom(String playValue) {
        return -1;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) { }

    @Override
    protected String getTitleName() {
        return "当前版本";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "当前版本";
    }
}
