/*
 * ARouter service contract with a single call that uploads the device birthday.
 */
package com.ks.kaistory.providercenter.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

//上传设备生日
public interface LoginUploadDeviceBirthDayProvider extends IProvider {
    void uploadDeviceBirthDay();
}
