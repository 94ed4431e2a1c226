/*
 * Shows the course list of one small-class training camp product, fetched from a presenter in
 * pages of 10 and rendered by a load-more adapter. The camp id, product id and camp detail come
 * from the fragment arguments before the view is built; initView then creates the presenter and
 * asks for page 1. The page counter mPageNo is shared by the first load, refresh, load-more and
 * error rollback, and refreshPageData overwrites it with the page number the server reports.
 * Tapping a course opens its detail page only when the product is bought or the course's fee type
 * is "00". Drags on the list post movement deltas on the event bus.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractMidProductRecycleViewFregment;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassCourseListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassProductDetailBean;
import com.ks.kaishustory.coursepage.presenter.TrainingCampSmallClassProductDetailPresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampSmallClassContract;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampSmallClassDetailActivity;
import com.ks.kaishustory.coursepage.ui.adapter.CampSmallClassCourseListAdapter;
import com.ks.kaishustory.event.KsMotionEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.KvUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;

import java.util.ArrayList;
import java.util.List;

public class TrainingCampSmallClassCourseListFragment extends AbstractMidProductRecycleViewFregment
        implements BaseQuickAdapter.RequestLoadMoreListener, ILastTimeClick, TrainingCampSmallClassContract.View {

    /**
     * Camp detail read from the arguments; its product info decides whether taps open courses and
     * gives the adapter its bought flag, so item clicks and list refreshes expect it to be set.
     */
    TrainingCampSmallClassProductDetailBean mCampDetailBean;
    private long                                                     mCampId;
    private String                                                   mProductId;
    private SimpleDraweeView mIvEmptyIcon;
    private TextView         mTvEmpty;

    private final int CLASS_IS_START = 1;
    /**
     * One-based index of the last requested page.
     */
    private int mPageNo               = 1;

    private boolean isReloadData;

    private TrainingCampSmallClassProductDetailPresenter mPresenter;

    private CampSmallClassCourseListAdapter mCourseListAdapter;
    private List<TrainingCampSmallClassCourseListBean.CoursePageInfoBean.CourseInfoBean> mCourseListItems;

    private int mCurrentSelectPosition;
    private int mStageId;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // initView's first query reads mCampId, so the arguments must be read here, before the
        // view is set up.
        initBundleData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.traning_camp_small_class_list_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Pull-to-refresh is off; onRefresh is still reached through the retry click of the
        // network-error view.
        refreshLayout.setEnabled(false);
        mIvEmptyIcon = view.findViewById(R.id.simple_icon_drawwview);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        if (getRecyclerView() != null)
            getRecyclerView().setItemAnimator(null);
        // The presenter must exist before onLoadData runs, since that method returns without a
        // request while it is null.
        mPresenter = new TrainingCampSmallClassProductDetailPresenter(this);
        onLoadData(false);

        initEvent();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: camp id 0 and product id null.
        if (bundle == null)
            return;
        mCampDetailBean = (TrainingCampSmallClassProductDetailBean) bundle.getSerializable("camp_detail_bean");
        mCampId = bundle.getLong("PARAM_CAMPID");
        mProductId = bundle.getString("camp_product_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isReloadData) {
            isReloadData = false;
            onLoadData(false);
        }
    }

    public void onLoadData(boolean bRefresh) {
        if (mPresenter == null) {
            return;
        }
        // Requests the page held in mPageNo, 10 items per page; the presenter answers through this
        // fragment's view methods.
        mPresenter.queryCourseListData(this, mCampId, mPageNo, 10);
    }

    protected void initNormalAdapter() {//初始化课程列表adapter

        // The null check builds the adapter once, so the list and the touch listener are not set
        // up twice.
        if (mCourseListAdapter == null) {
            mCourseListItems = new ArrayList<>();
            mCourseListAdapter = new CampSmallClassCourseListAdapter();
            mCourseListAdapter.setEnableLoadMore(true);
            mCourseListAdapter.setOnLoadMoreListener(this);
            mCourseListAdapter.setLoadMoreView(new KSLoadMoreViewmeiyougengduo());
            mCourseListAdapter.bindToRecyclerView(getRecyclerView());
            // The product id is handed to the adapter along with the list.
            mCourseListAdapter.setProductId(mProductId);

            // Routes item and child clicks to innerItemListener below.
            getRecyclerView().addOnItemTouchListener(innerItemListener);
        }
    }

    protected void initGroupAdapter() {

    }

    private int mRecyclerViewYPosition = 0;

    @Override
    public void clickToScroll(int type) {

    }


    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
            super.onSimpleItemClick(adapter, view, i);
            // The position is recorded before the tag check, so it is updated even when the tapped
            // view carries no course.
            mCurrentSelectPosition = i;
            Object obj = view.getTag();
            if (obj == null)
                return;
            if (obj instanceof TrainingCampSmallClassCourseListBean.CoursePageInfoBean.CourseInfoBean) {
                TrainingCampSmallClassCourseListBean.CoursePageInfoBean.CourseInfoBean bean =
                        (TrainingCampSmallClassCourseListBean.CoursePageInfoBean.CourseInfoBean) obj;
                AnalysisBehaviorPointRecoder
                        .sc_pro_detail_content_click(mProductId, String.valueOf(bean.getCourseId()), String.valueOf(bean.getVoiceType()));
                // Stores the tapped course id under the product id key.
                KvUtils.put(mProductId, bean.getCourseId());
                // A bought product opens any course. Otherwise only fee type "00" opens; any other
                // fee type shows a toast asking the user to buy first.
                if (mCampDetailBean.getProductInfo() != null && mCampDetailBean.getProductInfo().isAlreadyBuyed()) {
                    KsRouterHelper.trainingCampSmallClassCourseDetail(mProductId, String.valueOf(bean.getCourseId()), true);
                } else {
                    if (bean.getFeeType().equals("00")) {
                        KsRouterHelper.trainingCampSmallClassCourseDetail(mProductId, String.valueOf(bean.getCourseId()), true);
                    } else {
                        ToastUtil.showMessage("购买后才能观看");
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the child with id ll_right is handled; its tag holds the course id as a String
            // and opens that course as an audition.
            if (view.getId() == R.id.ll_right) {
                if (view.getTag() != null) {
                    AnalysisBehaviorPointRecoder.sc_pro_detail_btn_click(mProductId, "audition");
                    KsRouterHelper.trainingCampSmallClassCourseDetail(mProductId, (String) view.getTag(), true);
                }
            }
        }
    };

    private void initEvent() {
        // The listener returns false, so the list still scrolls and gets clicks while the deltas
        // are posted.
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            float downX = 0.0f;
            float downY = 0.0f;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_MOVE posts on the bus: the movement since the down point, which is
                // kept across events.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = motionEvent.getRawX() - downX;
                        float moveY = motionEvent.getRawY() - downY;

                        KsMotionEvent ksMotionEvent = new KsMotionEvent(moveX, moveY);
                        BusProvider.getInstance().post(ksMotionEvent);
                        break;
                }

                return false;
            }
        });
    }


    @Override
    public void onRefresh() {
        // Refresh restarts paging from the first page; adapterFresh then replaces the old items.
        mPageNo = 1;
        onLoadData(false);
    }

    @Override
    public void refreshListData(final Object list_) {

        endFreshingView();

        if (mCourseListAdapter == null) {
            return;
        }

        TrainingCampSmallClassCourseListBean list = (TrainingCampSmallClassCourseListBean) list_;
        List<TrainingCampSmallClassCourseListBean.CoursePageInfoBean.CourseInfoBean> data_list = list.getCoursePageInfo().getList();
        // bCanloadMore gates onLoadMoreRequested; when it is false the footer is switched to its
        // end state below.
        bCanloadMore = list.getCoursePageInfo().isMore();

        // An empty first page shows the empty icon and a "starting soon" message and returns
        // before the adapter or the tab count are touched. An empty later page falls through and
        // appends nothing.
        if (mPageNo == 1 && (data_list == null || data_list.size() == 0)) {
            mIvEmptyIcon.setVisibility(View.VISIBLE);
            // Builds an android.resource URI from the app's package name and the drawable id, so
            // the image view loads a bundled drawable.
            mIvEmptyIcon.setImageURI(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + "com.ks.kaishustory" + "/" + R.drawable.ic_my_album));
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText("即将开课，敬请期待");
            return;
        }
        ((TrainingCampSmallClassDetailActivity) getContext()).setVideoTabNum(list.getCoursePageInfo().getTotalCount());
        mIvEmptyIcon.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);

        // The bought flag is given to the adapter on every page, before the new items are bound.
        mCourseListAdapter.setAlreadyBuyed(mCampDetailBean.getProductInfo() != null && mCampDetailBean.getProductInfo().isAlreadyBuyed());
        // Page 1 replaces the list contents; later pages are appended. For example, pages 1, 2 and
        // 3 of 10 items each leave 30 rows.
        if (mPageNo == 1) {

            mCourseListItems.clear();
            mCourseListItems.addAll(data_list);

            adapterFresh(mCourseListItems);


        } else {

            adapterLoadMore(data_list);
        }

        if (!bCanloadMore) {
            adapterLoadComplete();
        }

    }

    protected void adapterLoadComplete() {//适配器加载完毕

        mCourseListAdapter.loadMoreEnd();
    }

    protected void adapterFresh(List list) {

        // Load-more is turned off while the data is swapped and on again afterwards, so the new
        // first page starts with the load-more footer reset.
        mCourseListAdapter.setEnableLoadMore(false);
        mCourseListAdapter.setNewData(list);
        mCourseListAdapter.setEnableLoadMore(true);
    }

    protected void adapterLoadMore(List list) {

        // The list view is disabled while the page is appended. loadMoreComplete then lets the
        // adapter request the next page.
        recyclerView.setEnabled(false);

        mCourseListAdapter.addData(list);

        mCourseListAdapter.loadMoreComplete();

        recyclerView.setEnabled(true);
    }

    @Override
    public void refreshPageData(Object pageData) {

        TrainingCampSmallClassCourseListBean listBean = (TrainingCampSmallClassCourseListBean) pageData;

        if (listBean != null) {

            TrainingCampSmallClassCourseListBean.CoursePageInfoBean pageInfo = listBean.getCoursePageInfo();

            if (pageInfo != null) {
                // The server's page number replaces the local counter, so a following load-more
                // asks for the page after it.
                mPageNo = pageInfo.getPageNum();
                bCanloadMore = pageInfo.isMore();
                TrainingCampSmallClassCourseListBean.CourseBaseInfoBean courseBaseInfo = listBean.getCourseBaseInfo();
                if (!bCanloadMore && mCourseListAdapter != null) {
                    // On the last page, an isEnd of 0 shows the "more to come" footer. Any other
                    // value, or a missing base info, shows the normal end footer.
                    if (courseBaseInfo != null && courseBaseInfo.getIsEnd() == 0) {//即将开课，敬请期待
                        mCourseListAdapter.loadExpectMore();
                    } else {
                        mCourseListAdapter.loadMoreEnd();
                    }
                }
            }
        }

    }

    @Override
    public void onResponseError() {
        endFreshingView();
        // A failed later page steps the counter back, so the retry asks for the same page again. A
        // failed first page leaves it at 1.
        if (mPageNo > 1 && mCourseListAdapter != null) {
            mPageNo--;
            mCourseListAdapter.loadMoreFail();
        }
        // With no network, the error view's click runs onRefresh, which reloads from page 1.
        if (!CommonBaseUtils.isNetworkAvailable())
            adapterNetworkError(getView(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });

    }

    /**
     * 加载更多请求
     */
    @Override
    public void onLoadMoreRequested() {

        // Once the last page is known, further load-more callbacks do nothing.
        if (!bCanloadMore) {
            return;
        }
        // The page number is advanced before the call. From page 2 this requests page 3 with 10
        // items; if the request fails, onResponseError steps mPageNo back to 2.
        mPresenter.queryCourseListData(this, mCampId, ++mPageNo, 10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

    }


    @Override
    public void showLoading() {
        // Loading dialogs shown by the presenter use the base fragment's dialog.
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }
}
