/*
 * Declares the asynchronous device-binding operations: creating, toggling and deleting a push
 * mapping between a device and an account, looking devices up by account, GUID or identity, and
 * finding a device's bound account. Every method answers through its callback rather than a return
 * value, and failures arrive there as an integer code.
 */
package com.tencent.ai.tvs.core.devicebind;

import android.support.annotation.NonNull;

import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;

import java.util.ArrayList;

public interface DeviceBindingApi {

    void setPushMap(TVSDevice device,
                    @NonNull TVSCallback callback);


    void setPushMapState(TVSDevice device,
                         boolean isActivated,
                         @NonNull TVSCallback callback);


    void deletePushMap(TVSDevice device,
                       @NonNull TVSCallback callback);


    /**
     * In the implementation shown, this and the GUID and identity lookups go through one shared
     * query, which is why all three deliver a list.
     */
    void getDeviceList(TVSDeviceBindType bindType,
                       @NonNull TVSCallback1<ArrayList<TVSDevice>> callback);


    void getBoundAccount(TVSDevice device,
                         @NonNull TVSCallback1<TVSAccountInfo> callback);


    void getDeviceByGuid(TVSDeviceBindType bindType,
                         String guid,
                         @NonNull TVSCallback1<ArrayList<TVSDevice>> callback);


    void getDeviceByIdentity(TVSDeviceBindType bindType,
                             String identityType,
                             String identityValue,
                             @NonNull TVSCallback1<ArrayList<TVSDevice>> callback);

}
