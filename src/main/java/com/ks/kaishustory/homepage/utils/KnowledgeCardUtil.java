/*
 * Loads a small-knowledge card for a column and date and shows it in a full-screen dialog. From
 * that dialog the user can share a snapshot of the card to WeChat friends or Moments, or save it
 * to the gallery. requestXZSCardInfo fetches the card through HomeCommonServiceImpl and passes any
 * card with an image URL to showKnowledgeCardDailog. That method binds the user name, card count,
 * QR code and images, then wires the buttons. The one dialog lives in a static field that
 * dismissal and the close button reset to null. Snapshots come from the card view's drawing cache,
 * for both sharing and saving.
 */
package com.ks.kaishustory.homepage.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.smallknowledge.XZSCard;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * 小智识卡片
 */

public class KnowledgeCardUtil {

    private static final String TAG = "KnowledgeCardUtil";

    /**
     * Holds the current dialog or null. While it is showing, the next showKnowledgeCardDailog call
     * reuses it instead of building a second dialog.
     */
    public static DialogPlus dialogKnowledgeCard;

    //首页是否显示 小智识卡片 默认 不选中
    private static boolean homeShowXZSCard;

    /**
     * 请求小知识卡数据
     * @param columnId 专栏Id
     */
    @SuppressLint("CheckResult")
    public static void requestXZSCardInfo(Context context, int columnId, String date, boolean isShowCheck) {
        // The context must be a KSAbstractActivity. A non-positive columnId or no network ends the
        // call silently, without a toast.
        if (context == null || !(context instanceof KSAbstractActivity)){
            return;
        }
        if (columnId <= 0){
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        // A card without an image URL is treated the same as no card: only a toast is shown and no
        // dialog opens.
        new HomeCommonServiceImpl().getStoryXiaoCardInfo(columnId, date)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(xzsCard -> {
                    if (xzsCard != null && !TextUtils.isEmpty(xzsCard.imgurl)){
                        showKnowledgeCardDailog(context, xzsCard, isShowCheck);
                    }else {
                        ToastUtil.showMessage("抱歉！没有该日小知识");
                    }

                }, throwable -> {
                    // Any error is logged and reported with a retry toast; the dialog is not
                    // opened.
                    LogUtil.d(TAG, "requestXZSCardInfo error: " + throwable);
                    ToastUtil.showMessage("小知识加载失败，请稍后重试");
                });
    }

    /**
     * Requires an Activity context. isShowCheck decides whether the home-page checkbox row is
     * shown and wired.
     */
    public static void showKnowledgeCardDailog(Context context, XZSCard xzsCard, boolean isShowCheck){
        if (context == null || !(context instanceof Activity)){
            return;
        }
        //友盟分享回调
        UMShareListener umShareListener = new UMShareListener() {
            /**
             * 分享开始的回调
             * @param platform 平台名称
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtil.d(TAG, "onStart");
            }

            /**
             * 分享成功的回调
             * @param platform 平台名称
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                LogUtil.d(TAG, "onResult");
                ToastUtil.tipShareOK();
            }

            /**
             * 分享失败的回调
             * @param platform 平台名称
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Failures are only logged, so the user sees no message, unlike success and
                // cancel.
                LogUtil.d(TAG, "onError");
            }

            /**
             * 分享取消的回调
             * @param platform 平台名称
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                LogUtil.d(TAG, "onCancel");
                ToastUtil.showMessage("取消分享");
            }
        };

        // The holder is only used when a new dialog is built below. If a dialog is already
        // showing, its existing views are looked up and rebound instead.
        ViewHolder holder = new ViewHolder(R.layout.dialog_xiaozhishi_card);
        if (dialogKnowledgeCard == null || !dialogKnowledgeCard.isShowing()) {
            dialogKnowledgeCard = DialogPlus.newDialog(context)
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(com.ks.kaishustory.homepage.R.color.transparent)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Clearing the reference makes the next call build a fresh dialog
                            // instead of reusing a dismissed one.
                            dialogKnowledgeCard = null;
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }

        // These lookups go through the dialog field, so they return the views of whichever
        // instance is current, new or reused.
        SimpleDraweeView mSimpleBlur = (SimpleDraweeView) dialogKnowledgeCard.findViewById(R.id.simple_blur);
        SimpleDraweeView mSimpleContent = (SimpleDraweeView) dialogKnowledgeCard.findViewById(R.id.simple_content);
        View mSimpleClose = dialogKnowledgeCard.findViewById(R.id.simple_close);
        View mIconwx = dialogKnowledgeCard.findViewById(R.id.simple_iconwx);
        View mIconcircle = dialogKnowledgeCard.findViewById(R.id.simple_iconcircle);
        View mIcondownload = dialogKnowledgeCard.findViewById(R.id.simple_icondownload);
        TextView mTv_name = (TextView) dialogKnowledgeCard.findViewById(R.id.tv_name);
        TextView mTv_cardcount = (TextView) dialogKnowledgeCard.findViewById(R.id.tv_cardcount);
        TextView mTvTip = (TextView) dialogKnowledgeCard.findViewById(R.id.tv_tip_erweima);
        View mCardView = dialogKnowledgeCard.findViewById(R.id.card_view);

        //勾选
        View mLlCheck = dialogKnowledgeCard.findViewById(R.id.ll_check);
        ImageView mIvCheck = (ImageView) dialogKnowledgeCard.findViewById(R.id.iv_check);
        mLlCheck.setVisibility(isShowCheck ? View.VISIBLE : View.GONE);
        if (isShowCheck) {//首页显示勾选
            // The saved preference is reloaded on every show, so the static flag matches storage
            // before any toggle. The default false means unchecked.
            homeShowXZSCard = (Boolean) SPUtils.get("homeShowXZSCard", false);
            showChecked(context, homeShowXZSCard, mIvCheck);
            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the flag, saves it at once and redraws the check background
                    // to match.
                    homeShowXZSCard = !homeShowXZSCard;
                    SPUtils.put("homeShowXZSCard", homeShowXZSCard);
                    showChecked(context, homeShowXZSCard, mIvCheck);
                }
            });
        }

        //二维码
        String codeContent = HttpRequestHelper.getH5ShareRequestUrl() + "?type=stips&id=" + xzsCard.columnid
                + "&date=" + DateTimeUtil.getDateStringByPattern(xzsCard.publishtime, "yyyy-MM-dd");
        ImageView iv_erweima = (ImageView) dialogKnowledgeCard.findViewById(R.id.iv_erweima);
        // The QR code encodes the share URL built above, which carries the card's column id and
        // its publish date as yyyy-MM-dd.
        iv_erweima.setImageBitmap(BitmapUtil.createQRImage(codeContent, ScreenUtil.dp2px(100), 0, Color.parseColor("#222222")));

        // One listener serves the close, WeChat, Moments and download buttons and picks its action
        // by view id. Each branch records an analytics event that carries the card's formatted
        // date.
        View.OnClickListener blurMoreOnClick = v -> {
            if (v.getId() == R.id.simple_close){
                AnalysisBehaviorPointRecoder.v350_zhishi_card_close(DateTimeUtil.getDateStringByPattern(xzsCard.publishtime,"yyyy-MM-dd"));
                if (dialogKnowledgeCard != null && dialogKnowledgeCard.isShowing()) {
                    dialogKnowledgeCard.dismiss();
                    // The field is nulled here as well as in the dismiss listener, so it is
                    // already null once the close click is handled.
                    dialogKnowledgeCard = null;
                }
            } else if (v.getId() == R.id.simple_iconwx){
                //微信
                //分享之前，生成图片
                //将小智识卡片布局生成图片进行分享
                mCardView.destroyDrawingCache();
                // The old cache is destroyed first so the snapshot shows the current layout.
                // Caching is enabled before getDrawingCache, because that call only builds a cache
                // while caching is enabled.
                mCardView.setDrawingCacheEnabled(true);
                Bitmap cardBitmap = Bitmap.createBitmap(mCardView.getDrawingCache());
                mCardView.setDrawingCacheEnabled(false);
                UMImage image = new UMImage(context, cardBitmap);
                // Scale compression is requested, and the same image is used as its own thumbnail.
                image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                image.setThumb(image);
                AnalysisBehaviorPointRecoder.v350_zhishi_card_share_click(xzsCard.columnid, DateTimeUtil.getDateStringByPattern(xzsCard.publishtime, "yyyy-MM-dd"), "微信好友");
                // Sharing only starts when WeChat is installed; otherwise an install hint toast is
                // shown. The context is cast to KSAbstractActivity here.
                if (AppUtils.isWeixinAvilible()) {
                    new ShareAction((KSAbstractActivity) context)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .withText("小知识")
                            .withMedia(image)
                            .share();
                } else {
                    ToastUtil.tipInstallWechat();
                }

            } else if (v.getId() == R.id.simple_iconcircle){
                //微信朋友圈分享
                //分享之前，生成图片
                //将小智识卡片布局生成图片进行分享
                mCardView.destroyDrawingCache();
                // These are the same snapshot steps as the WeChat branch; only the platform and
                // the analytics label differ.
                mCardView.setDrawingCacheEnabled(true);
                Bitmap cardBitmap = Bitmap.createBitmap(mCardView.getDrawingCache());
                mCardView.setDrawingCacheEnabled(false);
                UMImage image = new UMImage(context, cardBitmap);
                image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                image.setThumb(image);
                AnalysisBehaviorPointRecoder.v350_zhishi_card_share_click(xzsCard.columnid, DateTimeUtil.getDateStringByPattern(xzsCard.publishtime, "yyyy-MM-dd"), "朋友圈");
                if (AppUtils.isWeixinAvilible()) {
                    new ShareAction((KSAbstractActivity) context)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .withText("小知识")
                            .withMedia(image)
                            .share();
                } else {
                    ToastUtil.tipInstallWechat();
                }

            } else if (v.getId() == R.id.simple_icondownload){
                AnalysisBehaviorPointRecoder.v350_zhishi_card_download_pic_click(DateTimeUtil.getDateStringByPattern(xzsCard.publishtime,"yyyy-MM-dd"));
                // Saving goes through a storage permission request first.
                checkPermission(context, mCardView);
            }
        };
        // When no user is logged in, the name view keeps its layout default.
        if (LoginController.getMasterUser() != null) {
            mTv_name.setText(LoginController.getMasterUser().getNickname());
        }

        // Without userinfo the count shows as 0.
        int readCount = 0;
        if (xzsCard.userinfo != null){
            readCount = xzsCard.userinfo.getReadcardorder();
        }
        String content = "收集的第"+readCount+"张小知识卡";
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Only the number is colored: the span starts after the four-character prefix and stops
        // before the five-character suffix. For readCount 12 the text has 11 characters, so the
        // span covers indexes 4 to 6, which is "12".
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorYellow)),4, style.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_cardcount.setText(style);
        mSimpleClose.setOnClickListener(blurMoreOnClick);
        mIconwx.setOnClickListener(blurMoreOnClick);
        mIconcircle.setOnClickListener(blurMoreOnClick);
        mIcondownload.setOnClickListener(blurMoreOnClick);

        // The blurred background and the sharp content image both load from the same URL.
        ImagesUtils.dealWithBlur(mSimpleBlur, xzsCard.imgurl, 30);
        ImagesUtils.bindFresco(mSimpleContent, xzsCard.imgurl);
        // The dialog is shown only after all binding, so it opens fully filled; the show analytics
        // event is recorded after it.
        dialogKnowledgeCard.show();
        AnalysisBehaviorPointRecoder.v350_zhishi_card_show(xzsCard.columnid,DateTimeUtil.getDateStringByPattern(xzsCard.publishtime,"yyyy-MM-dd"));
    }

    /**
     * 显示勾选
     */
    private static void showChecked(Context context, boolean homeShowXZSCard, ImageView mIvCheck){
        if (context == null || context.getResources() == null){
            return;
        }
        // An unchecked state gets the plain check background, and a checked state gets the checked
        // icon.
        if (!homeShowXZSCard){
            mIvCheck.setBackground(context.getResources().getDrawable(R.drawable.shape_xzs_dialog_check_bg));
        }else {
            mIvCheck.setBackground(context.getResources().getDrawable(R.drawable.icon_xzs_dialog_chekced));
        }

    }

    /**
     * 截屏添加图片保存到相册

     * 首先需要判断是否有写入存储权限
     */
    private static void checkPermission(Context context, View view) {
        ((KSAbstractActivity) context).requestPermission(
                new Action<List<String>>() {
                    // The granted and denied actions both save the snapshot, and so does the click
                    // listener. The settings action does nothing. The context is cast to
                    // KSAbstractActivity.
                    @Override
                    public void onAction(List<String> permissions) {
                        saveImageToLocalFromView(context, view);
                    }
                }, new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        saveImageToLocalFromView(context, view);
                    }
                }, new Setting.Action() {
                    @Override
                    public void onAction() {
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImageToLocalFromView(context, view);
                    }
                },
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Snapshots any view and saves it to the gallery. It needs an Activity context and returns
     * without saving otherwise.
     */
    public static void saveImageToLocalFromView(Context context, View view){
        if (context == null || !(context instanceof Activity)){
            return;
        }
        // These are the same cache steps as the share branches: destroy the stale cache, enable
        // caching, take the bitmap, then disable caching.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cardBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        //保存图片到手机相册
        BitmapUtil.saveImageToGallery(context, cardBitmap);
    }
}
