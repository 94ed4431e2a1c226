package com.ks.kaishustory.pages.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ks.kprogresshud.KProgressHUD;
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
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;

import java.util.Arrays;
import java.util.List;

/**
 * The shop's further pages through the whole app, as a signed-in user goes: the shop home's cart and
 * mine tabs, the shop's coupons and a coupon's products, a mall layout's more page; an order bought at
 * once with the coupon picked, paid by the test, then shipped by the stand-in: an invoice asked for and
 * changed, its parcel tracked, its receipt confirmed, the invoice issued, shown and mailed, a refund
 * asked for, its steps, found in after-sale and withdrawn; a group buy that a push names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopOrderAndAfterSaleAppTest {
    private static final String PRODUCT_402 =
            "native://router.example?page=mallProduct&pageParams={\"type\":\"kmall\",\"productId\":\"402\"}";
    private static final String PRODUCT_404 =
            "native://router.example?page=mallProduct&pageParams={\"type\":\"kmall\",\"productId\":\"404\"}";
    private final AppLauncher app = new AppLauncher();

    @Before
    public void setUp() {
        System.setProperty("apiserver.smsCode", "2468");
    }

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /**
     * One app run (the app's state lives through the JVM, so one run a class): the shop home's tabs,
     * a coupon's products, a layout's more page; then an order bought at once with the coupon and paid
     * by the test, invoiced, shipped, tracked, its receipt confirmed, and a refund asked for from its
     * detail, then withdrawn.
     */
    @Test
    public void theShopHomesTabsThenAPaidOrderShippedTrackedReceivedAndRefunded() throws Throwable {
        String mobile = "13800002201";
        // a shop coupon from an exchange code first
        app.run(AppLauncher.signedIn(mobile, "tap", "兑换码", "type", "exchange_input_edit", "8000100020004000",
                "tap", "exchange_duihuan_btn", "back", "back", "tap", "商城", "tap", "购物车"));
        assertTrue(app.topActivity() instanceof ShoppingHomePageActivity);
        // an empty cart: its message, and the stand-in's products recommended
        Backend.waitFor(() -> app.shows("星空投影小夜灯"));
        assertTrue(app.shows("购物车是空的") && app.shows("故事绘本套装") && app.shows("99.00"));
        app.play(Arrays.asList("tap", "我的"));
        assertTrue(app.shows("小听众2201") && app.shows("全部订单") && app.shows("待收货") && app.shows("收货地址管理"));
        // the shop's coupons: the one the code gave; the products it is for, as its push opens them
        app.play(Arrays.asList("tap", "我的优惠券"));
        assertTrue(app.topActivity() instanceof ShoppingCouponActivity);
        Backend.waitFor(() -> app.shows("商城满减券"));
        app.play(Arrays.asList("intent:#Intent;action=cn.jpush.android.intent.NOTIFICATION_OPENED;category=com.ks.kaishustory;"
                + "S.cn.jpush.android.EXTRA={\"contenttype\":\"c_product_list\",\"contentid\":\"7002\"};end"));
        assertTrue(app.topActivity() instanceof ShoppingFullReduceProductActivity);
        Backend.waitFor(() -> app.shows("星空投影小夜灯 把星空投在天花板上"));
        assertTrue(app.shows("故事绘本套装 十二本睡前故事绘本") && app.shows("月月绘本订阅 每月寄一本新绘本，共三期") && app.shows("¥129"));

        // a layout's more page: the products that the data set's layout 7 holds, in its order
        app.play(Arrays.asList("back", "back", "native://router.example?page=mallLayoutMore&pageParams="
                + "{\"layoutId\":\"7\",\"configId\":\"1\",\"contentName\":\"精选好物\"}"));
        assertTrue(app.topActivity() instanceof ShoppingOptimizationActivity);
        Backend.waitFor(() -> app.shows("星空投影小夜灯 把星空投在天花板上"));
        assertTrue(app.shows("故事绘本套装 十二本睡前故事绘本") && app.shows("¥68.00"));

        // bought at once, an address added on the way, the coupon picked: 10 off
        app.play(Arrays.asList("back", "back", PRODUCT_402, "tap", "立即购买", "tap", "新增收货地址",
                "type", "et_name", "王小明", "type", "et_phone_number", mobile, "type", "et_address", "学院路1号",
                "tap", "et_city", "tap", "北京市", "tap", "tvTextName", "tap", "海淀区", "tap", "保存", "tap", "tvTextCouponPrice"));
        Backend.waitFor(() -> app.shows("可用优惠券(1)") && app.shows("商城满减券"));
        app.play(Arrays.asList("tap", "商城满减券", "tap", "tvConfirm"));
        Backend.waitFor(() -> app.shows("- ¥10.00") && app.shows("89.00"));
        // placed; the stand-in keeps it unpaid, the test pays it
        app.play(Arrays.asList("tap", "提交订单", "wait", "1000"));
        List<String> orders = ApiServer.get().orders();
        String tradeNo = orders.get(orders.size() - 1);
        assertTrue(ApiServer.get().setPaid(tradeNo));

        // paid: the data set's carrier ships it, so it waits for its receipt
        app.play(Arrays.asList("back", "back", "tap", "商城订单", "tap", "待收货"));
        assertTrue(app.topActivity() instanceof ShoppingMyOrderListActivity);
        Backend.waitFor(() -> app.shows("订单编号：" + tradeNo));
        assertTrue(app.shows("查看物流") && app.shows("确认收货") && app.shows("¥89.00"));

        // an invoice asked for on the order's detail, then changed while the order is on its way
        app.play(Arrays.asList("tap", "tvOrderNo", "tap", "tv_append_invoice",
                "type", "etPersonName", "王小明", "type", "etEmail", "wxm@example.com", "tap", "tv_known"));
        Backend.waitFor(() -> app.toasts().contains("补开成功") && app.shows("修改发票"));
        app.play(Arrays.asList("tap", "tv_modify_invoice", "type", "etPersonName", "王大明", "tap", "tv_known"));
        Backend.waitFor(() -> app.toasts().contains("修改成功") && app.shows("王大明"));
        app.play(Arrays.asList("back"));

        // a refund asked for from the list's goods: shipped, so it goes the after-sale way
        app.play(Arrays.asList("tap", "申请退款"));
        assertTrue(app.topActivity() instanceof ShoppingAskForSaleAfterAndRefundActivity);
        Backend.waitFor(() -> app.shows("星空投影小夜灯"));
        // the page recreated while the camera app is in front: the new page takes that photo
        ShoppingAskForSaleAfterAndRefundActivity refund = (ShoppingAskForSaleAfterAndRefundActivity) app.topActivity();
        refund.openCamera();
        org.robolectric.android.controller.ActivityController<ShoppingAskForSaleAfterAndRefundActivity> again = AppLauncher.recreatedForResult(refund);
        List<com.calvetix.app.libmedia.entity.MediaFile> photos = ReflectionHelpers.getField(again.get(), "uploadPhotoList");
        assertEquals(((com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager) ReflectionHelpers.getField(refund, "imageCaptureManager")).getCurrentPhotoPath(),
                photos.get(0).path);
        again.pause().stop().destroy();
        app.play(Arrays.asList("back"));

        // its parcel: the carrier, the waybill number, the trace lines
        app.play(Arrays.asList("tap", "查看物流"));
        assertTrue(app.topActivity() instanceof ShoppingExpressDetailActivity);
        Backend.waitFor(() -> app.shows("运单号: SF" + tradeNo));
        assertTrue(app.shows("配送企业: 顺丰速运") && app.shows("快件正在派送中") && app.shows("您的订单已出库"));

        // the receipt confirmed from the list: the order done
        app.play(Arrays.asList("back", "tap", "确认收货", "tap", "确定"));
        Backend.waitFor(() -> app.toasts().contains("确认收货成功"));
        app.play(Arrays.asList("back", "tap", "商城订单"));
        Backend.waitFor(() -> app.shows("已完成"));
        assertTrue(app.shows("订单编号：" + tradeNo));

        // after-sale from the order's detail: the app's own check first, then a refund asked for
        app.play(Arrays.asList("tap", "tvOrderNo"));
        assertTrue(app.topActivity() instanceof ShoppingOrderDetailActivity);
        Backend.waitFor(() -> app.shows("交易完成"));
        // done: the invoice issued, its file shown and mailed
        app.play(Arrays.asList("tap", "tv_look_invoice"));
        assertTrue(app.topActivity() instanceof ShoppingInvoicePdfActivity);
        app.play(Arrays.asList("back", "tap", "tv_sendmail_invoice", "tap", "tv_known"));
        Backend.waitFor(() -> app.toasts().contains("发票已发送至邮箱"));
        app.play(Arrays.asList("tap", "申请售后"));
        assertTrue(app.topActivity() instanceof ShoppingAskForSaleAfterAndRefundActivity);
        Backend.waitFor(() -> app.shows("星空投影小夜灯"));
        app.play(Arrays.asList("tap", "提交"));
        assertEquals("手机号码", lastToast());
        app.play(Arrays.asList("type", "et_phone", mobile, "tap", "仅退款",
                "tap", "view_aftersale_reason", "tap", "其他", "tap", "确定", "type", "et_user_question", "灯不亮",
                "type", "et_name", "王小明", "tap", "提交"));
        assertTrue(app.topActivity() instanceof ShoppingSaleAfterProgressDetailActivity);
        Backend.waitFor(() -> app.shows("审核进度"));
        // its steps from the progress bar
        app.play(Arrays.asList("tap", "客服审核"));
        assertTrue(app.topActivity() instanceof ShoppingSaleAfterProgressActivity);
        Backend.waitFor(() -> app.shows("提交仅退款申请：其他"));
        app.play(Arrays.asList("back"));
        // with no network the steps can't load: the loading wheel goes away rather than spin on
        ConnectivityManager cm = (ConnectivityManager) app.topActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.play(Arrays.asList("tap", "客服审核"));
        assertTrue(app.topActivity() instanceof ShoppingSaleAfterProgressActivity);
        KProgressHUD hud = ReflectionHelpers.getField(app.topActivity(), "hud");
        assertTrue(hud == null || !hud.isShowing());
        shadowOf(cm).setActiveNetworkInfo(network);
        app.play(Arrays.asList("back"));

        // the refund in the after-sale records, from the shop home's mine tab
        app.play(Arrays.asList("back", "back", "back", "tap", "商城", "tap", "我的", "tap", "售后", "tap", "申请记录"));
        assertTrue(app.topActivity() instanceof ShoppingMySaleAfterListActivity);
        Backend.waitFor(() -> app.shows("售后中"));
        assertTrue(app.shows("星空投影小夜灯"));
        // withdrawn from its row: closed
        app.play(Arrays.asList("tap", "撤销售后", "tap", "确定"));
        Backend.waitFor(() -> app.toasts().contains("撤销售后成功"));

        // a group buy that a push names: the data set's group 901, its product, price and seats left
        app.play(Arrays.asList("intent:#Intent;action=cn.jpush.android.intent.NOTIFICATION_OPENED;"
                + "category=com.ks.kaishustory;S.cn.jpush.android.EXTRA={\"contenttype\":\"group_detail\",\"contentid\":\"901\"};end"));
        assertTrue(app.topActivity() instanceof ShoppingGroupBookingDetailActivity);
        Backend.waitFor(() -> app.shows("¥79.00"));
        assertTrue(app.shows("星空投影小夜灯") && app.shows("拼团") && app.shows("蓝色") && app.shows("1人") && app.shows("我要参团"));

        // a group-buy product: its running group joined (去参团) at the group price; paid by the test,
        // the group's page invites friends, with a poster
        app.play(Arrays.asList(PRODUCT_404, "scroll", "去参团", "tap", "去参团"));
        assertTrue(app.topActivity() instanceof ShoppingConfirmOrderActivity);
        assertTrue(app.shows("¥39.00"));
        app.play(Arrays.asList("tap", "提交订单", "wait", "1000"));
        orders = ApiServer.get().orders();
        assertTrue(ApiServer.get().setPaid(orders.get(orders.size() - 1)));
        app.play(Arrays.asList(groupPush(902)));
        Backend.waitFor(() -> app.shows("邀请好友参团"));
        assertTrue(app.shows("恐龙拼图") && app.shows("1人"));
        app.play(Arrays.asList("tap", "邀请好友参团", "tap", "生成海报"));
        // the poster made and shared to WeChat, which the phone lacks
        assertEquals("分享失败", lastToast());

        // a group that failed: the product's running group offered instead
        app.play(Arrays.asList(groupPush(903)));
        Backend.waitFor(() -> app.shows("拼团失败"));
        assertTrue(app.shows("重新开这个团") && app.shows("去参团"));
    }

    private static String groupPush(int groupId) {
        return "intent:#Intent;action=cn.jpush.android.intent.NOTIFICATION_OPENED;category=com.ks.kaishustory;"
                + "S.cn.jpush.android.EXTRA={\"contenttype\":\"group_detail\",\"contentid\":\"" + groupId + "\"};end";
    }

    private String lastToast() {
        List<String> toasts = app.toasts();
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }
}
