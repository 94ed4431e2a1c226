/*
 * Registers one anonymous DelegateConfiguration with the BridgeDelegate singleton, so bridge-side
 * code can read login state, profile fields, the stored MAC value and the current page statistic
 * name, and can open login or refresh member info. Each callback forwards to LoginController,
 * SocializeSpUtils, KaishuServiceImpl or the application held in mContext, and the delegate keeps
 * no state of its own. Several callbacks cast mContext to KaishuApplication, so it must be that
 * instance.
 */
package com.ks.kaishustory.application_task;

import android.app.Application;

import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.DelegateConfiguration;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.launchstarter.task.Task;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.rn.CommonEventEmitter;
import com.umeng.socialize.utils.SocializeSpUtils;

public class InitApiServerTask extends Task {
    @Override
    public void run() {
        initApiService();
    }

    private void initApiService(){
        BridgeDelegate.getInstance().registerDelegate(new DelegateConfiguration() {
            @Override
            public boolean isLogined() {
                return LoginController.isLogined();
            }

            @Override
            public boolean isLoginPageOpen() {
                // Both page-open checks lock on the KaishuApplication class object, so they
                // serialise with any other code that synchronises on that same class.
                synchronized (KaishuApplication.class) {
                    return LoginController.isLoginPageOpen();
                }
            }

            @Override
            public boolean isForceBindPageOpen() {
                synchronized (KaishuApplication.class) {
                    return LoginController.isForceBindPageOpen();
                }
            }

            @Override
            public void checkCurrentPdc(String newPdc) {

            }

            @Override
            public void shuzilmUpload(String query_id) {
                // A new service instance is built on every call rather than reused.
                new KaishuServiceImpl().shuzilmUpload(query_id);
            }

            @Override
            public String getMac() {

                return SocializeSpUtils.getMac(mContext);
            }

            @Override
            public void putMac(String macValue) {
                SocializeSpUtils.putMac(mContext, macValue);
            }

            @Override
            public String getMasterUserId() {
                return LoginController.getMasterUserId();
            }

            @Override
            public void toLogin() {
                // Phone login opens only when no user is logged in; for a logged-in user this call
                // does nothing.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                }
            }

            @Override
            public Application getApplication() {
                return (KaishuApplication) mContext;
            }

            @Override
            public String getUserName() {
                MasterUser user = LoginController.getMasterUser();
                // Name and icon fall back to an empty string rather than null when no master user
                // is stored.
                return user != null ? user.getNickname():"";
            }

            @Override
            public String getUserIcon() {
                MasterUser user = LoginController.getMasterUser();
                return user != null ? user.getHeadimgurl():"";
            }

            @Override
            public String currentActivityStatisticName() {
                return ((KaishuApplication) mContext).currentActivityStatisticPageName;
            }

            @Override
            public void refreshMemberInfo() {
                // The refresh is announced twice: as a React Native event carrying an empty map,
                // and as an H5 notification on the event bus, so listeners on either side receive
                // it.
                CommonEventEmitter.sendEvent("vipRefreshEvent",new WritableNativeMap());
                BusProvider.getInstance().post(new NotifyH5Event("onVipRefreshEvent"));
            }

        });
    }
}
