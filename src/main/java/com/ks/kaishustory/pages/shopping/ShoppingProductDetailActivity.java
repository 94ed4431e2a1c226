/*
 * Shows one physical product's detail page. The product id comes from the launching intent, and a
 * presenter is asked to reload the data on every resume while the network is usable. renderUI
 * keeps the loaded data in sumData and picks the SKU to display: curSelectSku when it has a
 * positive id, otherwise mainSKU. It then fires price, flash-sale stock and flash-sale notice
 * requests, and their callbacks update the same views again. Optional sections sit in ViewStubs
 * that are inflated on first need, and the inflate and render helpers return early once onDestroy
 * has cleared mWebView. The *_PT methods turn the current product, SKU and promotion state into
 * analytics events.
 */
package com.ks.kaishustory.pages.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShoppingScrollLoopTuanData;
import com.ks.kaishustory.bean.shopping.ShoppingAdverInfo;
import com.ks.kaishustory.bean.shopping.ShoppingManJianData;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaNoticelBean;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaSKUBean;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBaseData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailExt;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLite;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingUFOBean;
import com.ks.kaishustory.bean.shopping.ShoppingUFOManager;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.event.ShoppingProductDetailFreshlEvent;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingProductDetailPresenterImpl;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingBannerViewPager;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingCycleBuyProcessInfoView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingInvalidProductView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingLimitTimeView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingManjianView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingMiaoshaTimeView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingOpenMemberBarView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingProductBottomBarView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingProductPrimaryInfoView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingReceiveCouponView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingRecommendProductListView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingSelectorView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingStandardsSelectView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingTuanPriceView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingTuanScrollLoopView;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialog;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BuildConfigUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringTools;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.umeng.socialize.media.UMImage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 实物商品详情页
 */
@Route(path = "/ks_physical_ecommerce/ShoppingProductDetailActivity")
@NBSInstrumented
public class ShoppingProductDetailActivity extends BaseCommonAudioColumnActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Used both as the screen title and as the page name for statistics, through getTitleName and
     * getUmPageName.
     */
    private final String finalString = "实物商品详情页";
    /**
     * Set in onResume and read in onStop, so the reported stay time always covers the span since
     * the most recent resume. It stays 0 until the first resume.
     */
    long lEnterTime = 0;
    /**
     * Gates show_PT. While false, the show_PT call in onResume sends nothing.
     * updateCurrentSkuPrice flips it to true on the first price response and fires the show event
     * once; after that, every resume sends it again.
     */
    private boolean forPointShow = false;

    /**
     * Maps specification nameId to its display name. renderUI clears and refills it from the
     * product's specification list. A LinkedHashMap keeps the server order, so getDefaultGuigeStr
     * lists unselected names in that same order.
     */
    private LinkedHashMap<Integer, String> allKindCondition = new LinkedHashMap<>();
    /**
     * Maps specification nameId to the chosen valueId. renderUI seeds it only for
     * single-specification products and never clears it. getDialogDynamicsSelectConditions hands
     * out this same map object, so other classes' edits are what getDefaultGuigeStr sees.
     */
    private LinkedHashMap<Integer, Integer> dialogDynamicsSelectConditions = new LinkedHashMap<>();

    /**
     * A null context is ignored. When the context is not an Activity, FLAG_ACTIVITY_NEW_TASK is
     * added because the platform requires a new task when starting an activity from a non-activity
     * context. The id travels as the "pid" extra, which initContentView reads with a default of
     * -1.
     */
    public static void startActivity(Context context, long pid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShoppingProductDetailActivity.class);
        intent.putExtra("pid", pid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Both the cached "key_bound_mobile" preference and the master user's mobile field must be
     * empty. A value in either one counts as a bound phone. A logged-out user, or one with no
     * master user, always gets false.
     */
    public static boolean isNeedBindPhoneNum() {
        //如果已经登录，但是没有绑定手机号
        if (LoginController.isLogined() && LoginController.getMasterUser() != null && TextUtils.isEmpty((String) SPUtils.get("key_bound_mobile", "")) &&
                TextUtils.isEmpty(LoginController.getMasterUser().mobile)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the live map rather than a copy, typed as HashMap. Changes a caller makes here show
     * up in getDefaultGuigeStr.
     */
    public HashMap<Integer, String> getAllKindCondition() {
        return allKindCondition;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_product_detail;
    }

    /**
     * The banner gets the first say on back presses. When its canBackPressed returns false, the
     * press is swallowed and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (shoppingBannerViewPager != null) {
            if (!shoppingBannerViewPager.canBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
    }

    /**
     * Reports the stay time when the page stops. The promotion type starts from promotionStatus of
     * the shown SKU and becomes 6 while the group price view is visible. A group-buy product then
     * overrides it with 7 and type "spell_group", and that override wins over both. The whole
     * report is skipped when no product data has loaded yet. Any exception is printed and
     * swallowed, so a failed report never interrupts the lifecycle.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        long currentTime = System.currentTimeMillis();
        long lStayTime = (currentTime - lEnterTime);

        if (lStayTime > 0 && getProductBase() != null) {
            try {
                String spu_id = String.valueOf(getProductBase().getProductId());
                String is_vip = ShoppingPointUtils.is_vip();
                int act_promotion_type = ShoppingPointUtils.promotionStatus(getShowSku());
                if (mShoppingTuanPrice != null && mShoppingTuanPrice.getVisibility() == View.VISIBLE) {
                    act_promotion_type = 6;
                }
                String stayTime = String.valueOf(lStayTime);
                String type = getProductBase().isCycle() ? "shop_period" : "general";
                if (isTuanPorductInfo) {
                    type = "spell_group";
                    act_promotion_type = 7;
                }
                AnalysisBehaviorPointRecoder.e_commerce_detail_stay_time(spu_id,
                        is_vip, act_promotion_type, type, ShoppingPointUtils.product_status(getProductBase()),
                        stayTime, sourceName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the last full-reduction data even when the view is hidden, so
     * setShoppingProductBottomYugaoViewAndsSkuDialog can render it again later.
     */
    private ShoppingManJianData mManJianData;
    /**
     * Set once to the WebView's top offset by the one-shot layout listener in initContentView.
     */
    private int webviewY = 0;

    /**
     * Handles three targets. Share needs at least one product image, because the first image
     * becomes the share picture; without one the tap does nothing. The quality-check entry passes
     * the product's certification list. The floating UFO view carries its bean in its tag, and the
     * click event is logged only when that tag is non-null.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_share_pro_detail) {//分享
            if (getProductBase() != null && getProductBase().getProductImageList() != null && getProductBase().getProductImageList().size() > 0) {
                openShareDialog(getProductBase().getProductName(), getProductBase().getProductSubName(),
                        getProductBase().getProductImageList().get(0), getProductBase().getProductId());
            }
        } else if (id == R.id.view_qa) {//质检报告
            if (getProductBase() != null) {
                ShoppingQACheckDetailActivity.startActivity(this, (ArrayList) getProductBase().getCertificationList());
            }
        } else if (id == R.id.home_ufo_iv) {
            ShoppingUFOBean ufo = (ShoppingUFOBean) v.getTag();
            ShoppingUFOManager.ufoJumpOtherPage(getContext(), ufo);
            if (ufo != null) {
                ufo_click_PT(String.valueOf(ufo.getUfoId()), false);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 分享
     */
    public void openShareDialog(String productNameForShare, String productSubNameForShare, String productImageForShareUrl, long pid) {
        if (pid <= 0) {
            return;
        }
        UMImage image;
        if (TextUtils.isEmpty(productImageForShareUrl)) {
            image = new UMImage(context, R.drawable.launch_icon);
        } else {
            image = new UMImage(context, productImageForShareUrl);
        }
        String shopping_share_url = HttpRequestHelper.getShoppingShareRequestBaseUrl() + "kmall/sharePage?&shareRouter=productDetail&productId=" + pid;
        String share_add_path = "/pages/init/index?router=productDetail&productId=" + pid;
        CommonShareCleanUtils.shareOnlyWeixinDialogWithXCX(getProductBase() == null || !getProductBase().isCycle(), share_add_path,
                productImageForShareUrl, this, "shopping", shopping_share_url,
                productNameForShare, productSubNameForShare, productNameForShare, image, "{}", CommonShareCleanUtils.ShortType.TYPE_NONE);
    }

    /**
     * UFO点击
     */
    public void ufo_click_PT(String uid, boolean isShow) {
        try {
            String is_vip = ShoppingPointUtils.is_vip();
            int act_promotion_type = ShoppingPointUtils.promotionStatus(getShowSku());
            if (mShoppingTuanPrice != null && mShoppingTuanPrice.getVisibility() == View.VISIBLE) {
                act_promotion_type = 6;
            }
            String type = getProductBase().isCycle() ? "shop_period" : "general";
            if (isTuanPorductInfo) {
                type = "spell_group";
                act_promotion_type = 7;
            }
            boolean isHasCoupon = shoppingReceiveCouponView != null && shoppingReceiveCouponView.isHavePromotion();
            String product_status = ShoppingPointUtils.product_status(getProductBase());
            String spu_id = String.valueOf(getProductBase().getProductId());
            if (isShow) {
                AnalysisBehaviorPointRecoder.e_commerce_detail_popup_show(uid, isHasCoupon, spu_id, is_vip, act_promotion_type, type, product_status, sourceName());
            } else {
                AnalysisBehaviorPointRecoder.e_commerce_detail_popup_click(uid, isHasCoupon, spu_id, is_vip, act_promotion_type, type, product_status, sourceName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the shown SKU is in a yugao promotion that cannot be bought yet.
     */
    public boolean showSkuIsYugaoAndSubscribing() {
        return getShowSku() != null && getShowSku().isYuGaoPromotion() && !getShowSku().isYugaoCanBuy();
    }

    public boolean isShowSkuYugao() {
        return getShowSku() != null && getShowSku().isYuGaoPromotion();
    }

    /**
     * Checks only the SKU the user selected; unlike the getShowSku checks, it never falls back to
     * mainSKU.
     */
    public boolean isUserSelectSkuSubscribed() {
        return getUserSelectSku() != null && getUserSelectSku().isYuGaoPromotion() && getUserSelectSku().isYugaoSubscribed();
    }

    public ShoppingPDetailBase getProductBase() {
        return sumData != null ? sumData.getProductBase() : null;
    }

    /**
     * Picks the displayed SKU by priority: the user's selection when its id is positive, then the
     * main SKU, otherwise null. An unselected or placeholder SKU with an id of 0 or below falls
     * through to the main SKU.
     */
    public ShoppingPDetailSku getShowSku() {
        if (curSelectSku != null && curSelectSku.getSkuId() > 0) {
            return curSelectSku;
        }
        if (mainSKU != null && mainSKU.getSkuId() > 0) {
            return mainSKU;
        }
        return null;
    }

    /**
     * Returns false before any product data has arrived.
     */
    public boolean isOnlyOneGuige() {
       return sumData != null ? sumData.isOnlyOneGuige() : false;
    }

    /**
     * Sends the popup-click event with the same promotion and type overrides as onStop. sku_id is
     * an empty string when no SKU is shown. Failures, including missing product data, are caught
     * and the event is dropped.
     */
    public void popup_click_PT(String popup_name, String cid, String popup_type) {
        try {
            String is_vip = ShoppingPointUtils.is_vip();
            int act_promotion_type = ShoppingPointUtils.promotionStatus(getShowSku());
            if (mShoppingTuanPrice != null && mShoppingTuanPrice.getVisibility() == View.VISIBLE) {
                act_promotion_type = 6;
            }
            String type = getProductBase().isCycle() ? "shop_period" : "general";
            if (isTuanPorductInfo) {
                type = "spell_group";
                act_promotion_type = 7;
            }
            String sku_id = getShowSku() != null ? String.valueOf(getShowSku().getSkuId()) : "";
            String spu_id = String.valueOf(getProductBase().getProductId());
            int hasCoupon = ShoppingPointUtils.promotion(getShowSku());
            AnalysisBehaviorPointRecoder.e_commerce_detail_popup_click(is_vip, act_promotion_type, type, popup_name, popup_type,
                    sku_id, spu_id, cid, sourceName(), hasCoupon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面内容点击
     */
    public void content_click_PT(String content_name, String content_value) {
        try {
            String is_vip = ShoppingPointUtils.is_vip();
            int act_promotion_type = ShoppingPointUtils.promotionStatus(getShowSku());
            if (mShoppingTuanPrice != null && mShoppingTuanPrice.getVisibility() == View.VISIBLE) {
                act_promotion_type = 6;
            }
            String type = getProductBase().isCycle() ? "shop_period" : "general";
            if (isTuanPorductInfo) {
                type = "spell_group";
                act_promotion_type = 7;
            }
            String spu_id = String.valueOf(getProductBase().getProductId());
            AnalysisBehaviorPointRecoder.e_commerce_detail_content_click(is_vip, act_promotion_type, type,
                    ShoppingPointUtils.product_status(getProductBase()), spu_id, content_name, content_value, sourceName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮点击
     */
    public void button_click_PT(String button_name) {
        // Forwards with an empty activity id.
        button_click_PT_with_activityId("", button_name);
    }

    /**
     * Records a button click along with whether the coupon view reports a promotion. The coupon
     * flag is false when that view is absent. Promotion type and product type follow the same
     * order as onStop: 6 for a visible group price, then 7 and "spell_group" for group-buy info.
     */
    public void button_click_PT_with_activityId(String activity_id, String button_name) {
        try {
            String is_vip = ShoppingPointUtils.is_vip();
            int act_promotion_type = ShoppingPointUtils.promotionStatus(getShowSku());
            if (mShoppingTuanPrice != null && mShoppingTuanPrice.getVisibility() == View.VISIBLE) {
                act_promotion_type = 6;
            }
            String type = getProductBase().isCycle() ? "shop_period" : "general";
            if (isTuanPorductInfo) {
                type = "spell_group";
                act_promotion_type = 7;
            }
            String spu_id = String.valueOf(getProductBase().getProductId());
            String product_status = ShoppingPointUtils.product_status(getProductBase());
            boolean isHaveCoupon = shoppingReceiveCouponView != null && shoppingReceiveCouponView.isHavePromotion();
            AnalysisBehaviorPointRecoder.e_commerce_detail_button_click(activity_id, spu_id, is_vip, act_promotion_type, type, product_status, button_name, sourceName(), isHaveCoupon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until renderUI has stored data.
     */
    public List<ShoppingPDetailSku> getAllEnouphSkus() {
        return sumData != null ? sumData.getEnouphSkuList() : null;
    }

    /**
     * -1 until initContentView reads the intent; onRefresh passes this id to the presenter.
     */
    private long shopping_product_id = -1;
    private ShoppingCycleBuyProcessInfoView shoppingCycleBuyProcessInfoView;
    private ShoppingBannerViewPager shoppingBannerViewPager;
    private ShoppingTuanScrollLoopView shoppingScrollLoopView;
    private ShoppingProductBottomBarView shoppingProductBottomBarView;
    private ShoppingInvalidProductView invalidProductView;
    private ShoppingRecommendProductListView shoppingRecommendProductListView;
    private ShoppingProductPrimaryInfoView shoppingProductPrimaryInfoView;
    private ShoppingLimitTimeView shoppingLimitTimeView;
    private ShoppingOpenMemberBarView shoppingOpenMemberBarView;
    private ShoppingStandardsSelectView shoppingStandardsSelectView;
    private ShoppingReceiveCouponView shoppingReceiveCouponView;
    private WebView mWebView;
    private SimpleDraweeView mShoppingAdverView;
    /**
     * Set once the banner has been filled, so the refresh on each resume does not rebuild it or
     * restart its media.
     */
    private boolean isInitBanner = false;
    private ShoppingManjianView mShoppingManjianView;
    private ShoppingSelectorView shoppingSelectorView;
    private ShoppingTuanPriceView mShoppingTuanPrice;

    private ViewStub mViewStubShoppingLimitTimeView;
    private ViewStub mViewStubShoppingMiaoshaTimeView;
    private ShoppingMiaoshaTimeView mShoppingMiaoshaTimeView;
    private ViewStub mViewStubShoppingTuanPrice;
    private ViewStub mViewStubShoppingCycleBuyProcessInfoView;
    private ViewStub mViewStubShoppingScrollLoopView;
    private ViewStub viewstubShoppingSelectorView;
    /**
     * Starts false and is set only in updateCurrentSkuPrice, and only while still false, so once
     * true it stays true for the activity's life. It drives the group flag that renderUI writes on
     * the product and SKUs, and the "spell_group" analytics type.
     */
    private boolean isTuanPorductInfo = false;

    private TextView qaView;
    private ImageView mIvBack, mIvShare;
    private TextView mTitle;
    private View toolbar;
    private SimpleDraweeView mUfoIv;
    /**
     * Handed to the UFO renderer and disposed in onDestroy.
     */
    private Disposable timerObservable;
    /**
     * Holds the first description that was loaded. Later refreshes then skip reloading the
     * WebView.
     */
    private ShoppingPDetailExt historyExt;

    private ViewStub vsVipDiscountTag;
    private LinearLayout llVipDiscountTag;
    private TextView tvVipDiscountTag;

    /**
     * Each inflate helper follows the same pattern. It does nothing after onDestroy has nulled
     * mWebView. It inflates the stub at most once, and then nulls the stub field, because a
     * ViewStub that has been inflated leaves the view tree and cannot be inflated again.
     */
    private void inflateMiaoShaView() {
        if (mWebView == null) {
            return;
        }
        if (mShoppingMiaoshaTimeView == null && mViewStubShoppingMiaoshaTimeView != null) {
            mViewStubShoppingMiaoshaTimeView.inflate();
            mShoppingMiaoshaTimeView = (ShoppingMiaoshaTimeView) findViewById(R.id.shoppingMiaoshaTimeView);
            mViewStubShoppingMiaoshaTimeView = null;
        }
    }

    private void inflateLimitTimeView() {
        if (mWebView == null) {
            return;
        }
        if (shoppingLimitTimeView == null && mViewStubShoppingLimitTimeView != null) {
            mViewStubShoppingLimitTimeView.inflate();
            shoppingLimitTimeView = (ShoppingLimitTimeView) findViewById(R.id.shoppingLimitTimeView);
            mViewStubShoppingLimitTimeView = null;
        }
    }

    private void inflateTuanPriceView() {
        if (mWebView == null) {
            return;
        }
        if (mShoppingTuanPrice == null && mViewStubShoppingTuanPrice != null) {
            mViewStubShoppingTuanPrice.inflate();
            mShoppingTuanPrice = (ShoppingTuanPriceView) findViewById(R.id.shoppingTuanPrice);
            mViewStubShoppingTuanPrice = null;
        }
    }

    private void inflateSelectorView() {
        if (mWebView == null) {
            return;
        }
        if (shoppingSelectorView == null && viewstubShoppingSelectorView != null) {
            viewstubShoppingSelectorView.inflate();
            shoppingSelectorView = (ShoppingSelectorView) findViewById(R.id.shoppingSelectorView);
            viewstubShoppingSelectorView = null;
        }
    }

    private void inflateCycleBuyView() {
        if (mWebView == null) {
            return;
        }
        if (shoppingCycleBuyProcessInfoView == null && mViewStubShoppingCycleBuyProcessInfoView != null) {
            mViewStubShoppingCycleBuyProcessInfoView.inflate();
            shoppingCycleBuyProcessInfoView = (ShoppingCycleBuyProcessInfoView) findViewById(R.id.shoppingCycleBuyProcessInfoView);
            mViewStubShoppingCycleBuyProcessInfoView = null;
        }
    }

    private void inflateTuanScrollView() {
        if (mWebView == null) {
            return;
        }
        if (shoppingScrollLoopView == null && mViewStubShoppingScrollLoopView != null) {
            mViewStubShoppingScrollLoopView.inflate();
            shoppingScrollLoopView = (ShoppingTuanScrollLoopView) findViewById(R.id.shoppingScrollLoopView);
            mViewStubShoppingScrollLoopView = null;
        }
    }

    /**
     * Unlike the other helpers, this one sets two fields, the container and its text view. The
     * text view stays null when the stub is missing or the page is destroyed, so callers check
     * tvVipDiscountTag before using the container.
     */
    private void inflateVipDiscountTag() {
        if (mWebView == null) {
            return;
        }
        if (tvVipDiscountTag == null && vsVipDiscountTag != null) {
            vsVipDiscountTag.inflate();
            llVipDiscountTag = findViewById(R.id.ll_vip_discount_tag);
            tvVipDiscountTag = llVipDiscountTag.findViewById(R.id.tv_vip_discount_tag);
            vsVipDiscountTag = null;
        }
    }

    /**
     * A null SKU leaves the tag as it is. For a member with a positive vipDiscountValue, the tag
     * is inflated if needed and its text is filled with the value formatted by
     * StringTools.covertValue. In every other case an inflated tag is hidden, and a tag that was
     * never inflated stays absent.
     */
    private void setVipDiscountTagUi(ShoppingPDetailSku skuBean) {
        if (skuBean == null) {
            return;
        }
        // 会员用户且有会员折扣时，才显示
        if (MemberUtils.isMember() && skuBean.vipDiscountValue > 0) {
            inflateVipDiscountTag();

            if (tvVipDiscountTag != null) {
                llVipDiscountTag.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(llVipDiscountTag, View.VISIBLE);
                tvVipDiscountTag.setText(MessageFormat.format("凯叔会员  下单再享{0}折", StringTools.covertValue(skuBean.vipDiscountValue)));
            }

        } else {
            if (llVipDiscountTag != null) {
                llVipDiscountTag.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(llVipDiscountTag, View.GONE);
            }
        }

    }

    /**
     * Runs once at setup. The presenter is created only if absent. The toolbar title starts fully
     * transparent, with alpha 0, and the scroll listener fades it in. The scroll content stays
     * INVISIBLE until renderUI gets valid data. The UFO view stays hidden until renderUFO. Most
     * optional sections are only located as stubs here and inflated later.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        shopping_product_id = getIntent().getLongExtra("pid", -1);
        if (productDetailPresenter == null) {
            productDetailPresenter = new ShoppingProductDetailPresenterImpl(this);
        }
        toolbar = findViewById(R.id.toolbar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.view_share_pro_detail);
        mTitle = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        mTitle.setTextColor(Color.argb(0, 74, 74, 74));
        mIvBack.setImageResource(R.drawable.title_back);
        mIvShare.setImageResource(R.drawable.more_share);
        nestedScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        nestedScrollView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(nestedScrollView, View.INVISIBLE);

        shoppingBannerViewPager = (ShoppingBannerViewPager) findViewById(R.id.shoppingBannerViewPager);
        shoppingLimitTimeView = (ShoppingLimitTimeView) findViewById(R.id.shoppingLimitTimeView);
        mViewStubShoppingLimitTimeView = (ViewStub) findViewById(R.id.viewstubShoppingLimitTimeView);
        mViewStubShoppingMiaoshaTimeView = (ViewStub) findViewById(R.id.viewstubShoppingMiaoshaTimeView);
        mViewStubShoppingTuanPrice = (ViewStub) findViewById(R.id.viewstubShoppingTuanPrice);
        shoppingProductPrimaryInfoView = (ShoppingProductPrimaryInfoView) findViewById(R.id.shoppingProductPrimaryInfoView);
        shoppingOpenMemberBarView = (ShoppingOpenMemberBarView) findViewById(R.id.shoppingOpenMemberBarView);
        mViewStubShoppingCycleBuyProcessInfoView = (ViewStub) findViewById(R.id.viewstubShoppingCycleBuyProcessInfoView);
        shoppingStandardsSelectView = (ShoppingStandardsSelectView) findViewById(R.id.shoppingStandardsSelectView);
        shoppingReceiveCouponView = (ShoppingReceiveCouponView) findViewById(R.id.shoppingReceiveCouponView);
        mWebView = (WebView) findViewById(R.id.webview_common);
        viewstubShoppingSelectorView = (ViewStub) findViewById(R.id.viewstubShoppingSelectorView);
        shoppingRecommendProductListView = (ShoppingRecommendProductListView) findViewById(R.id.shoppingRecommendProductListView);
        shoppingRecommendProductListView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(shoppingRecommendProductListView, View.GONE);
        shoppingProductBottomBarView = (ShoppingProductBottomBarView) findViewById(R.id.shoppingProductBottomBarView);
        mViewStubShoppingScrollLoopView = (ViewStub) findViewById(R.id.viewstubShoppingScrollLoopView);
        mShoppingManjianView = (ShoppingManjianView) findViewById(R.id.shoppingTuanManjian);
        mShoppingAdverView = (SimpleDraweeView) findViewById(R.id.sdvAdver);
        // Default advert ratio until resizeAdverImageView receives real image sizes; for example,
        // 672x200 gives the same 3.36.
        mShoppingAdverView.setAspectRatio(3.36f);
        vsVipDiscountTag = findViewById(R.id.vs_vip_discount_tag);

        // scrollAction needs the banner's real height, so it waits for the first layout pass. The
        // listener removes itself so the scroll listener is installed only once.
        shoppingBannerViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollAction();
                shoppingBannerViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Captures the WebView's top after layout and then detaches, so the value is taken a
        // single time.
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                webviewY = mWebView.getTop();
                mWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        findViewById(R.id.view_share_pro_detail).setOnClickListener(this);
        qaView = findViewById(R.id.view_qa);
        qaView.setOnClickListener(this);

        mUfoIv = (SimpleDraweeView) findViewById(R.id.home_ufo_iv);
        mUfoIv.setOnClickListener(this);
        mUfoIv.setVisibility(View.GONE);
    }

    private NestedScrollView nestedScrollView;

    /**
     * Reloads on every resume, not only the first. Without network, the empty view is shown with a
     * retry that calls onRefresh. The enter time is reset here for onStop's stay-time report.
     * show_PT sends nothing until forPointShow has been set by the first price response.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
            onRefresh();
        } else {
            adapterNetworkError(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    onRefresh();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        lEnterTime = System.currentTimeMillis();
        show_PT();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 适配网络错误
     */
    private View viewNetworkError;

    /**
     * The retry click checks the network again, this time with a user tip, and does nothing while
     * it is still down. When the network is back, the error view is hidden in a posted runnable
     * and the caller's listener runs.
     */
    protected void adapterNetworkError(final View.OnClickListener listener) {
        viewNetworkError = findViewById(R.id.view_empty);
        viewNetworkError.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(viewNetworkError, View.VISIBLE);
        TextView emptyText = (TextView) viewNetworkError.findViewById(R.id.tv_empty);
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyText, View.VISIBLE);
        }
        TextView retryView = (TextView) viewNetworkError.findViewById(R.id.tv_net_retry);
        if (retryView != null) {
            if (listener != null) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        if (ShoppingHttpRequestHelper.isCanRequestOnlyNetWithTip(null)) {
                            if (viewNetworkError != null) {
                                viewNetworkError.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewNetworkError.setVisibility(View.GONE);
                                        VdsAgent.onSetViewVisibility(viewNetworkError, View.GONE);
                                    }
                                });
                            }
                            listener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    private ShoppingProductDetailPresenterImpl productDetailPresenter;

    /**
     * Shows the loading dialog before asking for data; renderUI dismisses it when data arrives.
     */
    public void onRefresh() {
        LogUtil.w("刷新首页");
        showLoadingDialog();
        if (productDetailPresenter != null) {
            productDetailPresenter.requestData(shopping_product_id);
        }
    }

    /**
     * Releases the presenter link, stops the UFO timer and destroys the WebView. Nulling mWebView
     * is what makes the inflate helpers and the later render callbacks return early after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (productDetailPresenter != null) {
            productDetailPresenter.relieveRelation();
        }
        if (timerObservable != null) {
            timerObservable.dispose();
            timerObservable = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shoppingBannerViewPager != null) {
            shoppingBannerViewPager.onPauseVideo();
        }
    }

    /**
     * Fades the toolbar background and title in as the banner scrolls out of view, using the
     * banner height captured at first layout.
     */
    private void scrollAction() {
        //滑到这个位置完全消失
        final int height = shoppingBannerViewPager.getHeight();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int alpha = 0;//透明度
            int count = 0;
            float scale = 0;//滑动比例

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows linearly with scroll. For a banner 600 px tall, scrollY 150 gives
                // scale 0.25 and alpha (int)(255*0.25) = 63. At 600 or more the toolbar is fully
                // opaque white.
                if (scrollY <= height) {
                    scale = (float) scrollY / height;
                    alpha = (int) (255 * scale);
                    toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    mTitle.setTextColor(Color.argb(alpha, 74, 74, 74));
                } else {
                    // Past the banner, the opaque colours are applied and the banner video is
                    // paused, but only on the first event after leaving the fade range, while
                    // alpha is still below 255. Scrolling back into the range lowers alpha again,
                    // so the pause can run again on the next exit.
                    if (alpha < 255) {
                        count = count + 1;
                        LogUtil.e("执行次数=" + count);
                        alpha = 255;
                        toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        mTitle.setTextColor(Color.argb(alpha, 74, 74, 74));
                        shoppingBannerViewPager.onPauseVideo();
                    }
                }
            }
        });
    }

    /**
     * Null or empty data leaves the page as it is. For an invalid product the list goes to the
     * invalid overlay, when one exists, instead of the normal recommendation section.
     */
    public void renderRecommendUI(List<ShoppingPDetailProductLite> data) {
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }

        if (sumData != null && sumData.isInvalide()) {
            if (invalidProductView != null) {
                invalidProductView.setData(data);
            }
            return;
        }

        if (shoppingRecommendProductListView == null) {
            return;
        }
        shoppingRecommendProductListView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(shoppingRecommendProductListView, View.VISIBLE);
        shoppingRecommendProductListView.setData(data);
    }

    /**
     * Ignores empty descriptions. Once a non-empty description has been loaded, later calls return
     * at once, so refreshes never reload the WebView page.
     */
    public void renderProductExtUI(ShoppingPDetailExt data) {
        if (data == null || TextUtils.isEmpty(data.getProductDesc())) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        // 是否加载过该页面
        if (historyExt != null && !TextUtils.isEmpty(historyExt.getProductDesc())) {
            return;
        }
        historyExt = data;
        setProductWebview(data.getProductDesc());
    }

    /**
     * Loads a shell page from the configured URL. When that page finishes loading, the client
     * injects the description through HybridFunc.setRichText. Every image URL ending in .jpg
     * followed by a quote first gets an image-format query parameter appended.
     */
    public void setProductWebview(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        initWeb();

        String shoppingInfoUrl = HttpConfigHelper.getShoppingInfoUrl();
        mWebView.loadUrl(shoppingInfoUrl);
        VdsAgent.loadUrl(mWebView, shoppingInfoUrl);

        final String finalWebContent = content.replace(".jpg\"", ".jpg?x-oss-process=image/format,webp\"");

        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Escaping is required because the content is placed inside a single-quoted
                // JavaScript string literal. This runs after each finished load.
                runJs("HybridFunc.setRichText('" + escapeJsString(finalWebContent) + "');void(0);");
            }
        };
        NBSWebLoadInstrument.setWebViewClient(mWebView, webViewClient);

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(mWebView, webChromeClient);
    }

    /**
     * 初始化webview
     */
    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        WebSettings ws = mWebView.getSettings();
        if (ws != null) {
            String ua = ws.getUserAgentString();
            LogUtil.e("ua=" + ua);
            ws.setUserAgentString(ua + "&platform/ksandroid");
            ws.setJavaScriptEnabled(true);
            ws.setDomStorageEnabled(true);
            ws.setAllowContentAccess(true);
            ws.setDatabaseEnabled(true);
            ws.setAppCacheEnabled(true);
            ws.setSavePassword(false);
            ws.setSaveFormData(false);
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);

            ws.setDomStorageEnabled(true);
            ws.setAllowContentAccess(true);
            ws.setDatabaseEnabled(true);
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            ws.setTextZoom(100);
        }

        // Pages can reach JsInteration through the global name "jscontrol".
        mWebView.addJavascriptInterface(new JsInteration(), "jscontrol");

        if (BuildConfigUtils.isDebug) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '<':
                    sb.append("\\u003C");
                    break;
                case '>':
                    sb.append("\\u003E");
                    break;
                case '%':
                    sb.append("\\u0025");
                    break;
                case 0x2028:
                    sb.append("\\u2028");
                    break;
                case 0x2029:
                    sb.append("\\u2029");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Uses evaluateJavascript on API 19 and above. Older versions fall back to loading a
     * javascript: URL. Nothing runs once mWebView has been destroyed.
     */
    private void runJs(String js) {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(js, null);
            } else {
                String jsUrl = "javascript:" + js;
                mWebView.loadUrl(jsUrl);
                VdsAgent.loadUrl(mWebView, jsUrl);
            }
        }
    }

    public void renderSkuNumOnCar(int num) {
        if (shoppingProductBottomBarView != null) {
            shoppingProductBottomBarView.setSkuNumOnCar(num);
        }
    }

    /**
     * Bubble data always goes to the banner. An empty or missing group list hides the scrolling
     * list; otherwise the list is inflated and filled. The group count is set only when the group
     * price view was already inflated by an earlier SKU render.
     */
    public void renderTuanInfo(ShoppingScrollLoopTuanData data) {
        if (data == null) {
            return;
        }

        if (shoppingBannerViewPager != null) {
            shoppingBannerViewPager.initBubbleData(data.getBubbleList());
        }

        if (data.getList() == null || data.getList().size() <= 0) {
            if (shoppingScrollLoopView != null) {
                shoppingScrollLoopView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(shoppingScrollLoopView, View.GONE);
            }
        } else {
            inflateTuanScrollView();
            if (shoppingScrollLoopView != null) {
                shoppingScrollLoopView.initSetData(data.getList());
            }
        }
        if (mShoppingTuanPrice != null) {
            mShoppingTuanPrice.setPinNum(data.getGroupedProductNumber());
        }
    }

    /**
     * Stores the data before any visibility check, so a later re-render has it even while the view
     * is hidden. Group-buy products and SKUs in a yugao promotion keep the view hidden. Each
     * step's description is added with a trailing space; for example, two steps "满100减10" and
     * "满200减30" give "满100减10 满200减30 ". This method never makes the view visible itself.
     */
    public void renderManjianInfo(ShoppingManJianData data) {
        if (data == null) {
            return;
        }
        if (mShoppingManjianView == null) {
            return;
        }
        mManJianData = data;

        if (getProductBase() != null && getProductBase().isTuanProduct()) {
            mShoppingManjianView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mShoppingManjianView, View.GONE);
            return;
        }

        if (getShowSku() != null && getShowSku().isYuGaoPromotion()) {
            mShoppingManjianView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mShoppingManjianView, View.GONE);
            return;
        }

        mShoppingManjianView.setTag(data);
        StringBuilder stringBuilder = new StringBuilder();
        if (data.getDiscountStepList() != null && data.getDiscountStepList().size() > 0) {
            for (int i = 0; i < data.getDiscountStepList().size(); i++) {
                stringBuilder.append(data.getDiscountStepList().get(i).getDiscountDescription() + " ");
            }
        }
        mShoppingManjianView.setManjianTextStr(stringBuilder.toString());

    }

    /**
     * sizes {width，height}
     */
    public void resizeAdverImageView(int[] sizes) {
        if (sizes != null && sizes.length == 2) {
            if (mShoppingAdverView == null) {
                return;
            }
            mShoppingAdverView.setAspectRatio(Float.valueOf(sizes[0]) / sizes[1]);
        }
    }

    /**
     * A click opens a web page or another product detail, depending on the advert's jump type. The
     * product case reads the jump path as the product id. The image URL is kept in the view's tag,
     * so the image is reloaded only when the URL changes between refreshes.
     */
    public void renderAdverInfo(final ShoppingAdverInfo tAdverInfo) {
        if (tAdverInfo == null) {
            return;
        }
        if (mShoppingAdverView != null) {
            mShoppingAdverView.setVisibility(View.VISIBLE);
            mShoppingAdverView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    if (tAdverInfo.jumpToWeb()) {
                        KsRouterHelper.commonWebView(tAdverInfo.getAdvertName(), tAdverInfo.getJumpPath());
                    } else if (tAdverInfo.jumpProductDetail()) {
                        if (!TextUtils.isEmpty(tAdverInfo.getJumpPath())) {
                            startActivity(getContext(), Long.parseLong(tAdverInfo.getJumpPath()));
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            Object imageUrl = mShoppingAdverView.getTag();
            if (imageUrl != null && imageUrl instanceof String && ((String) imageUrl).equals(tAdverInfo.getImageUrl())) {

            } else {
                FrescoUtils.bindGifFromResourceNew(mShoppingAdverView,tAdverInfo.getImageUrl());
                mShoppingAdverView.setTag(tAdverInfo.getImageUrl());
            }
        }
    }

    /**
     * Latest product data from renderUI; many getters return null or false while this is null.
     */
    private ShoppingPDetailBaseData sumData = null;
    /**
     * Starts as an empty SKU object, which getShowSku skips until it holds a positive id.
     */
    private ShoppingPDetailSku curSelectSku = new ShoppingPDetailSku();
    /**
     * Main SKU found by findPrimarySkuOnInit. It is kept across refreshes, and getShowSku falls
     * back to it.
     */
    private ShoppingPDetailSku mainSKU;

    /**
     * Entry point for freshly loaded data. It dismisses the loader, stores the data and stops if
     * the product base or SKU list is missing. An invalid product gets the overlay and nothing
     * else. Otherwise it removes any old overlay, settles the SKU, rebuilds the specification
     * names and renders each section for the shown SKU. findPrimarySkuOnInit also starts the price
     * and flash-sale requests whose callbacks refine these sections later.
     */
    public void renderUI(ShoppingPDetailBaseData sumData) {
        dismissLoadingDialog();
        this.sumData = sumData;
        if (this.sumData == null || this.sumData.getProductBase() == null || this.sumData.getEnouphSkuList() == null) {
            LogUtil.w("实物商品数据有问题");
            return;
        }
        if (nestedScrollView != null) {
            nestedScrollView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(nestedScrollView, View.VISIBLE);
        }

        // Marks the product and every SKU with 1 when group-buy info is known and -1 otherwise, so
        // both carry the same flag.
        this.sumData.getProductBase().setIsGroupProduct(this.isTuanPorductInfo ? 1 : -1);
        List<ShoppingPDetailSku> listSKUS = this.sumData.getSkuList();
        if (listSKUS != null) {
            for (int i = 0; i < listSKUS.size(); i++) {
                ShoppingPDetailSku sku = listSKUS.get(i);
                if (sku != null) {
                    sku.setIsGroupProduct(this.isTuanPorductInfo ? 1 : -1);
                }
            }
        }


        // The quality-check entry appears only when there is both a non-empty label and at least
        // one certification.
        if (qaView != null) {
            boolean existCertificationList = this.sumData.getProductBase().getCertificationList() != null && this.sumData.getProductBase().getCertificationList().size() > 0;
            if (!TextUtils.isEmpty(this.sumData.getProductBase().getCertificationText()) && existCertificationList) {
                qaView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(qaView, View.VISIBLE);
                qaView.setText(this.sumData.getProductBase().getCertificationText());
            } else {
                qaView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(qaView, View.GONE);
            }
        }

        if (this.sumData.isInvalide()) {
            showExceptionPage();
            return;
        }

        if (mIvShare != null) {
            ((View) mIvShare.getParent()).setVisibility(View.VISIBLE);  // with its word
        }
        if (mTitle != null) {
            mTitle.setText(this.sumData.getProductBase().getProductName());
        }

        // Drops an overlay left by an earlier load in which the product was invalid.
        removeInvalideView();

        //find the main sku
        findPrimarySkuOnInit();
        //find current user select sku

        ShoppingPDetailSku userOldSelectSku = curSelectSku;
        //初始化默认条件
        if (this.sumData.isOnlyOneGuige()) {
            // With a single specification, selection is automatic. The first SKU with enough stock
            // is chosen, falling back to the main SKU when none has enough. The first value of the
            // first specification is recorded as selected, and the selector arrow is hidden.
            if (this.sumData.getEnouphSkuList() == null || this.sumData.getEnouphSkuList().size() == 0) {
                curSelectSku = mainSKU;
            } else {
                curSelectSku = this.sumData.getEnouphSkuList().get(0);
            }

            if (curSelectSku != null) {
                getDialogDynamicsSelectConditions().put(this.sumData.getProductBase().getProductSpecificationList().get(0).getNameId(),
                        this.sumData.getProductBase().getProductSpecificationList().get(0).getValueList().get(0).getValueId());

                if (shoppingStandardsSelectView != null) {
                    shoppingStandardsSelectView.showArrow(false);
                }
            }
        }

        //take up the old data of current sku
        if (curSelectSku != null && userOldSelectSku != null && userOldSelectSku.getSkuId() == curSelectSku.getSkuId()) {
            // After a refresh the same SKU id may come back without a sale price. In that case the
            // price and flash-sale data from the previous object are carried over, so the page
            // does not show a blank price until the new price request answers.
            if (!TextUtils.isEmpty(userOldSelectSku.getSalePrice()) && TextUtils.isEmpty(curSelectSku.getSalePrice())) {
                LogUtil.e("old data takeup");
                curSelectSku.takeUpSkuPrice(userOldSelectSku);
                curSelectSku.setMiaoshaSKUBean(userOldSelectSku.getMiaoshaSKUBean());
            }
        }

        // Cleared first so names from a previous load never linger.
        allKindCondition.clear();
        List<ShoppingPDetailBase.ProductSpecificationListBean> specificationList = this.sumData.getProductBase().getProductSpecificationList();
        for (ShoppingPDetailBase.ProductSpecificationListBean bean : specificationList) {
            allKindCondition.put(bean.getNameId(), bean.getName());
        }

        //render  shoppingProductPrimaryInfoView
        setShoppingProductPrimaryInfoView(this.sumData.getProductBase(), getShowSku());
        //制定一个时间点。比较时间设置时间条
        setshoppingLimitTimeView(getShowSku());
        setshoppingMiaoshaTimeView(getShowSku(), null);
        setShoppingTuanPriceViewAndBottomTuanPrice(getShowSku());
        //开通会员条
        setShoppingOpenMemberBarView(getShowSku());

        setShoppingCycleBuyProcessInfoView(this.sumData.getProductBase());


        setShoppingBannerViewPager(this.sumData.getProductBase());

        setShoppingStandardsSelectView(getUserSelectSku(), getDefaultGuigeStr());

        //优惠券
        setShoppingReceiveCouponView();

        //底部 加入购物车或立即开抢
        setShoppingProductBottomBarView(getShowSku());

        setShoppingProductBottomYugaoViewAndsSkuDialog(getShowSku());
    }

    public void showExceptionPage() {
        //show ui
        showInvalidUI();
        if (mIvShare != null) {
            ((View) mIvShare.getParent()).setVisibility(View.INVISIBLE);
        }
    }

    private void removeInvalideView() {
        FrameLayout root = getRootFrame();
        if (root != null) {
            if (invalidProductView != null) {
                root.removeView(invalidProductView);
                invalidProductView = null;
            }
        }
    }

    /**
     * Keeps a current selection that still has enough stock. Failing that, it keeps a main SKU
     * that is already known. Only when neither applies does it clear both and scan the SKU list
     * for the first primary SKU. Every path ends by requesting price and flash-sale data for
     * whichever SKU is then shown.
     */
    private void findPrimarySkuOnInit() {
        if (curSelectSku != null && curSelectSku.getSkuId() > 0 && curSelectSku.isEnough()) {
            querySkuPriceAndLimitTime();
            return;
        }

        if (mainSKU != null && mainSKU.getSkuId() > 0) {
            querySkuPriceAndLimitTime();
            return;
        }

        curSelectSku = null;
        mainSKU = null;
        for (ShoppingPDetailSku sku : sumData.getSkuList()) {
            if (sku != null && sku.isPrimarySku()) {
                mainSKU = sku;
                break;
            }
        }
        querySkuPriceAndLimitTime();
    }

    public HashMap<Integer, Integer> getDialogDynamicsSelectConditions() {
        return dialogDynamicsSelectConditions;
    }

    /**
     * A bad product base is only logged; a missing SKU stops the update.
     */
    private void setShoppingProductPrimaryInfoView(ShoppingPDetailBase base, ShoppingPDetailSku sku) {
        if (base == null || base.getProductId() <= 0) {
            LogUtil.e("商品信息有误");
        }
        if (sku == null) {
            LogUtil.e("SKU信息有误");
            return;
        }
        if (shoppingProductPrimaryInfoView == null) {
            return;
        }
        shoppingProductPrimaryInfoView.setText(base, sku);
    }

    /**
     * Shows the bar in mode 1 for a limited-time SKU and in mode 2 for a yugao promotion.
     * Otherwise it hides the bar when the bar exists.
     */
    private void setshoppingLimitTimeView(ShoppingPDetailSku sku) {
        if (sku == null || sku.getSkuId() <= 0) {
            LogUtil.e("SKU信息有误");
            return;
        }
        if (mWebView == null) {
            return;
        }
        if (sku.isLimitTimeViewShow()) {
            inflateLimitTimeView();
            shoppingLimitTimeView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shoppingLimitTimeView, View.VISIBLE);
            shoppingLimitTimeView.setStaticInfo(sku, 1);
        } else if (sku.isYuGaoPromotion()) {
            inflateLimitTimeView();
            shoppingLimitTimeView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shoppingLimitTimeView, View.VISIBLE);
            shoppingLimitTimeView.setStaticInfo(sku, 2);
        } else {
            if (shoppingLimitTimeView != null) {
                shoppingLimitTimeView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(shoppingLimitTimeView, View.GONE);
            }
        }
    }

    /**
     * Shows the countdown only when all of these hold: the SKU is a flash-sale promotion or
     * isDefaultValue, the stock bean is non-null, the bean's SKU id matches, and the expiry date
     * is positive. renderUI passes a null bean, so there it always hides. Showing the countdown
     * also hides the coupon and full-reduction sections.
     */
    private void setshoppingMiaoshaTimeView(ShoppingPDetailSku sku, ShoppingMiaoshaSKUBean miaoshaSKUAndStockBean) {
        if (sku == null || sku.getSkuId() <= 0) {
            LogUtil.e("SKU信息有误");
            return;
        }
        if (mWebView == null) {
            return;
        }
        if ((!sku.isMiaoshaPromotion() && !sku.isDefaultValue()) || miaoshaSKUAndStockBean == null || miaoshaSKUAndStockBean.getSkuId() != sku.getSkuId() || sku.getPromotionExpireDate() <= 0) {
            if (mShoppingMiaoshaTimeView != null) {
                mShoppingMiaoshaTimeView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mShoppingMiaoshaTimeView, View.GONE);
            }
            return;
        }
        inflateMiaoShaView();

        mShoppingMiaoshaTimeView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mShoppingMiaoshaTimeView, View.VISIBLE);
        sku.setMiaoshaSKUBean(miaoshaSKUAndStockBean);
        mShoppingMiaoshaTimeView.setStaticInfo(sku);

        if (shoppingReceiveCouponView != null) {
            shoppingReceiveCouponView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shoppingReceiveCouponView, View.GONE);
        }
        if (mShoppingManjianView != null) {
            mShoppingManjianView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mShoppingManjianView, View.GONE);
        }
    }

    /**
     * Either condition on its own hides the coupon view; neither ever shows it again.
     */
    public void hideReceiveCouponViewByMiaoshaAndYugao() {
        if (shoppingReceiveCouponView == null) {
            return;
        }
        // 秒杀隐藏
        if (mShoppingMiaoshaTimeView != null && mShoppingMiaoshaTimeView.getVisibility() == View.VISIBLE) {
            shoppingReceiveCouponView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shoppingReceiveCouponView, View.GONE);
        }
        // 预告隐藏
        if (getShowSku() != null && getShowSku().isYuGaoPromotion()) {
            shoppingReceiveCouponView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shoppingReceiveCouponView, View.GONE);
        }
    }


    /**
     * For a group-buy SKU, the group price view is inflated, filled and shown, and the bottom bar
     * gets the group price too. Otherwise only the price view is hidden.
     */
    private void setShoppingTuanPriceViewAndBottomTuanPrice(ShoppingPDetailSku sku) {
        if (sku == null || sku.getSkuId() <= 0) {
            LogUtil.e("SKU信息有误");
            return;
        }
        if (getProductBase() == null) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        if (sku.isTuanProduct()) {
            inflateTuanPriceView();
            mShoppingTuanPrice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mShoppingTuanPrice, View.VISIBLE);
            mShoppingTuanPrice.setPriceInfo(sku);
            shoppingProductBottomBarView.setTuanPrice(sku);
        } else {
            if (mShoppingTuanPrice != null) {
                mShoppingTuanPrice.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mShoppingTuanPrice, View.GONE);
            }
        }
    }

    /**
     * Hidden by default. It stays hidden for logged-in real members. Otherwise it appears only
     * when the VIP saving parses to more than zero; for example, "5.00" shows "开通凯叔会员立省 ¥5.00".
     */
    private void setShoppingOpenMemberBarView(ShoppingPDetailSku sku) {
        if (sku == null || sku.getSkuId() <= 0) {
            LogUtil.e("SKU信息有误");
            return;
        }
        if (shoppingOpenMemberBarView == null) {
            return;
        }

        shoppingOpenMemberBarView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(shoppingOpenMemberBarView, View.GONE);
        if (LoginController.isLogined() && MemberUtils.isRealMember()) {
            return;
        }

        if (!TextUtils.isEmpty(sku.getVipCardSavePrice()) && Double.parseDouble(sku.getVipCardSavePrice()) > 0) {
            shoppingOpenMemberBarView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shoppingOpenMemberBarView, View.VISIBLE);
            shoppingOpenMemberBarView.setInfo("开通凯叔会员立省 ¥" + sku.getVipCardSavePrice());
        }
    }

    /***
     * 购买进度
     */
    private void setShoppingCycleBuyProcessInfoView(ShoppingPDetailBase productBase) {
        // Cycle products inflate and show the purchase-progress section; for other products, an
        // inflated section is hidden.
        if (productBase == null) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        if (productBase.isCycle()) {
            inflateCycleBuyView();
            shoppingCycleBuyProcessInfoView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shoppingCycleBuyProcessInfoView, View.VISIBLE);
        } else {
            if (shoppingCycleBuyProcessInfoView != null) {
                shoppingCycleBuyProcessInfoView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(shoppingCycleBuyProcessInfoView, View.GONE);
            }
        }
    }


    /**
     * Runs once per activity. A video, when present, comes first with its cover image, then each
     * product image. For example, one video and three images give four pages.
     */
    private void setShoppingBannerViewPager(ShoppingPDetailBase productBase) {
        if (productBase == null) {
            return;
        }
        if (shoppingBannerViewPager == null) {
            return;
        }

        if (isInitBanner) {
            return;
        }

        List<ShoppingVideoImage> datas = new ArrayList<>();
        if (!TextUtils.isEmpty(productBase.getProductVideoUrl())) {
            datas.add(new ShoppingVideoImage(productBase.getProductVideoUrl(), productBase.getVideoImageUrl()));
        }
        if (productBase.getProductImageList() != null) {
            for (String imageUrl : productBase.getProductImageList()) {
                datas.add(new ShoppingVideoImage(imageUrl));
            }
        }
        isInitBanner = true;
        shoppingBannerViewPager.setBannerData(productBase.getProductName(), datas);
    }

    /**
     * The overlay is created once, fills the root frame, and gets elevation 20 so it draws above
     * the page content.
     */
    private void showInvalidUI() {
        FrameLayout root = getRootFrame();
        if (root != null) {
            if (invalidProductView != null) {
                return;
            }
            invalidProductView = new ShoppingInvalidProductView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            ViewCompat.setElevation(invalidProductView, 20);
            root.addView(invalidProductView, params);
        }
    }


    /**
     * 设置规格选择
     */
    private void setShoppingStandardsSelectView(ShoppingPDetailSku userSelectedSKU, String defaultGuigeStr) {
        if (shoppingStandardsSelectView == null) {
            return;
        }
        if (userSelectedSKU == null && TextUtils.isEmpty(defaultGuigeStr)) {
            return;
        }
        shoppingStandardsSelectView.setDialogData(userSelectedSKU, defaultGuigeStr);
    }

    /**
     * find the sku's price and limit time
     */
    private void querySkuPriceAndLimitTime() {
        // The shown SKU is captured here so the price callback can compare ids. Stock and notice
        // requests start at the same time. Their callbacks use whatever SKU is shown when they
        // arrive, and the stock update then checks that the ids match.
        final ShoppingPDetailSku showSku = getShowSku();
        if (showSku != null) {
            ShoppingHttpRequestHelper.shoppingProductSkuPrice(showSku.getSkuId(), new StringCallbackRequestCall<ShoppingPDetailSku>() {
                @Override
                public PublicUseBean onResponse(ShoppingPDetailSku sku) {
                    if (sku != null && getShowSku() != null && getShowSku().getSkuId() == showSku.getSkuId()) {
                        // The response is applied only while the SKU whose id was requested is
                        // still the one shown.
                        updateCurrentSkuPrice(sku, getShowSku());
                    }
                    return super.onResponse(sku);
                }
            });
            requestMiaoshaSKUInfo(showSku);
            requestMiaoshaYugao(showSku);

        }
    }

    /*******************************
     * 获取秒杀信息
     * 主要是拿SKU库存
     */
    public void requestMiaoshaSKUInfo(ShoppingPDetailSku sku) {
        if (sku == null) {
            return;
        }
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        kaishuService.requestMiaoshaSKUInfo(sku.getSkuId())
                .subscribe(new Consumer<ShoppingMiaoshaSKUBean>() {
                    @Override
                    public void accept(ShoppingMiaoshaSKUBean miaoshaSKUBean) {
                        updateCurrentSkuMiaoshaTimebar(miaoshaSKUBean, getShowSku());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 更新timebar的秒杀库存、价格信息 miaoshaSKUAndStockBean是从服务器查询过来的SKU信息
     */
    public void updateMiaoshaSKUPriceAndStock(ShoppingMiaoshaSKUBean miaoshaSKUAndStockBean, ShoppingPDetailSku currentSKu) {
        // A missing SKU, a missing bean or mismatched ids hide the countdown and clear the
        // sold-out state on both the bottom bar and the SKU dialog. On a match, the bean is
        // attached to the SKU, and the sold-out state follows isIngNoStock.
        if (mWebView == null) {
            return;
        }
        if (currentSKu == null || miaoshaSKUAndStockBean == null || miaoshaSKUAndStockBean.getSkuId() != currentSKu.getSkuId()) {
            if (mShoppingMiaoshaTimeView != null) {
                mShoppingMiaoshaTimeView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mShoppingMiaoshaTimeView, View.GONE);
            }
            shoppingProductBottomBarView.setMiaoOver(false);
            ShoppingSkuSelectDialog.showMiaoshaOver(false);
            return;
        }

        currentSKu.setMiaoshaSKUBean(miaoshaSKUAndStockBean);
        setshoppingMiaoshaTimeView(currentSKu, miaoshaSKUAndStockBean);

        if (shoppingProductBottomBarView != null) {
            if (miaoshaSKUAndStockBean.isIngNoStock()) {
                shoppingProductBottomBarView.setMiaoOver(true);
                ShoppingSkuSelectDialog.showMiaoshaOver(true);
            } else {
                shoppingProductBottomBarView.setMiaoOver(false);
                ShoppingSkuSelectDialog.showMiaoshaOver(false);
            }
        }
    }

    /*****************************************
     * 获取秒杀预告信息
     *****************************************/
    public void requestMiaoshaYugao(ShoppingPDetailSku sku) {
        // An error clears the notice for the shown SKU, just like an empty response would.
        if (sku == null) {
            return;
        }
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        kaishuService.requestMiaoshaYugao(sku.getSkuId())
                .subscribe(new Consumer<ShoppingMiaoshaNoticelBean>() {
                    @Override
                    public void accept(ShoppingMiaoshaNoticelBean noticelBean) {
                        if (getShowSku() != null) {
                            updateMiaoshaYuGao(noticelBean, getShowSku().getSkuId());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            throwable.printStackTrace();
                            if (getShowSku() != null) {
                                updateMiaoshaYuGao(null, getShowSku().getSkuId());
                            }
                        }
                    }
                });
    }

    /**
     * 更新秒杀预告信息
     *
     * @param miaoshaNoticelBean 秒杀预告信息
     */
    public void updateMiaoshaYuGao(ShoppingMiaoshaNoticelBean miaoshaNoticelBean, long showSkuId) {
        // A null bean or empty appointment text clears the notice, passing -1 as the id. Otherwise
        // the notice is bound to the given SKU id.
        if (shoppingProductPrimaryInfoView == null) {
            return;
        }
        if (miaoshaNoticelBean == null) {
            shoppingProductPrimaryInfoView.setMiaoShaNotice(null, -1);
            return;
        }
        if (TextUtils.isEmpty(miaoshaNoticelBean.getAppointTxt())) {
            shoppingProductPrimaryInfoView.setMiaoShaNotice(null, -1);
            return;
        }
        shoppingProductPrimaryInfoView.setMiaoShaNotice(miaoshaNoticelBean, showSkuId);
    }


    public ShoppingPDetailSku getUserSelectSku() {
        // Unlike getShowSku, this never falls back to the main SKU, so it is null until a SKU with
        // a positive id is selected.
        if (curSelectSku != null && curSelectSku.getSkuId() > 0) {
            return curSelectSku;
        }
        return null;
    }

    /**
     * Applies a new selection to the specification text, the bottom bar and the yugao state, and
     * reloads coupons. It passes false so the SKU dialog's yugao render is not triggered from
     * here.
     */
    public void setUserSelectSku(ShoppingPDetailSku sku) {
        curSelectSku = sku;
        setShoppingStandardsSelectView(getUserSelectSku(), getDefaultGuigeStr());
        setShoppingProductBottomBarView(getShowSku());
        setShoppingProductBottomYugaoViewAndsSkuDialog(getShowSku(), false);
        //优惠券
        setShoppingReceiveCouponView();
    }

    /********************************************************************************
     * 更新当前SKU的限时信息、促销信息、库存、秒杀等信息
     */
    public void updateCurrentSkuPrice(ShoppingPDetailSku skuWithPriceInfo, ShoppingPDetailSku currentSKu) {

        // Applies a price response to the displayed SKU. The group flag is copied onto the
        // product. The group-buy check and switch happen only while group-buy info is still
        // unknown. The price fields are merged, and then every price-dependent section is
        // re-rendered. The first response also sends the deferred show event, and every response
        // sends a loading-show event.
        if (currentSKu == null) {
            return;
        }
        if (skuWithPriceInfo != null) {
            getProductBase().setIsGroupProduct(skuWithPriceInfo.getIsGroupProduct());
        }
        if (!isTuanPorductInfo) {
            isTuanPorductInfo = (skuWithPriceInfo != null && skuWithPriceInfo.isTuanProduct());
            exchanToTuanUIWithRequest(skuWithPriceInfo);
        }
        currentSKu.takeUpSkuPrice(skuWithPriceInfo);

        setShoppingProductPrimaryInfoView(sumData.getProductBase(), currentSKu);
        setVipDiscountTagUi(skuWithPriceInfo);
        setshoppingLimitTimeView(currentSKu);
        setShoppingTuanPriceViewAndBottomTuanPrice(currentSKu);
        setShoppingOpenMemberBarView(currentSKu);
        updateCurrentSkuMiaoshaTimebar(getShowSku().getMiaoshaSKUBean(), getShowSku());
        setShoppingProductBottomYugaoViewAndsSkuDialog(getShowSku());

        if (!forPointShow) {
            forPointShow = true;
            show_PT();
        }

        AnalysisBehaviorPointRecoder.e_commerce_detail_loadingshow(sourceName());
    }

    /**
     * Does nothing until stock data exists. It then refreshes the countdown and the primary price
     * block together, so both reflect the flash-sale data.
     */
    private void updateCurrentSkuMiaoshaTimebar(ShoppingMiaoshaSKUBean data, ShoppingPDetailSku sku) {
        if (data == null) {
            return;
        }
        updateMiaoshaSKUPriceAndStock(data, sku);
        setShoppingProductPrimaryInfoView(sumData.getProductBase(), sku);
    }

    /**
     * 埋点
     */
    private void show_PT() {
        if (getProductBase() == null) {
            return;
        }
        final ShoppingPDetailSku showSku = getShowSku();
        if (showSku == null) {
            return;
        }
        if (forPointShow) {
            final String is_vip = ShoppingPointUtils.is_vip();
            int act_promotion_type = ShoppingPointUtils.promotionStatus(showSku);
            if (mShoppingTuanPrice != null && mShoppingTuanPrice.getVisibility() == View.VISIBLE) {
                act_promotion_type = 6;
            }
            String type = getProductBase().isCycle() ? "shop_period" : "general";
            if (isTuanPorductInfo) {
                type = "spell_group";
                act_promotion_type = 7;
            }
            final String product_status = ShoppingPointUtils.product_status(getProductBase());
            final String spu_id = String.valueOf(getProductBase().getProductId());
            final int finalAct_promotion_type = act_promotion_type;
            final String finalType = type;
            final boolean isHaveCoupon = shoppingReceiveCouponView != null && shoppingReceiveCouponView.isHavePromotion();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("kaishu", "e_commerce_detail_show");
                    AnalysisBehaviorPointRecoder.e_commerce_detail_show(is_vip, finalAct_promotion_type, finalType,
                            product_status, spu_id, isHaveCoupon, sourceName());
                }
            }, 300);
        }

    }

    /**
     * Lists the names of specifications with no chosen value, each followed by a space. For
     * example, names {1:"颜色", 2:"尺码"} with a selection for id 1 only give "尺码 ". When everything
     * is selected the result is empty.
     */
    public String getDefaultGuigeStr() {
        StringBuilder defKidAndVid = new StringBuilder();
        for (Map.Entry<Integer, String> allK : allKindCondition.entrySet()) {
            Integer key = allK.getKey();
            String value = allK.getValue();
            if (!(dialogDynamicsSelectConditions.containsKey(key))) {
                defKidAndVid.append(value + " ");
            }
        }
        return defKidAndVid.toString();
    }

    /**
     * For a group-buy product, the bottom bar switches to the group price entry and group info is
     * requested. Coupon and full-reduction sections are hidden. For other products only the group
     * scrolling list is hidden.
     */
    public void exchanToTuanUIWithRequest(ShoppingPDetailSku firstSku) {
        ShoppingPDetailBase base = getProductBase();
        if (base == null) {
            return;
        }
        LogUtil.e("bbaa", "这是一个团购商品");
        if (base.isTuanProduct()) {
            if (shoppingProductBottomBarView != null) {
                shoppingProductBottomBarView.setBasePriceEntry(base, firstSku);
            }
            if (productDetailPresenter != null) {
                productDetailPresenter.requestTuanInfo(base.getProductId(), 1, 1000);
            }

            if (shoppingReceiveCouponView != null) {
                shoppingReceiveCouponView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(shoppingReceiveCouponView, View.GONE);
            }

            if (mShoppingManjianView != null) {
                mShoppingManjianView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mShoppingManjianView, View.GONE);
            }

        } else {
            if (shoppingScrollLoopView != null) {
                shoppingScrollLoopView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(shoppingScrollLoopView, View.GONE);
            }
        }
    }

    /**
     * Asks the coupon view to load again on each call, so its content follows the current
     * selection.
     */
    private void setShoppingReceiveCouponView() {
        if (shoppingReceiveCouponView == null) {
            return;
        }
        shoppingReceiveCouponView.request();
    }

    /**
     * The show event is sent only when the manager returns a bean, and only after 200+600+500 =
     * 1300 ms.
     */
    public void renderUFO(ShoppingUFOBean ufo) {
        final ShoppingUFOBean tempUFOBean = ShoppingUFOManager.renderUFO(getContext(), mUfoIv, timerObservable, ufo, false);
        if (tempUFOBean != null) {
            //计算动画时间 显示埋点
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ufo_click_PT(String.valueOf(tempUFOBean.getUfoId()), true);
                }
            }, 200 + 600 + 500);
        }
    }

    /**
     * Refreshes the bottom bar from the stocked SKU list and the product base whenever a SKU is
     * shown.
     */
    private void setShoppingProductBottomBarView(ShoppingPDetailSku sku) {
        if (shoppingProductBottomBarView != null) {
            if (sku == null) {
                return;
            }
            shoppingProductBottomBarView.setData(sumData.getEnouphSkuList(), sumData.getProductBase());
        }
    }

    /**
     * Passes "not a yugao promotion", the subscribed state and the buyable state to the bottom
     * bar. With isShowUI set, the SKU dialog also refreshes its yugao UI. During yugao, coupon and
     * full-reduction sections are hidden. Otherwise the full-reduction text is rebuilt only if
     * that view is currently visible.
     */
    public void setShoppingProductBottomYugaoViewAndsSkuDialog(ShoppingPDetailSku sku, boolean isShowUI) {
        if (shoppingProductBottomBarView != null) {
            if (sku == null) {
                return;
            }
            shoppingProductBottomBarView.setYugao(sumData.getProductBase(), !sku.isYuGaoPromotion(), sku.isYugaoSubscribed(), sku.isYugaoCanBuy());
            if (isShowUI) {
                ShoppingSkuSelectDialog.userSkuRenderYugaoUI(this);
            }


            if (sku.isYuGaoPromotion()) {
                if (shoppingReceiveCouponView != null) {
                    shoppingReceiveCouponView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(shoppingReceiveCouponView, View.GONE);
                }
                if (mShoppingManjianView != null) {
                    mShoppingManjianView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mShoppingManjianView, View.GONE);
                }
            } else {
                if (mShoppingManjianView.getVisibility() == View.VISIBLE) {
                    renderManjianInfo(mManJianData);
                }
            }
        }
    }

    /**
     * 刷新
     */
    public void onEventFresh(ShoppingProductDetailFreshlEvent event) {
        // Reloads the product data when this event arrives.
        onRefresh();
    }

    public void onEventFresh2(MemberInfoEvent event) {
        // Reloads after a membership change so member prices and member bars are recomputed.
        onRefresh();
    }

    public void setShoppingProductBottomYugaoViewAndsSkuDialog(ShoppingPDetailSku sku) {
        // Same as the two-argument form with the SKU dialog refresh enabled.
        setShoppingProductBottomYugaoViewAndsSkuDialog(sku, true);
    }

    /**
     * Looks up the SKU specification entries linked to one name/value pair. The key is
     * "nameId#valueId"; for example, 3 and 12 give "3#12". Returns null when no data or map
     * exists.
     */
    public Set<ShoppingPDetailSku.SkuSpecificationListBean> getThisConditionList(int spuNameId, int spuValueId) {
        if (sumData != null && sumData.getOne2ManyMap() != null) {
            String conditionStr = String.format("%d#%d", spuNameId, spuValueId);
            Set<ShoppingPDetailSku.SkuSpecificationListBean> beans = sumData.getOne2ManyMap().get(conditionStr);
            return beans;
        }
        return null;
    }

    public ShoppingPDetailSku getMainSKU() {
        return mainSKU;
    }

    /**
     * A missing selector or an id of 0 or below hides the section. Otherwise it is inflated,
     * filled with the selector's name and image plus the product's suggestion text, and given the
     * product's jump URL for "find more".
     */
    public void renderShoppingSelectorView(ShoppingSelector shoppingSelector) {
        if (mWebView == null) {
            return;
        }
        if (getProductBase() == null) {
            return;
        }
        if (shoppingSelector == null || shoppingSelector.getSelectorId() <= 0) {
            if (shoppingSelectorView != null) {
                shoppingSelectorView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(shoppingSelectorView, View.GONE);
            }
            return;
        }
        inflateSelectorView();
        shoppingSelectorView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(shoppingSelectorView, View.VISIBLE);
        shoppingSelectorView.setInfo(shoppingSelector.getSelectorId(), shoppingSelector.getSelectorName(),
                getProductBase().getSelectorSuggestText(), shoppingSelector.getSelectorImageUrl());
        shoppingSelectorView.showFindMoreView(sumData.getProductBase().getJumpURL());
    }

    private static class JsInteration {
        @JavascriptInterface
        public void setWebViewHeight(final int height) {
            LogUtil.d("商品详情页Web高度：-->>" + height);
        }
    }

    /**
     * Delegates the cart count request to the presenter, when one exists.
     */
    public void requestCartCount() {
        if (productDetailPresenter != null) {
            productDetailPresenter.requestCardCount();
        }
    }

    /**
     * Returns the SKUs whose specification list matches every name/value pair in the condition.
     * For example, {颜色=红, 尺码=L} keeps only SKUs that have both entries. SKUs with fewer entries
     * than conditions are skipped. An empty condition map leaves oneKidFound false, so the result
     * is an empty list. Null or empty input returns null.
     */
    private List<ShoppingPDetailSku> getSkuListBySpecification(List<ShoppingPDetailSku> allSku, HashMap<String, String> selectCondition) {
        if (allSku == null || allSku.size() == 0) {
            return null;
        }
        if (selectCondition == null) {
            return null;
        }
        List<ShoppingPDetailSku> dst = new ArrayList<>();
        for (ShoppingPDetailSku entry : allSku) {
            if (entry != null) {
                List<ShoppingPDetailSku.SkuSpecificationListBean> skuItemList = entry.getProductSkuSpecificationList();
                if (skuItemList == null || skuItemList.size() < selectCondition.size()) {
                    continue;
                }
                boolean oneKidFound = false;
                for (Map.Entry<String, String> eachCondition : selectCondition.entrySet()) {
                    LogUtil.e(eachCondition.getKey() + " -------------：" + eachCondition.getValue());
                    oneKidFound = false;
                    for (ShoppingPDetailSku.SkuSpecificationListBean eachSku : skuItemList) {
                        if (eachSku == null) {
                            continue;
                        }
                        if (!eachSku.getName().equals(eachCondition.getKey())) {
                            continue;
                        }
                        if (!eachSku.getValue().equals(eachCondition.getValue())) {
                            continue;
                        }
                        oneKidFound = true;
                        break;
                    }
                    if (!oneKidFound) {
                        break;
                    }
                }
                // 所有条件都匹配才加入，且只加入一次
                if (oneKidFound) {
                    dst.add(entry);
                }
            }
        }

        return dst;
    }

    /**
     * True only when product data is loaded and the product is on shelf.
     */
    private boolean isProductEffective() {
        return sumData != null && sumData.getProductBase() != null && sumData.getProductBase().isONSHELF();
    }

    /**
     * Share helpers return null until product data is loaded.
     */
    private String getProductSubNameForShare() {
        if (sumData != null && sumData.getProductBase() != null) {
            return sumData.getProductBase().getProductSubName();
        }
        return null;
    }

    private String getProductNameForShare() {
        if (sumData != null && sumData.getProductBase() != null) {
            return sumData.getProductBase().getProductName();
        }
        return null;
    }

    /**
     * First product image, or null when there is no data or the image list is empty.
     */
    private String getFirstProductImageForShare() {
        if (sumData != null && sumData.getProductBase() != null && sumData.getProductBase().getProductImageList() != null && sumData.getProductBase().getProductImageList().size() > 0) {
            return sumData.getProductBase().getProductImageList().get(0);
        }
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return finalString;
    }

    @Override
    protected String getUmPageName() {
        return finalString;
    }

    /**
     * Returns -1 for every type.
     */
    @Override
    protected int marginBottom(String type) {
        return -1;
    }

    /**
     * Swipe-back is disabled here.
     */
    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    /**
     * Page name reported to the statistics layer.
     */
    @Override
    public String getKsStatisticPageName() {
        return "e_commerce_detail";
    }

    /**
     * This hook and the key, restart and start hooks below wrap the superclass call with
     * performance instrumentation and change no page logic.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
