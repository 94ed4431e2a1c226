/*
 * Shows one paged list of orders in a RecyclerView: real-product orders or virtual orders, chosen
 * by the fragmentType argument that newInstance stores. Once the view exists it loads page 1, then
 * fetches the next page each time scrolling stops at the end of the list. Replies from
 * SobotChatManager.fetchOrderList replace the adapter data for the first page and are appended for
 * later pages. mPageNo, mHasMore and mLoadingMore are shared between the scroll listener and the
 * load callbacks; they allow only one load-more request at a time and step the page back when a
 * load fails. The lifecycle overrides forward each event to the tracing and analytics agents
 * around the super calls.
 */
package com.sobot.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sobot.chat.R;
import com.sobot.chat.adapter.ProductListAdapter;
import com.sobot.chat.conversation.SobotChatFragment;
import com.sobot.chat.data.OrderDataResponse;
import com.sobot.chat.data.OrderType;
import com.sobot.chat.listener.DataLoadListener;
import com.sobot.chat.utils.ResourceUtils;
import com.sobot.chat.utils.SobotChatManager;
import com.sobot.chat.utils.ToastUtil;

@Instrumented
@NBSInstrumented
public class KaishuOrderListFragment extends Fragment {
    /**
     * Only TYPE_REAL selects real orders; this value, like any other value or a missing one,
     * selects virtual orders.
     */
    public static final String TYPE_VIRTURAL = "virturalFragment";
    public static final String TYPE_REAL = "realProductFragment";
    private static final String PARAM_FRAGMEN_TTYPE = "fragmentType";

    public NBSTraceUnit _nbs_trace;

    private String mFragmentType;

    private ProductListAdapter mProductListAdapter;

    /**
     * Page number of the latest request, starting at 1; it is raised before a load-more request is
     * sent.
     */
    private int mPageNo = 1;

    /**
     * Comes from the latest successful reply and starts false, so no load-more happens until the
     * first page reports more data.
     */
    public boolean mHasMore;

    /**
     * True from the moment a load-more request is sent until its reply or failure arrives. The
     * first-page load does not set it.
     */
    private boolean mLoadingMore;

    private RecyclerView mRecycleView;

    /**
     * Passed to the adapter only in onViewCreated, so setMessageCallBack must be called before the
     * view is created to take effect.
     */
    private SobotChatFragment mMsgCallBack;

    public static KaishuOrderListFragment newInstance(String fragmentType) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_FRAGMEN_TTYPE, fragmentType);
        KaishuOrderListFragment listFragment = new KaishuOrderListFragment();
        listFragment.setArguments(bundle);

        return listFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sobot.chat.fragment.KaishuOrderListFragment", container);
        View view = inflater.inflate(R.layout.kaishu_fragment_order_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sobot.chat.fragment.KaishuOrderListFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments the list is never set up and no request is made; only a toast is
        // shown.
        if (arguments == null) {
            ToastUtil.showToast(getActivity(), "参数获取异常，请稍后重试！");
            return;
        }

        mFragmentType = arguments.getString(PARAM_FRAGMEN_TTYPE);

        // The RecyclerView id is looked up by name at run time, not through R.id.
        mRecycleView = (RecyclerView) view.findViewById(ResourceUtils.getIdByName(getActivity(), "id", "recycler_view"));

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setHasFixedSize(true);

        mProductListAdapter = new ProductListAdapter();
        mProductListAdapter.setMessageCallBack(mMsgCallBack);
        // Load-more starts on and is switched off in the success callback when a page that claims
        // more data comes back empty.
        mProductListAdapter.setLoadMore(true);

        mRecycleView.setAdapter(mProductListAdapter);

        // Load more fires only when scrolling has stopped, the last item is visible, the list is
        // longer than the screen, the last reply reported more data and no load-more request is
        // pending. The length check stops a short first page from triggering a second request.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断当前是滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //找出当前屏幕的Item最后的索引
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    //判断是否到底的条件自定义，
                    if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                            && layoutManager.getItemCount() > layoutManager.getChildCount() && mHasMore && !mLoadingMore) {
                        Log.d("LoadMoreRecyclerView", "run onLoadMore");
                        mLoadingMore = true;
                        // The page number is raised before the request, and onError steps it back,
                        // so a failed page is asked for again on the next qualifying scroll.
                        mPageNo++;
                        fetchOrderListData(mPageNo);
                    }
                }
            }
        });

        // mPageNo is already 1 here, so the success callback treats this reply as the first page
        // and replaces the adapter data.
        fetchOrderListData(1);
    }

    private void fetchOrderListData(final int pageNo) {
        int type;
        if (TYPE_REAL.equals(mFragmentType)) {
            type = OrderType.TYPE_ORDER_REAL;
        } else {
            type = OrderType.TYPE_ORDER_VIRTUAL;
        }

        SobotChatManager.get().fetchOrderList(type, pageNo, new DataLoadListener() {
            @Override
            public void onSuccess(OrderDataResponse orderDataResponse) {
                mLoadingMore = false;
                mHasMore = orderDataResponse.isHasMore();

                // The choice between replacing and appending is made from the mPageNo field at the
                // time the reply arrives.
                if (mPageNo == 1) {
                    mProductListAdapter.setNewData(orderDataResponse.getOrderList());
                } else {
                    mProductListAdapter.addData(orderDataResponse.getOrderList());
                }

                if (!mHasMore) {
                    mProductListAdapter.loadComplete();
                } else {
                    // The reply claims more data but holds no orders. The page number is stepped
                    // back, for example from 3 to 2, and load-more is turned off so the empty page
                    // is not requested in a loop.
                    if (orderDataResponse.getOrderList() == null || orderDataResponse.getOrderList().size() == 0) {
                        // The page number never drops below 1.
                        mPageNo = mPageNo > 1 ? --mPageNo : 1;

                        mProductListAdapter.setLoadMore(false);
                    }
                }
            }

            @Override
            public void onError() {
                mLoadingMore = false;
                // On failure, for example when page 2 fails, mPageNo returns to 1 and the next
                // stop at the bottom asks for page 2 again. mHasMore keeps its previous value.
                mPageNo = mPageNo > 1 ? --mPageNo : 1;
            }
        });
    }

    public void setMessageCallBack(SobotChatFragment callback) {
        this.mMsgCallBack = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole create step is measured.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sobot.chat.fragment.KaishuOrderListFragment");
        super.onResume();
        VdsAgent.onFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sobot.chat.fragment.KaishuOrderListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sobot.chat.fragment.KaishuOrderListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sobot.chat.fragment.KaishuOrderListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
