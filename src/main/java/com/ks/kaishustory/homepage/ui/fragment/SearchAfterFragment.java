/*
 * Shows the search results for one keyword as a list and keeps a row of section tabs in step with
 * that list. onRefresh asks SearchAfterPresenter for page 1, and the presenter answers through the
 * SearchAfterView callbacks. onLoadDataFristSuccess then picks a layout from matchType, builds the
 * show items, records the first row index of each section and rebuilds the tabs in updateTitle.
 * Tapping a tab scrolls the list to a recorded index, while manual scrolling (tracked by
 * personPress and isRecyclerScroll) selects the tab for the top visible row. Paging shares the
 * page and bCanloadMore fields between onLoadMore and onLoadDataLoadMoreSuccess, and the shopping
 * tab swaps in a child SearchShoppingFragment.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.androidkun.xtablayout.KsListnterNumberCount;
import com.androidkun.xtablayout.KsXTabLayout;
import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.ExposureData;
import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.bean.SearchResultCategoryBeanData;
import com.ks.kaishustory.bean.SearchResultSubjectBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.SearchResultShowItem;
import com.ks.kaishustory.homepage.presenter.SearchAfterPresenter;
import com.ks.kaishustory.homepage.presenter.view.SearchAfterView;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.homepage.ui.adapter.SearchResultAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksui.pattle.CmColorUtils;
import com.ks.ksui.pattle.PattleUtils;
import com.ks.ksutils.ListUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the list base class hooks onRefresh, onLoadMore, createAdapter and parseTag, so the
 * base class drives refresh, paging and exposure while this class supplies the search-specific
 * rows.
 */
@NBSInstrumented
public class SearchAfterFragment extends AbstractLinearRecycleViewFregmengTwinkling implements SearchAfterView {
    /**
     * Key under which getInstance stores the keyword in the arguments Bundle and onCreate reads it
     * back.
     */
    final static String TAG_KEYWORD = "tag_keyword";

    /**
     * 搜索关键字
     */
    private String keyword = "";
    /**
     * Set from the totalCount argument of onLoadDataFristSuccess and passed to updateTitle as the
     * shopping tab count. When it is above zero the album layout is forced, and tabSelectBefore
     * refuses the shopping tab while it is 0.
     */
    private int mTotalCount;  // 优品搜索结果总数

    /**
     * Puts the keyword in the arguments rather than a field, so the framework hands it back in
     * onCreate when it recreates the fragment.
     */
    public static SearchAfterFragment getInstance(String keyword) {
        SearchAfterFragment searchAfterFragment = new SearchAfterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_KEYWORD, keyword);
        searchAfterFragment.setArguments(bundle);
        return searchAfterFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_after;
    }

    private SearchAfterPresenter mPresenter;


    private SearchResultAdapter adapter;


    //用于数据焦点判断
    private final int INDEX_ALBUM = 0;
    /**
     * matchType strings "1", "2" and "3" map to INDEX_ALBUM, INDEX_SUBJECT and INDEX_STORY in both
     * updateTitle and onLoadDataFristSuccess. Any other value maps to -1, which matches no case.
     */
    private final int INDEX_SUBJECT = 1;
    private final int INDEX_STORY = 2;


    /**
     * Set to 0 by addAlbumAndStoryToShowItems when a category row or any album row exists, because
     * those rows always come first. Otherwise it stays -1, which makes scrollToFirstAlbum show a
     * toast instead of scrolling.
     */
    private int firstAlbumIndex = -1; // 第一个专辑在整个列表中的索引
    /**
     * Adapter position of the first story row, or -1 when there is none. It is also read by
     * scrollToFirstShopping.
     */
    private int firstStoryIndex;  // 第一个故事在整个列表中的索引
    /**
     * Adapter position of the first subject row, just after the subject floor title. -1 means no
     * subjects, which makes tabSelectBefore veto tab 1.
     */
    private int firstSubjectIndex = -1; // 第一个专题在整个列表中的索引

    /**
     * These three lists are kept after the first load so the scrollTo fallbacks can tell whether
     * another section has data worth switching to.
     */
    private AblumBeanData mAlbumBeanData;  // 专辑数据
    private StoryBeanData mStoryBeanData;  // 故事数据
    private SearchResultSubjectBeanData mSubjectBeanData;   // 专题数据

    private SearchResultCategoryBeanData mCategoryBeanData; // 分类

    /**
     * Set on a finger-down in the list and cleared in onTabSelected when no finger is down. While
     * it is true, updateScrollTabState selects tabs to follow the list.
     */
    private boolean isRecyclerScroll; //recyclerView是否被手动滑动

    /**
     * 通过需要来布局设置 ToolBar 标题
     */
    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页结果";
    }

    private KsXTabLayout tabLayout;

    private XTabLayout.Tab tabAlbum; // 专辑的Tab
    private XTabLayout.Tab tabStory; // 故事的Tab
    private XTabLayout.Tab tabSubject; // 专题的Tab
    private XTabLayout.Tab tabShopping; // 优品的Tab

    /**
     * Child fragment for the shopping tab. showShoppingFG replaces it, and hideShoppingFG only
     * hides it.
     */
    private SearchShoppingFragment mSearchShoppingFragment;

    /**
     * Item type of the top visible row, refreshed on scroll and on tab selection.
     * addAlbumAndStoryToShowItems presets it to 1 when category or album rows lead the list.
     */
    private int firstVisibleItemType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the keyword stored by getInstance. It falls back to "" when the key is
        // missing, so keyword.trim() in onRefresh never sees null from this path.
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString(TAG_KEYWORD,"");
        }
    }

    /**
     * 记录搜索结果的曝光数据
     */
    @Override
    protected void parseTag(Object item, StoryCustomShowItem viewHolder, boolean exposure) {
        super.parseTag(item, viewHolder, exposure);
        if (exposure) {
            ExposureData exposureData = null;
            // The same result type string goes on every exposure record, so exposures are grouped
            // by how the keyword matched.
            String resultType = getSearchResultType();
            // Only stories, albums and subject items produce an exposure record. Any other row
            // type leaves exposureData null and nothing is added.
            if (item instanceof StoryBean) {
                StoryBean storyBean = (StoryBean) item;
                exposureData = new ExposureData(storyBean.getStoryid(), "story", "", keyword, resultType,storyBean.layoutNumber);
            } else if (item instanceof AblumBean) {
                AblumBean ablumBean = (AblumBean) item;
                exposureData = new ExposureData(ablumBean.getAblumid(), "ablum", ablumBean.searchTile, keyword, resultType,ablumBean.layoutNumber);
            } else if (item instanceof SearchResultSubjectBeanData.SubjectItem) {
                SearchResultSubjectBeanData.SubjectItem subjectBean = (SearchResultSubjectBeanData.SubjectItem) item;
                exposureData = new ExposureData(subjectBean.getId(), "special", subjectBean.getSpecialname(), keyword, resultType,subjectBean.layoutNumber);
            }
            if (exposureData != null) {
                ExposureDataManager.getInstance().addSearchExporsueData(exposureData);
            }
        }
    }

    /**
     * Analytics flag. It starts at -2 and each first load sets it to 0, then to 1 once the album
     * branch sees a non-null album list. The value is sent with every point event.
     */
    int is_classification = -2;

    public void PointShow() {
        if (adapter != null) {
            // Does nothing before createAdapter has run, because the search type comes from the
            // adapter. If a put throws, the event is still sent with the fields put so far.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("keyword", keyword);
                jsonObject.put("is_def_search", adapter.getSearchResultType());
                jsonObject.put("is_classification", is_classification);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = NBSJSONObjectInstrumentation.toString(jsonObject);
            Log.e("dev","search_result_show: "+adapter.getSearchResultType()+"   "+is_classification);
            AnalysisBehaviorPointRecoder.search_result_show(json);
        }
    }

    /**
     * Sends a button click event with the content and button name. is_correlation is always "no"
     * here.
     */
    public void PointButtonClick(int content_id, String content_type,String button_name) {
        if (adapter == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword", keyword);
            jsonObject.put("is_def_search", adapter.getSearchResultType());
            jsonObject.put("is_classification", is_classification);
            jsonObject.put("is_correlation", "no");
            jsonObject.put("content_id", content_id);
            jsonObject.put("content_type", content_type);
            jsonObject.put("button_name", button_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisBehaviorPointRecoder.search_result_button_click(NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * Same fields as PointButtonClick but without button_name, sent as a content click event.
     */
    public void PointContentClick(int content_id, String content_type,String button_name) {
        if (adapter == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword", keyword);
            jsonObject.put("is_def_search", adapter.getSearchResultType());
            jsonObject.put("is_classification", is_classification);
            jsonObject.put("is_correlation", "no");
            jsonObject.put("content_id", content_id);
            jsonObject.put("content_type", content_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisBehaviorPointRecoder.search_result_content_click(NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * Convenience overload that passes "no" as the button name to the three-argument form.
     */
    public void PointContentClick(int content_id, String content_type) {
        if (adapter == null) {
            return;
        }
        PointContentClick(content_id, content_type,"no");
    }

    /**
     * Positions follow the tab order built in updateTitle: 0 album, 1 subject, 2 story. Position 3
     * (shopping) and any other value send an empty tab_name.
     */
    public void PointTab(int pos) {
        if (adapter == null) {
            return;
        }
        String name = "";
        if (pos == 0) {
            name = "album";
        } else if (pos == 1) {
            name = "them";
        } else if (pos == 2) {
            name = "story";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword", keyword);
            jsonObject.put("is_def_search", adapter.getSearchResultType());
            jsonObject.put("is_classification", is_classification);
            jsonObject.put("tab_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisBehaviorPointRecoder.search_result_tab(NBSJSONObjectInstrumentation.toString(jsonObject));
    }


    /**
     * A new SearchShoppingFragment replaces the previous one in R.id.shopping_fg on every call.
     * commitAllowingStateLoss lets this run after state is saved.
     */
    private void showShoppingFG() {

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (mSearchShoppingFragment != null) {
            fragmentTransaction.remove(mSearchShoppingFragment);
        }
        // The new instance takes the current keyword, so a changed keyword shows up the next time
        // the shopping tab is chosen.
        mSearchShoppingFragment = SearchShoppingFragment.getInstance(keyword);
        VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.shopping_fg, mSearchShoppingFragment,
                fragmentTransaction.add(R.id.shopping_fg, mSearchShoppingFragment));
        VdsAgent.onFragmentShow(fragmentTransaction, mSearchShoppingFragment,
                fragmentTransaction.show(mSearchShoppingFragment));
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only hides the child and keeps the instance. Nothing is committed when no shopping fragment
     * has been created yet.
     */
    private void hideShoppingFG() {
        if (mSearchShoppingFragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.hide(mSearchShoppingFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Keeps this fragment instance, and with it the fields such as the loaded data and section
        // indices, across activity recreation, while the view itself is rebuilt.
        setRetainInstance(true);//不被销毁

        // Needed before any request so that the login and payment subscribers below can receive
        // events. It is undone in onDestroyView.
        BusProvider.getInstance().register(this);

        // Only has an effect when a shopping fragment already exists, for example on a retained
        // instance whose view is rebuilt.
        hideShoppingFG();

        initTabLayout(view);

        // The presenter must exist before onRefresh, because onRefresh silently skips the request
        // while mPresenter is null.
        mPresenter = new SearchAfterPresenter(this, this);
        showFreshingView();
        onRefresh();
        if (getRecyclerView() != null) {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Visible rows are only collected once scrolling stops, not on every pixel of
                    // movement.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        getVisibleViews(recyclerView);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Runs on every scroll step so that the tab can follow the top row while the
                    // user drags.
                    updateScrollTabState();

                }
            });

            // recyclerView手动触摸到变为true ； 触摸松开后变为false,自动滚动 (tablayout监听自动滚动，不做处理)
            getRecyclerView().setOnTouchListener((v, event) -> {
                // ACTION_DOWN marks both a manual drag and a pressed finger, and ACTION_UP clears
                // only personPress. A fling after release therefore still counts as a manual
                // scroll until a tab selection clears isRecyclerScroll.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    isRecyclerScroll=true;
                    personPress=true;
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    personPress=false;
                }
                // Returning false leaves the touch to the RecyclerView, so scrolling works as
                // normal.
                return false;
            });
        }
    }
    /**
     * 根据列表滚动位置更新Tab的选中状态
     * */
    private void updateScrollTabState(){
        // Reads the top visible row. When isRecyclerScroll is true it selects the matching tab:
        // item type 2 selects the story tab, 1 or 9 the album tab and 8 the subject tab. Any other
        // type leaves the tab unchanged.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        /**
         * 获取可视的第一个view
         */
        SearchResultShowItem showItem = null;
        SearchResultShowItem showItemEnd = null;
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the adapter data
        // may be shorter than the layout after a refresh, so both bounds are checked before get.
        if(adapter.getData().size() > firstItemPosition && firstItemPosition >= 0){
            showItem = adapter.getData().get(firstItemPosition);
            //避免下标越界
            int endPosition = Math.min(lastItemPosition,adapter.getData().size() - 1);
            showItemEnd = adapter.getData().get(endPosition);
            firstVisibleItemType = showItem.itemType;
            if(isRecyclerScroll) { //是否recyclerView手动滑动
                if (2 == showItem.itemType){
                    if(null != tabStory) {
                        tabStory.select();
                    }
                }else if (1 == showItem.itemType || 9 == showItem.itemType){
                    if(null != tabAlbum) {
                        tabAlbum.select();
                    }
                }else if (8 == showItem.itemType){
                    if(null != tabSubject) {
                        tabSubject.select();
                    }
                }
            }

        }

        // The first scroll callback after setup also collects visible views once, so rows shown
        // before any idle state still reach getVisibleViews.
        if (isFirstVisible) {
            getVisibleViews(recyclerView);
            isFirstVisible = false;
        }
    }
    public boolean isFirstVisible = true;

    private void initTabLayout(View view) {

        tabLayout = (KsXTabLayout) view.findViewById(R.id.tablayout_search_after);
        // Runs before a tab change and can veto it. Tab 1 needs a subject row and tab 3 needs a
        // non-zero shopping count; otherwise a toast is shown and false keeps the current tab.
        tabLayout.setKsListnterNumberCount(new KsListnterNumberCount() {
            @Override
            public boolean tabSelectBefore(int position) {
                if(position == 1){
                    if(firstSubjectIndex != -1){
                        return true;
                    }else{
                        ToastUtil.showMessage("没有找到相关的专题哦~");
                        return false;
                    }
                }else if(position == 3){
                    if(mTotalCount != 0){
                        return true;
                    }else{
                        ToastUtil.showMessage("没有找到相关的优品哦~");
                        return false;
                    }
                }
                return  true;
            }
        });
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(0);
        // Handles both taps and programmatic select() calls: it logs the tab, shows or hides the
        // shopping child and, unless a finger is down, scrolls the list to that section.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {

                int position = tab.getPosition();

                LogUtil.e("onTabSelected " + position);

                PointTab(position);



                // Position 3 is the shopping tab, and choosing it always builds a fresh child
                // fragment.
                if(position == 3){
                    showShoppingFG();
                }else{
                    hideShoppingFG();
                }

                // With no finger down, the selection came from a tap or code, so list-driven tab
                // syncing is switched off until the next touch.
                if (!personPress) {
                    isRecyclerScroll = false;
                }
                //获取可视的第一个view
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                SearchResultShowItem showItem;
                // Same bounds check as in updateScrollTabState; an out-of-range position keeps the
                // previous type.
                if(adapter.getData().size() > firstItemPosition && firstItemPosition >= 0){
                    showItem = adapter.getData().get(firstItemPosition);
                    firstVisibleItemType = showItem.itemType;
                }

                LogUtil.e("onTabSelected firstVisibleItemType " + firstVisibleItemType);

                // While the finger is on the list, the tab change came from updateScrollTabState,
                // so scrolling the list here would fight the drag.
                if(!personPress){ //是否recyclerView手动滑动
                    if(0 == position){ // 第一个
                        scrollToFirstAlbum();
                    }else if(2 == position){
                        scrollToFirstStory();
                    }else if(1 == position){
                        scrollToFirstSubject();
                    }else{
                        scrollToFirstShopping();
                    }
                }


            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    private boolean personPress;

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, for example after playback or purchase state changed on another
        // screen.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the bus registered in initView, which registers again for a recreated
        // view.
        BusProvider.getInstance().unregister(this);
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // Login state can change what the results show, so the search is requested again from page
        // 1.
        onRefresh();
    }

    /**
     * 支付成功后刷新已购状态
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // A null or empty product list means nothing to update. Otherwise the adapter marks the
        // matching rows as bought without a new request.
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0) {
            return;
        }

        if (adapter != null) {
            adapter.notifyItemChangeBuyed(productids);
        }
    }

    @Override
    public void onRefresh() {
        // Blank or whitespace-only keywords never reach the presenter.
        if (TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        personPress = false;
        // Each refresh resets the drag flag and starts again at page 1; onLoadMore later advances
        // page from the value the server returns.
        page = 1;
        if (mPresenter != null) {
            // Requests 10 items per page with the trimmed keyword, as onLoadMore also does.
            mPresenter.requestStroySearch(keyword.trim(), page, 10);
        }
    }


    /**
     * Used when matchType is "3": it adds a no-result tip, a floor title and one album row per
     * recommended album. An empty or null recommendList adds nothing at all.
     */
    private void addRecommendToShowItems(List<AblumBean> recommendList, List<SearchResultShowItem> showItems) {
        // 无专辑  无故事
        String showKeywords = keyword;
        if (!ListUtils.isEmpty(recommendList)) {
            boolean iskeyshorten = false;
            if (!TextUtils.isEmpty(keyword)) {
                // The keyword is cut to 8 characters and "..." is added only when it was longer. A
                // 10-character keyword shows its first 8 plus "...", while an 8-character keyword
                // shows unchanged.
                if (keyword.length() > 8) {
                    iskeyshorten = true;
                }
                showKeywords = keyword.substring(0, Math.min(keyword.length(), 8));
                if (iskeyshorten) {
                    showKeywords += "...";
                }
            }
            // The shortened keyword is highlighted, since the full keyword would not be found
            // inside the tip text once cut.
            SpannableString emptyText = formatHitStyle("没有找到“" + showKeywords + "”的相关故事", showKeywords);
            /**
             * 搜索无结果
             * **/
            SearchResultShowItem searchResultShowItem = SearchResultShowItem.emptyTipsItem(emptyText);
            showItems.add(searchResultShowItem);
            /**
             * 分层标题:推荐你听
             * **/
            SearchResultShowItem floorTitle = SearchResultShowItem.floorTitleItem("推荐你听",23,0,false);
            showItems.add(floorTitle);
            for (int i = 0; i < recommendList.size(); i++) {
                AblumBean ablumBean = recommendList.get(i);
                // Only the last recommended album gets a 20dp topMargin argument; the others get
                // 0.
                int topMargin = i == recommendList.size() - 1 ? ScreenUtil.dp2px(20) : 0;
                SpannableString searchKey = formatHitStyle(ablumBean.getAblumname(), keyword);
                SearchResultShowItem showItem = SearchResultShowItem.albumItem(new StoryAblumRecommend(null, ablumBean), searchKey, topMargin,ScreenUtil.dp2px(20));
                showItems.add(showItem);
            }
        }
    }

    /**
     * 添加 专辑及其故事相关内容
     */
    private void addOnlyAlbumToShowItems(List<AblumBean> albumlist, List<SearchResultShowItem> showItems) {
        // Used when matchType is "2" and builds rows from the first album only. In order it adds
        // the album, its hot stories plus a more row, related albums, a story count title and the
        // album's own stories.
        AblumBean ablumBean = albumlist.get(0); // 默认是这个
        List<StoryBean> hotStoryList = ablumBean.hotStoryList;
        List<StoryBean> albumStoryList = ablumBean.albumStoryList;
        List<AblumBean> recommendAlbumList = ablumBean.recommendAlbumList;

        // 设置计算颜色
        if (TextUtils.isEmpty(ablumBean.albumBackColor)) {
            // 从封面获取主色调
            getAlbumMainColor(ablumBean.getCoverurl());
        } else {
            // Color.parseColor throws on a malformed string, so the catch falls back to sampling
            // the cover. An empty color string takes the same fallback directly.
            try {
                int acualColor = Color.parseColor(ablumBean.albumBackColor);
                setSearchActivityToolBarAndStatusColor(acualColor);
                adapter.setCalculateColor(acualColor);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                getAlbumMainColor(ablumBean.getCoverurl());
            }
        }

        /**
         * 添加专辑Item
         * **/
        showItems.add(SearchResultShowItem.albumItem(new StoryAblumRecommend(null, ablumBean), new SpannableString(ablumBean.getAblumname()),
                ListUtils.isEmpty(hotStoryList) ? ScreenUtil.dp2px(20) : 0, ScreenUtil.dp2px(20)));
        /**
         * 添加热门故事
         * */
        if (!ListUtils.isEmpty(hotStoryList)) {
            // Each hot story takes the album's product before its row is built. The first row gets
            // 15dp and later rows 10dp as the margin argument.
            for (int i = 0; i < hotStoryList.size(); i++) {
                StoryBean storyBean = hotStoryList.get(i);
                storyBean.setProduct(ablumBean.getProduct());
                storyBean.setAblumId(storyBean.ablumid);
                int topMargin = ScreenUtil.dp2px(i == 0 ? 15 : 10);
                SearchResultShowItem showItem = SearchResultShowItem.hitOrHotStoryItem(storyBean,
                        formatHitStyle(storyBean.getStoryname(), keyword),
                        ablumBean, topMargin);
                showItems.add(showItem);
            }
            /**
             * 更多视图
             * **/
            showItems.add(SearchResultShowItem.moreItem(ablumBean));
        }
        /**
         * 添加推荐的专辑
         * */
        if (!ListUtils.isEmpty(recommendAlbumList)) {
            /**
             * 分层标题:相关推荐
             * **/
            SearchResultShowItem floorTitle = SearchResultShowItem.floorTitleItem("相关推荐",10,0,true);
            // All related albums go into a single row that holds the whole list, not one row each.
            showItems.add(floorTitle);
            showItems.add(SearchResultShowItem.containsAlbumListItem(recommendAlbumList));
        }

        /**
         * 添加分层标题 包含故事
         * */
        String storyNum = "《" + ablumBean.getAblumname() + "》" + "有" + ablumBean.getStorycount() + "个故事";
        /**
         * 分层标题:《XXX》有x个故事
         * **/
        SearchResultShowItem floorTitle = SearchResultShowItem.floorTitleItem(storyNum,17,0,false);
        // The story count title is added even when albumStoryList is empty.
        showItems.add(floorTitle);

        /**
         * 添加包含的故事
         * */
        if (!ListUtils.isEmpty(albumStoryList)) {
            for (int i = 0; i < albumStoryList.size(); i++) {
                StoryBean storyBean = albumStoryList.get(i);
                // Only the first contained story gets the 10dp margin argument.
                if(i ==0){
                    showItems.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null),
                            formatHitStyle(storyBean.getStoryname(), keyword), ScreenUtil.dp2px(10), 0));
                }else{
                    showItems.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null),
                            formatHitStyle(storyBean.getStoryname(), keyword)));
                }

            }
        }
    }

    /**
     * Loads the cover bitmap, then extracts a palette asynchronously and uses its most populous
     * swatch after color correction. Both the adapter color and the toolbar color change only when
     * a swatch is found.
     */
    private void getAlbumMainColor(String coverContent) {
        FrescoUtils.getBitmap(mContext, coverContent, new FrescoUtils.ImageListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        try {
                            if (palette != null) {
                                // Any exception while reading the palette or applying the color is
                                // caught and logged, so a failed sample leaves the earlier colors.
                                Palette.Swatch swatch = PattleUtils.getMostPopulousSwatch(palette);
                                if (swatch != null) {
                                    int acualColor = swatch.getRgb();
                                    // 颜色校正
                                    acualColor = CmColorUtils.getPrettyRgb(acualColor, true);
                                    adapter.setCalculateColor(acualColor);
                                    adapter.notifyDataSetChanged();
                                    // 设置颜色
                                    if(getActivity() instanceof SearchActivity){
                                        setSearchActivityToolBarAndStatusColor(acualColor);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // A failed bitmap load changes nothing, and the rows keep their current color.
            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    /**
     * 添加 分类、专辑、专题和故事内容
     */
    private void addAlbumAndStoryToShowItems(AblumBeanData albumlist, StoryBeanData storylist,  List<SearchResultShowItem> showItems,SearchResultSubjectBeanData speciallist,SearchResultCategoryBeanData categorylist) {
        // Both indices are reset before rebuilding, so stale positions from an earlier result are
        // not used. firstStoryIndex is reset further down.
        firstAlbumIndex = -1;
        firstSubjectIndex = -1;

        // 1. 分类
        if (null != categorylist && !ListUtils.isEmpty(categorylist.list)) {
            // A non-empty category list puts one category row at position 0, so the album tab
            // points at the top.
            firstAlbumIndex = 0;
            firstVisibleItemType = 1 ;
            /**
             * 分类 item
             * **/
            SearchResultShowItem categoryItem = SearchResultShowItem.categoryItem(categorylist,formatHitStyle(categorylist.getCategoryName(), keyword),
                    ScreenUtil.dp2px(10), 0);
            showItems.add(categoryItem);
        }


        /**
         * 添加专辑和包含的故事
         * */
        if (null != albumlist) {
            if(null != albumlist.list){
                if(!ListUtils.isEmpty(albumlist.list)){
                    // Only a non-empty album list marks position 0, which the category row may
                    // already have done. The first album's margin argument is 20dp and later ones
                    // are 30dp.
                    firstAlbumIndex = 0;
                    firstVisibleItemType = 1 ;
                }

                for (int i = 0; i < albumlist.list.size(); i++) {
                    AblumBean ablumBean = albumlist.list.get(i);

                    SpannableString title = formatHitStyle(ablumBean.getAblumname(), keyword);
                    //专辑item
                    SearchResultShowItem showItem = SearchResultShowItem.albumItem(new StoryAblumRecommend(null, ablumBean),
                            title, 0, ScreenUtil.dp2px(i == 0 ? 20 : 30));
                    showItems.add(showItem);

                    // An album with a hit story gets an extra row right after it, with the story
                    // name prefixed by the contained-story label and highlighted.
                    if (ablumBean.hitStory != null) {
                        StoryBean storyBean = ablumBean.hitStory;
                        storyBean.setProduct(ablumBean.getProduct());
                        storyBean.setAblumId(storyBean.ablumid);
                        StringBuilder strHitStory = new StringBuilder("包含故事: " + storyBean.getStoryname());
                        SpannableString ssContent2 = formatHitStyle(strHitStory.toString(), keyword);
                        SearchResultShowItem storyItem = SearchResultShowItem.hitOrHotStoryItem(storyBean, ssContent2,
                                ablumBean, 0);
                        showItems.add(storyItem);
                    }
                }
            }
        }

        /**
         * 添加专题
         * */
        if(null != speciallist ){
            if(null != speciallist.list ){
                if(!ListUtils.isEmpty(speciallist.list)){
                    /**
                     * 和"关键字"相关的专题有x个
                     * **/
                    SearchResultShowItem rightHeadViewDataTitle = SearchResultShowItem.floorTitleItem("和\""+ keyword +"\"相关的专题有" + speciallist.total_count + "个",23,0,true);
                    showItems.add(rightHeadViewDataTitle);
                    // Paging follows the subject list here: loading more needs more to be true and
                    // at least one subject. page takes the server page number.
                    bCanloadMore = !speciallist.more || speciallist.list.size() <= 0 ? false : true;
                    page = speciallist.page_no;
                    // Worked example: 1 category row, 2 albums where the second has a hit story,
                    // gives rows 0 to 3. The subject title then lands at 4 and firstSubjectIndex
                    // is 5.
                    firstSubjectIndex = showItems.size();
                    int size = speciallist.list.size();
                    for (int i = 0 ; i < size ; i++){
                        SearchResultSubjectBeanData.SubjectItem item = speciallist.list.get(i);
                        if(i == 0){
                            showItems.add(SearchResultShowItem.subjectItem(item,formatHitStyle(item.getSpecialname(), keyword),
                                    ScreenUtil.dp2px(10), 0));
                        }else{
                            showItems.add(SearchResultShowItem.subjectItem(item,formatHitStyle(item.getSpecialname(), keyword),
                                    0, 30));
                        }

                    }
                }
            }
        }

        /**
         * 添加故事
         * */
        firstStoryIndex = -1;
        // The story count title is added only when firstAlbumIndex is set, that is, when a
        // category or album row is present.
        if (null != storylist){
            if (!ListUtils.isEmpty(storylist.list)) {
                //判断故事列表是否有值。 <<<<<此时有专辑和故事
                if(-1 != firstAlbumIndex){
                    /**
                     * 和"关键字"相关的故事有x个
                     * **/
                    SearchResultShowItem rightHeadViewDataTitle2 = SearchResultShowItem.floorTitleItem("和\""+ keyword +"\"相关的故事有" + storylist.total_count + "个",23,0,true);
                    showItems.add(rightHeadViewDataTitle2);
                }
                // When stories exist they overwrite the subject paging values, so later pages
                // fetch stories.
                bCanloadMore = !storylist.more || storylist.list.size() <= 0 ? false : true;
                page = storylist.page_no;

                // Continuing the example with 2 subjects at rows 5 and 6, the story title goes to
                // 7 and firstStoryIndex is 8.
                firstStoryIndex = showItems.size();
                int size = storylist.list.size();
                for (int i = 0; i < size; i++) {
                    StoryBean storyBean = storylist.list.get(i);
                    /**
                     * 故事
                     * **/
                    SpannableString ssContent = formatHitStyle(storyBean.getStoryname(), keyword);
                    if(i == 0){
                        showItems.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null),
                                ssContent, ScreenUtil.dp2px(10), 0));
                    }else{
                        showItems.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null),
                                ssContent));
                    }

                }
            }
        }
        // 如果 只有专题没有其它，总数 > 0 需要标注一下 优品
        if(mTotalCount > 0){
            if(-1 == firstStoryIndex){
                firstStoryIndex = 3;
            }
        }
    }


    @Override
    public void onLoadMore() {
        // Requests the next page only while the last response allowed more and the keyword is not
        // blank. Otherwise it ends the loading state, using the no-argument variant when the tabs
        // are visible and the true variant when they are hidden.
        boolean room = bCanloadMore && !TextUtils.isEmpty(keyword.trim());
        if(room) {
            page += 1;
            if (mPresenter != null) {
                mPresenter.requestStroySearch(keyword.trim(), page, 10);
            }
        } else {
            if (tabLayout.getVisibility() == View.VISIBLE) {
                adapterLoadComplete();
            } else {
                adapterLoadComplete(true);
            }
            endFreshingView();
        }
    }

    /**
     * Gives callers outside this class the presenter created in initView; it is null before
     * initView.
     */
    public SearchAfterPresenter getPresenter(){
        return mPresenter;
    }



    /**
     * 上拉加载
     *
     * @param storyList
     */
    private void addLoadMoreForPrecise(List<StoryBean> storyList) {
        // Appends a page of album stories for the "2" layout. An empty or null page ends loading
        // instead of appending.
        if (ListUtils.isEmpty(storyList)) {
            adapterLoadComplete();
        } else {
            List<SearchResultShowItem> items = new ArrayList<>();
            for (StoryBean storyBean : storyList) {
                items.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null),
                        formatHitStyle(storyBean.getStoryname(), keyword)));
            }
            adapterLoadMore(items);
        }
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        // Sets the current keyword on the adapter and adds its inner item touch listener to the
        // RecyclerView, which must already exist at this point.
        adapter = new SearchResultAdapter(getActivity(), this);
        adapter.setSearchType(true, keyword);
        adapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        return adapter;
    }

    public void setKeyword(String keyword) {
        // Updates the highlight keyword on the adapter too. It does not request new results;
        // onRefresh does that.
        this.keyword = keyword;
        if (adapter != null) {
            adapter.setSearchType(true, this.keyword);
        }
    }

    /**
     * Hides the base class header view when one is set.
     */
    private void setHeaderViewGone() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(headerView, View.GONE);
        }
    }

    private void scrollToFirstAlbum() {

        // When no album or category row exists, a toast is shown and, if subjects exist, the
        // subject tab is selected 600 ms later. That selection then scrolls through onTabSelected.
        if (firstAlbumIndex != -1) {
            scrollToPosition(firstAlbumIndex);
        } else {
            ToastUtil.showMessage("没有找到相关的专辑哦~");
            if(null != getActivity()) {
                if(null != mSubjectBeanData && null != mSubjectBeanData.list && mSubjectBeanData.list.size() > 0) {
                    // Posting to the decor view defers the tab switch until the current selection
                    // has finished and the toast has appeared.
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(tabSubject != null) {
                                tabSubject.select();
                            }
                        }
                    }, 600);
                }
            }
        }
    }

    public void scrollToFirstStory() {
        // Falls back to the album tab, again after 600 ms, when no story row exists but album data
        // does.
        if (firstStoryIndex != -1) {
            scrollToPosition(firstStoryIndex);
        } else {
            ToastUtil.showMessage("没有找到相关的故事哦~");
            if(null != getActivity()) {
                if(null != mAlbumBeanData && null != mAlbumBeanData.list && mAlbumBeanData.list.size() > 0) {
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(tabAlbum != null) {
                                tabAlbum.select();
                            }
                        }
                    }, 600);
                }
            }
        }
    }

    public void scrollToFirstShopping() {
        // Scrolls to firstStoryIndex, which addAlbumAndStoryToShowItems sets to 3 when shopping
        // results exist without stories. The shopping tab is reselected only when mTotalCount is
        // above zero.
        if (firstStoryIndex != -1) {
            scrollToPosition(firstStoryIndex);
        } else {
            ToastUtil.showMessage("没有找到相关的优品哦~");
            if(null != getActivity() && mTotalCount > 0) {
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(tabShopping != null) {
                            tabShopping.select();
                        }
                    }
                }, 600);
            }
        }
    }

    public void scrollToFirstSubject() {
        // Falls back to the story tab after 600 ms when no subject row exists but story data does.
        if (firstSubjectIndex != -1) {
            scrollToPosition(firstSubjectIndex);
        } else {
            ToastUtil.showMessage("没有找到相关的专题哦~");
            if(null != getActivity()) {
                if(null != mStoryBeanData && null != mStoryBeanData.list  && mStoryBeanData.list.size() > 0) {
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(tabStory != null) {
                                tabStory.select();
                            }
                        }
                    }, 600);
                }
            }
        }
    }



    /**
     * An offset of 0 puts the target row at the top edge, which is what updateScrollTabState then
     * reads as the first visible row. Nothing happens once the fragment is detached.
     */
    public void scrollToPosition(int position) {
        if (getActivity() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Colors only the first occurrence of keyword. For content "abcKEYdef" and keyword "KEY",
     * index is 3, so [0,3) and [6,9) get the gray color and [3,6) the tag color.
     */
    private SpannableString formatHitStyle(String content, String keyword) {
        int keywordLength = keyword.length();
        int index = content.indexOf(keyword);
        SpannableString ssContent = new SpannableString(content);
        if (index == -1) {
            return ssContent;
        }
        // getResources needs an attached fragment, so a detached fragment returns the text without
        // spans.
        if (getActivity() == null) {
            return ssContent;
        }
        ssContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_4a4a4a)),
                0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.icon_tag_color)),
                index, keywordLength + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_4a4a4a)),
                keywordLength + index, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssContent;
    }

    /**
     * Only matchType "1" builds tabs. "2" and "3" hide the tab layout, and other values leave it
     * unchanged.
     */
    public void updateTitle(String matchType,int albumSize,int storySize,int subjectSize,int shoppingSize) {
        if (!TextUtils.isEmpty(matchType)) {
            int matchIndex = -1;

            switch (matchType) {
                case "1":
                    matchIndex = INDEX_ALBUM;
                    break;
                case "2":
                    matchIndex = INDEX_SUBJECT;
                    break;
                case "3":
                    matchIndex = INDEX_STORY;
                    break;
            }
            switch (matchIndex) {
                case INDEX_ALBUM:
                    // Removing the old tabs first keeps repeated refreshes from stacking duplicate
                    // tabs.
                    tabLayout.removeAllTabs();
                    tabAlbum = tabLayout.newTab().setText("专辑" + albumSize);
                    tabStory = tabLayout.newTab().setText("故事" + storySize);
                    tabSubject = tabLayout.newTab().setText("专题" + subjectSize);
                    tabShopping = tabLayout.newTab().setText("优品" + shoppingSize);
                    // Tabs are added unselected in the order album, subject, story, shopping,
                    // which fixes the positions 0 to 3 used by onTabSelected and PointTab.
                    tabLayout.addTab(tabAlbum,false);
                    tabLayout.addTab(tabSubject,false);
                    tabLayout.addTab(tabStory,false);
                    tabLayout.addTab(tabShopping,false);

                    tabLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tabLayout, View.VISIBLE);


                    // Selects the first non-empty section in the order album, story, subject,
                    // shopping. When all four counts are zero, no tab is selected.
                    if (albumSize > 0) {
                        tabAlbum.select();
                    } else if (storySize> 0) {
                        tabStory.select();
                    }else if(subjectSize > 0){
                        tabSubject.select();
                    }else if(shoppingSize> 0){
                        tabShopping.select();
                    }

                    break;
                case INDEX_SUBJECT:
                    // The single-album and recommend layouts have no sections, so the tabs are
                    // hidden.
                    tabLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tabLayout, View.GONE);
                    break;
                case INDEX_STORY:
                    tabLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tabLayout, View.GONE);
                    break;
            }
        }
    }

    /**
     * Maps the adapter's raw matchType to the analytics value: "1" gives "0", "2" gives "1" and
     * "3" gives "-1". No adapter or any other value gives "1".
     */
    private String getSearchResultType() {
        if (adapter == null) {
            return "1";
        }
        if ("1".equals(adapter.matchType)) {
            return "0";
        } else if ("2".equals(adapter.matchType)) {
            return "1";
        }else if ("3".equals(adapter.matchType)) {
            return "-1";
        }
        return "1";
    }

    /**
     * Does nothing when the host is not a SearchActivity.
     */
    public void setSearchActivityToolBarAndStatusColor(int color){
        if(getActivity() instanceof SearchActivity){
            ((SearchActivity)getActivity()).setToolbarColor(color);
            ((SearchActivity)getActivity()).setStatusBarColor(color);
        }
    }

    /********************** SearchAfterView *****************************/

    @Override
    public void onNetworkError() {
        // Stops the refresh indicator and shows the adapter's network error state, where a tap
        // calls onRefresh again.
        endFreshingView();
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    public void onEndFreshingView() {
        // Presenter-driven stop of the refresh indicator.
        endFreshingView();
    }

    @Override
    public void onLoadDataFristSuccess(SearchResultBean resultBean, int totalCount) {

        // Stored before anything else, so tabSelectBefore and the section builders see the new
        // shopping count.
        mTotalCount = totalCount;
        if (adapter != null) {
            // adapterFresh is called with null first, and again with the built items only when
            // there are any.
            adapterFresh(null);
        }

        if (resultBean != null) {
            List<SearchResultShowItem> showItems = new ArrayList<>();
            String matchType = resultBean.matchType;
            // The adapter keeps the server's matchType even when the album layout is forced below,
            // so getSearchResultType reports the original match.
            adapter.matchType = matchType;
            mAlbumBeanData = resultBean.albumlist;  // 专辑数据
            mStoryBeanData = resultBean.storylist;  // 故事数据
            mSubjectBeanData = resultBean.speciallist;   // 专题数据

            mCategoryBeanData = resultBean.categorylist;  // 分类

            is_classification = 0;
            // The show event is sent before the album branch can raise is_classification to 1, so
            // it carries 0.
            PointShow();

            // Any shopping result forces the album layout, so the tabs, including the shopping
            // tab, are built.
            if (totalCount > 0) {
                matchType = "1";
            }

            int matchIndex = -1;
            switch (matchType) {
                case "1":
                    matchIndex = INDEX_ALBUM;
                    break;
                case "2":
                    matchIndex = INDEX_SUBJECT;
                    break;
                case "3":
                    matchIndex = INDEX_STORY;
                    break;
            }
            switch (matchIndex) {

                case INDEX_ALBUM:
                    // 分类、专辑、专题和故事
                    int alalbumStorySize = 0;
                    // 如果有专辑类表
                    if (mAlbumBeanData != null) {
                        if (null != mAlbumBeanData.list) {
                            // A non-null album list counts even when it is empty, and it also sets
                            // is_classification to 1.
                            alalbumStorySize = mAlbumBeanData.list.size();
                            is_classification = 1;
                        }
                    }

                    int categoryStorySize = 0;
                    if(mCategoryBeanData != null){
                        if(mCategoryBeanData.list != null){
                            // At most 4 categories count toward the album tab. With 3 albums and 6
                            // categories, albumSize is 3 + 4 = 7.
                            if(mCategoryBeanData.list.size() > 4){
                                categoryStorySize = 4;
                            }else{
                                categoryStorySize = mCategoryBeanData.list.size();
                            }
                        }
                    }

                    int albumSize = alalbumStorySize + categoryStorySize;

                    int storySize = 0;
                    if (mStoryBeanData != null) {
                        if (null != mStoryBeanData.list) {
                            // Story and subject tabs show the server's total_count, not the number
                            // of rows on this page.
                            storySize = mStoryBeanData.total_count;
                        }
                    }
                    int subjectSize = 0;
                    if(mSubjectBeanData != null){
                        if (null != mSubjectBeanData.list) {
                            subjectSize = mSubjectBeanData.total_count;
                        }
                    }
                    setSearchActivityToolBarAndStatusColor(Color.parseColor("#f8f9f8"));
                    // Rows and section indices are built before updateTitle, because selecting a
                    // tab there may scroll to firstAlbumIndex and similar indices.
                    addAlbumAndStoryToShowItems(mAlbumBeanData, mStoryBeanData,  showItems,mSubjectBeanData,mCategoryBeanData);
                    updateTitle(matchType,albumSize,storySize,subjectSize,totalCount);
                    break;
                case INDEX_SUBJECT:
                    // 如果有专辑类表
                    if (mAlbumBeanData != null) {
                        List<AblumBean> albumlist = mAlbumBeanData.list;
                        // 只有这里的More才有效
                        bCanloadMore = mAlbumBeanData.more;
                        // 如果专辑不为空，则直接加载故事
                        if (!ListUtils.isEmpty(albumlist)) {
                            addOnlyAlbumToShowItems(albumlist, showItems);
                        }
                    }
                    updateTitle(matchType,0,0,0,totalCount);
                    break;
                case INDEX_STORY:
                    // 什么都没搜索到，展示推荐
                    setSearchActivityToolBarAndStatusColor(Color.parseColor("#f8f9f8"));
                    // Nothing matched, so recommended albums are shown under a no-result tip.
                    addRecommendToShowItems(resultBean.recommendList, showItems);
                    updateTitle(matchType,0,0,0,totalCount);
                    break;
                default:
                    break;
            }

            // Search keyword event sent with the same mapped type as the exposure records.
            AnalysisBehaviorPointRecoder.search_keyword_v2(keyword,getSearchResultType());
            if (showItems.size() > 0) {
                adapterFresh(showItems);
            }
        }
    }

    @Override
    public void onLoadDataLoadMoreSuccess(SearchResultBean resultBean) {

        if (resultBean != null) {
            String matchType = resultBean.matchType;
            // The "1" layout pages through stories. bCanloadMore turns false when the server
            // reports no more or the page is empty.
            if ("1".equals(matchType)) { // 模糊

                StoryBeanData storyBeanData = resultBean.storylist;
                if (storyBeanData != null) {
                    bCanloadMore = !storyBeanData.more || storyBeanData.list == null || storyBeanData.list.size() <= 0 ? false : true;
                    page = storyBeanData.page_no;

                    List<SearchResultShowItem> showItems = new ArrayList<>();
                    if (storyBeanData.list != null) {
                        for (int i = 0; i < storyBeanData.list.size(); i++) {
                            StoryBean storyBean = storyBeanData.list.get(i);
                            SpannableString ssContent = formatHitStyle(storyBean.getStoryname(), keyword);
                            showItems.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null),
                                    ssContent));
                        }
                    }
                    adapterLoadMore(showItems);
                } else {
                    bCanloadMore = false;
                    // A missing story list ends paging and appends an empty page.
                    adapterLoadMore(Collections.emptyList());
                }
            } else if ("2".equals(matchType)) { // 专辑类型
                // 精确  只一个专辑列表，且只有一个专辑
                AblumBeanData ablumBeanData = resultBean.albumlist;
                // The "2" layout pages through the first album's stories and needs both an album
                // list and its more flag to continue.
                bCanloadMore = ablumBeanData == null || !ablumBeanData.more ? false : true;
                if (ablumBeanData != null && !ListUtils.isEmpty(ablumBeanData.list)) {
                    addLoadMoreForPrecise(ablumBeanData.list.get(0).albumStoryList); // 精确搜索
                }
            } else {
                // Other match types do not page, so loading is ended and paging is switched off.
                adapterLoadComplete(true);
                endFreshingView();
                bCanloadMore = false;
            }
        }
    }

    @Override
    public void onLoadMoreEnd() {
        // Called by the presenter when paging should stop; it ends both the refresh indicator and
        // the loading state.
        endFreshingView();
        adapterLoadComplete();
    }
}
