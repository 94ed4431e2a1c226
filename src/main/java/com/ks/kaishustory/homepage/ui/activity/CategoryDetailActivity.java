/*
 * Shows one category's items in a refreshable list, with three price filter buttons, an age
 * dropdown and a section tab strip. `initView` sets up the views, then creates the presenter and
 * asks it for toolbar and list data. The presenter answers through the View methods
 * (`refreshData`, `refreshBottomLoadMoreData`, `updateTabFirstIndex`, `updateTabCount`). The tab
 * strip and list scrolling drive each other through the shared fields `personPress`,
 * `firstVisibleItemType`, `mTabIndex` and `mTabFirstIndex`. The event bus subscription lasts from
 * `initView` to `onDestroy`; `onDestroy` also nulls the presenter and adapter, so later callbacks
 * return early.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.event.AllCategoriesDetailEmptyShowAgeSelectRefreshEvent;
import com.ks.kaishustory.event.AllCategoriesDetailLoadMoreRefreshEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesShowItem;
import com.ks.kaishustory.homepage.presenter.AllCategoriesDetailPresenter;
import com.ks.kaishustory.homepage.presenter.view.AllCategoriesDetailContract;
import com.ks.kaishustory.homepage.ui.adapter.AllCategoriesAdapter;
import com.ks.kaishustory.homepage.ui.adapter.AllCategoriesDetailAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_home_center/categorydetail")
@NBSInstrumented
public class CategoryDetailActivity extends RecycleViewActivityTwinklingRefresh implements AllCategoriesDetailContract.View{

    public NBSTraceUnit _nbs_trace;

    /**
     * Not read anywhere in this class.
     */
    private static final int REQUEST_TIME = 200;

    private TextView mTxtAllCategoriesDetailUnlimited; //全部分类的不限
    private TextView mTxtAllCategoriesDetailFree; //全部分类的免费
    private TextView mTxtAllCategoriesDetailBoutique; //全部分类的精品

    /**
     * Created in `initPresenter` and set to null in `onDestroy`, so event handlers check it before
     * use.
     */
    private AllCategoriesDetailContract.Presenter mAllCategoriesPresenter;

    public final static String PAGE_NAME = "全部分类";

    //toolbar控件
    private LinearLayout mLlayoutToolbarRightAllCatefories;
    private TextView mToolbarRightAllCatefories;
    private ConstraintLayout mToolbar;
    private AllCategoriesDetailAdapter mAllCategoriesDetailAdapter;
    private XTabLayout mTablayoutAllCategories;
    private AppBarLayout mAppBarTopic;

    /**
     * These values match the type argument that `setSelectBackgound` takes; `onClick` passes the
     * same numbers as literals.
     */
    public final static int TYPE_UNLIMITED = 1;  //不限为空字符串
    public final static int TYPE_FREE = 2; //免费为00
    public final static int TYPE_BOUTIQUE = 3; //精品为01

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_categories_detail;
    }

    /**
     * The views must exist before `initPresenter` runs, because the presenter's first `initData`
     * answers into them; `initClickEvent` needs the toolbar layout found in `initRealView`.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        BusProvider.getInstance().register(this);

        mAppBarTopic = findViewById(R.id.app_bar_topic);

        initRealView();
        initPresenter();
        initClickEvent();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapter may never have been built, so a null listener is passed in that case.
        DownloaderManager.getInstance().removeFileDownloadListener(mAllCategoriesDetailAdapter!=null?mAllCategoriesDetailAdapter.getDownloadListener():null);

        // Later presenter callbacks or bus events then find nulls and return early instead of
        // touching a torn-down screen.
        mAllCategoriesPresenter = null;
        mAllCategoriesDetailAdapter = null;
        BusProvider.getInstance().unregister(this);
    }

    //重写返回按钮返回时点位
    @Override
    protected void customBack() {
        super.customBack();
        AnalysisBehaviorPointRecoder.category_detail_page_back();
    }

    //监听播放状态，改变播放条状态
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        updatePlayBarIconAndName();
    }

    /**
     * 按类型加载更多数据
     */
    @Subscribe
    public void onEventLabelRefresh(AllCategoriesDetailLoadMoreRefreshEvent event) {
        // Only event types 1 and 2 are forwarded to the typed `loadMoreData`; any other type is
        // ignored.
        if(mAllCategoriesPresenter == null || event == null){
            return;
        }

        if(event.getType() == 1){
            mAllCategoriesPresenter.loadMoreData(1);
        }else if (event.getType() == 2) {
            mAllCategoriesPresenter.loadMoreData(2);
        }
    }

    /**
     * Lets other code open the same age popup that the toolbar button opens, for example when the
     * list is empty.
     */
    @Subscribe
    public void onEventShowDialogRefresh(AllCategoriesDetailEmptyShowAgeSelectRefreshEvent event) {
        showDownSelectDialog();
    }

    /**
     * Builds the adapter lazily on first request, with the intent's title, and registers this
     * activity as its load-more listener.
     */
    @Override
    public BaseQuickAdapter getAdapter() {
        if (mAllCategoriesDetailAdapter == null) {
            mAllCategoriesDetailAdapter = new AllCategoriesDetailAdapter(getTitleName());
            mAllCategoriesDetailAdapter.setOnLoadMoreListener(this);
        }
        return mAllCategoriesDetailAdapter;
    }

    /**
     * The plain `loadMoreData()` overload is used here, unlike the typed calls made from bus
     * events.
     */
    @Override
    protected void onLoadMore() {
        if (mAllCategoriesPresenter != null) {
            mAllCategoriesPresenter.loadMoreData();
        }
    }


    /**
     * A pull-to-refresh reloads everything through `initData`, which ends in `refreshData` with
     * new tab counts.
     */
    @Override
    public void onRefresh() {
            if (mAllCategoriesPresenter != null) {
                mAllCategoriesPresenter.initData();
            }
    }

    /**
     * 初始化Presenter 和 绑定View
     */
    private void initPresenter() {
        // `initToolBarData` comes first so the age label can be set before the first page of data
        // arrives.
        mAllCategoriesPresenter = new AllCategoriesDetailPresenter(this);
        mAllCategoriesPresenter.initToolBarData();
        mAllCategoriesPresenter.initData();
    }

    /**
     * 初始化控件
     */
    private void initRealView() {
        mToolbarRightAllCatefories = (TextView) findViewById(R.id.toolbar_right_all_catefories);
        mLlayoutToolbarRightAllCatefories = (LinearLayout) findViewById(R.id.llayout_toolbar_right_all_catefories);
        mToolbar = (ConstraintLayout) findViewById(R.id.clayout_all_categories_toolbar);

        //tablayout
        initTabLayout();

        // The three filter buttons share this activity's `onClick`, which tells them apart by view
        // id.
        mTxtAllCategoriesDetailUnlimited = findViewById(R.id.txt_all_categories_detail_unlimited);
        mTxtAllCategoriesDetailFree = findViewById(R.id.txt_all_categories_detail_free);
        mTxtAllCategoriesDetailBoutique = findViewById(R.id.txt_all_categories_detail_boutique);
        mTxtAllCategoriesDetailUnlimited.setOnClickListener(this);
        mTxtAllCategoriesDetailFree.setOnClickListener(this);
        mTxtAllCategoriesDetailBoutique.setOnClickListener(this);

        // Must run after `initTabLayout`, because the scroll listener reads
        // `mTablayoutAllCategories`.
        initRecycleViewListener();
    }

    /**
     * True while the list is being dragged (state 1) or is settling (state 2); it tells
     * `onTabSelected` that a tab change came from scrolling, so it must not scroll the list again.
     */
    private boolean personPress = false;
    /**
     * Written by both the scroll listener and the tab listener; it holds the item type that
     * decides which tab matches the list.
     */
    private int firstVisibleItemType;

    private void initRecycleViewListener() {
        if(getRecyclerView() != null){
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                int lastVisibleItem,firstVisibleItem;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView,newState);
                    // State 0 (idle) clears the flag, so a tab tapped while the list is still sets
                    // off a scroll to its section.
                    if (2 == newState || 1 == newState) {
                        personPress = true;
                    } else {
                        personPress = false;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx,int dy){
                    super.onScrolled(recyclerView,dx,dy);
                    // This assumes the list uses a `LinearLayoutManager`; the cast would fail with
                    // any other layout manager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager)getRecyclerView().getLayoutManager();
                    //获取第一个和最后一个可见的ItemPosition
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    if (null == mAllCategoriesDetailAdapter) {
                        return;
                    }
                    // `findFirstVisibleItemPosition` can return -1, and it can point past the data
                    // when header or footer rows exist, so those cases stop here.
                    if (!(mAllCategoriesDetailAdapter.getData().size() > firstVisibleItem && firstVisibleItem >= 0)) {
                        return;
                    }
                    AllCategoriesShowItem curItem = mAllCategoriesDetailAdapter.getData().get(firstVisibleItem);
                    firstVisibleItemType = curItem.itemType;
                    //最后一个可见的item是数据的最后一条时，以它的类型为准
                    if (lastVisibleItem == mAllCategoriesDetailAdapter.getData().size() - 1) {
                        // At the bottom the last rows may never reach the top. Using the last
                        // item's type lets the final section's tab still be selected.
                        AllCategoriesShowItem lastItem = mAllCategoriesDetailAdapter.getData().get(lastVisibleItem);
                        firstVisibleItemType = lastItem.itemType;
                    }

                    //标题项按标题名区分课程和故事
                    if (3 == firstVisibleItemType) {
                        // Type 3 rows are section titles. They are mapped to the type of the
                        // section they head (6 for a "课程" title, 2 for a "故事" title) so the right
                        // tab is chosen.
                        if ("课程".equals(curItem.titleName)) {
                            firstVisibleItemType = 6;
                        } else if ("故事".equals(curItem.titleName)) {
                            firstVisibleItemType = 2;
                        }
                    }

                    // Types 2, 1 and 6 map to the story, album and course tabs through
                    // `mTabIndex`. Any other type falls back to tab position 0.
                    int tabIndex = 0;
                    if (2 == firstVisibleItemType) {
                        tabIndex = mTabIndex[INDEX_STORY];
                    } else if (1 == firstVisibleItemType) {
                        tabIndex = mTabIndex[INDEX_ALBUM];
                    } else if (6 == firstVisibleItemType) {
                        tabIndex = mTabIndex[INDEX_COURSE];
                    }

                    // The bounds check covers the case where `mTabIndex` still holds a position
                    // from an earlier, longer tab strip.
                    if (tabIndex < mTablayoutAllCategories.getTabCount()){
                        XTabLayout.Tab tabAt = mTablayoutAllCategories.getTabAt(tabIndex);
                        // The tab is only selected when it is not already selected, which keeps a
                        // steady scroll from re-firing `onTabSelected` on every frame.
                        if (tabAt != null && !tabAt.isSelected()) {
                            tabAt.select();
                        }
                    }
                }
            });
        }
    }

    private void initTabLayout() {
        mTablayoutAllCategories = findViewById(R.id.tablayout_all_categories);
        mTablayoutAllCategories.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        // 0 is passed as the tab mode; the strip stays hidden until `updateTabCount` adds at least
        // one tab.
        mTablayoutAllCategories.setTabMode(0);
        mTablayoutAllCategories.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mTablayoutAllCategories, View.GONE);
        mTablayoutAllCategories.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Choosing any tab but the first collapses the app bar, so the section lands right
                // under the toolbar.
                if(pos > 0){
                    mAppBarTopic.setExpanded(false);
                }
                LogUtil.e("onTabSelected " + pos);
                LinearLayoutManager layoutManager = (LinearLayoutManager)getRecyclerView().getLayoutManager();
                //获取第一个可见的ItemPosition
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                // The first visible item's type is only logged here; the scroll that follows
                // depends solely on the tab's tag.
                if (mAllCategoriesDetailAdapter.getData().size() > firstItem && firstItem >= 0) {
                    AllCategoriesShowItem curItem = mAllCategoriesDetailAdapter.getData().get(firstItem);
                    firstVisibleItemType = curItem.itemType;
                }
                LogUtil.e("onTabSelected firstVisibleItemType " + firstVisibleItemType);
                // When the selection came from the user scrolling, the list is already in place;
                // scrolling again would fight the user's fling.
                if (!personPress) {
                    // The tag is the section index (0 album, 1 story, 2 course) set in
                    // `updateTabCount`, not the tab's position in the strip.
                    int tab_index = (Integer) tab.getTag();
                    scrollToFirst(tab_index);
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

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);

        // The toolbar age button opens the popup; each filter button first restyles itself, then
        // asks the presenter to reload with a style string: "" for unlimited, "00" for free, "01"
        // for boutique.
        if (v.getId() == R.id.llayout_toolbar_right_all_catefories) {
            showDownSelectDialog();
        } else if (v.getId() == R.id.txt_all_categories_detail_unlimited) {
            setSelectBackgound(1);
            mAllCategoriesPresenter.refreshDataByStyle("");
        } else if (v.getId() == R.id.txt_all_categories_detail_free) {
            setSelectBackgound(2);
            mAllCategoriesPresenter.refreshDataByStyle("00");
        } else if (v.getId() == R.id.txt_all_categories_detail_boutique) {
            setSelectBackgound(3);
            mAllCategoriesPresenter.refreshDataByStyle("01");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //切换不限，免费，精品的UI
    private void setSelectBackgound(int type) {
        // All three buttons are reset first, so only one is highlighted at a time. A type other
        // than 1, 2 or 3 leaves all three plain.
        resetBackground();
        if (type == 1) {
            mTxtAllCategoriesDetailUnlimited.setBackground(getResources().getDrawable(R.drawable.bg_all_categories_detail_free_or_charge_selected_shape));
            mTxtAllCategoriesDetailUnlimited.setTextColor(getResources().getColor(R.color.all_categories_sure_bg_color));
        } else if (type == 2) {
            mTxtAllCategoriesDetailFree.setBackground(getResources().getDrawable(R.drawable.bg_all_categories_detail_free_or_charge_selected_shape));
            mTxtAllCategoriesDetailFree.setTextColor(getResources().getColor(R.color.all_categories_sure_bg_color));
        } else if (type == 3) {
            mTxtAllCategoriesDetailBoutique.setBackground(getResources().getDrawable(R.drawable.bg_all_categories_detail_free_or_charge_selected_shape));
            mTxtAllCategoriesDetailBoutique.setTextColor(getResources().getColor(R.color.all_categories_sure_bg_color));
        }
    }

    private void resetBackground() {
        mTxtAllCategoriesDetailUnlimited.setBackground(null);
        mTxtAllCategoriesDetailFree.setBackground(null);
        mTxtAllCategoriesDetailBoutique.setBackground(null);
        mTxtAllCategoriesDetailUnlimited.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
        mTxtAllCategoriesDetailFree.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
        mTxtAllCategoriesDetailBoutique.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
    }

    //点击事件的注册
    private void initClickEvent() {
        mLlayoutToolbarRightAllCatefories.setOnClickListener(this);
    }

    //下拉弹窗选择年龄事件
    private void showDownSelectDialog() {
//创建layoutInflater加载布局
        final View popView = LayoutInflater.from(this).inflate(R.layout.dialog_all_categories_down_age_select, null, false);

        // The last argument makes the popup focusable. A new popup and adapter are built on every
        // call, so no selection is kept between openings.
        final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        window.setAnimationStyle(R.anim.anim_top_to_bottom);
        window.setTouchable(true);
        // The interceptor returns false, so it consumes nothing and touches reach the popup's
        // views as usual.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        window.setFocusable(true);// 取得焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup is anchored directly under the toolbar with no offset.
        window.showAsDropDown(mToolbar, 0, 0);
        VdsAgent.showAsDropDown(window, mToolbar, 0, 0);

        initViewAndClickEvent(popView, window);
    }

    /**
     * Wires the popup's list and buttons. Only the confirm button changes state; the backdrop and
     * cancel button just dismiss.
     */
    private void initViewAndClickEvent(View popView, PopupWindow popWindow) {
        TextView txtAllCategoriesSure = popView.findViewById(R.id.txt_all_categories_sure);
        TextView txtAllCategoriesCancel = popView.findViewById(R.id.txt_all_categories_cancel);
        View viewAllCategoriesBottomBg = popView.findViewById(R.id.view_all_categories_bottom_bg);
        RecyclerView rvAllCategoriesItemPoup = popView.findViewById(R.id.rv_all_categories_item_poup);

        rvAllCategoriesItemPoup.setLayoutManager(new LinearLayoutManager(this));
        final AllCategoriesAdapter adapter = new AllCategoriesAdapter();
        rvAllCategoriesItemPoup.setAdapter(adapter);
        // The age options come from the presenter, so the popup shows the same list the presenter
        // will use for `refreshDataByAge`.
        adapter.setDefaultData(mAllCategoriesPresenter.poupInitAgeDate());

        viewAllCategoriesBottomBg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                popWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        txtAllCategoriesCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                popWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        txtAllCategoriesSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // The toolbar label is updated before the request is made, so it shows the new age
                // even if loading fails.
                changeToolBarTextByClick();
                popWindow.dismiss();
                // The presenter receives the selected row position, not the label text.
                mAllCategoriesPresenter.refreshDataByAge(adapter.getPostion());
                NBSActionInstrumentation.onClickEventExit();
            }

            private void changeToolBarTextByClick() {
                // Positions 0 and 1 have their own labels; any other position, including an
                // unexpected one, shows "6岁+".
                if (adapter.getPostion() == 0) {
                    mToolbarRightAllCatefories.setText("0~2岁");
                } else if (adapter.getPostion() == 1) {
                    mToolbarRightAllCatefories.setText("3~6岁");
                } else {
                    mToolbarRightAllCatefories.setText("6岁+");
                }
            }
        });
    }


    /**
     * Section indices shared by `mTabIndex`, `mTabFirstIndex`, `TAB_INDEX_NAME` and the tab tags.
     */
    private final int INDEX_ALBUM = 0;
    private final int INDEX_STORY = 1;
    private final int INDEX_COURSE = 2;

    /**
     * Each name ends in a space so that `updateTabCount` can append the count directly, giving
     * text like "故事 5".
     */
    private final String[] TAB_INDEX_NAME = {"专辑 ", "故事 ", "课程 "};

    /**
     * Maps a section index to that section's tab position in the strip. Sections with no tab keep
     * 0.
     */
    private int[] mTabIndex = {0, 0, 0};

    /**
     * When the section's first-row position is still -1, the nearest earlier section is used.
     */
    private void scrollToFirst(int tabType) {
        // Example: with `mTabFirstIndex` {0, -1, 12}, `tabType` 1 checks index 1 (-1), then index
        // 0, and scrolls to row 0.
        for (int i = tabType; i >= 0; --i) {
            if (mTabFirstIndex[i] != -1) {
                scrollToPosition(mTabFirstIndex[i]);
                return;
            }
        }
    }

    /**
     * An offset of 0 puts the target row at the very top of the list, rather than just making it
     * visible.
     */
    private void scrollToPosition(int pos) {
        if (getRecyclerView() != null) {
            ((LinearLayoutManager)getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(pos,0);
        }
    }

    /**
     * Rebuilds the tab strip from per-section item counts. Example: counts {0, 5, 3} give the tabs
     * "故事 5" (tag 1) and "课程 3" (tag 2), and `mTabIndex` becomes {0, 0, 1}.
     */
    private void updateTabCount(int[] count) {
        // With no counts the strip is hidden, but its old tabs are kept.
        if (null == count || count.length == 0) {
            mTablayoutAllCategories.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTablayoutAllCategories, View.GONE);
            return;
        }

        // The strip is cleared every time, so each refresh starts from a fresh set of tabs.
        mTablayoutAllCategories.removeAllTabs();
        int size = count.length;
        int tabindex = 0;
        for (int i = 0; i < size; ++i) {
            int tabCount = count[i];
            // A section with no items gets no tab. Its `mTabIndex` entry of 0 then points at
            // whatever tab sits first.
            if (0 == tabCount) {
                mTabIndex[i] = 0;
                continue;
            }

            String name = TAB_INDEX_NAME[i];
            // `tabindex` only grows for sections that get a tab, so it is that tab's position in
            // the strip.
            mTabIndex[i] = tabindex;
            XTabLayout.Tab tab = mTablayoutAllCategories.newTab().setText(name + tabCount);
            tab.setTag(i);
            mTablayoutAllCategories.addTab(tab, false);
            ++tabindex;
        }
        // Selecting the first tab runs `onTabSelected`, which scrolls to that section's first row
        // when the list is idle.
        if (mTablayoutAllCategories.getTabCount() > 0) {
            mTablayoutAllCategories.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTablayoutAllCategories, View.VISIBLE);
            XTabLayout.Tab tab = mTablayoutAllCategories.getTabAt(0);
            tab.select();
        }
    }

    /**
     * First adapter row of each section, indexed as in `TAB_INDEX_NAME`. -1 means unknown, which
     * `scrollToFirst` skips.
     */
    private int[] mTabFirstIndex = {-1, -1, -1};
    @Override
    public void updateTabFirstIndex(int[] firstIndex) {
        // Only arrays with exactly three entries are accepted; anything else leaves the old
        // positions in place.
        if (null == firstIndex || firstIndex.length != mTabFirstIndex.length) {
            return;
        }

        // The caller's array is stored as it is, not copied.
        mTabFirstIndex = firstIndex;
    }

    @Override
    protected String getTitleName() {
        Intent intent = getIntent();
        // With no intent the fixed page name is used. With an intent lacking the "CATEGORY_NAME"
        // extra, the result is null.
        if (intent == null) {
            return PAGE_NAME;
        }
        return intent.getStringExtra("CATEGORY_NAME");
    }

    @Override
    public void updateToolBarAge(String title) {
        mToolbarRightAllCatefories.setText(title);
    }

    /**
     * view刷新数据
     */
    @Override
    public void refreshData(int[] count, List<AllCategoriesShowItem> data, boolean canLoadMore) {
        // After `onDestroy` the adapter is null, so late presenter results are dropped.
        if(null == mAllCategoriesDetailAdapter) return;
        mAllCategoriesDetailAdapter.setEnableLoadMore(canLoadMore);
        // The listener is removed when there is nothing more to load, so reaching the bottom sends
        // no further requests.
        mAllCategoriesDetailAdapter.setOnLoadMoreListener(canLoadMore ? this : null);
        mAllCategoriesDetailAdapter.setNewData(data);

        // The tabs are rebuilt after the new data is set, so the scroll set off by selecting the
        // first tab works on the new rows.
        updateTabCount(count);

        endFreshingView();
    }

    /**
     * Replaces the whole list without touching load-more state or the tab strip.
     */
    @Override
    public void refreshCenterLoadMoreData(List<AllCategoriesShowItem> data) {
        if (null == mAllCategoriesDetailAdapter) return;
        mAllCategoriesDetailAdapter.setNewData(data);
    }

    /**
     * view加载更多数据
     */
    @Override
    public void refreshBottomLoadMoreData(List<AllCategoriesShowItem> data, boolean canLoadMore) {
        // New rows are appended. Then the adapter either re-arms load-more or shows its
        // end-of-list state.
        if(null == mAllCategoriesDetailAdapter) return;
        mAllCategoriesDetailAdapter.addData(data);

        if(canLoadMore) {
            mAllCategoriesDetailAdapter.loadMoreComplete();
        }else {
            mAllCategoriesDetailAdapter.loadMoreEnd();
        }

    }

    /**
     * 拿到当前大分类id
     */
    @Override
    public int getCategoryId() {
        // Falls back to 0 when the intent has no "CATEGORYID" extra.
        return getIntent().getIntExtra("CATEGORYID",0);
    }

    /**
     * 加载网络错误页面
     */
    @Override
    public void loadNetErrorPaper() {
        // The retry action reloads from scratch through `initData`.
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            mAllCategoriesPresenter.initData();
        });
    }

    /**
     * 移除网络错误页面
     */
    @Override
    public void removeNetWorkView() {
        removeNetworkErrorPage();
    }
    /**
     * Inflated once in `adapterNetworkError` and reused after that.
     */
    private View viewNetworkError;
    /**
     * 当前adapter如果没有数据的情况显示内容
     */
    @Override
    protected void adapterNetworkError(View.OnClickListener onClickListener) {
        // The list's parent is passed with attach set to false, so the view gets matching layout
        // params without being added to that parent.
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) getRecyclerView().getParent(), false);
        }

        // The empty-state text is made visible again on each call, in case it was hidden.
        TextView tv_empty = viewNetworkError.findViewById(R.id.tv_empty);
        if (tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_empty, View.VISIBLE);
        }

        TextView textView = viewNetworkError.findViewById(R.id.tv_net_retry);
        // A null listener leaves any retry handler set on an earlier call in place.
        if (textView != null && onClickListener != null) {
            textView.setOnClickListener(onClickListener);
        }

        // The error view only shows as the adapter's empty view, which appears when the list has
        // no rows.
        if (mAllCategoriesDetailAdapter != null) {
            mAllCategoriesDetailAdapter.setEmptyView(viewNetworkError);
        }
    }


    /**
     * 显示Toast
     */
    @Override
    public void showToast(String content) {
        showBaseToast(content);
    }

    @Override
    public void showCenterToast(String content) {
        ToastUtil.showCenterToast(this, content);
    }

    /**
     * 当前大数据埋点页面 ： 全部分类
     */
    @Override
    public String getCurBigDataPageCodeName() {
        return "subclassification";
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * -1 is returned for every argument.
     */
    @Override
    protected int marginBottom(String recyclevie) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }

    /**
     * Tracing starts before `super.onCreate`, so the work done during creation falls inside the
     * trace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides below wrap each `super` call with begin and end tracing hooks and
     * add nothing else.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
