/*
 * Abstract base for training camp list screens. It creates a TrainingCampPresenter bound to itself
 * before the parent's onViewCreated runs, so the presenter is already set at that point. It turns
 * pull-to-refresh off and maps the contract's loading callbacks onto the shared loading dialog.
 * Subclasses supply onLoadData and refreshListData; refreshGroupListData does nothing unless
 * overridden.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ks.kaishustory.base.fragment.impl.AbstractMidProductRecycleViewFregment;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseEnglishBean;
import com.ks.kaishustory.coursepage.presenter.TrainingCampPresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;

/**
 * 训练营基类
 */
public abstract class TrainingCampBaseFragment extends AbstractMidProductRecycleViewFregment implements TrainingCampContract.View {

    protected final String TAG = "TrainingBaseFragment";
    protected TrainingCampContract.Presenter mPresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // An existing presenter is kept; only a missing one is created.
        if (mPresenter == null) {
            mPresenter = new TrainingCampPresenter(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // refreshLayout is used only after super.initView has run.
        super.initView(rootView);
        //目前没有下拉刷新
        refreshLayout.setEnabled(false);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    public abstract void onLoadData(boolean isRefresh);

    @Override
    public abstract void refreshListData(Object data);

    @Override
    public void refreshGroupListData(int day, CourseEnglishBean courseEnglishBean) {

    }
}
