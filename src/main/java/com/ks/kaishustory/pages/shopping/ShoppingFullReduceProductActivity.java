/*
 * Lists the products of either a full-reduction promotion or a coupon, with paging, a price/sales
 * sort toggle and a countdown banner. The intent extras choose the mode: in coupon mode the
 * presenter is queried by coupon code, otherwise by activity id. onRefresh resets to page 1,
 * onLoadMore advances mPageNo, and refreshDataFailed steps it back. The presenter answers through
 * the View callbacks: refreshFullReduceData replaces the rows, loadMoreData appends them, and
 * refreshPromotionActivityReturnInfo builds the banner and starts a one-second RxJava countdown
 * held in mDisposable. That countdown is disposed when it reaches zero, on a failed first page
 * with no rows, or in onDestroy.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.shopping.ShoppingFullReduceBean;
import com.ks.kaishustory.bean.shopping.ShoppingFullReduceMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionActivityReturnInfo;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingFullReduceProductAdapter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingFullReduceContract;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingFullReducePresenter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/ks_physical_ecommerce/ShoppingFullReduceProductActivity")
@NBSInstrumented
public class ShoppingFullReduceProductActivity extends RecycleViewActivityTwinklingRefresh implements IShoppingFullReduceContract.View {

    public NBSTraceUnit _nbs_trace;

    private ShoppingFullReduceProductAdapter mFullReduceAdapter;

    private IShoppingFullReduceContract.Presenter mPresenter;

    /**
     * Extra key for the activity id. The coupon flag and code use the literal keys
     * "PARAM_IS_COUPON" and "couponCode", which setContentViewBefore must read with the same
     * strings.
     */
    private static final String PARAM_ACTIVITY_ID = "activity_id";
    private int mActivityId;

    private TextView mTvShoppingCard, mTvSaleInfo;
    private ImageView mIvPriceUpper,mIvSaleUpper;
    private TextView mTvPriceFilterTitle,mTvSaleFilterTitle;
    private View mEmptyView;

    private final String TITLE_NAME = "满减活动";
    private final String TITLE_NAME_COUPON = "优惠券活动";

    /**
     * The price header selects TYPE_UPPER and the sales header selects TYPE_LOWER, and mSortType
     * is passed unchanged to every presenter query.
     */
    private final int TYPE_UPPER = 1;
    private final int TYPE_LOWER = 2;
    private int mSortType = TYPE_UPPER;
    /**
     * The 1-based page of the most recent request. onLoadMore raises it before querying, and
     * refreshDataFailed lowers it again.
     */
    private int mPageNo = 1;

    private boolean isSaleUpper = true;
    private boolean isPriceUpper = true;
    private String mCouponCode;
    private boolean isCoupon;
    private String mFinalText;


    public static void startActivity(Context context, int supmbsId,boolean isCoupon) {
        Intent intent = new Intent(context, ShoppingFullReduceProductActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_ACTIVITY_ID, supmbsId);
        intent.putExtra("PARAM_IS_COUPON", isCoupon);
        context.startActivity(intent);
    }

    /**
     * This overload puts no activity id into the intent, so setContentViewBefore reads the default
     * of 0.
     */
    public static void startActivity(Context context, String couponCode,boolean isCoupon) {
        Intent intent = new Intent(context, ShoppingFullReduceProductActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("PARAM_IS_COUPON", isCoupon);
        intent.putExtra("couponCode", couponCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fullreduce;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Absent extras read as id 0, a null coupon code and coupon mode false. The analytics
        // event reports the id as a string, which is "0" in coupon mode.
        mActivityId = getIntent().getIntExtra(PARAM_ACTIVITY_ID, 0);
        mCouponCode = getIntent().getStringExtra("couponCode");
        isCoupon = getIntent().getBooleanExtra("PARAM_IS_COUPON",false);
        mPresenter = new ShoppingFullReducePresenter(this);
        AnalysisBehaviorPointRecoder.e_second_level_show(String.valueOf(mActivityId));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mEmptyView = findViewById(R.id.rl_empty_view);
        mTvSaleInfo = findViewById(R.id.tv_sale_info);
        mIvPriceUpper =findViewById(R.id.iv_price_upper);
        mIvSaleUpper=  findViewById(R.id.iv_sale_upper);
        mTvPriceFilterTitle = findViewById(R.id.tv_price_filter_title);
        mTvSaleFilterTitle = findViewById(R.id.tv_sale_filter_title);

        findViewById(R.id.rl_price_layout).setOnClickListener(this);
        findViewById(R.id.rl_sale_layout).setOnClickListener(this);

        mTvShoppingCard = findViewById(R.id.tvShoppingCard);
        mTvShoppingCard.setOnClickListener(this);

        // In coupon mode the banner gets a fixed text. In promotion mode it is filled later by
        // refreshPromotionActivityReturnInfo.
        if (isCoupon) {
            mTvSaleInfo.setText("限时促销：以下商品可使用优惠券。");
        }
        // The first page is loaded while the views are initialised, without any pull gesture.
        onRefresh();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRefresh() {
        // Only the page resets. The sort type chosen last stays in effect.
        mPageNo = 1;
        LogUtil.d("FullReduce","onRefresh....");
        if(isCoupon){
            mPresenter.queryCouponProducts(this, mPageNo, mSortType,mCouponCode);
        }else{
            mPresenter.queryFullReduceProducts(this, mPageNo, mSortType, mActivityId);
        }

    }

    @Override
    protected String getTitleName() {
        return isCoupon ? TITLE_NAME_COUPON : TITLE_NAME;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once, and later calls return the same instance. The activity is the load-more
        // listener so that reaching the footer calls onLoadMore, and the item-touch listener is
        // added before the adapter is bound to the RecyclerView.
        if (null == mFullReduceAdapter) {
            mFullReduceAdapter = new ShoppingFullReduceProductAdapter(mActivityId);
            mFullReduceAdapter.setEnableLoadMore(true);
            mFullReduceAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mFullReduceAdapter.innerItemListener);
            mFullReduceAdapter.bindToRecyclerView(getRecyclerView());
        }
        return mFullReduceAdapter;
    }

    @Override
    public void loadMoreData(List<ShoppingFullReduceMultiItem> datas, boolean hasMore) {
        // Skipped until the adapter exists. hasMore true calls loadMoreComplete so the footer can
        // trigger the next page, and false calls loadMoreEnd so no further pages are requested.
        if (null != mFullReduceAdapter) {
            mFullReduceAdapter.addData(datas);
            if (hasMore) {
                mFullReduceAdapter.loadMoreComplete();
            } else {
                mFullReduceAdapter.loadMoreEnd();
            }
        }
    }


    @Override
    public void refreshFullReduceData(List<ShoppingFullReduceMultiItem> list, boolean hasMore) {
        endFreshingView();

        // Every visibility change is also reported to the analytics agent through VdsAgent.
        if(mEmptyView.getVisibility() == View.VISIBLE){
            mEmptyView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mEmptyView, View.GONE);
        }

        // A null list keeps the existing rows. When there are no more pages, loadMoreComplete and
        // then loadMoreEnd are both called, so the footer ends in its final state.
        if (null != list) {
            mFullReduceAdapter.setNewData(list);

        }

        if(!hasMore){
            mFullReduceAdapter.loadMoreComplete();
            mFullReduceAdapter.loadMoreEnd();
        }


    }

    private Disposable mDisposable;

    @Override
    public void refreshPromotionActivityReturnInfo(ShoppingPromotionActivityReturnInfo info) {
        if (null == info) {
            return;
        }

        // Joins the step descriptions with ", " and cuts at the last comma. For example, steps "A"
        // and "B" give "A, B, ", which becomes "A, B". With no steps the string stays empty and
        // substring is skipped, since lastIndexOf would return -1 and substring(0, -1) would
        // throw.
        StringBuilder sb = new StringBuilder();
        List<ShoppingPromotionActivityReturnInfo.DiscountStep> discountStepList = info.getDiscountStepList();
       if(null != discountStepList && discountStepList.size()>0){
           for(ShoppingPromotionActivityReturnInfo.DiscountStep step:discountStepList){
               sb.append(step.getDiscountDescription()).append(", ");
           }
       }
       String  discountText =  sb.toString();
        discountText = TextUtils.isEmpty(discountText)?discountText:discountText.substring(0, discountText.lastIndexOf(","));
        String showText = "限时促销: "+ discountText;
        long countDownEndTime = info.getCountDownEndTime();
        mFinalText = showText;

        // A timer is started only when none is running, so repeated callbacks (one per refresh)
        // don't stack intervals. A running timer keeps the banner text it captured when it
        // started.
        if (null == mDisposable) {
            mTvSaleInfo.setText(showText);
             startTimer(countDownEndTime, showText);
        }
        if(TextUtils.isEmpty(showText)){
            mTvSaleInfo.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvSaleInfo, View.GONE);
        }else{
            mTvSaleInfo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvSaleInfo, View.VISIBLE);
        }


    }
    private long mCountDownTime;

    /**
     * countDownEndTime is treated as a count of one-second ticks still remaining. For example, a
     * value of 3 shows the remaining time for 2 and then 1, and on the third tick shows the ended
     * text.
     */
    private void startTimer(long countDownEndTime, String showText){
        // Zero or negative shows the ended text at once and starts no timer. mDisposable stays
        // null, so the next promotion-info callback can try again.
        if(countDownEndTime<=0){
           mTvSaleInfo.setText(showText + " 已结束");
        }else{
            mCountDownTime = countDownEndTime;
            // interval emits on a background scheduler, so results are moved to the main thread
            // before the TextView is touched. An error is only printed, and the Rx contract ends
            // the stream after it.
            mDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {

                --mCountDownTime;
                if(mCountDownTime<=0){
                    mTvSaleInfo.setText(showText + " 已结束");
                    // Reloads page 1 once the promotion has ended, then disposes the timer and
                    // clears the field so a later callback may start a new one.
                    onRefresh();
                    mDisposable.dispose();
                    mDisposable = null;
                }else{
                    String restTime = DateTimeUtil.formatRemainingTimeByTimestamp(mCountDownTime);
                    mTvSaleInfo.setText(showText + " 距结束"+restTime);
                }
                Log.d("countDownEndTime", "refreshPromotionActivityReturnInfo: "+aLong);
            }, throwable -> throwable.printStackTrace());
        }
    }

    @Override
    public void refreshDataFailed() {
        // Example: a failure while loading page 3 sets mPageNo to 2, so the next load-more asks
        // for page 3 again, while a failure on page 1 leaves it at 1. This assumes mPageNo still
        // holds the failed page, which is true unless another request was started in between.
        endFreshingView();
        // page number of the request that failed
        int failedPageNo = mPageNo;
        if (failedPageNo > 1) {
            mPageNo = failedPageNo - 1;
        }else{
            mPageNo = 1;
        }
        // The empty view appears only when the adapter has no rows. A failed first page also
        // clears the banner, stops the countdown and resets the data to an empty list, while a
        // failure with rows present hides the empty view and keeps the rows.
        if (null != mFullReduceAdapter && (null == mFullReduceAdapter.getData() || mFullReduceAdapter.getData().size() == 0)) {
            mEmptyView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mEmptyView, View.VISIBLE);
            if(failedPageNo == 1){
                mTvSaleInfo.setText("");
                if(mDisposable != null && !mDisposable.isDisposed()){
                    mDisposable.dispose();
                    mDisposable = null;
                }
                mFullReduceAdapter.setNewData(new ArrayList<>());
            }
        }else{
            mEmptyView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mEmptyView, View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Tapping price turns the sales header gray and removes its tint, then tints the price
        // title and arrow. The list reloads only when the sort type actually changes, so repeated
        // taps on the active header don't refetch.
        if (v.getId() == R.id.rl_price_layout) {
            //重置销量按钮
            mTvSaleFilterTitle.setTextColor(getResources().getColor(R.color.gray_4a));
            mIvSaleUpper.clearColorFilter();

            //设置价格按钮
            int color = getResources().getColor(R.color.color_ff4e2a);
            mTvPriceFilterTitle.setTextColor(color);
            mIvPriceUpper.clearColorFilter();
            mIvPriceUpper.setColorFilter( color);

            if (mSortType != TYPE_UPPER) {
                mSortType = TYPE_UPPER;
                onRefresh();
            }

        } else if (v.getId() == R.id.rl_sale_layout) {
            //重置价格按钮
            int gray = getResources().getColor(R.color.gray_4a);
            mTvPriceFilterTitle.setTextColor(gray);
            mIvPriceUpper.clearColorFilter();
            mIvPriceUpper.setColorFilter(gray);

            //设置销量按钮
            int color = getResources().getColor(R.color.color_ff4e2a);
            mTvSaleFilterTitle.setTextColor(color);
            mIvSaleUpper.clearColorFilter();
            mIvSaleUpper.setColorFilter(color);

            if (mSortType != TYPE_LOWER) {
                mSortType = TYPE_LOWER;
                onRefresh();
            }
        }else if(v.getId() == R.id.tvShoppingCard){
            // Opens the cart and records the click only when isCanRequestWithJump returns true.
            if (HttpRequestHelper.isCanRequestWithJump()) {
                ShoppingCarActivity.startActivity(this);
                AnalysisBehaviorPointRecoder.e_second_level_button_click(String.valueOf(mActivityId),
                        "-",
                        "to_shop_car=去购物车按钮");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onLoadMore() {
        // Incremented before the request, so the query asks for the next page. refreshDataFailed
        // undoes the step when the request fails.
        ++mPageNo;
        if(isCoupon){
            mPresenter.queryCouponProducts(this, mPageNo, mSortType,mCouponCode);
        }else{
            mPresenter.queryFullReduceProducts(this, mPageNo, mSortType, mActivityId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update the banner or call onRefresh after the
        // activity is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }


    @Override
    protected String getUmPageName() {
        return isCoupon ? "优惠券活动" : "满减活动";
    }

    @Override
    public void refreshCouponActivityReturnInfo(ShoppingFullReduceBean.CouponInfo info) {

    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String tabTitle) {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts tracing before super.onCreate, and the other lifecycle overrides here wrap their
        // super calls in the same agent's hooks.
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
    public void onPointerCaptureChanged(boolean hasCapture) {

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

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
