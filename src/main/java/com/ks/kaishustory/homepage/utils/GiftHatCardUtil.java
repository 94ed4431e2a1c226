/*
 * Fetches the user's morning-call share record from the broadcast-station service and shows it as
 * a full-screen dialog anchored to the bottom. The card in that dialog holds the user's nickname,
 * the early-rising day count, a share title and a QR code image. showDialog starts the request,
 * and its success handler calls showGiftShareDailog, which builds or reuses the static dialog,
 * lays out the card and share row, and wires one click listener for close, two share targets and
 * save-to-gallery. The share and save actions each turn the card view into a bitmap through its
 * drawing cache. The static fields mIsGiftPage and mShareDays are written at each dialog build and
 * read later by the click handlers and by the share callback.
 */
package com.ks.kaishustory.homepage.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.ModifyAvatarHatEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGiftHatShareBean;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.SystemUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class GiftHatCardUtil {


    /**
     * Kept across calls and set to null on dismiss and on close, so the next showGiftShareDailog
     * builds a fresh dialog.
     */
    public static DialogPlus mDialog;
    /**
     * These two fields are copied at each dialog build so the share callback, which holds no
     * dialog reference, can report page origin and day count; they always reflect the most
     * recently built dialog.
     */
    private static boolean mIsGiftPage;
    private static int mShareDays;

    /**
     * Returns silently when offline or logged out. Otherwise it subscribes with the default
     * schedulers and shows the dialog for a non-null result. Errors are only printed, so a failed
     * request shows nothing. The returned subscription is discarded, which is why CheckResult is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    public static void showDialog(Context context,boolean isGiftPage){
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        if(!LoginController.isLogined()){
            //未登录
            return;
        }
        new BrocastStationServiceImpl().morningCallShareGift()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(morningCallGiftHatShareBean -> {
                    if(morningCallGiftHatShareBean!=null){
                        showGiftShareDailog(context, morningCallGiftHatShareBean,isGiftPage);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
    /**
     * Needs an Activity context, since it is later cast to Activity for the navigation-bar check
     * and to KSAbstractActivity for sharing. Any other context, or a null bean, returns with no
     * dialog.
     */
    private static void showGiftShareDailog(Context mContext, MorningCallGiftHatShareBean giftShareHatBean, boolean isGiftPage) {
        if(mContext == null || (!(mContext instanceof Activity))){
            return;
        }
        if (giftShareHatBean == null) {
            return;
        }
        GiftHatCardUtil.mIsGiftPage =isGiftPage;
        ViewHolder holder = new ViewHolder(R.layout.dialog_morningcall_share_layout);
        // A new dialog is built only when none is stored or the stored one is not showing. If one
        // is already showing, the views below are rebound on that same dialog and show is called
        // again.
        if(mDialog == null || mDialog!=null &&!mDialog.isShowing()) {
            mDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(new OnDismissListener(){

                        @Override
                        public void onDismiss(DialogPlus dialogPlus) {
                            // Clearing the reference here lets the next call build a new dialog
                            // instead of reusing a dismissed one.
                            mDialog=null;
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }

        // These hold resource IDs, not sizes; getDimension below resolves them to pixel floats
        // that the casts truncate to int.
        int mUmshareCardHeight = R.dimen.gift_card_height;
        int mUmshareCardWidth = R.dimen.gift_card_width;

        RelativeLayout.LayoutParams cardLp = new RelativeLayout.LayoutParams((int)mContext.getResources()
                .getDimension(mUmshareCardWidth),
                (int) mContext.getResources().getDimension(mUmshareCardHeight));
        RelativeLayout.LayoutParams shareLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final TextView tv_name = (TextView) mDialog.findViewById(R.id.tv_name);
        final View simple_close = mDialog.findViewById(R.id.simple_close);
        final View simple_iconwx = mDialog.findViewById(R.id.simple_iconwx);
        final View simple_iconcircle = mDialog.findViewById(R.id.simple_iconcircle);
        final View simple_icondownload = mDialog.findViewById(R.id.simple_icondownload);
        final View card_view = mDialog.findViewById(R.id.card_view);
        final View rl_shareview = mDialog.findViewById(R.id.rl_share);

        // The gap above the card and above the share row is 4dp when a navigation bar is showing
        // and 20dp otherwise.
        if(SystemUtils.isNavigationBarShow((Activity) mContext)){
            cardLp.setMargins(0,ScreenUtil.dp2px(4),0,0);
            shareLp.setMargins(0,ScreenUtil.dp2px(4),0,0);
        }else {
            cardLp.setMargins(0, ScreenUtil.dp2px(20), 0, 0);
            shareLp.setMargins(0, ScreenUtil.dp2px(20), 0, 0);
        }
        // The card goes below the close button and the share row below the card, both centred
        // horizontally. These are RelativeLayout rules, so they take effect only relative to
        // siblings in the same RelativeLayout.
        cardLp.addRule(RelativeLayout.BELOW,R.id.simple_close);
        shareLp.addRule(RelativeLayout.BELOW,R.id.card_view);
        cardLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        shareLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        card_view.setLayoutParams(cardLp);
        rl_shareview.setLayoutParams(shareLp);

        final SimpleDraweeView qrcode_iv = (SimpleDraweeView) mDialog.findViewById(R.id.qrcode_iv);
        final TextView tv_share_title = (TextView) mDialog.findViewById(R.id.tv_share_title);
        final KsAvatarView ksAvatarView = (KsAvatarView) mDialog.findViewById(R.id.ksavatar);
        ksAvatarView.setLoginBigIcon(false);
        final TextView tv_days = (TextView) mDialog.findViewById(R.id.tv_days);
        MasterUser masterUser = LoginController.getMasterUser();
        // With no master user, the name field keeps whatever text the layout gives it.
        if(masterUser != null){
            tv_name.setText(masterUser.getNickname());
        }
        // The day count is saved for the later analytics calls. The same count appears in enlarged
        // type inside the day text, which is rendered from HTML.
        mShareDays = giftShareHatBean.historyCompleteCount;
        tv_days.setText(Html.fromHtml("已经早起<font> <big><big> "+giftShareHatBean.historyCompleteCount+" </big></big><font/>天<br>听故事，长知识"));
        // Records that the share card was shown, with the page flag and the day count.
        AnalysisBehaviorPointRecoder.radio_morning_share_trigger(mIsGiftPage,giftShareHatBean.historyCompleteCount);
        tv_share_title.setText(giftShareHatBean.shareTitle);
        // getStoryQRCodeUrl must return non-null, since Uri.parse throws on a null string.
        qrcode_iv.setImageURI(Uri.parse(giftShareHatBean.getStoryQRCodeUrl()));

        // Off the gift page, posts a ModifyAvatarHatEvent on the shared bus for its subscribers.
        if(!isGiftPage) {
            BusProvider.getInstance().post(new ModifyAvatarHatEvent());
        }


        // One listener serves all four buttons and branches on the clicked view's ID.
        // VdsAgent.lambdaOnClick receives the view before any branch runs.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.lambdaOnClick(v);
                int id1 = v.getId();
                if (id1 == R.id.simple_close) {
                    // Close dismisses and clears the reference. The dismiss listener clears it
                    // too, so clearing twice is harmless.
                    if(mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog=null;
                    }
                } else if (id1 == R.id.simple_iconwx) {
                    AnalysisBehaviorPointRecoder.radio_morning_share_channel(mIsGiftPage,mShareDays, "微信朋友");
                    // The cache is destroyed and re-enabled so that getDrawingCache renders the
                    // card as it looks now. createBitmap copies the cached bitmap before caching
                    // is switched off, because disabling the cache releases it.
                    card_view.destroyDrawingCache();
                    card_view.setDrawingCacheEnabled(true);
                    Bitmap cardBitmap = Bitmap.createBitmap(card_view.getDrawingCache());
                    card_view.setDrawingCacheEnabled(false);
                    // The card bitmap serves as both the image and its own thumbnail, scaled on
                    // compression, and is shared to WEIXIN through the shared callback.
                    UMImage mShareImage = new UMImage(mContext, cardBitmap);
                    mShareImage.compressStyle = UMImage.CompressStyle.SCALE;
                    mShareImage.setThumb(mShareImage);
                    new ShareAction((KSAbstractActivity) mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener).withText("课程").withMedia(mShareImage).share();
                } else if (id1 == R.id.simple_iconcircle) {
                    // Same capture path as the previous branch, but it targets WEIXIN_CIRCLE with
                    // different accompanying text.
                    AnalysisBehaviorPointRecoder.radio_morning_share_channel(mIsGiftPage,mShareDays, "微信朋友圈");
                    card_view.destroyDrawingCache();
                    card_view.setDrawingCacheEnabled(true);
                    Bitmap cardBitmap = Bitmap.createBitmap(card_view.getDrawingCache());
                    card_view.setDrawingCacheEnabled(false);
                    UMImage mShareImage = new UMImage(mContext, cardBitmap);
                    mShareImage.compressStyle = UMImage.CompressStyle.SCALE;
                    mShareImage.setThumb(mShareImage);
                    new ShareAction((KSAbstractActivity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener).withText("小知识").withMedia(mShareImage).share();
                } else if (id1 == R.id.simple_icondownload) {
                    AnalysisBehaviorPointRecoder.radio_morning_share_channel(mIsGiftPage,mShareDays, "保存图片");
                    // Save captures the card the same way and stores it in the gallery; no share
                    // callback fires for it.
                    saveImageToLocalFromView(mContext, card_view);
                }
            }
        };

        simple_close.setOnClickListener(listener);
        simple_iconwx.setOnClickListener(listener);
        simple_iconcircle.setOnClickListener(listener);
        simple_icondownload.setOnClickListener(listener);

        mDialog.show();
    }
    /**
     * Shared by both ShareAction calls. The success and cancel handlers read the static fields, so
     * their events describe the most recently built dialog.
     */
    static final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareSuccess(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors show a share-exception tip but log no analytics event.
            ToastUtil.tipShareException();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareFailed(platform);
        }
    };

    /**
     * Always shows a success tip. A success event is logged only for WEIXIN and WEIXIN_CIRCLE,
     * each with its own channel label; other platforms log nothing.
     */
    private static void shareSuccess(SHARE_MEDIA platform){
        ToastUtil.tipShareOK();
        switch (platform){
            case WEIXIN:
                AnalysisBehaviorPointRecoder.radio_morning_share_success(mIsGiftPage,mShareDays, "微信朋友");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.radio_morning_share_success(mIsGiftPage,mShareDays, "微信朋友圈");
                break;
            default:
                break;
        }
    }

    /**
     * Runs on cancel. It always shows a cancel message and logs a cancel event only for the two
     * WEIXIN platforms, using the same channel labels as the click handlers.
     */
    private static void shareFailed(SHARE_MEDIA platform){
        ToastUtil.showMessage("分享取消");
        switch (platform){
            case WEIXIN:
                AnalysisBehaviorPointRecoder.radio_morning_share_cancel(mIsGiftPage,mShareDays, "微信朋友");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.radio_morning_share_cancel(mIsGiftPage,mShareDays, "微信朋友圈");
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the context is an Activity. Otherwise it captures the view through the
     * drawing cache, in the same order as the share branches, and passes the copied bitmap to
     * BitmapUtil.saveImageToGallery.
     */
    private static void saveImageToLocalFromView(Context mContext, View view){

        if(mContext!=null &&(mContext instanceof Activity) ){
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);
            Bitmap viewBitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            BitmapUtil.saveImageToGallery(mContext,viewBitmap);
        }
    }
}
