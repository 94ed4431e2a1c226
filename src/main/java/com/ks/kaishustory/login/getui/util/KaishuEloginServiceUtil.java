/*
 * Completes a one-key phone login. reqeustServer parses the SDK response's message JSON into
 * GYMsgBean and sends its fields, the response's gyuid as token, and the stored gender and birth
 * to eLoginByPhone on the default schedulers. A user flagged for the original mobile login, or a
 * failed request, goes to GetuiOriginalUtil.eloginErrorHandle; otherwise onLoginSuccess stores the
 * login state and starts LoginBgIntentService.
 */
package com.ks.kaishustory.login.getui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.g.bratanix.GYResponse;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.LoginSkipEvent;
import com.ks.kaishustory.login.ui.service.LoginBgIntentService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.receiver.getui.GYMsgBean;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;

public class KaishuEloginServiceUtil {

    private static final String STRLOGINPHONE = "strloginphone";

    /**
     * The subscription is not kept, which the CheckResult suppression covers; isRegister is only
     * passed on, to eloginErrorHandle on failure or through onLoginSuccess to
     * LoginBgIntentService.
     */
    @SuppressLint("CheckResult")
    public static void reqeustServer(final Context context, final GYResponse response, final String pkgName, final boolean isRegister){

        String token = response.getGyuid();
        GYMsgBean gyMsgBean = JSON.parseObject(response.getMsg(), GYMsgBean.class);
        String accessCode = gyMsgBean.getNumber();
        String gwAuth = gyMsgBean.getNumber();
        String processId = gyMsgBean.getProcess_id();
        String operatorType = gyMsgBean.getOperatorType();
        // The stored gender and birth values are sent in the request's sex and birthday fields.
        // Both default to "" when nothing is stored.
        String selectedBirth = (String)SPUtils.get("key_selected_birth", "");
        String selectedGender = (String)SPUtils.get("key_selected_gender", "");
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        kaishuService.eLoginByPhone(pkgName, token, accessCode,
                processId, operatorType, gwAuth, selectedGender, selectedBirth)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((masterUser) -> {
                    // A user returned with this flag counts as a failed one-key login: it takes
                    // the same path as a failed request and nothing is stored.
                    if(masterUser.isShowOriginalMobileLoginFlag()){
                        GetuiOriginalUtil.eloginErrorHandle(isRegister);
                    }else {
                        onLoginSuccess(context, masterUser, masterUser.mobile, 2, isRegister);
                    }
                }, throwable -> {
                    Log.e("GetuiEloginReceiver", "reqeustServer error: "+throwable.toString());
                    Log.e("GetuiEloginReceiver", "reqeustServer  error 关闭一键登录界面");
                    GetuiOriginalUtil.eloginErrorHandle(isRegister);
                });
    }


    /**
     * 登录成功后跳转页面
     * @param user
     * @param phone
     */
    private static void onLoginSuccess(Context context, MasterUser user, String phone, int platFormType, boolean isRegister){
        // A null user leaves the stored birth and gender in place and posts nothing.
        if(user == null){
            return;
        }
        // Clearing these means a later reqeustServer sends empty sex and birthday unless new
        // values are stored first.
        SPUtils.put("key_selected_birth", "");
        SPUtils.put("key_selected_gender", "");
        // An empty phone keeps whatever phone was stored before.
        if(!TextUtils.isEmpty(phone)){
            SPUtils.put(STRLOGINPHONE,phone);
        }
        PrefStore.getInstance().setCurrentLoginPlatForm(platFormType);
        BusProvider.getInstance().post(new LoginSkipEvent());
        GetuiOriginalUtil.setCommonLoginPageOpenState();
        LoginBgIntentService.start(context, user, isRegister);
    }
}
