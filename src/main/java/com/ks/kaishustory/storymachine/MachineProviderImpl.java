/*
 * A routed provider. init keeps the context. initRobot then uses it to set up the TVS account and
 * user info stores, and picks the TVS login environment from the app's test-environment flag. init
 * must run before initRobot, since the stores are set up with the saved context.
 */
package com.ks.kaishustory.storymachine;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.constants.KSConstants;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaistory.providercenter.provider.MachineProvider;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.env.ELoginEnv;

/**
 * 听教机初始化（主进程启动时由 InitStoryMachineTask 调用）：
 * 腾讯账号（TVS）的账号与用户信息存储，以及听教机页面所用的登录环境
 */
@Route(path = "/ks_init_machine/")
public class MachineProviderImpl implements MachineProvider {

    /**
     * Null until init runs; initRobot passes it on unchanged.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void initRobot() {
        // the stores must be read before the TVS account is written or cleared
        AccountInfoManager.getInstance().init(mContext, KSConstants.WXKEY, KSConstants.QQID);
        UserInfoManager.getInstance().init(mContext);
        // The test-environment flag selects TEST; otherwise FORMAL is used.
        LoginProxy.getInstance().setEnv(HttpRequestHelper.isTestEnv() ? ELoginEnv.TEST : ELoginEnv.FORMAL);
    }
}
