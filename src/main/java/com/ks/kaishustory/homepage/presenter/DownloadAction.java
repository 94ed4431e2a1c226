/*
 * Runs after the storage-write permission requested by the achievement dialog's download button is
 * granted. It shows the loading dialog and records the download click and channel. It then asks
 * the presenter to render the dialog with its QR footer, passing a DownloadSaveCallback that
 * reaches this object's presenter and activity to save the image.
 */
package com.ks.kaishustory.homepage.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.yanzhenjie.permission.Action;

import java.util.List;

class DownloadAction implements Action<List<String>> {

    final LinearLayout mainView;
    final View qrCodeLayout;

    final Activity activity;

    final HomeStoryFragmentPresenter presenter;

    DownloadAction(HomeStoryFragmentPresenter presenter, LinearLayout mainContentView, View qrCodeBottomView, Activity activity) {
        this.presenter = presenter;
        this.mainView = mainContentView;
        this.qrCodeLayout = qrCodeBottomView;
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> permissions) {
        //点击保存图片按钮
        presenter.fragment.showLoadingDialog();
        AnalysisBehaviorPointRecoder.layer_home_baby_achi_dialog("layer_click","achieve","download");
        AnalysisBehaviorPointRecoder.layer_baby_achi_share("home","share_channel","achieve","\u4fdd\u5b58\u56fe\u7247");
        //获取Bitmap,保存图片到相册
        presenter.createShareBitmap(mainView, qrCodeLayout, new DownloadSaveCallback(this));
    }

}
