/*
 * Shows a bottom sheet on the product detail page where the user picks specification values and a
 * quantity, then adds the item to the cart, buys it now, or books a preview item. All state lives
 * in static fields. popSelectDialog fills them and builds the DialogPlus, and the dismiss listener
 * calls destry to clear them, so only one dialog is live at a time. Picking a SKU in the adapter
 * callback records it on the activity, clamps the quantity, and refreshes the buttons, image and
 * price. doTradeAddInCar runs the purchase checks before it opens order confirmation or calls the
 * cart API.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingGuigeAdapterItem;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaSKUBean;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingCarActivity;
import com.ks.kaishustory.pages.shopping.ShoppingConfirmOrderActivity;
import com.ks.kaishustory.pages.shopping.ShoppingLookPicturesActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ISKUChoice;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingGuigeAdapterAlone;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingPriceLogicShowUtil;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingSKuBuyCountView;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Never instantiated; every member is static and is reached through the passed
 * ShoppingProductDetailActivity, which each entry point casts from the given Activity.
 */
public class ShoppingSkuSelectDialog {

    /**
     * The dialog currently built, or null. popSelectDialog sets it, and dismiss and destry clear
     * it.
     */
    private static DialogPlus skuDialog;
    /**
     * These view references are looked up from the dialog layout in popSelectDialog and nulled by
     * destry, so callers from outside (showMiaoshaOver, showYugaoSubscribeView) must cope with
     * them being null when no dialog is open.
     */
    private static TextView bt_miaoshaOver;
    private static TextView tv_yugao_subscribe;
    private static SimpleDraweeView sku_icon;
    private static TextView specification_select;
    private static TextView skuPriceView;
    private static ShoppingSKuBuyCountView shoppingAddReduceView;
    private static View tv_addin_car;
    private static View tv_buy_now;

    /**
     * The product of the open dialog. Its isCycle and isONSHELF flags drive button visibility and
     * enabling, both at creation and after each SKU choice.
     */
    private static ShoppingPDetailBase baseProduct;

    /**
     * Flag labels passed to ShoppingPriceLogicShowUtil together with skuPriceView whenever the
     * dialog price is redrawn.
     */
    private static TextView tvflag1;
    private static TextView tvflag2;

    /**
     * The group-buy intent and group id for this dialog, forwarded to order confirmation by the
     * short doTradeAddInCar overload. destry resets them to false and -1.
     */
    private static boolean sIsWantoJoinTuan = false;
    private static int sGroupId = -1;

    /**
     * The quantity shown in the count view. Each popSelectDialog call restarts it at 1, the plus
     * and minus buttons change it, and a SKU choice clamps it to stock. The buy-now branch and the
     * preview request read this field directly.
     */
    private static int curNum = 1;

    /**
     * Kept so the adapter outlives the setup call; destry drops it.
     */
    private static ShoppingGuigeAdapterAlone shoppingGuigeAdapter;


    /**
     * Entry types. Types 1, 2 and 4 show the single confirm button, while 3, 5 and any other value
     * show the two-button row with add-to-cart and buy-now.
     */
    public static final int DIALOGVIEWTYPE_BOOTOMADDCAR = 0x01;
    public static final int DIALOGVIEWTYPE_BOOTOMBUYNOW = 0x02;
    public static final int DIALOGVIEWTYPE_MIDDLESKUSELECT = 0x03;
    public static final int DIALOGVIEWTYPE_TUAN = 0x04;
    public static final int DIALOGVIEWTYPE_BOOTOMYUGAO = 0x05;

    // 这个SKU选择dialog的入口：1:底部添加购物车点击 2:底部立即购买点击 3:规格选择 4：拼团 5：底部立即预约点击
    private static int sTypeView = DIALOGVIEWTYPE_MIDDLESKUSELECT;


    /**
     * Per-purchase cap from the product, read on every open. Only values above zero limit the plus
     * button, so -1 or 0 means no cap there.
     */
    private static int limited_qty = -1;


    /**
     * Same as the full overload with no group id, passing -1.
     */
    public static void popSelectDialog(int typeView,
                                       final Activity activity,
                                       List<ShoppingPDetailBase.ProductSpecificationListBean> specificationList,
                                       final List<ShoppingPDetailSku> allSkus,
                                       ShoppingPDetailBase productBase,
                                       boolean isWantoJoinTuan,
                                       boolean needUpdateDialogPickerUI) {
        popSelectDialog(typeView, activity, specificationList, allSkus, productBase, isWantoJoinTuan, needUpdateDialogPickerUI, -1);

    }

    /**
     * Setup runs in a fixed order: store this call's state, create the dialog with a dismiss hook,
     * wire the buttons, fill the spec label, image, price and quantity, build the SKU list, and
     * only then show it. The cast below throws ClassCastException for any other Activity type.
     */
    public static void popSelectDialog(int typeView,
                                       final Activity activity,
                                       List<ShoppingPDetailBase.ProductSpecificationListBean> specificationList,
                                       final List<ShoppingPDetailSku> allSkus,
                                       ShoppingPDetailBase productBase,
                                       boolean isWantoJoinTuan,
                                       boolean needUpdateDialogPickerUI,
                                       int groupId) {
        if(activity == null){
            return;
        }
        final ShoppingProductDetailActivity detailActivity = (ShoppingProductDetailActivity) activity;
        if(detailActivity == null){
            return;
        }
        // The statics are written before any listener exists, so every listener and callback
        // created below reads this call's product, group-buy flag and group id.
        baseProduct = productBase;
        curNum = 1;
        sIsWantoJoinTuan = isWantoJoinTuan;
        sGroupId = groupId;
        // Every entry type uses the same layout; sTypeView only changes which buttons are visible
        // and what the confirm button does.
        ViewHolder holders = new ViewHolder(R.layout.shopping_dialog_sku_select_type_middle);
        sTypeView = typeView;
        skuDialog = DialogPlus.newDialog(activity)
                .setContentHolder(holders)
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColorResId(R.color.transparent)
                .setOnCancelListener(null)
                .setOnDismissListener(new OnDismissListener() {
                                          @Override
                                          public void onDismiss(@NonNull DialogPlus dialog) {
                                              // Any dismissal, including a back press since the
                                              // dialog is cancelable, ends here. Clearing the
                                              // statics lets late network callbacks see null views
                                              // and skip their UI work.
                                              destry();
                                          }
                                      }
                )
                .setExpanded(false)
                .setCancelable(true)
                .create();
        //初始化Dialog的控件
        View bt_confirm = skuDialog.findViewById(R.id.bt_confirm);
        if(bt_confirm != null) {
            bt_confirm.setOnClickListener((v)-> {
                if (detailActivity != null) {
                    detailActivity.popup_click_PT("chosen", "sure", "-1");
                }

                // Confirm-button routing: type 1 adds to the cart and stays on the page (isBuyNow
                // false, isAddCardNotJump true). Type 4 and every other type take the buy-now
                // path. For example, type 2 calls doTradeAddInCar(activity, curNum, true, false).
                if (sTypeView == DIALOGVIEWTYPE_BOOTOMADDCAR) {
                    doTradeAddInCar(activity, curNum, false, true);
                } else if (sTypeView == DIALOGVIEWTYPE_TUAN){
                    doTradeAddInCar(activity, curNum, true, false);
                }  else {
                    doTradeAddInCar(activity, curNum, true, false);
                }
            });
        }

        //关闭
        skuDialog.findViewById(R.id.sdv_close).setOnClickListener(v->dismiss());
        tv_addin_car = skuDialog.findViewById(R.id.tv_addin_car);
        tv_buy_now = skuDialog.findViewById(R.id.tv_buy_now);

        bt_miaoshaOver = (TextView) skuDialog.findViewById(R.id.bt_miaoshaOver);
        tv_yugao_subscribe = (TextView) skuDialog.findViewById(R.id.bt_yugao_subscribe);
        View twoButtons = skuDialog.findViewById(R.id.view_twobuttons);
        // Types 1, 2 and 4 each come from a specific action, so they get one confirm button. The
        // spec-select entry offers both actions.
        if(sTypeView == DIALOGVIEWTYPE_BOOTOMADDCAR || sTypeView == DIALOGVIEWTYPE_BOOTOMBUYNOW){
            twoButtons.setVisibility(View.GONE);
            bt_confirm.setVisibility(View.VISIBLE);
        }else if(sTypeView == DIALOGVIEWTYPE_TUAN) {
            twoButtons.setVisibility(View.GONE);
            bt_confirm.setVisibility(View.VISIBLE);
        }else {

            twoButtons.setVisibility(View.VISIBLE);
            bt_confirm.setVisibility(View.GONE);

            // Cycle-purchase products only offer buy-now in the two-button row, matching the fixed
            // quantity of 1 set further down.
            if(baseProduct.isCycle()){
                //商品周期购则隐藏添加购物车按钮
                tv_addin_car.setVisibility(View.GONE);
            }else{
                tv_addin_car.setVisibility(View.VISIBLE);
            }

        }


        // A product that is not on shelf gets every purchase button disabled up front. A later SKU
        // choice only re-enables add-to-cart and buy-now, and only while the product is on shelf.
        if(tv_addin_car != null && baseProduct != null){
            if(baseProduct.isONSHELF()){
                tv_addin_car.setEnabled(true);
                tv_buy_now.setEnabled(true);
                bt_confirm.setEnabled(true);
            }else{
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
                bt_confirm.setEnabled(false);
            }
        }

        tvflag1 = (TextView)skuDialog.findViewById(R.id.tv_flag);
        tvflag2 = (TextView)skuDialog.findViewById(R.id.tv_flag2);

        // The listeners for the button row are attached only when the add-to-cart view exists in
        // the layout.
        if(tv_addin_car != null){
            bt_miaoshaOver.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {

                                                  }
                                              }
            );
            tv_yugao_subscribe.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Booking uses the current quantity;
                                                      // toYugaoSubscribe itself decides whether anything
                                                      // is sent.
                                                      toYugaoSubscribe(activity, curNum);
                                                      if(detailActivity != null){
                                                          detailActivity.popup_click_PT("chosen", "appointment", "-1");
                                                      }
                                                  }
                                              }
            );
            tv_addin_car.setOnClickListener(v-> {
                doTradeAddInCar(activity, curNum, false, true);
                if(detailActivity != null){
                    detailActivity.popup_click_PT("chosen", "join_shop_car", "-1");
                }
            });

            tv_buy_now.setOnClickListener(v-> {
                doTradeAddInCar(activity, curNum, true, false);
                if(detailActivity != null){
                    detailActivity.popup_click_PT("chosen", "buy_now", "-1");
                }
            });
        }


        // The label shows the chosen SKU's spec text, or a prompt naming the default spec when
        // nothing is chosen yet. The SKU callback below repeats the same logic.
        final ShoppingPDetailSku userSelectSku = detailActivity.getUserSelectSku();

        specification_select = (TextView) skuDialog.findViewById(R.id.specification_select);
        if(specification_select != null){
            if(userSelectSku != null) {
                specification_select.setText(userSelectSku.getGuigeStr(true));
            }else {
                specification_select.setText("请选择："+detailActivity.getDefaultGuigeStr());
            }

        }


        // The SKU shown by the activity can differ from the one the user selected. The
        // sold-out-flash button, the preview button, the image and the image tap are only set up
        // when the shown SKU has an image URL.
        ShoppingPDetailSku showSku = detailActivity.getShowSku();
        sku_icon = (SimpleDraweeView) skuDialog.findViewById(R.id.sku_icon);
        if(showSku != null && !TextUtils.isEmpty(showSku.getImageUrl())){

            // The flash-sale over button is shown when the shown SKU's flash-sale data reports the
            // sale in progress with no stock left.
            if(showSku.getMiaoshaSKUBean() != null && showSku.getMiaoshaSKUBean().isIngNoStock()){
                showMiaoshaOver(true);
            }else {
                showMiaoshaOver(false);
            }

            userSkuRenderYugaoUI(detailActivity);

            ImagesUtils.bindFresco(sku_icon, showSku.getImageUrl());
            // Tapping the thumbnail opens the picture viewer with every SKU image and starts at
            // the picture of the currently shown SKU.
            sku_icon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(activity == null){
                                                    return;
                                                }
                                                if (allSkus != null && allSkus.size() > 0) {
                                                    //用ShoppingVideoImage类封装List传给看大图页
                                                    if (detailActivity == null || detailActivity.getShowSku() == null) {
                                                        return;
                                                    }
                                                    ShoppingPDetailSku showSku = detailActivity.getShowSku();
                                                    ArrayList<ShoppingVideoImage> formatList = new ArrayList<ShoppingVideoImage>();
                                                    // The index is taken from formatList's size before
                                                    // the add, so it matches the picture's position in
                                                    // formatList even when SKUs without an image are
                                                    // skipped.
                                                    int firstPosition = 0;//详情页展示的SKU图片对应大图页应显示的图片即为firstPosition
                                                    // Example: SKUs A (no image), B (image) and C
                                                    // (image, shown) give formatList [B, C] and
                                                    // firstPosition 1.
                                                    for (int i = 0; i < allSkus.size(); i++) {
                                                        ShoppingPDetailSku skuItem = allSkus.get(i);
                                                        if (!TextUtils.isEmpty(skuItem.getImageUrl())) {
                                                            if(skuItem.getSkuId() == showSku.getSkuId()){
                                                                firstPosition = formatList.size();
                                                            }
                                                            formatList.add(new ShoppingVideoImage(skuItem.getImageUrl()));

                                                        }
                                                    }
                                                    ShoppingLookPicturesActivity.startActivity(activity, formatList, firstPosition);
                                                }
                                            }
                                        }
            );
        }

        skuPriceView = (TextView)skuDialog.findViewById(R.id.sku_price);
        // The initial price comes from the shown SKU; later SKU choices redraw it through
        // updateDialogAndActivityPrice.
        ShoppingPriceLogicShowUtil.setPriceLogicGuideDialog(skuPriceView, null, tvflag1, tvflag2, showSku, sIsWantoJoinTuan);



        // Read from productBase directly; this call expects a non-null product.
        limited_qty = productBase.getLimitedQty();//最大可购买数量

        shoppingAddReduceView = (ShoppingSKuBuyCountView) skuDialog.findViewById(R.id.shoppingAddReduceView);
        //周期购 数量为1且不可修改
        if(baseProduct != null && baseProduct.isCycle()){
            curNum = 1;
            shoppingAddReduceView.setVisibility(View.GONE);
        }else{
            shoppingAddReduceView.setVisibility(View.VISIBLE);
            addReduceView(detailActivity);
        }

        // The spec list is built last, right before showing. A null specification list leaves the
        // RecyclerView without an adapter.
        setSkuRecycleView(specificationList, allSkus, (RecyclerView)skuDialog.findViewById(R.id.review_sku), detailActivity);
        skuDialog.show();
    }

    /**
     * Runs from the dismiss listener. It returns every static to its empty state except sTypeView
     * and limited_qty, which the next popSelectDialog overwrites before use.
     */
    private static void destry(){
        sIsWantoJoinTuan = false;
        tv_addin_car = null;
        tv_buy_now = null;
        bt_miaoshaOver = null;
        tv_yugao_subscribe = null;
        sku_icon = null;
        specification_select = null;
        skuPriceView = null;
        shoppingAddReduceView = null;
        skuDialog = null;

        baseProduct = null;

        tvflag1 = null;
        tvflag2 = null;
        shoppingGuigeAdapter = null;

        curNum = 1;
        sGroupId = -1;
    }

    /**
     * Does nothing when no dialog is built, so it can be called at any time.
     */
    public static void showMiaoshaOver(boolean isShow){
        if(bt_miaoshaOver != null){
            bt_miaoshaOver.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * The booked or not-booked text is only applied when the button is being shown.
     */
    public static void showYugaoSubscribeView(boolean isShow, boolean hasSubscribed){
        if(tv_yugao_subscribe != null){
            tv_yugao_subscribe.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if(isShow){
            ShoppingYugaoUtils.setYugaoText(tv_yugao_subscribe, hasSubscribed);
        }
    }
    /**
     * Checks run in order: quantity positive, SKU selected, shown SKU in the booking phase, not
     * already booked, product on shelf, user logged in, and quantity within stock. The
     * booking-phase and already-booked cases return with no toast. Only when all pass does
     * ShoppingYugaoUtils send the booking with the button and dialog.
     */
    public static void toYugaoSubscribe(Activity activity, int curNum){
        if(curNum <= 0){
            return;
        }
        ShoppingProductDetailActivity detailActivity = (ShoppingProductDetailActivity) activity;
        if (detailActivity == null || detailActivity.getUserSelectSku() == null) {
            ToastUtil.showCenterToast(detailActivity, "请选择："+detailActivity.getDefaultGuigeStr());
            return;
        }

        if(!detailActivity.showSkuIsYugaoAndSubscribing()){
            return;
        }

        if(detailActivity.isUserSelectSkuSubscribed()){
            return;
        }
        if (detailActivity.getProductBase() == null || !detailActivity.getProductBase().isONSHELF()) {
            ToastUtil.showCenterToast(detailActivity, "商品状态无效");
            return;
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        if (curNum > detailActivity.getUserSelectSku().getStock()) {
            ToastUtil.showCenterToast(activity, "商品数量大于库存，请调整数量");
            return;
        }
        // The request takes the static curNum, not the parameter, together with the dialog and
        // button so the helper can update them.
        ShoppingYugaoUtils.yugaoSubscribeRequest(detailActivity, tv_yugao_subscribe, skuDialog, ShoppingSkuSelectDialog.curNum, detailActivity.getUserSelectSku(), detailActivity.getUserSelectSku().getSkuId());
    }

    /**
     * Fills the group-buy flag and group id from the open dialog's state.
     */
    public static void doTradeAddInCar(final Activity activity, final int curNum, final boolean isBuyNow, final boolean isAddCardNotJump) {
        doTradeAddInCar(activity, curNum, isBuyNow, isAddCardNotJump, sIsWantoJoinTuan, sGroupId);
    }


    /**
     * Every purchase path runs the same checks: quantity positive, SKU selected, product on shelf,
     * logged in, quantity within stock, and the flash-sale limit. Example: curNum 3 with stock 2
     * shows the stock toast and stops.
     */
    public static void doTradeAddInCar(final Activity activity, final int curNum, final boolean isBuyNow, final boolean isAddCardNotJump, boolean isWantoJoinTuan, int wantoGroupId) {

        if(curNum <= 0){
            return;
        }

        final ShoppingProductDetailActivity fatherActiviy = (ShoppingProductDetailActivity) activity;
        if (fatherActiviy == null || fatherActiviy.getUserSelectSku() == null) {
            ToastUtil.showCenterToast(fatherActiviy, "请选择："+fatherActiviy.getDefaultGuigeStr());
            return;
        }
        if (fatherActiviy.getProductBase() == null || !fatherActiviy.getProductBase().isONSHELF()) {
            ToastUtil.showCenterToast(fatherActiviy, "商品状态无效");
            return;
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        if (curNum > fatherActiviy.getUserSelectSku().getStock()) {
            ToastUtil.showCenterToast(activity, "商品数量大于库存，请调整数量");
            return;
        }

        //秒杀相关校验, 这个函数封装了很多秒杀的判断
        if(fatherActiviy.getUserSelectSku().getMiaoshaSKUBean() != null && fatherActiviy.getUserSelectSku().getMiaoshaSKUBean().isXiangou(fatherActiviy, curNum)){
            return;
        }

        // Buy-now first asks for a bound phone number, then hands one cart item straight to order
        // confirmation, skipping the cart API.
        if(isBuyNow) {
            //立即购买时判断是否需要绑定
            if (ShoppingProductDetailActivity.isNeedBindPhoneNum()) {
                ToastUtil.showCenterToast(activity, "为保证账户安全，请先绑定手机号");
                KsRouterHelper.forceBindMobile();
                return;
            }


            // A single-item list holding the chosen SKU id and the dialog's quantity. The trailing
            // -1L is passed to order confirmation as is.
            ArrayList<ShoppingCartItemBean> shoppingCartList = new ArrayList<>();
            ShoppingCartItemBean bean = new ShoppingCartItemBean();
            bean.setSkuId(fatherActiviy.getUserSelectSku().getSkuId());
            bean.setSkuNum(ShoppingSkuSelectDialog.curNum);
            shoppingCartList.add(bean);
            ShoppingConfirmOrderActivity.startActivity(activity, false, shoppingCartList, isWantoJoinTuan, wantoGroupId, -1L);
            // The dialog closes as soon as confirmation starts; destry then clears the group-buy
            // state.
            dismiss();


        }else {

            // Cart path: errCode 0 either toasts success or opens the cart page, depending on
            // isAddCardNotJump. Any other code shows the server message when there is one. Each
            // non-null response refreshes the activity's cart badge.
            ShoppingHttpRequestHelper.shoppingTrandCardAdd(fatherActiviy.getUserSelectSku().getSkuId(), curNum, new StringCallbackRequestCall<PublicUseBean<String>>() {

                @Override
                public PublicUseBean onResponse(PublicUseBean<String> response) {
                    if (response != null) {
                        if (response.errCode() == 0) {
                            if(isAddCardNotJump) {
                                ToastUtil.showCenterToast(activity, "加入购物车成功");
                            }else{
                                ShoppingCarActivity.startActivity(activity);
                            }
                        } else if (!TextUtils.isEmpty(response.message())) {
                            ToastUtil.showCenterToast(fatherActiviy, response.message());
                        }
                        if (fatherActiviy != null) {
                            fatherActiviy.requestCartCount();
                        }
                    }

                    // The dialog closes after every response, including a null one or a failure
                    // code. onError leaves it open.
                    dismiss();
                    return super.onResponse(response);
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);

                }
            });
        }



    }


    /**
     * Only closes a dialog that is showing. The dismiss listener then runs destry, which nulls
     * skuDialog as well.
     */
    private static void dismiss(){
        if(skuDialog != null && skuDialog.isShowing()){
            skuDialog.dismiss();
            skuDialog = null;
        }
    }

    /**
     * The plus button raises curNum first, then walks back on each check: stock of the selected
     * SKU (or the shown SKU when none is chosen), the flash-sale limit, limited_qty, and a minimum
     * of 1. The text is only updated when every check passes.
     */
    private static void addReduceView(final ShoppingProductDetailActivity detailActivity){

        if(shoppingAddReduceView != null){
            shoppingAddReduceView.getEdit().setText(String.format("%d", curNum));
            shoppingAddReduceView.getAddView().setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     if (detailActivity == null) {
                                                         return;
                                                     }
                                                     curNum++;
                                                     // 此处获取库存为当前选定的sku，若为空则使用当前展示的sku的库存
                                                     if (detailActivity.getUserSelectSku() != null) {
                                                         // Example: stock 5 and curNum 5 gives 6, so a toast
                                                         // shows and curNum returns to 5. The displayed 5
                                                         // stays untouched because this returns before
                                                         // setText.
                                                         if (curNum > detailActivity.getUserSelectSku().getStock()) {
                                                             ToastUtil.showCenterToast(detailActivity, "商品数量大于库存，请调整数量");
                                                             curNum = detailActivity.getUserSelectSku().getStock();
                                                             return;
                                                         }

                                                         if(detailActivity.getUserSelectSku().getMiaoshaSKUBean() != null && detailActivity.getUserSelectSku().getMiaoshaSKUBean().isXiangou(detailActivity, curNum)){
                                                             curNum--;
                                                             return;
                                                         }
                                                     } else {
                                                         // With no SKU chosen, the shown SKU's stock only
                                                         // caps quantities above 1, so a first step to 2 is
                                                         // still checked while 1 never is.
                                                         if (detailActivity.getShowSku() != null && curNum > 1 && curNum > detailActivity.getShowSku().getStock()) {
                                                             ToastUtil.showCenterToast(detailActivity, "商品数量大于库存，请调整数量");
                                                             curNum--;
                                                             return;
                                                         }

                                                         if(detailActivity.getShowSku().getMiaoshaSKUBean() != null && detailActivity.getShowSku().getMiaoshaSKUBean().isXiangou(detailActivity, curNum)){
                                                             curNum--;
                                                             return;
                                                         }
                                                     }

                                                     // Example: limited_qty 2 and curNum going to 3
                                                     // resets it to 2 with a toast.
                                                     if (limited_qty > 0 && curNum > limited_qty) {
                                                         ToastUtil.showCenterToast(detailActivity, "商品数量超出限购数量");
                                                         curNum = limited_qty;
                                                         return;
                                                     }

                                                     if (curNum < 1) {//最小购买数量为1
                                                         curNum = 1;
                                                     }

                                                     shoppingAddReduceView.getEdit().setText(String.format("%d", curNum));

                                                 }
                                             }
            );
            // Example: curNum 1 drops to 0, is reset to 1 with a toast, and the text stays 1.
            shoppingAddReduceView.getSubView().setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     curNum--;
                                                     if (curNum < 1) {//最少传入1
                                                         curNum = 1;
                                                         ToastUtil.showCenterToast(detailActivity, "最少购买一件哦~");
                                                         return;
                                                     } else {
                                                             shoppingAddReduceView.getEdit().setText(String.format("%d", curNum));

                                                     }
                                                 }
                                             }
            );
        }

    }
    /**
     * Builds one title item per specification and attaches that spec's value items to it with
     * setContexts, so the adapter list holds titles only. The adapter is told whether there is
     * more than one specification.
     */
    private static void setSkuRecycleView(final List<ShoppingPDetailBase.ProductSpecificationListBean> guigeList, final List<ShoppingPDetailSku> allSkuList, RecyclerView reyclerView, final ShoppingProductDetailActivity detailActivity){
        if(guigeList == null){
            return;
        }

        reyclerView.setLayoutManager(new LinearLayoutManager(detailActivity));
        List<ShoppingGuigeAdapterItem> list = new ArrayList<>();
        for(int i = 0; i < guigeList.size(); i++){
            ShoppingPDetailBase.ProductSpecificationListBean guigeBean = guigeList.get(i);
            if(guigeBean != null){
                // A title row: the spec name with an empty value, zero ids and the title flag set.
                ShoppingGuigeAdapterItem guigeTitleItem = new ShoppingGuigeAdapterItem(guigeBean.getName(), "", 0,0, true);
                list.add(guigeTitleItem);
                List<ShoppingGuigeAdapterItem> guigeContexts = new ArrayList<>();
                for(int j = 0; j < guigeBean.getValueList().size(); j++){
                    // A value row carries the spec's nameId and the value's valueId, which the
                    // adapter can match against allSkuList.
                    ShoppingGuigeAdapterItem guigeConextItem = new ShoppingGuigeAdapterItem(guigeBean.getName(), guigeBean.getValueList().get(j).getValue(), guigeBean.getNameId(), guigeBean.getValueList().get(j).getValueId(), false);
                    guigeContexts.add(guigeConextItem);
                }
                guigeTitleItem.setContexts(guigeContexts);
            }
        }


        // The callback runs on each selection change and gives the chosen SKU, or null when the
        // choice no longer matches one.
        shoppingGuigeAdapter = new ShoppingGuigeAdapterAlone(detailActivity, list, allSkuList, guigeList.size() > 1, new ISKUChoice() {

            @Override
            public void onSkuChoice(ShoppingPDetailSku sku, String skuStr) {
                // sku_icon is nulled by destry, so this stops callbacks that arrive after the
                // dialog is gone.
                if(sku_icon == null){
                    return;
                }
                if(detailActivity == null){
                    return;
                }
                // The selection is stored on the activity first; the shown SKU is read back
                // afterwards and drives the stock clamp, image and fallback price.
                detailActivity.setUserSelectSku(sku);
                ShoppingPDetailSku showSku = detailActivity.getShowSku();
                final ShoppingPDetailSku userSelectSku = detailActivity.getUserSelectSku();
                if(specification_select != null){
                    if(userSelectSku != null) {
                        specification_select.setText(userSelectSku.getGuigeStr(true));
                    }else {
                        specification_select.setText("请选择："+detailActivity.getDefaultGuigeStr());
                    }

                }
                // Clamps the quantity to the shown SKU's stock but never below 1. Example: stock 3
                // with curNum 5 gives 3, and stock 0 gives 1.
                if (showSku.getStock() <= curNum) {//最大不可超过库存
                    curNum = showSku.getStock();
                    if (curNum == 0) {
                        curNum = 1;
                    }
                }
                if (shoppingAddReduceView != null) {
                    shoppingAddReduceView.getEdit().setText(String.valueOf(curNum));
                }

                // Add-to-cart and buy-now follow the chosen SKU's isEnough flag only while the
                // product is on shelf and a SKU is chosen; otherwise their state is left as it
                // was.
                if(tv_addin_car != null && baseProduct != null){
                    if (baseProduct.isONSHELF() && userSelectSku != null) {
                        if(userSelectSku.isEnough()){
                            tv_addin_car.setEnabled(true);
                            tv_buy_now.setEnabled(true);
                        }else {
                            tv_addin_car.setEnabled(false);
                            tv_buy_now.setEnabled(false);
                        }

                    }
                }

                if (!TextUtils.isEmpty(showSku.getImageUrl())) {
                    ImagesUtils.bindFresco(sku_icon, showSku.getImageUrl());
                }

                if (userSelectSku != null) {
                    // The price is fetched per selected SKU and applied only while that SKU is
                    // still the one shown. The response may arrive after dismissal, and
                    // updateDialogAndActivityPrice skips the dialog view in that case.
                    ShoppingHttpRequestHelper.shoppingProductSkuPrice(userSelectSku.getSkuId(), new StringCallbackRequestCall<ShoppingPDetailSku>() {

                        @Override
                        public PublicUseBean onResponse(ShoppingPDetailSku response) {
                            //请求当前SKU价格并刷新弹窗和详情页的价格
                            if (response != null && detailActivity.getShowSku() != null && detailActivity.getShowSku().getSkuId() == userSelectSku.getSkuId()) {
                                updateDialogAndActivityPrice(detailActivity, response);
                            }
                            return super.onResponse(response);
                        }
                    });

                    // Besides the price, the activity is asked to load the flash-sale and preview
                    // data for the newly chosen SKU.
                    detailActivity.requestMiaoshaSKUInfo(userSelectSku);
                    detailActivity.requestMiaoshaYugao(userSelectSku);

                } else {
                    // With no SKU chosen, the dialog price falls back to the shown SKU and the
                    // activity gets null for the fetched price.
                    updateDialogAndActivityPrice(detailActivity, null);
                }


            }

        });
        reyclerView.setAdapter(shoppingGuigeAdapter);

    }

    /**
     * The book button appears while the shown SKU is in its booking phase. Its booked text comes
     * from the chosen SKU, and with none chosen it shows as not booked.
     */
    public static void userSkuRenderYugaoUI(ShoppingProductDetailActivity detailActivity){

        if(detailActivity == null){
            return;
        }

        ShoppingPDetailSku userSelectSku = detailActivity.getUserSelectSku();

        if(detailActivity.showSkuIsYugaoAndSubscribing()){
            showYugaoSubscribeView(true, userSelectSku != null && userSelectSku.isYugaoSubscribed());
        }else{
            showYugaoSubscribeView(false, false);
        }

    }


    /**
     * A null sku makes the dialog show the shown SKU's price. The activity always gets the fetched
     * SKU (possibly null) together with the shown SKU. The dialog view is skipped once destry has
     * nulled skuPriceView.
     */
    private static void updateDialogAndActivityPrice(ShoppingProductDetailActivity detailActivity, ShoppingPDetailSku sku){
        if (skuPriceView != null) {
            ShoppingPriceLogicShowUtil.setPriceLogicGuideDialog(skuPriceView, null, tvflag1, tvflag2, sku == null ? detailActivity.getShowSku() : sku, sIsWantoJoinTuan);//更新dialog中价格
        }
        if(detailActivity != null) {
            detailActivity.updateCurrentSkuPrice(sku, detailActivity.getShowSku());
        }
    }
    /**
     * Hands flash-sale price and stock data to the activity together with its shown SKU.
     */
    private static void updateMiaoshaPrice(ShoppingProductDetailActivity detailActivity, ShoppingMiaoshaSKUBean response){
        if(detailActivity != null) {
            detailActivity.updateMiaoshaSKUPriceAndStock(response, detailActivity.getShowSku());
        }
    }

    /**
     * Sold out takes priority over status. Otherwise statuses 0, 1, 3 and 8 each show their
     * matching invalid, not-yet-listed, delisted or sold-out toast, and any other status shows
     * nothing.
     */
    public static void showTip(Activity activity, final ShoppingPDetailBase productBase) {
        if(productBase == null){
            return;
        }
        if (productBase.isSaleOut()) {
            ToastUtil.showCenterToast(activity, "商品已售罄");
        } else {
            switch (productBase.getStatus()) {
                case 0:
                    ToastUtil.showCenterToast(activity, "商品已失效");
                    break;
                case 1:
                    ToastUtil.showCenterToast(activity, "商品未上架");
                    break;
                case 3:
                    ToastUtil.showCenterToast(activity, "商品已下架");
                    break;
                case 8:
                    ToastUtil.showCenterToast(activity, "商品已售罄");
                    break;
            }
        }
    }

}
