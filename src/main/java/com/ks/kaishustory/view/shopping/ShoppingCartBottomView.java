/*
 * Drives the bottom bar of the shopping cart screen: the select-all box, the settlement button
 * with the selected count, the total and discount amounts, and a delete button used in edit mode.
 * The host must attach an AdapterObserver before any list operation. Each recalculation asks that
 * adapter to walk the cart list on a background scheduler, stores the returned
 * ShoppingCartCaculatorData in a shared field, then calls refreshBottomView on the main thread.
 * Price figures arrive separately through setShoppingDetailsData and are read by refreshBottomView
 * and the discount-details toggle, so they should be set before a refresh. Results leave through
 * CheckCallBack, DeleteClickCallBack and the confirm-order page.
 */
package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartCaculatorData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.pages.shopping.ShoppingCarActivity;
import com.ks.kaishustory.pages.shopping.ShoppingConfirmOrderActivity;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCartAdapterNew;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingCarDiscountsDetailsFragment;
import com.ks.kaishustory.utils.CalculateTools;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.calvetix.app.libmedia.utils.FastClickChecker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车底部View
 */
public class ShoppingCartBottomView extends FrameLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private TextView tvDelete;
    private LinearLayout rllayout,llActivityCoupon;
    private CheckBox ckAll;
    private TextView tvTotalCount, tvTotalPrice,tvTotalPromotionPrice;
    private CheckCallBack mCheckAllCallBack;
    private DeleteClickCallBack mOnClickDeleteListener;
    private FastClickChecker fastClickChecker;
    private AdapterObserver mAdapterObserver;//回调 监听到列表选中商品 改变 底部view显示
    private ShoppingCartCaculatorData shoppingCartCaculatorData;//计算处理后的数据

    /**
     * Price figures are written only by setShoppingDetailsData. refreshBottomView displays
     * totalPrice and discountAmount, and all of these values, with the VIP text and amount below,
     * are handed to the discount-details panel.
     */
    private double totalPrice, skuTotalPrice, fullReduceDiscountAmount, couponPrice, discountAmount;
    private String vipDiscountPriceContent;
    private double vipDiscountPrice;

    private RotateImageView ivArrow;

    public ShoppingCartBottomView(@NonNull Context context) {
        this(context, null);
    }

    public ShoppingCartBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public interface CallBack {
        TextView switchCallBack();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.shopping_cart_layout_bottom_view, this);
        // The bar hides itself on creation, and nothing in this class shows it again, so the host
        // decides when it appears.
        setVisibility(GONE);
        tvDelete = findViewById(R.id.tvDelete);
        rllayout = findViewById(R.id.rlLayout);
        ckAll = findViewById(R.id.checkboxAll);
        tvTotalCount = findViewById(R.id.tvTotalCount);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        ivArrow =  findViewById(R.id.iv_details_arrow);
        tvTotalPromotionPrice = findViewById(R.id.tvTotalPromotionPrice);
        llActivityCoupon = findViewById(R.id.ll_activity_coupon);
        // The select-all box reacts to clicks rather than to check changes, so only user taps run
        // the select-all logic; programmatic setChecked calls never reach it.
        ckAll.setOnClickListener(this);

        tvTotalCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // fastClickChecker is only assigned at the end of initView, but listeners read it
                // only when tapped, which is after construction has finished.
                if (fastClickChecker.isFastClick(v.getId())) {
                    return;
                }
                // An account without a bound phone cannot settle; the user is sent to the binding
                // flow and nothing else runs.
                if (ShoppingProductDetailActivity.isNeedBindPhoneNum()) {
                    ToastUtil.showCenterToast("为保证账户安全，请先绑定手机号");
                    KsRouterHelper.forceBindMobile();
                    return;
                }
                // Reports a "settlement" click through whichever host activity type is present;
                // any other host reports nothing.
                if (getContext() != null) {//统一按钮埋点method
                    if (getContext() instanceof ShoppingHomePageActivity) {
                        ShoppingHomePageActivity shoppingHomePageActivity = (ShoppingHomePageActivity) getContext();
                        if (shoppingHomePageActivity != null) {
                            shoppingHomePageActivity.button_click_PT_forshoppingcar("settlement", "", "");
                        }
                    } else if (getContext() instanceof ShoppingCarActivity) {
                        ShoppingCarActivity shoppingCarActivity = (ShoppingCarActivity) getContext();
                        if (shoppingCarActivity != null) {
                            shoppingCarActivity.button_click_PT("settlement", "", "");
                        }
                    }
                }
                // Settlement goes ahead only if the last computed data has a positive count.
                // Before the first refresh the data is null, which gives the same empty-selection
                // toast.
                if (shoppingCartCaculatorData != null && shoppingCartCaculatorData.getTotalCount() > 0) {//跳转确认订单页

                    //收集选中商品（已排除不能购买的预告商品）
                    Single.create(new SingleOnSubscribe<ArrayList>() {
                        @Override
                        public void subscribe(SingleEmitter<ArrayList> emitter) throws Exception {
                            ArrayList<ShoppingCartItemBean> selectedProductList = new ArrayList<>();
                            ShoppingCarBeanMultiItem shoppingCarBeanMultiItem;
                            ShoppingCartItemBean shoppingCartItemBean;
                            // Needs mAdapterObserver to be set. It keeps the selected items from
                            // the adapter's list that already excludes preview items that cannot
                            // be bought, and skips rows that carry no item bean.
                            List<ShoppingCarBeanMultiItem> shoppingProductListExcludeCannotBuyYugao = mAdapterObserver.getAdapter().getShoppingProductListExcludeCannotBuyYugao();
                            if (shoppingProductListExcludeCannotBuyYugao.size() > 0) {
                                for (int i = 0; i < shoppingProductListExcludeCannotBuyYugao.size(); i++) {
                                    shoppingCarBeanMultiItem = shoppingProductListExcludeCannotBuyYugao.get(i);
                                    shoppingCartItemBean = shoppingCarBeanMultiItem.shoppingCartItemBean;
                                    if (shoppingCartItemBean != null && shoppingCartItemBean.getSelected()) {
                                        selectedProductList.add(shoppingCartItemBean);
                                    }
                                }
                                emitter.onSuccess(selectedProductList);
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList>() {
                        @Override
                        public void accept(ArrayList selectedProductList) throws Exception {
                            // Runs on the main thread after the io-thread collection and opens the
                            // confirm-order page with the application context and the collected
                            // items.
                            ShoppingConfirmOrderActivity.startActivity(BaseBridgeApp.getContext(), true, selectedProductList, false, -1L, -1L);
                        }
                    }, new Consumer<Throwable>() {
                        // A failure during collection is only logged, so no page opens.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            //print error
                            LogUtil.e(throwable.getMessage());
                        }
                    });
                } else {
                    ToastUtil.showCenterToast("您还没有选择商品哦~");
                }
            }
        });
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fastClickChecker.isFastClick(v.getId())) {
                    return;
                }
                // Deleting first recomputes the selection, so the dialog and the callback see the
                // current selected list.
                iteraterListGetSelected();
            }
        });

        findViewById(R.id.ll_coupon_details).setOnClickListener(v -> {

            if (shoppingDetailsCallBack != null) {
                // The arrow is turned from the panel's state before the toggle: a hidden panel is
                // about to open, so the arrow opens. toggleDialog(false, ...) then shows or hides
                // the panel with the stored figures.
                arrowAnim(shoppingDetailsCallBack.isHide());//toggle dialog 的时候调用 切换箭头动画方向
                shoppingDetailsCallBack.toggleDialog(false, skuTotalPrice, fullReduceDiscountAmount, couponPrice, discountAmount, totalPrice, vipDiscountPriceContent, vipDiscountPrice);
            }
        });
        //防止快速重复点击
        fastClickChecker = new FastClickChecker();
        // Registers the ids the checker throttles; each listener passes one of these same ids to
        // isFastClick.
        fastClickChecker.setView(new int[]{R.id.tvDelete, R.id.checkboxAll, R.id.tvTotalCount});
    }

    /**
     * true plays the arrow's open animation and false its close animation.
     */
    public void arrowAnim(boolean isOpen) {

        if (isOpen) {
            ivArrow.open();
        }else {
            ivArrow.close();
        }
    }

    private ShoppingCarDiscountsDetailsFragment.ShoppingDetailsCallBack shoppingDetailsCallBack;

    public void setShoppingCarDetailsCallBack(ShoppingCarDiscountsDetailsFragment.ShoppingDetailsCallBack shoppingDetailsCallBack) {
        this.shoppingDetailsCallBack = shoppingDetailsCallBack;
    }

    /**
     * Recomputes the selected items on an io thread through the adapter, then on the main thread
     * asks for delete confirmation.
     */
    public void iteraterListGetSelected() {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                shoppingCartCaculatorData = mAdapterObserver.getAdapter().forEachListGetSelected();//处理完数据返回给底部UI显示
                // Only onComplete is signalled, so the onNext consumer never runs and the real
                // work happens in the completion Action.
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List list) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //弹出删除确认框
                        if (mOnClickDeleteListener != null) {
                            // Nothing happens unless a delete listener is set. With a selection,
                            // the listener gets the selected list only when the user confirms in
                            // the dialog; an empty selection just shows a toast.
                            if (shoppingCartCaculatorData.getSelectedList().size() > 0) {
                                DialogFactory.showShoppingCartProudctRemoveDialog(getContext(), new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mOnClickDeleteListener.deleteCartProducts(shoppingCartCaculatorData.getSelectedList());
                                    }
                                });
                            } else {
                                ToastUtil.showCenterToast("您还没有选择商品哦~");
                            }
                        }
                    }
                });
    }

    /**
     * 初始化数据 adapter 监听
     */
    public void addAdapterObserver(AdapterObserver adapterObserver) {
        this.mAdapterObserver = adapterObserver;
    }

    public interface AdapterObserver {
        ShoppingCartAdapterNew getAdapter();
    }

    /**
     * 回调全选事件
     */
    public void setCheckAllCallBack(CheckCallBack checkAllCallBack) {
        this.mCheckAllCallBack = checkAllCallBack;
    }

    /**
     * 回调删除事件
     */
    public void setOnClickDeleteListener(DeleteClickCallBack onClickDeleteListener) {
        this.mOnClickDeleteListener = onClickDeleteListener;
    }


    /**
     * 切换 编辑和完成模式
     */
    public void switchMode(CallBack callBack) {
        // switchCallBack is called several times in this method, so it must return the same
        // TextView each time.
        if (callBack == null || callBack.switchCallBack() == null) {
            return;
        }
        // The label decides the direction. "编辑" switches to edit mode, which shows delete, hides
        // the settlement row and relabels to "完成"; any other text switches back.
        if ("编辑".equals(callBack.switchCallBack().getText())) {
            tvDelete.setVisibility(View.VISIBLE);
            rllayout.setVisibility(View.GONE);
            callBack.switchCallBack().setText("完成");
        } else {
            tvDelete.setVisibility(View.GONE);
            rllayout.setVisibility(View.VISIBLE);
            callBack.switchCallBack().setText("编辑");
        }

    }

    /**
     * Left empty. The refresh paths still detach it around setChecked, so programmatic changes
     * cannot trigger it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        if (mAdapterObserver == null) {
            return;
        }
        if (mAdapterObserver != null && mAdapterObserver.getAdapter() == null) {
            return;
        }
        // By the time onClick runs the CheckBox has already flipped itself, so flipping it back
        // undoes a tap that came too fast.
        if (fastClickChecker.isFastClick(R.id.checkboxAll)) {
            ckAll.setChecked(!ckAll.isChecked());
            return;
        }
        if (mCheckAllCallBack != null) {
            // If the callback accepts, the new state is kept; re-applying it with the listener
            // detached changes nothing visible. If the callback rejects, the box is flipped back
            // to its previous state.
            if (mCheckAllCallBack.checkAllItem(ckAll.isChecked())) {
                ckAll.setOnCheckedChangeListener(null);
                ckAll.setChecked(ckAll.isChecked());
                ckAll.setOnCheckedChangeListener(this);
            } else {
                ckAll.setChecked(!ckAll.isChecked());
            }
        }
    }

    /**
     * 全选或取消全选所有商品 通知主线程 刷新列表和底部UI
     */
    public void iteraterListAndSelectWithFlag(boolean isChecked) {
        // Marks every item selected or unselected on an io thread. On completion it redraws the
        // list rows before refreshing the bottom bar with the recomputed data.
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                shoppingCartCaculatorData = mAdapterObserver.getAdapter().forEachSelectAll(isChecked);//处理完数据返回给底部UI显示
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                               @Override
                               public void accept(List list) throws Exception {

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   mAdapterObserver.getAdapter().notifyDataSetChanged();
                                   //bottom UI更新
                                   refreshBottomView(shoppingCartCaculatorData);
                               }
                           }
                );
    }


    /**
     * 改变底部UI状态
     */
    public interface CheckCallBack {
        boolean checkAllItem(boolean isChecked);
    }

    /**
     * 监听删除
     */
    public interface DeleteClickCallBack {
        void deleteCartProducts(List<ShoppingCartItemBean> products);
    }


    /**
     * 购物车 底部活动UI刷新
     */
    public void refreshBottomView(ShoppingCartCaculatorData data) {
        // The passed data replaces the shared field even when it is null; null skips all UI
        // updates.
        this.shoppingCartCaculatorData = data;
        if (this.shoppingCartCaculatorData != null) {
            try {
                // The selected count comes from data, while the prices below come from the fields
                // set by setShoppingDetailsData.
                tvTotalCount.setText(String.format(getResources().getString(R.string.shopping_cart_bottom_jiesuan), String.valueOf(data.getTotalCount())));
                // Only the home-page host is asked to reload its cart badge count.
                if (getContext() != null && getContext() instanceof ShoppingHomePageActivity) {//单个订单界面没有角标信息
                    ShoppingHomePageActivity shoppingHomePageActivity = (ShoppingHomePageActivity) getContext();
                    if (shoppingHomePageActivity != null) {
                        shoppingHomePageActivity.requestCardCount();
                    }
                }
                // MessageFormat formats the number with the default locale's grouping and at most
                // three decimals, e.g. 1234.5678 becomes "1,234.568" in an English locale.
                tvTotalPrice.setText(String.format(getResources().getString(R.string.shopping_cart_bottom_totalprice), MessageFormat.format("{0}", totalPrice)));
                // The discount row shows only for a positive discountAmount; zero or below hides
                // it.
                if (discountAmount > 0) {
                    llActivityCoupon.setVisibility(VISIBLE);
                    tvTotalPromotionPrice.setText(String.format(getResources().getString(R.string.shopping_cart_bottom_youhui), MessageFormat.format("{0}", discountAmount)));
                } else {
                    llActivityCoupon.setVisibility(GONE);
                }
                // Detaching the listener keeps this programmatic check from reaching
                // onCheckedChanged.
                ckAll.setOnCheckedChangeListener(null);
                ckAll.setChecked(shoppingCartCaculatorData.isSelectAll());
                ckAll.setOnCheckedChangeListener(this);

                if (shoppingDetailsCallBack != null) {

                    // Acts only while the details panel is open, to keep it in step with the new
                    // figures.
                    if (!shoppingDetailsCallBack.isHide()) {
                        // When both full-reduction and coupon amounts are zero the panel is
                        // closed. If, for example, the coupon is 5, the panel is redrawn with
                        // toggleDialog(true, ...).
                        if (fullReduceDiscountAmount == 0.0 && couponPrice == 0.0) {
                            shoppingDetailsCallBack.dismiss();
                        } else {
                            shoppingDetailsCallBack.toggleDialog(true, skuTotalPrice, fullReduceDiscountAmount, couponPrice, discountAmount, totalPrice, vipDiscountPriceContent, vipDiscountPrice);
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception in the refresh is only printed, so the remaining views may keep
                // stale values.
                e.printStackTrace();
            }
        }
    }


    /**
     * If totalprice is larger than the value read from text, that value is returned unchanged.
     * Otherwise the difference is taken at scale 2; e.g. text "100" with totalprice 30 gives
     * subtract(100, 30, 2).
     */
    private double calculateTotal(String text, double totalprice) {// 在商品选中状态下 如果 计算得到的促销价格大于 该sku小计整体金额 那么取sku小计
        double totalCost = CalculateTools.returnDouble(text);
        double finalTotal;
        if (totalprice > totalCost) {
            finalTotal = totalCost;
        } else {
            finalTotal = CalculateTools.subtract(totalCost, totalprice, 2);
        }
        return finalTotal;
    }

    /**
     * If recalculate exceeds the value read from text, finaltotal is returned as is. Otherwise
     * both amounts are added at scale 2; e.g. text "100", finaltotal 20 and recalculate 30 give
     * add(20, 30, 2), while recalculate 150 returns 20.
     */
    private double calculateDiscountsPrice(String text, double finaltotal, double recalculate) {
        double tempDiscounts;
        double totalPrices = CalculateTools.returnDouble(text);
        if (recalculate > totalPrices) {
            tempDiscounts = finaltotal;
        } else {
            tempDiscounts = CalculateTools.add(CalculateTools.saveDoubleNum(finaltotal), CalculateTools.saveDoubleNum(recalculate), 2);
        }
        return tempDiscounts;
    }

    /**
     * 遍历所有list 在组内那过滤保存选中的商品内容 通知主线程 更新UI adapter缓存数据 更新UI
     */
    public void iteraterListAndSelectWithSelected() {
        // Schedulers.single runs these recalculations one at a time in submission order, so quick
        // successive selection changes are not computed concurrently.
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                shoppingCartCaculatorData = mAdapterObserver.getAdapter().forEachListWhileSelected();//处理完数据返回给底部UI显示
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                               @Override
                               public void accept(List list) throws Exception {

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   //bottom UI更新
                                   refreshBottomView(shoppingCartCaculatorData);
                               }
                           }
                );
    }

    /**
     * 遍历列表 删除选中的商品
     */
    public void iteraterListDeleteWithSelected() {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                // Removes the selected entries from the adapter's cached list on an io thread and
                // returns the recomputed totals.
                shoppingCartCaculatorData = mAdapterObserver.getAdapter().forEachListDeleteWhileSelected();// 清除缓存列表中拿到选中的data
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                               @Override
                               public void accept(List list) throws Exception {

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   // The adapter's displayed data is replaced with the processed
                                   // cache before the bottom bar shows the new totals.
                                   mAdapterObserver.getAdapter().setListData();//更新已经处理后的数据缓存
                                   //bottom UI更新
                                   refreshBottomView(shoppingCartCaculatorData);
                               }
                           }
                );
    }


    /**
     * 设置给定商品的选中状态 重新计算后刷新底部UI
     *
     * @param checkList 要修改选中状态的商品
     * @param isChecked 选中状态
     */
    public void iteraterListAndSelectWithSelected(List<ShoppingCarBeanMultiItem> checkList, boolean isChecked) {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                //组级别
                for (ShoppingCarBeanMultiItem shoppingCarBeanMultiItem : checkList) {
                    if (shoppingCarBeanMultiItem.shoppingCartItemBean != null) {
                        shoppingCarBeanMultiItem.shoppingCartItemBean.setSelected(isChecked);
                    }
                }
                shoppingCartCaculatorData = mAdapterObserver.getAdapter().forEachListWhileSelected();//处理完数据返回给底部UI显示
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                               @Override
                               public void accept(List list) throws Exception {

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   //bottom UI更新
                                   refreshBottomView(shoppingCartCaculatorData);
                               }
                           }
                );
    }


    /**
     * 设置优惠明细数据
     */
    public void setShoppingDetailsData(double totalPrice, double discountAmount, double skuTotalPrice, double fullReduceDiscountAmount, double couponPrice, String vipDiscountPriceContent, double vipDiscountPrice) {
        // Only stores the figures; nothing is redrawn until refreshBottomView or the details
        // toggle runs.
        this.totalPrice = totalPrice;
        this.discountAmount = discountAmount;
        this.skuTotalPrice = skuTotalPrice;
        this.fullReduceDiscountAmount = fullReduceDiscountAmount;
        this.couponPrice = couponPrice;
        this.vipDiscountPriceContent = vipDiscountPriceContent;
        this.vipDiscountPrice = vipDiscountPrice;
    }

    /**
     * Exposes the select-all box so the host can read or set its state directly.
     */
    public CheckBox getCheckBoxAll() {
        return ckAll;
    }
}
