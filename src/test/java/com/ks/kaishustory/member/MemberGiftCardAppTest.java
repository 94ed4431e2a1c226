package com.ks.kaishustory.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ks.kaishustory.homepage.ui.activity.GiftMsgEditActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardBuyActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardBuyResultActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardDetailActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardPurcahseRecordActivity;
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

import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

/**
 * Member gift cards through the whole app, one app run: the kinds from the stand-in, buying
 * one through Alipay ends on the app's unpaid result; paid by the test (as only a test may), the
 * card is in the records, its detail shows it, and the message sent with it is changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MemberGiftCardAppTest {
    private final AppLauncher app = new AppLauncher();

    @Before
    public void setUp() {
        System.setProperty("apiserver.smsCode", "2468");
    }

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    @Test
    public void aUserBuysAGiftCardUnpaidThenSendsThePaidOneWithAMessage() throws Throwable {
        app.run(AppLauncher.signedIn("13800004567",
                "native://router.example?page=memberGiftCardBuy&pageParams={}"));
        assertTrue(app.topActivity() instanceof MemberGiftCardBuyActivity);
        assertTrue(app.shows("年卡会员礼品卡") && app.shows("¥218") && app.shows("月卡会员礼品卡") && app.shows("¥25") && app.shows("共365天") && app.shows("1/2"));

        app.play(Arrays.asList("tap", "月卡会员礼品卡"));
        assertTrue(app.shows("共30天") && app.shows("25元") && app.shows("1/1"));
        app.play(Arrays.asList("tap", "btn_member_gift_buy_go_pay"));
        assertTrue(app.shows("确认付款 25元") && app.shows("支付宝支付"));
        app.play(Arrays.asList("tap", "支付宝支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof MemberGiftCardBuyResultActivity);
        assertTrue(app.shows("支付失败"));
        String order = lastOrder();
        assertEquals(0, Backend.call("POST", "userservice/order/paystatus", "{\"orderno\":\"" + order + "\"}").getIntValue("paystatus"));

        // unpaid, the records hold no card; paid by the test, they hold it
        app.play(Arrays.asList("back", "tap", "购买记录"));
        assertTrue(app.topActivity() instanceof MemberGiftCardPurcahseRecordActivity);
        assertTrue(!app.shows("已领取0/1"));
        assertTrue(ApiServer.get().setPaid(order));
        app.play(Arrays.asList("back", "tap", "购买记录"));
        assertTrue(app.shows("25元") && app.shows("已领取0/1"));

        app.play(Arrays.asList("tap", "已领取0/1"));
        assertTrue(app.topActivity() instanceof MemberGiftCardDetailActivity);
        assertTrue(app.shows("成功购买1张礼品卡") && app.shows("共30天") && app.shows("25元") && app.shows("送给好友"));

        // the message sent with the card: an empty one is the app's own message; a new one is kept
        app.play(Arrays.asList("tap", "留言（点击修改）"));
        assertTrue(app.topActivity() instanceof GiftMsgEditActivity);
        app.play(Arrays.asList("type", "gift_msg_edittext", " ", "tap", "完成"));
        assertEquals("赠言不能为空", app.toasts().get(app.toasts().size() - 1));
        app.play(Arrays.asList("type", "gift_msg_edittext", "生日快乐，听故事长大", "tap", "完成"));
        assertTrue(app.topActivity() instanceof MemberGiftCardDetailActivity);
        assertTrue(app.shows("生日快乐，听故事长大"));
    }

    private static String lastOrder() {
        List<String> orders = ApiServer.get().orders();
        return orders.get(orders.size() - 1);
    }
}
