/*
 * Shows a training camp's course tab as one flat list of mixed rows built from MyCouseDeatailData.
 * refreshCourseData turns the optional sign-in, discussion, ceremony and stage-course sections
 * into MultiCourseTabItem rows in that fixed order. It ends with a blank row and hands the list to
 * CampCourseMutiListAdapter. setNeedScrollToProduct arms a one-time scroll, which the next refresh
 * that has stage-course info performs. Pull-to-refresh is turned off and onRefresh does nothing.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.ks.kaishustory.base.fragment.impl.AbstractMidProductRecycleViewFregment;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.ui.adapter.CampCourseMutiListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CampDetailCourseListFragment extends AbstractMidProductRecycleViewFregment{
    /**
     * Created once in initNormalAdapter. refreshCourseData uses it without a null check, so it
     * must not run before initNormalAdapter.
     */
    private CampCourseMutiListAdapter adapter;
    /**
     * One-shot flag. It is cleared only when the scroll runs, so it stays armed across refreshes
     * that lack stage-course info.
     */
    private boolean mNeedScrollToProduct;
    private int mIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_middle_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Disabled after the base setup, which matches the empty onRefresh.
        refreshLayout.setEnabled(false);
    }

    @Override
    protected void initNormalAdapter() {
        if (adapter == null) {
            FragmentActivity activity = getActivity();
            // Stays empty unless the host activity is a TrainingCampDetailActivity.
            String productId = "";
            if (activity != null && activity instanceof TrainingCampDetailActivity) {
                productId = ((TrainingCampDetailActivity) activity).getProductId();
            }
            adapter = new CampCourseMutiListAdapter(productId);
            // The touch listener and adapter are attached only once, because this block runs only
            // while the adapter is null.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
            getRecyclerView().setAdapter(adapter);
        }
    }

    @Override
    protected void initGroupAdapter() {
    }

    public void refreshCourseData(MyCouseDeatailData myCouseDeatailData, int campId, String campTitle, int stageId) {
        if (myCouseDeatailData == null) {
            return;
        }
        List<MultiCourseTabItem> mList = new ArrayList<>();
        mIndex = 0;
        MyCouseDeatailData.SignInfoBean signInfo = myCouseDeatailData.getSignInfo();
        if (signInfo != null) {
            // The sign-in row appears only when the status is not 4 and the description is
            // non-empty.
            if (signInfo.getSignStatus() != 4 &&!TextUtils.isEmpty(signInfo.getSignDesc())) {
                // mIndex counts the header rows so it can be used as the scroll target. It is
                // reset on each refresh. For example, sign-in, discussion, ceremony and title
                // give 4 on every load.
                mIndex++;
                // Each section bean gets the camp and stage ids before it is wrapped as a row.
                signInfo.setCampId(campId);
                signInfo.setStageId(stageId);
                signInfo.campTitle = campTitle;
                MultiCourseTabItem mActivesData = new MultiCourseTabItem(signInfo);
                mList.add(mActivesData);
            }
        }

        MyCouseDeatailData.DiscussionInfoBean discussionInfo = myCouseDeatailData.getDiscussionInfo();
        if (discussionInfo != null) {
            mIndex++;
            discussionInfo.setCampId(campId);
            discussionInfo.setStageId(stageId);
            MultiCourseTabItem mConverData = new MultiCourseTabItem(discussionInfo);
            mList.add(mConverData);
        }
        MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfo = myCouseDeatailData.getStageCremonyInfo();
        if (stageCremonyInfo != null) {
            mIndex++;
            stageCremonyInfo.setCampId(campId);
            stageCremonyInfo.setStageId(stageId);
            MultiCourseTabItem courseCeremonyData = new MultiCourseTabItem(stageCremonyInfo);
            mList.add(courseCeremonyData);
        }
        MyCouseDeatailData.CampStageCourseInfoBean campStageCourseInfo = myCouseDeatailData.getCampStageCourseInfo();
        if (campStageCourseInfo != null) {
            mIndex++;
            String updateFrequency = campStageCourseInfo.getUpdateFrequency();
            // The title row carries only the update-frequency string.
            MultiCourseTabItem mTitleData = new MultiCourseTabItem(updateFrequency);
            mList.add(mTitleData);

            List<CampCourseItemData> campStageCourseVoList = campStageCourseInfo.getCampStageCourseVoList();
            if (campStageCourseVoList != null && !campStageCourseVoList.isEmpty()) {
                for (CampCourseItemData campstageCourseVoData : campStageCourseVoList) {
                    // Course rows get the camp id but not the stage id.
                    campstageCourseVoData.setCampId(campId);
                    MultiCourseTabItem mItemData = new MultiCourseTabItem(campstageCourseVoData);
                    mList.add(mItemData);
                }
            }
            // The footer row is marked as ended only when getIsEnd returns exactly 1.
            boolean isEnd = campStageCourseInfo.getIsEnd() == 1;
            MultiCourseTabItem mFooterData = new MultiCourseTabItem(isEnd);
            mList.add(mFooterData);
        }

        //添加一个空布局，以防最后一个不能滚动到顶部的情况
        MultiCourseTabItem mFooterData = new MultiCourseTabItem();
        mList.add(mFooterData);

        // setNewData replaces every row with the list built here.
        adapter.setNewData(mList);

        if (mNeedScrollToProduct && campStageCourseInfo != null) {
            mNeedScrollToProduct = false;
            // Position mIndex is the first course row, or the footer when there are no courses.
            // For example, with sign-in hidden but discussion, ceremony and the title present,
            // mIndex is 3 and the list scrolls to the first course.
            getRecyclerView().scrollToPosition(mIndex);
        }
    }

    public void dissMissCardDialog() {
        if (adapter != null) {
            // Only forwards the call; it does nothing before initNormalAdapter has created the
            // adapter.
            adapter.dissmissDialog();
        }
    }

    public void setNeedScrollToProduct(boolean needScrollToProduct) {
        this.mNeedScrollToProduct = needScrollToProduct;
    }

    @Override
    public void onRefresh() {
    }
}
