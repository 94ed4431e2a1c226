/*
 * Shows share dialogs and sends links, images, audio or WeChat mini-program cards through the
 * Umeng share SDK and the WeChat SDK, recording analytics events along the way. Each public entry
 * point copies its arguments into static fields and fires a share-trigger event. It then either
 * builds a bottom DialogPlus whose buttons call shareChannel, or calls shareChannel at once.
 * shareChannel appends a referid parameter, may swap the link for a server-made short link, and
 * hands off to doRealshareInner, which picks image, audio or web style from the stored fields.
 * Because all state is static, a new share call overwrites whatever an earlier one stored.
 */
package com.ks.kaishustory.utils.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ShareXCXUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Disposables returned by the RxJava subscribe calls below are deliberately dropped, which
 * this suppression silences.
 */
@SuppressLint("CheckResult")
@NBSInstrumented
public class CommonShareCleanUtils {

    /**
     * Chooses how shareChannel treats the link: TYPE_NONE shares it unchanged, TYPE_OAUTH asks for
     * a short link with extra JSON parameters, and TYPE_COMMON asks for a plain short link. A null
     * value also takes the plain short-link path, because only the first two are compared
     * explicitly.
     */
    public static enum ShortType{
        TYPE_NONE,
        TYPE_COMMON,
        TYPE_OAUTH,
    }

    /**
     * Host of the dialog and of every ShareAction. doRealshareInner and toastUIThread do nothing
     * while it is null, and dismissShareDialog nulls it.
     */
    private static Activity staticActivity;
    /**
     * Dialog created by the most recent dialog entry point; the click listeners and
     * dismissShareDialog read this field rather than a captured reference.
     */
    private static DialogPlus dialog;

    /**
     * Page code sent with every analytics event and used as the fallback for mPointJsonText;
     * dismissShareDialog leaves it untouched.
     */
    private static String mPageCode;
    /**
     * Image attached to the share; doRealshareInner replaces null with the launch icon before any
     * style method runs.
     */
    private static UMImage mShareImage;
    private static String mShareTitle;
    /**
     * shareWebStyle may overwrite this with the Weibo or Moments text, and the overwritten value
     * is also what it passes to withText.
     */
    private static String mShareSubTitle;
    /**
     * Moments text; when empty, shareWebStyle fills it with a fixed prefix plus the title.
     */
    private static String mShareCircleContent;
    /**
     * Weibo text; when empty, shareWebStyle builds it from the subtitle.
     */
    private static String mShareSinaContent;

    /**
     * Read by shareChannel only, so it must be set before any button click or direct share reaches
     * that method.
     */
    private static ShortType mShortType;

    // 音频地址 不为空时按音频分享
    private static String mShareVoiceUrl;

    // 是否图片分享 为true的时候 图片只能用UMIamge，url参数可以随便写 以保证UM JAR包不报错
    private static boolean isImageShare;

    /**
     * Analytics JSON text; getPonitJson adds a share_type key to a parsed copy for each event.
     */
    private static String mPointJsonText;


    // 不弹窗，直接分享到指定平台
    public static void shareDirectWithoutDialog(Activity activity, String pageCode, String linkUrl, String shareTitle, String shareSubTitle, String shareCircleTitle, UMImage shareImage, String ponitJson, ShortType shortType, String shareVoiceUrl, SHARE_MEDIA share_media) {

        // 设置语音url
        mShareVoiceUrl = shareVoiceUrl;

        // 此值必须设置为false
        isImageShare = false;

        // 设置文字
        staticActivity = activity;
        // Besides the usual fields, this path also sets the audio URL and resets isImageShare, so
        // an audio share works here without a dialog.
        mPageCode = pageCode;

        mShareTitle = shareTitle;
        mShareSubTitle = shareSubTitle;

        mShareImage = shareImage;
        mShareCircleContent = shareCircleTitle;
        mShareSinaContent = null;

        mPointJsonText = ponitJson;
        mShortType = shortType;

        // Example: pageCode "home" with a null ponitJson makes mPointJsonText "home". Later
        // getPonitJson fails to parse that as JSON and falls back to the bare channel label.
        if(TextUtils.isEmpty(mPointJsonText)){
            mPointJsonText = mPageCode;
        }

        // The trigger event fires before any channel is known; the per-channel event is recorded
        // separately.
        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode,mPointJsonText);

        // No client-installed check is done on this path, unlike the dialog buttons.
        shareChannel(share_media, linkUrl);
    }

    /**
     * @param activity
     * @param pageCode
     * @param linkUrl
     * @param shareTitle
     * @param shareSubTitle
     * @param shareCircleTitle 微信朋友圈的文字
     * @param shareSinaTitle   微博分享的文字
     * @param shareImage
     * @param shortType 短链接的类型
     */
    public static void shareCommonDialog(Activity activity, String pageCode, String linkUrl, String shareTitle, String shareSubTitle, String shareCircleTitle, String shareSinaTitle, UMImage shareImage, String ponitJson, ShortType shortType) {

        // mShareVoiceUrl and isImageShare are not set here. shareCommonDialogSupportAudio and
        // shareCommonDialogSupportImage set them before delegating; a direct call keeps whatever
        // an earlier call or dismissShareDialog left.
        staticActivity = activity;
        mPageCode = pageCode;

        mShareTitle = shareTitle;
        mShareSubTitle = shareSubTitle;

        mShareImage = shareImage;
        mShareCircleContent = shareCircleTitle;
        mShareSinaContent = shareSinaTitle;

        mPointJsonText = ponitJson;
        mShortType = shortType;

        if(TextUtils.isEmpty(mPointJsonText)){
            mPointJsonText = mPageCode;
        }

        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode,mPointJsonText);


        // A fresh checker per dialog; the listener asks it about the clicked view id before any
        // branch runs.
        FastClickChecker fastClickChecker = new FastClickChecker();

        ViewHolder holder = new ViewHolder(R.layout.playing_dialog_share);
        // Any dismissal, whether from the cancel button or a cancel gesture allowed by
        // setCancelable(true), runs dismissShareDialog and clears the shared state.
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)  //设置底部显示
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

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                int viewId = v.getId();
                // Repeated taps are dropped early; onClickEventExit is still called on this return
                // so it pairs with the enter call above.
                if (fastClickChecker.isFastClick(viewId)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (viewId == R.id.tv_cancel) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (viewId == R.id.view_weixinhaoyou) {
                    // Each channel first checks that its client app is installed; if not, only an
                    // install hint is shown and no event or share happens. The channel event is
                    // logged before the share starts, so it counts taps rather than completed
                    // shares.
                    if(AppUtils.isWeixinAvilible()){
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                        shareChannel(SHARE_MEDIA.WEIXIN, linkUrl);
                    }else {
                        ToastUtil.tipInstallWechat();
                    }
                } else if (viewId == R.id.pengyouquan) {
                    if(AppUtils.isWeixinAvilible()){
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                        shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, linkUrl);
                    }else {
                        ToastUtil.tipInstallWechat();
                    }
                } else if (viewId == R.id.view_qq) {
                    if(AppUtils.isQQClientAvailable()){
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("QQ"));
                        shareChannel(SHARE_MEDIA.QQ, linkUrl);
                    }else {
                        ToastUtil.tipInstallQQ();
                    }
                } else if (viewId == R.id.view_sina) {
                    if(AppUtils.isSinaClientAvailable()){
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微博"));
                        shareChannel(SHARE_MEDIA.SINA, linkUrl);
                    }else {
                        ToastUtil.tipInstallWeibo();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // All five buttons share one listener that branches on the view id.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(click);
        dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(click);
        dialog.findViewById(R.id.pengyouquan).setOnClickListener(click);
        dialog.findViewById(R.id.view_qq).setOnClickListener(click);
        dialog.findViewById(R.id.view_sina).setOnClickListener(click);

        // Only the four channel ids are registered; the cancel id is left out of this list.
        fastClickChecker.setView(R.id.view_weixinhaoyou, R.id.pengyouquan, R.id.view_qq, R.id.view_sina);

        dialog.show();
    }

    /**
     * 分享弹窗 支持音频分享
     * @param activity
     * @param pageCode
     * @param linkUrl
     * @param shareTitle
     * @param shareSubTitle
     * @param shareCircleTitle 微信朋友圈的文字
     * @param shareSinaTitle   微博分享的文字
     * @param shareImage
     * @param shortType 短链接的类型
     * @param shareVoiceUrl
     */
    public static void shareCommonDialogSupportAudio(Activity activity, String pageCode, String linkUrl, String shareTitle, String shareSubTitle, String shareCircleTitle, String shareSinaTitle, UMImage shareImage, String ponitJson, ShortType shortType, String shareVoiceUrl) {
        //设置语音url
        mShareVoiceUrl = shareVoiceUrl;

        //此值必须设置为false
        isImageShare = false;

        // The two fields set above are the ones shareCommonDialog leaves alone, so they must be
        // assigned before delegating.
        shareCommonDialog( activity, pageCode, linkUrl, shareTitle, shareSubTitle, shareCircleTitle,shareSinaTitle, shareImage, ponitJson, shortType);

    }

    //图片分享 建议userUMImage
    public static void shareCommonDialogSupportImage(Activity activity, String mPageCode, UMImage umImage, String shareTitle) {

        //不是音频分享
        mShareVoiceUrl = null;

        //图片分享
        isImageShare = true;

        //加上URL避免umJar包校验问题
        shareCommonDialog(activity,mPageCode,"testlink",shareTitle,null,null,null,umImage,null,ShortType.TYPE_NONE);
    }


    // 免费朋友 弹窗
    public static void shareFeeFriendDialog(Activity activity, String mTitle, String mContent, String pageCode, String linkUrl, String shareTitle, String shareSubTitle, String shareCircleTitle, UMImage shareImage, String ponitJson, ShortType shortType) {
        //不是音频分享
        mShareVoiceUrl = null;

        //此值必须设置为false
        isImageShare = false;

        // Weibo text is nulled because this dialog only offers WeChat friend and Moments buttons.
        staticActivity = activity;
        mPageCode = pageCode;

        mShareTitle = shareTitle;
        mShareSubTitle = shareSubTitle;

        mShareImage = shareImage;
        mShareCircleContent = shareCircleTitle;
        mShareSinaContent = null;

        mPointJsonText = ponitJson;
        mShortType = shortType;

        if(TextUtils.isEmpty(mPointJsonText)){
            mPointJsonText = mPageCode;
        }

        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode,mPointJsonText);

        // A 40dp margin on the left, right and bottom, with a transparent dialog background, so
        // only the inflated layout is visible.
        int margin = ScreenUtil.dp2px(40);

        FastClickChecker fastClickChecker = new FastClickChecker();
        ViewHolder holder = new ViewHolder(R.layout.newyear_friends_dialog);
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(holder)
                .setContentWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                .setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)  //设置底部显示
                .setMargin(margin, 0, margin, margin)
                .setBackgroundColorResId(R.color.transparent)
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

        // These labels show the mTitle and mContent arguments, which are separate from the share
        // title and subtitle.
        TextView invite_friend_title_tv = (TextView) dialog.findViewById(R.id.invite_friend_title_tv);
        TextView story = (TextView) dialog.findViewById(R.id.invite_friend_story_kb_tv);

        invite_friend_title_tv.setText(mTitle);
        story.setText(mContent);

        View ll_wx = dialog.findViewById(R.id.ll_wx);
        View ll_pyq  = dialog.findViewById(R.id.ll_pyq);
        View viewclose  = dialog.findViewById(R.id.viewclose);

        //防止快速点击
        fastClickChecker.setView(ll_wx,ll_pyq);

        // This dialog's checker is keyed by View objects instead of ids, matching the setView call
        // above.
        ll_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                if (fastClickChecker.isFastClick(ll_pyq)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if(AppUtils.isWeixinAvilible()){
                    AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                    shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, linkUrl);
                }else {
                    ToastUtil.tipInstallWechat();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                if (fastClickChecker.isFastClick(ll_wx)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if(AppUtils.isWeixinAvilible()){
                    AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                    shareChannel(SHARE_MEDIA.WEIXIN, linkUrl);
                }else {
                    ToastUtil.tipInstallWechat();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Close skips the fast-click check and only dismisses; dismissal then runs
        // dismissShareDialog through the listener.
        viewclose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.show();
    }

    // 分享 不需要弹窗 直接分享到指定平台
    public static void shareFeeFriendDirectWithoutDialog(Activity activity, String pageCode, String linkUrl, String shareTitle, String shareSubTitle, String shareCircleTitle, UMImage shareImage, String ponitJson, ShortType shortType, SHARE_MEDIA share_media) {
        //不是音频分享
        mShareVoiceUrl = null;

        //此值必须设置为false
        isImageShare = false;

        // Same setup as shareDirectWithoutDialog, except the audio URL is forced to null, so this
        // always shares as a web page.
        staticActivity = activity;
        mPageCode = pageCode;

        mShareTitle = shareTitle;
        mShareSubTitle = shareSubTitle;

        mShareImage = shareImage;
        mShareCircleContent = shareCircleTitle;
        mShareSinaContent = null;

        mPointJsonText = ponitJson;
        mShortType = shortType;

        if(TextUtils.isEmpty(mPointJsonText)){
            mPointJsonText = mPageCode;
        }

        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode,mPointJsonText);

        shareChannel(share_media, linkUrl);
    }

    //分享图片--直接分享
    public static void shareDirectImageWithoutDialog(Activity activity, String mPageCode, UMImage umImage, String shareTitle, String ponitJson, SHARE_MEDIA shareMedia) {
        //不是音频分享
        mShareVoiceUrl = null;

        //图片分享
        isImageShare = true;

        // The parameter shadows the static field, so the class name is needed to assign the field.
        staticActivity = activity;
        CommonShareCleanUtils.mPageCode = mPageCode;

        mShareTitle = shareTitle;
        mShareSubTitle = null;

        mShareImage = umImage;
        mShareCircleContent = null;
        mShareSinaContent = null;

        mPointJsonText = ponitJson;
        // Fixed to TYPE_NONE so no short-link request is made for the placeholder link.
        mShortType = ShortType.TYPE_NONE;

        if(TextUtils.isEmpty(mPointJsonText)){
            mPointJsonText = mPageCode;
        }
        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode,mPointJsonText);


        // "testlink" only gets past shareChannel's empty-link check and receives a referid
        // parameter. With isImageShare true, doRealshareInner never uses it.
        shareChannel(shareMedia, "testlink");
    }

    /**
     * 只有微信好友和朋友圈的分享弹窗
     * @param pageCode
     */
    public static void shareOnlyWeixinDialog(Activity activity, String pageCode, String linkUrl, String shareTitle, String shareSubTitle, String shareCircleTitle, UMImage umImage, String ponitJson, ShortType shortType) {

        // Clears mini-program settings so this plain WeChat dialog never reuses values from an
        // earlier call. shareOnlyWeixinDialogWithXCX sets them again after this method returns.
        isShareXCX = false;
        shareXCXUrl = "";
        shareImageUrlXCX = "";
        staticActivity = activity;
        mPageCode = pageCode;

        mShareTitle = shareTitle;
        mShareSubTitle = shareSubTitle;

        mShareImage = umImage;
        mShareCircleContent = shareCircleTitle;
        mShareSinaContent = null;

        mPointJsonText = ponitJson;

        mShareVoiceUrl = null;
        isImageShare = false;
        mShortType = shortType;

        if(TextUtils.isEmpty(mPointJsonText)){
            mPointJsonText = mPageCode;
        }
        AnalysisBehaviorPointRecoder.share_shareTrigger(mPageCode,mPointJsonText);

        // Layout with a cancel button, a WeChat friend button and a Moments button.
        ViewHolder holder = new ViewHolder(R.layout.payresult_share_only_weixin);
        FastClickChecker fastClickChecker = new FastClickChecker();
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)  //设置底部显示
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

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                int viewId = v.getId();
                // Here the fast-click check sits inside each share branch, so cancel taps are
                // never filtered.
                if (viewId == R.id.share_gift_cancel_btn) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (viewId == R.id.share_gift_weixin_layout) {

                    if (fastClickChecker.isFastClick(R.id.share_gift_weixin_layout)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if(AppUtils.isWeixinAvilible()){
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友"));
                        // With isShareXCX set, a friend tap sends a mini-program card through the
                        // WeChat SDK using the values captured by this listener. That bypasses
                        // shareChannel, the referid parameter and short links. Moments always goes
                        // through shareChannel.
                        if( isShareXCX ){
                            shareXCXProgram(activity,shareTitle,shareSubTitle,linkUrl,shareImageUrlXCX,shareXCXUrl);
                        }else {
                            shareChannel(SHARE_MEDIA.WEIXIN, linkUrl);
                        }
                    }else {
                        ToastUtil.tipInstallWechat();
                    }
                } else if (viewId == R.id.share_giftcircle_layout) {

                    if (fastClickChecker.isFastClick(R.id.share_giftcircle_layout)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if(AppUtils.isWeixinAvilible()){
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, getPonitJson("微信朋友圈"));
                        shareChannel(SHARE_MEDIA.WEIXIN_CIRCLE, linkUrl);
                    }else {
                        ToastUtil.tipInstallWechat();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        dialog.findViewById(R.id.share_gift_cancel_btn).setOnClickListener(click);
        dialog.findViewById(R.id.share_gift_weixin_layout).setOnClickListener(click);
        dialog.findViewById(R.id.share_giftcircle_layout).setOnClickListener(click);

        fastClickChecker.setView(R.id.share_gift_weixin_layout, R.id.share_giftcircle_layout);

        dialog.show();
    }


    /**
     * Mini-program settings read by the friend button of shareOnlyWeixinDialog; reset there and in
     * dismissShareDialog.
     */
    private static boolean isShareXCX = false;//是否需要跳转微信小程序
    private static String shareXCXUrl = "";//微信小程序地址 推荐使用参数少的
    private static String shareImageUrlXCX = "";//商品图片地址
    /**
     * 只有微信的分享弹窗，微信好友可以分享小程序
     * @param activity
     * @param pageCode
     * @param linkUrl
     * @param shareTitle
     * @param shareSubTitle
     * @param shareCircleTitle
     * @param umImage
     * @param ponitJson
     * @param shortType
     * @param shareXCX   是否跳转小程序
     * @param shareXCXUrl   小程序跳转地址  推荐使用参数少的
     * @param shareImageUrlXCX 商品的图片URL
     */
    public static void shareOnlyWeixinDialogWithXCX(boolean shareXCX,String shareXCXUrl,String shareImageUrlXCX,Activity activity, String pageCode, String linkUrl, String shareTitle, String shareSubTitle, String shareCircleTitle, UMImage umImage, String ponitJson, ShortType shortType) {

        // Order matters: shareOnlyWeixinDialog resets the three fields, so assigning them before
        // this call would lose them. They are still set before any button can be tapped.
        shareOnlyWeixinDialog(activity,pageCode,linkUrl,shareTitle,shareSubTitle,shareCircleTitle,umImage,ponitJson,shortType);
        isShareXCX = shareXCX;
        CommonShareCleanUtils.shareXCXUrl = shareXCXUrl;
        CommonShareCleanUtils.shareImageUrlXCX = shareImageUrlXCX;

    }

    /**
     * Put into userName of every mini-program card.
     */
    private static final String KEY_XCX = "YOUR_MINI_PROGRAM_ID";//微信小程序原始id
    //缩略图的宽度
    private static final int THUMB_SIZE = 320;
    /**
     * 微信小程序添加微信分享
     * @param context
     * @param TITLE 微信标题
     * @param CONTENT 微信内容
     * @param webpageUrl 兼容低版本的网页地址
     * @param shareImageUrlXCX 缩略图的图片地址
     * @param shareXCXUrl 微信小程序地址
     */
    public static void shareXCXProgram(final Context context,final String TITLE,final String CONTENT,final String webpageUrl,final String shareImageUrlXCX,final String shareXCXUrl ) {
        // Returns silently when isWechatInstall reports no WeChat client; nothing is logged or
        // toasted.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if( !KaishuJumpUtils.isWechatInstall(api)){
            return;
        }

        // The thumbnail is loaded on an io thread, and the WeChat request is built and sent on the
        // main thread.
        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> e) throws Exception {
                 if (!e.isDisposed()) {
                     Log.e("share_xcx", "subscribe:begin " + System.currentTimeMillis());
                     byte[] thumbData = null;
                     // An empty image URL uses the launch icon instead of downloading.
                     if (TextUtils.isEmpty(shareImageUrlXCX)) {
                         thumbData = getLaunchIconThumb(context);
                     } else {
                         Bitmap bitmap = ShareXCXUtil.getHtmlBitmap(shareImageUrlXCX);
                         // The image is scaled to a THUMB_SIZE square, 320 by 320 pixels, whatever
                         // its aspect ratio; the source bitmap is recycled afterwards.
                         thumbData = ShareXCXUtil.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), true);
                         bitmap.recycle();

                     }
                     // A one-byte array stands in for a failed encode, so msg.thumbData is never
                     // null.
                     if (thumbData == null) {
                         thumbData = new byte[1];
                     }
                     Log.e("share_xcx", "subscribe:end " + System.currentTimeMillis());
                     Log.e("share_xcx", "subscribe:end " + thumbData.length);
                     e.onNext(thumbData);
                     e.onComplete();
                 }
            }
        }).subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<byte[]>() {
              @Override
              public void accept(byte[] thumbData) throws Exception {
                  WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                  miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
                  // Mini-program version: release is 0 by default, gamma gives 2, and test gives
                  // 1. Test is checked last, so it wins if both report true.
                  int type = 0;
                  if (HttpRequestHelper.isGammaEnv()) {
                      type = 2;
                  }
                  if (HttpRequestHelper.isTestEnv()) {
                      type = 1;
                  }
                  miniProgramObj.miniprogramType = type;// 正式版:0，测试版:1，体验版:2
                  miniProgramObj.userName = KEY_XCX;     // 小程序原始id
                  miniProgramObj.path = shareXCXUrl;            //小程序页面路径
                  WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                  msg.title = TITLE;   // 小程序消息title
                  msg.description = CONTENT;               // 小程序消息desc
                  msg.thumbData = thumbData;

                  SendMessageToWX.Req req = new SendMessageToWX.Req();
                  // The transaction id becomes "webpage" followed by the current time in
                  // milliseconds.
                  req.transaction = buildTransaction("webpage");
                  req.message = msg;
                  // The session scene sends to a single chat; Moments is not reachable from this
                  // method.
                  req.scene = SendMessageToWX.Req.WXSceneSession;
                  api.sendReq(req);

                  // 对于微信分享，无法获取到分享的回调，只能认为就是分享成功。
                  CommonShareCleanUtils.shareSuccess(SHARE_MEDIA.WEIXIN);
                  // Called after shareSuccess, so the success event still reads mPageCode and
                  // mPointJsonText before the state is cleared.
                  CommonShareCleanUtils.dismissShareDialog();

              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  // A failure only prints the stack trace; no card is sent, no event is recorded
                  // and the static state is not cleared.
                  if ( throwable != null) {
                      throwable.printStackTrace();
                  }

              }
          });
    }

    /**
     * Decodes the launch icon, scales it to the same square size and encodes it; the decoded
     * bitmap is recycled afterwards.
     */
    private static byte[] getLaunchIconThumb(Context context) {
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.launch_icon);
        byte[] thumbData = ShareXCXUtil.bmpToByteArray(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true), true);
        bmp.recycle();
        return thumbData;
    }

    /**
     * A null type yields just the millisecond timestamp as the transaction id.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Common path for every Umeng share. It validates the link, tags it with the user's referid,
     * then picks the short-link strategy from mShortType.
     */
    private static void shareChannel(SHARE_MEDIA share_media, String url) {

        // An empty link only shows a toast; the dialog stays open and the state is kept.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showMessage("没有分享链接");
            return;
        }

        // 分享的链接都要带着 referid
        if(!url.contains("&referid")){
            // Example: "a.com/x" becomes "a.com/x?referid=ID", and "a.com/x?k=1" becomes
            // "a.com/x?k=1&referid=ID". A link already containing "&referid" is left as is.
            url = url + (url.contains("?") ? "&" : "?") + "referid=" + LoginController.getMasterUserId();
        }

        // 网络不通时 直接用原链接分享
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // Offline, no short-link request is tried and the long link is shared directly.
            doRealshareInner(share_media, url);
            return;
        }

        if (mShortType == ShortType.TYPE_NONE) {
            doRealshareInner(share_media, url);
        } else if (mShortType == ShortType.TYPE_OAUTH) {
            sharetToOauth(share_media, url);
        } else {
            shareToNoraml(share_media, url);
        }
    }

    //普通的长连接转短链接的方式
    private static void shareToNoraml(SHARE_MEDIA share_media, String url) {
        // Called only from shareChannel after its own network check; if that check now fails, this
        // returns without sharing or a toast.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // No scheduler transformer is applied here, unlike the OAuth path, so the callbacks run on
        // whatever thread getShortShareUrl delivers on.
        new KaishuServiceImpl().getShortShareUrl(url)
                .subscribe(new Consumer<ShareShortBean>() {
                    @Override
                    public void accept(ShareShortBean shareShortBean) throws Exception {
                        // A null bean or an empty short URL falls back to the long link, and so
                        // does a request error below, so a share is still attempted.
                        if (shareShortBean == null || TextUtils.isEmpty(shareShortBean.shorturl)) {
                            //没有拿到短链接 使用原链接分享
                            doRealshareInner(share_media, url);
                        } else {
                            if (!TextUtils.isEmpty(shareShortBean.shorturl) ) {
                                doRealshareInner(share_media, shareShortBean.shorturl);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //请求失败 使用原链接分享
                        doRealshareInner(share_media, url);
                    }
                });

    }

    //带 xfmm 和 referid 参数的短链接方式
    private static void sharetToOauth(SHARE_MEDIA share_media, String url) {
        //短连接请求附带的json参数
        JSONObject obj = new JSONObject();
        // Stays null if building or encoding the JSON throws, which stops the method at the empty
        // check below.
        String encode = null;

        try {
            // The JSON becomes {"xfmm":true,"referid":<user id>} before encoding.
            obj.put("xfmm", true);
            obj.put("referid", LoginController.getMasterUserId());
            // obj is always a JSONObject, so the instrumented toString branch is the one taken.
            String param = !(obj instanceof JSONObject)? obj.toString():NBSJSONObjectInstrumentation.toString(obj);

            // UTF-8 URL encoding turns the braces, quotes, colons and commas into escapes, e.g.
            // "{" into "%7B" and ":" into "%3A".
            encode = URLEncoder.encode(param,"UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Without encoded parameters the method returns without sharing; there is no fallback to
        // the long link here.
        if(TextUtils.isEmpty(encode)){
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        new KaishuServiceImpl().getShortOauthShareUrl(url,encode)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShareShortBean>() {
                    @Override
                    public void accept(ShareShortBean shareShortBean) throws Exception {
                        // A null bean, an empty short URL or a request error each fall back to
                        // sharing the long link.
                        if(shareShortBean == null){
                            doRealshareInner(share_media, url);
                            return;
                        }
                        if (TextUtils.isEmpty(shareShortBean.shorturl)) {
                            //没有拿到短链接 使用原链接分享
                            doRealshareInner(share_media, url);
                        } else {
                            doRealshareInner(share_media, shareShortBean.shorturl);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //请求失败 使用原链接分享
                        doRealshareInner(share_media, url);
                    }
                });

    }

    /**
     * Final step before the Umeng SDK: builds the result listener, fills in a default image and
     * chooses the share style from the static fields.
     */
    private static void doRealshareInner(SHARE_MEDIA share_media, final String url) {

        // Stops once dismissShareDialog has run, e.g. when the dialog was closed while a
        // short-link request was pending.
        if (staticActivity == null) {
            return;
        }

        // Success shows a toast and records a success event; an error shows a toast only, with no
        // analytics; a cancel shows a toast and records a cancel event. Every toast also runs
        // dismissShareDialog on the UI thread.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                toastUIThread("分享成功");
                CommonShareCleanUtils.shareSuccess(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                toastUIThread("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                toastUIThread("分享取消");
                CommonShareCleanUtils.shareFailed(platform);
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

        };


        //没有图片时使用默认图标
        if(mShareImage == null){
            // The launch icon stands in when no image was supplied, so every style always has a
            // thumbnail.
            mShareImage = new UMImage(staticActivity, R.drawable.launch_icon);
        }

        // Image style wins over audio, and audio wins over web; audio is chosen only when a voice
        // URL is set.
        if(isImageShare){
            shareImageStyel(share_media, umShareListener);
        }else {
            if (!TextUtils.isEmpty(mShareVoiceUrl)) {
                shareAudioStyle(share_media, url, umShareListener);

            } else {

                shareWebStyle(share_media, url, umShareListener);

            }
        }
    }

    private static void shareImageStyel(SHARE_MEDIA share_media, UMShareListener umShareListener) {
        if (mShareImage == null) return;
        // The image serves as its own thumbnail, scale-compressed.
        mShareImage.compressStyle = UMImage.CompressStyle.SCALE; //大小压缩，默认为大小压缩，适合普通很大的图
        mShareImage.setThumb(mShareImage);

        // The title is added as text only when non-empty.
        if(TextUtils.isEmpty(mShareTitle)){
            new ShareAction(staticActivity)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withMedia(mShareImage).share();
        }else {
            new ShareAction(staticActivity)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText(mShareTitle)
                    .withMedia(mShareImage).share();
        }
    }

    /**
     * Builds a web-link share whose title and description depend on the platform, writing defaults
     * back into the static text fields.
     */
    private static void shareWebStyle(SHARE_MEDIA share_media, String url, UMShareListener umShareListener) {
        UMWeb video;
        video = new UMWeb(url);
        //缩略图
        video.setThumb(mShareImage);

        // Weibo: with no Weibo text, it is built by wrapping the subtitle in a fixed hashtag
        // prefix and attribution suffix, then also copied into mShareSubTitle.
        if (share_media == SHARE_MEDIA.SINA) {
            if (TextUtils.isEmpty(mShareSinaContent)) {
                mShareSinaContent = "#小鹿童话#" + mShareSubTitle + "(分享自@小鹿童话)";
            }
            mShareSubTitle = mShareSinaContent;

            Log.e("share_web", "subtitiel sina="+mShareSubTitle);

            video.setTitle(mShareTitle);//标题
            video.setDescription(mShareSubTitle);
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // Moments: title "T" with no Moments text gives a fixed prefix plus "T", used as both
            // the card title and the description.
            if (TextUtils.isEmpty(mShareCircleContent)) {
                mShareCircleContent = "小鹿童话-" + mShareTitle;
            }
            mShareSubTitle = mShareCircleContent;
            video.setTitle(mShareSubTitle);
            video.setDescription(mShareSubTitle);
        } else {
            // Other platforms: an empty subtitle is replaced by the same prefix-plus-title form;
            // the title stays as given.
            if (TextUtils.isEmpty(mShareSubTitle)) {
                mShareSubTitle = "小鹿童话-" + mShareTitle;
            }
            video.setTitle(mShareTitle);//标题
            video.setDescription(mShareSubTitle);
        }

        // withText uses mShareSubTitle after the branch above has adjusted it.
        new ShareAction(staticActivity)
                .setPlatform(share_media)
                .setCallback(umShareListener)
                .withText(mShareSubTitle)
                .withMedia(video)
                .share();
    }

    /**
     * Audio share: the voice URL is the media and the (possibly shortened) link is the
     * click-through target.
     */
    private static void shareAudioStyle(SHARE_MEDIA share_media, String url, UMShareListener umShareListener) {

        // 分享音频时，新浪走网页分享
        if (share_media == SHARE_MEDIA.SINA) {
            // Weibo always gets a web-style share, even when a voice URL is set.
            shareWebStyle(share_media, url, umShareListener);
            return;
        }
        if (TextUtils.isEmpty(mShareVoiceUrl)) {
            return;
        }

        UMusic uMusic = new UMusic(mShareVoiceUrl);
        uMusic.setTitle(mShareTitle);//标题
        uMusic.setmTargetUrl(url);

        //缩略图
        uMusic.setThumb(mShareImage);

        //描述
        uMusic.setDescription(mShareSubTitle);

        new ShareAction(staticActivity)
                .setPlatform(share_media)
                .setCallback(umShareListener)
                .withText(mShareSubTitle)
                .withMedia(uMusic)
                .share();
    }

    /**
     * Shows a result toast and clears the share state on the UI thread, as long as the activity is
     * still alive.
     */
    private static void toastUIThread(final String toastMsg) {
        if (staticActivity == null) return;
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!staticActivity.isFinishing() && !staticActivity.isDestroyed()) {
                staticActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMessage(toastMsg);
                        dismissShareDialog();
                    }
                });
            }
        } else {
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

    /**
     * Adds share_type to a parsed copy of mPointJsonText. Example: "{\"a\":1}" with "QQ" gives
     * {"a":1,"share_type":"QQ"}. An empty text gives {"share_type":"QQ"}.
     */
    private static String getPonitJson(String shareType) {
        JSONObject json = null;
        try {
            if(TextUtils.isEmpty(mPointJsonText)){
                json = new JSONObject();
            }else {
                json = NBSJSONObjectInstrumentation.init(mPointJsonText);
            }
            json.put("share_type",shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when parsing threw, e.g. mPointJsonText holds a plain page code; the label is
        // then returned alone.
        if(json == null){
            return shareType;
        }

        return !(json instanceof JSONObject)? json.toString():NBSJSONObjectInstrumentation.toString(json);
    }

    // 分享 回调
    private static String getShareJsonWithMedia(SHARE_MEDIA platform) {
        // Platforms not listed keep this fixed label as a plain string, not JSON. The WeChat and
        // Moments labels differ from the ones logged at click time.
        String jsonString = "分享好友";
        switch (platform) {
            case WEIXIN:
                jsonString = getPonitJson("分享好友");
                break;
            case SINA:
                jsonString = getPonitJson("微博");
                break;
            case QQ:
                jsonString = getPonitJson("QQ");
                break;
            case WEIXIN_CIRCLE:
                jsonString = getPonitJson("分享朋友圈");
                break;
            default:
                break;
        }
        return jsonString;
    }

    /**
     * Logged from the Umeng result callback and, for mini-program cards, right after sendReq,
     * since WeChat gives no result there.
     */
    private static void shareSuccess(SHARE_MEDIA platform) {
        AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, getShareJsonWithMedia(platform));
    }

    /**
     * Called only for user cancels; share errors record no event.
     */
    private static void shareFailed(SHARE_MEDIA platform) {
        AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, getShareJsonWithMedia(platform));
    }

    /**
     * Resets every shared field, so any share still in flight sees a null staticActivity and stops
     * in doRealshareInner. The dialog is dismissed only when it was showing, and is always nulled. mShortType goes back to
     * TYPE_COMMON, not TYPE_NONE, so a later share that skips setting it will request a short
     * link.
     */
    private static void dismissShareDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // mPageCode, the title, subtitle, Moments and Weibo texts are not cleared here; the next
        // entry point overwrites them.
        dialog = null;
        staticActivity = null;
        mShareImage = null;
        mShortType = ShortType.TYPE_COMMON;
        mShareVoiceUrl = null;
        isImageShare = false;
        mPointJsonText = null;
        isShareXCX = false;
        shareXCXUrl = "";
        shareImageUrlXCX = "";
    }

}
