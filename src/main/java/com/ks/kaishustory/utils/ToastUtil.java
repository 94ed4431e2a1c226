/*
 * Shows app toasts through static methods that need no caller state. Most calls funnel through
 * showMessage or toast into showToast(Context, String), which falls back to the application
 * context, builds a DToast with false as its flag, refreshes the tv_content text and shows it at
 * the bottom; the showCenterToast overloads do the same at the center, and showMemberToast passes
 * true and shows near the top. showCustom and showPlayExceptionToast instead keep one platform
 * Toast each in a static field, built on first use and later only given new text. The tip methods
 * wrap fixed Chinese messages around showMessage.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.ks_base.R;
import com.ks.kstoast.DToast;
import com.ks.kstoast.inner.IToast;

/**
 * @Description: Toast统一管理类
 */
public class ToastUtil {
    private static Toast plainToast;
    private static Toast customToast;      //自定义Toast
    /**
     * Cached toast of showPlayExceptionToast, created on its first successful call and reused
     * afterwards.
     */
    private static Toast playExceptionToast;
    private static Toast memberToast;

    public static void showMessage(String message) {
        // Goes through showToast(String, int) with the short length and ends in showToast(Context,
        // String).
        showToast(message);
    }

    private static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        //上下文获取
        if (context == null) {
            // A null context falls back to the application context; if that is also unavailable,
            // or message is null, nothing is shown.
            context = BaseBridgeApp.getContext();
        }
        if (context == null) {
            return;
        }
        //内容获取
        if (message == null) {
            return;
        }
        //toast配置
        IToast toast = DToast.make(context, false, message);
        // The text is also set on tv_content when the toast's view has that id; the cast expects
        // that view to be a TextView.
        TextView contentTv = (TextView) toast.getView().findViewById(R.id.tv_content);
        if (contentTv != null) {
            contentTv.setText(message);
        }
        // Anchored to the bottom, horizontally centered, with a y offset of 30.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30).show();
    }

    private static void showToast(String message, int duration) {
        // Always uses the application context, so callers without a Context can still show a
        // toast.
        showToast(BaseBridgeApp.getContext(), message);
    }

    public static void showCenterToast(Context context, String message) {
        //上下文获取
        if (context == null) {
            context = BaseBridgeApp.getContext();
        }
        if (context == null) {
            return;
        }
        //内容获取
        if (message == null) {
            return;
        }
        //toast配置
        IToast toast = DToast.make(context, false, message);
        TextView contentTv = (TextView) toast.getView().findViewById(R.id.tv_content);
        if (contentTv != null) {
            contentTv.setText(message);
        }
        // Same build as showToast(Context, String), but centered with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0).show();
    }

    public static void showCenterToast(String message) {
        //上下文获取
        Context context = BaseBridgeApp.getContext();
        if (context == null) {
            return;
        }
        //内容获取
        if (message == null) {
            return;
        }
        //toast配置
        IToast toast = DToast.make(context, false, message);
        TextView contentTv = (TextView) toast.getView().findViewById(R.id.tv_content);
        if (contentTv != null) {
            contentTv.setText(message);
        }
        toast.setGravity(Gravity.CENTER, 0, 0).show();
    }

    public static void toast(String toastString){
        showToast(toastString);
    }

    public static void showMessage(String msg, int duration) {
        showToast(msg, duration);
    }

    public static void showMessage(int resIdMsg, int duration) {
        // Resolves the string resource with the application context, then takes the same path as a
        // text message.
        showToast(BaseBridgeApp.getContext().getString(resIdMsg), duration);
    }

    /** 自定义Toast */
    public static void showCustom(String msg) {
        // customToast is built once, with the toast_download layout and bottom gravity, and then
        // reused for its text only. showPlayExceptionToast keeps its own toast in a separate field.
        if (customToast == null) {
            try {
                // If inflation fails before the Toast is created, the exception is printed, the
                // field stays null, nothing is shown and the next call tries again.
                Context context = BaseBridgeApp.getContext();
                // 取得LayoutInflater 对象
                LayoutInflater inflater = LayoutInflater.from(context);
                // 从R.layout.toast_download中获取View对象
                View toastView = inflater.inflate(R.layout.toast_download, null);
                // 在layout中的TextView
                TextView tv = (TextView) toastView.findViewById(R.id.toast_tv);
                // 设置显示文字
                tv.setText(msg);
                customToast = new Toast(context);
                // Bottom, centered, 70 above the edge, short length; these settings are set once
                // at creation and kept by every later call.
                customToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 70);
                customToast.setDuration(Toast.LENGTH_SHORT);
                // 设置Toast的View
                customToast.setView(toastView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Later calls only swap the text on the cached view, which must still contain
            // toast_tv.
            TextView tv = (TextView) customToast.getView().findViewById(R.id.toast_tv);
            tv.setText(msg);
        }
        if (customToast != null) {
            customToast.show();
            // After show, the same toast is handed to VdsAgent.showToast.
            VdsAgent.showToast(customToast);
        }
    }


    public static void showPlayExceptionToast(String msg) {
        // Uses its own playExceptionToast, separate from showCustom's customToast, so the
        // toast_play_exception layout and center gravity are kept.
        if (playExceptionToast == null) {
            try {
                Context context = BaseBridgeApp.getContext();
                // 取得LayoutInflater 对象
                LayoutInflater inflater = LayoutInflater.from(context);
                // 从R.layout.toast_play_exception中获取View对象
                View toastView = inflater.inflate(R.layout.toast_play_exception, null);
                // 在layout中的TextView
                TextView tv = (TextView) toastView.findViewById(R.id.toast_tv);
                // 设置显示文字
                tv.setText(msg);
                playExceptionToast = new Toast(context);
                // Centered with a y offset of 70, unlike the bottom-anchored custom toast.
                playExceptionToast.setGravity(Gravity.CENTER, 0, 70);
                playExceptionToast.setDuration(Toast.LENGTH_SHORT);
                // 设置Toast的View
                playExceptionToast.setView(toastView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reuse path: only the text changes, while gravity, duration and layout stay as first
            // set.
            TextView tv = (TextView) playExceptionToast.getView().findViewById(R.id.toast_tv);
            tv.setText(msg);
        }
        if (playExceptionToast != null) {
            playExceptionToast.show();
            VdsAgent.showToast(playExceptionToast);
        }
    }

    /** 会员黑色toast */
    public static void showMemberToast(String message) {
        // No null checks here: message and the application context go straight to DToast.make with
        // true as the flag, and the toast appears at the top, centered, 200 down.
        IToast toast = DToast.make(BaseBridgeApp.getContext(), true, message);
        TextView contentTv = (TextView) toast.getView().findViewById(R.id.tv_content);
        if (contentTv != null) {
            contentTv.setText(message);
        }
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200).show();
    }

    /**
     * Each tip method below shows one fixed message through showMessage, so all share the bottom
     * toast path and its fallback to the application context.
     */
    public static void tipInstallWechat() {
        showMessage("请安装微信客户端");
    }

    public static void tipInstallQQ() {
        showMessage("请安装QQ客户端");
    }

    public static void tipInstallWeibo() {
        showMessage("请安装微博客户端");
    }

    public static void tipUpdateWechat() {
        showMessage("请更新微信客户端");
    }

    public static void tipHaveNoNet() {
        showMessage("无网络，请检查网络设置");
    }

    public static void tipAddedDownloadQuein() {
        showMessage("已加入下载队列");
    }

    public static void tipNeedBuyToListen() {
        showMessage("购买后才能收听");
    }

    public static void tipWechatVerifyError() {
        showMessage("微信认证失败");
    }

    public static void tipWechatVerifyCancel() {
        showMessage("取消微信认证");
    }

    public static void tipDownloadIdEmpty() {
        showMessage("下载ID为空");
    }

    public static void tipDownloaded() {
        showMessage("您已经下载了");
    }

    public static void tipDownlaodUrlEmpty() {
        showMessage("下载链接为空");
    }

    public static void tipSaveException() {
        showMessage("保存异常");
    }

    public static void tipSavedAblum() {
        showMessage("已保存到相册");
    }

    public static void tipDelSucess() {
        showMessage("删除成功");
    }

    public static void tipDelFail() {
        showMessage("删除失败");
    }

    public static void tipAddSucess() {
        showMessage("添加成功");
    }

    public static void tipAddFail() {
        showMessage("添加失败");
    }

    public static void tipDataGetException() {
        showMessage("数据获取异常");
    }

    public static void tipShareException() {
        showMessage("分享失败");
    }

    public static void tipShareOK() {
        showMessage("分享成功");
    }

    public static void tipCancelFail() {
        showMessage("取消失败");
    }

    public static void tipHeadIconCropError() {
        showMessage("头像裁剪失败");
    }

    /**
     * Same path as the other tips; the message tells the user the download runs over a mobile
     * network.
     */
    public static void tip3GEnvirmentDownload() {
        showMessage("您正在使用移动网络下载");
    }

    public static void tipBindOk() {
        showMessage("绑定成功");
    }

    /**
     * Named without the tip prefix but built like the tip methods, through showMessage.
     */
    public static void shareCreateException() {
        showMessage("生成分享异常，请重试");
    }
}
