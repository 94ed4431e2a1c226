/*
 * Sends the birthday chosen at first login to the server once, tied to the device id.
 * uploadDeviceBirthDay reads the stored birthday and an upload flag from SPUtils, then calls
 * MainLoginServiceImpl.saveDeviceAge. On success it sets the persisted flag, so later calls send
 * nothing. On failure it only logs, so the next call tries again.
 */
package com.ks.kaishustory.login.provide;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.login.data.bean.SaveDeviceAgeBean;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.provider.LoginUploadDeviceBirthDayProvider;

import io.reactivex.Observable;

/**
 * 上传设备宝宝年龄
 *
 * 上传成功后记录标记，不再重复上传
 */

@Route(path = "/ks_login_center/login_uploaddevice_birthday_interceptor")
public class LoginUploadDeviceBirthDayProviderImpl implements LoginUploadDeviceBirthDayProvider {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void uploadDeviceBirthDay() {
        String selectedBirth = (String) SPUtils.get("first_login_selected_birth", "");
        boolean hasUpload = (boolean) SPUtils.get("login_has_upload_device_birthday", false);

        // All three must hold: not yet uploaded, a non-empty stored birthday and a non-empty
        // device id. Otherwise nothing is sent and the flag is left unchanged.
        if (!hasUpload && !TextUtils.isEmpty(selectedBirth) && !TextUtils.isEmpty(TokenUtil.getDeviceid())) {
            // A fresh service, and with it a fresh repository, is built for each call.
            MainLoginService mService =  new MainLoginServiceImpl();
            Observable<SaveDeviceAgeBean> observable = mService.saveDeviceAge(selectedBirth);
            // The subscription is not tied to any lifecycle. Its threads come from the schedulers
            // that saveDeviceAge composes.
            observable.subscribe(it -> {
                        SPUtils.put("login_has_upload_device_birthday", true);
                        LogUtil.e("LoginUploadDeviceBirthDayProviderImpl requestUserBirthDayByDevice success: ");
                    },
                    it -> LogUtil.e("LoginUploadDeviceBirthDayProviderImpl requestUserBirthDayByDevice error: " + it.toString())
            );
        }
    }
}
