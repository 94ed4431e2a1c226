/*
 * Shows one tab of order coupons for the cart items passed to setRequestSku, either the usable or
 * the unusable list depending on the mode. initView and refreshData read the mode, tab and item
 * list, so these need to be set before the view is created. initView sends the coupon query, and
 * refreshData builds list items on an IO thread. It then hands them to the adapter on the main
 * thread and writes the count into the tab label. In usable mode, taps toggle a single selected
 * coupon, which is kept in mCurrentCoupon, mirrored to the adapter's selected id and returned by
 * getCurrentSelectCoupon.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCouponResultData;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionTicketMultiItem;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCouponOrderSelectAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ShoppingCouponSelectFragment extends AbstractFatherFragment {

    private RecyclerView recycleview;
    private ShoppingCouponOrderSelectAdapter shoppingCouponOrderSelectAdapter;
    /**
     * Decides which list of the response is shown and whether taps can change the selection.
     */
    private Mode mMode;

    /**
     * Cart items sent as the query for the coupon list.
     */
    private ArrayList<ShoppingCartItemBean> requestSku;

    // 可用 or 不可用
    public enum Mode {
        USABLE, UNSABLE
    }
    /**
     * Tab whose label shows the coupon count; every use is null-checked, so the fragment also
     * works without one.
     */
    private XTabLayout.Tab tab;

    public void setRequestSku(ArrayList<ShoppingCartItemBean> requestSku) {
        this.requestSku = requestSku;
    }


    /**
     * Touch listener on the recycler; only simple item clicks do anything, the other callbacks are
     * empty.
     */
    private BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The tapped view's tag carries the coupon bean; taps on views with any other tag are
            // ignored.
            Object tag = view.getTag();
            if (tag != null && tag instanceof ShoppingOrderCouponResultData.CreateOrderCouponItemBean) {
                // Only usable mode lets the selection change; unusable coupons are display only.
                if (mMode.ordinal() == Mode.USABLE.ordinal()) {
                    // Unselects the previous coupon first, so at most one coupon is selected; the
                    // comparison is by reference.
                    if (mCurrentCoupon != null && mCurrentCoupon != tag) {
                        mCurrentCoupon.setSelected(false);
                    }
                    mCurrentCoupon = (ShoppingOrderCouponResultData.CreateOrderCouponItemBean) tag;
                    // Toggles, so a second tap on the same coupon deselects it: tap A marks it
                    // selected and sets the adapter id to A's id, and tapping A again unselects it
                    // and sets the id to 0.
                    mCurrentCoupon.setSelected(!mCurrentCoupon.isSelected());
                    boolean selected = mCurrentCoupon.isSelected();
                    // 0 tells the adapter that no coupon is selected.
                    shoppingCouponOrderSelectAdapter.setSelectedId(selected ? mCurrentCoupon.getCouponId() : 0);
                    shoppingCouponOrderSelectAdapter.notifyDataSetChanged();

                    // Drops the reference after a deselect, so getCurrentSelectCoupon returns
                    // null.
                    if (!selected) {
                        mCurrentCoupon = null;
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };


    public void setTab(XTabLayout.Tab tab){
        this.tab = tab;
    }

    /**
     * Pushes the id to the adapter at once if one exists; otherwise refreshData applies it when
     * data arrives.
     */
    public void setSelectCoupontId(int selectCoupontId) {
        this.selectCoupontId = selectCoupontId;
        if(null != this.shoppingCouponOrderSelectAdapter){
            shoppingCouponOrderSelectAdapter.setSelectedId(this.selectCoupontId);
        }
    }

    /**
     * Coupon id to mark as selected when the usable list arrives; defaults to 0.
     */
    private int selectCoupontId;

    /**
     * Coupon currently selected in usable mode, or null.
     */
    private ShoppingOrderCouponResultData.CreateOrderCouponItemBean mCurrentCoupon;


    public void setMode(Mode mode) {
        this.mMode = mode;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.shopping_coupon_select_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);

        // Reuses an existing adapter when the view is rebuilt, so its data is kept.
        if (shoppingCouponOrderSelectAdapter == null) {
            shoppingCouponOrderSelectAdapter = getAdapter();
        }
        recycleview.setAdapter(shoppingCouponOrderSelectAdapter);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.addOnItemTouchListener(innerItemListner);

        // Shows a zero count until the response arrives.
        if (mMode == Mode.UNSABLE&&null != tab) {
            tab.setText("不可用优惠券(0)");
        } else if (mMode == Mode.USABLE) {
            if(null != tab) tab.setText("可用优惠券(0)");
        }

        // The response goes to refreshData before the base callback handles it.
        ShoppingHttpRequestHelper.shoppingQueryPromotionCouponList(requestSku, new StringCallbackRequestCall<ShoppingOrderCouponResultData>() {
            @Override
            public PublicUseBean onResponse(ShoppingOrderCouponResultData response) {
                refreshData(response);
                return super.onResponse(response);
            }
        });

    }

    public ShoppingCouponOrderSelectAdapter getAdapter() {
        return new ShoppingCouponOrderSelectAdapter(getActivity());
    }

    /**
     * Last response, kept so getUsableSize can read it later.
     */
    private ShoppingOrderCouponResultData mShoppingOrderCouponResultData;
    private void refreshData(ShoppingOrderCouponResultData response) {
        mShoppingOrderCouponResultData = response;
        // Builds the items off the main thread and consumes them on the main thread, where adapter
        // and tab updates are made.
        Single.create(new SingleOnSubscribe<Object>(){
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                ArrayList multiItemArrayList = new ArrayList<>();
                // Picks the disabled or usable list by mode; a null list leaves the result empty.
                if (mMode.ordinal() == Mode.UNSABLE.ordinal()) {
                    if (response.getDisabledList() != null) {
                        for (ShoppingOrderCouponResultData.CreateOrderCouponItemBean createOrderCouponItemBean : response.getDisabledList()) {
                            multiItemArrayList.add(ShoppingPromotionTicketMultiItem.createItemTypeForOrder(createOrderCouponItemBean));
                        }
                    }
                } else if (mMode.ordinal() == Mode.USABLE.ordinal()) {
                    if(response.getUsableList() != null) {
                        for (ShoppingOrderCouponResultData.CreateOrderCouponItemBean createOrderCouponItemBean : response.getUsableList()) {
                            // Marks the preselected coupon and records it, so
                            // getCurrentSelectCoupon returns it without a tap.
                            if (selectCoupontId == createOrderCouponItemBean.getCouponId()) {
                                createOrderCouponItemBean.setSelected(true);
                                mCurrentCoupon = createOrderCouponItemBean;
                            }
                            multiItemArrayList.add(ShoppingPromotionTicketMultiItem.createItemTypeForOrder(createOrderCouponItemBean));
                        }
                    }
                }
                // Emits even an empty list, so the empty-view branch still runs.
                emitter.onSuccess(multiItemArrayList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ArrayList multiItemArrayList = (ArrayList) o;
                // With items present, the adapter gets the mode, the selected id and the data, and
                // the label shows the count, e.g. three usable coupons give "可用优惠券(3)".
                if (multiItemArrayList.size() > 0) {
                    shoppingCouponOrderSelectAdapter.setMode(mMode);
                    shoppingCouponOrderSelectAdapter.setSelectedId(selectCoupontId);
                    shoppingCouponOrderSelectAdapter.setListData(multiItemArrayList);

                    if (mMode == Mode.UNSABLE&&null != tab) {
                        tab.setText("不可用优惠券(" + multiItemArrayList.size() + ")");
                    } else if (mMode == Mode.USABLE&&null != tab) {
                        tab.setText("可用优惠券(" + multiItemArrayList.size() + ")");
                    }
                } else {
                    // Without a context (the fragment is detached) no empty view can be inflated,
                    // and the label stays at its zero count.
                    if (getContext() == null) {
                        return;
                    }
                    // The empty view's text depends on the mode.
                    View emptyView = createEmptyView();
                    TextView view = (TextView) emptyView.findViewById(R.id.tvText);
                    if (mMode == Mode.UNSABLE) {
                        view.setText("暂无不可用的优惠券");
                    } else if (mMode == Mode.USABLE) {
                        view.setText("暂无可用的优惠券");
                    }
                    shoppingCouponOrderSelectAdapter.setEmptyView(emptyView);
                }
            }
        });
    }

    private View createEmptyView() {
        // Inflated without a parent; the adapter attaches it as its empty view.
        return LayoutInflater.from(getContext()).inflate(R.layout.shopping_empty_coupon_view, null);
    }

    public ShoppingOrderCouponResultData.CreateOrderCouponItemBean getCurrentSelectCoupon() {
        return mCurrentCoupon;
    }

    /**
     * Counts the stored response's usable list whatever the mode; returns 0 before any response
     * arrives or when that list is null.
     */
    public int getUsableSize() {
        return mShoppingOrderCouponResultData != null && mShoppingOrderCouponResultData.getUsableList() != null
                ? mShoppingOrderCouponResultData.getUsableList().size() : 0;
    }


    public String getPageTitle() {
        return "";
    }

}
