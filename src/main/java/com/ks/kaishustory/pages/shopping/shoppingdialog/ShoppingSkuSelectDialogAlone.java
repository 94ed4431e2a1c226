/*
 * Shows a bottom-sheet dialog for choosing a product's SKU and quantity, then either adds the
 * chosen SKU to the cart or opens order confirmation with it. All state lives in static fields.
 * popSelectDialog fetches the product detail, or takes it directly, and builds the spec lookup map
 * with setSkuList. It then picks a starting SKU with findPrimarySkuOnInit and inflates and wires
 * the dialog. The spec adapter reports choices through ISKUChoice, which updates the selection,
 * quantity, buttons and server price. Dismissing the dialog runs destry, so the static getters
 * only return dialog data between a popSelectDialog call and the next dismissal.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingGuigeAdapterItem;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBaseData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.event.ShoppingGroupBookingFinishEvent;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingCarActivity;
import com.ks.kaishustory.pages.shopping.ShoppingConfirmOrderActivity;
import com.ks.kaishustory.pages.shopping.ShoppingFullReduceProductActivity;
import com.ks.kaishustory.pages.shopping.ShoppingLookPicturesActivity;
import com.ks.kaishustory.pages.shopping.ShoppingPointUtils;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ISKUChoice;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingGuigeAdapterAlone;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingPriceLogicShowUtil;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingSKuBuyCountView;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Static-only dialog controller: because every field is static, only one dialog's state exists at
 * a time, and a second popSelectDialog call overwrites what the first one set.
 */
public class ShoppingSkuSelectDialogAlone {

    /**
     * typeView picks the layout and the confirm action: 1 and 5 add to the cart and stay on the
     * page, while 2, 4 and any other value go to order confirmation. 3, and any value not listed
     * here, shows the two-button layout instead of the single confirm button.
     */
    public static final int DIALOGVIEWTYPE_BOOTOMADDCAR = 1;    //底部加入购物车
    public static final int DIALOGVIEWTYPE_BOOTOMBUYNOW = 2;    //底部立即购买
    public static final int DIALOGVIEWTYPE_MIDDLESKUSELECT = 3; //中间sku选择框
    public static final int DIALOGVIEWTYPE_TUAN = 4;    //团
    public static final int DIALOGVIEWTYPE_FULLREDUCE = 5;    //满减

    //默认store中的main sku
    private static @Nullable
    ShoppingPDetailSku mainSKU;
    //默认 为空
    private static @Nullable
    ShoppingPDetailSku curSelectSku = new ShoppingPDetailSku();

    /**
     * Views and dialog references are looked up during popSelectDialog and set to null in destry,
     * so callbacks that outlive the dialog see null.
     */
    private static ShoppingGuigeAdapterAlone shoppingGuigeAdapter;
    private static View tv_addin_car, tv_buy_now;
    private static SimpleDraweeView sku_icon;
    private static TextView tv_yugao_subscribe;
    private static TextView specification_select;
    private static TextView skuPriceView;
    private static ShoppingSKuBuyCountView shoppingAddReduceView;
    private static DialogPlus skuDialog;
    /**
     * baseProduct is set for each dialog and cleared on dismiss. shoppingPDetailBase is set only
     * from the product-detail response and is not cleared by destry.
     */
    private static ShoppingPDetailBase baseProduct, shoppingPDetailBase;
    /**
     * Latest SKU price response from the server; it drives the preview-subscribe UI and is not
     * cleared by destry.
     */
    private static ShoppingPDetailSku skuBean;

    /**
     * Purchase cap copied from baseProduct when the dialog is built; the add handler applies it
     * only when it is above 0, so -1 or 0 means no cap.
     */
    private static int limited_qty = -1;
    /**
     * Shared quantity used by every buy, cart and subscribe path; popSelectDialog resets it to 1,
     * but destry leaves it unchanged.
     */
    private static int curNum = 1;//购物车数量默认 1

    //条件1 : 暂且使用linkedhashmap
    private static LinkedHashMap<Integer, String> allKindCondition = new LinkedHashMap<>();
    //共多少种条件
    //已被选择的几种条件
    private static LinkedHashMap<Integer, Integer> dialogDynamicsSelectConditions = new LinkedHashMap<>();
    /**
     * Returns the live map rather than a copy; getDefaultGuigeStr treats any nameId key present in
     * it as already chosen, and destry clears it.
     */
    public static LinkedHashMap<Integer, Integer> getDialogDynamicsSelectConditions() {
        return dialogDynamicsSelectConditions;
    }
    //条件2 : 键值对 value is comparable
    //nameID#valueID 1#1  -> set<SpecificationListBean> 注意 来自skulist中的specificationList
    private static Map<String, Set<ShoppingPDetailSku.SkuSpecificationListBean>> one2ManyMap;
    /**
     * Flag labels beside the price, handed to ShoppingPriceLogicShowUtil together with
     * skuPriceView on every price render.
     */
    private static TextView tvflag1, tvflag2;

    //团购的信息
    private static int sGroupId = -1;
    /**
     * Set only by popSelectDialogForGroupBooking. While it is non-null, the confirm click records
     * a group-detail analytics event, and a successful go-to-order posts
     * ShoppingGroupBookingFinishEvent.
     */
    private static ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean;

    /**
     * 弹出悬球输入框, 有 加入购物车/立即购买
     *
     * @param productID      商品id
     * @param tActivity      activity
     */
    public static void popSelectDialog(long productID, final Activity tActivity) {
        // Always opens in group-buy mode (type 4, wanting to join a group), so confirm leads to
        // order confirmation.
        popSelectDialog(DIALOGVIEWTYPE_TUAN, true, productID, tActivity);
    }

    public static void popSelectDialogForGroupBooking(long productID, final Activity tActivity, ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean) {
        // Stored before the request so the asynchronously built dialog and its confirm handler can
        // read it.
        ShoppingSkuSelectDialogAlone.shoppingGroupBookingDetailBean = shoppingGroupBookingDetailBean;
        popSelectDialog(DIALOGVIEWTYPE_TUAN, true, productID, tActivity);
    }

    /**
     * 核心方法
     *
     * @param productID
     * @param tActivity
     */
    public static void popSelectDialog(final int typeView, boolean isWantoJoinTuan, long productID, final Activity tActivity) {
        // A non-positive id or a null activity sends no request and shows nothing.
        if (productID > 0 && tActivity != null) {
            ShoppingHttpRequestHelper.shoppingProductDetail(productID, new StringCallbackRequestCall<ShoppingPDetailBaseData>() {
                        @Override
                        public PublicUseBean onResponse(ShoppingPDetailBaseData data) {
                            // A null response or a missing product base is ignored, so no dialog
                            // appears and no state changes except when the base is present.
                            if (data != null && data.getProductBase() != null) {
                                shoppingPDetailBase = data.getProductBase();
                                // A product with exactly one spec name holding exactly one value,
                                // and at least one SKU, skips the dialog: the first SKU is bought
                                // or added at once, with quantity 1.
                                if (isOnlyOneGuige(data.getProductBase())
                                        && data.getEnouphSkuList() != null && data.getEnouphSkuList().size() > 0) {
                                    // Temporarily made the selection so getUserSelectSku inside
                                    // doTradeAddInCar returns this SKU.
                                    curSelectSku = data.getEnouphSkuList().get(0);

                                    baseProduct = data.getProductBase();
                                    curNum = 1;
                                    //直接加入购物车并跳转支付
                                    if (typeView == DIALOGVIEWTYPE_BOOTOMADDCAR || typeView == DIALOGVIEWTYPE_FULLREDUCE)
                                        doTradeAddInCar(tActivity, curNum, false, true);
                                    else if (sTypeView == DIALOGVIEWTYPE_TUAN)
                                        doTradeAddInCar(tActivity, curNum, true, false);
                                    else
                                        doTradeAddInCar(tActivity, curNum, true, false);
                                    // doTradeAddInCar reads the SKU synchronously before any
                                    // request is sent or any activity is started, so clearing it
                                    // here does not change that call, and a later dialog does not
                                    // start on this SKU.
                                    curSelectSku = null;
                                } else {
                                    // Every other product opens the full chooser with no group id,
                                    // through the overload that passes -1.
                                    popSelectDialog(typeView, tActivity, data.getProductBase().getProductSpecificationList(), data.getEnouphSkuList(), data.getMainSku(),
                                            data.getProductBase(), isWantoJoinTuan);
                                }
                            }
                            return super.onResponse(data);
                        }

                        // Network and API errors only reach the base handler, so no dialog is
                        // shown and no state changes.
                        @Override
                        public void netError() {
                            super.netError();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                        }
                    }
            );
        }
    }

    /**
     * 商品是否只有一种规格
     * @param data
     * @return
     */
    public static boolean isOnlyOneGuige(ShoppingPDetailBase data) {
        // A null product is treated as having several specs.
        if (data == null) return false;
        // True only for one spec name with one value. For example, a single size with value M
        // returns true, while two names, two values or null lists return false.
        if (data.getProductSpecificationList() != null && data.getProductSpecificationList().size() == 1) {
            ShoppingPDetailBase.ProductSpecificationListBean bean = data.getProductSpecificationList().get(0);
            if (bean != null && bean.getValueList() != null && bean.getValueList().size() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 某个产品对应的set --> 那么观察对应的map
     *
     * @param nameId  nameId
     * @param valueId valueId
     * @return 获取
     */
    public static Set<ShoppingPDetailSku.SkuSpecificationListBean> getThisConditionList(int nameId, int valueId) {
        // Builds the same "nameId#valueId" key as setSkuList; for example, nameId 3 and valueId 12
        // give "3#12". Returns null when the map is absent, before setup or after destry, or when
        // no in-stock SKU carries that value.
        if (getOne2ManyMap() != null) return getOne2ManyMap().get(String.format("%d#%d", nameId, valueId));
        else
            return null;
    }

    /**
     * Returns the live map, which is null before the first dialog and after dismissal.
     */
    public static Map<String, Set<ShoppingPDetailSku.SkuSpecificationListBean>> getOne2ManyMap() {
        return one2ManyMap;
    }

    /**
     * @param productSpecificationList 所有条件
     * @param allSkus                  所有sku
     */
    public static void popSelectDialog(int typeView, Activity tActivity, List<ShoppingPDetailBase.ProductSpecificationListBean> productSpecificationList, List<ShoppingPDetailSku> allSkus, ShoppingPDetailSku mainSku, ShoppingPDetailBase baseProduct, boolean isWantoJoinTuan) {
        // Passes -1 as the group id, which reaches ShoppingConfirmOrderActivity unchanged when
        // buying.
        popSelectDialog(typeView, tActivity, productSpecificationList, allSkus, mainSku, baseProduct, isWantoJoinTuan, -1);
    }

    /**
     * Group-buy flag handed to the price renderer and to order confirmation; destry resets it to
     * false.
     */
    private static boolean sIsWantoJoinTuan = false;
    /**
     * Set while the dialog is built; read by the confirm handler and by the single-spec shortcut
     * in the product-detail callback. destry does not reset it.
     */
    private static int sTypeView = DIALOGVIEWTYPE_MIDDLESKUSELECT;

    public static void popSelectDialog(int typeView, final Activity tActivity, List<ShoppingPDetailBase.ProductSpecificationListBean> productSpecificationList, List<ShoppingPDetailSku> allSkus, ShoppingPDetailSku mainSku, ShoppingPDetailBase baseProduct, boolean isWantoJoinTuan, int groupId) {
        // A null activity returns before any static state is touched.
        if (tActivity == null) {
            return;
        }
        // Per-dialog state is reset before the maps are rebuilt, so the count always starts at 1
        // even if an earlier dialog left a larger value.
        ShoppingSkuSelectDialogAlone.baseProduct = baseProduct;
        ShoppingSkuSelectDialogAlone.curNum = 1;//默认选择数是 1
        sIsWantoJoinTuan = isWantoJoinTuan;
        sGroupId = groupId;

        // Rebuilt from baseProduct's spec list; the LinkedHashMap keeps product order, so unchosen
        // names are listed in that order in the "请选择：" prompt.
        allKindCondition.clear();
        for (ShoppingPDetailBase.ProductSpecificationListBean bean : ShoppingSkuSelectDialogAlone.baseProduct.getProductSpecificationList()) {
            allKindCondition.put(bean.getNameId(), bean.getName());
        }

        // Timing only: the log measures how long the map build and the initial SKU choice take on
        // this thread.
        long begin = SystemClock.currentThreadTimeMillis();
        // one2ManyMap must exist before the adapter is created in setSkuRecycleView, since
        // getThisConditionList reads it.
        setSkuList(allSkus);
        // mainSKU is assigned before findPrimarySkuOnInit, which falls back to it when no in-stock
        // selection exists.
        ShoppingSkuSelectDialogAlone.mainSKU = mainSku;
        findPrimarySkuOnInit(allSkus);
        LogUtil.e("bbaa", (SystemClock.currentThreadTimeMillis() - begin) + "  ：规格dialog 耗时");


        ViewHolder holder = new ViewHolder(R.layout.shopping_dialog_sku_select_type_middle);
        ShoppingSkuSelectDialogAlone.sTypeView = typeView;
        // The dismiss listener runs destry, so closing by the close icon, back, tapping outside or
        // after an action always clears the static state.
        skuDialog = DialogPlus.newDialog(tActivity)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColorResId(R.color.transparent)
                .setOnCancelListener(null).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        destry();
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .create();
        // The confirm button is used by every type except the two-button layout; its action
        // depends on sTypeView.
        final View bt_confirm = skuDialog.findViewById(R.id.bt_confirm);
        if (bt_confirm != null) bt_confirm.setOnClickListener((View v) -> {
            VdsAgent.lambdaOnClick(v);
            // Only the full-reduce type records this popup event, and only when both the product
            // and mainSKU are known.
            if(typeView==DIALOGVIEWTYPE_FULLREDUCE){
                if (ShoppingSkuSelectDialogAlone.baseProduct!=null&&mainSKU!=null)
                    AnalysisBehaviorPointRecoder.e_second_level_popup_show(String.valueOf(ShoppingSkuSelectDialogAlone.baseProduct.getProductId()),String.valueOf(mainSKU.getSkuId()),"chosen=选规格弹窗","join_shop_car=加入购物车");
            }

            if (shoppingGroupBookingDetailBean != null)
                AnalysisBehaviorPointRecoder.e_group_detail_popup_click(shoppingGroupBookingDetailBean.getActivityId()
                        , shoppingGroupBookingDetailBean.getGroupStatus(), shoppingGroupBookingDetailBean.getJoined()
                        , shoppingGroupBookingDetailBean.getGroupId(), shoppingGroupBookingDetailBean.getProductId(), "chosen", "sure");

            // Types 1 and 5 add to the cart without leaving the page; every other type goes to
            // order confirmation with the current count.
            if ((sTypeView == DIALOGVIEWTYPE_BOOTOMADDCAR||sTypeView == DIALOGVIEWTYPE_FULLREDUCE))
                doTradeAddInCar(tActivity, curNum, false, true);
            else if (sTypeView == DIALOGVIEWTYPE_TUAN)
                doTradeAddInCar(tActivity, curNum, true, false);
            else
                doTradeAddInCar(tActivity, curNum, true, false);
        });
        // The close icon dismisses the dialog, and the dismiss listener then clears all state
        // through destry.
        skuDialog.findViewById(R.id.sdv_close).setOnClickListener((View v) -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });

        //底部两个按钮
        View view_twobuttons = skuDialog.findViewById(R.id.view_twobuttons);
        // Stored statically so the selection callback can enable or disable them later.
        tv_addin_car = skuDialog.findViewById(R.id.tv_addin_car);
        tv_buy_now = skuDialog.findViewById(R.id.tv_buy_now);
        tv_yugao_subscribe = (TextView) skuDialog.findViewById(R.id.bt_yugao_subscribe);
        // Types 1, 2, 4 and 5 show only the confirm button; type 3 and any other value show the
        // add-to-cart and buy-now pair. Cycle products hide add-to-cart in that pair.
        if (sTypeView == DIALOGVIEWTYPE_BOOTOMADDCAR || sTypeView == DIALOGVIEWTYPE_BOOTOMBUYNOW || sTypeView == DIALOGVIEWTYPE_FULLREDUCE) {
            (view_twobuttons).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_twobuttons,View.GONE);
            (bt_confirm).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bt_confirm,View.VISIBLE);
        } else {
            if (sTypeView == DIALOGVIEWTYPE_TUAN) {
                (view_twobuttons).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view_twobuttons,View.GONE);
                (bt_confirm).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bt_confirm,View.VISIBLE);

            } else {
                (view_twobuttons).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view_twobuttons,View.VISIBLE);
                (bt_confirm).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bt_confirm,View.GONE);
                //周期购隐藏掉加入购物车button
                if (baseProduct.isCycle()) {
                    tv_addin_car.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tv_addin_car,View.GONE);
                } else {
                    tv_addin_car.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tv_addin_car,View.VISIBLE);
                }
            }
        }
        // Off-shelf products disable all three action buttons; doTradeAddInCar also repeats the
        // on-shelf check.
        if (tv_addin_car != null && baseProduct != null) {
            if (baseProduct.isONSHELF()) {
                tv_addin_car.setEnabled(true);
                tv_buy_now.setEnabled(true);
                bt_confirm.setEnabled(true);
            } else {
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
                bt_confirm.setEnabled(false);
            }
        }

        tvflag1 = (TextView) skuDialog.findViewById(R.id.tv_flag);
        tvflag2 = (TextView) skuDialog.findViewById(R.id.tv_flag2);
        if (tv_addin_car != null) {
            // Adds to the cart and shows a toast instead of opening the cart page; the dialog
            // closes once the response arrives.
            tv_addin_car.setOnClickListener((View v) -> {
                VdsAgent.lambdaOnClick(v);
                doTradeAddInCar(tActivity, curNum, false, true);
            });
            // Tries the preview subscription, then records the click event whether or not the
            // subscription was attempted.
            tv_yugao_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    toYugaoSubscribe(tActivity, curNum);
                    AnalysisBehaviorPointRecoder.e_commerce_detail_popup_click(
                            ShoppingPointUtils.is_vip(),
                            ShoppingPointUtils.promotionStatus(getShowSku()),
                            shoppingPDetailBase != null && shoppingPDetailBase.isCycle()?"shop_period":"general",
                            "chosen",
                            "-1",
                            getShowSku() != null ? String.valueOf(getShowSku().getSkuId()): "",
                            String.valueOf(shoppingPDetailBase != null ? shoppingPDetailBase.getProductId() : 0L),
                            "appointment",
                            tActivity instanceof ShoppingFullReduceProductActivity ? ((ShoppingFullReduceProductActivity) tActivity).sourceName() : "",
                            ShoppingPointUtils.promotion(getShowSku())
                            );
                    NBSActionInstrumentation.onClickEventExit();
                }

            });
            // Goes straight to order confirmation with the current count; the bind-phone check
            // happens inside doTradeAddInCar.
            tv_buy_now.setOnClickListener((View v) -> {
                VdsAgent.lambdaOnClick(v);
                doTradeAddInCar(tActivity, curNum, true, false);
            });
        }
        // A complete selection shows its spec text; otherwise the header prompts with the spec
        // names not yet chosen.
        final ShoppingPDetailSku userSku = getUserSelectSku();
        specification_select = (TextView) skuDialog.findViewById(R.id.specification_select);
        if (specification_select != null) {
            if (userSku != null) {
                String guigeStr = userSku.getGuigeStr(true);
                specification_select.setText(guigeStr);
            } else {
                specification_select.setText("请选择：" + getDefaultGuigeStr());
            }
        }

        // The shown SKU falls back to mainSKU when nothing complete is selected; the icon and the
        // first price render come from it.
        ShoppingPDetailSku showSKu = getShowSku();
        sku_icon = (SimpleDraweeView) skuDialog.findViewById(R.id.sku_icon);
        // Without an image URL the icon gets no image and no click listener.
        if (showSKu != null && !TextUtils.isEmpty(showSKu.getImageUrl())) {
            ImagesUtils.bindFresco(sku_icon, showSKu.getImageUrl());
            sku_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // Collects every SKU image, skipping SKUs without one. The index is that of
                    // the shown SKU's image within the collected list.
                    if(tActivity != null && allSkus != null && allSkus.size() > 0 && getShowSku() != null) {
                        ShoppingPDetailSku showSKu = getShowSku();
                        ArrayList<ShoppingVideoImage> urlList = new ArrayList<>();
                        int index = 0;
                        for(int i=0; i<allSkus.size(); i++ ) {
                            ShoppingPDetailSku item = allSkus.get(i);
                            if(TextUtils.isEmpty(item.getImageUrl()))
                                continue;
                            if (item.getSkuId() == showSKu.getSkuId())
                                index = urlList.size();
                            urlList.add(new ShoppingVideoImage(item.getImageUrl()));
                        }
                        // For example, with SKUs A (image), B (no image) and C (image) while C is
                        // shown, the viewer gets [A, C] and opens at index 1.
                        ShoppingLookPicturesActivity.startActivity(tActivity, urlList, index);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

            });
        }
        // First price render, using the shown SKU before any server price arrives.
        skuPriceView = (TextView) skuDialog.findViewById(R.id.sku_price);
        ShoppingPriceLogicShowUtil.setPriceLogicGuideDialog(skuPriceView, null, tvflag1, tvflag2, showSKu, sIsWantoJoinTuan);
        limited_qty = baseProduct.getLimitedQty();

        shoppingAddReduceView = (ShoppingSKuBuyCountView) skuDialog.findViewById(R.id.shoppingAddReduceView);
        // Cycle products always buy one: the count is fixed at 1, the stepper is hidden, and its
        // listeners are never attached.
        if (baseProduct != null && baseProduct.isCycle()) {
            ShoppingSkuSelectDialogAlone.curNum = 1;
            shoppingAddReduceView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shoppingAddReduceView,View.GONE);
        } else {
            shoppingAddReduceView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shoppingAddReduceView,View.VISIBLE);
            addReduceView(tActivity);
        }

        // The adapter is created last because its choice callback uses the views found above and
        // returns early while sku_icon is null.
        setSkuRecycleView(productSpecificationList, allSkus, (RecyclerView) skuDialog.findViewById(R.id.review_sku), tActivity);

        skuDialog.show();
    }

    /**
     * 更新预告上架显示的视图
     */
    private static void userSkuRenderYugaoUI() {
        // The subscribe button shows only while skuBean is a preview that cannot be bought yet;
        // its text reflects whether skuBean is already subscribed.
        if (showSkuIsYugaoAndSubscribing()) {
            showYugaoSubscribeView(true, skuBean != null && skuBean.isYugaoSubscribed());
        } else {
            showYugaoSubscribeView(false, false);
        }
    }

    /**
     * 密切订阅 是否预告
     *
     * @param show
     * @param isSub
     */
    private static void showYugaoSubscribeView(boolean show, boolean isSub) {
        // The null check covers calls that arrive after destry has cleared the view.
        if (tv_yugao_subscribe != null) {
            tv_yugao_subscribe.setVisibility(show ? View.VISIBLE : View.GONE);
            VdsAgent.onSetViewVisibility(tv_yugao_subscribe,show ? View.VISIBLE : View.GONE);
        }
        // The subscribe text is updated only when the button is visible.
        if (show) {
            ShoppingYugaoUtils.setYugaoText(tv_yugao_subscribe, isSub);
        }
    }

    /** 预告商品订阅  */
    private static void toYugaoSubscribe(Activity tActivity, int count) {
        // Checks run in this order: a count of 0 or less does nothing, and no complete selection
        // shows a prompt with the unchosen spec names.
        if (count <= 0) return;
        if (getUserSelectSku() != null) {
            // Acts only in the subscribing state; a SKU that is already subscribed returns
            // silently without a toast.
            if (showSkuIsYugaoAndSubscribing()) {
                if (isUserSelectSkuSubscribed())
                    return;
                else {
                    // Then the on-shelf check, then login, then stock, each stopping with a toast
                    // or the login page.
                    if (shoppingPDetailBase == null || !shoppingPDetailBase.isONSHELF()) {
                        ToastUtil.showCenterToast(tActivity, "商品状态无效");
                        return;
                    }
                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(0);
                        return;
                    }

                    if (count > getUserSelectSku().getStock()) {
                        ToastUtil.showCenterToast(tActivity, "商品数量大于库存，请调整数量");
                        return;
                    }
                    // Sends curNum as the amount; the only caller here passes curNum as count, so
                    // both values match.
                    ShoppingYugaoUtils.yugaoSubscribeRequest(tActivity, tv_yugao_subscribe, skuDialog, curNum, getUserSelectSku(), getUserSelectSku().getSkuId());
                }
            }
        } else {
            ToastUtil.showCenterToast(tActivity, "请选择：" + getDefaultGuigeStr());
        }
    }

    /**
     * 当前选择sku预告上架是否在密切订阅状态
     *
     * @return
     */
    private static boolean showSkuIsYugaoAndSubscribing() {
        // True only when skuBean is a preview promotion that is not yet buyable; a null skuBean
        // gives false.
        if (skuBean != null && skuBean.isYuGaoPromotion()) {
            if (!skuBean.isYugaoCanBuy()) {//不能购买--密切订阅状态
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 用户选择的sku 是否订阅密切等待上架中
     *
     * @return
     */
    private static boolean isUserSelectSkuSubscribed() {
        // Checks the user's selection rather than skuBean, so the two may refer to different SKUs.
        if (getUserSelectSku() != null) {
            if (getUserSelectSku().isYuGaoPromotion() && getUserSelectSku().isYugaoSubscribed()) return true;
        }
        return false;
    }

    /** 初始化 map：全部nameId#valuedId对应 的key */
    public static void setSkuList(List<ShoppingPDetailSku> skuList) {
        // First pass: gathers the spec entries of in-stock SKUs, skipping those whose status is 2.
        // Only their values become keys.
        List<ShoppingPDetailSku.SkuSpecificationListBean> listt = new ArrayList<>();
        for (ShoppingPDetailSku sku : skuList) {
            if (sku.isEnough() && sku.status != 2)
                listt.addAll(sku.getProductSkuSpecificationList());
        }
        // A new map replaces the previous one on each call.
        one2ManyMap = new HashMap<>();
        for (int j = 0; j < listt.size(); j++) {
            ShoppingPDetailSku.SkuSpecificationListBean bean = listt.get(j);
            // Example: in-stock SKUs A {1#1, 2#1} and B {1#1, 2#2} give key "1#1" a set with 1#1,
            // 2#1 and 2#2, so value 1 of name 1 pairs with either value of name 2.
            String keyTmp = String.format("%d#%d", bean.getNameId(), bean.getValueId());
            // The set is a TreeSet, so entries that compare equal are stored once. A key seen
            // again reuses its set and rescans all SKUs, so the work grows with entries times
            // SKUs.
            if (one2ManyMap.get(keyTmp) == null)
                one2ManyMap.put(keyTmp, new TreeSet<ShoppingPDetailSku.SkuSpecificationListBean>());
            Set<ShoppingPDetailSku.SkuSpecificationListBean> set = one2ManyMap.get(keyTmp);
            for (ShoppingPDetailSku sku : skuList) {
                // Each SKU is looked up by this spec's nameId and compared on valueId. The SKU at
                // each position contributes its full spec list to the set when it carries the same
                // value. Every SKU in the list is checked here, not only the in-stock ones, so the
                // set describes all value combinations the product defines. A SKU that lacks this
                // nameId is skipped.
                ShoppingPDetailSku.SkuSpecificationListBean spec = sku.getSkuSpecificationMap().get(bean.getNameId());
                if (spec != null && spec.getValueId() == bean.getValueId()) {
                    set.addAll(sku.getProductSkuSpecificationList());
                }
            }
        }
    }

    /**
     * Picks the starting SKU in priority order: an existing in-stock selection with a positive id,
     * then mainSKU with a positive id, then the first primary SKU in the list. Every branch then
     * requests the price of the shown SKU.
     */
    private static void findPrimarySkuOnInit(List<ShoppingPDetailSku> allS) {
        if (curSelectSku != null && curSelectSku.getSkuId() > 0 && curSelectSku.isEnough()) {
            querySkuPriceAndLimitTime();
        } else if (mainSKU != null && mainSKU.getSkuId() > 0) {
            querySkuPriceAndLimitTime();
        } else {
            // Both are cleared before the scan, so if no primary SKU exists, getShowSku returns
            // null and no price request is sent.
            mainSKU = curSelectSku = null;
            for (ShoppingPDetailSku sku : allS) {
                if (sku != null && sku.isPrimarySku()) {
                    mainSKU = sku;
                    break;
                }
            }
            querySkuPriceAndLimitTime();
        }
    }

    /**
     * Clears the views, selection, maps and group data. curNum, limited_qty, skuBean,
     * shoppingPDetailBase and sTypeView keep their values until the next popSelectDialog call.
     */
    private static void destry() {
        tv_addin_car = null;
        tv_buy_now = null;
        sku_icon = null;
        tv_yugao_subscribe = null;
        specification_select = null;
        skuPriceView = null;
        shoppingAddReduceView = null;
        skuDialog = null;
        baseProduct = null;
        tvflag1 = null;
        tvflag2 = null;
        shoppingGuigeAdapter = null;

        sIsWantoJoinTuan = false;
        mainSKU = null;
        curSelectSku = null;
        allKindCondition.clear();
        dialogDynamicsSelectConditions.clear();
        if (one2ManyMap != null) {
            one2ManyMap.clear();
            one2ManyMap = null;
        }

        sGroupId = -1;

        shoppingGroupBookingDetailBean = null;
    }

    /**
     * 数量大于1 且 大于库存时候    处理加入购物车
     * @param tActivity
     * @param number 购物数量
     */
    public static void doTradeAddInCar(final Activity tActivity, int number, boolean isGoLogin, final boolean isAddCardNotJump) {
        // Checks run in order and stop at the first failure: a count of 0 or less is silent, then
        // a missing activity or SKU, off-shelf, not logged in, and stock. For example, stock 3
        // with number 4 shows a toast and sends nothing.
        if (number <= 0) return;
        if (tActivity == null || getUserSelectSku() == null) {
            ToastUtil.showCenterToast("请选择：" + getDefaultGuigeStr());
            return;
        }
        if (baseProduct == null || !baseProduct.isONSHELF()) {
            ToastUtil.showCenterToast("商品状态无效");
            return;
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        if (number > getUserSelectSku().getStock()) {
            ToastUtil.showCenterToast( "商品数量大于库存，请调整数量");
            return;
        }
        // The buy path opens order confirmation without a network call; the cart path sends an add
        // request and waits for its response.
        if (isGoLogin) {
            // 需要 先判断 账号 是否绑定手机号
            if(ShoppingProductDetailActivity.isNeedBindPhoneNum()) {
                ToastUtil.showCenterToast("为保证账户安全，请先绑定手机号");
                KsRouterHelper.forceBindMobile();
                return;
            }
            // The single order item uses curNum as its quantity; every caller in this class passes
            // curNum as number, so the two agree.
            ArrayList<ShoppingCartItemBean> shoppingCartItemBeans = new ArrayList<>();
            ShoppingCartItemBean item = new ShoppingCartItemBean();
            item.setSkuId(getUserSelectSku().getSkuId());
            item.setSkuNum(curNum);
            shoppingCartItemBeans.add(item);
            // The group-buy flag and group id chosen when the dialog opened travel with the order.
            ShoppingConfirmOrderActivity.startActivity(tActivity, false, shoppingCartItemBeans, sIsWantoJoinTuan, sGroupId, -1L);
            // The dialog closes before the group-booking finish event is posted.
            dismiss();
            if (shoppingGroupBookingDetailBean != null) {
                BusProvider.getInstance().post(new ShoppingGroupBookingFinishEvent());
            }
        } else {
            // Adds the selected SKU with the given number.
            ShoppingHttpRequestHelper.shoppingTrandCardAdd(getUserSelectSku().getSkuId(), number, new StringCallbackRequestCall<PublicUseBean<String>>() {
                        @Override
                        public PublicUseBean onResponse(PublicUseBean<String> stringPublicUseBean) {
                            if (stringPublicUseBean != null) {
                                // Error code 0 means success: it shows a toast or opens the cart
                                // page, depending on isAddCardNotJump. Other codes show the server
                                // message when it is not empty.
                                if (stringPublicUseBean.errCode() == 0) {
                                    if (isAddCardNotJump)
                                        ToastUtil.showCenterToast(tActivity, "加入购物车成功");
                                    else
                                        ShoppingCarActivity.startActivity(tActivity);
                                } else {
                                    if (!TextUtils.isEmpty(stringPublicUseBean.message()))
                                        ToastUtil.showCenterToast(stringPublicUseBean.message());
                                }
                            }
                            // The dialog closes after any response, including null and failure
                            // codes; onError does not close it.
                            dismiss();
                            return super.onResponse(stringPublicUseBean);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            if (e != null) {
                                e.getCode();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Only a showing dialog is dismissed; its dismiss listener then runs destry, which also clears
     * the other static references.
     */
    private static void dismiss() {
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.dismiss();
            skuDialog = null;
        }
    }

    /**
     * 当前用户选择的sku
     * @return
     */
    @Nullable
    public static ShoppingPDetailSku getUserSelectSku() {
        // Returns the local selection when it has a positive id. Otherwise, when the count view
        // lives in ShoppingProductDetailActivity, it asks that activity, and otherwise it returns
        // null. After destry the count view is null, so only the local value counts.
        if (curSelectSku != null && curSelectSku.getSkuId() > 0) {
            return curSelectSku;
        }
        if (shoppingAddReduceView != null && shoppingAddReduceView.getContext() != null && shoppingAddReduceView.getContext() instanceof ShoppingProductDetailActivity) {
            ShoppingProductDetailActivity tActivity = (ShoppingProductDetailActivity) shoppingAddReduceView.getContext();
            if (tActivity != null)
                return tActivity.getUserSelectSku();
        }
        return null;
    }

    /**
     * Null is forwarded as well, so clearing the selection also clears it in the product-detail
     * activity when the count view is hosted there.
     */
    public static void setUserSelectSku(@Nullable ShoppingPDetailSku curSkuBean) {
        curSelectSku = curSkuBean;
        if (shoppingAddReduceView != null && shoppingAddReduceView.getContext() != null && shoppingAddReduceView.getContext() instanceof ShoppingProductDetailActivity) {
            ShoppingProductDetailActivity tActivity = (ShoppingProductDetailActivity) shoppingAddReduceView.getContext();
            if (tActivity != null)
                tActivity.setUserSelectSku(curSkuBean);
        }
    }

    /** 只获取最后结果 比如 尺寸 颜色*/
    public static String getDefaultGuigeStr() {
        // Example: names {1: 颜色, 2: 尺码} with key 1 already chosen give "尺码 ". The result has a
        // trailing space and is empty when every name is chosen or no names exist.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> outEntry : allKindCondition.entrySet()) {
            Integer nameId = outEntry.getKey();
            String nameTmp = outEntry.getValue();
            if (!dialogDynamicsSelectConditions.containsKey(nameId)) {
                sb.append(nameTmp + " ");
            }
        }
        return sb.toString();
    }


    /**
     * 当前展示的sku ，用户选择后有变化，但是没有选择完全时候，取一个primary  主数量的sku显示
     *
     * @return
     */
    public static ShoppingPDetailSku getShowSku() {
        // A SKU counts only with a positive id; curSelectSku is preferred, then mainSKU, then
        // null.
        if (curSelectSku != null && curSelectSku.getSkuId() > 0) {
            return curSelectSku;
        } else if (mainSKU != null && mainSKU.getSkuId() > 0) {
            return mainSKU;
        } else
            return null;
    }


    /** 加入购物车 立即购买 数量选择布局*/
    private static void addReduceView(final Activity tActivity) {
        if (shoppingAddReduceView != null) {
            // Shows the count, which popSelectDialog has just reset to 1.
            shoppingAddReduceView.getEdit().setText(String.format("%d", curNum));
            shoppingAddReduceView.getAddView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View sssss) {
                    NBSActionInstrumentation.onClickEventEnter(sssss, this);
                    VdsAgent.onClick(this, sssss);
                    if (tActivity == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Increments first, then validates. For example, with a selected SKU of stock
                    // 2 and a count of 2, a tap makes 3, shows a toast, sets the count back to 2
                    // and returns before the text update.
                    curNum++;
                    if (getUserSelectSku() != null) {
                        if (curNum > getUserSelectSku().getStock()) {
                            ToastUtil.showCenterToast( "商品数量大于库存，请调整数量");
                            curNum = getUserSelectSku().getStock();
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                    } else {
                        // With no complete selection, the shown SKU's stock applies, but only
                        // above 1, and the count steps back by one.
                        if (getShowSku() != null && curNum > 1 && curNum > getShowSku().getStock()) {
                            ToastUtil.showCenterToast( "商品数量大于库存，请调整数量");
                            curNum--;
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                    }
                    // With a cap of 2, a count of 3 shows a toast and is set to 2; a cap of 0 or
                    // -1 is never applied.
                    if (limited_qty > 0 && curNum > limited_qty) {
                        ToastUtil.showCenterToast("商品数量超出限购数量");
                        curNum = limited_qty;
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    shoppingAddReduceView.getEdit().setText(String.format("%d", curNum));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            shoppingAddReduceView.getSubView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View sssss) {
                    NBSActionInstrumentation.onClickEventEnter(sssss, this);
                    VdsAgent.onClick(this, sssss);
                    // The count never goes below 1; at 1 a tap only shows the minimum-quantity
                    // toast.
                    curNum--;
                    if (curNum < 1) {
                        curNum = 1;
                        ToastUtil.showCenterToast( "最少购买一件哦~");
                    } else
                        shoppingAddReduceView.getEdit().setText(String.format("%d", curNum));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /** 用数量为1作为特征点 ，触发智能选择   */
    private static void setSkuRecycleView(final List<ShoppingPDetailBase.ProductSpecificationListBean> productSpecificationList, final List<ShoppingPDetailSku> allSkus, RecyclerView recyclerView, final Activity tActivity) {
        // A null spec list leaves the list empty and installs no adapter, so no choice callback
        // ever fires.
        if (productSpecificationList == null) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(tActivity));
        List<ShoppingGuigeAdapterItem> confirms = new ArrayList<>();
        for (int i = 0; i < productSpecificationList.size(); i++) {
            ShoppingPDetailBase.ProductSpecificationListBean spef = productSpecificationList.get(i);
            if (spef != null) {
                // Each spec name becomes a header item built with ids 0 and a true last argument;
                // its values become items carrying their nameId and valueId and a false last
                // argument.
                ShoppingGuigeAdapterItem kind = new ShoppingGuigeAdapterItem(spef.getName(), "", 0, 0, true);
                confirms.add(kind);

                List<ShoppingGuigeAdapterItem> contexts = new ArrayList<>();
                for (int j = 0; j < spef.getValueList().size(); j++) {
                    ShoppingGuigeAdapterItem condition = new ShoppingGuigeAdapterItem(spef.getName(), spef.getValueList().get(j).getValue(), spef.getNameId(), spef.getValueList().get(j).getValueId(), false);
                    contexts.add(condition);
                }
                // Values are attached under their header, so only headers go into the top-level
                // list given to the adapter.
                kind.setContexts(contexts);
            }
        }
        // The adapter receives all SKUs and a flag that is true when the product has more than one
        // spec name.
        shoppingGuigeAdapter = new ShoppingGuigeAdapterAlone(tActivity, confirms, allSkus, productSpecificationList.size() > 1, new ISKUChoice() {
            @Override
            public void onSkuChoice(ShoppingPDetailSku productSku, String guigeStr) {
                // Choices that arrive after destry, which nulls sku_icon, or without an activity
                // are ignored.
                if (sku_icon == null) return;
                if (tActivity == null) return;

                // The selection is stored and forwarded before the shown and selected SKUs are
                // read, so both reflect this choice.
                setUserSelectSku(productSku);

                ShoppingPDetailSku showSKU = getShowSku();
                ShoppingPDetailSku selectSKU = getUserSelectSku();
                if (specification_select != null) {
                    if (selectSKU != null) {
                        String str = selectSKU.getGuigeStr(true);
                        specification_select.setText(str);
                    }
                    else {
                        specification_select.setText("请选择：" + getDefaultGuigeStr());
                    }
                }
                if (showSKU != null) {
                    // Example: with stock 3 and a count of 5, the count becomes 3; with stock 0,
                    // the count becomes 1 so it never shows 0.
                    if ( showSKU.getStock() <= curNum) {
                        curNum = showSKU.getStock();
                        if (curNum == 0)
                            curNum = 1;
                    }
                }
                if (shoppingAddReduceView != null) {
                    shoppingAddReduceView.getEdit().setText(String.valueOf(curNum));
                }
                //更新加入购物车、立即购买按钮的状态
                if (tv_addin_car != null && baseProduct != null && baseProduct.isONSHELF()) {
                    // Button states change only for a complete selection; a partial choice leaves
                    // them as they were.
                    if (selectSKU != null) {
                        if (selectSKU.isEnough()) {
                            tv_addin_car.setEnabled(true);
                            tv_buy_now.setEnabled(true);
                        } else {
                            tv_addin_car.setEnabled(false);
                            tv_buy_now.setEnabled(false);
                        }
                    }
                }


                if (showSKU != null && !TextUtils.isEmpty(showSKU.getImageUrl()))
                    ImagesUtils.bindFresco(sku_icon, showSKU.getImageUrl());
                if (selectSKU != null) {

                    // The server price is fetched for the selected SKU and applied only while that
                    // SKU is still the one shown. skuBean is then set from it, which also drives
                    // the preview subscribe UI.
                    ShoppingHttpRequestHelper.shoppingProductSkuPrice(selectSKU.getSkuId(), new StringCallbackRequestCall<ShoppingPDetailSku>() {
                                @Override
                                public PublicUseBean onResponse(ShoppingPDetailSku shoppingPDetailSku) {
                                    if (shoppingPDetailSku != null && getShowSku() != null && getShowSku().getSkuId() == selectSKU.getSkuId()) {
                                        skuBean = shoppingPDetailSku;
                                        updateDialogAndActivityPrice(tActivity, shoppingPDetailSku);
                                    }
                                    return super.onResponse(shoppingPDetailSku);
                                }
                            }
                    );


                } else { //不存在skuID 的   清除 订阅状态  清除 显示预告button  清除 价格
                    // With no complete selection, the price is re-rendered from the shown SKU, and
                    // skuBean and the subscribe UI stay at their last values.
                    updateDialogAndActivityPrice(tActivity, null);
                }
            }
        });
        recyclerView.setAdapter(shoppingGuigeAdapter);
    }


    /**
     * Requests the price of the SKU shown at call time. Unlike the selection callback, the
     * response is applied without checking whether the shown SKU has changed since.
     */
    private static void querySkuPriceAndLimitTime() {
        final ShoppingPDetailSku showSKU = getShowSku();
        if (showSKU != null) {
            ShoppingHttpRequestHelper.shoppingProductSkuPrice(showSKU.getSkuId(), new StringCallbackRequestCall<ShoppingPDetailSku>() {
                        @Override
                        public PublicUseBean onResponse(ShoppingPDetailSku shoppingPDetailSku) {
                            if (shoppingPDetailSku != null) {

                                skuBean = shoppingPDetailSku;
                                updateCurrentSkuPrice(shoppingPDetailSku, showSKU);
                            }
                            return super.onResponse(shoppingPDetailSku);
                        }
                    }
            );
        }
    }

    /**
     * 更新弹出dialog 和 activity的价格
     *
     * @param selectSKU
     */
    private static void updateDialogAndActivityPrice(Activity tActivity, ShoppingPDetailSku selectSKU) {

        //刷新预告上架状态UI
        userSkuRenderYugaoUI();

        // Renders the given SKU's price, or the shown SKU's price when none is given; the null
        // check covers responses that arrive after dismissal.
        if (skuPriceView != null) {
            if (selectSKU == null)
                ShoppingPriceLogicShowUtil.setPriceLogicGuideDialog(skuPriceView, null, tvflag1, tvflag2, getShowSku(), sIsWantoJoinTuan);
            else
                ShoppingPriceLogicShowUtil.setPriceLogicGuideDialog(skuPriceView, null, tvflag1, tvflag2, selectSKU, sIsWantoJoinTuan);
        }
        // Then applies the price to the shown SKU, passing null along when no SKU was given.
        if(tActivity != null)
             updateCurrentSkuPrice(selectSKU, getShowSku());
    }

    /**
     * 这里修改sku的价格
     *
     * @param selectSKU
     * @param showSKU
     */
    public static void updateCurrentSkuPrice(ShoppingPDetailSku selectSKU, ShoppingPDetailSku showSKU) {
        // Nothing happens when no SKU is shown.
        if (showSKU == null) return;

        //刷新预告上架状态UI
        userSkuRenderYugaoUI();
        //根据selectSKU处理showskyu
        showSKU.takeUpSkuPrice(selectSKU);

        // The first price request runs before the dialog views exist. This re-render fills a price
        // view that is still empty when the response for mainSKU arrives, and leaves it alone in
        // every other case.
        if (skuPriceView != null && TextUtils.isEmpty(skuPriceView.getText().toString()) && mainSKU != null && showSKU.getSkuId() == mainSKU.getSkuId()) {
            ShoppingPriceLogicShowUtil.setPriceLogicGuideDialog(skuPriceView, null, tvflag1, tvflag2, showSKU, sIsWantoJoinTuan);
        }
    }
}
