/*
 * Renders the bottom action bar of a product detail page and routes its taps to cart, purchase,
 * group-buy, preview-subscription, customer-service and home-page flows. setData must run first:
 * it stores the product, its spec list and all SKUs, which the spec dialog and the service product
 * card read later, then picks the button mode and applies the sale status. The bar switches
 * between a group-buy pair (group price / buy alone) and a normal pair (add to cart / buy now),
 * and two ViewStub overlays, for an ended flash sale and for a preview subscription, are inflated
 * on first use. The click handler casts the host context to ShoppingProductDetailActivity, so
 * hosting this view in any other context throws ClassCastException on click.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingCarActivity;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialog;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingYugaoUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.RedDotTextView;
import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.utils.SobotChatManager;

import java.util.List;

/**
 * 购物详情页底部增加控件 统一
 */
public class ShoppingProductBottomBarView extends LinearLayout implements View.OnClickListener {
    private View view_service, view_car, view_homepage;
    private TextView tv_status, tv_addin_car, tv_buy_now, tv_buy_tuan, tv_buy_alone,tv_yugao_subscribe;
    private RedDotTextView tv_sku_inmycar;
    /**
     * Product stored by setData; while it is null, wantToBuy shows the invalid-product toast and
     * the service chat opens without a product card.
     */
    private ShoppingPDetailBase baseProcut;
    /**
     * Spec list taken from the product in setData and handed unchanged to the spec selection
     * dialog.
     */
    private List<ShoppingPDetailBase.ProductSpecificationListBean> mListBean;
    private List<ShoppingPDetailSku> allsku;
    /**
     * Flash-sale-ended notice; stays null until inflateMiaoshaView runs, so every other use checks
     * for null first.
     */
    private TextView tv_miao_over;
    /**
     * Each stub is set to null once inflated, which marks it as used and keeps ViewStub.inflate
     * from being called a second time (it throws once the stub has left its parent).
     */
    private ViewStub viewstub_miao_over,viewstub_yugao_subscribe;

    /**
     * No layout is inflated here, so every view field stays null; all public methods then return
     * early on their null guards, and no click listener is ever set.
     */
    public ShoppingProductBottomBarView(Context context) {
        super(context);
    }

    public ShoppingProductBottomBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.shopping_product_bottom_bar_view, this, true);
        viewstub_miao_over = (ViewStub) findViewById(R.id.viewstub_miao_over);
        viewstub_yugao_subscribe = (ViewStub) findViewById(R.id.viewstub_yugao_subscribe);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_buy_alone = (TextView) findViewById(R.id.tv_buy_alone);
        tv_buy_tuan = (TextView) findViewById(R.id.tv_buy_tuan);
        tv_addin_car = (TextView) findViewById(R.id.tv_addin_car);
        tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);
        view_homepage = findViewById(R.id.view_homepage);
        view_service = findViewById(R.id.view_service);
        view_car = findViewById(R.id.view_car);
        tv_sku_inmycar = (RedDotTextView) findViewById(R.id.tv_sku_inmycar);
        // The preview-subscribe button is not listed here because it only exists after
        // inflateYugaoView, which registers its listener.
        tv_addin_car.setOnClickListener(this);
        tv_buy_now.setOnClickListener(this);
        tv_buy_tuan.setOnClickListener(this);
        tv_buy_alone.setOnClickListener(this);
        view_service.setOnClickListener(this);
        view_car.setOnClickListener(this);
        view_homepage.setOnClickListener(this);
    }

    public ShoppingProductBottomBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void inflateMiaoshaView(){
        // Uses tv_status as a marker that the layout was inflated; without it the stub lookup is
        // meaningless.
        if(tv_status==null)return;
        if(tv_miao_over==null&&viewstub_miao_over!=null){
            viewstub_miao_over.inflate();
            tv_miao_over = (TextView) findViewById(R.id.tv_miao_over);
            viewstub_miao_over = null;
        }
    }

    /**
     * 设置秒杀结束price
     * @param isMiaoOver
     */
    public void setMiaoOver(boolean isMiaoOver){
        // When the sale has ended the notice is shown and the subscribe button is hidden so only
        // one overlay is visible; when it has not ended only the notice is hidden and the
        // subscribe button keeps its current visibility.
        if(tv_status==null)return;
        if(isMiaoOver) {
            inflateMiaoshaView();
            tv_miao_over.setVisibility(VISIBLE);
            if(tv_yugao_subscribe!=null){
                tv_yugao_subscribe.setVisibility(GONE);
            }
        }else{
            setMiaoOverViewGone();
        }
    }
    /**
     * 设置秒杀结束price
     */
    private void setMiaoOverViewGone(){
        // Safe to call before the notice is inflated; nothing is created just to hide it.
        if (tv_miao_over != null) {
            tv_miao_over.setVisibility(GONE);
        }
    }

    private void inflateYugaoView(){
        // Same lazy pattern as the flash-sale stub: inflate at most once, then attach this class
        // as the click listener so onClick can handle the subscribe tap.
        if(tv_status==null)return;
        if(tv_yugao_subscribe==null&&viewstub_yugao_subscribe!=null){
            viewstub_yugao_subscribe.inflate();
            tv_yugao_subscribe = (TextView) findViewById(R.id.tv_yugao_subscribe);
            tv_yugao_subscribe.setOnClickListener(this);
            viewstub_yugao_subscribe = null;
        }
    }

    /**
     * 预告处理UI,包含正常单独购买的处理（没下架的显示在购物车，立即购买）
     * @param subscribe
     * @param isMiaoOver
     * @param isNormalMode  是否是正常模式 即没开始拼团 没开始预告
     */
    public void setYugao(ShoppingPDetailBase base ,boolean isMiaoOver,boolean subscribe,boolean isNormalMode){
        // Three outcomes: sale ended hides only the subscribe button; normal mode hides it and
        // restores the add-to-cart / buy-now buttons; otherwise the subscribe button is shown with
        // text chosen by the subscribe flag.
        if(tv_status==null||base==null)return;
        if(!isMiaoOver){
            setMiaoOverViewGone();
            if(isNormalMode){
                //正常单独购买恢复默认UI
                if(tv_yugao_subscribe!=null){
                    tv_yugao_subscribe.setVisibility(GONE);
                }
                normalUIMode(base);
            }else{
                //当前预告
                inflateYugaoView();
                // inflateYugaoView has just run past the same tv_status guard, so the button
                // exists here unless the layout lacks its id.
                tv_yugao_subscribe.setVisibility(VISIBLE);
                ShoppingYugaoUtils.setYugaoText(tv_yugao_subscribe, subscribe);
            }
        }else{
            if (tv_yugao_subscribe != null) {
                tv_yugao_subscribe.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置拼团价格
     * @param skuBaseBean
     */
    public void setTuanPrice(ShoppingPDetailSku skuBaseBean){
        if(tv_buy_tuan==null)return;
        if(skuBaseBean==null)return;
        // Each button shows the price and the label on two lines, e.g. a group price of 9.9 gives
        // "¥9.9" above "发起拼团"; visibility is not touched, only the text.
        tv_buy_tuan.setText("¥" + skuBaseBean.getGroupPrice() + "\n发起拼团");
        tv_buy_alone.setText("¥" + skuBaseBean.getSalePrice() + "\n单独购买");
    }

    /**
     * 设置非拼团价格
     * @param skuBaseBean
     */
    public void setBasePriceEntry(ShoppingPDetailBase base ,ShoppingPDetailSku skuBaseBean){
        if(tv_buy_tuan==null)return;
        if(base==null)return;
        // Both overlays are cleared before choosing the mode, so the regular price buttons are
        // what remains visible.
        setMiaoOverViewGone();
        if(tv_yugao_subscribe!=null){
            tv_yugao_subscribe.setVisibility(GONE);
        }
        // With a null SKU, as passed by setData, the group-buy buttons keep their layout text
        // until setTuanPrice is called.
        if(base.isTuanProduct()){
            tuanUIMode(base, skuBaseBean);
        }else{
            normalUIMode(base);
        }
    }

    /**
     * 拼团界面
     * @param baseProd
     * @param skuBaseBean
     */
    private void tuanUIMode(ShoppingPDetailBase baseProd,ShoppingPDetailSku skuBaseBean) {
        // Group-buy mode shows exactly the two price buttons and hides add-to-cart and buy-now.
        tv_buy_tuan.setVisibility(VISIBLE);
        tv_buy_alone.setVisibility(VISIBLE);
        if (skuBaseBean != null) {
            tv_buy_tuan.setText("¥" + skuBaseBean.getGroupPrice() + "\n发起拼团");
            tv_buy_alone.setText("¥" + skuBaseBean.getSalePrice() + "\n单独购买");
        }
        tv_addin_car.setVisibility(GONE);
        tv_buy_now.setVisibility(GONE);
    }

    /**
     * Normal mode shows add-to-cart and buy-now, then hides add-to-cart again for cycle products,
     * leaving buy-now alone.
     */
    private void normalUIMode(ShoppingPDetailBase baseProd) {
        tv_buy_tuan.setVisibility(GONE);
        tv_buy_alone.setVisibility(GONE);
        tv_addin_car.setVisibility(VISIBLE);
        tv_buy_now.setVisibility(VISIBLE);
        if (tv_addin_car != null) {
            if (baseProd.isCycle()) {
                tv_addin_car.setVisibility(GONE);
            } else {
                tv_addin_car.setVisibility(VISIBLE);
            }
        }
    }

    public void setData(List<ShoppingPDetailSku> allsku,ShoppingPDetailBase baseProd) {
        // Returns without storing anything when the spec list is null, so fields keep whatever an
        // earlier call left.
        if(baseProd==null||baseProd.getProductSpecificationList()==null)return;
        this.mListBean = baseProd.getProductSpecificationList();
        this.allsku =allsku;
        this.baseProcut = baseProd;
        //是否是拼团产品
        setBasePriceEntry(baseProcut,null);
        //设置浏览模式的浏览回首页
        if(view_homepage!=null){
            view_homepage.setVisibility(VISIBLE);
        }
        // Status runs last so that its enabled states apply to whichever buttons the mode step
        // made visible.
        setStatus(baseProcut);
    }

    public void setStatus(ShoppingPDetailBase base) {
        // base is dereferenced without a null check, so callers must pass a product. The sold-out
        // flag is checked before the status code and wins over it.
        if(tv_status==null)return;
        if (base.isSaleOut()) {
            tv_status.setVisibility(VISIBLE);
            tv_status.setText("商品已售罄");
            tv_addin_car.setEnabled(false);
            tv_buy_now.setEnabled(false);
            tv_buy_tuan.setEnabled(false);
            tv_buy_alone.setEnabled(false);
            return;
        }
        // Only code 2 hides the banner and enables all four buttons; codes 0, 1, 3 and 8 show
        // their banner text and disable them, and any other code leaves banner and buttons as they
        // were.
        switch (base.getStatus()) {
            case 0:
                tv_status.setVisibility(VISIBLE);
                tv_status.setText("商品已失效");
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
                tv_buy_tuan.setEnabled(false);
                tv_buy_alone.setEnabled(false);
                break;
            case 1:
                tv_status.setVisibility(VISIBLE);
                tv_status.setText("商品未上架");
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
                tv_buy_tuan.setEnabled(false);
                tv_buy_alone.setEnabled(false);
                break;
            case 2:
                tv_status.setVisibility(GONE);
                tv_status.setText("正常售卖");
                tv_addin_car.setEnabled(true);
                tv_buy_now.setEnabled(true);
                tv_buy_tuan.setEnabled(true);
                tv_buy_alone.setEnabled(true);
                break;
            case 3:
                tv_status.setVisibility(VISIBLE);
                tv_status.setText("商品已下架");
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
                tv_buy_tuan.setEnabled(false);
                tv_buy_alone.setEnabled(false);
                break;
            case 8:
                tv_status.setVisibility(VISIBLE);
                tv_status.setText("商品已售罄");
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
                tv_buy_tuan.setEnabled(false);
                tv_buy_alone.setEnabled(false);
                break;
        }
    }

    public void setSkuNumOnCar(int num) {
        if (tv_sku_inmycar != null) {
            // The count is set before visibility; zero hides the badge, while any non-zero value,
            // negative included, shows it.
            tv_sku_inmycar.setRedDotCount(num);
            if (num == 0) {
                tv_sku_inmycar.setVisibility(GONE);
            } else {
                tv_sku_inmycar.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Purchase taps share one pattern: phone-binding check, tracking call, then a direct trade
        // with quantity 1 when the product has a single spec, otherwise the spec dialog through
        // wantToBuy with a type code (1 cart, 2 buy, 4 group, 5 preview).
        int id = v.getId();
        if (id == R.id.tv_buy_alone) {
            ShoppingProductDetailActivity pContext = (ShoppingProductDetailActivity) getContext();
            if (pContext != null) {
                //判断是否需要绑定手机号
                if (ShoppingProductDetailActivity.isNeedBindPhoneNum()) {
                    ToastUtil.showCenterToast("为保证账户安全，请先绑定手机号");
                    KsRouterHelper.forceBindMobile();
                    return;
                }
                // Buying alone uses the same direct-trade flags and dialog type 2 as buy-now; only
                // the tracking call differs.
                pContext.button_click_PT_with_activityId("-", "alone_buy");
                if (pContext.isOnlyOneGuige()) {
                    ShoppingSkuSelectDialog.doTradeAddInCar(pContext, 1, true, false);
                    return;
                }
            }
            wantToBuy(2);
        } else if (id == R.id.tv_buy_tuan) {
            ShoppingProductDetailActivity pContext = (ShoppingProductDetailActivity) getContext();
            if (pContext != null) {
                //判断是否需要绑定手机号
                if (ShoppingProductDetailActivity.isNeedBindPhoneNum()) {
                    ToastUtil.showCenterToast("为保证账户安全，请先绑定手机号");
                    KsRouterHelper.forceBindMobile();
                    return;
                }
                pContext.button_click_PT("start_team");
                if (pContext.isOnlyOneGuige()) {
                    // The extra arguments mark this direct trade as a group-buy start, matching
                    // type 4 on the dialog path.
                    ShoppingSkuSelectDialog.doTradeAddInCar(pContext, 1, true, false, true, -1);
                    return;
                }
            }
            wantToBuy(4);
        } else if (id == R.id.tv_addin_car) {
            ShoppingProductDetailActivity pContext = (ShoppingProductDetailActivity) getContext();
            if (pContext != null) {
                // Adding to the cart skips the phone-binding check that the three buying buttons
                // perform.
                pContext.button_click_PT("join_shop_car");
                if (pContext.isOnlyOneGuige()) {
                    ShoppingSkuSelectDialog.doTradeAddInCar(pContext, 1, false, true);
                    return;
                }
            }
            wantToBuy(1);

        } else if (id == R.id.tv_buy_now) {
            ShoppingProductDetailActivity pContext = (ShoppingProductDetailActivity) getContext();
            if (pContext != null) {
                //判断是否需要绑定手机号
                if (ShoppingProductDetailActivity.isNeedBindPhoneNum()) {
                    ToastUtil.showCenterToast("为保证账户安全，请先绑定手机号");
                    KsRouterHelper.forceBindMobile();
                    return;
                }
                pContext.button_click_PT("buy_now");
                if (pContext.isOnlyOneGuige()) {
                    ShoppingSkuSelectDialog.doTradeAddInCar(pContext, 1, true, false);
                    return;
                }
            }
            wantToBuy(2);
        } else if (id == R.id.view_car) {
            // Navigation runs before the tracking call; gotoShoppingCar may redirect to login
            // instead, and the tap is tracked either way.
            gotoShoppingCar();

            ShoppingProductDetailActivity pContext = (ShoppingProductDetailActivity) getContext();
            if (pContext != null) {
                pContext.button_click_PT("shop_car");
            }

        } else if (id == R.id.view_service) {
            gotoCustomService();

            ShoppingProductDetailActivity pContext = (ShoppingProductDetailActivity) getContext();
            if (pContext != null) {
                pContext.button_click_PT("customer");
            }

        } else if (id == R.id.view_homepage) {
            gotoHomePage();

            ShoppingProductDetailActivity pContext = (ShoppingProductDetailActivity) getContext();
            if (pContext != null) {
                pContext.button_click_PT("back_home");
            }
        } else if(id == R.id.tv_yugao_subscribe){
            ShoppingProductDetailActivity pContext = (ShoppingProductDetailActivity) getContext();
            if (pContext != null) {
                pContext.button_click_PT("appointment");
                // A String tag equal to "OK" on the button ends the click after tracking; this
                // class never sets that tag itself.
                if(v.getTag()!=null&& v.getTag() instanceof String && "OK".equals((String) v.getTag())){
                    return;
                }
                //直接预约
                if (pContext.isOnlyOneGuige()&&pContext.getUserSelectSku()!=null) {
                    //登录后直接预约
                    if (!LoginController.isLogined()) {
                        // Login is required only on the direct-subscribe path; the spec dialog
                        // path below is reached without it.
                        KsRouterHelper.loginByPhone(0);
                        return;
                    }
                    // Reached only when a SKU is already selected, which yugaoSubscribeRequest
                    // re-reads and validates.
                    yugaoSubscribeRequest();
                    return;
                }
                //选择规格弹出
                wantToBuy(5);
            }
        }
    }

    private void showExceptionTip(Throwable e) {
        // Only ApiException with a non-empty display message produces a toast; every other
        // throwable is ignored silently.
        if (e instanceof ApiException) {
            ApiException apiEx = (ApiException) e;
            if (!TextUtils.isEmpty(apiEx.getDisplayMessage())) {
                ToastUtil.showCenterToast(getContext(), apiEx.getDisplayMessage());
            }
        }
    }

    /**
     * 1.加入购买车 2.立即购买 4.发起拼团
     *
     * @param type
     */
    private void wantToBuy(int type) {
        // The product must be stored and on shelf before the dialog opens; the context is cast to
        // Activity for it. The type code also drives two flags: group-buy is true only for 4,
        // preview only for 5, e.g. type 1 opens a plain cart dialog.
        if (getContext() == null) return;

        if (baseProcut != null && baseProcut.isONSHELF()) {
            ShoppingSkuSelectDialog.popSelectDialog(type, (Activity) getContext(), mListBean, allsku, baseProcut, type ==4 ? true:false,type==5);
        } else {
            ToastUtil.showCenterToast("商品信息无效");
        }
    }

    /**
     * 进入购物车详情
     */
    private void gotoShoppingCar() {
        // Login comes before opening the cart; an anonymous user goes to phone login instead.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        if (getContext() != null) {
            ShoppingCarActivity.startActivity(getContext());
        }
    }

    /**
     * 客服
     */
    private void gotoCustomService() {
        // Checks run in order: context, login, phone binding, and only then is the chat opened,
        // with a product card when one can be built.
        if (getContext() == null) return;
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        //判断是否需要绑定手机号
        if (ShoppingProductDetailActivity.isNeedBindPhoneNum()) {
            ToastUtil.showCenterToast("为保证账户安全，请先绑定手机号");
            KsRouterHelper.forceBindMobile();
            return;
        }
        ConsultingContent content = getSobotProductInfoData();
        if (content == null) {
            SobotChatManager.get().startSobotChat(getContext());
        } else {
            SobotChatManager.get().startSobotChatInShopping(getContext(), content);
        }
    }

    private ConsultingContent getSobotProductInfoData() {
        // Returns null only when no product has been stored, which makes gotoCustomService open a
        // plain chat.
        if (baseProcut == null) return null;
        ConsultingContent sCInfo = new ConsultingContent();
        sCInfo.setSobotGoodsTitle(baseProcut.getProductName());
        // Only the first image is sent, and only when the list is non-empty, so an empty list
        // leaves the card without an image.
        if (baseProcut.getProductImageList() != null &&
                baseProcut.getProductImageList().size() > 0) {
            sCInfo.setSobotGoodsImgUrl(baseProcut.getProductImageList().get(0));
        }
        // The card link is the shopping share base URL plus a fixed share path ending in the
        // product id.
        sCInfo.setSobotGoodsFromUrl(HttpRequestHelper.getShoppingShareRequestBaseUrl() + "kmall/sharePage?&shareRouter=productDetail&productId=" + baseProcut.getProductId());
        sCInfo.setSobotGoodsDescribe(baseProcut.getProductSubName());
        // autoSend false leaves the card for the user to send rather than posting it when the chat
        // opens.
        sCInfo.setAutoSend(false);
        return sCInfo;
    }

    /**
     * 进入首页
     */
    private void gotoHomePage() {
        // Called without a context check, unlike the cart and service routes.
        ShoppingHomePageActivity.startActivity(getContext(), 0);
    }
    /**
     * 预告提醒
     */
    private void yugaoSubscribeRequest() {
        // The context is cast without a type check, like every handler in onClick.
        ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
        if(activity==null)return;
        ShoppingPDetailSku skuBase = activity.getUserSelectSku();
        // A missing SKU or a non-positive id cancels the request without any feedback.
        if(skuBase==null||skuBase.getSkuId()<=0)return;
        // The subscribe button is passed along so the request can update it once the result
        // arrives.
        ShoppingYugaoUtils.yugaoSubscribeRequest(activity,tv_yugao_subscribe,null,1,skuBase,skuBase.getSkuId());
    }

}
