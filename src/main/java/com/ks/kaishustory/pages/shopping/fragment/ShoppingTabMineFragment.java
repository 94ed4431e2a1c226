/*
 * Shows the shopping "mine" tab: avatar, nickname and member badge, pending-order counts as red
 * dots, and rows that open order lists, after-sale, group-buy orders, coupons, addresses and the
 * service agreement. initView binds the views, registers this fragment as the click listener for
 * each row and renders the login info. onResume renders the login info again and asks the
 * presenter for order counts only when a user is logged in; refreshCountUI then writes those
 * counts onto the three badges. In onClick, the agreement and back entries work without login, and
 * every other entry sends a logged-out user to phone login instead.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCountBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.shopping.ShoppingAddressListSelectActivity;
import com.ks.kaishustory.pages.shopping.ShoppingCouponActivity;
import com.ks.kaishustory.pages.shopping.ShoppingMyOrderListActivity;
import com.ks.kaishustory.pages.shopping.ShoppingMySaleAfterListActivity;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingMineFragmentPresenterImpl;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.RedDotTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShoppingTabMineFragment extends AbstractFatherFragment implements View.OnClickListener {
    /**
     * Avatar image, bound from the R.id.productImage view.
     */
    private SimpleDraweeView iconImage;
    private SimpleDraweeView sdv_memberflag;
    private SimpleDraweeView sdv_bg;

    private TextView tv_name;

    private View login_view;

    private View view_alloder;
    private View view_wait_pay;
    private View view_wait_send;
    private View view_wait_receive;
    private RedDotTextView tv_waitpay_count;
    private RedDotTextView tv_waitsend_count;
    private RedDotTextView tv_waitrec_count;

    private View view_saleafter;
    private View view_pingt_oder;
    private View view_my_coupon;
    private View view_my_address;
    private View view_service_xieyi;

    private ShoppingMineFragmentPresenterImpl mShoppingMinePresenter;

    /**
     * Request code passed to the address list screen when it is opened from this tab.
     */
    private final static int SHOPPINGTABMINE_ADDRESS = -8;

    public static ShoppingTabMineFragment createInstance() {
        // Takes no arguments; all state comes from LoginController, MemberUtils and the presenter.
        ShoppingTabMineFragment mineFragment = new ShoppingTabMineFragment();
        return mineFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_homepage_fragment_mine;
    }

    @Override
    protected void initView(View view) {
        // The presenter is created once and kept if initView runs again for a rebuilt view.
        if (mShoppingMinePresenter == null) {
            mShoppingMinePresenter = new ShoppingMineFragmentPresenterImpl(this);
        }
        iconImage = view.findViewById(R.id.productImage);
        login_view = view.findViewById(R.id.login_view);
        login_view.setOnClickListener(this);

        sdv_bg = view.findViewById(R.id.sdv_bg);

        tv_name = view.findViewById(R.id.tv_name);
        sdv_memberflag = view.findViewById(R.id.sdv_memberflag);

        view_alloder = view.findViewById(R.id.view_alloder);
        view_wait_pay = view.findViewById(R.id.view_wait_pay);
        tv_waitpay_count = view.findViewById(R.id.tv_waitpay_count);

        view_wait_send = view.findViewById(R.id.view_wait_send);
        tv_waitsend_count = view.findViewById(R.id.tv_waitsend_count);

        view_wait_receive = view.findViewById(R.id.view_wait_receive);
        tv_waitrec_count = view.findViewById(R.id.tv_waitrec_count);

        view_saleafter = view.findViewById(R.id.view_saleafter);
        view_pingt_oder = view.findViewById(R.id.view_pingt_oder);
        view_my_coupon = view.findViewById(R.id.view_my_coupon);
        view_my_address = view.findViewById(R.id.view_my_address);
        view_service_xieyi = view.findViewById(R.id.view_service_xieyi);

        view_alloder.setOnClickListener(this);
        view_wait_pay.setOnClickListener(this);
        view_wait_send.setOnClickListener(this);
        view_wait_receive.setOnClickListener(this);
        view_saleafter.setOnClickListener(this);
        view_pingt_oder.setOnClickListener(this);
        view_my_coupon.setOnClickListener(this);
        view_my_address.setOnClickListener(this);
        view_service_xieyi.setOnClickListener(this);

        // The back button has no field; it is only given this fragment as its click listener.
        view.findViewById(R.id.iv_back).setOnClickListener(this);

        // Rendered here for the first display and again in every onResume, so a login or logout on
        // another screen shows up on return.
        renderLoginInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        renderLoginInfo();

        // Counts are requested on each resume, so the badges reflect orders changed on other
        // screens.
        getOrderCountData();

    }

    private void getOrderCountData(){
        // Returns without a request if the presenter does not exist yet or no user is logged in.
        if(mShoppingMinePresenter == null || !LoginController.isLogined() || LoginController.getMasterUser() == null){
            return;
        }
        mShoppingMinePresenter.requestOrderCountData();
    }

    /**
     * The null check covers onResume running before initView. The member badge is hidden first and
     * shown again only by setVipTag. The name is set only when a head image URL exists and is
     * cleared otherwise.
     */
    private void renderLoginInfo() {
        if (sdv_memberflag == null) return;

        sdv_memberflag.setVisibility(View.GONE);
        // A logged-in user with an empty avatar URL takes the else branch and is shown with the
        // logged-out icon and a blank name.
        if (LoginController.isLogined() && LoginController.getMasterUser() != null && !TextUtils.isEmpty(LoginController.getMasterUser().getHeadimgurl())) {
            // 用户数据
            ImagesUtils.bindFresco(iconImage, LoginController.getMasterUser().getHeadimgurl());
            setVipTag();
            tv_name.setText(LoginController.getMasterUser().getNickname());
        } else {
            FrescoUtils.bindFrescoFromResource(iconImage, R.drawable.ic_unlogin);
            tv_name.setText("");
        }
    }

    public void setVipTag(){
        // Three states: a purchased and active membership shows the vip icon, a purchased but
        // unavailable one shows the invalid icon, and no purchase hides the badge.
        if(MemberUtils.isMemberBuyed()) {
            sdv_memberflag.setVisibility(View.VISIBLE);
            if(MemberUtils.isMemberAvailable()) { // 正常vip账号
                sdv_memberflag.setActualImageResource(R.drawable.icon_vip);
            } else { // vip账号过期了
                sdv_memberflag.setActualImageResource(R.drawable.icon_vip_invalid);
            }
        } else { // 非vip账号
            sdv_memberflag.setVisibility(View.GONE);
        }
    }

    public void refreshCountUI(ShoppingOrderCountBean orderCountBean){
        // A null tv_waitpay_count means initView has not run; all three badges are bound together,
        // so checking one covers the others.
        if(orderCountBean == null || tv_waitpay_count == null){
            return;
        }
        tv_waitpay_count.setRedDotCount(orderCountBean.getWaitPayCount());
        tv_waitsend_count.setRedDotCount(orderCountBean.getWaitShippingCount());
        tv_waitrec_count.setRedDotCount(orderCountBean.getWaitReceivingCount());

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Every early return calls onClickEventExit so that each onClickEventEnter above is paired
        // with an exit.
        if (v.getId() == R.id.view_service_xieyi) {
            // The agreement page URL is the shopping share base URL with the service path
            // appended.
            KsRouterHelper.commonWebView("服务协议", HttpRequestHelper.getShoppingShareRequestBaseUrl() + HttpRequestHelper.getShoppingServiceUrl());
            NBSActionInstrumentation.onClickEventExit();
            return;
        }else if(v.getId() == R.id.iv_back){
            // getContext may be null when the fragment is detached, in which case back does
            // nothing.
            Activity mActivity = (Activity)getContext();
            if (mActivity != null) {
                mActivity.finish();
            }
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Every entry below this check needs a logged-in user; a logged-out user is sent to phone
        // login instead.
        if(!LoginController.isLogined()){
            KsRouterHelper.loginByPhone(0);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The three pending-state rows open the order list with indexes 1, 2 and 3, while "all
        // orders" uses the overload without an index.
        if (v.getId() == R.id.view_alloder) {
            // 全部订单
            ShoppingMyOrderListActivity.startActivity(getContext());
        } else if (v.getId() == R.id.view_wait_pay) {
            // 待付款
            ShoppingMyOrderListActivity.startActivity(getContext(), 1);
        } else if (v.getId() == R.id.view_wait_send) {
            // 待发货
            ShoppingMyOrderListActivity.startActivity(getContext(), 2);
        } else if (v.getId() == R.id.view_wait_receive) {
            // 待收货
            ShoppingMyOrderListActivity.startActivity(getContext(), 3);
        } else if (v.getId() == R.id.view_saleafter) {
            // 售后
            ShoppingMySaleAfterListActivity.startActivity(getContext());
        } else if (v.getId() == R.id.view_pingt_oder) {
            // 拼团订单
            KsRouterHelper.youzan(KsRouterHelper.YOUZAN_ORDER_LIST);
        } else if (v.getId() == R.id.view_my_coupon) {
            // 我的优惠券
            ShoppingCouponActivity.startActivity(getContext());
        } else if (v.getId() == R.id.view_my_address) {
            // 收货地址管理
            ShoppingAddressListSelectActivity.show((Activity) getContext(), SHOPPINGTABMINE_ADDRESS);
        } else if (v.getId() == R.id.login_view) {
            // 登录区域点击不做处理
        }
        // Reached by all entries that pass the login check, including the login area, which opens
        // nothing.
        NBSActionInstrumentation.onClickEventExit();
    }
}
