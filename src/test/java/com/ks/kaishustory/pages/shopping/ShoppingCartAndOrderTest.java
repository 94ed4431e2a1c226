package com.ks.kaishustory.pages.shopping;

import static com.ks.launcher.Backend.logIn;
import static com.ks.launcher.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ks.launcher.Backend;
import android.os.Looper;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressAddResult;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingCartDetailBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreate;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingGuigeAdapterItem;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBaseData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingGuigeAdapterAlone;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialogAlone;
import com.ks.kaishustory.presenter.repository.impl.ShoppingPaymentRepositoryImpl;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shop's jobs through the app's request helper against the API stand-in: product, cart, address, order, pay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KsApplication.class)
public class ShoppingCartAndOrderTest {

    @Before
    public void setUp() throws Exception {
        // one server for the class: the app's Retrofit services keep the address they were first given
        Backend.start();
    }

    /** Records the answer (or the API error) of one request. */
    private static class Answer<T> extends StringCallbackRequestCall<T> {
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<ApiException> error = new AtomicReference<>();

        @Override
        public PublicUseBean onResponse(T response) {
            value.set(response);
            return super.onResponse(response);
        }

        @Override
        public void onError(ApiException e) {
            error.set(e);
        }

        T await() {
            waitFor(() -> value.get() != null || error.get() != null);
            return value.get();
        }
    }
    private static ShoppingCartDetailBeanData cart() {
        Answer<ShoppingCartDetailBeanData> a = new Answer<>();
        ShoppingHttpRequestHelper.getShoppingCartData(a);
        return a.await();
    }

    @Test
    public void productDetailThenAddToCartAndReadTheCartBack() {
        Answer<ShoppingPDetailBaseData> detail = new Answer<>();
        ShoppingHttpRequestHelper.shoppingProductDetail(401, detail);
        ShoppingPDetailBaseData product = detail.await();
        assertEquals("故事绘本套装", product.getProductBase().getProductName());
        assertFalse(product.isInvalide());
        assertEquals(2, product.getEnouphSkuList().size());
        assertEquals(4011, product.getMainSku().getSkuId());

        Answer<PublicUseBean<String>> add = new Answer<>();
        ShoppingHttpRequestHelper.shoppingTrandCardAdd(4012, 2, add);
        assertTrue(add.await().isOK());
        Answer<PublicUseBean<String>> again = new Answer<>();
        ShoppingHttpRequestHelper.shoppingTrandCardAdd(4012, 1, again);
        assertTrue(again.await().isOK());

        ShoppingCartItemBean line = cart().cartItemList.get(0).skuList.get(0);
        assertEquals(4012, line.getSkuId());
        assertEquals(3, line.getSkuNum());
        Answer<ShoppingPublicUseBeanString> count = new Answer<>();
        ShoppingHttpRequestHelper.shoppingTrandCardCount(count);
        assertEquals(3, count.await().getCount());
        assertEquals(264.0, cart().totalPrice, 0.001);
    }

    @Test
    public void cartRefusesMoreThanTheStockAndAnUnknownProductFails() {
        // sku 4021 has 10 in stock: 11 are refused, and the cart holds none of it
        Answer<PublicUseBean<String>> add = new Answer<>();
        ShoppingHttpRequestHelper.shoppingTrandCardAdd(4021, 11, add);
        assertFalse(add.await().isOK());
        for (ShoppingCartDetailBeanData.CartItemListBean group : cart().cartItemList) {
            for (ShoppingCartItemBean line : group.skuList) {
                assertTrue(line.getSkuId() != 4021);
            }
        }

        Answer<ShoppingPDetailBaseData> missing = new Answer<>();
        ShoppingHttpRequestHelper.shoppingProductDetail(999, missing);
        assertEquals(null, missing.await());
        assertEquals(3500, missing.error.get().getCode());
    }

    @Test
    public void addressThenOrderStaysUnpaidUntilPaid() throws Exception {
        // addresses are an account's: the app asks for login first
        logIn("13800000000");
        ShoppingAddressListData.AddressItem address = new ShoppingAddressListData.AddressItem();
        address.receiveName = "王小明";
        address.receiveMobile = "13800000000";
        address.detailAddress = "学院路1号";
        address.addressStatus = 1;
        address.provinceCode = "110000";
        address.provinceName = "北京市";
        address.cityCode = "110100";
        address.cityName = "北京市";
        address.countyCode = "110108";
        address.countyName = "海淀区";
        Answer<ShoppingAddressAddResult> added = new Answer<>();
        ShoppingHttpRequestHelper.createShoppingAddress(address, added);
        int addressId = added.await().getAddressId();
        assertTrue(addressId > 0);
        Answer<ShoppingAddressListData.AddressItem> chosen = new Answer<>();
        ShoppingHttpRequestHelper.shoppingQueryDefaultAddress(chosen);
        assertEquals("学院路1号", chosen.await().detailAddress);
        assertTrue(chosen.value.get().isDefaultAddress());

        ShoppingCartItemBean item = new ShoppingCartItemBean();
        item.setSkuId(4021);
        item.setSkuNum(2);
        ArrayList<ShoppingCartItemBean> items = new ArrayList<>();
        items.add(item);
        Answer<ShoppingConfirmOrderBeanData> confirm = new Answer<>();
        ShoppingHttpRequestHelper.shoppingCartOrderConfirm(items, 0, 0, 0, 0, confirm);
        assertEquals("198.00", confirm.await().getPrice());

        ShoppingOrderCreate create = new ShoppingOrderCreate();
        create.setSkuList(items);
        create.setAddressId(addressId);
        Answer<ShoppingOrderCreateResultBean> created = new Answer<>();
        ShoppingHttpRequestHelper.shoppingCreateOrder(null, create, null, false, created);
        String tradeNo = created.await().getTradeNo();
        assertNotNull(tradeNo);

        // the pay request gives the payment app's parameters, but the order stays unpaid
        AtomicReference<ShoppingPayParamsResultBean> params = new AtomicReference<>();
        new ShoppingPaymentRepositoryImpl().shoppingTradeOrderPay(2, tradeNo).subscribe(params::set, Throwable::printStackTrace);
        waitFor(() -> params.get() != null);
        assertNotNull(params.get().getPay_result());
        Answer<ShoppingPayResultData> status = new Answer<>();
        ShoppingHttpRequestHelper.queryOrderPayStatus(tradeNo, status);
        assertTrue(status.await().isPayWaiting());
        assertEquals(tradeNo, orders(1).get(0).getTradeNo());
        assertTrue(orders(2).isEmpty());

        assertTrue(ApiServer.get().setPaid(tradeNo));
        Answer<ShoppingPayResultData> paid = new Answer<>();
        ShoppingHttpRequestHelper.queryOrderPayStatus(tradeNo, paid);
        assertTrue(paid.await().isPayed());
        assertTrue(orders(1).isEmpty());
        // the data set's express ships a paid order at once
        assertTrue(orders(3).get(0).isUnReceiveGoods());
    }

    @Test
    public void threeSpecsChosenWhereOneSkuLacksTheThirdSpec() {
        // a/x/p and a/x without a third spec: the picker's spec map, then all three chosen
        ShoppingPDetailSku full = sku(new ShoppingPDetailSku.SkuSpecificationListBean("颜色", 1, "红", 11),
                new ShoppingPDetailSku.SkuSpecificationListBean("尺码", 2, "S", 21),
                new ShoppingPDetailSku.SkuSpecificationListBean("材质", 3, "棉", 31));
        ShoppingPDetailSku partial = sku(new ShoppingPDetailSku.SkuSpecificationListBean("颜色", 1, "红", 11),
                new ShoppingPDetailSku.SkuSpecificationListBean("尺码", 2, "S", 21));
        List<ShoppingPDetailSku> skus = Arrays.asList(full, partial);
        ShoppingSkuSelectDialogAlone.setSkuList(skus);
        ShoppingSkuSelectDialogAlone.getDialogDynamicsSelectConditions().put(1, 11);
        ShoppingSkuSelectDialogAlone.getDialogDynamicsSelectConditions().put(2, 21);
        ShoppingSkuSelectDialogAlone.getDialogDynamicsSelectConditions().put(3, 31);
        List<ShoppingGuigeAdapterItem> rows = Arrays.asList(new ShoppingGuigeAdapterItem("颜色", "", 0, 0, true),
                new ShoppingGuigeAdapterItem("尺码", "", 0, 0, true), new ShoppingGuigeAdapterItem("材质", "", 0, 0, true));
        assertEquals(3, new ShoppingGuigeAdapterAlone(RuntimeEnvironment.getApplication(), rows, skus, true, null).getItemCount());
        ShoppingSkuSelectDialogAlone.getDialogDynamicsSelectConditions().clear();
    }

    private static ShoppingPDetailSku sku(ShoppingPDetailSku.SkuSpecificationListBean... specs) {
        ShoppingPDetailSku sku = new ShoppingPDetailSku();
        sku.setStock(5);
        sku.setProductSkuSpecificationList(Arrays.asList(specs));
        return sku;
    }

    private static List<ShoppingMyOrderListData.MyOrderBean> orders(int tab) {
        Answer<ShoppingMyOrderListData> list = new Answer<>();
        ShoppingHttpRequestHelper.shoppingTradeOrderList(1, 10, tab, list);
        ShoppingMyOrderListData data = list.await();
        return data.getDataList() == null ? new ArrayList<>() : data.getDataList();
    }
}
