/*
 * Shows one stage of a training camp as a course list and updates it after courses are taken,
 * played or answered. Which of two list setups gets built depends on the arguments. A paged
 * CampCourseListAdapter with load-more serves ordinary camps. A CourseListGroupAdapterHelper
 * serves camp type 3 and system type 1. Data comes in through the overridden refresh callbacks,
 * while event-bus handlers patch the item at mCurrentSelectPosition, which item clicks or
 * SelectGroupItemIndexEvent set. Opening a game or homework sets isReloadData, so the next
 * onResume reloads page one.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampEnglishItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampStageCourseInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampStageInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseEnglishBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.coursepage.ui.activity.CampPracticeVideoActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.coursepage.ui.adapter.CampCourseListAdapter;
import com.ks.kaishustory.coursepage.ui.adapter.CourseListGroupAdapterHelper;
import com.ks.kaishustory.event.CommitSuccessEvent;
import com.ks.kaishustory.event.CourseUpdateEvent;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.event.SelectGroupItemIndexEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：课程列表列表公用的Fragment，如果有不一样的，再重载修改
 */
public class CourseListFragment extends TrainingCampBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, ILastTimeClick {

    /**
     * Written into startStatus when a progress event arrives; the click handlers test the same
     * value 1 as "course has started".
     */
    private final int CLASS_IS_START = 1;//正在上课
    /**
     * One-based page index: page 1 replaces the list and later pages are appended. refreshPageData
     * overwrites it with the server's page number and onLoadMoreRequested pre-increments it.
     */
    private int mPageNo=1;
    // 帐号类型
    private int mUserType;
    private int mStageId;
    private String mProductId;
    /**
     * Camp type 3 takes the English group path and type 2 opens the practice video screen on
     * click; without arguments it stays 0, not the bundle default of 1.
     */
    private int mCampType;

    private TextView mTvEmpty;
    private SimpleDraweeView mIvEmptyIcon;
    private CampCourseListAdapter mCourseListAdapter;
    /**
     * Backing list for page one, created only together with the normal adapter.
     */
    private List<MultiCourseTabItem> mCourseListItems;
    private CourseListGroupAdapterHelper mCourseListGroupAdapterHelper;
    /**
     * Filled by refreshGroupListData; onLoadData uses it to skip refresh requests for camp types 2
     * and 3 once data exists.
     */
    private List<CampEnglishItemData> mCampEnglishList;
    /**
     * Value 1 selects the system course query and the group helper, taking precedence over camp
     * type 3.
     */
    private int mCampSystemType;
    // 当前点击的课程位置
    private int mCurrentSelectPosition;

    /**
     * Set when the user leaves for a game or homework; onResume consumes it once.
     */
    private boolean isReloadData;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // initBundleData also registers with the event bus, which onDestroy undoes.
        initBundleData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_middle_fragment;
    }

    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);
        mIvEmptyIcon = mContentView.findViewById(R.id.simple_icon_drawwview);
        mTvEmpty = mContentView.findViewById(R.id.tv_empty);
        //关闭动画效果
        if(getRecyclerView() != null) {
            getRecyclerView().setItemAnimator(null);
        }
        // Passes false so none of the "already loaded" guards in onLoadData can skip the first
        // request.
        onLoadData(false);
    }

    /**
     * 初始化传递过来的数据
     */
    private void initBundleData() {
        BusProvider.getInstance().register(this);
        Bundle bundle = getArguments();
        // With no arguments every field keeps its zero default, so the normal adapter path and
        // queryCourseListData with stage 0 are used.
        if (bundle == null) {
            return;
        }
        mStageId = bundle.getInt("stageId", 0);
        mProductId = bundle.getString("productId");
        mCampType = bundle.getInt("campType", 1);
        mUserType = bundle.getInt("userType", 0);
        //系统课类型
        mCampSystemType = bundle.getInt("campSystemType", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag first so a single return triggers a single reload, and resets the page
        // so refreshListData replaces rather than appends.
        if(isReloadData){
            isReloadData = false;
            mPageNo = 1;
            onLoadData(false);
        }
    }

    /**
     * Refresh calls are dropped when data is already shown; for example camp type 3 with a
     * non-empty English list and isRefresh true returns at once. A call with isRefresh false
     * always reaches the query unless the presenter is null. System type 1 is checked before camp
     * type 3, so a system English camp still uses querySystemCourseData.
     */
    @Override
    public void onLoadData(boolean isRefresh) {
        //如果是英语入园侘课包，并且是刷新操作，则不用去读取网络
        if(mCampType == 3 &&
                (isRefresh && mCampEnglishList != null && !mCampEnglishList.isEmpty())){
            return;
        }
        if(mCampType == 2 && isRefresh && mCampEnglishList != null && !mCampEnglishList.isEmpty()){
            return;
        }
        // This guard applies to every camp type, covering the normal adapter's list.
        if(isRefresh && mCourseListItems != null && mCourseListItems.size() > 0){
            return;
        }
        if(mPresenter == null){
          return;
      }
        // Camp type is pushed to the presenter and adapter before each query so both match the
        // current arguments.
        mPresenter.setCampType(mCampType);
        if(mCourseListAdapter != null){
            mCourseListAdapter.setCampType(mCampType);
        }
        if (mCampSystemType == 1) {
            mPresenter.querySystemCourseData(this, mStageId, mPageNo);
        } else if (mCampType == 3) {
            //英语入园侘，另起接口请求
            mPresenter.queryEnglishCourseData(this, mStageId, mPageNo);
        } else {
            mPresenter.queryCourseListData(this, mStageId, mPageNo);
        }
    }

    @Override
    protected void initNormalAdapter() {
        // Its condition is the opposite of initGroupAdapter's, so the same flags build exactly one
        // of the two setups, each created once.
        if(mCourseListAdapter == null
                && mCampType != 3
                && mCampSystemType != 1){
            mCourseListItems = new ArrayList<>();
            mCourseListAdapter = new CampCourseListAdapter(mProductId);
            mCourseListAdapter.setEnableLoadMore(true);
            mCourseListAdapter.setOnLoadMoreListener(this);
            mCourseListAdapter.setLoadMoreView(new KSLoadMoreViewmeiyougengduo());
            mCourseListAdapter.bindToRecyclerView(getRecyclerView());
            // The click listener is added only here, so the group setup gets none of the handlers
            // in innerItemListener.
            getRecyclerView().addOnItemTouchListener(innerItemListener);
        }
    }

    @Override
    protected void initGroupAdapter() {
        if(mCourseListGroupAdapterHelper == null &&
                (mCampType == 3 || mCampSystemType == 1)){
            // Passes this fragment as the ILastTimeClick, whose clickToScroll only logs.
            mCourseListGroupAdapterHelper = new CourseListGroupAdapterHelper(getContext(), recyclerView, this);
        }
    }

    /**
     * （侘课包顶部锚点到对应页面）
     *
     * @param position
     */
    @Override
    public void clickToScroll(int position) {
        Log.d("TrainingBaseFragment", "clickToScroll: " + position);
    }

    @Override
    public void refreshListData(Object data) {
        // Runs before the adapter check so the refresh indicator stops in group mode too.
        endFreshingView();
        if(mCourseListAdapter == null){
            return;
        }
        List<MultiCourseTabItem> campCourseList = (List<MultiCourseTabItem>) data;
        // An empty first page shows the placeholder and returns without touching the items already
        // in the adapter.
        if ((mPageNo == 1) && (campCourseList == null || campCourseList.size() == 0)) {
            mIvEmptyIcon.setVisibility(View.VISIBLE);
            // Builds a resource URI from the package name and drawable id so the drawee view can
            // load a local drawable.
            mIvEmptyIcon.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.ic_my_album));
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText("即将开课，敬请期待");
            return;

        }

        mIvEmptyIcon.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);

        // mPageNo may have just been set by refreshPageData, so the server's page decides between
        // replacing and appending.
        if(mPageNo == 1){
            mCourseListItems.clear();
            mCourseListItems.addAll(campCourseList);
            adapterFresh(mCourseListItems);
        }else{
            adapterLoadMore(campCourseList);
        }
    }

    protected void adapterFresh(List<MultiCourseTabItem> campCourseList){
        // Load-more is switched off while the new data is set and switched back on afterwards.
        mCourseListAdapter.setEnableLoadMore(false);
        mCourseListAdapter.setNewData(campCourseList);
        mCourseListAdapter.setEnableLoadMore(true);
    }

    protected void adapterLoadMore(List<MultiCourseTabItem> campCourseList){
        // The list is disabled while rows are appended and load-more is marked complete, then
        // enabled again.
        recyclerView.setEnabled(false);
        mCourseListAdapter.addData(campCourseList);
        mCourseListAdapter.loadMoreComplete();
        recyclerView.setEnabled(true);
    }

    /**
     * 刷新分页数据
     *
     * @param data
     */
    @Override
    public void refreshPageData(Object data) {
        // 英语入园侘课包不走此分页逻辑
        if (mCampType != 3) {
            // Skipped for camp type 3; for the others the payload must be a CourseListBean, and a
            // null bean or page info leaves paging state unchanged.
            CourseListBean courseListBean = (CourseListBean) data;
            if (courseListBean == null) {
                return;
            }

            CourseListBean.PageInfoBean pageInfo = courseListBean.getPageInfo();
            if (pageInfo == null) {
                return;
            }
            mPageNo = pageInfo.getPageNo();
            // bCanloadMore is the flag onLoadMoreRequested checks before asking for the next page.
            bCanloadMore = pageInfo.isMore();

            CampStageCourseInfoBean campStageCourseInfo = courseListBean.getCampStageCourseInfo();
            // When more pages remain nothing else is done. Otherwise isEnd 0 (stage still running)
            // calls loadExpectMore, and any other value or missing stage info calls loadMoreEnd.
            if(bCanloadMore || mCourseListAdapter == null) return ;

            if(campStageCourseInfo != null && campStageCourseInfo.getIsEnd() == 0){
                mCourseListAdapter.loadExpectMore();
            }else{
                mCourseListAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * 英语入园侘课包，上边导航信息处理
     */
    @Override
    public void refreshGroupListData(int groupIndex, CourseEnglishBean englishData) {
        // The base class handles the group data first; this override then feeds the helper.
        super.refreshGroupListData(groupIndex, englishData);
        if(englishData != null && mCourseListGroupAdapterHelper != null){
            CourseEnglishBean.PageInfoBean pageInfo = englishData.getPageInfo();
            // Keeps the list so later refresh calls in onLoadData can be skipped.
            mCampEnglishList = pageInfo.getList();
            CampStageInfoBean campStageInfoBean = englishData.getCampStageInfo();
            // Only group index 1 carries stage info to the helper; other groups get null and a
            // camp id of 0 below.
            if(groupIndex != 1){
                campStageInfoBean = null;
            }
            mCourseListGroupAdapterHelper.setCourseListData(campStageInfoBean, pageInfo.getList());

            int campId = campStageInfoBean != null ? campStageInfoBean.getCampId() : 0;
            mCourseListGroupAdapterHelper.setPointData(mProductId, campId, mUserType, mCampType, mStageId, mCampSystemType);
        }
    }

    /**
     * 需要更新课程当前课程状态
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseUpdateEvent event) {
        // A zero percent is treated as no progress, so nothing is changed.
        if(event == null || event.mProcessPercent == 0){
            return;
        }
        //更新视频进度
        if(mCourseListAdapter != null){
            // The stored position may be outside a list that has since shrunk, so it is
            // range-checked before use.
            if (mCourseListAdapter.getData() != null && mCourseListAdapter.getData().size() > mCurrentSelectPosition
                    && mCourseListAdapter.getData().get(mCurrentSelectPosition).courseItemData != null) {
                CampCourseItemData courseItemData = mCourseListAdapter.getData().get(mCurrentSelectPosition).courseItemData;
                // Marks the course started and in class; a 45 percent event stores process as the
                // string "45".
                courseItemData.setStartStatus(CLASS_IS_START);
                courseItemData.setIsInClass(1);
                //打卡成功则更新打卡状态
                if (event.mClockinSuccess) {
                    courseItemData.setPunchStatus(1);
                }
                courseItemData.setProcess(String.valueOf(event.mProcessPercent));
                mCourseListAdapter.notifyItemChanged(mCurrentSelectPosition);
            }
        }

        //更新上课状态
        if(mCourseListGroupAdapterHelper != null){
            // The group helper gets the same position and event even when no normal adapter
            // exists.
            mCourseListGroupAdapterHelper.updateCourseProgress(mCurrentSelectPosition, event);
        }
    }

    /**
     * 删除评论回调
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCommentEvent event) {
        // A course id of 0 is ignored; otherwise the event's isSubmitTask value is copied into the
        // selected item.
        if(event == null || event.mCourseId == 0){
            return;
        }
        //更新是否提交作业
        if(mCourseListAdapter != null){
            if (mCourseListAdapter.getData() != null && mCourseListAdapter.getData().size() > mCurrentSelectPosition
                    && mCourseListAdapter.getData().get(mCurrentSelectPosition).courseItemData != null) {
                mCourseListAdapter.getData().get(mCurrentSelectPosition).courseItemData.setIsSubmitTask(event.isSubmitTask);
                mCourseListAdapter.notifyItemChanged(mCurrentSelectPosition);
            }
        }
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread; this only stores the
     * position the other handlers use.
     */
    @Subscribe
    public void onSelectGroupIndex(SelectGroupItemIndexEvent event){
        if(event == null){
            return ;
        }
        mCurrentSelectPosition = event.mPosition;
    }

    /**
     * 提交作业成功后，若还在当前界面，则刷新界面的作业状态
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshEvent(CommitSuccessEvent event) {
        if(event == null){
            return ;
        }
        //提交作业时刷新作业状态
        if (mCourseListAdapter != null && mCourseListAdapter.getData() != null && mCourseListAdapter.getData().size() > mCurrentSelectPosition
                && mCourseListAdapter.getData().get(mCurrentSelectPosition).courseItemData != null && "commit_work".equals(event.method)) {
            // Only the "commit_work" method marks homework submitted; other CommitSuccessEvent
            // methods change nothing.
            mCourseListAdapter.getData().get(mCurrentSelectPosition).courseItemData.setIsSubmitTask(1);
            mCourseListAdapter.notifyItemChanged(mCurrentSelectPosition);
        }
    }

    /**
     * Pull-to-refresh does nothing here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the flag from the last refreshPageData; before any page info arrives it holds
        // whatever the base class set.
        if(!bCanloadMore){
            return ;
        }
        Log.e("TrainingBaseFragment", "onLoadMoreRequested: CourseListFragment");
        // Always uses queryCourseListData with the pre-incremented page, for example page 2 after
        // page 1. This matches the only setup that registers this listener.
        mPresenter.queryCourseListData(this, mStageId, ++mPageNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Handles row and child clicks in the normal list; the view tag decides whether a course or a
     * stage game was tapped.
     */
    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onSimpleItemClick(adapter, view, position);
            // Recorded before the tag check, so even a tap on an untagged row moves the target of
            // later update events.
            mCurrentSelectPosition = position;
            Object tag = view.getTag();
            if (null == tag) {
                return;
            }

            if (tag instanceof CampCourseItemData) {
                CampCourseItemData itemData = (CampCourseItemData) tag;
                // Only started courses open; camp type 2 goes to the practice video screen, every
                // other type to the course screen.
                if ((itemData != null) && itemData.getStartStatus() == 1) {//课程已开课
                    //去上課
                    //跳转到上课界面
                    if (mCampType == 2) {
                        CampPracticeVideoActivity.startActivity(view.getContext(), itemData);
                    } else {
                        TrainingCampCourseActivity.startActivity(view.getContext(), itemData);
                    }
                    AnalysisBehaviorPointRecoder.fmxly_detail_course_click(mProductId, mStageId, String.valueOf(itemData.getCourseId()), "course");
                }
            } else if (tag instanceof CampStageCourseInfoBean) {
                CampStageCourseInfoBean itemData = (CampStageCourseInfoBean) tag;
                // Returning from the game reloads the list in onResume.
                isReloadData = true;
                AnalysisBehaviorPointRecoder.fmxly_detail_event_click("oralCalculation", mProductId, mStageId, "course");
                // The entry point is set from the same key that is parsed into the game type.
                GameDataHelper.getInstance().setEntrypoint(itemData.getJumpGameKey());
                GameDataHelper.getInstance().startPoetryGame(getContext(), GameDataHelper.getInstance().parseGameType(itemData.getJumpGameKey()));
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);

            // Camp type 3 has no homework entry; otherwise only the practice button is handled,
            // and its tag is cast to CampCourseItemData.
            if (mCampType != 3) {//英语课包没有作业入口
                if (view.getId() == R.id.tv_course_practice) {//练习作业
                    CampCourseItemData itemData = (CampCourseItemData) view.getTag();
                    if ((itemData != null ) && itemData.getStartStatus() == 1) {
                        isReloadData = true;
                        GameDataHelper.getInstance().setEntrypoint(itemData.getHomeworkEntrance());
                        GameDataHelper.getInstance().startPoetryGame(getContext(), GameDataHelper.getInstance().parseGameType(itemData.getHomeworkEntrance()));
                        AnalysisBehaviorPointRecoder.fmxly_detail_event_click("homework", mProductId, mStageId, "course");
                    }
                }
            }
        }
    };


}
