/*
 * Shows the comment list for one product, whose id comes from the "good_p_id" argument read in
 * onCreateView. initView wires the swipe layout, the list and the empty placeholder, then calls
 * getGoodList for the first load. getGoodList asks HomeCommentServiceImpl for page 1 with 30 items
 * and sends each result to handlerResponse, which replaces the adapter contents or shows the
 * placeholder. The NBS calls in the lifecycle methods wrap the superclass calls for
 * instrumentation.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;
import com.ks.kaishustory.homepage.service.impl.HomeCommentServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
@NBSInstrumented
public class VipDetailRightCommentFragment extends AbstractFatherFragment implements SwipeRefreshLayout.OnRefreshListener {
    public NBSTraceUnit _nbs_trace;
    private CommentRecyclerAdapter mAdapter;
    protected SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tv_empty;
    /**
     * Page number sent with the request; initView sets it to 1 before the first load, and
     * showEmpty reveals the placeholder only while it is 1.
     */
    private int page = 1;
    private SimpleDraweeView simple_icon_drawwview;
    /**
     * Set in onCreateView from the arguments; getGoodList shows a toast and sends no request while
     * it is empty.
     */
    private String mProductId;


    protected RecyclerView.LayoutManager getLayoutManager() {
        return new RecyclerLayoutManager(getActivity());
    }

    /**
     * Creates the adapter once and reuses it afterwards, so initView, handlerResponse and
     * onDestroyView all work on the same instance; handlerResponse uses mAdapter directly and so
     * relies on initView having called this first.
     */
    protected RecyclerArrayAdapter getAdater() {
        if (mAdapter == null) {
            mAdapter = new CommentRecyclerAdapter(getContext());
            mAdapter.isChoiceness();
        }
        return mAdapter;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.VipDetailRightCommentFragment", container);
        // Retaining the instance keeps mAdapter and mProductId on the same fragment object across
        // configuration changes.
        setRetainInstance(true);
        // The fragment must be created with an arguments bundle, because the id is read here
        // before the base view is built and initView triggers the load.
        mProductId = getArguments().getString("good_p_id");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.VipDetailRightCommentFragment");
        return view;
    }

    @Override
    protected void initView(View view) {
        setRetainInstance(true);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        // With the swipe gesture disabled, onRefresh is not reached by the user; the indicator is
        // only turned off by the response and error paths.
        refreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(getAdater());
        simple_icon_drawwview = (SimpleDraweeView) view.findViewById(R.id.simple_icon_drawwview);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        FrescoUtils.bindFrescoFromResource(simple_icon_drawwview, R.drawable.ic_leave_word);
        // Resets to the first page so that a recreated view loads from the start and an empty
        // result shows the placeholder.
        page = 1;
        getGoodList();

    }


    @SuppressLint("CheckResult")
    public void getGoodList() {
        if (TextUtils.isEmpty(mProductId)) {
            ToastUtil.showMessage("商品信息不完整");
            return;
        }
        // With no network the method returns without a toast, leaving the list and placeholder as
        // they were.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        HomeCommentServiceImpl mHomeCommentService = new HomeCommentServiceImpl();
        // Requests 30 comments for the current page. bindToLifecycle ties the subscription to the
        // fragment, and CustomSchedulers supplies the scheduler transformer. Success goes to
        // handlerResponse.
        mHomeCommentService
                .getStroyProduceCommentList(mProductId, page, 30)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().<GoodsCommentData>applyDefaultSchedulers())
                .subscribe(data -> handlerResponse(data), e -> {
                    // On failure, the refresh indicator is stopped and a toast is shown, then the
                    // empty placeholder is shown as well.
                    refreshLayout.setRefreshing(false);
                    ToastUtil.toast("服务异常");
                    showEmpty();
                });


    }

    /**
     * Shows the icon and text placeholder only for the first page, so a failure on a later page
     * would leave earlier items visible.
     */
    private void showEmpty() {
        if (page == 1) {
            simple_icon_drawwview.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.VISIBLE);
            // Reports the same visibility change to the GrowingIO agent.
            VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_commonlist;
    }

    @Override
    public void onDestroyView() {
        // mAdapter outlives the view because the instance is retained, so it is emptied here and a
        // new view does not start with old items.
        if (mAdapter != null)
            mAdapter.clear();
        super.onDestroyView();
    }


    /**
     * Clears the adapter before checking the result, so each response replaces the list instead of
     * appending. A null response, a null list or an empty list leaves the list empty and shows the
     * placeholder. A list of 12 comments hides the placeholder and shows those 12 items.
     */
    private void handlerResponse(GoodsCommentData response) {
        refreshLayout.setRefreshing(false);
        mAdapter.clear();
        if (response == null || response.list == null || response.list.size() == 0) {
            showEmpty();
            return;
        }
        ArrayList<Comment> data = response.list;
        simple_icon_drawwview.setVisibility(View.GONE);
        tv_empty.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_empty, View.GONE);
        mAdapter.addAll(data);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class work is inside the traced
        // span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    /**
     * Swipe refresh is disabled in initView, so this callback does no work.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.VipDetailRightCommentFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.VipDetailRightCommentFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.VipDetailRightCommentFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.VipDetailRightCommentFragment");
    }
}
