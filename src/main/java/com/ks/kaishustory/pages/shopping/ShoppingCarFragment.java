/*
 * Hosts the shopping cart screen: a six-column grid list of cart items and recommendations, a
 * header banner, a bottom bar for totals, select-all and delete, and a child panel that breaks
 * down the discounts. All data comes from a ShoppingCartPresenter created in initView; the
 * fragment asks it to load, select or delete items, and the presenter reports back through
 * refreshCartDetail and refreshNavigationBar. Loads start from setUserVisibleHint, onResume,
 * event-bus refresh events and item edits, and they pass through requestShopCartData, which
 * throttles them. The adapter, bottom view and details fragment are wired to each other in
 * initView, so that method must run before any load result arrives.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.event.ShoppingCarDataRefreshEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCartAdapterNew;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingCarDiscountsDetailsFragment;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingCartPresenter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingCartPresenter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.shopping.ShoppingCartBottomView;
import com.ks.ksutils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ShoppingCarFragment extends AbstractLinearRecycleViewFregmengTwinkling implements IShoppingCartPresenter.IView, ShoppingCartAdapterNew.CheckItemAndModifyListener, ShoppingCartBottomView.DeleteClickCallBack, ShoppingCartBottomView.CheckCallBack {
    /**
     * Returned by getTitleStr as this page's title.
     */
    private static final String SHOPPINGCARTITLE = "购物车";

    private ShoppingCartPresenter shoppingCartPresenter;
    private ShoppingCarDiscountsDetailsFragment shoppingCarDiscountsDetailsFragment;
    /**
     * True when the fragment is one page among several, as set by createInstance. It decides
     * whether onResume reloads only while visible and whether the fake status bar keeps its
     * height.
     */
    boolean isMutiFragment = true;

    private TextView tvRightBar;

    private View mHeaderView;

    /**
     * Factory used instead of the constructor so the multi-fragment mode is set before the view is
     * created and initView reads it.
     */
    public static ShoppingCarFragment createInstance(boolean isMutiFragment) {
        ShoppingCarFragment shoppingCarFragment = new ShoppingCarFragment();
        shoppingCarFragment.setMutiFragment(isMutiFragment);
        return shoppingCarFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_fragment_car;
    }

    @Override
    public void onDestroyView() {
        // Stops the presenter's shared timer before the view goes away. The presenter is only
        // created in initView, so it can still be null if the view was never built.
        if (shoppingCartPresenter != null) {
            shoppingCartPresenter.destoyGlobalTimer();
        }
        // Pairs with the register call in initView, so refresh events stop reaching a fragment
        // whose view is gone.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In multi-fragment mode the page reloads on resume only if setUserVisibleHint last marked
        // it visible, and onRefresh also requires a login. In single mode userHint always reloads,
        // or shows the offline state.
        if (isMutiFragment) {
            if (isFragmentVisableToUser) {
                onRefresh();
            }
        } else {
            userHint();
        }
        // Records a cart-shown analytics event on every resume, whether or not data is reloaded.
        show_PT();
        // An open discount-details panel is closed on resume so it does not linger over data that
        // may have just changed.
        if (shoppingCarDiscountsDetailsFragment != null && !shoppingCarDiscountsDetailsFragment.isHide()) {
            shoppingCarDiscountsDetailsFragment.dismiss(false);
        }
    }

    public void setMutiFragment(boolean mutiFragment) {
        isMutiFragment = mutiFragment;
    }


    @Override
    public void onRefresh() {
        // Users who are not logged in get no request, so the list keeps whatever it showed before.
        if (!LoginController.isLogined()) {
            return;
        }
        requestShopCartData();
    }

    private void userHint() {
        LogUtil.e("kaishu", "电商购物车 展示在眼前了");
        // With a network connection this only requests data. Without one, the list is cleared and
        // replaced by the network-error empty view, and the bottom bar and edit button are hidden.
        if (CommonBaseUtils.isNetworkAvailable()) {
            requestShopCartData();
        } else {
            ksAdapter.setNewData(null);
            adapterEmptyWithoutBtn(R.drawable.shopping_cart_net_error_icon, "网络竟然崩溃了～", -1);
            hideBottomView();
        }
    }

    private void requestShopCartData() {
        // Throttles loads to one per 300 ms. The timestamp is refreshed even when a call is
        // skipped, so a burst of calls spaced under 300 ms apart sends only the first. For
        // example, calls at 0, 200 and 400 ms send only at 0, because each gap measures from the
        // call before it.
        if (System.currentTimeMillis() - lastRequestTime > 300) {
            lastRequestTime = System.currentTimeMillis();
            shoppingCartPresenter.getShoppingCartDetailAndRecommendList();
        } else {
            lastRequestTime = System.currentTimeMillis();
        }
    }

    private void hideBottomView() {
        shoppingCartBottomView.setVisibility(View.GONE);
        tvRightBar.setVisibility(View.GONE);
        // Drops the list's bottom margin to 0 because the bottom bar is gone. showBottomView
        // restores a 50 dp margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        refreshLayout.setLayoutParams(layoutParams);
    }

    /**
     * Starts at -1 so the first load always passes the 300 ms throttle check.
     */
    private long lastRequestTime = -1;
    private boolean isFragmentVisableToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isCreated guards against hints that arrive before initView, when the presenter and views
        // do not exist yet. Any hidden, or not-yet-created, state clears the visible flag and
        // closes an open details panel.
        if (isVisibleToUser && isCreated()) {
            userHint();
            isFragmentVisableToUser = true;
        } else {
            isFragmentVisableToUser = false;
            if (shoppingCarDiscountsDetailsFragment != null && !shoppingCarDiscountsDetailsFragment.isHide()) {
                shoppingCarDiscountsDetailsFragment.dismiss(false);
            }
        }
    }

    private long lastEventFreshTime = 0L;

    @Subscribe
    public void onEventRefresh(ShoppingCarDataRefreshEvent e) {
        Log.e("miaosha", "onEventRefresh: ");
        // Events that arrive within 250 ms of the last handled one are dropped. Unlike
        // requestShopCartData, skipped events do not move the window.
        if (System.currentTimeMillis() - lastEventFreshTime < 250) {
            return;
        }
        lastEventFreshTime = System.currentTimeMillis();
        requestShopCartData();
        // When the cart is inside ShoppingHomePageActivity, that activity is also asked to refresh
        // its cart count after a refresh event.
        if (this.getContext() != null && this.getContext() instanceof ShoppingHomePageActivity) {
            ShoppingHomePageActivity shoppingHomePageActivity = ShoppingHomePageActivity.class.cast(this.getContext());
            if (shoppingHomePageActivity != null) {
                shoppingHomePageActivity.requestCardCount();
            }
        }
    }

    public void  content_click_PT(String skuId,String productId){
        // Sends a content-click analytics event with the member flag and the activity's source
        // name. It does nothing when the fragment has no context.
        String isVip= ShoppingPointUtils.is_vip();
        KSAbstractActivity activity = (KSAbstractActivity) this.getContext();
        if(activity!=null){
            AnalysisBehaviorPointRecoder.e_shopping_cart_content_click(isVip,skuId,productId,activity.sourceName());
        }
    }

    /**
     * Returns the field as is. It is null until createAdapter has run.
     */
    @Override
    public ShoppingCartAdapterNew getAdapter() {
        return shoppingCarAdapter;
    }

    /**
     * The adapter's own child-click handler. It reacts only to the delete button, whose tag holds
     * the ShoppingCartItemBean of its row, and shows the remove confirmation before logging the
     * click.
     */
    public BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tv_delete) {
                Object tag = view.getTag();
                if (tag instanceof ShoppingCartItemBean) {
                    ShoppingCartItemBean shoppingCartItemBean = (ShoppingCartItemBean) tag;
                    showRemoveDialog(position, shoppingCartItemBean);
                    button_click_PT("delete",String.valueOf(shoppingCartItemBean.getSkuId()),String.valueOf(shoppingCartItemBean.getProductId()),"");
                }
            }
        }
    };

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered here and unregistered in onDestroyView, so each created view gets exactly one
        // registration.
        BusProvider.getInstance().register(this);
        View fackStatusBar = view.findViewById(R.id.fack_status_bar);
        if (fackStatusBar != null) {
            // The placeholder bar takes the real status-bar height. In single mode it is collapsed
            // to 0, but only when a positive height was read, because layoutParams is fetched only
            // in that case.
            int statuHeight = ScreenUtil.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams layoutParams = null;
            if (statuHeight > 0) {
                layoutParams = (RelativeLayout.LayoutParams) fackStatusBar.getLayoutParams();
                layoutParams.height = statuHeight;
            }
            if (!isMutiFragment) {
                if (layoutParams != null) {
                    layoutParams.height = 0;
                }
            }
        }

        // The presenter must exist before any load is requested. The fragment is passed twice,
        // presumably as view callback and as context or host.
        shoppingCartPresenter = new ShoppingCartPresenter(this, this);
        tvRightBar = (TextView) view.findViewById(R.id.bar_right);
        tvRightBar.setText("编辑");
        tvRightBar.setTextColor(Color.parseColor("#848689"));
        tvRightBar.setVisibility(View.VISIBLE);
        View dividerLine = view.findViewById(R.id.v_divider);
        if (dividerLine != null) {
            dividerLine.setVisibility(View.GONE);
        }
        shoppingCartBottomView = (ShoppingCartBottomView) view.findViewById(R.id.shoppingCartView);
        // The bottom bar observes the same adapter the list uses, so select-all and totals track
        // the displayed rows.
        shoppingCartBottomView.addAdapterObserver(shoppingCarAdapter);
        shoppingCartBottomView.setOnClickDeleteListener(this);
        shoppingCartBottomView.setCheckAllCallBack(this);

        // Six columns let each row type take its own share of the width through getSpanSize.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), 6);
        getRecyclerView().setLayoutManager(gridLayoutManager);

        BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager manager, int position) {
                // Each row reports its own span size from its data item. An empty list, or a
                // failed lookup, gives 0.
                int spanSize = 0;
                List shoppingCarDataList = shoppingCarAdapter.getData();
                if (shoppingCarDataList == null || shoppingCarAdapter.getData().size() == 0) {
                    spanSize = 0;
                } else {
                    try {
                        spanSize = shoppingCarAdapter.getData().get(position).getSpanSize();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return spanSize;
            }
        };


        tvRightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_click_PT("edit","","","");
                // Toggles the bottom bar between its normal and edit modes. The callback hands
                // over the right-bar TextView so the bottom view can change its label.
                shoppingCartBottomView.switchMode(new ShoppingCartBottomView.CallBack() {
                    @Override
                    public TextView switchCallBack() {
                        return tvRightBar;
                    }
                });
            }
        });


        View backView = view.findViewById(R.id.iv_back);
        if (backView != null) {
            // Back finishes the host activity. This only happens when the layout has a back view
            // and the fragment is still attached.
            backView.setOnClickListener(v -> {
                Context context = getContext();
                if (context != null) {
                    ((Activity) context).finish();
                }
            });
        }

        // Pull-to-refresh is turned off. Reloads come only from visibility, resume, events and
        // edits.
        refreshLayout.setEnableRefresh(false);
        shoppingCarAdapter.setSpanSizeLookup(spanSizeLookup);
        mHeaderView = creatHeaderView();

        // The banner header is added at most once, guarded by bHeadered, and starts hidden until
        // refreshNavigationBar decides to show it. createAdapter returns the existing adapter, so
        // the repeated calls do not create a second one.
        if (null != createAdapter() && null != mHeaderView && !bHeadered) {
            createAdapter().addHeaderView(mHeaderView);
            bHeadered = true;
            mHeaderView.setVisibility(View.GONE);
        }
        // Taps on rows and row children are handled by innerItemListner below, separately from the
        // adapter's own delete-button handler.
        getRecyclerView().addOnItemTouchListener(innerItemListner);
        getRecyclerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getRecyclerView().setAdapter(shoppingCarAdapter);
        ((SimpleItemAnimator) getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        // Checkbox and quantity changes in rows come back through checkSingleItem and modifyNumber
        // on this fragment.
        shoppingCarAdapter.setCheckAndModifyListener(this);

        // The details panel is a child fragment placed into fl_details_dialog. Its dismiss
        // listener updates the bottom bar's arrow to match whether the panel is hidden.
        shoppingCarDiscountsDetailsFragment = new ShoppingCarDiscountsDetailsFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_details_dialog, shoppingCarDiscountsDetailsFragment, ShoppingCarDiscountsDetailsFragment.class.getSimpleName()).commit();
        shoppingCarDiscountsDetailsFragment.setOnDismissDialogListener(() -> {
            shoppingCartBottomView.arrowAnim(shoppingCarDiscountsDetailsFragment.isHide());
        });

        shoppingCartBottomView.setShoppingCarDetailsCallBack(new ShoppingCarDiscountsDetailsFragment.ShoppingDetailsCallBack() {
            @Override
            public void toggleDialog(boolean isOpen, double totalPrice, double discountPrice, double freightPrice, double couponPrice, double vipPrice, String subTitle, double need) {
                if (null != shoppingCarDiscountsDetailsFragment) {
                    // When isOpen is true, only the panel's numbers are updated in place.
                    // Otherwise the call acts as a toggle: a hidden panel is shown with the given
                    // amounts, and a visible one is dismissed.
                    if (isOpen) {
                        shoppingCarDiscountsDetailsFragment.setData(totalPrice, discountPrice, freightPrice, couponPrice, vipPrice, subTitle, need);
                    } else {
                        if (shoppingCarDiscountsDetailsFragment.isHide()) {
                            shoppingCarDiscountsDetailsFragment.show(totalPrice, discountPrice, freightPrice, couponPrice, vipPrice, subTitle, need);
                        } else {
                            shoppingCarDiscountsDetailsFragment.dismiss();
                        }
                    }
                }
            }

            @Override
            public boolean isHide() {
                // Reports not hidden when the panel is null, since the null check is ANDed with
                // isHide.
                return null != shoppingCarDiscountsDetailsFragment && shoppingCarDiscountsDetailsFragment.isHide();
            }

            @Override
            public void dismiss() {
                if (null != shoppingCarDiscountsDetailsFragment && !shoppingCarDiscountsDetailsFragment.isHide()) {
                    shoppingCarDiscountsDetailsFragment.dismiss();
                }
            }
        });
    }

    public void show_PT(){
        // Records the cart-shown analytics event. It is skipped when the fragment has no context.
        KSAbstractActivity activity = (KSAbstractActivity) this.getContext();
        if(activity!=null){
            AnalysisBehaviorPointRecoder.e_shopping_cart_show(activity.sourceName());
        }
    }

    public void  button_click_PT(String buttonName,String skuId,String productId,String element_type){
        // Shared by every button analytics call. Empty strings fill the sku, product and element
        // fields that do not apply, as with the edit and open_vip buttons.
        String isVip= ShoppingPointUtils.is_vip();
        KSAbstractActivity activity = (KSAbstractActivity) this.getContext();
        if(activity!=null){
         AnalysisBehaviorPointRecoder.e_shopping_cart_button_click(buttonName,skuId,isVip,productId,activity.sourceName(),element_type);
        }

    }

    private View creatHeaderView() {
        // Inflated with a null parent because the adapter attaches it as a list header.
        return LayoutInflater.from(this.getContext()).inflate(R.layout.shopping_cart_navigation_bar_layout, null);
    }

    private ShoppingCartAdapterNew shoppingCarAdapter;

    @Override
    protected void onLoadMore() {
        // There is no paging, so each load-more request is at once completed and marked as ended.
        if (null != shoppingCarAdapter) {
            shoppingCarAdapter.loadMoreComplete();
            shoppingCarAdapter.loadMoreEnd();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Lazily builds the adapter once and attaches the delete-button handler. Later calls
        // return the same instance, which initView relies on when it calls this method several
        // times.
        if (null == shoppingCarAdapter) {
            shoppingCarAdapter = new ShoppingCartAdapterNew(this);
            shoppingCarAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        }
        return shoppingCarAdapter;
    }

    @Override
    public void dismissDialog() {
        this.dismissLoadingDialog();
    }

    private ShoppingCartBottomView shoppingCartBottomView;

    private List<ShoppingCartItemBean> invalidCartItems = new ArrayList<>();

    @Override
    public void refreshCartDetail(List<ShoppingCarBeanMultiItem> shoppingCartItemBeanList, int isAllSelect, double totalPrice, double discountPrice, double freightPrice, double couponPrice, double vipPrice, String subTitle, double need, boolean isEnd) {
        // Any loading dialog is dismissed first, whichever way the result is rendered.
        this.dismissLoadingDialog();
        // An empty result, or one flagged isEnd, is shown as the empty-cart state. The empty-cart
        // row is put at index 0 above any rows that came back, or into a fresh list when there
        // were none. The bottom bar and banner are then hidden. For example, isEnd with three
        // recommendation rows renders four rows.
        if (shoppingCartItemBeanList == null || shoppingCartItemBeanList.size() == 0 || isEnd) {
            if (!ListUtils.isEmpty(shoppingCartItemBeanList)) {
                shoppingCartItemBeanList.add(0, ShoppingCarBeanMultiItem.createCartEmptyItem());
            } else {
                shoppingCartItemBeanList = new ArrayList<ShoppingCarBeanMultiItem>();
                shoppingCartItemBeanList.add(ShoppingCarBeanMultiItem.createCartEmptyItem());
            }
            this.adapterFresh(shoppingCartItemBeanList);
            hideBottomView();
            mHeaderView.setVisibility(View.GONE);
            return;
        }
        showBottomView();
        this.adapterFresh(shoppingCartItemBeanList);
        // The adapter keeps separate references to the presenter's normal and invalid item lists,
        // besides the combined rows passed to adapterFresh.
        shoppingCarAdapter.setShoppingProductList(shoppingCartPresenter.getNormalGoodsItemList());
        shoppingCarAdapter.setInvalidProductList(shoppingCartPresenter.getInvalidItemList());

        if (isAllSelect == 1) {
            // The listener is reset to the bottom view itself before setChecked, so a change in
            // the select-all state goes through the bottom view's own handler.
            shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(null);
            shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(shoppingCartBottomView);
            shoppingCartBottomView.getCheckBoxAll().setChecked(true);
        } else {
            shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(null);
            shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(shoppingCartBottomView);
            shoppingCartBottomView.getCheckBoxAll().setChecked(false);
        }
        // After the list and select-all state are set, the bottom bar recomputes its selection and
        // gets the new price breakdown. Then the banner data is requested.
        shoppingCartBottomView.iteraterListAndSelectWithSelected();
        shoppingCartBottomView.setShoppingDetailsData(totalPrice, discountPrice, freightPrice, couponPrice, vipPrice, subTitle, need);
        shoppingCartPresenter.getShoppingCarNavigation();
    }

    private void showBottomView() {
        // Works only when the bar is hidden, adding a 50 dp bottom margin so the list's last rows
        // are not covered by the bar.
        if (shoppingCartBottomView.getVisibility() != View.VISIBLE) {
            shoppingCartBottomView.setVisibility(View.VISIBLE);
            tvRightBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ScreenUtil.dp2px(50));
            refreshLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * 刷新列表头部的会员导航栏
     */
    @Override
    public void refreshNavigationBar(ShoppingCommonResultBean shoppingCommonResultBean) {

        // The banner is shown only when the status is "1" and MemberUtils does not report a real
        // member. The click then opens the member page and logs an open_vip click.
        if (mHeaderView == null) {
            return;
        }
        if ("1".equals(shoppingCommonResultBean.getStatus()) && MemberUtils.isRealMember() == false) {
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KsRouterHelper.openMember("shopping_car");
                    button_click_PT("open_vip","","","");
                }
            });
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
    }


    @Override
    public void refreshSelectProduct(List<ShoppingCarBeanMultiItem> shoppingCartItemBeanList, boolean isSelect, boolean isRefresh) {
        // Any selection change reloads the whole cart instead of patching rows locally. The
        // arguments are ignored.
        shoppingCartPresenter.getShoppingCartDetailAndRecommendList();
    }

    @Override
    public void checkSingleItem(ShoppingCarBeanMultiItem shoppingCartItemBean, boolean isSelect) {
        if (shoppingCartPresenter != null) {
            // A single item is sent as a one-element list. The third argument is false here and
            // true in checkAllItem.
            List<ShoppingCarBeanMultiItem> reqList = new ArrayList<>();
            reqList.add(shoppingCartItemBean);
            shoppingCartPresenter.shoppingCartSelect(reqList, isSelect, false);
        }
    }

    @Override
    public void modifyNumber() {
        // A quantity change also reloads the full cart, so prices and totals come from the
        // presenter.
        shoppingCartPresenter.getShoppingCartDetailAndRecommendList();
    }

    @Override
    public void deleteCartProducts(List<ShoppingCartItemBean> shoppingCartItemBeanList) {
        if (shoppingCartPresenter != null) {
            shoppingCartPresenter.deleteShoppingCartProductByEdit(shoppingCartItemBeanList);
        }
    }

    @Override
    public boolean checkAllItem(boolean isSelectAll) {
        if (shoppingCartPresenter != null) {
            // Select-all sends only the adapter's products that exclude the cannot-buy items. The
            // presenter's boolean result is returned to the bottom bar, and false is returned when
            // there is no presenter.
            List<ShoppingCarBeanMultiItem> shoppingProductList = shoppingCarAdapter.getShoppingProductListExcludeCannotBuyYugao();
            return shoppingCartPresenter.shoppingCartSelect(shoppingProductList, isSelectAll, true);
        }
        return false;
    }

    private BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            if (tag instanceof ShoppingCarBeanMultiItem) {
                ShoppingCarBeanMultiItem shoppingCarBeanMultiItem = (ShoppingCarBeanMultiItem) tag;
                // A plain row click acts only on recommendation rows, meaning those with no cart
                // item bean, and opens their product detail page.
                if (shoppingCarBeanMultiItem.shoppingCartItemBean == null&&shoppingCarBeanMultiItem.shoppingCartRecommendData!=null) {
                    ShoppingProductDetailActivity.startActivity(ShoppingCarFragment.this.getContext(), shoppingCarBeanMultiItem.shoppingCartRecommendData.getProductId());
                    content_click_PT(String.valueOf(shoppingCarBeanMultiItem.shoppingCartRecommendData.getSkuId()),
                            String.valueOf(shoppingCarBeanMultiItem.shoppingCartRecommendData.getProductId()));
                    return;
                }
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            if (tag instanceof ShoppingCarBeanMultiItem) {
                ShoppingCarBeanMultiItem shoppingCarBeanMultiItem = (ShoppingCarBeanMultiItem) tag;
                // A long press offers removal only for these two item types. showRemoveDialog
                // still skips rows without a cart bean or with cannot-buy items.
                if (shoppingCarBeanMultiItem.getItemType() == 10000 || shoppingCarBeanMultiItem.getItemType() == 10007) {
                    showRemoveDialog(position, shoppingCarBeanMultiItem.shoppingCartItemBean);
                    if (shoppingCarBeanMultiItem.shoppingCartItemBean!=null){
                        button_click_PT("delete",String.valueOf(shoppingCarBeanMultiItem.shoppingCartItemBean.getSkuId()),String.valueOf(shoppingCarBeanMultiItem.shoppingCartItemBean.getProductId()),"");
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tvClearInvalid) {
                // Clear-invalid asks for confirmation only when the presenter currently holds
                // invalid items.
                if (null != shoppingCarAdapter && !ListUtils.isEmpty(shoppingCartPresenter.getInvalidItemList())) {
                    showInvalidRemoveDailog(shoppingCartPresenter.getInvalidItemList());
                    button_click_PT("empty_out_invalid_goods","","","");
                }
            } else if (view.getId() == R.id.rootView) {
                Object tag = view.getTag();
                // A rootView tag can be either a plain ShoppingCartItemBean or a
                // ShoppingCarBeanMultiItem. Both open the product detail page and log a content
                // click.
                if (tag != null && tag instanceof ShoppingCartItemBean) {
                    ShoppingCartItemBean shoppingCartItemBean = (ShoppingCartItemBean) tag;
                    ShoppingProductDetailActivity.startActivity(ShoppingCarFragment.this.getContext(), shoppingCartItemBean.getProductId());
                    content_click_PT(String.valueOf(shoppingCartItemBean.getSkuId()),
                            String.valueOf(shoppingCartItemBean.getProductId()));
                } else if (tag != null && tag instanceof ShoppingCarBeanMultiItem) {
                    ShoppingCarBeanMultiItem shoppingCarBeanMultiItem = (ShoppingCarBeanMultiItem) tag;
                    if (shoppingCarBeanMultiItem.shoppingCartItemBean != null) {
                        ShoppingProductDetailActivity.startActivity(ShoppingCarFragment.this.getContext(), shoppingCarBeanMultiItem.shoppingCartItemBean.getProductId());
                        content_click_PT(String.valueOf(shoppingCarBeanMultiItem.shoppingCartItemBean.getSkuId()),
                                String.valueOf(shoppingCarBeanMultiItem.shoppingCartItemBean.getProductId()));
                    }
                }
            } else if (view.getId() == R.id.tvProductInfo || view.getId() == R.id.flTitle || view.getId() == R.id.tvProductPrice|| view.getId() == R.id.productImage) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof ShoppingCarBeanMultiItem) {
                    ShoppingCarBeanMultiItem shoppingCarBeanMultiItem = (ShoppingCarBeanMultiItem) tag;
                    // The title, info, price and image areas open details for a cart item first.
                    // Only when there is no cart item do they fall back to the recommendation's
                    // product.
                    if (shoppingCarBeanMultiItem.shoppingCartItemBean != null) {
                        ShoppingProductDetailActivity.startActivity(ShoppingCarFragment.this.getContext(), shoppingCarBeanMultiItem.shoppingCartItemBean.getProductId());
                        content_click_PT(String.valueOf(shoppingCarBeanMultiItem.shoppingCartItemBean.getSkuId()),
                                String.valueOf(shoppingCarBeanMultiItem.shoppingCartItemBean.getProductId()));
                    } else if (shoppingCarBeanMultiItem.shoppingCartRecommendData != null) {
                        ShoppingProductDetailActivity.startActivity(ShoppingCarFragment.this.getContext(), shoppingCarBeanMultiItem.shoppingCartRecommendData.getProductId());
                        content_click_PT(String.valueOf(shoppingCarBeanMultiItem.shoppingCartRecommendData.getSkuId()),
                                String.valueOf(shoppingCarBeanMultiItem.shoppingCartRecommendData.getProductId()));
                    }
                }
            }
        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.rootView) {
                Object tag = view.getTag();
                if (tag instanceof ShoppingCartItemBean) {
                    ShoppingCartItemBean shoppingCartItemBean = (ShoppingCartItemBean) tag;
                    showRemoveDialog(position, shoppingCartItemBean);
                }
            }
        }
    };

    private void showInvalidRemoveDailog(List<ShoppingCarBeanMultiItem> shoppingCartItemBeanList) {
        // The presenter clears the invalid items only when the dialog's confirm click fires.
        // Dismissing the dialog changes nothing.
        DialogFactory.showShoppingCartProudctClearInvalidDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCartPresenter.clearShoppingCartInvalidProduct(shoppingCartItemBeanList);
            }
        });
    }

    private void showRemoveDialog(int position, ShoppingCartItemBean shoppingCartItemBean) {
        // Null items and cannot-buy items never get a remove dialog, whichever click path led
        // here.
        if (shoppingCartItemBean == null || shoppingCartItemBean.isYugaoSkuCannotBuy()) {
            return;
        }
        DialogFactory.showShoppingCartProudctRemoveDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != shoppingCartPresenter) {
                    // The item is deleted by its single sku id, and the list position is passed
                    // along to the presenter with it.
                    ArrayList<Long> shoppingCartSkuIdList = new ArrayList<>();
                    shoppingCartSkuIdList.add(shoppingCartItemBean.getSkuId());
                    shoppingCartPresenter.deleteShoppingCartProduct(shoppingCartSkuIdList, position);
                }
            }
        });
    }

    @Override
    public String getTitleStr() {
        return this.SHOPPINGCARTITLE;
    }
}
