/*
 * Receives the rendered achievement-dialog bitmap for the SHARE_MEDIA.WEIXIN button. It closes the
 * loading dialog the click handler opened and records the chosen channel. It then passes the
 * bitmap and the stored dialog views to the presenter's shareImage, which posts the image and
 * detaches the QR footer from the dialog.
 */
package com.ks.kaishustory.homepage.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.BitmapCreateCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WechatShareCallback implements BitmapCreateCallback {

    final Activity activity;
    final ShareAction shareAction;
    final LinearLayout mainView;
    final View qrCodeLayout;

    final HomeStoryFragmentPresenter presenter;

    WechatShareCallback(HomeStoryFragmentPresenter presenter, Activity activity, ShareAction shareAction, LinearLayout mainContentView, View qrCodeBottomView) {
        this.presenter = presenter;
        this.activity = activity;
        this.shareAction = shareAction;
        this.mainView = mainContentView;
        this.qrCodeLayout = qrCodeBottomView;
    }

    @Override
    public void onCreated(Bitmap bitmap) {
        // Closing the loading dialog here ends the wait that began when the share button was
        // tapped.
        presenter.fragment.dismissLoadingDialog();
        AnalysisBehaviorPointRecoder.layer_baby_achi_share("home","share_channel","achieve","\u5fae\u4fe1\u670b\u53cb");
        // The same label string goes to the channel event above and to the success and cancel
        // events that shareImage records.
        final String channelName = "\u5fae\u4fe1\u670b\u53cb";
        presenter.shareImage(activity,bitmap,shareAction,mainView,qrCodeLayout,SHARE_MEDIA.WEIXIN,channelName);
    }
}
