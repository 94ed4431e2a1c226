/*
 * Shows a paged list of orders that can be invoiced, with a tip header above them whose opening
 * words are bold. The presenter, created in initView, fetches pages. onRefresh and onRefreshSub
 * reset to page 1, onLoadMore moves to the next page, and the public render methods take the items
 * that come back. Because onResume always calls onRefresh, the list reloads from the first page
 * each time the fragment resumes. The base-class fields page and bCanloadMore link refresh and
 * load-more: once renderEmpty clears bCanloadMore, load-more only ends the footer until the next
 * refresh.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingInvoiceListAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingInvoiceListPresenterImpl;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交开票列表页面;
 */
public class ShoppingInvoiceListFragment extends AbstractLinearRecycleViewFregmengTwinkling {

    /**
     * Created once in createAdapter and reused; initView dereferences it without a null check, so
     * createAdapter must have run first.
     */
    private ShoppingInvoiceListAdapter mShoppingInvoiceListAdapter;

    private ShoppingInvoiceListPresenterImpl presenter;

    public static ShoppingInvoiceListFragment createInstance() {
        ShoppingInvoiceListFragment fragment = new ShoppingInvoiceListFragment();
        return fragment;
    }

    public String getTitle() {
        return "未知";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_invoice_list_framgment_layout;
    }

    @Override
    public void onRefresh() {
        // If the network check fails, no request is sent; an error view is shown instead, and
        // tapping it retries through onRefreshSub.
        if (!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
            adapterNetworkError(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // The enter and exit calls wrap the retry for click instrumentation, so
                    // onRefreshSub must stay between them.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    onRefreshSub();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            this.onRefreshSub();
        }
    }

    private void onRefreshSub() {
        // Re-enables paging, which an earlier renderEmpty may have turned off, and restarts from
        // page 1 before the request.
        bCanloadMore = true;
        page = 1;
        // The presenter is only created in initView, so a refresh before then sends nothing.
        if (presenter != null) {
            presenter.request(page);
        }
    }

    private void initHeader(){
        // The null check makes sure the header is inflated and added once, even if this runs more
        // than once.
        if(headerView == null){
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_invoice_list_adapter_header,null,false);
            TextView textView = headerView.findViewById(R.id.tvTip);
            SpannableString spannableString = new SpannableString("温馨提示：目前自助开票只支持电商订单开票，虚拟订单开票请联系客服进行相关订单开票服务。");
            // The span covers characters 0 to 5, the four-character label plus its full-width
            // colon. INCLUSIVE_EXCLUSIVE means text inserted at the start would also be bold, and
            // text inserted at the end would not.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 前5个字加粗
            textView.setText(spannableString);
            addHeader();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (presenter == null) {
            presenter = new ShoppingInvoiceListPresenterImpl(this);
        }
        // Routes the adapter's load-more events to this fragment's onLoadMore.
        mShoppingInvoiceListAdapter.setOnLoadMoreListener(this, getRecyclerView());
        getRecyclerView().addOnItemTouchListener(mShoppingInvoiceListAdapter.innerItemListener);
        mShoppingInvoiceListAdapter.setEnableLoadMore(true);
        initHeader();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("刷新了数据 ===");
        onRefresh();
    }

    @Override
    protected void onLoadMore() {
        // Once paging is off, a load-more event only closes the footer and sends no request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        if (presenter != null) {
            // The page number goes up before the request, so the first load-more after a refresh
            // asks for page 2.
            page++;
            presenter.request(page);
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (mShoppingInvoiceListAdapter == null) {
            mShoppingInvoiceListAdapter = new ShoppingInvoiceListAdapter(this);
        }
        return mShoppingInvoiceListAdapter;
    }

    public void renderUIFirstPage(List<ShoppingOrderListMultiItem> content) {
        // A null first page is treated as an empty list, so adapterFresh always gets a list.
        if (content == null) {
            content = new ArrayList();
        }
        if (recyclerView != null && mShoppingInvoiceListAdapter != null) {
            this.adapterFresh((List)content);
            this.refreshLayout.finishRefreshing();
        }
    }

    public void renderUIOtherPage(List<ShoppingOrderListMultiItem> content) {
        // A null or empty later page is ignored here; the end of paging is signalled through
        // renderEmpty.
        if (content != null && content.size() != 0) {
            if (recyclerView != null && mShoppingInvoiceListAdapter != null) {
                this.adapterLoadMore((List)content);
                this.refreshLayout.finishRefreshing();
            }
        }
    }

    public void finishRefreshing(){
        if(refreshLayout != null){
            refreshLayout.finishRefreshing();
        }
    }

    /**
     * Always stops paging. Only when page is 1 are the rows cleared and the empty view shown. An
     * empty page 3, for example, keeps the rows already shown and just ends load-more.
     */
    public void renderEmpty(int page) {
        if (recyclerView != null && mShoppingInvoiceListAdapter != null) {
            bCanloadMore = false;
            if (page == 1) {
                mShoppingInvoiceListAdapter.setNewData(null);
                adapterEmptyWithoutBtn(R.drawable.shopping_order_list_fragment_empty,"暂时没有满足开票的订单～", -1);
            }
            this.refreshLayout.finishRefreshing();
            this.adapterLoadComplete();
        }
    }

    public void button_click_PT(String ec, boolean OrderType, String shareType) {

    }
}
