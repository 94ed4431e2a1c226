/*
 * Shows a share dialog over the caller's Activity, then shares a web link with a thumbnail, title
 * and description to WeChat friends, WeChat Moments, QQ or Weibo through the UMeng ShareAction
 * API, logging analytics when the dialog opens, when a channel is picked and when a result
 * arrives. A public entry call stores the activity, page code, texts, icon and type flags in
 * static fields, then builds one of three DialogPlus layouts and wires its buttons. A button press
 * runs shareChannel, which adds a referrer id, tries to shorten the link and passes the link on to
 * doRealshareInner. The later steps read those static fields rather than parameters, so one share
 * session runs at a time, and dismissShareDialog clears the dialog, activity and flags when the
 * dialog closes or a result toast runs.
 */
package com.ks.kaishustory.utils.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the session lives in the fields below, so a second entry call made
 * before the first dialog closes overwrites the first session's activity, texts and dialog.
 */
@NBSInstrumented
public class CommonShareComponentUtils {

    /**
     * The dialog now shown, replaced on each dialog build and nulled by dismissShareDialog; the
     * cancel handlers read this field at click time rather than a captured copy.
     */
    private static DialogPlus dialog;


    /**
     * Page code sent with every analytics event of the session; dismissShareDialog leaves it set,
     * so result events that arrive after the reset still carry it.
     */
    private static String mPageCode;
    private static String mShareTitle;
    private static String mShareSubTitle;//副标题
    private static String mShareIconUrl;
    /**
     * getPonitJson starts from this JSON when it is non-empty; dismissShareDialog sets it back to
     * null.
     */
    private static String mPointJsonText;//埋点信息
    /**
     * Chooses the column wording over the single-lesson wording for the default subtitle, and only
     * matters when mIsWeiKeType is also true.
     */
    private static boolean mIsWeikeAlbumn;


    private static boolean mIsWeiKeType;//是否是微课分享

    /**
     * Activity that hosts the dialog and the share call; the dialog builders, doRealshareInner and
     * toastUIThread return early when it is null, which is how a cleared session stops later
     * steps.
     */
    private static Activity staticActivity;


    /**
     * 简单的分享弹窗
     *
     * @param activity
     */
    public static void shareSimpleNetDialog(Activity activity, String triggerInfo, String pageCode,
                                            String shareLinkUrl, String shareTitle, String shareSubTitle,
                                            String shareIconUrl, boolean mIsWeiKeType) {
        // Passes no separate QQ/Weibo link and the album flag as false, so those channels share
        // shareLinkUrl and an empty subtitle gets the lesson or album wording.
        shareProductNetDialog(activity, triggerInfo, pageCode, shareLinkUrl,
                null, shareTitle, shareSubTitle, shareIconUrl, mIsWeiKeType, false);
    }


    /**
     * 显示分享弹窗
     *
     * @param activity
     */
    public static void shareProductNetDialog(Activity activity, String triggerInfo, String pageCode,
                                             String shareLinkUrl, String shareQQweiboLink,
                                             String title, String subTitle, String iconUrl,
                                             boolean isWeikeType, boolean isWeikeAlbumn) {
        // A null activity stops here with a toast, before any static field is written.
        if (activity == null) {
            ToastUtil.showMessage("传递参数有问题");
            return;
        }
        // These fields must be set before the dialog is built, because the click handlers and
        // doRealshareInner read them later instead of taking them as parameters.
        staticActivity = activity;
        mPageCode = pageCode;
        mShareTitle = title;
        mShareSubTitle = subTitle;
        mShareIconUrl = iconUrl;
        mIsWeiKeType = isWeikeType;
        mIsWeikeAlbumn = isWeikeAlbumn;

        // The trigger event is logged once per dialog opening, before any channel is chosen.
        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode, triggerInfo);
        // shareQQweiboLink may be null or empty; the QQ and Weibo buttons then fall back to
        // shareLinkUrl.
        shareCommonNetDialog(shareLinkUrl, shareQQweiboLink);
    }


    /**
     * 类似训练营的一种分享方式
     *
     * @param activity
     * @param triggerInfo
     * @param pageCode
     * @param shareLinkUrl
     * @param mShareTitle
     * @param mShareSubTitle
     * @param mShareIconUrl
     * @param shareStyle     5 为右侧弹窗，其他为底部弹窗
     */
    public static void shareTrainingCampProductDialog(Activity activity, String triggerInfo, String pageCode, String shareLinkUrl,
                                                      String mShareTitle, String mShareSubTitle, String mShareIconUrl, int shareStyle) {
        // The parameter names shadow the static fields, hence the class-qualified assignments; the
        // weike flags are not written here, so they keep their current values, which
        // dismissShareDialog resets to false.
        staticActivity = activity;
        mPageCode = pageCode;
        CommonShareComponentUtils.mShareTitle = mShareTitle;
        CommonShareComponentUtils.mShareSubTitle = mShareSubTitle;
        CommonShareComponentUtils.mShareIconUrl = mShareIconUrl;

        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode, triggerInfo);
        // shareStyle 5 selects the right-side panel; any other value, such as 0, gets the bottom
        // sheet.
        if (shareStyle == 5) {
            shareCampRightDialog(shareLinkUrl);
        } else {
            shareCampCommonDialog(shareLinkUrl);
        }
    }


    /**
     * 分享图标位于右侧的微信好友和分享朋友圈
     *
     * @param shareLinkUrl
     */
    private static void shareCampRightDialog(final String shareLinkUrl) {
        // Only WeChat friends and Moments are offered and there is no cancel button;
        // setCancelable(true) lets a tap outside close the panel.
        if (staticActivity == null) {
            ToastUtil.showMessage("参数异常");
            return;
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.small_right_dialog_share);

        // The static field is assigned before the buttons are wired because the dismiss listener
        // and dismissShareDialog both act on this field.
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.RIGHT)
                // DialogPlus has animations for the top, the bottom and the centre only
                .setInAnimation(R.anim.slide_right_in)
                .setOutAnimation(R.anim.slide_right_out)
                .setContentBackgroundResource(staticActivity.getResources().getColor(R.color.transparent))
                .setOnCancelListener(null)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        // Every dismissal, including the one triggered after a share result,
                        // clears the session state.
                        dismissShareDialog();
                    }
                })
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogPlus dialog, @NonNull View view) {
                        // Clicks that DialogPlus reports on its content close the dialog.
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setExpanded(false)
                .create();
        // One listener serves both buttons and branches on the clicked view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.share_small_weixin_layout) {
                    // WeChat must be installed; otherwise only a prompt toast shows and the dialog
                    // stays open.
                    if (AppUtils.isWeixinAvilible()) {
                        // The channel event is logged before the share starts, so it counts taps
                        // on a channel, not completed shares.
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                        shareChannel(SHARE_MEDIA.WEIXIN, shareLinkUrl);
                    } else {
                        ToastUtil.tipInstallWechat();
                    }
                } else if (id == R.id.pengyouquan) {
                    if (AppUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                        shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, shareLinkUrl);
                    } else {
                        ToastUtil.tipInstallWechat();
                    }
                }
            }
        };
        // findViewById works here because create() has already inflated the content holder; both
        // ids must exist in the layout since the results are used without a null check.
        dialog.findViewById(R.id.share_small_weixin_layout).setOnClickListener(clickListener);
        dialog.findViewById(R.id.pengyouquan).setOnClickListener(clickListener);

        dialog.show();
    }


    /**
     * Bottom-sheet camp dialog with WeChat friends, Moments and a cancel button; a null activity
     * returns silently, with no toast.
     */
    private static void shareCampCommonDialog(final String shareLinkUrl) {
        if (staticActivity == null) {
            return;
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.trainingcamp_dialog_share);

        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnCancelListener(null)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        dismissShareDialog();
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.share_small_cancel_btn) {
                    // The guard keeps a tap from acting on a dialog that is already closed or that
                    // dismissShareDialog has nulled.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (id == R.id.share_small_weixin_layout) {
                    if (AppUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                        shareChannel(SHARE_MEDIA.WEIXIN, shareLinkUrl);
                    } else {
                        ToastUtil.tipInstallWechat();
                    }
                } else if (id == R.id.pengyouquan) {
                    if (AppUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                        shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, shareLinkUrl);
                    } else {
                        ToastUtil.tipInstallWechat();
                    }
                }
            }
        };
        dialog.findViewById(R.id.share_small_cancel_btn).setOnClickListener(clickListener);
        dialog.findViewById(R.id.share_small_weixin_layout).setOnClickListener(clickListener);
        dialog.findViewById(R.id.pengyouquan).setOnClickListener(clickListener);
        dialog.show();
    }


    /**
     * 这个是统一的分享
     */
    private static void shareCommonNetDialog(final String shareLinkUrl, final String shareQQweiboLink) {

        // Full dialog with WeChat friends, Moments, QQ, Weibo and cancel; a null activity returns
        // silently.
        if (staticActivity == null) {
            return;
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.playing_dialog_share);
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnCancelListener(null)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        dismissShareDialog();
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_cancel) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (id == R.id.view_weixinhaoyou) {
                    if (AppUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                        shareChannel(SHARE_MEDIA.WEIXIN, shareLinkUrl);
                    } else {
                        ToastUtil.tipInstallWechat();
                    }
                } else if (id == R.id.pengyouquan) {
                    if (AppUtils.isWeixinAvilible()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                        shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, shareLinkUrl);
                    } else {
                        ToastUtil.tipInstallWechat();
                    }
                } else if (id == R.id.view_qq) {
                    // QQ and Weibo share the separate link when it is non-empty and the main link
                    // otherwise, while both WeChat channels use shareLinkUrl.
                    if (AppUtils.isQQClientAvailable()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("QQ"));
                        shareChannel(SHARE_MEDIA.QQ, TextUtils.isEmpty(shareQQweiboLink) ?
                                shareLinkUrl : shareQQweiboLink);
                    } else {
                        ToastUtil.tipInstallQQ();
                    }
                } else if (id == R.id.view_sina) {
                    if (AppUtils.isSinaClientAvailable()) {
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微博"));
                        shareChannel(SHARE_MEDIA.SINA, TextUtils.isEmpty(shareQQweiboLink) ?
                                shareLinkUrl : shareQQweiboLink);
                    } else {
                        ToastUtil.tipInstallWeibo();
                    }
                }
            }
        };
        // Each of these five ids must exist in playing_dialog_share, since findViewById is used
        // without a null check.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(clickListener);
        dialog.findViewById(R.id.pengyouquan).setOnClickListener(clickListener);
        dialog.findViewById(R.id.view_qq).setOnClickListener(clickListener);
        dialog.findViewById(R.id.view_sina).setOnClickListener(clickListener);
        dialog.show();

    }


    /**
     * @param type1       需要分享的平台—— 好友,分享朋友圈,qq,微博
     * @param shareLinkUrl 可以是短链接
     */
    @SuppressLint("CheckResult")
    private static void shareChannel(final SHARE_MEDIA type1, final String shareLinkUrl) {
        // An empty or null link stops the share with a toast and leaves the dialog open.
        if (TextUtils.isEmpty(shareLinkUrl)) {
            ToastUtil.showMessage("没有分享链接");
            return;
        }

        //兼容老的分享链接，旧的分享可能写了分享人，新分享不知道推荐人时，分享链接前加上自己的id
        String realShortUrl;
        // A link that already carries a referrer keeps it. Otherwise the signed-in user's id is
        // appended as "&referid=", so "u?a=1" becomes "u?a=1&referid=42" for user 42. A link
        // without a query string gets "?referid=" instead.
        if (!shareLinkUrl.contains("&referid")) {
            realShortUrl = shareLinkUrl + (shareLinkUrl.contains("?") ? "&" : "?")
                    + "referid=" + LoginController.getMasterUserId();
        }else {
            realShortUrl = shareLinkUrl;
        }

        // Without a network the long link is shared at once and no shortening request is made.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            doRealshareInner(type1, realShortUrl);
            return;
        }

        // Held in a final local so both callbacks below can fall back to the long link.
        final String finalShareLinkUrl = realShortUrl;
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        // A non-empty shorturl in the response is shared; a null bean, an empty shorturl or an
        // error shares the long link with the referrer id instead.
        kaishuService.getShortShareUrl(realShortUrl)
                .subscribe(new Consumer<ShareShortBean>() {
                    @Override
                    public void accept(ShareShortBean shareShortBean) throws Exception {
                        if (shareShortBean != null &&
                                !TextUtils.isEmpty(shareShortBean.shorturl)) {
                            if (!TextUtils.isEmpty(shareShortBean.shorturl)) {
                                doRealshareInner(type1, shareShortBean.shorturl);
                            }
                        } else {
                            doRealshareInner(type1, finalShareLinkUrl);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doRealshareInner(type1, finalShareLinkUrl);
                    }
                });
    }


    /**
     * Builds the web card and hands it to the share SDK, with the channel deciding title and
     * description; a null activity, as after dismissShareDialog, drops the share silently.
     */
    private static void doRealshareInner(SHARE_MEDIA shareType, final String shareadd) {
        if (staticActivity == null) {
            return;
        }
        UMShareListener listener = new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                //分享开始的回调
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // toastUIThread also dismisses the dialog and clears the session, so shareSuccess
                // may run after mPointJsonText is null; mPageCode survives that reset.
                toastUIThread("分享成功");
                shareSuccess(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // An error only toasts and dismisses; no analytics event is sent for it.
                toastUIThread("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                toastUIThread("分享取消");
                // A cancel is reported through shareFailed, which records the share_shareCancel
                // event.
                shareFailed(platform);
            }
        };

        // An empty or null icon URL falls back to the app's launch_icon drawable as the thumbnail.
        UMImage image = TextUtils.isEmpty(mShareIconUrl) ?
                new UMImage(staticActivity, R.drawable.launch_icon) : new UMImage(staticActivity, mShareIconUrl);
        UMWeb web = new UMWeb(shareadd);
        web.setThumb(image);  //缩略图
        // Weibo always gets a description generated from the title, replacing any caller subtitle,
        // and mIsWeiKeType picks one of two wordings; the result is stored back in mShareSubTitle
        // so withText below sends the same text.
        if (shareType == SHARE_MEDIA.SINA) {  //新浪微博
            if (mIsWeiKeType) {
                mShareSubTitle = "#凯叔讲故事#的《" + mShareTitle + "》讲得真好，推荐给各位宝爸宝妈！(分享自@凯叔讲故事)";
            } else {
                mShareSubTitle = "我家宝贝很喜欢#凯叔讲故事#的《" + mShareTitle + "》，推荐给各位宝爸宝妈！(分享自@凯叔讲故事)";
            }
            web.setTitle(mShareTitle);//标题
            web.setDescription(mShareSubTitle);//描述

        } else if (shareType == SHARE_MEDIA.WEIXIN_CIRCLE) { //微信分享朋友圈，不能输入内容，所以标题就是名称+subtitle
            // A literal "null" string counts as empty. With title "Frog" and subtitle "ep 1" the
            // text becomes "《Frog》ep 1"; with no subtitle it is "《Frog》". The same text is used as
            // both title and description.
            if (!TextUtils.isEmpty(mShareSubTitle) && !"null".equals(mShareSubTitle)) {
                mShareSubTitle = "《" + mShareTitle + "》" + mShareSubTitle;
            } else {
                mShareSubTitle = "《" + mShareTitle + "》";
            }
            web.setTitle(mShareSubTitle);
            web.setDescription(mShareSubTitle);
        } else {
            // WeChat friends and QQ keep a caller subtitle; only an empty one is replaced by a
            // default chosen by mIsWeiKeType and mIsWeikeAlbumn.
            if (TextUtils.isEmpty(mShareSubTitle)) {
                if (mIsWeiKeType) {
                    if (mIsWeikeAlbumn) {
                        mShareSubTitle = "这个专栏太有意思啦，推荐给各位宝爸宝妈！";
                    } else {
                        mShareSubTitle = "凯叔讲故事的这节课讲得真好，推荐给各位宝爸宝妈！";
                    }
                } else {
                    mShareSubTitle = "我家宝贝儿很喜欢凯叔讲故事的这个专辑，推荐给各位宝爸宝妈！";
                }
            }
            web.setTitle(mShareTitle);
            web.setDescription(mShareSubTitle);
        }


        // withText sends the subtitle as plain text next to the web card, and the listener above
        // receives the outcome.
        new ShareAction(staticActivity).setPlatform(shareType)
                .setCallback(listener)
                .withText(mShareSubTitle)
                .withMedia(web)
                .share();
    }

    /**
     * 这个可能不在主线程调用，其中执行了dialog的关闭，并不处于主线程,所以需要抛出主线程去操作
     * staticActivity isfinishing了就不能再拿他去toast了，4.2及以上判断是否销毁了
     *
     * @param toastMsg
     */
    private static void toastUIThread(final String toastMsg) {

        //如果已经finish掉了，直接就不走了，否则切到主线程toast并关掉dialog
        if (staticActivity != null) {
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices
            // check isFinishing alone; a finishing activity gets neither the toast nor the
            // dismissShareDialog call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!staticActivity.isFinishing() && !staticActivity.isDestroyed()) {
                    // runOnUiThread runs the task at once when already on the main thread and
                    // posts it otherwise, so the toast and the dialog dismissal both happen on the
                    // main thread.
                    staticActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage(toastMsg);
                            dismissShareDialog();
                        }
                    });
                }
            }else{ //4.2 以下兼容
                if (!staticActivity.isFinishing()) {
                    staticActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage(toastMsg);
                            dismissShareDialog();
                        }
                    });
                }
            }
        }
    }


    /**
     * Merges the channel label into a copy parsed from mPointJsonText, or into a new object when
     * that is empty. Example: an empty base and "QQ" give {"share_type":"QQ"}. If mPointJsonText
     * is not valid JSON the parse throws, jsonObject stays null and the bare label is returned
     * instead.
     */
    private static String getPonitJson(String type) {
        JSONObject jsonObject = null;
        try {
            if (TextUtils.isEmpty(mPointJsonText)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(mPointJsonText);
            }
            jsonObject.put("share_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject == null ? type : jsonObject.toString();
    }


    /**
     * Maps the SDK platform back to the label logged with results; the WeChat labels differ from
     * those logged at channel pick, and any other platform returns the default string itself, not
     * JSON.
     */
    private static String getShareJsonWithMedia(SHARE_MEDIA type) {
        String json = "分享好友";
        switch (type) {
            case WEIXIN:
                json = getPonitJson("分享好友");
                break;
            case WEIXIN_CIRCLE:
                json = getPonitJson("分享朋友圈");
                break;
            case QQ:
                json = getPonitJson("QQ");
                break;
            case SINA:
                json = getPonitJson("微博");
                break;
            default:
                break;
        }
        return json;
    }


    private static void shareSuccess(SHARE_MEDIA plafrom) {
        // Runs after toastUIThread has queued or run dismissShareDialog, which keeps mPageCode, so
        // the event still has its page code.
        AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, getShareJsonWithMedia(plafrom));
    }


    private static void shareFailed(SHARE_MEDIA plafrom) {
        AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, getShareJsonWithMedia(plafrom));
    }


    /**
     * Clears the shared static state after a share session. It runs on dismiss of the common
     * dialog, on dismiss of the camp dialogs and after any share result.
     * mPageCode, the title and the subtitle are not reset here. They are overwritten by the next
     * public entry call.
     */
    private static void dismissShareDialog() {
        // Dismissing fires the OnDismissListener, which calls this method again; that nested call
        // skips the dismiss through this guard and only repeats the resets.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        // With the activity dropped, later doRealshareInner and toastUIThread calls return without
        // acting.
        staticActivity = null; //置空引用
        mIsWeiKeType = false;
        mIsWeikeAlbumn = false;
        mPointJsonText = null;
    }

}
