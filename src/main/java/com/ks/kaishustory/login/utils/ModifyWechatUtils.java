/*
 * Links three steps of the social SDK's WeChat authorization through static listeners. The chain
 * runs deleteOauth, then doOauthVerify, then getPlatformInfo, and finally passes the profile map
 * to the caller's callback as a LoginformParamWeixin. The calling activity and callback sit in
 * static fields that every listener reads. weChatModify must run first to fill them, and
 * clearStaticAcitivity empties them.
 */
package com.ks.kaishustory.login.utils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ModifyWechatUtils {
    /**
     * All three listeners read this shared field. It hosts the SDK calls and the loading dialog,
     * and it is replaced on each weChatModify call.
     */
    private static KSAbstractActivity staticActivity;
    /**
     * The profile listener reports its result here. A null value leaves a successful profile fetch
     * with no receiver.
     */
    private static StringCallbackRequestCall staticCallback;


    /**
     * This is the second step: after a fresh authorization it requests the user profile, which
     * umAuthListener2 receives.
     */
    private static UMAuthListener umAuthListener1 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (umShareAPI == null) {
                return;
            }
            if (staticActivity != null) {
                umShareAPI.getPlatformInfo(staticActivity, share_media, umAuthListener2);
                // The loading dialog closes as soon as the profile request is issued, without
                // waiting for its result.
                staticActivity.dismissLoadingDialog();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (staticActivity != null) {
                staticActivity.dismissLoadingDialog();
            }
            ToastUtil.tipWechatVerifyError();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if(staticActivity != null){
                staticActivity.dismissLoadingDialog();
            }
            ToastUtil.tipWechatVerifyCancel();

        }
    };

    /**
     * This is the first step: once the old authorization is deleted, it starts a new verification,
     * which umAuthListener1 handles.
     */
    private static UMAuthListener umAuthListener5 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (umShareAPI == null) {
                return;
            }
            if (umAuthListener1 != null && staticActivity != null) {
                umShareAPI.doOauthVerify(staticActivity, share_media, umAuthListener1);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (staticActivity != null) {
                staticActivity.dismissLoadingDialog();
            }
            ToastUtil.tipWechatVerifyError();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (staticActivity != null) {
                staticActivity.dismissLoadingDialog();
            }
            ToastUtil.tipWechatVerifyCancel();

        }
    };

    /**
     * This is the final step: it copies the profile fields into a bean for the callback.
     */
    private static UMAuthListener umAuthListener2 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // A null map ends the chain silently, with no toast and no callback.
            if (map == null) {
                return;
            }
            // Keys missing from the map simply become null fields on the bean.
            String unionId = map.get("unionid");
            String openId = map.get("openid"); // 唯一
            String nickName = map.get("nickname");
            String sex = map.get("sex");
            String country = map.get("country");
            String province = map.get("province");
            String city = map.get("city");

            String language = map.get("language");
            String profileImageUrl = map.get("headimgurl");

            LoginformParamWeixin weixin = new LoginformParamWeixin();
            weixin.setOpenid(openId);
            weixin.setNickname(nickName);
            weixin.setSex(sex);
            weixin.setProvince(province);
            weixin.setCity(city);
            weixin.setCountry(country);
            weixin.setHeadImgUrl(profileImageUrl);
            weixin.setUnionId(unionId);
            weixin.setLanguage(language);
            if (staticCallback != null) {
                staticCallback.onResponse(weixin);
            }
        }

        // By this stage the dialog has already been closed by umAuthListener1, so only a toast is
        // shown here.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtil.tipWechatVerifyError();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.tipWechatVerifyCancel();

        }
    };

    /**
     * This is the entry point. A null activity shows an error toast and stops, while a null
     * callback still lets the chain run.
     */
    public static void weChatModify(KSAbstractActivity activity, StringCallbackRequestCall callback) {
        if (activity == null) {
            ToastUtil.showMessage("传递参数有问题");
            return;
        }
        // These static fields are set before the SDK lookup, so they stay set even if that lookup
        // returns null.
        staticActivity = activity;
        staticCallback = callback;
        UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
        if (umShareAPI == null) {
            return;
        }
        SHARE_MEDIA wechat = SHARE_MEDIA.WEIXIN;
        // When the client is not installed, no dialog is shown and only the install prompt toast
        // appears.
        boolean isInstall = umShareAPI.isInstall(staticActivity, SHARE_MEDIA.WEIXIN);
        if (isInstall) {
            staticActivity.showLoadingDialog();
            if (umAuthListener5 != null) {
                // Deleting any stored authorization first means verification always starts fresh,
                // through umAuthListener5.
                umShareAPI.deleteOauth(staticActivity, wechat, umAuthListener5);
            }
        } else {
            ToastUtil.tipInstallWechat();
        }
    }

    /**
     * Drops the static activity and callback; afterwards the callbacks skip the dialog, verify and
     * profile steps.
     */
    public static void clearStaticAcitivity() {
        staticActivity = null;
        staticCallback = null;
    }
}
