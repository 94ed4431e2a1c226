/*
 * Shows a full-screen bottom dialog with a course card image, the logged-in user's name and
 * avatar, an optional QR code, and buttons to close, share to WeChat friends or Moments, or save
 * to the gallery. showKnowledgeCardDailog reuses the static dialogXLYCard while it is showing and
 * otherwise builds a new one, whose dismiss listener clears the field again. Share and save take a
 * bitmap snapshot of the card view's drawing cache. Share results go to shareSuccess and
 * shareFailed, which show a toast and record an analytics event under mPageCode. Showing the card
 * also records an event whose JSON comes from getCommonPointJson.
 */
package com.ks.kaishustory.coursepage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.smallknowledge.XLYCard;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.autolayout.utils.ScreenUtils;

/**
 * 小卡片 帮助类
 */
public class XLYCardUtil {
    public static final int TYPE_ENTER = 71;
    public static final int TYPE_COMMONFINISH = 72;
    public static final int TYPE_GOODFINISH = 73;

    /**
     * The one shared dialog; set to null by the dismiss listener and by the close button, so the
     * next call knows it must build a new dialog.
     */
    public static DialogPlus dialogXLYCard;
    /**
     * Page code passed with every share success or cancel analytics event.
     */
    private static String mPageCode = "certificate_detail";

    /**
     * Returns without showing anything for a null or non-Activity context.
     */
    public static void showKnowledgeCardDailog(Context context, final XLYCard xlyCard) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        // One listener serves both share buttons: results and cancels are routed by platform,
        // errors only show a toast, and onStart does nothing.
        final UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                shareSuccess(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.tipShareException();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                shareFailed(platform);
            }
        };


        // The holder is built on every call but used only when a new dialog is created; with a
        // dialog already showing, the views below are found in that dialog and updated in place.
        com.orhanobut.dialogplus.ViewHolder viewHolder = new ViewHolder(R.layout.dialog_xlyenter_card);
        boolean isNewDialog = false;
        // A dialog that exists but is not showing is replaced, not reused.
        if (null == dialogXLYCard || !dialogXLYCard.isShowing()) {
            isNewDialog = true;
            dialogXLYCard = DialogPlus.newDialog(context)
                    .setContentHolder(viewHolder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom width ie: 300
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)      // or any custom height ie: 300
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            dialogXLYCard = null;
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }

        final SimpleDraweeView simple_blur = (SimpleDraweeView) dialogXLYCard.findViewById(R.id.simple_blur);

        final SimpleDraweeView simple_content = (SimpleDraweeView) dialogXLYCard.findViewById(R.id.simple_content);

        final SimpleDraweeView simpleCode = (SimpleDraweeView) dialogXLYCard.findViewById(R.id.sde_avator);

        final SimpleDraweeView simpleCodeCode = (SimpleDraweeView) dialogXLYCard.findViewById(R.id.sde_zxing);

        final View simple_close = dialogXLYCard.findViewById(R.id.simple_close);

        final View simple_iconwx = dialogXLYCard.findViewById(R.id.simple_iconwx);

        final View simple_iconcircle = dialogXLYCard.findViewById(R.id.simple_iconcircle);

        final View simple_icondownload = dialogXLYCard.findViewById(R.id.simple_icondownload);

        final FrameLayout relativeLayout_head = (FrameLayout) dialogXLYCard.findViewById(R.id.relativeLayout_head);

        final View card_view = dialogXLYCard.findViewById(R.id.card_view);

        // Uses the card's measured height after the first layout pass.
        card_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first pass so the callback runs only once.
                card_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = card_view.getMeasuredHeight();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        // Tall screens of more than 2000 px get extra spacing. The margins are added to, so this
        // runs only on a newly built dialog.
        if (isNewDialog && ScreenUtils.getScreenSize(context, false)[1] > 2000) {
            // Index 1 of the screen size is the height: e.g. 2160 px takes this branch, 1920 px
            // does not.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) relativeLayout_head.getLayoutParams();
            layoutParams.topMargin += DensityUtil.dp2px(context, 10);
            relativeLayout_head.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) simpleCodeCode.getLayoutParams();
            layoutParams2.bottomMargin += DensityUtil.dp2px(context, 10);
            simpleCodeCode.setLayoutParams(layoutParams2);

            ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) card_view.getLayoutParams();
            layoutParams3.topMargin += DensityUtil.dp2px(context, 30);
            layoutParams3.bottomMargin += DensityUtil.dp2px(context, 30);
            card_view.setLayoutParams(layoutParams3);
        }

        // Heights strictly between 1600 and 1800 px instead move the head up by 10 dp, again only
        // on a new dialog because the margin is changed from its current value; exactly 1600 or
        // 1800, or anything from 1800 to 2000, gets no change.
        if (isNewDialog && ScreenUtils.getScreenSize(context, false)[1] < 1800
                && ScreenUtils.getScreenSize(context, false)[1] > 1600) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) relativeLayout_head.getLayoutParams();
            layoutParams.topMargin -= DensityUtil.dp2px(context, 10);
            relativeLayout_head.setLayoutParams(layoutParams);
        }

        TextView tv_username = (TextView) dialogXLYCard.findViewById(R.id.tv_username);
        // Name and avatar come from the logged-in master user on every call, not from the card.
        tv_username.setText(LoginController.getMasterUser().getNickname());
        simpleCode.setImageURI(Uri.parse(LoginController.getMasterUser().getHeadimgurl()));


        // With no QR URL the code image is hidden, and it is made visible again when a URL is
        // present.
        if (TextUtils.isEmpty(xlyCard.qrCodeUrl)) {
            simpleCodeCode.setVisibility(View.GONE);
        } else {
            simpleCodeCode.setVisibility(View.VISIBLE);
            simpleCodeCode.setImageURI(xlyCard.qrCodeUrl);
        }

        // One listener serves all four buttons and branches on the clicked view's id.
        View.OnClickListener onClickListener = v -> {
            int id = v.getId();
            if (id == R.id.simple_close) {
                    // The field is cleared here as well as in the dismiss listener, so the next
                    // call builds a new dialog.
                    if (dialogXLYCard != null && dialogXLYCard.isShowing()) {
                        dialogXLYCard.dismiss();
                        dialogXLYCard = null;
                    }

            } else if (id == R.id.simple_iconwx) {
                    // The old cache is dropped first so the snapshot shows the card as it is drawn
                    // now, and the bitmap is taken before caching is turned off again.
                    card_view.destroyDrawingCache();
                    card_view.setDrawingCacheEnabled(true);

                    Bitmap bitmap = Bitmap.createBitmap(card_view.getDrawingCache());
                    card_view.setDrawingCacheEnabled(false);
                    // The image is its own thumbnail and is compressed by scaling.
                    UMImage videoImage = new UMImage(context, bitmap);
                    videoImage.compressStyle = UMImage.CompressStyle.SCALE;
                    videoImage.setThumb(videoImage);


                    // The share trigger type is "notify" for a notice card and "end" for a
                    // certificate; any other card type records no trigger.
                    if (xlyCard.type == XLYCard.CardType.NOTICE) {
                        AnalysisBehaviorPointRecoder.certificate_detail_share_trigger(String.valueOf(xlyCard.campId), "notify");
                    } else if (xlyCard.type == XLYCard.CardType.CERTIFICATE) {
                        AnalysisBehaviorPointRecoder.certificate_detail_share_trigger(String.valueOf(xlyCard.campId), "end");
                    }

                    // The context must be a KSAbstractActivity here, not just an Activity, for the
                    // cast to succeed; the result comes back through umShareListener.
                    new ShareAction((KSAbstractActivity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .withText("课程")
                            .withMedia(videoImage)
                            .share();

            } else if (id == R.id.simple_iconcircle) {
                    // Same snapshot and analytics steps as the WeChat friends branch, but shared
                    // to Moments with different text.
                    card_view.destroyDrawingCache();
                    card_view.setDrawingCacheEnabled(true);

                    Bitmap bitmapcircle = Bitmap.createBitmap(card_view.getDrawingCache());
                    card_view.setDrawingCacheEnabled(false);
                    UMImage umImage = new UMImage(context, bitmapcircle);
                    umImage.compressStyle = UMImage.CompressStyle.SCALE;
                    umImage.setThumb(umImage);

                    if (xlyCard.type == XLYCard.CardType.NOTICE) {
                        AnalysisBehaviorPointRecoder.certificate_detail_share_trigger(String.valueOf(xlyCard.campId), "notify");
                    } else if (xlyCard.type == XLYCard.CardType.CERTIFICATE) {
                        AnalysisBehaviorPointRecoder.certificate_detail_share_trigger(String.valueOf(xlyCard.campId), "end");
                    }

                    new ShareAction((KSAbstractActivity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .withText("小知识")
                            .withMedia(umImage)
                            .share();
            } else if (id == R.id.simple_icondownload) {
                    // Saving takes its own snapshot in saveImageToLocalFromView.
                    saveImageToLocalFromView(context, card_view);
            }
        };

        simple_close.setOnClickListener(onClickListener);
        simple_iconwx.setOnClickListener(onClickListener);
        simple_iconcircle.setOnClickListener(onClickListener);
        simple_icondownload.setOnClickListener(onClickListener);


        // The card image is drawn twice: blurred as the background, with 30 passed to the blur
        // helper, and plain as the content.
        ImagesUtils.dealWithBlur(simple_blur, xlyCard.imgurl, 30);
        simple_content.setImageURI(xlyCard.imgurl);
        // The show event uses the same "notify" and "end" mapping as the share triggers; other
        // card types record nothing.
        if (xlyCard.type == XLYCard.CardType.NOTICE) {
            AnalysisBehaviorPointRecoder.certificate_detail_show(getCommonPointJson(String.valueOf(xlyCard.campId), "notify"));
        } else if (xlyCard.type == XLYCard.CardType.CERTIFICATE) {
            AnalysisBehaviorPointRecoder.certificate_detail_show(getCommonPointJson(String.valueOf(xlyCard.campId), "end"));
        }

        // Shown only after every view is filled, whether the dialog is new or reused.
        dialogXLYCard.show();
    }

    /**
     * Called from onResult; platforms other than WeChat friends and Moments get only the toast.
     */
    private static void shareSuccess(SHARE_MEDIA platform) {
        ToastUtil.tipShareOK();
        switch (platform) {
            case WEIXIN://微信
                AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, "微信朋友");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, "微信朋友圈");
                break;
        }
    }

    /**
     * Called from onCancel only; errors go to the share-exception toast instead.
     */
    private static void shareFailed(SHARE_MEDIA platform) {
        ToastUtil.showMessage("分享取消");
        switch (platform) {
            case WEIXIN://微信
                AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, "微信朋友");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, "微信朋友圈");
                break;
        }
    }

    /**
     * Builds the show-event payload: e.g. campId 12 with "end" gives {"content_id":"12","
     * content_type":"fmxly"," type":"end"}, the keys kept exactly as the strings here.
     */
    private static String getCommonPointJson(String product_id, String type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content_id", product_id);
        jsonObject.addProperty(" content_type", "fmxly");
        jsonObject.addProperty(" type", type);
        return jsonObject.toString();
    }

    /**
     * Returns without saving for a non-Activity context; otherwise takes the same drawing-cache
     * snapshot as the share buttons and passes it to BitmapUtil.saveImageToGallery.
     */
    private static void saveImageToLocalFromView(Context context, final View card_view) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        card_view.destroyDrawingCache();
        card_view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(card_view.getDrawingCache());
        card_view.setDrawingCacheEnabled(false);
        BitmapUtil.saveImageToGallery(context, bitmap);
    }

}
