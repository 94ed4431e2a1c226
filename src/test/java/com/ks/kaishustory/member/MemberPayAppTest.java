package com.ks.kaishustory.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ks.kaishustory.coursepage.ui.activity.LayoutQinziMoreActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonSimpleWebviewActivity;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneDialogStyleActivity;
import com.ks.kaishustory.minepage.ui.activity.KBBalanceActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.ui.activity.ManageAutoChargeActivity;
import com.ks.kaishustory.ui.activity.MemberBenefitsDetailActivity;
import com.ks.kaishustory.ui.activity.MemberPurchaseRecordActivity;
import com.ks.kaishustory.ui.activity.MemberOpenResultActivity;
import com.ks.kaishustory.ui.activity.OpenMemberActivity;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import apiserver.ApiServer;

/**
 * Membership and payment through the whole app: the offers, the page's links and rights, the pay
 * sheet and its pay ways (each pay app's stand-in answers unpaid), the result page, K-coin recharge;
 * a member (the test sets the order paid, as only a test may) sees the member state, then signs and
 * cancels auto-renew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MemberPayAppTest {
    private static final String BUY_VIP = "native://router.example?page=buyVip&pageParams={}";
    private static final String AUTO_CHARGE = "native://router.example?page=manageAutoCharge&pageParams={\"baseCardId\":3,\"productId\":503}";
    private final AppLauncher app = new AppLauncher();

    @Before
    public void setUp() {
        System.setProperty("apiserver.smsCode", "2468");
        // the pay sheets' closing animations end as the frames run the clock
        System.setProperty("launcher.framesRunTheClock", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
        System.clearProperty("launcher.framesRunTheClock");
    }

    /**
     * One user's session (one app run: the app's state lives through the JVM): as a guest, the
     * purchase records ask for the sign-in; signed in, the offers,
     * each pay way of the pay sheet, a K-coin recharge, all unpaid; then the test
     * sets the membership order paid and the mine tab shows the member.
     */
    @Test
    public void aUserTriesEachPayWayAndRechargesAllUnpaidThenAsAMemberSeesTheMemberState() throws Throwable {
        // a guest's purchase records ask for the sign-in; back on them, their loading has ended
        app.run(Arrays.asList("tap", "同意", "tap", "跳过", "tap", "关闭", "native://router.example?page=memberPurchaseRecords&pageParams={}"));
        assertTrue(app.topActivity() instanceof LoginByPhoneDialogStyleActivity);
        app.play(Arrays.asList("back"));
        assertTrue(app.topActivity() instanceof MemberPurchaseRecordActivity);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        app.play(Arrays.asList("back", "tap", "我的", "type", "et_login_mobile", "13800001234", "tap", "tv_validate_code",
                "type", "et_validate_code", "2468", BUY_VIP));
        assertTrue(app.topActivity() instanceof OpenMemberActivity);
        assertTrue(app.shows("年卡会员") && app.shows("218") && app.shows("月卡会员") && app.shows("25") && app.shows("连续包月") && app.shows("19"));
        // the page's links open their pages (its floors and rights below: at the end)
        app.play(Arrays.asList("tap", "会员协议"));
        assertTrue(app.topActivity() instanceof CommonSimpleWebviewActivity && app.shows("会员协议"));
        app.play(Arrays.asList("back", "tap", "开通记录"));
        assertTrue(app.topActivity() instanceof CommonSimpleWebviewActivity && app.shows("开通记录"));
        app.play(Arrays.asList("back"));

        app.play(Arrays.asList("tap", "立即开通"));
        // the pay sheet: the offer, its price, the pay ways of this build, the account's K-coins
        assertTrue(app.shows("年卡会员") && app.shows("218元") && app.shows("确认付款 218元") && app.shows("（剩余12 K币）")
                && app.shows("微信支付") && app.shows("支付宝支付") && app.shows("招商银行一网通支付") && !app.shows("华为支付"));
        // K-coins: 12 left, less than the price: the app greys the way out; paying with them anyway,
        // the stand-in answers the balance too small and the app says so
        assertTrue(!view("kbpay").isEnabled() && view("checkview2").isShown());
        app.play(Arrays.asList("tap", "K币支付", "tap", "view_confirm"));
        assertEquals("K币余额不足", app.toasts().get(app.toasts().size() - 1));
        app.play(Arrays.asList("tap", "立即开通"));
        // WeChat: the phone has no WeChat app, the app says so before any order
        app.play(Arrays.asList("tap", "微信支付", "tap", "view_confirm"));
        assertEquals("请安装微信客户端", app.toasts().get(app.toasts().size() - 1));
        // the bank: no bank app and no bank web page here, its stand-in answers failed, the page closes
        app.play(Arrays.asList("tap", "立即开通", "tap", "招商银行一网通支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof OpenMemberActivity);
        // Alipay: its stand-in answers 4000 (not paid), the app's result page says so
        app.play(Arrays.asList("tap", "立即开通", "tap", "支付宝支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof MemberOpenResultActivity);
        assertTrue(app.shows("支付失败，会员未开通"));
        String alipayOrder = lastOrder();

        // the channel builds (the manifest's UMENG_CHANNEL of a store's build) offer their store's way
        ChannelUtils.setChannel("huawei");
        app.play(Arrays.asList("back", "tap", "立即开通"));
        assertTrue(app.shows("华为支付") && !app.shows("微信支付") && !app.shows("支付宝支付"));
        app.play(Arrays.asList("tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof MemberOpenResultActivity && app.shows("支付失败，会员未开通"));
        ChannelUtils.setChannel("oppo");
        app.play(Arrays.asList("back", "tap", "立即开通"));
        assertTrue(app.shows("OPPO支付") && !app.shows("微信支付"));
        app.play(Arrays.asList("tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof MemberOpenResultActivity && app.shows("支付失败，会员未开通"));
        // Xiaomi: its sign-in before paying answers "not available", the app stops there
        ChannelUtils.setChannel("xiaomi-fenbao");
        app.play(Arrays.asList("back", "tap", "立即开通"));
        assertTrue(app.shows("小米支付") && !app.shows("微信支付"));
        app.play(Arrays.asList("tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof OpenMemberActivity);
        ChannelUtils.setChannel("ks");

        // K-coins: the plans from the stand-in; a recharge through Alipay ends unpaid, the balance stays
        app.play(Arrays.asList("back", "tap", "充值K币"));
        assertTrue(app.topActivity() instanceof KBBalanceActivity);
        assertTrue(app.shows("12") && app.shows("6K币") && app.shows("30K币") && app.shows("298K币"));
        app.play(Arrays.asList("tap", "30K币"));
        assertTrue(app.shows("30元") && app.shows("微信支付") && app.shows("支付宝支付") && !app.shows("K币支付"));
        app.play(Arrays.asList("tap", "支付宝支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof AliPayEntryActivity && app.shows("充值失败"));
        assertEquals(0, Backend.call("POST", "recharge/payorder/paystatus", "{\"orderno\":\"" + lastOrder() + "\"}").getIntValue("paystatus"));
        app.play(Arrays.asList("back"));
        assertTrue(app.topActivity() instanceof KBBalanceActivity && app.shows("12"));

        // K-coins, bank, Alipay, Huawei, OPPO, Xiaomi, the recharge: seven orders, none paid
        assertEquals(7, ApiServer.get().orders().size());
        for (String order : ApiServer.get().orders()) {
            assertEquals(0, payStatus(order));
        }
        app.play(Arrays.asList("back"));
        assertTrue(app.topActivity() instanceof MainTabActivity && app.shows("开通会员"));

        // paid (by the test, as only a test may): the mine tab shows the member and the end date
        assertTrue(ApiServer.get().setPaid(alipayOrder));
        // the tab asks the member state again as it shows; its banner reads the state it held before
        // that answer (HomeMinePresenter.setVipInfo reads it once, before its own request), so the
        // banner is right once the tab shows again after the answer
        app.play(Arrays.asList("tap", "故事", "tap", "我的"));
        Backend.waitFor(MemberUtils::isMemberAvailable);
        app.play(Arrays.asList("tap", "故事", "tap", "我的"));
        String end = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000));
        Backend.waitFor(() -> app.shows("续费会员") && app.shows("会员" + end + "到期"));
        // the member's purchase records and a benefit's page know the member too
        app.play(Arrays.asList("native://router.example?page=memberPurchaseRecords&pageParams={}"));
        assertTrue(app.topActivity() instanceof MemberPurchaseRecordActivity);
        assertTrue(app.shows("支付方式： 支付宝支付") && app.shows("在线支付： 218.0元") && app.shows("会员卡类型： 年卡会员") && app.shows("订单状态： 已开通"));
        app.play(Arrays.asList("back", "native://router.example?page=memberBenefitsDetail&pageParams={\"rightId\":\"2\"}"));
        assertTrue(app.topActivity() instanceof MemberBenefitsDetailActivity);
        assertTrue(app.shows("专属折扣") && app.shows("课程商品会员价") && app.shows("我要续费"));

        // auto-renew: not signed, the offer's benefits; signing needs WeChat (none here), the
        // contract's order stays unpaid; signed (the test pays it) the page shows it, then cancelled
        app.play(Arrays.asList("back", AUTO_CHARGE));
        assertTrue(app.topActivity() instanceof ManageAutoChargeActivity);
        assertTrue(app.shows("未开通") && app.shows("畅听故事") && app.shows("开通自动续费"));
        app.play(Arrays.asList("tap", "开通自动续费"));
        assertEquals("请安装微信客户端", app.toasts().get(app.toasts().size() - 1));
        String contract = lastOrder();
        assertEquals(0, payStatus(contract));
        assertTrue(ApiServer.get().setPaid(contract));
        app.play(Arrays.asList("back", AUTO_CHARGE));
        assertTrue(app.shows("已开通") && app.shows("19元") && app.shows("25元") && app.shows("微信支付")
                && app.shows(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000))));
        app.play(Arrays.asList("tap", "取消自动续费", "tap", "确认取消", "wait", "1000", "tap", "我知道了", "wait", "1000"));
        assertTrue(app.topActivity() instanceof ManageAutoChargeActivity && app.shows("未开通") && app.shows("开通自动续费"));

        // the membership page below its offers: its floor of camps (更多 lists them all), then the rights, one
        // opens its benefit
        app.play(Arrays.asList(BUY_VIP, "scroll", "会员专享训练营"));
        assertTrue(app.shows("会员专享训练营") && app.shows("21天亲子共读营"));
        app.play(Arrays.asList("tap", "cl_view_more"));
        assertTrue(app.topActivity() instanceof LayoutQinziMoreActivity);
        assertTrue(app.shows("21天亲子共读营") && app.shows("自然笔记训练营") && app.shows("小小演说家训练营"));
        app.play(Arrays.asList("back", "scroll", "专属折扣"));
        assertTrue(app.shows("会员权益") && app.shows("畅听故事") && app.shows("专属折扣"));
        app.play(Arrays.asList("tap", "专属折扣"));
        assertTrue(app.topActivity() instanceof MemberBenefitsDetailActivity && app.shows("课程商品会员价"));
    }

    private static int payStatus(String order) throws Exception {
        return Backend.call("POST", "userservice/order/paystatus", "{\"orderno\":\"" + order + "\"}").getIntValue("paystatus");
    }

    private View view(String id) {
        Activity top = app.topActivity();
        return top.getWindow().getDecorView().findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()));
    }

    private static String lastOrder() {
        List<String> orders = ApiServer.get().orders();
        return orders.get(orders.size() - 1);
    }
}
