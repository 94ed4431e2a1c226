/*
 * Lists review-homework comments of type 3 with no header, starting in show type 4. Every request
 * switches off the presenter's empty view, and the adapter's empty row is hidden. The "only me"
 * event switches the list between show types 3 and 4.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.view.View;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 口语课-复习作业Fragment
 */
public class ReviewEnglishHomeworkFragment extends BaseTrainingCampListFragment {

    @Override
    protected void initView(View view) {
        initPresenter();
        mContentType = 3; //点评类型
        mShowType = 4;
        super.initView(view);
        // Called after the base setup.
        hideAndshowEdit();

    }

    @Override
    protected void initData() {
        super.initData();
        if (mCommentRecyclerAdapter != null){
            // Hides the adapter's empty row, so an empty list shows nothing instead of a
            // placeholder.
            mCommentRecyclerAdapter.setShowEmptyItem(false);
        }
        onLoadData(false);
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    public void onLoadMoreRequested() {
        if (mPresenter != null){
            if (getActivity() != null){
                mPageNo ++;
                // Load-more also disables the empty view before the next page is requested.
                mPresenter.setShowEmptyView(false);
                mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 3, mShowType, mCommentId, mCampId, mStageId);
            }

        }

    }

    @Override
    public void onLoadData(boolean fromCache) {
        if (fromCache && mCommentRecyclerAdapter != null && mCommentRecyclerAdapter.getData() != null &&
                mCommentRecyclerAdapter.getData().size() > 0){
            return;
        }
        if (mPresenter != null && getActivity() != null){
            mPresenter.setShowEmptyView(false);
            mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 3, mShowType, mCommentId, mCampId, mStageId);
        }
    }

    /**
     * 切换只看我的
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CampClickOnlyMeEvent event) {
        if (mPresenter != null && event != null && mContentType == event.mContentType && getActivity() != null) {
            mPageNo = 1;
            // Restarts at page 1; selected asks for type 3 and unselected for type 4.
            mShowType = event.isSelected ? 3 : 4;
            if (getActivity() != null){
                mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 3, mShowType, mCommentId, mCampId, mStageId);
            }

        }
    }
}
