/*
 * Keeps two ordered maps from Section headers to story lists, one read when isNormalSort is true
 * and one ("Fanxu") when it is false, and flattens the active one into mDataArrayList: each
 * Section followed by its stories only when that section is expanded. Callers fill the maps with
 * addSection and addFanxuSection, then call notifyDataSetChanged, which builds the normal-order
 * list and resets the sort flag. The adapter calls back into onSectionStateChanged and groupSort,
 * which change the expansion flags or the order and rebuild the flat list in place. The helper
 * also attaches sticky headers, tracks the section shown at the top while scrolling, and forwards
 * settings to the adapter.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.ks.kaishustory.adapter.SectionedExpandableGroupProductAdapter;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.SectionedExpandableLayoutOpen;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.BusProvider;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionedExpandableLayoutHelper implements SectionStateChangeListener, IGroupSortListener{
	/**
	 * Section-to-stories map read when isNormalSort is false; LinkedHashMap insertion order is the
	 * display order of the sections.
	 */
	private LinkedHashMap<Section, ArrayList<StoryBean>> mFanxuSectionDataMap = new LinkedHashMap<>();
	private LinkedHashMap<Section, ArrayList<StoryBean>> mSectionDataMap = new LinkedHashMap<>();
	/**
	 * Flat display list mixing Section and StoryBean items; it is handed to the adapter in the
	 * constructor and is only cleared and refilled, never reassigned.
	 */
	private ArrayList<Object> mDataArrayList = new ArrayList<>();

	/**
	 * Every story of the active order, whether its section is expanded or not; only
	 * notifyDataSetChanged and getNewListIndex refresh it, not localNotifyData or groupSort.
	 */
	private List<StoryBean> mTempAllStoryList = new ArrayList<>();
	//是否正序
	public boolean isNormalSort = true;
	
	private SectionedExpandableGroupProductAdapter mSectionedExpandableGroupProductAdapter;
	RecyclerView mRecyclerView;
	StickyRecyclerHeadersDecoration headersDecor;
	/**
	 * The observer and touch listener are kept so that resetTopListener can unregister them before
	 * it adds new ones.
	 */
	private RecyclerView.AdapterDataObserver mHeadersDataObserver;
	private StickyRecyclerHeadersTouchListener mHeadersTouchListener;

	public SectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView ,
										   ILastTimeClick clickListener, String type) {
		if (mSectionedExpandableGroupProductAdapter == null) {
			// The helper implements both SectionStateChangeListener and IGroupSortListener, so it
			// passes itself twice to receive expand/collapse and sort callbacks.
			mSectionedExpandableGroupProductAdapter = new SectionedExpandableGroupProductAdapter(context, mDataArrayList, this,this, clickListener, type);
		}

		recyclerView.setAdapter(mSectionedExpandableGroupProductAdapter);
		this.mRecyclerView = recyclerView;
	}

	public SectionedExpandableGroupProductAdapter getmSectionedExpandableGroupProductAdapter() {
		return mSectionedExpandableGroupProductAdapter;
	}

	public void setProductData(CommonProductsBean commonProductsBean){
		if(mSectionedExpandableGroupProductAdapter != null){
			mSectionedExpandableGroupProductAdapter.setProductData(commonProductsBean);
		}
	}

	/**
	 * 用于外部设置故事点相关信息
	 * @param pointDescription
	 * @param productPoint
	 */
	public void setPointAlbumInfo(String pointDescription , int productPoint){
		if(mSectionedExpandableGroupProductAdapter != null){
			mSectionedExpandableGroupProductAdapter.setAlbumPointInfo(pointDescription,productPoint);
		}
	}
	
	public void setIDowloadAllClickListener(IDowloadAllClick iDowloadAllClick){
		
		if(mSectionedExpandableGroupProductAdapter != null){
			mSectionedExpandableGroupProductAdapter.setIDowloadAllClickListener(iDowloadAllClick);
		}
	}
	public void setIDownOneListener(IDowloadOneClick iDownOneListener){
		
		if(mSectionedExpandableGroupProductAdapter != null){
			mSectionedExpandableGroupProductAdapter.setIDownOneListener(iDownOneListener);
		}
	}

	/**
	 * A positive searchId wins and clears the resume target to -1; otherwise the search target is
	 * cleared. For example, (0, 57) sets search to -1 and scroll to 57, so only one target is ever
	 * active.
	 */
	public void setScrollId(int searchId , int resumeId){
		if(searchId > 0){//进行定位搜索
			mSectionedExpandableGroupProductAdapter.setScrollToStoryId(-1);
			mSectionedExpandableGroupProductAdapter.setSearchToStoryId(searchId);
		}else{
			mSectionedExpandableGroupProductAdapter.setSearchToStoryId(-1);
			mSectionedExpandableGroupProductAdapter.setScrollToStoryId(resumeId);
		}
	}

	public void notifyDataSetChanged(){
		// The order resets before the rebuild, so the reversed map is ignored here even if
		// groupSort flipped the flag earlier.
		isNormalSort = true;
		List<StoryBean> datas = generateDataList();
		mTempAllStoryList.clear();
		mTempAllStoryList.addAll(datas);

		mSectionedExpandableGroupProductAdapter.setTempAllDatas(datas);

		mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
	}

	/**
	 * 仅仅刷新页面，不更改归组状态
	 */
	public void justNotifyDataState(){
		if(mSectionedExpandableGroupProductAdapter != null) {
			mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Builds a header from the module bean; isexpect == 1 marks the section isQidai, which
	 * getPreSection skips when it chooses the top section.
	 */
	public void addFanxuSection(boolean defaultExpanded,ModuleProductListBean moduleBean,ArrayList<StoryBean> data) {
		Section section = new Section(moduleBean.modulename,defaultExpanded);
		section.iconurl = moduleBean.iconurl;
		section.bgurl = moduleBean.bgurl;
		section.bgcolor = moduleBean.bgcolor;
		section.moduleid = moduleBean.moduleid;
		section.loadstorycount = moduleBean.loadstorycount;
		section.prestorycount = moduleBean.prestorycount;
		section.isQidai = moduleBean.isexpect == 1 ? true : false;
		mFanxuSectionDataMap.put(section, data);
	}
	
	public void addSection(boolean defaultExpanded,ModuleProductListBean moduleBean,ArrayList<StoryBean> data) {
		Section section = new Section(moduleBean.modulename,defaultExpanded);
		section.iconurl = moduleBean.iconurl;
		section.bgurl = moduleBean.bgurl;
		section.bgcolor = moduleBean.bgcolor;
		section.moduleid = moduleBean.moduleid;
		section.loadstorycount = moduleBean.loadstorycount;
		section.prestorycount = moduleBean.prestorycount;
		section.isQidai = moduleBean.isexpect == 1 ? true : false;
		mSectionDataMap.put(section, data);
	}

	/**
	 * Does not notify the adapter; the lists stay empty on screen until sections are added again
	 * and notifyDataSetChanged runs.
	 */
	public void cleanDatas(){
		mSectionDataMap.clear();
		mFanxuSectionDataMap.clear();
		mDataArrayList.clear();
	}

	public void resetTopListener(){
		if(headersDecor != null){
			// Removes the old decoration, data observer and touch listener first so that repeated
			// calls do not stack them.
			mRecyclerView.removeItemDecoration(headersDecor);
		}
		if(mHeadersDataObserver != null){
			mSectionedExpandableGroupProductAdapter.unregisterAdapterDataObserver(mHeadersDataObserver);
		}
		if(mHeadersTouchListener != null){
			mRecyclerView.removeOnItemTouchListener(mHeadersTouchListener);
		}
		// Each full adapter change invalidates the decoration's cached headers through the
		// observer below, so the sticky headers follow the rebuilt flat list.
		headersDecor = new StickyRecyclerHeadersDecoration(mSectionedExpandableGroupProductAdapter);
		mRecyclerView.addItemDecoration(headersDecor);

		headersDecor.invalidateHeaders();
		mHeadersDataObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				headersDecor.invalidateHeaders();
			}
		};
		mSectionedExpandableGroupProductAdapter.registerAdapterDataObserver(mHeadersDataObserver);
		StickyRecyclerHeadersTouchListener touchListener =
				new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
		// The click handler is empty; the listener is still added so that touches on the sticky
		// header reach the decoration.
		touchListener.setOnHeaderClickListener(
				new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
					@Override
					public void onHeaderClick(View header, int position, long headerId) {
					}
				});
		mHeadersTouchListener = touchListener;
		mRecyclerView.addOnItemTouchListener(touchListener);

	}

	/**
	 * Example: A expanded with 3 stories and B collapsed with 2 gives mDataArrayList [A, a1, a2,
	 * a3, B] and returns all 5 stories.
	 */
	private List<StoryBean> generateDataList() {
		mDataArrayList.clear();
		
		List<StoryBean> totalStoryBeans = new ArrayList<>();

		for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
			totalStoryBeans.addAll(entry.getValue());
			mDataArrayList.add(entry.getKey());
			if (entry.getKey().isExpanded) {
				mDataArrayList.addAll(entry.getValue());
			}
		}
		return totalStoryBeans;
	}
	
	@Override
	public void onSectionStateChanged(Section section, boolean isOpen) {
		// The event is dropped while the RecyclerView computes a layout, because notifying an
		// adapter during layout makes RecyclerView throw.
		if (!mRecyclerView.isComputingLayout()) {
			if (isOpen) {
				//期待展示状态，其他都为false
				if (isNormalSort){
					for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
						entry.getKey().isExpanded = false;
					}
					for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
						Section key = entry.getKey();
						if (key.getName().equals(section.getName())) {
							key.isExpanded = true;
						} else {
							key.isExpanded = false;
						}
					}
				}else{
					for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
						entry.getKey().isExpanded = false;
					}
					for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
						Section key = entry.getKey();
						if (key.getName().equals(section.getName())) {
							key.isExpanded = true;
						} else {
							key.isExpanded = false;
						}
					}
				}
			} else {
				//首先将所有的都设置为false
				for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
					entry.getKey().isExpanded = false;
				}
				for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
					entry.getKey().isExpanded = false;
				}
			}
			section.isExpanded = isOpen;

			// Listeners on the event bus hear about every open or close before the list is
			// rebuilt.
			BusProvider.getInstance().post(new SectionedExpandableLayoutOpen());

			localNotifyData();
		}

	}

	public ArrayList<Object> getDataArrayList() {
		return mDataArrayList;
	}

	/**
	 * Returns the live list, so a later notifyDataSetChanged or getNewListIndex changes what the
	 * caller holds.
	 */
	public List<StoryBean> getAllStoryList(){
		return mTempAllStoryList;
	}
	
	/**
	 * Returns -1 when there is no adapter, the same value setScrollId uses for "no target".
	 */
	public int getScrollToStoryId(){
		if(mSectionedExpandableGroupProductAdapter != null){
			return mSectionedExpandableGroupProductAdapter.getScrollToStoryId();
		}else{
			return -1;
		}
	}
	
	public int getSearchToStoryId(){
		if(mSectionedExpandableGroupProductAdapter != null){
			return mSectionedExpandableGroupProductAdapter.getSearchToStoryId();
		}else{
			return -1;
		}
	}

	@Override
	public void groupSort() {
		// Expansion flags stay as they are, so the newly shown order keeps whichever of its
		// sections were open.
		isNormalSort = !isNormalSort;
		localNotifyData();
	}

	/**
	 * Rebuilds the flat list for the current order and gives the adapter all stories of that
	 * order, without updating mTempAllStoryList.
	 */
	public void localNotifyData(){
		List<StoryBean> temps ;
		if(isNormalSort){
			temps = generateDataList();
		}else{
			temps = generateFanxuDataList();
		}
		mSectionedExpandableGroupProductAdapter.setTempAllDatas(temps);
		mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
	}

	private List<StoryBean> generateFanxuDataList() {
		mDataArrayList.clear();

		List<StoryBean> totalStoryBeans = new ArrayList<>();

		for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
			totalStoryBeans.addAll(entry.getValue());
			mDataArrayList.add(entry.getKey());
			if (entry.getKey().isExpanded) {
				mDataArrayList.addAll(entry.getValue());
			}
		}
		return totalStoryBeans;
	}

	/**
	 * Returns null on an empty list. A list built here always starts with a Section, so a story is
	 * never found at index 0 and index > 0 means it was found. If it is not found, getNewListIndex
	 * changes which sections are expanded so that the story becomes visible.
	 */
	public ArrayList<Object> getClickScrollDataArrayList(int clickId){
		if(mDataArrayList == null || mDataArrayList.isEmpty()){
			return null;
		}
		int index = -1;
		for(int i = 0 ; i < mDataArrayList.size(); i ++){
			Object item = mDataArrayList.get(i);
			if(item instanceof StoryBean){
				if(((StoryBean) item).getStoryid() == clickId){
					index = i;
					break;
				}
			}
		}
		if(index > 0){
			return mDataArrayList;
		}else{
			//当前列表中找不到该故事时，重新排列列表
			return getNewListIndex(clickId);
		}
	}

	/**
	 * Each map is collapsed, then every section containing the id is expanded, so a duplicated id
	 * opens several sections. The map that is not shown is updated as well, which keeps the
	 * expansion after a sort toggle. Example: id 42 in section B of the normal order gives [A, B,
	 * b1..bn, C].
	 */
	private ArrayList<Object> getNewListIndex(int newFirstStoryId) {
		mDataArrayList.clear();

		List<StoryBean> totalStoryBeans = new ArrayList<>();
		if(isNormalSort){
			for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
				Section key = entry.getKey();
				key.isExpanded = false;
			}
			for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
				Section key = entry.getKey();
				List<StoryBean> stories = entry.getValue();
				for(StoryBean story : stories){
					if(newFirstStoryId == story.getStoryid()){
						//说明点击切段数据中包含当前id号，设置该段落为展开页面
						key.isExpanded = true;
						break;
					}
				}
			}
			for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
				Section key = entry.getKey();
				totalStoryBeans.addAll(entry.getValue());
				key.isExpanded = false;
			}
			for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
				Section key = entry.getKey();
				List<StoryBean> stories = entry.getValue();
				for(StoryBean story : stories){
					if(newFirstStoryId == story.getStoryid()){
						//说明点击切段数据中包含当前id号，设置该段落为展开页面
						key.isExpanded = true;
						break;
					}
				}
			}

			for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
				Section key = entry.getKey();
				mDataArrayList.add(key);
				if (key.isExpanded) {
					mDataArrayList.addAll(entry.getValue());
				}
			}
		}else{
			for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
				Section key = entry.getKey();
				key.isExpanded = false;
			}
			for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
				Section key = entry.getKey();
				List<StoryBean> stories = entry.getValue();
				for(StoryBean story : stories){
					if(newFirstStoryId == story.getStoryid()){
						//说明点击切段数据中包含当前id号，设置该段落为展开页面
						key.isExpanded = true;
						break;
					}
				}
			}
			for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
				Section key = entry.getKey();
				totalStoryBeans.addAll(entry.getValue());
				key.isExpanded = false;
			}
			for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
				Section key = entry.getKey();
				List<StoryBean> stories = entry.getValue();
				for(StoryBean story : stories){
					if(newFirstStoryId == story.getStoryid()){
						//说明点击切段数据中包含当前id号，设置该段落为展开页面
						key.isExpanded = true;
						break;
					}
				}
			}

			for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
				Section key = entry.getKey();
				mDataArrayList.add(key);
				if (key.isExpanded) {
					mDataArrayList.addAll(entry.getValue());
				}
			}
		}
		// Unlike localNotifyData, this also refreshes the cached full story list.
		mTempAllStoryList.clear();
		mTempAllStoryList.addAll(totalStoryBeans);

		mSectionedExpandableGroupProductAdapter.setTempAllDatas(totalStoryBeans);
		mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();

		return mDataArrayList;
	}

	/**
	 * 移除监听
	 */
	public void removeFileDownloadListener(){
		// Detaches the adapter's download listener from the shared DownloaderManager, and passes
		// null when there is no adapter.
		DownloaderManager.getInstance().removeFileDownloadListener(mSectionedExpandableGroupProductAdapter != null ? mSectionedExpandableGroupProductAdapter.getFileDownloadListener() : null);
	}

	/**
	 * 处理顶部sectionview的展示
	 * @param firstCompleteItem 第一个展示条目
	 */
	public void refreshTopInfo(int firstCompleteItem) {
		// Position 0 and positions past the end are ignored. Otherwise the item one further down
		// is checked when it exists, e.g. 3 in a list of 10 checks index 4. If that item is a
		// Section, the top info is left unchanged.
		if(firstCompleteItem <= 0) {
			return;
		}
		if (mDataArrayList != null && !mDataArrayList.isEmpty()) {
			if(firstCompleteItem >= mDataArrayList.size()){
				return;
			}
			int index = firstCompleteItem;
			if(index + 1 < mDataArrayList.size()){
				index = firstCompleteItem + 1;
			}
			Object firstItem = mDataArrayList.get(index);
			if (firstItem instanceof StoryBean) {
				//获取当前展示的分组
				Section tempSection = getPreSection(index);
				if (tempSection != null) {
					if (mSectionedExpandableGroupProductAdapter != null) {
						mSectionedExpandableGroupProductAdapter.setFirstGroupSectionInfo(tempSection);
					}
				}
			}
		}
	}

	/**
	 * Walks backward from the given position, including it, to the nearest Section that is not
	 * isQidai, so stories under an isQidai section report the ordinary section above them. Returns
	 * null if there is none.
	 */
	private Section getPreSection(int position) {
		if (mDataArrayList != null && !mDataArrayList.isEmpty()) {
			for (int j = position; j >= 0; j--) {
				Object tempItem = mDataArrayList.get(j);
				if (tempItem instanceof Section) {
					if(!((Section) tempItem).isQidai){
						return (Section)tempItem;
					}
				}
			}
		}
		return null;
	}

	public void dimissTopGroup() {
		// Clears the top section only when one is set, which avoids a redundant adapter update.
		if(mSectionedExpandableGroupProductAdapter != null && mSectionedExpandableGroupProductAdapter.getTopFirstSection() != null){
			//不为空，设置为空
			mSectionedExpandableGroupProductAdapter.setFirstGroupSectionInfo(null);
		}
	}

	public void setHeaderInfo(ProductHeaderInfo headerInfo, boolean downbgVisibility) {
		if(mSectionedExpandableGroupProductAdapter != null) {
			mSectionedExpandableGroupProductAdapter.setHeaderInfo(headerInfo, downbgVisibility);
		}
	}

	/**
	 * 处理播放状态切换后，阅读状态样式显示
	 */
	public void onPlaybackStatusChanged(){
		if(mRecyclerView != null){
			// Posting defers the refresh to the RecyclerView's UI-thread queue, so it runs after
			// any layout pass in progress rather than during it.
			mRecyclerView.post(() -> {
				if(mSectionedExpandableGroupProductAdapter != null) {
					mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
				}
			});
		}



	}
}
