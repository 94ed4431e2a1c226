/*
 * Feeds a RecyclerView from one shared mixed list that holds stage banners (CampStageInfoBean),
 * collapsible chapter headers (Section) and lesson rows (CampCourseItemData). getItemViewType
 * picks a layout from the runtime class of each entry. onCreateViewHolder inflates that layout id
 * and builds the matching holder, and onBindViewHolder casts the same entry again to fill it.
 * Header clicks flip Section.isExpanded and pass the section to the SectionStateChangeListener;
 * the adapter itself never inserts or removes rows on expand. setPointData should run before
 * binding, because the user, camp and system types it stores decide banner layout, practice icons
 * and click targets.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.adapter.groupadapter.IGroupSortListener;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampStageInfoBean;
import com.ks.kaishustory.coursepage.ui.activity.CampPracticeVideoActivity;
import com.ks.kaishustory.coursepage.ui.activity.ReviewEnglishHomeWorkActivity;
import com.ks.kaishustory.event.SelectGroupItemIndexEvent;
import com.ks.kaishustory.event.SelectedCourseTabEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the sticky-header contract only nominally: every row reports header id 0 and no
 * header holder is ever created.
 */
public class CourseListGroupAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {

    /**
     * The view type constants are layout resource ids, so onCreateViewHolder can pass viewType
     * straight to inflate; they must stay distinct from one another.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.course_list_group_strip_item;
    private static final int VIEW_TYPE_BANNER = R.layout.item_engish_course_advertisement;
    private static final int VIEW_TYPE_ANSWER_BANNER = R.layout.item_camp_course_advertisement;
    private static final int VIEW_TYPE_ITEM = R.layout.course_list_group_list_item;
    private final Context mContext;
    private final ArrayList<Object> mDataArrayList;
    private final SectionStateChangeListener mSectionStateChangeListener;
    private final Drawable mDownDrawable;
    private final Drawable mUpDrawable;
    private final IGroupSortListener mSortListener;
    private final ILastTimeClick mLastItemClickListener;
    /**
     * All status flags equal 1 and each is compared against a different bean field, so changing
     * one affects only its own check.
     */
    private final int CLASS_IS_START = 1;//每节课开始
    private final int IN_CLASS = 1;//学员已经上过课
    private final int HOMEWORK_COMPLETE = 1;       //作业已经完成
    private final int HAS_TASK = 1;// 有作业
    // 已打卡
    private final int ALREADY_CLOCK = 1;           //0 ,学员打卡状态 没有打卡  /  1 有打卡
    /**
     * Point data set by setPointData and read by click handlers and analytics calls; it stays null
     * or zero until that call.
     */
    private String mProductId;//产品的id
    private int mCampId;
    private int mStageId;//学期ID
    /**
     * Copy target of setTempAllDatas, kept separate from the displayed list.
     */
    private List<CampCourseItemData> mObjects = new ArrayList<>();

    /**
     * Stage info used by the video screen launch and by the answer banner click; set through
     * setStageInfo.
     */
    private CampStageInfoBean mStageInfo;
    /**
     * Zero means student, per the comment; any other value takes the parent paths for icons and
     * practice clicks.
     */
    private int mUserType;//用户身份  0学生

    private int mCampType;//轻课微专业类型
    private int mCampSystemType;//系统类型

    public CourseListGroupAdapter(Context context, ArrayList<Object> dataArrayList,
                                  SectionStateChangeListener sectionStateChangeListener,
                                  IGroupSortListener sortListener,
                                  ILastTimeClick lastItemClickListener) {
        mContext = context;
        mDataArrayList = dataArrayList;

        mSectionStateChangeListener = sectionStateChangeListener;
        mSortListener = sortListener;
        mLastItemClickListener = lastItemClickListener;

        mDownDrawable = mContext.getResources().getDrawable(R.drawable.list_icon_dropdown);
        mUpDrawable = mContext.getResources().getDrawable(R.drawable.list_icon_packup);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates the layout whose id is the view type; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);

        //判断是 章名栏   还是 课程名称栏
        if (viewType == VIEW_TYPE_SECTION) {
            return new StripViewHolder(view);
        } else if (viewType == VIEW_TYPE_BANNER) {
            return new BannerViewHolder(view);
        } else if(viewType == VIEW_TYPE_ANSWER_BANNER) {
            return new BannerAnswerViewHolder(view);
        }

        // Every remaining type, in practice VIEW_TYPE_ITEM, gets the lesson row holder.
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.e("onBindViewHolder", "onBindViewHolder: ");
        // On any early return the holder keeps whatever a previous binding left in it.
        if (mDataArrayList == null) {
            return;
        }

        if (mDataArrayList.size() < position) {
            return;
        }

        Object object = mDataArrayList.get(position);
        if (object == null) {
            return;
        }

        // Each branch casts the holder to the class that onCreateViewHolder built for the type
        // getItemViewType returned for this entry's class.
        if (object instanceof CampStageInfoBean) {
            CampStageInfoBean data = (CampStageInfoBean) object;

            // Uses the same test as getItemViewType, so the cast matches the answer-style banner
            // holder created for this position.
            if(isSystemCourseAndAnswerType()) {
                BannerAnswerViewHolder holder1 = (BannerAnswerViewHolder) holder;
                // The banner image is bound only when a URL is present.
                if (!TextUtils.isEmpty(data.getJumpGameImg())) {
                    ImagesUtils.bindFresco(holder1.iv_ad_banner, data.getJumpGameImg());
                }

                holder1.tv_test_message.setText(data.getTips());

            } else {
                BannerViewHolder holder1 = (BannerViewHolder) holder;
                if (!TextUtils.isEmpty(data.getJumpGameImg())) {
                    ImagesUtils.bindFresco(holder1.iv_ad_banner, data.getJumpGameImg());
                }

                holder1.tv_recommend_message.setText(data.getTips());
            }

        } else if (object instanceof Section) {
            StripViewHolder holder1 = (StripViewHolder) holder;
            Section section = (Section) object;

            // Falls back to a solid colour so a recycled header does not keep the previous
            // chapter's background.
            if (!TextUtils.isEmpty(section.bgurl)) {
                ImagesUtils.bindFresco(holder1.iv_group_bg, section.bgurl);
            } else {
                holder1.iv_group_bg.setImageResource(R.color.color_fdfdfd);
            }
            // A null name or description shows a single space.
            holder1.tv_group_title.setText(section.getName() == null ? " " : section.getName());
            holder1.tv_group_desc.setText(section.description == null ? " " : section.description);

            // Shows loaded over planned lesson count; for example loadstorycount 3 and
            // prestorycount 10 give "3/10课".
            holder1.tv_group_statistics.setText(section.loadstorycount + "/" + section.prestorycount + "课");

            // A pending chapter hides the toggle arrow, pins the counter to the right edge with a
            // 14dp margin and replaces its text with the waiting label.
            if (section.isQidai) {
                holder1.iv_product_group_switch.setVisibility(View.GONE);
                holder1.tv_group_statistics.setTextColor(mContext.getResources().getColor(R.color.gray_4a));

                //设置右对齐
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder1.tv_group_statistics.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.rightMargin = ScreenUtil.dp2px(14);
                }

                holder1.tv_group_statistics.setText("等待更新");
            } else {
                holder1.iv_product_group_switch.setVisibility(View.VISIBLE);
                holder1.tv_group_statistics.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));

                // Restores the rule and margin captured in the StripViewHolder constructor,
                // undoing a pending-chapter binding that this recycled view may still carry.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder1.tv_group_statistics.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, holder1.statisticsRightRule);
                    layoutParams.rightMargin = holder1.statisticsRightMargin;
                    holder1.tv_group_statistics.setLayoutParams(layoutParams);
                }
            }

            //修改章节下拉收起 小图标
            holder1.iv_product_group_switch.setImageResource(section.isExpanded ? R.drawable.list_icon_packup : R.drawable.list_icon_dropdown);

            // The click listener reads the section back from this tag.
            holder1.layout_group.setTag(section);
        } else if (object instanceof CampCourseItemData) {
            GroupViewHolder holder1 = (GroupViewHolder) holder;
            CampCourseItemData data = (CampCourseItemData) object;
            // Both tags feed the row click listener: the bean decides whether to open the video
            // screen, and the position is posted as the selected index.
            holder1.layout_root.setTag(data);
            holder1.layout_root.setTag(R.id.ksdata, position);

            // Stays -1 when the progress text is empty or not a number, so the red point shows
            // only for a started lesson with progress exactly "0"; "abc" throws, is caught, and
            // keeps -1.
            int mProcess = -1;
            try {
                if (!TextUtils.isEmpty(data.getProcess())) {
                    mProcess = Integer.parseInt(data.getProcess());        //学习百分比
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // 一节课已开始 && 学习进度为0
            if (data.getStartStatus() == CLASS_IS_START && mProcess == 0) {
                // 展示未读红点
                holder1.view_red_point.setVisibility(View.VISIBLE);
            } else {
                // 隐藏未读红点
                holder1.view_red_point.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getIconUrl())) {
                ImagesUtils.bindFresco(holder1.iv_left_icon, data.getIconUrl());
            } else {
                FrescoUtils.bindFrescoFromResource(holder1.iv_left_icon, R.drawable.default_can_scale_bg);
            }

            // 课程标题
            holder1.tv_course_title.setText(data.getStoryName());

            // The practice click listener reads the lesson back from this tag.
            holder1.tv_course_practice.setTag(data);//用于做练习

            //进度条的显示
            if (data.getStartStatus() == CLASS_IS_START) {//课程是否已经更新   1是开课   0 未开课
                // Resolves the theme's selectableItemBackground to get the touch feedback drawable
                // for started lessons; on failure the trace is printed and the background is left
                // as it was.
                try {
                    TypedValue typedValue = new TypedValue();
                    mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);

                    int[] attribute = new int[]{android.R.attr.selectableItemBackground};
                    TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);

                    holder1.layout_root.setBackground(typedArray.getDrawable(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Homework status chooses between the complete and incomplete practice icons.
                Drawable courseNotReview = mContext.getResources().getDrawable(R.drawable.course_practice_uncomplete);
                Drawable courseIsFinished = mContext.getResources().getDrawable(R.drawable.course_practice_complete);

                Drawable resultDraw;

                //课程作业检查结果
                if (data.getHomeworkCompletionStatus() == HOMEWORK_COMPLETE) {
                    resultDraw = courseIsFinished;
                } else {
                    resultDraw = courseNotReview;
                }

                // A non-zero user type outside system type 1 always gets the review icon, whatever
                // the homework status, matching the practice click, which opens the review screen
                // for those users.
                if (mUserType != 0 && mCampSystemType != 1) {      //家长
                    resultDraw = mContext.getResources().getDrawable(R.drawable.course_practice_review);
                }

                holder1.tv_course_practice.setImageDrawable(resultDraw);

                // 学习进度
                if (data.getIsInClass() == IN_CLASS) {
                    // The %% escapes the percent sign, so a progress of "45" reads "已学: 45%".
                    holder1.tv_class_progress.setText(String.format("已学: %s%%", data.getProcess()));
                } else {
                    holder1.tv_class_progress.setText("尚未学习");
                }

                //打卡
                if (data.getPunchStatus() == ALREADY_CLOCK) {
                    holder1.iv_course_status.setImageResource(R.drawable.trainingcamp_clockin);
                } else {
                    holder1.iv_course_status.setImageResource(R.drawable.ic_course_al_look);
                }

                holder1.tv_course_title.setTextColor(mContext.getResources().getColor(R.color.gray_4a));

            } else {//课程没有开始
                // A lesson not yet started gets a flat grey background, a grey title, the
                // not-updated practice icon and its planned unlock time.
                holder1.iv_course_status.setImageResource(R.drawable.ic_course_al_look);
                holder1.layout_root.setBackgroundColor(mContext.getResources().getColor(R.color.color_f9f9f9));

                int courseColor = mContext.getResources().getColor(R.color.color_9b9b9b);
                Drawable courseNotUpdate = mContext.getResources().getDrawable(R.drawable.course_practice_unupdate);

                Drawable resultDraw = courseNotUpdate;

                //课程作业检查结果
                if (mUserType != 0 && mCampSystemType != 1) {      //家长
                    resultDraw = mContext.getResources().getDrawable(R.drawable.course_practice_review);
                }

                holder1.tv_course_practice.setImageDrawable(resultDraw);

                holder1.tv_course_title.setTextColor(courseColor);

                //未完成 显示计划解锁时间
                String timeStr = DateTimeUtil.getDateStringByPattern(data.getStartTime(), "MM-dd HH:mm");

                holder1.tv_class_progress.setText(String.format("%s更新", timeStr));
            }
            //练习按钮
            if (data.getHasTask() != HAS_TASK) {
                ((View) holder1.tv_course_practice.getParent()).setVisibility(View.GONE);  // with its word
            } else {
                ((View) holder1.tv_course_practice.getParent()).setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public int getItemViewType(int position) {

        // Order matters: a Section is a header, a CampStageInfoBean is a banner, and every other
        // entry falls through to a lesson row.
        if (isSection(position)) {
            return VIEW_TYPE_SECTION;
        }

        if(isBanner(position)) {
            if(isSystemCourseAndAnswerType()) {
                return VIEW_TYPE_ANSWER_BANNER;
            }

            return VIEW_TYPE_BANNER;
        }

        return VIEW_TYPE_ITEM;
    }

    /**
     * Reads the list without a bounds check; RecyclerView passes only positions below
     * getItemCount.
     */
    private boolean isBanner(int position) {
        Object object = mDataArrayList.get(position);
        if(object instanceof CampStageInfoBean) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isSection(int position) {
        Object object = mDataArrayList.get(position);
        if (object instanceof Section)
            return true;
        else
            return false;
    }

    @Override
    public long getHeaderId(int position) {
        // One shared id puts every row under the same header group.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header view is built.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataArrayList == null ? 0 : mDataArrayList.size();
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter what the adapter shows.
     */
    public List<Object> getDatas() {
        return mDataArrayList;
    }

    /**
     * Replaces the stored lessons with the given ones; a null argument throws NullPointerException
     * from addAll.
     */
    public void setTempAllDatas(List<CampCourseItemData> list) {
        if (mObjects != null && !mObjects.isEmpty()) {
            mObjects.clear();
        }
        mObjects.addAll(list);
    }

    /**
     * The course id argument is stored as mCampId and used in analytics and review screen extras.
     */
    public void setPointData(String productId, int courseId, int userType,
                             int campType, int stageId, int campSystemType) {
        mProductId = productId;
        //课程ID
        mCampId = courseId;
        //用户身份
        mUserType = userType;
        //课程类型
        mCampType = campType;
        mStageId = stageId;
        //系统类型
        mCampSystemType = campSystemType;
        try {
            // In system type 1 with camp type 2, stage banners whose hasArithmetic is 1 are
            // removed from the shared list; iterator.remove avoids a
            // ConcurrentModificationException during the scan. No notify call is made here.
            if(mDataArrayList != null && isSystemCourseAndAnswerType() ) {
                for(Iterator<Object> iterator = mDataArrayList.iterator(); iterator.hasNext(); ) {
                    Object object = iterator.next();
                    if(object instanceof CampStageInfoBean) {
                        CampStageInfoBean bean = (CampStageInfoBean)object;
                        //如果有口算   不显示该横幅
                        if(bean.getHasArithmetic() == 1) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStageInfo(CampStageInfoBean stageInfo) {
        this.mStageInfo = stageInfo;
    }

    /**
     * Holds one chapter header row and remembers the counter's original right-edge rule and margin
     * so the bind step can restore them.
     */
    private class StripViewHolder extends RecyclerView.ViewHolder {

        View layout_group;
        SimpleDraweeView iv_group_bg;
        TextView tv_group_title;
        TextView tv_group_desc;
        TextView tv_group_statistics;
        ImageView iv_product_group_switch;
        View layout_group_title_close_view;
        int statisticsRightRule;
        int statisticsRightMargin;

        public StripViewHolder(View itemView) {
            super(itemView);

            layout_group = itemView.findViewById(R.id.layout_group);
            iv_group_bg = (SimpleDraweeView) itemView.findViewById(R.id.iv_group_bg);
            tv_group_title = (TextView) itemView.findViewById(R.id.tv_group_title);
            tv_group_desc = (TextView) itemView.findViewById(R.id.tv_group_desc);
            tv_group_statistics = (TextView) itemView.findViewById(R.id.tv_group_statistics);
            RelativeLayout.LayoutParams statisticsParams = (RelativeLayout.LayoutParams) tv_group_statistics.getLayoutParams();
            if (statisticsParams != null) {
                // Reads the ALIGN_PARENT_RIGHT entry of the rules array, RelativeLayout.TRUE or 0,
                // before any binding changes it.
                statisticsRightRule = statisticsParams.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT];
                statisticsRightMargin = statisticsParams.rightMargin;
            }
            iv_product_group_switch = (ImageView) itemView.findViewById(R.id.iv_product_group_switch);
            layout_group_title_close_view = itemView.findViewById(R.id.layout_group_title_close_view);
            layout_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Section section = (Section) view.getTag();
                    // A tag is missing until the first bind; pending chapters cannot be toggled.
                    if (section == null) {
                        return;
                    }

                    if (section.isQidai) {
                        return;
                    }

                    // Flips the flag on the shared Section before notifying, so the listener sees
                    // the new state and a later rebind draws the matching arrow.
                    section.isExpanded = !section.isExpanded;
                    mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);

                    // Records the click in analytics with the product, camp and module ids.
                    AnalysisBehaviorPointRecoder.fmxly_detail_course_set(mProductId,mCampId,section.moduleid);

                }
            });
        }
    }

    /**
     * Holds one lesson row; the row click and the practice button click each read the lesson from
     * their own view tag.
     */
    private class GroupViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_left_icon;
        ImageView tv_course_practice;
        TextView tv_course_title;
        ImageView iv_course_status;
        TextView tv_class_progress;
        View layout_root;
        View view_red_point;

        public GroupViewHolder(View itemView) {
            super(itemView);

            iv_left_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_left_icon);
            tv_course_practice = (ImageView) itemView.findViewById(R.id.tv_course_practice);
            tv_course_title = (TextView) itemView.findViewById(R.id.tv_course_title);
            iv_course_status = (ImageView) itemView.findViewById(R.id.iv_course_status);
            tv_class_progress = (TextView) itemView.findViewById(R.id.tv_class_progress);
            layout_root = itemView.findViewById(R.id.layout_root);
            view_red_point = itemView.findViewById(R.id.view_red_point);

            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CampCourseItemData data = (CampCourseItemData) view.getTag();
                    // The index is the adapter position stored at bind time, unboxed from its
                    // Integer tag.
                    int index = (int) view.getTag(R.id.ksdata);

                    // The index event is posted on every row click, but the video screen opens
                    // only for lessons that have started.
                    BusProvider.getInstance().post(new SelectGroupItemIndexEvent(index));

                    if (data != null && data.getStartStatus() == CLASS_IS_START) {
                        CampPracticeVideoActivity.startActivity(mContext,data,mStageInfo);
                    }
                }
            });

            tv_course_practice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CampCourseItemData data = (CampCourseItemData) view.getTag();

                    if (data != null && data.getStartStatus() == CLASS_IS_START) {

                        // System type 1 always launches the game from the homework entrance,
                        // whatever the user type.
                        if(mCampSystemType == 1) {
                            GameDataHelper.getInstance().setEntrypoint(data.getHomeworkEntrance());

                            GameDataHelper.getInstance().startPoetryGame(mContext, GameDataHelper.getInstance().parseGameType(data.getHomeworkEntrance()));
                            return;
                        }

                        // Outside system type 1, a student launches the homework game, while any
                        // other user type opens the review screen with the course id, lesson name
                        // and product id as extras.
                        if (mUserType == 0) {       //学生

                            GameDataHelper.getInstance().setEntrypoint(data.getHomeworkEntrance());

                            GameDataHelper.getInstance().startPoetryGame(mContext, GameDataHelper.getInstance().parseGameType(data.getHomeworkEntrance()));

                        } else {//家长查看学生的作业

                            Intent intent = new Intent(mContext, ReviewEnglishHomeWorkActivity.class);
                            intent.putExtra("CAMP_COURSE_ID", data.getCourseId());
                            intent.putExtra("PARAM_COURSE_NAME", data.getStoryName());
                            intent.putExtra("product_id", mProductId);

                            mContext.startActivity(intent);

                        }
                    }
                }
            });
        }
    }

    /**
     * Standard banner row; a tap records analytics and posts a tab selection event with index 2.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_ad_banner;
        TextView tv_recommend_message;
        View layout_root;

        public BannerViewHolder(View itemView) {
            super(itemView);

            tv_recommend_message = (TextView) itemView.findViewById(R.id.tv_recommend_message);
            iv_ad_banner = (SimpleDraweeView) itemView.findViewById(R.id.iv_ad_banner);
            layout_root = itemView.findViewById(R.id.layout_root);

            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.fmxly_detail_moerduo_hint(mProductId,mCampId);
                    BusProvider.getInstance().post(new SelectedCourseTabEvent(2));
                }
            });
        }
    }

    /**
     * Answer-style banner row used when isSystemCourseAndAnswerType holds.
     */
    private class BannerAnswerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_ad_banner;
        TextView tv_test_message;
        RelativeLayout rllyout_camp_answer_banner;


        public BannerAnswerViewHolder(View itemView) {
            super(itemView);

            iv_ad_banner = itemView.findViewById(R.id.iv_ad_banner);
            tv_test_message = itemView.findViewById(R.id.tv_test_message);
            rllyout_camp_answer_banner = itemView.findViewById(R.id.rllyout_camp_answer_banner);

            rllyout_camp_answer_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext == null) {
                        return;
                    }

                    AnalysisBehaviorPointRecoder.fmxly_detail_event_click("oralCalculation", mProductId, mStageId, "course");
                    // Takes the game key from mStageInfo, set through setStageInfo, not from the
                    // banner bean bound into this row.
                    GameDataHelper.getInstance().setEntrypoint(mStageInfo.getJumpGameKey());

                    GameDataHelper gameDataHelper = GameDataHelper.getInstance();
                    int games = gameDataHelper.parseGameType(mStageInfo.getJumpGameKey());
                    gameDataHelper.startPoetryGame(mContext, games);
                }
            });
        }
    }


    /**
     * True only for system type 1 together with camp type 2, both stored by setPointData; it
     * decides the banner layout and the removal of arithmetic banners.
     */
    private boolean isSystemCourseAndAnswerType() {
        if(mCampSystemType == 1 && mCampType == 2) {
            return true;
        }

        return false;
    }
}
