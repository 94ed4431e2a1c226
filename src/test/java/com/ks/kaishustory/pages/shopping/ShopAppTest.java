package com.ks.kaishustory.pages.shopping;

import static com.ks.launcher.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ks.cityselector.db.CityDatabaseHelper;
import com.ks.cityselector.util.CityInfoLoader;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kprogresshud.KProgressHUD;
import com.ks.launcher.AppLauncher;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The shop through the whole app, as a signed-in user goes: the shop's home and its category tab,
 * a sub-category's products, the mall's search, a product's page and its skus, the
 * cart, the order's confirmation with an address added and edited through the city picker and an
 * invoice filled in, and
 * the order placed, which the stand-in keeps unpaid, then found in the order list, its detail opened, and
 * cancelled; a product's coupon, full reduction and selector, a flash sale's and a presale's reminders,
 * the shop home's coupon pop-up.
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
    private static final String PRODUCT_405 =
            "native://router.example?page=mallProduct&pageParams={\"type\":\"kmall\",\"productId\":\"405\"}";
    private static final String PRODUCT_406 =
            "native://router.example?page=mallProduct&pageParams={\"type\":\"kmall\",\"productId\":\"406\"}";
    private static final String PRODUCT_407 =
            "native://router.example?page=mallProduct&pageParams={\"type\":\"kmall\",\"productId\":\"407\"}";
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
    public void aProductGoesToTheCartThenToAnOrderWithAnAddressAddedAndEditedWhichIsPlacedUnpaid() throws Throwable {
        // the shop's home: its first tab the RN page, the category tab with the stand-in's categories
        app.run(AppLauncher.signedIn("13800002101", "tap", "商城"));
        assertTrue(app.topActivity() instanceof ShoppingHomePageActivity);
        assertTrue(app.shows("ks-rn-mall"));
        app.play(Arrays.asList("tap", "分类"));
        assertTrue(app.shows("绘本") && app.shows("玩具"));
        // a sub-category's tile: its products
        app.play(Arrays.asList("tap", "sdv_icon"));
        assertTrue(app.topActivity() instanceof ShoppingProductListActivity);
        waitFor(() -> app.shows("故事绘本套装") && app.shows("月月绘本订阅"));
        // its search keeps to the sub-category: a toy's word finds none of its products
        app.play(Arrays.asList("tap", "view_share", "tap", "小夜灯"));
        waitFor(() -> app.shows("哎呀，暂时还没找到商品哦～"));
        assertFalse(app.shows("星空投影小夜灯"));
        app.play(Arrays.asList("back", "back", "back"));

        // the mall's search: its hot words, a word's products, one opened, a typed word's suggestions
        app.play(Arrays.asList("tap", "view_search"));
        assertTrue(app.topActivity() instanceof ShoppingSearchActivity);
        assertTrue(app.shows("绘本") && app.shows("小夜灯"));
        app.play(Arrays.asList("tap", "小夜灯"));
        assertTrue(app.shows("星空投影小夜灯") && !app.shows("故事绘本套装"));
        // back on the search, a word typed: the names of its products offered
        app.play(Arrays.asList("back", "type", "edt_shopping_search_toobar", "绘本"));
        waitFor(() -> app.shows("故事绘本套装") && app.shows("月月绘本订阅"));
        app.play(Arrays.asList("back", PRODUCT_401));

        // the product: name, price, pictures, description line; its two skus in the picker
        assertTrue(app.topActivity() instanceof ShoppingProductDetailActivity);
        assertTrue(app.shows("故事绘本套装") && app.shows("68.00") && app.shows("十二本睡前故事绘本") && app.shows("1/1"));
        app.play(Arrays.asList("tap", "加入购物车"));
        assertTrue(app.shows("平装") && app.shows("精装"));
        app.play(Arrays.asList("tap", "精装"));
        assertTrue(app.shows("88.00") && app.shows("已选"));

        // both skus added to the cart
        app.play(Arrays.asList("tap", "确定"));
        assertEquals("加入购物车成功", lastToast());
        app.play(Arrays.asList("tap", "加入购物车", "tap", "平装", "tap", "确定"));
        assertEquals(2, app.toasts().stream().filter("加入购物车成功"::equals).count());

        // the cart: its lines, one more of the first, the first unselected, the other deleted
        app.play(Arrays.asList("tap", "view_car"));
        assertTrue(app.topActivity() instanceof ShoppingCarActivity);
        assertTrue(app.shows("版本：平装") && app.shows("版本：精装") && app.shows("合计：¥156") && app.shows("结算(2)"));
        app.play(Arrays.asList("tap", "tvIncrease"));
        assertTrue(app.shows("合计：¥224") && app.shows("结算(3)"));
        app.play(Arrays.asList("tap", "cbSelect"));
        assertTrue(app.shows("合计：¥88") && app.shows("结算(1)"));
        app.play(Arrays.asList("tap", "编辑", "tap", "删除", "wait", "2000", "tap", "确定", "tap", "完成"));
        assertFalse(app.shows("版本：精装"));
        assertTrue(app.shows("版本：平装") && app.shows("结算(0)"));

        // selected again and checked out: the order's confirmation lists it, its sums and invoice
        app.play(Arrays.asList("tap", "cbSelect", "tap", "结算"));
        assertTrue(app.topActivity() instanceof ShoppingConfirmOrderActivity);
        assertTrue(app.shows("版本：平装") && app.shows("x2") && app.shows("商品金额") && app.shows("¥136.00") && app.shows("无可用优惠券") && app.shows("发票"));

        // no address yet: the app's own message
        app.play(Arrays.asList("tap", "提交订单"));
        assertTrue(app.shows("收货地址不能为空"));

        // an address added, its region from the city picker; the region row tapped and a product opened over the
        // form before the region data arrives: back on the form, the city picker shows
        app.play(Arrays.asList("tap", "确定", "tap", "新增收货地址",
                "type", "et_name", "王小明", "type", "et_phone_number", "13800002101", "type", "et_address", "学院路1号"));
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        app.play(Arrays.asList("tap", "et_city"));
        RxJavaPlugins.setIoSchedulerHandler(null);
        app.play(Arrays.asList(PRODUCT_401));
        io.triggerActions();
        app.play(Arrays.asList("back", "tap", "北京市", "tap", "tvTextName", "tap", "海淀区"));
        assertTrue(app.shows("北京市 北京市 海淀区"));
        app.play(Arrays.asList("tap", "保存"));
        assertEquals("地址添加成功", lastToast());
        assertTrue(app.topActivity() instanceof ShoppingConfirmOrderActivity);
        assertTrue(app.shows("王小明") && app.shows("北京市北京市海淀区学院路1号"));

        // edited from the address list, then chosen there; with the stored region list unreadable
        // the form is still filled, and no loading wheel stays on it, nor after a tap on its region
        CityInfoLoader.getInstance().saveDataToDb(app.topActivity(), "[", 1);
        app.play(Arrays.asList("tap", "王小明"));
        assertTrue(app.topActivity() instanceof ShoppingAddressListSelectActivity);
        app.play(Arrays.asList("tap", "iv_edit"));
        assertTrue(app.shows("王小明") && app.shows("学院路1号") && !formLoading());
        app.play(Arrays.asList("tap", "et_city"));
        assertFalse(formLoading());
        CityDatabaseHelper.getInstance(app.topActivity()).deleteSearchData();
        app.play(Arrays.asList("type", "et_address", "学院路2号", "tap", "保存", "tap", "学院路2号"));
        assertTrue(app.topActivity() instanceof ShoppingConfirmOrderActivity);
        assertTrue(app.shows("北京市北京市海淀区学院路2号"));

        // an invoice from its sheet: a company's, refused with the app's message until named, then
        // its name, tax number, mail and content type; the confirm page shows the name
        app.play(Arrays.asList("tap", "发票", "tap", "单位", "tap", "确定"));
        assertEquals("单位名称为空", lastToast());
        app.play(Arrays.asList("type", "etCompanyName", "小明科技有限公司",
                "type", "etTaxpayerdentificationNumber", "91110108MA01ABCD2X",
                "type", "etEmail", "wxm@example.com", "tap", "商品类别", "tap", "确定"));
        assertEquals("发票信息填写成功", lastToast());
        assertTrue(app.shows("小明科技有限公司") && !app.shows("商品类别"));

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
        assertTrue(app.shows("订单编号：" + unpaid.get(0).getTradeNo()) && app.shows("待付款") && app.shows("共2件商品") && app.shows("¥136.00") && app.shows("取消订单"));
        // the order's detail from its number: status, the number, the sum to pay, its invoice; then back to the list
        app.play(Arrays.asList("tap", "tvOrderNo"));
        assertTrue(app.topActivity() instanceof ShoppingOrderDetailActivity);
        waitFor(() -> app.shows(unpaid.get(0).getTradeNo()));
        assertTrue(app.shows("等待付款") && app.shows(unpaid.get(0).getTradeNo()) && app.shows("¥ 136.00") && app.shows("立即付款"));
        assertTrue(app.shows("小明科技有限公司") && app.shows("商品类别"));
        app.play(Arrays.asList("back"));
        app.play(Arrays.asList("tap", "取消订单", "tap", "tv_known"));
        assertEquals("请选择取消原因", lastToast());
        app.play(Arrays.asList("tap", "不想买了", "tap", "tv_known"));
        assertEquals("订单取消成功", lastToast());
        assertTrue(unpaidOrders().isEmpty());

        // a product's promotions: its coupon taken, then the cart's full-reduction group; 去凑单 lists
        // the activity's products, sorted by sales, one opened; its selector's page
        app.play(Arrays.asList("back", PRODUCT_405, "tap", "商城满减券", "tap", "点击领取", "wait", "1000"));
        assertEquals("领取成功", lastToast());
        assertTrue(app.shows("已领取"));
        app.play(Arrays.asList("tap", "关闭", "tap", "加入购物车", "tap", "view_car"));
        assertTrue(app.shows("满80减10") && app.shows("去凑单"));
        app.play(Arrays.asList("tap", "去凑单", "tap", "销量"));
        assertTrue(app.topActivity() instanceof ShoppingFullReduceProductActivity);
        waitFor(() -> app.shows("动物认知卡片 一百种动物，正反两面"));
        assertTrue(app.shows("¥45") && app.shows("¥60"));
        app.play(Arrays.asList("tap", "动物认知卡片 一百种动物，正反两面", "scroll", "米粒老师", "tap", "米粒老师"));
        assertTrue(app.topActivity() instanceof ShoppingSelectorDetailActivity);
        waitFor(() -> app.shows("故事绘本套装"));
        assertTrue(app.shows("幼儿园老师") && app.shows("推荐好物") && app.shows("动物认知卡片"));

        // a flash sale's reminder: a number bound for reminders first, then cancelled; a presale's
        // reminder goes to that number at once
        app.play(Arrays.asList(PRODUCT_406));
        assertTrue(app.shows("明日开抢，秒杀价¥149"));
        app.play(Arrays.asList("tap", "预约提醒", "type", "bind_phone_edit", "13800002101", "tap", "发送验证码",
                "type", "bind_code_edit", "2468", "tap", "bind_btn"));
        assertEquals("预约成功，将在开抢前3分钟提醒你", lastToast());
        app.play(Arrays.asList("tap", "取消提醒"));
        assertEquals("取消成功", lastToast());
        assertTrue(app.shows("预约提醒"));
        app.play(Arrays.asList(PRODUCT_407, "tap", "预约提醒"));
        assertEquals("预约成功，开抢前将提醒你", lastToast());
        assertTrue(app.shows("已预约") && app.shows("距离预约结束"));

        // the shop home (from its push) pops its coupon up after its delay: taken, and listed with
        // the product's in the shop's coupons
        app.play(Arrays.asList("intent:#Intent;action=cn.jpush.android.intent.NOTIFICATION_OPENED;category=com.ks.kaishustory;"
                + "S.cn.jpush.android.EXTRA={\"contenttype\":\"baigui_home\",\"contentid\":\"0\"};end", "wait", "30000", "tap", "iv_card"));
        assertEquals("领取成功", lastToast());
        app.play(Arrays.asList("tap", "我的", "tap", "我的优惠券"));
        waitFor(() -> app.shows("商城新人券"));
        assertTrue(app.shows("商城满减券") && app.shows("未使用 2"));
    }

    /** The address form's loading wheel is on the screen. */
    private boolean formLoading() {
        KProgressHUD hud = ReflectionHelpers.getField(ReflectionHelpers.getField(app.topActivity(), "mEditAddressFragment"), "hud");
        return hud != null && hud.isShowing();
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
}
