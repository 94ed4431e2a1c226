/*
 * Shows the search page before a query is typed: saved search history as tags, then a ranked
 * hot-word list that may include ad entries, all in one multi-type RecyclerView list. initView
 * loads history from the local database, fills hot words from the network cache, builds the list,
 * then requests fresh hot words. Each successful request rebuilds the list through
 * createShowItems. Taps on hot words, history tags or the delete icon are routed back to the
 * hosting SearchActivity or the database, and the list is then rebuilt.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.SearchBeforeShowItem;
import com.ks.kaishustory.homepage.service.impl.HomeSearchServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ksui.tag.TagBean;
import com.ks.ksui.tag.TagGroup;
import com.ks.ksutils.ListUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchBeforeFragment extends AbstractFatherFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onAttach by a direct cast, so the host activity must be a SearchActivity or attaching
     * throws ClassCastException.
     */
    private SearchActivity mActivity;
    private SearchBeforeAdapter mAdapter;
    private HomeSearchServiceImpl mService;

    /**
     * Keywords read from the local search table; emptied when the user deletes history.
     */
    private ArrayList<String> mHistoryDatas;
    /**
     * Hot words currently shown; replaced by the cached copy at start and by each non-empty
     * network result, so an empty response keeps the previous words.
     */
    public List<HotSearchBean.HotSearchVo> mHotDatas = new ArrayList<>();


    private TwinklingRefreshLayout refreshLayout;

    /**
     * Scratch flag used only inside createShowItems to shift ranks after an ad entry; reset at the
     * end of each build.
     */
    private boolean hasAdver;
    /**
     * The list last handed to the adapter, rebuilt by createShowItems.
     */
    private ArrayList<SearchBeforeShowItem> showItems;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_before;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (SearchActivity) activity;
    }

    @Override
    protected void initView(View view) {
        // Retains the fragment across configuration changes, so the fields above survive a
        // rotation.
        setRetainInstance(true);
        mHistoryDatas = KSStoryDatabaseHelper.getInstance().querySearchData();
        refreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout twinkingFreshLayout = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(twinkingFreshLayout);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Runs the real refresh 100 ms later through a Handler on the current thread's
                // looper, not inside the pull callback itself.
                new Handler().postDelayed(SearchBeforeFragment.this::onRefresh, 100);
            }
        });

        RecyclerView rv_search_after = view.findViewById(R.id.recycler_view);
        rv_search_after.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new SearchBeforeAdapter();
        // The listener is attached to the RecyclerView, not the adapter; it reads the tag that the
        // bind methods put on each row.
        rv_search_after.addOnItemTouchListener(mAdapter.innerItemListener);
        mAdapter.setEnableLoadMore(false);
        rv_search_after.setAdapter(mAdapter);
        // Cached hot words go in first so the list shows them before the network answers.
        restoreFromeCache();
        List<SearchBeforeShowItem> items = createShowItems();
        mAdapter.setNewData(items);

        // Starts the network request; its result rebuilds the list again.
        onRefresh();
    }

    /**
     * Builds the rows in display order: a history title with delete button and a tag row (only
     * when history exists), then the hot-search title, then one row per hot word.
     */
    private List<SearchBeforeShowItem> createShowItems() {
        showItems = new ArrayList<>();
        if (!ListUtils.isEmpty(mHistoryDatas)) {
            showItems.add(SearchBeforeShowItem.titleItem("历史搜索", true, ScreenUtil.dp2px(15), ScreenUtil.dp2px(15)));
            showItems.add(SearchBeforeShowItem.searchHistoryItem(createHistoryTags()));
        }
        showItems.add(SearchBeforeShowItem.titleItem("热门搜索", false, ScreenUtil.dp2px(38), ScreenUtil.dp2px(5)));
        if (!ListUtils.isEmpty(mHotDatas)) {
            // Ad entries keep their raw index, while later words are numbered one lower. For
            // example, with [word, ad, word, word] the ranks are 0, ad at 1, then 1 and 2, so the
            // words show 1, 2, 3.
            for (int i = 0; i < mHotDatas.size(); i++) {
                HotSearchBean.HotSearchVo bean = mHotDatas.get(i);
                if (bean.adver != null) {
                    hasAdver = true;
                    showItems.add(SearchBeforeShowItem.hotWordAdverItem(bean, i));
                } else {
                    int position = hasAdver ? i - 1 : i;
                    showItems.add(SearchBeforeShowItem.hotWordItem(bean, position));
                }
            }
        }
        hasAdver = false;
        return showItems;
    }

    /**
     * Wraps each history keyword in a TagBean in stored order; used both when building items and
     * when binding the tag row.
     */
    private List<TagBean> createHistoryTags() {
        List<TagBean> list = new ArrayList<>();
        for (String keyword : mHistoryDatas) {
            list.add(new TagBean(keyword));
        }
        return list;
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }

    /**
     * Loads the cached JSON (the null argument reads rather than writes) and keeps its list only
     * when it parses and is non-empty.
     */
    private void restoreFromeCache() {
        String json = NetCacheUtils.hotSearchList(null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        HotSearchBean bean = HotSearchBean.parse(json);
        if (null == bean) {
            return;
        }
        mHotDatas = bean.list;
        if (mHotDatas == null || mHotDatas.isEmpty()) {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    @SuppressLint("CheckResult")
    public void onRefresh() {
        // Without a network connection the pull indicator is stopped and the current list stays as
        // it is.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            return;
        }
        // A new service instance is created for each refresh.
        checkService();
        mService.getHotSearchKeyList()
                .compose(this.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                            endFreshingView();
                            if (bean == null) {
                                return;
                            }
                            List<HotSearchBean.HotSearchVo> jsonData = bean.list;
                            if (null != jsonData && !jsonData.isEmpty()) {
                                // Only a non-empty result is cached and applied; either way the
                                // list is rebuilt, which also picks up any change in history.
                                NetCacheUtils.hotSearchList(JSON.toJSONString(bean));
                                mHotDatas = jsonData;
                            }
                            showItems.clear();
                            List<SearchBeforeShowItem> items = createShowItems();
                            mAdapter.setNewData(items);
                        },
                        (Throwable e) ->
                                endFreshingView());
    }

    private void checkService() {
        mService = new HomeSearchServiceImpl();
    }

    /**
     * Stops both the pull-to-refresh header and the loading dialog, since either may be showing.
     */
    protected void endFreshingView() {
        if (null != refreshLayout) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    @Override
    public String getTitleStr() {
        return "搜索";
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页推荐";
    }

    /**
     * Maps each row type number to a layout and binds it in convert; types 1 to 4 are title,
     * history tags, hot word and hot-word ad.
     */
    class SearchBeforeAdapter
            extends BaseMultiItemQuickAdapter<SearchBeforeShowItem, BaseViewHolder> {

        public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only hot-word and ad rows carry a HotSearchVo tag, so clicks on other rows fall
                // through here.
                if (view.getTag() instanceof HotSearchBean.HotSearchVo) {
                    HotSearchBean.HotSearchVo tagBean = (HotSearchBean.HotSearchVo) view.getTag();
                    if (tagBean != null) {
                        // A plain word is logged, saved to history and searched through the
                        // activity. An ad is logged and opened through the common jump helper
                        // instead.
                        if (tagBean.adver == null) {
                            AnalysisBehaviorPointRecoder.hot_keyword(tagBean.name);
                            KSStoryDatabaseHelper.getInstance().insertSearchData(tagBean.name);
                            mActivity.updateEdit(tagBean.name);
                            mActivity.showAfter(tagBean.name);
                        } else {
                            AnalysisBehaviorPointRecoder.search_ad_click("hot", tagBean.adver.adid, tagBean.name);
                            KaishuJumpUtils.commonNormalSkip(mActivity, tagBean.adver, "search");
                        }
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete icon is registered as a child click in setTitleUI. Clearing both the
                // database and the in-memory list makes the rebuild drop the history title and
                // tags.
                if (view.getId() == R.id.search_del_icon) {
                    AnalysisBehaviorPointRecoder.delete_history();
                    KSStoryDatabaseHelper.getInstance().deleteSearchData();
                    mHistoryDatas.clear();
                    showItems.clear();
                    mAdapter.setNewData(createShowItems());
                }
            }
        };

        public SearchBeforeAdapter() {
            // Starts with no data; rows arrive through setNewData.
            super(null);
            addItemType(1, R.layout.item_rv_search_before_title);
            addItemType(2, R.layout.item_rv_search_before_search_history);
            addItemType(3, R.layout.item_search_hot_list_layout);
            addItemType(4, R.layout.item_search_adver_layout);//广告位
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchBeforeShowItem item, int position) {
            switch (item.getItemType()) {
                case 1:
                    setTitleUI(helper, item);
                    break;
                case 2:
                    setSearchHistoryUI(helper, item);
                    break;
                case 3:
                    seetHotWordsUI(helper, item);
                    break;
                case 4:
                    setHotWordAdverUI(helper, item);
                    break;
            }
        }

        private void setHotWordAdverUI(BaseViewHolder helper, SearchBeforeShowItem item) {
            SimpleDraweeView hot_icon = helper.getView(R.id.item_search_hot_icon);
            TextView hot_name = helper.getView(R.id.item_search_hot_word);
            HotSearchBean.HotSearchVo hotWordBean = item.hotWordBean;
            if (hotWordBean == null) {
                return;
            }
            // The tag is what innerItemListener reads to tell an ad from a word on click.
            helper.itemView.setTag(hotWordBean);
            hot_name.setText(hotWordBean.name);
            AdBanner adver = hotWordBean.adver;

            if (adver != null && !TextUtils.isEmpty(adver.imgurl)) {
                // An ad impression is logged on every bind that has an image, including rebinds
                // while scrolling.
                AnalysisBehaviorPointRecoder.search_ad_show("hot", adver.adid, hotWordBean.name);
                hot_icon.setVisibility(View.VISIBLE);
                hot_icon.setImageURI(adver.imgurl);
            } else {
                hot_icon.setVisibility(View.GONE);
            }
        }

        private void seetHotWordsUI(BaseViewHolder helper, SearchBeforeShowItem item) {
            TextView item_search_hot_pos = helper.getView(R.id.item_search_hot_pos);
            SimpleDraweeView hot_icon = helper.getView(R.id.item_search_hot_icon);
            TextView hot_name = helper.getView(R.id.item_search_hot_word);

            HotSearchBean.HotSearchVo hotWordBean = item.hotWordBean;
            // The tag is set before the empty check so that clicks still resolve even when no
            // position is drawn.
            helper.itemView.setTag(hotWordBean);
            if (mHotDatas == null || mHotDatas.isEmpty()) {
                return;
            }
            // Ranks are stored from 0 and shown from 1. Ranks 0 to 2 get their own colours, and
            // every later rank is grey.
            item_search_hot_pos.setText(String.valueOf(item.hotWordPosition + 1));
            if (item.hotWordPosition == 0) {
                //前三
                item_search_hot_pos.setTextColor(getResources().getColor(R.color.hot_search_first));
            } else if (item.hotWordPosition == 1) {
                item_search_hot_pos.setTextColor(getResources().getColor(R.color.hot_search_second));
            } else if (item.hotWordPosition == 2) {
                item_search_hot_pos.setTextColor(getResources().getColor(R.color.hot_search_third));
            } else {
                item_search_hot_pos.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
            }
            hot_name.setText(hotWordBean.name);
            if (!TextUtils.isEmpty(hotWordBean.iconUrl)) {
                hot_icon.setVisibility(View.VISIBLE);
                hot_icon.setImageURI(hotWordBean.iconUrl);
            } else {
                hot_icon.setVisibility(View.GONE);
            }
        }


        private void setSearchHistoryUI(BaseViewHolder helper, SearchBeforeShowItem item) {
            //填充历史记录  TagGroup
            TagGroup tagGroup = helper.getView(R.id.taggroup_serach_history);
            // The tags are rebuilt from mHistoryDatas on every bind, so this row reflects the
            // current history.
            tagGroup.setTags(createHistoryTags());
            //搜索历史记录的点击事件
            tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(TagGroup.TagView view, TagBean tag) {
                    AnalysisBehaviorPointRecoder.history_keyword(tag.tagname);
                    KSStoryDatabaseHelper.getInstance().insertSearchData(tag.tagname);
                    mActivity.updateEdit(tag.tagname);
                    mActivity.showAfter(tag.tagname);
                }
            });
        }

        private void setTitleUI(BaseViewHolder helper, SearchBeforeShowItem item) {
            // Each title row carries its own margins; the hot-search title gets a larger top gap
            // than the history title.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
            lp.topMargin = item.titleMarginTop;
            lp.bottomMargin = item.titleMarginBottom;
            helper.itemView.setLayoutParams(lp);

            View searchIcon = helper.getView(R.id.search_del_icon);
            int visibility = item.isTitleShowDeleteButton ? View.VISIBLE : View.GONE;
            searchIcon.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(searchIcon, visibility);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) searchIcon.getParent()).setVisibility(visibility);
            // Registers the icon for onItemChildClick in innerItemListener, even when it is
            // hidden.
            helper.addOnClickListener(R.id.search_del_icon);

            TextView title_view = helper.getView(R.id.tv_search_before_title);
            title_view.setText(item.titleName);
        }

    }
}
