/*
 * Shows a bottom dialog with cancel and WeChat entries, and shares a mini program card to WeChat
 * friends through Umeng. The current dialog, page code and activity are kept in static fields that
 * popSmallShareDialog sets. The Umeng listener and dismissShareDialog read and clear these fields.
 * popSmallShareDialog must run before a share, because doRealshareInner does nothing when the
 * stored activity is null. Success and cancel results show a toast, dismiss the dialog and, for
 * WEIXIN, record an analytics event tagged with the stored page code.
 */
package com.ks.kaishustory.utils.share;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

//专门用来分享 非h5小程页面的
public class SmallProgramShareUtil {
    /**
     * Holds the open dialog so that later callbacks can dismiss it. Each popup overwrites it.
     */
    private static DialogPlus dialog;
    /**
     * The page code passed to the analytics calls in shareSuccess and shareFailed. The latest
     * popup's value wins.
     */
    private static String mPageCode;
    //TODO 写成全局静态对象，可能会有风险
    private static Activity staticActivity;

    /**
     * 弹出分享面板
     *
     * @param activity
     * @param pageCode
     * @param smallProPath  小程序落地页
     * @param sharetitle
     * @param text          描述
     * @param umImageThumb
     */
    public static void popSmallShareDialog(final Activity activity, String pageCode, final String smallProPath, final String sharetitle, final String text, final UMImage umImageThumb) {
        // With a null activity, only a toast is shown and the static fields keep their old values.
        if (activity == null) {
            ToastUtil.showMessage("传递参数有问题");
            return;
        }
        mPageCode = pageCode;
        staticActivity = activity;
        ViewHolder holder = new ViewHolder(R.layout.smallprogram_dialog_share);
        // A new dialog replaces the stored reference without dismissing any earlier one.
        dialog = DialogPlus.newDialog(staticActivity)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        // One listener serves both buttons and tells them apart by view id. Any other id does
        // nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                int i = v.getId();
                // Cancel dismisses and clears dialog and staticActivity.
                if (i == R.id.share_small_cancel_btn) {
                    SmallProgramShareUtil.dismissShareDialog();
                }else if (i == R.id.share_small_weixin_layout) {
                    dialogWeixinFriends(smallProPath, sharetitle, text, umImageThumb);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        dialog.findViewById(R.id.share_small_cancel_btn).setOnClickListener(listener);
        dialog.findViewById(R.id.share_small_weixin_layout).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * 分享到微信好友
     * @param smallProPath
     * @param sharetitle
     * @param text
     * @param umImageThumb
     */
    private static void dialogWeixinFriends(String smallProPath, String sharetitle, String text, UMImage umImageThumb) {
        // WeChat friends is the only share path, and it is taken only when WeChat is installed.
        if (AppUtils.isWeixinAvilible()) {
            doRealshareInner(SHARE_MEDIA.WEIXIN, smallProPath , sharetitle, text, umImageThumb);
        } else {
            ToastUtil.tipInstallWechat();
        }
    }

    private static void doRealshareInner(SHARE_MEDIA plat, String smallProPath, String sharetitle, String text, UMImage umImageThumb) {
        // Returns quietly once dismissShareDialog has cleared the activity, for example after
        // cancel.
        if (staticActivity == null) {
            return;
        }
        if (plat == SHARE_MEDIA.WEIXIN && !AppUtils.isWeixinAvilible()) {
            //微信未安装
            ToastUtil.tipInstallWechat();
        }

        // onResult goes to shareSuccess and onCancel goes to shareFailed. onError shows its toast
        // and dismisses on the UI thread, but only while the activity is still alive.
        UMShareListener umShareListener = new UMShareListener() {

            @Override
            public void onResult(SHARE_MEDIA platform) {
                shareSuccess(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                //失败的回调
                Log.e("smallshare","erromsg="+t.getMessage());
                if (staticActivity != null) {
                    // isDestroyed exists only from API 17, so older versions check isFinishing
                    // alone. Both branches do the same work.
                    if (android.os.Build.VERSION.SDK_INT >= 17) {
                        if (!staticActivity.isFinishing() && !staticActivity.isDestroyed()) {
                            staticActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.tipShareException();
                                    SmallProgramShareUtil.dismissShareDialog();
                                }
                            });
                        }
                    } else {
                        if (!staticActivity.isFinishing()) {
                            staticActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.tipShareException();
                                    SmallProgramShareUtil.dismissShareDialog();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                shareFailed(platform);
            }

            @Override
            public void onStart(SHARE_MEDIA plat) {

            }
        };
        // Without a thumbnail nothing is shared and no toast or callback follows.
        if (umImageThumb != null){
            Log.e("smallshare", "targeUrl =" + smallProPath + "-sss=" + plat);
            //链接兼容低版本微信
            UMMin umImageGird = new UMMin("https://miniapp.example/mtest");
            umImageGird.setThumb(umImageThumb);
            umImageGird.setTitle(sharetitle);
            umImageGird.setPath(smallProPath);//pages/webview/index?url=xxxxx
            umImageGird.setDescription(text);
            umImageGird.setUserName("YOUR_MINI_PROGRAM_ID");
            new ShareAction(staticActivity).setPlatform(plat)//传入平台
                    .setCallback(umShareListener)//设置回调监听
                    .withMedia(umImageGird)
                    .withText(text)
                    .share();
        }
    }

    /**
     * Shows a success toast and closes the dialog. An analytics event is recorded only for WEIXIN.
     */
    private static void shareSuccess(SHARE_MEDIA plat) {
        ToastUtil.tipShareOK();
        SmallProgramShareUtil.dismissShareDialog();

        switch (plat) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.share_shareSuccess(mPageCode, "微信朋友");
                break;
            default:
                break;
        }
    }

    /**
     * Runs from onCancel, so a cancelled share shows the error toast and is recorded as a cancel
     * event.
     */
    private static void shareFailed(SHARE_MEDIA plat) {
        ToastUtil.tipShareException();
        SmallProgramShareUtil.dismissShareDialog();

        switch (plat) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.share_shareCancel(mPageCode, "微信朋友");
                break;
            default:
                break;
        }
    }
    /**
     * The dialog reference is cleared only if the dialog was showing, but the activity is always
     * cleared. Later shares therefore stop in doRealshareInner until the next popup.
     */
    private static void dismissShareDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        staticActivity = null;
    }
}
