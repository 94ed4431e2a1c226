/*
 * Builds and maintains the grouped, expandable story list shown by a
 * RobotSectionedExpandableGroupAdapter. Callers register sections with addSection, then call
 * notifyDataSetChanged, which flattens the LinkedHashMap into mDataArrayList (each Section
 * followed by its stories when expanded) and hands the adapter a flat list of every story. Section
 * toggles come back through onSectionStateChanged and rebuild the rows. cleanDatas and clearDecor
 * reset the sticky-header decoration and empty the data before a new load, while refreshTopInfo
 * and dimissTopGroup drive the adapter's floating top section.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RobotSectionedExpandableLayoutHelper implements SectionStateChangeListener {

    /**
     * Insertion order of this map is the display order of sections and the order in which robot
     * indexes are numbered.
     */
    private LinkedHashMap<Section, ArrayList<StoryBean>> mSectionDataMap = new LinkedHashMap<>();
    /**
     * Flat rows mixing Section and StoryBean objects; it is cleared and refilled in place rather
     * than reassigned, keeping the object handed to the adapter's constructor.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    private RobotSectionedExpandableGroupAdapter mSectionedExpandableGroupProductAdapter;
    /**
     * Every story across all sections, collapsed ones included, as of the last
     * notifyDataSetChanged.
     */
    private List<StoryBean> mTempAllStoryList = new ArrayList<>();
    /**
     * When false, localNotifyData skips rebuilding the rows and opening a section leaves the
     * others as they are; notifyDataSetChanged sets it back to true.
     */
    public boolean isNormalSort = true;
    /**
     * Set after the first flatten so robot indexes are numbered only once; it is private and
     * nothing in this class clears it.
     */
    private boolean isHaveSetIndex;

    StickyRecyclerHeadersDecoration headersDecor;
    StickyRecyclerHeadersTouchListener touchListener;
    RecyclerView mRecyclerView;
    private RecyclerView.AdapterDataObserver mHeadersObserver;

    /**
     * The adapter is attached to the RecyclerView at once; sticky headers are only added later by
     * cleanDatas.
     */
    public RobotSectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView, CommonHeadData commonHeadData, String showtimecount) {
        if (mSectionedExpandableGroupProductAdapter == null)
            mSectionedExpandableGroupProductAdapter = new RobotSectionedExpandableGroupAdapter(context, mDataArrayList, this, commonHeadData, showtimecount);
        recyclerView.setAdapter(mSectionedExpandableGroupProductAdapter);
        mRecyclerView = recyclerView;
    }

    public RobotSectionedExpandableGroupAdapter getmSectionedExpandableGroupProductAdapter() {
        return mSectionedExpandableGroupProductAdapter;
    }

    public void setProductData(CommonProductsBean product){
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.setProductData(product);
        }
    }
    public void setHeadData(CommonHeadData headdata) {
        if(mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.onlyUpdateHead(headdata);
        }
    }

    public void notifyDataSetChanged() {
        isNormalSort = true;
        List<StoryBean> tempList = generateDataList();
        mTempAllStoryList.clear();
        mTempAllStoryList.addAll(tempList);
        mSectionedExpandableGroupProductAdapter.setTempAllDatas(tempList);
        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
    }

    public void justNotifyDataState(){
        if(mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Copies the module's display fields onto a new Section; isexpect 1 marks it isQidai, which
     * getPreSection skips. The section appears in the rows only at the next flatten.
     */
    public void addSection(boolean tag, ModuleProductListBean bean, ArrayList<StoryBean> list) {
        Section section = new Section(bean.modulename, tag);
        section.iconurl = bean.iconurl;
        section.bgurl = bean.bgurl;
        section.bgcolor = bean.bgcolor;
        section.moduleid = bean.moduleid;
        section.loadstorycount = bean.loadstorycount;
        section.prestorycount = bean.prestorycount;
        section.isQidai = bean.isexpect == 1;
        this.mSectionDataMap.put(section, list);
    }

    /**
     * Detaches the sticky decoration and touch listener only if a decoration exists, then drops
     * both and empties the data; the data observer stays registered.
     */
    public void clearDecor() {
        if (mRecyclerView != null && headersDecor != null) {
            mRecyclerView.removeItemDecoration(headersDecor);
            mRecyclerView.removeOnItemTouchListener(touchListener);
        }
        headersDecor = null;
        touchListener = null;

        mSectionDataMap.clear();
        mDataArrayList.clear();
    }

    /**
     * Replaces any old sticky decoration and touch listener with fresh ones, so repeated calls do
     * not stack decorations; relies on mRecyclerView from the constructor.
     */
    public void cleanDatas() {
        if (headersDecor != null) {
            mRecyclerView.removeItemDecoration(headersDecor);
        }
        if (touchListener != null) {
            mRecyclerView.removeOnItemTouchListener(touchListener);
        }
        // The data observer is registered once and always invalidates the current decoration.
        headersDecor = new StickyRecyclerHeadersDecoration(mSectionedExpandableGroupProductAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();
        if (mHeadersObserver == null) {
            mHeadersObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            };
            mSectionedExpandableGroupProductAdapter.registerAdapterDataObserver(mHeadersObserver);
        }
        touchListener =
                new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
        // Header taps are caught by this listener but trigger nothing.
        touchListener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {

                    }
                });
        mRecyclerView.addOnItemTouchListener(touchListener);

        mSectionDataMap.clear();
        mDataArrayList.clear();
    }


    /**
     * Example: sections of 2 and 3 stories with only the second expanded give rows [S1, S2, c, d,
     * e] and, on the first run, robot indexes 1, 2 and then 3, 4, 5; the returned list holds all
     * five stories either way.
     */
    private List<StoryBean> generateDataList() {
        mDataArrayList.clear();

        List<StoryBean> tempAllStoryList = new ArrayList<StoryBean>();
        int currIndex = 1;
        for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
            ArrayList<StoryBean> value = entry.getValue();
            if (!isHaveSetIndex) {
                for (StoryBean tempStory : value) {
                    tempStory.setRobotIndex(currIndex);
                    currIndex++;
                }
            }

            tempAllStoryList.addAll(value);
            Section key = entry.getKey();
            mDataArrayList.add(key);
            if (key.isExpanded) {
                mDataArrayList.addAll(value);
            }
        }
        isHaveSetIndex = true;
        return tempAllStoryList;
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // Toggles that arrive during a layout pass are ignored, since RecyclerView does not allow
        // notifyDataSetChanged then.
        if (!mRecyclerView.isComputingLayout()) {
            // Closing, or opening in normal sort, first collapses every section, so only the
            // toggled one can end up open; opening in any other sort keeps the other sections'
            // state.
            if (isOpen) {
                if (isNormalSort) {
                    for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                        Section key = entry.getKey();
                        key.isExpanded = false;
                    }
                }
            } else {
                for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                    Section key = entry.getKey();
                    key.isExpanded = false;
                }
            }
            section.isExpanded = isOpen;
            localNotifyData();
        }
    }

    public ArrayList<Object> getDataArrayList() {
        return mDataArrayList;
    }

    public List<StoryBean> getAllStoryList() {
        return mTempAllStoryList;
    }


    /**
     * In normal sort the rows are rebuilt and the full story list passed on; otherwise the adapter
     * gets null and mDataArrayList is only redrawn as it stands.
     */
    public void localNotifyData() {
        List<StoryBean> tempAllDatalist = null;
        if (isNormalSort) {
            tempAllDatalist = generateDataList();
        }
        mSectionedExpandableGroupProductAdapter.setTempAllDatas(tempAllDatalist);
        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
    }

    /**
     * Looks at the row after the first visible one: with rows [A, s1, s2, B, s3] and first visible
     * 1 it checks s2, whose nearest earlier non-isQidai section A becomes the floating header.
     * Position 0, out-of-range positions and section rows change nothing; on the last row it
     * checks that row itself.
     */
    public void refreshTopInfo(int firstVisibleItemPosition) {
        if (firstVisibleItemPosition <= 0) return;
        if (mDataArrayList != null && !mDataArrayList.isEmpty()) {
            if (firstVisibleItemPosition >= mDataArrayList.size()) return;
            int topPosition = firstVisibleItemPosition;
            int nextIndex = firstVisibleItemPosition + 1;
            if (nextIndex < mDataArrayList.size()) {
                topPosition = nextIndex;
            }
            Object object = mDataArrayList.get(topPosition);
            if (object instanceof StoryBean) {
                Section preSection = getPreSection(topPosition);
                if (preSection != null) {
                    if (mSectionedExpandableGroupProductAdapter != null) {
                        mSectionedExpandableGroupProductAdapter.setFirstGroupSectionInfo(preSection);
                    }
                }
            }
        }
    }

    /**
     * 获取前一个section
     */
    private Section getPreSection(int topPosition) {
        if (mDataArrayList != null && !mDataArrayList.isEmpty()) {
            // Walks back from topPosition inclusive; returns null when only isQidai sections, or
            // none, come before it.
            for (int i = topPosition; i >= 0; i--) {
                Object o = mDataArrayList.get(i);
                if (o instanceof Section) {
                    Section section = (Section) o;
                    if (!section.isQidai) {
                        return section;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Clears the floating top section only when the adapter currently has one.
     */
    public void dimissTopGroup() {
        if (mSectionedExpandableGroupProductAdapter != null) {
            Section firstGroupSection = mSectionedExpandableGroupProductAdapter.getTopFirstSection();
            if (firstGroupSection != null) {
                mSectionedExpandableGroupProductAdapter.setFirstGroupSectionInfo(null);
            }
        }
    }
}
