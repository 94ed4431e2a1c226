package com.ks.kaishustory.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneDialogStyleActivity;
import com.ks.kaishustory.minepage.ui.fragment.HomeMineFragment;
import com.ks.launcher.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

/** Login by SMS code through the whole app: a new user opens the mine tab, makes the login page's
 * mistakes (each ends in the app's own message, the page stays), logs in on it and sees the mine
 * tab with the account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SmsLoginAppTest {

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    @Test
    public void smsLoginLogsInAndClosesTheLoginPage() throws Throwable {
        // the code that the stand-in will issue (it is printed to its log otherwise)
        System.setProperty("apiserver.smsCode", "2468");
        AppLauncher app = new AppLauncher();
        // 我的 asks a new user to log in: no number, a short one, a wrong code, then the issued code,
        // which logs in by itself
        app.run(Arrays.asList("tap", "同意", "tap", "跳过", "tap", "我的", "tap", "tv_validate_code",
                "type", "et_login_mobile", "1380000", "tap", "tv_validate_code",
                "type", "et_login_mobile", "13800005678", "tap", "tv_validate_code",
                "type", "et_validate_code", "1357", "type", "et_validate_code", "2468"));
        assertEquals(Arrays.asList("手机号不能为空", "请输入正确的手机号", "短信验证码已发送", "验证码错误"), app.toasts());
        assertTrue(LoginController.isLogined());
        assertEquals("138****5678", LoginController.getMasterUser().mobile);
        Activity top = app.topActivity();
        assertFalse("login page closed: " + top, top instanceof LoginByPhoneDialogStyleActivity);
        // a new account (no birthday yet) stays on the mine tab, which shows it
        HomeMineFragment mine = null;
        for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMineFragment) {
                mine = (HomeMineFragment) f;
            }
        }
        TextView name = mine.getView().findViewById(com.ks.kaishustory.minepage.R.id.tv_name);
        assertTrue("name on screen", name.isShown() && name.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals(LoginController.getMasterUser().getNickname(), name.getText().toString());
    }
}
