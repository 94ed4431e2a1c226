/*
 * Shows the stage's gas-station items with an empty-state placeholder. initView reads the stage,
 * product and camp arguments, asks the presenter for the items by stage id, and passes the ids to
 * the adapter when it exists. refreshListData sets the adapter data and shows or hides the
 * placeholder depending on whether any items came back.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.coursepage.ui.adapter.GasStationAdapter;

import java.util.List;

/**
 * 描述：侘课包加油站
 */
public class GasStationFragment extends TrainingCampBaseFragment {

    private int mStageId;
    private String mProductId;
    private GasStationAdapter mStationAdapter;
    private List<MultiCourseTabItem> mGasStationItems;
    private int mCampId;

    private TextView mTvEmpty;
    private SimpleDraweeView mIvEmptyIcon;


    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_middle_fragment;
    }

    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);

        initBundleData();

        mIvEmptyIcon = mContentView.findViewById(R.id.simple_icon_drawwview);
        mTvEmpty = mContentView.findViewById(R.id.tv_empty);
    }

    /**
     * 初始化传递过来的数据
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mStageId = bundle.getInt("stageId", 0);
        mProductId = bundle.getString("productId");
        mCampId = bundle.getInt("campId", 0);
        // Only the stage id is sent with the query; the product and camp ids go to the adapter.
        onLoadData(false);
        if(mStationAdapter != null){
            mStationAdapter.setParams(mProductId, mStageId, mCampId);
        }
    }


    @Override
    public void onLoadData(boolean isRefresh) {
        // A refresh does nothing once items are shown.
        if (isRefresh && mGasStationItems != null && mGasStationItems.size() > 0) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.queryGasStationData(this, mStageId);
        }
    }

    @Override
    protected void initNormalAdapter() {
        if(mStationAdapter == null){
            mStationAdapter = new GasStationAdapter();
            // The adapter's own touch listener handles row clicks before the adapter is bound to
            // the RecyclerView.
            getRecyclerView().addOnItemTouchListener(mStationAdapter.innerItemListener);
            mStationAdapter.bindToRecyclerView(getRecyclerView());
        }
    }

    @Override
    protected void initGroupAdapter() {

    }

    @Override
    public void refreshListData(Object data) {
        // The result is stored for the refresh check and passed to the adapter even when null or
        // empty, so stale rows are cleared.
        mGasStationItems = (List<MultiCourseTabItem>) data;
        if (mStationAdapter != null) {
            mStationAdapter.setNewData(mGasStationItems);
        }

        // Null or empty data shows the placeholder icon and the no-content text.
        if (mGasStationItems == null || mGasStationItems.size() == 0) {
            mIvEmptyIcon.setVisibility(View.VISIBLE);
            mIvEmptyIcon.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.ic_my_album));
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText("暂无内容");
            return;
        }

        mIvEmptyIcon.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);

    }

    @Override
    public void refreshPageData(Object data) {

    }
    @Override
    public void onRefresh() {

    }
}
