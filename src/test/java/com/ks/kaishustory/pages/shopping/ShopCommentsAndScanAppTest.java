package com.ks.kaishustory.pages.shopping;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.example.physical_ecommerce.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ks.kaishustory.coursepage.DeviceMediaStore;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.pages.photopicker.PhotoAndVideoPickerActivity;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.Backend;
import com.ks.zxing.activity.CaptureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import apiserver.ApiServer;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The shop's periodic purchase, returned goods and invoices through the whole app, as a signed-in
 * user goes: a periodic product bought and paid by the test, its deliveries listed and one opened, its
 * day and address confirmed again; its goods sent back with a proof photo from the phone's album, a
 * carrier chosen, the parcel's waybill read by the scan page; the invoice list that a web page's
 * bridge opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopCommentsAndScanAppTest {
    private static final String PRODUCT_403 =
            "native://router.example?page=mallProduct&pageParams={\"type\":\"kmall\",\"productId\":\"403\"}";
    private static final String WAYBILL = "SF20261214001";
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
     * One app run (the app's state lives through the JVM, so one run a class): a periodic order
     * placed and paid, its deliveries; a return's parcel scanned and sent; the invoice list.
     */
    @Test
    public void aPeriodicOrdersDeliveriesItsGoodsSentBackByAScannedWaybillThenTheInvoiceList() throws Throwable {
        String mobile = "13800002301";
        app.run(AppLauncher.signedIn(mobile, PRODUCT_403));
        assertTrue(app.topActivity() instanceof ShoppingProductDetailActivity);
        Backend.waitFor(() -> app.shows("月月绘本订阅"));

        // bought at once, an address added on the way: the confirm page's delivery plan
        app.play(Arrays.asList("tap", "立即购买", "tap", "新增收货地址",
                "type", "et_name", "王小明", "type", "et_phone_number", mobile, "type", "et_address", "学院路1号",
                "tap", "et_city", "tap", "北京市", "tap", "tvTextName", "tap", "海淀区", "tap", "保存", "wait", "1000"));
        assertTrue(app.topActivity() instanceof ShoppingConfirmOrderActivity);
        Backend.waitFor(() -> app.shows("每30天配送1次，共3次"));
        app.play(Arrays.asList("tap", "提交订单", "wait", "1000"));
        List<String> orders = ApiServer.get().orders();
        String tradeNo = orders.get(orders.size() - 1);
        assertTrue(ApiServer.get().setPaid(tradeNo));

        // the order's detail: three deliveries, the first sent with the order, the others to come
        app.play(Arrays.asList("back", "back", "tap", "商城订单"));
        Backend.waitFor(() -> app.shows("订单编号：" + tradeNo));
        app.play(Arrays.asList("tap", "tvOrderNo"));
        assertTrue(app.topActivity() instanceof ShoppingOrderDetailActivity);
        Backend.waitFor(() -> app.shows("配送计划 | 共配送3次"));
        assertTrue(app.shows("1/3期") && app.shows("2/3期") && app.shows("3/3期") && app.shows("待收货") && app.shows("待发货"));
        // one delivery opened: its own number
        app.play(Arrays.asList("tap", "2/3期"));
        assertTrue(app.topActivity() instanceof ShoppingSubOrderDetailActivity);
        Backend.waitFor(() -> app.shows("待发货"));
        assertTrue(app.shows(tradeNo + "-2"));
        // not sent yet: its day (the picker opens on it) and its address (the account's one) confirmed again
        app.play(Arrays.asList("tap", "修改配送时间", "tap", "tvConfirm"));
        Backend.waitFor(() -> app.toasts().contains("修改成功"));
        app.play(Arrays.asList("tap", "修改地址", "tap", "王小明"));
        Backend.waitFor(() -> app.toasts().stream().filter("修改成功"::equals).count() == 2);
        assertTrue(app.topActivity() instanceof ShoppingSubOrderDetailActivity);

        // the goods sent back: approved as asked, the return address and the parcel to enter
        app.play(Arrays.asList("back", "tap", "申请退款"));
        assertTrue(app.topActivity() instanceof ShoppingAskForSaleAfterAndRefundActivity);
        Backend.waitFor(() -> app.shows("月月绘本订阅"));
        app.play(Arrays.asList("type", "et_phone", mobile, "tap", "退货退款",
                "tap", "view_aftersale_reason", "tap", "多拍/拍错/不想要", "tap", "确定", "type", "et_user_question", "买重了",
                "type", "et_name", "王小明", "tap", "提交"));
        assertEquals("请上传凭证图片", app.toasts().get(app.toasts().size() - 1));
        // a proof photo from the phone's album, compressed and uploaded with the request
        DeviceMediaStore.install();
        DeviceMediaStore.putPhoto(app.topActivity(), "ks-refund-proof.png", Color.rgb(60, 160, 240));
        app.play(Arrays.asList("tap", "btnAdd", "tap", "从相册选择"));
        assertTrue(app.topActivity() instanceof PhotoAndVideoPickerActivity);
        app.play(Arrays.asList("tap", "v_selected", "tap", "完成"));
        assertTrue(app.topActivity() instanceof ShoppingAskForSaleAfterAndRefundActivity);
        app.play(Arrays.asList("tap", "提交", "wait", "3000"));
        assertTrue(app.topActivity() instanceof ShoppingSaleAfterProgressDetailActivity);
        Backend.waitFor(() -> app.shows("商城售后仓 (收) 01062228888\n北京市海淀区学院路2号售后仓"));
        // the carriers to choose from: the data set's, as the picker's wheel draws them (a wheel that
        // no finger has turned picks none); closed
        app.play(Arrays.asList("tap", "tvSelectExpressCompany"));
        ViewGroup carriers = app.topActivity().findViewById(R.id.main_wheel_curved);
        Backend.waitFor(() -> ((WheelCrossPicker) carriers.getChildAt(0)).getData().equals(Arrays.asList("顺丰速运", "中通快递")));
        app.play(Arrays.asList("tap", "ivCancel"));

        // the scan page (the camera allowed in the system's dialog) reads the waybill's code: the
        // number filled in and its carrier found
        app.play(Arrays.asList("tap", "iv_express_scan"));
        FragmentActivity scan = (FragmentActivity) app.topActivity();
        assertTrue(scan instanceof ShoppingQrCodeScanActivity);
        CaptureFragment capture = null;
        for (Fragment f : scan.getSupportFragmentManager().getFragments()) {
            capture = f instanceof CaptureFragment ? (CaptureFragment) f : capture;
        }
        assertNotNull(capture);
        capture.handleDecode(new Result(WAYBILL, null, null, BarcodeFormat.CODE_128), null);
        app.play(Arrays.asList("wait", "1000"));
        assertTrue(app.topActivity() instanceof ShoppingSaleAfterProgressDetailActivity);
        Backend.waitFor(() -> app.shows("顺丰速运"));
        assertTrue(app.shows(WAYBILL));
        app.play(Arrays.asList("tap", "提交"));
        Backend.waitFor(() -> app.toasts().contains("提交成功"));
        // sent: the parcel shown under the return address, no more to enter
        Backend.waitFor(() -> !app.shows("请选择快递公司") && app.shows(WAYBILL) && app.shows("顺丰速运"));

        // a web page's bridge (as its script calls jscontrol.linkToMallInvoiceService()): the invoice list
        app.play(Arrays.asList("back", "back", "back",
                "native://router.example?page=webview&pageParams={\"url\":\"https://www.example.com/\"}"));
        assertTrue(app.topActivity() instanceof CommonWebviewActivity);
        Object bridge = shadowOf(webView(app.topActivity().getWindow().getDecorView())).getJavascriptInterface("jscontrol");
        Method invoiceService = bridge.getClass().getDeclaredMethod("linkToMallInvoiceService");
        invoiceService.setAccessible(true);
        invoiceService.invoke(bridge);
        app.play(Arrays.asList("wait", "1000"));
        assertTrue(app.topActivity() instanceof ShoppingMyInvoiceListActivity);
        Backend.waitFor(() -> app.shows("订单编号：" + tradeNo));
        assertTrue(app.shows("补开发票") && app.shows("¥90.00"));
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
