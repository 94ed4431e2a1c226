package com.ks.kaishustory.pages.shopping;

import static com.ks.launcher.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.launcher.AppLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The shop through the whole app, as a signed-in user goes: the shop's home and its category tab,
 * the mall's search, a product's page and its skus, the
 * cart, the order's confirmation with an address added and edited through the city picker, and
 * the order placed, which the stand-in keeps unpaid, then found in the order list, its detail opened, and
 * cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopAppTest {
    private static final String PRODUCT_401 =
            "native://router.example?page=mallProduct&pageParams={\"type\":\"kmall\",\"productId\":\"401\"}";
    private final AppLauncher app = new AppLauncher();

    @Before
    public void setUp() {
        System.setProperty("apiserver.smsCode", "2468");
    }

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /** Signed in with that number (each test its own account, so its own cart), then the steps. */
    private static List<String> signedIn(String mobile, String... more) {
        List<String> steps = new ArrayList<>(Arrays.asList("tap", "同意", "tap", "跳过", "tap", "我的",
                "type", "et_login_mobile", mobile, "tap", "tv_validate_code",
                "type", "et_validate_code", "2468"));
        steps.addAll(Arrays.asList(more));
        return steps;
    }

    @Test
    public void aProductGoesToTheCartThenToAnOrderWithAnAddressAddedAndEditedWhichIsPlacedUnpaid() throws Throwable {
        // the shop's home: its first tab the RN page, the category tab with the stand-in's categories
        app.run(signedIn("13800002101", "tap", "商城"));
        assertTrue(app.topActivity() instanceof ShoppingHomePageActivity);
        assertTrue(shows("ks-rn-mall"));
        app.play(Arrays.asList("tap", "分类"));
        assertTrue(shows("绘本") && shows("玩具"));

        // the mall's search: its hot words, a word's products, one opened
        app.play(Arrays.asList("tap", "view_search"));
        assertTrue(app.topActivity() instanceof ShoppingSearchActivity);
        assertTrue(shows("绘本") && shows("小夜灯"));
        app.play(Arrays.asList("tap", "小夜灯"));
        assertTrue(shows("星空投影小夜灯") && !shows("故事绘本套装"));
        app.play(Arrays.asList("back", "back", PRODUCT_401));

        // the product: name, price, pictures, description line; its two skus in the picker
        assertTrue(app.topActivity() instanceof ShoppingProductDetailActivity);
        assertTrue(shows("故事绘本套装") && shows("68.00") && shows("十二本睡前故事绘本") && shows("1/1"));
        app.play(Arrays.asList("tap", "加入购物车"));
        assertTrue(shows("平装") && shows("精装"));
        app.play(Arrays.asList("tap", "精装"));
        assertTrue(shows("88.00") && shows("已选"));

        // both skus added to the cart
        app.play(Arrays.asList("tap", "确定"));
        assertEquals("加入购物车成功", lastToast());
        app.play(Arrays.asList("tap", "加入购物车", "tap", "平装", "tap", "确定"));
        assertEquals(2, app.toasts().stream().filter("加入购物车成功"::equals).count());

        // the cart: its lines, one more of the first, the first unselected, the other deleted
        app.play(Arrays.asList("tap", "view_car"));
        assertTrue(app.topActivity() instanceof ShoppingCarActivity);
        assertTrue(shows("版本：平装") && shows("版本：精装") && shows("合计：¥156") && shows("结算(2)"));
        app.play(Arrays.asList("tap", "tvIncrease"));
        assertTrue(shows("合计：¥224") && shows("结算(3)"));
        app.play(Arrays.asList("tap", "cbSelect"));
        assertTrue(shows("合计：¥88") && shows("结算(1)"));
        app.play(Arrays.asList("tap", "编辑", "tap", "删除", "wait", "2000", "tap", "确定", "tap", "完成"));
        assertFalse(shows("版本：精装"));
        assertTrue(shows("版本：平装") && shows("结算(0)"));

        // selected again and checked out: the order's confirmation lists it, its sums and invoice
        app.play(Arrays.asList("tap", "cbSelect", "tap", "结算"));
        assertTrue(app.topActivity() instanceof ShoppingConfirmOrderActivity);
        assertTrue(shows("版本：平装") && shows("x2") && shows("商品金额") && shows("¥136.00") && shows("无可用优惠券") && shows("发票"));

        // no address yet: the app's own message
        app.play(Arrays.asList("tap", "提交订单"));
        assertTrue(shows("收货地址不能为空"));

        // an address added, its region from the city picker
        app.play(Arrays.asList("tap", "确定", "tap", "新增收货地址",
                "type", "et_name", "王小明", "type", "et_phone_number", "13800002101", "type", "et_address", "学院路1号",
                "tap", "et_city", "tap", "北京市", "tap", "tvTextName", "tap", "海淀区"));
        assertTrue(shows("北京市 北京市 海淀区"));
        app.play(Arrays.asList("tap", "保存"));
        assertEquals("地址添加成功", lastToast());
        assertTrue(app.topActivity() instanceof ShoppingConfirmOrderActivity);
        assertTrue(shows("王小明") && shows("北京市北京市海淀区学院路1号"));

        // edited from the address list, then chosen there
        app.play(Arrays.asList("tap", "王小明"));
        assertTrue(app.topActivity() instanceof ShoppingAddressListSelectActivity);
        app.play(Arrays.asList("tap", "iv_edit", "type", "et_address", "学院路2号", "tap", "保存", "tap", "学院路2号"));
        assertTrue(app.topActivity() instanceof ShoppingConfirmOrderActivity);
        assertTrue(shows("北京市北京市海淀区学院路2号"));

        // placed: the stand-in holds it, unpaid, while the pay page asks for its payment
        app.play(Arrays.asList("tap", "提交订单"));
        List<ShoppingMyOrderListData.MyOrderBean> unpaid = unpaidOrders();
        assertEquals(1, unpaid.size());
        assertEquals("136.00", unpaid.get(0).getPrice());
        AtomicReference<ShoppingPayResultData> status = new AtomicReference<>();
        ShoppingHttpRequestHelper.queryOrderPayStatus(unpaid.get(0).getTradeNo(), new StringCallbackRequestCall<ShoppingPayResultData>() {
            @Override
            public PublicUseBean onResponse(ShoppingPayResultData data) {
                status.set(data);
                return super.onResponse(data);
            }
        });
        waitFor(() -> status.get() != null);
        assertTrue(status.get().isPayWaiting());

        // the order list from the mine tab: the unpaid order's row, then cancelled with a reason
        app.play(Arrays.asList("back", "back", "back", "back", "tap", "我的", "tap", "商城订单"));
        assertTrue(app.topActivity() instanceof ShoppingMyOrderListActivity);
        assertTrue(shows("订单编号：" + unpaid.get(0).getTradeNo()) && shows("待付款") && shows("共2件商品") && shows("¥136.00") && shows("取消订单"));
        // the order's detail from its number: status, the number, the sum to pay; then back to the list
        app.play(Arrays.asList("tap", "tvOrderNo"));
        assertTrue(app.topActivity() instanceof ShoppingOrderDetailActivity);
        waitFor(() -> shows(unpaid.get(0).getTradeNo()));
        assertTrue(shows("等待付款") && shows(unpaid.get(0).getTradeNo()) && shows("¥ 136.00") && shows("立即付款"));
        app.play(Arrays.asList("back"));
        app.play(Arrays.asList("tap", "取消订单", "tap", "tv_known"));
        assertEquals("请选择取消原因", lastToast());
        app.play(Arrays.asList("tap", "不想买了", "tap", "tv_known"));
        assertEquals("订单取消成功", lastToast());
        assertTrue(unpaidOrders().isEmpty());
    }

    /** The account's unpaid orders, as the app's order list asks for them. */
    private static List<ShoppingMyOrderListData.MyOrderBean> unpaidOrders() {
        AtomicReference<ShoppingMyOrderListData> list = new AtomicReference<>();
        ShoppingHttpRequestHelper.shoppingTradeOrderList(1, 10, 1, new StringCallbackRequestCall<ShoppingMyOrderListData>() {
            @Override
            public PublicUseBean onResponse(ShoppingMyOrderListData data) {
                list.set(data);
                return super.onResponse(data);
            }
        });
        waitFor(() -> list.get() != null);
        return list.get().getDataList() == null ? new ArrayList<>() : list.get().getDataList();
    }

    private String lastToast() {
        List<String> toasts = app.toasts();
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    /** Whether a shown view of the top page (its dialogs included) has that text. */
    private boolean shows(String text) {
        return app.shows(text);
    }
}
