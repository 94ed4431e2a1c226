/*
 * Shows the stage's dean's-office tab items in one list. initView reads the stage, camp and
 * product arguments, passes them to the adapter when one already exists, and asks the presenter
 * for the data. The result arrives in refreshListData, which replaces the adapter data. Nothing is
 * requested unless both the stage id and the camp id are positive and a presenter exists.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.ui.adapter.DeansOfficeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：侘课包教务处
 */
public class DeansOfficeFragment extends TrainingCampBaseFragment {

    private int mStageId;
    private int mCampId;
    private String mProductId;
    private DeansOfficeAdapter mOfficeAdapter;
    private List<MultiXLYDescTabItem> mTabItems;

    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_middle_fragment;
    }

    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);

        initBundleData();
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
        mCampId = bundle.getInt("campId", 0);
        mProductId = bundle.getString("productId");
        // The adapter receives the ids here only if it was built before initView ran.
        if(mOfficeAdapter != null){
            mOfficeAdapter.setParams(mStageId, mProductId, mCampId);
        }
        onLoadData(false);
    }


    @Override
    public void onLoadData(boolean isRefresh) {
        // A refresh does nothing once items are shown.
        if (isRefresh && mTabItems != null && mTabItems.size() > 0) {
            return;
        }
        if (mStageId <= 0 || mCampId <= 0 || mPresenter == null) {
            return;
        }
        mPresenter.queryDeansOfficeData(this, mStageId, mCampId);
    }

    @Override
    protected void initNormalAdapter() {
        if(mOfficeAdapter == null){
            mTabItems = new ArrayList<>();
            // The adapter's own touch listener handles clicks on its rows.
            mOfficeAdapter = new DeansOfficeAdapter(mTabItems);

            getRecyclerView().addOnItemTouchListener(mOfficeAdapter.innerItemListener);
            getRecyclerView().setAdapter(mOfficeAdapter);
        }
    }

    @Override
    protected void initGroupAdapter() {

    }

    @Override
    public void refreshListData(Object data) {
        // The result replaces the list reference, so later refresh checks test the new data.
        mTabItems = (List<MultiXLYDescTabItem>) data;
        if (mOfficeAdapter != null) {
            mOfficeAdapter.setNewData(mTabItems);
        }

    }

    @Override
    public void refreshPageData(Object data) {

    }
    @Override
    public void onRefresh() {

    }
}
