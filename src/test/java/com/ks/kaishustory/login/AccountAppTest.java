package com.ks.kaishustory.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

/** The account through the whole app: a logged-in user binds a phone, signs in with WeChat, logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountAppTest {

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
        System.clearProperty("launcher.installed");
    }

    /** One app run: the bind page from the app's link, WeChat on the account page (the sign-in stand-in fails), logout in the settings. */
    @Test
    public void aUserBindsAPhoneFailsWechatSignInAndLogsOut() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        // the phone has WeChat, so the app asks the WeChat sign-in (its stand-in answers an error)
        System.setProperty("launcher.installed", "com.tencent.mm");
        AppLauncher app = new AppLauncher();
        app.run(AppLauncher.signedIn("13800001234",
                "native://router.example?page=bindPhone",
                "type", "et_phone_num", "13900005678", "tap", "tv_send_code", "type", "et_code", "2468", "tap", "btn_confirm",
                "tap", "iv_setting_mine", "tap", "账号绑定", "tap", "tv_weixin_state", "back",
                "tap", "退出登录", "tap", "确定"));
        // the bind's check answers only a request that carries the account's token
        assertEquals(Arrays.asList("短信验证码已发送", "验证码发送成功", "绑定成功", "微信认证失败"), app.toasts());
        assertFalse(LoginController.isLogined());
        assertTrue(app.topActivity() instanceof MainTabActivity);
        // the app's token is a guest's now: the stand-in names no account for it
        assertTrue(Backend.await(new HomeMineServiceImpl().userInfoUpdata()) instanceof Throwable);
        // the page logs go to the stand-in
        assertTrue(((PublicUseBean<?>) Backend.await(new KaishuServiceImpl().accesslogs("[{\"page\":\"login\"}]"))).isOK());

        // the phone is the account's now: signing in with it finds the account; the old number makes a new one
        Backend.logIn("13900005678");
        String bound = LoginController.getMasterUserId();
        assertEquals("139****5678", LoginController.getMasterUser().mobile);
        Backend.logIn("13800001234");
        assertNotEquals(bound, LoginController.getMasterUserId());
    }
}
