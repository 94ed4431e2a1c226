/*
 * Shows a course's question-and-answer list on top of BaseTrainingCampListFragment, under a header
 * with a teacher banner and an ask button. initView sets the show type and content type 4 before
 * calling super.initView. initData then fills the header and requests the first page. Every query
 * goes through mPresenter.queryCommentList with the current page, show type, comment, camp and
 * stage ids. Two EventBus handlers restart from page 1: one after a question is submitted, and one
 * when the "only mine" toggle changes. The ask button opens PublishActivity with the course ids,
 * and showRewardStarDialog shows the star dialog for a rewarded reply.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.bean.trainingcamp.TeacherInfo;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AddReplyBean;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.coursepage.ui.adapter.ConvenientContainer;
import com.ks.kaishustory.coursepage.widgets.TeacherDescHolderView;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.event.CommitSuccessEvent;
import com.ks.kaishustory.utils.DialogFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 课程详情提问
 */
@NBSInstrumented
public class AskQuestionFragment extends BaseTrainingCampListFragment implements View.OnClickListener {

    /**
     * Built once by createHeaderView, which also fills the three view fields below. setHeaderData
     * and the submit event handler rely on those fields being set.
     */
    private View mHeaderView;
    //布局相关
    private ConvenientContainer mConvenientBanner;
    private TextView mBtnSubmit;
    private TextView mTvTipReply;

    @Override
    protected void initView(View view) {
        initPresenter();

        // A non-zero userType selects show type 4, otherwise 0. The "only mine" event later
        // switches between 3 and 4.
        if (mCourseDetail != null && mCourseDetail.userType != 0) {
            mShowType = 4;
        } else {
            mShowType = 0;
        }
        // The event handlers and showRewardStarDialog compare against this value 4, so events for
        // other content types are ignored.
        this.mContentType = 4;

        super.initView(view);
    }

    @Override
    protected void initData() {
        super.initData();
        setHeaderData();
        onLoadData(false);
    }

    @Override
    protected View createHeaderView() {
        // Inflating only while null returns the same header on repeated calls.
        if (mHeaderView == null) {
            mHeaderView = View.inflate(getActivity(), R.layout.item_ask_question_view, null);
            mConvenientBanner = (ConvenientContainer) mHeaderView.findViewById(R.id.introduceContainer);
            mBtnSubmit = (TextView) mHeaderView.findViewById(R.id.btn_submit_homework);
            mTvTipReply = (TextView) mHeaderView.findViewById(R.id.tv_tip_reply);
        }
        return mHeaderView;
    }

    private void setHeaderData() {
        if (mCourseDetail != null) {
            setupConvenientView(mConvenientBanner, mCourseDetail.teacherList);

            // A value of -1 greys the button and hides the tip without attaching a listener, so
            // taps do nothing. Any other value wires the button to onClick.
            if (mCourseDetail.isSubmitTask == -1) {//课程已结课，按钮置灰并隐藏提示
                mBtnSubmit.setBackgroundResource(R.drawable.empty_gray_button_bg);
                mBtnSubmit.setText("课程已结课，答疑服务已停止");

                mTvTipReply.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvTipReply, View.GONE);
            } else {
                mBtnSubmit.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onLoadData(boolean showRefreshing) {
        //刷新时有数据就不再请求
        if (showRefreshing && mCommentRecyclerAdapter != null && mCommentRecyclerAdapter.getData() != null && mCommentRecyclerAdapter.getData().size() > 0) {
            return;
        }

        // mPageNo is not changed here, so callers that want the first page set it to 1 first, as
        // the submit handler does.
        if (mPresenter != null && mCourseDetail != null && getActivity() != null) {
            mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseDetail.courseId, 4, mShowType, mCommentId, mCampId, mStageId);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (mPresenter != null && mCourseDetail != null && getActivity() != null) {
            // The page is advanced only when a query can actually be sent, so a failed
            // precondition does not skip a page.
            mPageNo++;
            mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseDetail.courseId, 4, mShowType, mCommentId, mCampId, mStageId);
        }
    }


    private void setupConvenientView(ConvenientContainer convenientBanner, List<TeacherInfo> teacherList) {
        if (convenientBanner == null) return;
        // A null or empty teacher list hides the banner instead of showing an empty pager.
        if (teacherList == null || teacherList.size() == 0) {
            convenientBanner.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(convenientBanner, View.GONE);
            return;
        }

        convenientBanner.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(convenientBanner, View.VISIBLE);

        // Any exception from the banner setup is printed and not rethrown. The banner was already
        // made visible above.
        try {
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View view) {
                    return new TeacherDescHolderView(view);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_teacher_desc_bottom_banner;
                }
            }, teacherList).setPageIndicator(new int[]{R.drawable.icon_oval_color_e9eae9, R.drawable.icon_oval_color_9b9b9b}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            convenientBanner.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提交成功后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshEvent(CommitSuccessEvent event) {
        // Only content type 4 reacts. mTvTipReply only serves as the host for the delayed task, so
        // the event has no effect before the header exists. The reload runs 1200 ms later and
        // starts again from page 1.
        if (event != null && event.contentType == 4 && mTvTipReply != null) {
            mTvTipReply.postDelayed(() -> {
                mPageNo = 1;
                onLoadData(false);
            }, 1200);
        }
    }

    /**
     * 只看我的点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CampClickOnlyMeEvent event) {
        // Selected switches to show type 3 and cleared to 4, and the list restarts at page 1. This
        // queries directly with mCourseId rather than going through onLoadData.
        if (mPresenter != null && event != null && mContentType == event.mContentType) {
            mPageNo = 1;
            mShowType = event.isSelected ? 3 : 4;
            if (getActivity() != null) {
                mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 4, mShowType, mCommentId, mCampId, mStageId);
            }
        }
    }

    //展示提问奖星动效弹窗
    @Override
    protected void showRewardStarDialog(String data) {
        // Stops on null or empty data, or when this fragment is not showing content type 4.
        if (TextUtils.isEmpty(data) || mContentType != 4)
            return;

        AddReplyBean bean = AddReplyBean.parse(data);
        // Every link from the parsed bean down to the reply must be present and the star count
        // positive. For example, a reply with star 0 shows no dialog.
        if (bean == null || bean.result == null || bean.result.getReply() == null || bean.result.getReply().star <= 0) {
            return;
        }

        CampCommentMsgItem reply = bean.result.getReply();
        DialogFactory.showRewardStarDialog(getActivity(), reply.star, reply.starDesc, reply.starDailyProgress, null, null);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Only the submit button is handled, and only with course detail present. The
        // instrumentation enter and exit calls wrap every click.
        if (v.getId() == R.id.btn_submit_homework && mCourseDetail != null) {

            // Describes the course the new question belongs to, with content type 4 matching the
            // type this fragment lists and filters events by.
            CampCommentItemData data = new CampCommentItemData();
            data.contentId = mCourseDetail.courseId;
            data.campId = mCourseDetail.campId;
            data.stageId = mCourseDetail.stageId;
            data.productId = String.valueOf(mProductId);
            data.contentName = mCourseDetail.storyName;
            data.contentType = 4;
            PublishActivity.startActivityByGuideMethod(getContext(), "ask_question", data, -1);

            //针对课堂问答，controlName=question_button
            AnalysisBehaviorPointRecoder.course_commen_event("question_button", String.valueOf(mProductId),
                    String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
