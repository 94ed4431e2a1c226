/*
 * A multi-type list adapter for a camp's course list, with two row kinds: a course row (type 905)
 * and an advertisement row. convert picks the branch by view type. The ad branch sets the tips
 * text and banner image. The course branch fills the date, title, progress, check-in icon and
 * homework state from CampCourseItemData, and styles started and not-started courses differently.
 * Every bound row's item view carries its data bean as its tag. The practice button also carries
 * that bean and is registered as a child click target, so the base adapter's click listeners can
 * read the course. setCampType decides whether the practice button or the homework status block is
 * shown, and only rows bound after the call see the change.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampStageCourseInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;

/**
 * 入营 - 课程列表
 *
 */
public class CampCourseListAdapter extends BaseMultiItemQuickAdapter<MultiCourseTabItem, BaseViewHolder> {

    /**
     * 2 shows the practice button and hides the homework status block; any other value, including
     * the default 0, does the reverse.
     */
    private int mCampType;

    /**
     * All six status flags below equal 1, and each is compared with its matching getter on the
     * course data.
     */
    private final int CLASS_IS_START = 1;    //是否在上课中
    private final int IN_CLASS = 1;   //是否已上课
    private final int HAS_TASK = 1;            // 是否有作业
    private final int IS_SUBMIT_HOMEWORK = 1;    // 作业提交状态
    private final int HOMEWORK_COMPLETE = 1;    //订正状态
    private final int ALREADY_CLOCK = 1;   //是否打卡

    private final String mProductId;

    public CampCourseListAdapter(String productId) {
        // Starts with no data; items are supplied later through the base adapter.
        super(null);
        this.mProductId = productId;
        // The raw 905 must match the item type that MultiCourseTabItem reports for course rows, or
        // those rows get no layout.
        addItemType(905, R.layout.item_camp_course);
        addItemType(MultiCourseTabItem.COURSELIST_ADVERTISE, R.layout.item_camp_course_advertisement);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiCourseTabItem multiCourseTabItem, int position) {
        if (helper.getItemViewType() == MultiCourseTabItem.COURSELIST_ADVERTISE) {
            CampStageCourseInfoBean courseItemData2 = multiCourseTabItem.mCourseInfo;
            // An ad row with no info bean returns early and keeps whatever its recycled views last
            // showed.
            if (courseItemData2 == null) return;
            helper.itemView.setTag(courseItemData2);
            SimpleDraweeView mIvAdBanner = helper.getView(R.id.iv_ad_banner);
            TextView tips = helper.getView(R.id.tv_test_message);
            tips.setText(courseItemData2.getTips());
            // An empty image URL leaves the banner's previous image in place.
            if (!TextUtils.isEmpty(courseItemData2.getJumpGampImg())) {
                ImagesUtils.bindFresco(mIvAdBanner, courseItemData2.getJumpGampImg());
            }
        } else if (helper.getItemViewType() == 905) {
            //课程
            CampCourseItemData courseItemData = multiCourseTabItem.courseItemData;
            helper.itemView.setTag(courseItemData);
            TextView mTvDay = helper.getView(R.id.tv_day);
            TextView mTvMonth = helper.getView(R.id.tv_month);
            View mRedPointView = helper.getView(R.id.view_red_point);
            TextView mTvCourseTitle =helper.getView(R.id.tv_course_title);
            TextView mTvClassProgress = helper.getView(R.id.tv_class_progress);
            TextView mTvHomeworkState = helper.getView(R.id.tv_homework_state);
            View mItemStageView = helper.getView(R.id.iv_kecheng_zuoye);
            View mRootView = helper.getView(R.id.layout_root_item);
            TextView mTvCoursePractice = helper.getView(R.id.tv_course_practice);
            View mLayoutWorkStatus = helper.getView(R.id.layout_work_status);
            View mItemKechengJindu = helper.getView(R.id.item_kecheng_jindu_iv);

            mTvCoursePractice.setTag(courseItemData);
            // Sends taps on the practice button to the base adapter's child click listener instead
            // of the row click.
            helper.addOnClickListener(R.id.tv_course_practice);
            // Title, day and month colours and row background are reset on every bind because the
            // not-started branch below greys them and recycled rows would otherwise keep that grey.
            mTvCourseTitle.setTextColor(mContext.getResources().getColor(R.color.gray_4a4a4a));
            mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // On the first bind of a view, the text colours from the layout are saved in tags
            // keyed by each view's own id. Later binds restore them, undoing the grey set for
            // not-started courses.
            if (mTvDay.getTag(R.id.tv_day) == null) {
                mTvDay.setTag(R.id.tv_day, mTvDay.getTextColors());
                mTvMonth.setTag(R.id.tv_month, mTvMonth.getTextColors());
            }
            mTvDay.setTextColor((ColorStateList) mTvDay.getTag(R.id.tv_day));
            mTvMonth.setTextColor((ColorStateList) mTvMonth.getTag(R.id.tv_month));

            // A null result leaves the previous month and day text on a recycled row.
            Pair monthAndDay = DateTimeUtil.getMonthAndDay(courseItemData.getStartTime());
            if (monthAndDay != null) {
                mTvMonth.setText(String.format("%s 月", String.valueOf(monthAndDay.first)));
                mTvDay.setText(String.valueOf(monthAndDay.second));
            }
            int completePercent = 0;
            String process = courseItemData.getProcess();
            if (!TextUtils.isEmpty(process)) {
                // The progress string is parsed as a whole number; an empty or missing value
                // counts as 0.
                completePercent = Integer.parseInt(process);
            }
            // The red dot shows only for a started course with no progress. For example, start
            // status 1 with process "0" or "" shows the dot, while "35" hides it.
            if (courseItemData.getStartStatus() == CLASS_IS_START && completePercent == 0) {
                mRedPointView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mRedPointView, View.VISIBLE);
            } else {
                mRedPointView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mRedPointView, View.GONE);
            }
            mTvCourseTitle.setText(courseItemData.getStoryName());
            // The paint is reused across binds, so fake bold is set explicitly in both branches.
            TextPaint textPaint = mTvCourseTitle.getPaint();
            if (courseItemData.getStartStatus() == CLASS_IS_START) {
                textPaint.setFakeBoldText(true);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.course_practice_uncomplete);
                // A correction status of 1 swaps the practice icon to its completed version.
                if (courseItemData.getHomeworkCompletionStatus() == HOMEWORK_COMPLETE) {
                    drawable = mContext.getResources().getDrawable(R.drawable.course_practice_complete);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its natural size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvCoursePractice.setCompoundDrawables(null, drawable, null, null);
                mTvCoursePractice.setTextColor(mContext.getResources().getColor(R.color.icon_tag_color));

                if (courseItemData.getIsInClass() == IN_CLASS) {
                    // For process "35" this reads "已学: 35%"; the doubled percent sign prints a
                    // literal percent.
                    mTvClassProgress.setText(String.format("已学: %s%%", courseItemData.getProcess()));
                } else {
                    mTvClassProgress.setText("尚未学习");
                }
                // A check-in status of 1 shows the check-in icon; any other value falls back to
                // the default icon.
                if (courseItemData.getPunchStatus() == ALREADY_CLOCK) {
                    mItemKechengJindu.setBackgroundResource(R.drawable.trainingcamp_clockin);
                } else {
                    mItemKechengJindu.setBackgroundResource(R.drawable.ic_course_al_look);
                }
            } else {

                // Not-started rows: day and month are greyed here and restored to their layout
                // colour at the top of each bind.
                textPaint.setFakeBoldText(false);
                mTvClassProgress.setText("未更新");
                // Not-started rows always show the default progress icon, whatever the check-in
                // status.
                mItemKechengJindu.setBackgroundResource(R.drawable.ic_course_al_look);
                int textColor = mContext.getResources().getColor(R.color.color_9b9b9b);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.course_practice_unupdate);
                mTvCoursePractice.setTextColor(textColor);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                mTvCoursePractice.setCompoundDrawables(null, drawable, null, null);
                mTvCourseTitle.setTextColor(textColor);
                mTvDay.setTextColor(textColor);
                mTvMonth.setTextColor(textColor);
                mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f8f7));
            }

            // This visibility is set before the homework check below, so a course with no homework
            // ends with the practice button hidden even when the camp type is 2.
            if (mCampType == 2) {
                mTvCoursePractice.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvCoursePractice, View.VISIBLE);
                mLayoutWorkStatus.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mLayoutWorkStatus, View.GONE);
            } else {
                mTvCoursePractice.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvCoursePractice, View.GONE);
                mLayoutWorkStatus.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mLayoutWorkStatus, View.VISIBLE);
            }
            // Submission state is only consulted when the course has homework.
            if (courseItemData.getHasTask() == HAS_TASK) {
                if (courseItemData.getIsSubmitTask() == IS_SUBMIT_HOMEWORK) {
                    mItemStageView.setBackgroundResource(R.drawable.ic_course_al_write);
                    mTvHomeworkState.setText("已写作业");
                } else {
                    mItemStageView.setBackgroundResource(R.drawable.ic_course_none_res);
                    mTvHomeworkState.setText("未写作业");
                }
            } else {
                //无作业
                mTvCoursePractice.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvCoursePractice, View.GONE);
                mItemStageView.setBackgroundResource(R.drawable.ic_course_nothave_zuoye);
                mTvHomeworkState.setText("没有作业");
            }

        }
    }

    /**
     * Read only inside convert, so existing rows keep their old layout until rebound.
     */
    public void setCampType(int mCampType) {
        this.mCampType = mCampType;
    }

}
