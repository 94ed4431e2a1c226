package com.ks.kaishustory.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.ui.activity.MemberOpenResultActivity;
import com.ks.kaishustory.ui.activity.OpenMemberActivity;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import apiserver.ApiServer;

/**
 * Membership and payment through the whole app: the offers, the pay sheet and its pay ways (each
 * pay app's stand-in answers unpaid), the result page, K-coin recharge; a member (the test sets the
 * order paid, as only a test may) sees the member state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MemberPayAppTest {
    private static final String BUY_VIP = "native://router.example?page=buyVip&pageParams={}";
    private final AppLauncher app = new AppLauncher();

    @Before
    public void setUp() {
        System.setProperty("apiserver.smsCode", "2468");
    }

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    private static List<String> signedIn(String... more) {
        List<String> steps = new ArrayList<>(Arrays.asList("tap", "同意", "tap", "跳过", "tap", "我的",
                "type", "et_login_mobile", "13800001234", "tap", "tv_validate_code", "type", "et_validate_code", "2468"));
        steps.addAll(Arrays.asList(more));
        return steps;
    }

    /** Job 1: the offers, buying the year card with Alipay ends unpaid; paid by the test, the mine tab shows the member. */
    @Test
    public void aUserBuysMembershipUnpaidThenAsAMemberSeesTheMemberState() throws Throwable {
        app.run(signedIn(BUY_VIP));
        assertTrue(app.topActivity() instanceof OpenMemberActivity);
        assertTrue(shows("年卡会员") && shows("218") && shows("月卡会员") && shows("25"));

        app.play(Arrays.asList("tap", "立即开通"));
        // the pay sheet: the offer, its price, the pay ways of this build, the account's K-coins
        assertTrue(shows("218元") && shows("确认付款 218元") && shows("K币支付") && shows("（剩余12 K币）")
                && shows("微信支付") && shows("支付宝支付") && shows("招商银行一网通支付"));

        app.play(Arrays.asList("tap", "支付宝支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof MemberOpenResultActivity);
        assertTrue(shows("支付失败，会员未开通"));
        String order = lastOrder();
        assertEquals(0, Backend.call("POST", "userservice/order/paystatus", "{\"orderno\":\"" + order + "\"}").getIntValue("paystatus"));
        app.play(Arrays.asList("back", "back"));
        assertTrue(shows("开通会员"));

        assertTrue(ApiServer.get().setPaid(order));
        app.play(Arrays.asList("tap", "故事", "tap", "我的"));
        assertTrue(app.topActivity() instanceof MainTabActivity);
        String end = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000));
        assertTrue(shows("续费会员") && shows("会员" + end + "到期"));
    }

    private static String lastOrder() {
        List<String> orders = ApiServer.get().orders();
        return orders.get(orders.size() - 1);
    }

    private boolean shows(String text) {
        Activity top = app.topActivity();
        return top != null && shows(top.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
