/*
 * Builds and refreshes the rows of a grouped, collapsible course list shown through a
 * CourseListGroupAdapter attached to a RecyclerView. setCourseListData turns each stage module
 * into a Section, maps it to its course rows and decides which section starts expanded.
 * generateDataList then flattens that map into mCourseList: the stage header first, then each
 * Section followed by its courses if it is expanded. Expand and collapse callbacks from the
 * adapter change the Section flags and rebuild the rows the same way. On reload, cleanDatas must
 * run before setCourseListData, because sections are only ever appended.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.ks.kaishustory.adapter.groupadapter.IGroupSortListener;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.bean.SectionedExpandableLayoutOpen;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampEnglishItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampStageInfoBean;
import com.ks.kaishustory.event.CourseUpdateEvent;
import com.ks.kaishustory.utils.BusProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseListGroupAdapterHelper implements SectionStateChangeListener, IGroupSortListener {

    private CourseListGroupAdapter mCourseGroupAdapter;
    /**
     * Flat row list holding the stage info object, Section headers and course items in display
     * order; it is the same instance given to the adapter, and it is cleared and refilled in place
     * rather than reassigned.
     */
    private ArrayList<Object> mCourseList = new ArrayList<>();

    private CampStageInfoBean mStageInfo;
    /**
     * Insertion order keeps sections in the order of the incoming module list. A value may be null
     * or empty when a module has no courses yet.
     */
    private LinkedHashMap<Section, ArrayList<CampCourseItemData>> mSectionDataMap = new LinkedHashMap<>();

    private RecyclerView mRecyclerView;

    public CourseListGroupAdapterHelper(Context context, RecyclerView recyclerView, ILastTimeClick listClickListener) {
        if (mCourseGroupAdapter == null) {
            // The helper passes itself twice, as both the section state listener and the sort
            // listener.
            mCourseGroupAdapter = new CourseListGroupAdapter(context, mCourseList, this, this, listClickListener);
        }
        recyclerView.setAdapter(mCourseGroupAdapter);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // Notifying a RecyclerView while it computes layout throws IllegalStateException, so a
        // toggle that arrives during layout is dropped.
        if (mRecyclerView.isComputingLayout()) {
            return;
        }

        if (isOpen) {
            // In normal sort every section is collapsed first and only the tapped one is reopened
            // below, so at most one section stays expanded.
            if (isNormalSort) {
                for (Map.Entry<Section, ArrayList<CampCourseItemData>> sectionMap : mSectionDataMap.entrySet()) {
                    sectionMap.getKey().isExpanded = false;
                }
            } else {
                // Sections are matched by name, so every section sharing the tapped section's name
                // opens and all others close.
                for (Map.Entry<Section, ArrayList<CampCourseItemData>> sectionMap : mSectionDataMap.entrySet()) {
                    Section sectionIndex = sectionMap.getKey();
                    if (sectionIndex.getName().equals(section.getName())) {
                        sectionIndex.isExpanded = true;
                    } else {
                        sectionIndex.isExpanded = false;
                    }
                }
            }
        } else {
            // Closing a section collapses every section, not only the tapped one.
            for (Map.Entry<Section, ArrayList<CampCourseItemData>> sectionMap : mSectionDataMap.entrySet()) {
                sectionMap.getKey().isExpanded = false;
            }
        }
        // Set after the loops so their reset cannot override the tapped section's requested state.
        section.isExpanded = isOpen;
        // Posted on the bus for closing as well as opening.
        BusProvider.getInstance().post(new SectionedExpandableLayoutOpen());
        localNotifyData();
    }

    /**
     * 清除数据
     */
    public void cleanDatas() {
        // mStageInfo is kept, so a rebuild before the next setCourseListData still emits the
        // previous stage header.
        mSectionDataMap.clear();
        mCourseList.clear();

    }

    /**
     * Stage id of the latest stage that has courses, or 0 when none was found; a positive value
     * selects the expand-latest rule below.
     */
    private int expandId;
    /**
     * Appends sections without clearing; call cleanDatas first or sections from the previous load
     * stay in the list. expandId is reset on each call, so only the current load's latest stage
     * drives the expand choice.
     */
    public void setCourseListData(CampStageInfoBean stageInfo, List<CampEnglishItemData> courseInfos) {
        //渲染课程列表数据
        this.mStageInfo = stageInfo;
        mCourseGroupAdapter.setStageInfo(stageInfo);
        int lastUpdateStageIndex = 0;
        expandId = 0;
        // For example, if the module at index 2 has latest == 1, has courses and has stageId 15,
        // then expandId becomes 15 and lastUpdateStageIndex becomes 2, so only that section opens.
        Pair<Integer, Integer> lastUpdateStageId = getLastUpdateStageId(courseInfos);
        if (lastUpdateStageId != null) {
            expandId = lastUpdateStageId.second;
            lastUpdateStageIndex = lastUpdateStageId.first;
        }
        for (int i = 0; i < courseInfos.size(); i++) {
            CampEnglishItemData data = courseInfos.get(i);
            ArrayList<CampCourseItemData> courseData = data.getCourseVoList();

            if (courseData != null && !courseData.isEmpty()) {
                // A lone course is both first and last in its group. In longer groups only the two
                // ends are flagged, and middle items keep whatever flags they already had.
                if (courseData.size() == 1) {
                    courseData.get(0).setGroupFisrt(true);
                    courseData.get(0).setGroupLast(true);
                } else {
                    courseData.get(0).setGroupFisrt(true);
                    courseData.get(0).setGroupLast(false);
                    courseData.get(courseData.size() - 1).setGroupLast(true);
                    courseData.get(courseData.size() - 1).setGroupFisrt(false);
                }
            }

            // A stage id of 0 or below is treated the same as no latest stage, and the
            // first-module rule applies.
            if(expandId>0){
                if (i == lastUpdateStageIndex) {
                    addSection(true, data, courseData);
                } else {
                    addSection(false, data, courseData);
                }
            }else{
                // Fallback rule: only the first module may open, and only if it has courses.
                if (i == 0) {
                    // 第一章没有课程时不展开
                    if (courseData == null || courseData.isEmpty()) {
                        addSection(false, data, courseData);
                    } else {
                        addSection(true, data, courseData);
                    }
                } else {
                    addSection(false, data, courseData);
                }
            }
        }
        // The normal-sort path also resets isNormalSort and refreshes the snapshot in
        // mTempAllStoryList.
        if (!isNormalSort) {
            localNotifyData();
        }else{
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the index and stage id of the first module with latest == 1 and a non-empty course
     * list. It returns null when none matches or when the input is null or empty.
     */
    private Pair<Integer, Integer> getLastUpdateStageId(List<CampEnglishItemData> courseInfos) {
        if (courseInfos != null && !courseInfos.isEmpty()) {
            for (int i = 0; i < courseInfos.size(); i++) {
                CampEnglishItemData data = courseInfos.get(i);
                List<CampCourseItemData> courseData = data.getCourseVoList();

                if (data.getLatest() == 1 && courseData != null && !courseData.isEmpty()) {
                    return new Pair<>(i, data.getStageId());
                }
            }
        }
        return null;
    }

    /**
     * 添加组
     *
     * @param isExpand
     * @param data
     * @param courseData
     */
    private void addSection(boolean isExpand, CampEnglishItemData data, ArrayList<CampCourseItemData> courseData) {
        String name = data.getModuleName();
        // An isShow value of 0 blanks the module name. With any value other than 1, the subtitle
        // becomes a single space.
        if (data.getIsShow() == 0) {
            name = ""; // 不显示模块名称
        }
        Section section = new Section(name, isExpand);
        section.bgurl = data.getBgImg();
        section.moduleid = data.getModuleId();
        section.loadstorycount = data.getUpdatedCourseCount();
        section.prestorycount = data.getPreCourseCount();
        // Marks modules that have no courses. It reads the same list that is passed in as
        // courseData.
        section.isQidai = data.getCourseVoList() == null || data.getCourseVoList().size() == 0;
        section.stageId = data.getStageId();
        section.description = data.getIsShow() == 1 ? data.getSubhead() : " "; // 不显示副标题 设置做空字符串
        mSectionDataMap.put(section, courseData);
    }


    /**
     * Public mode flag. True selects the one-open-section behaviour and the full refresh path in
     * setCourseListData.
     */
    public boolean isNormalSort = true;

    /**
     * 展开或收起章节后刷新列表
     */
    public void localNotifyData() {
        //已更新数据
        List<CampCourseItemData> allStoryList = generateDataList();

        // The adapter receives every course across all sections, collapsed ones included, while
        // the visible rows come from mCourseList.
        mCourseGroupAdapter.setTempAllDatas(allStoryList);
        // SECTION 刷新
        mCourseGroupAdapter.notifyDataSetChanged();
    }

    /**
     * 原始刷新全部数据的时候才走这个
     */
    public void notifyDataSetChanged() {
        // Unlike localNotifyData, this forces normal-sort mode and snapshots the full course list.
        isNormalSort = true;
        List<CampCourseItemData> newAll = generateDataList();
        mTempAllStoryList.clear();
        mTempAllStoryList.addAll(newAll);
        mCourseGroupAdapter.setTempAllDatas(newAll);
        mCourseGroupAdapter.notifyDataSetChanged();
    }

    private List<CampCourseItemData> mTempAllStoryList = new ArrayList<>();

    @Override
    public void groupSort() {
    }

    /**
     * 重新生成列表数据，返回全部课程
     */
    private List<CampCourseItemData> generateDataList() {
        // Example: with stage info set, section A expanded with 2 courses and section B collapsed
        // with 3 courses, the rows become [stage, A, a1, a2, B] and the method returns all 5
        // courses.
        mCourseList.clear();

        if (mStageInfo != null) {
            mCourseList.add(mStageInfo);
        }

        List<CampCourseItemData> allStoryList = new ArrayList<>();
        for (Map.Entry<Section, ArrayList<CampCourseItemData>> sectionMap : mSectionDataMap.entrySet()) {
            // A null course list still gets its header row but contributes no courses.
            if (sectionMap.getValue() != null) {
                allStoryList.addAll(sectionMap.getValue());
            }
            mCourseList.add(sectionMap.getKey());
            Section isExistSection = sectionMap.getKey();
            if (isExistSection.isExpanded && sectionMap.getValue() != null) {
                mCourseList.addAll(sectionMap.getValue());
            }
        }
        return allStoryList;
    }

    /**
     * 学习页面刷新数据
     *
     * @param pos
     * @param event
     */
    public void updateCourseProgress(int pos, CourseUpdateEvent event) {
        // Ignores positions past the adapter's item count and null rows.
        if (mCourseGroupAdapter == null || mCourseGroupAdapter.getItemCount() <= pos || mCourseGroupAdapter.getDatas().get(pos) == null) {
            return;
        }

        Object obj = mCourseGroupAdapter.getDatas().get(pos);
        if (obj instanceof CampCourseItemData) {
            CampCourseItemData dayItemData = (CampCourseItemData) obj;
            // Start and in-class flags are set even when event is null. In that case the punch
            // status and progress are left unchanged.
            dayItemData.setStartStatus(1);
            dayItemData.setIsInClass(1);
            if (event != null) {
                if (event.mClockinSuccess) {
                    // This method only ever sets the clock-in flag to 1 and never clears it.
                    dayItemData.setPunchStatus(1);
                }
                dayItemData.setProcess(String.valueOf(event.mProcessPercent));
            }
            //刷新item
            mCourseGroupAdapter.notifyItemChanged(pos);
        }
    }

    private String mProductId;
    private int mCampId;
    private int mUserType;
    private int mCampType;
    private int mStageId;
    private int mCampSystemType;

    /**
     * Stores the tracking parameters and forwards them to the adapter when it exists.
     */
    public void setPointData(String productId, int campId, int userType, int campType, int stageId, int campSystemType) {
        mProductId = productId;
        mCampId = campId;
        mUserType = userType;
        mCampType = campType;
        mStageId = stageId;
        mCampSystemType = campSystemType;

        if (mCourseGroupAdapter != null) {
            mCourseGroupAdapter.setPointData(productId, campId, userType, campType, stageId, campSystemType);
        }
    }

}
