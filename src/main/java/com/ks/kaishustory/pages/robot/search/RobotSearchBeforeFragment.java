/*
 * Shows the search page before a query is run: a two-column grid of stored search history and a
 * ranked list of hot keywords. The hot keywords come from SearchBeforePresenter. It calls back
 * through the HotView methods, which fill mHotDatas (shared with SearchHotAdapter) and show or
 * hide the hot section. The first load runs from initView, and a pull-down refresh goes through
 * the same onRefresh. Tapping a hot or history keyword records it, saves it to history, and hands
 * it to the host RobotSearchActivity to fill the search box and show results.
 */
package com.ks.kaishustory.pages.robot.search;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.RobotHotSearchListBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.RobotTwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RobotSearchBeforeFragment extends RobotAbstractFatherFragment implements SwipeRefreshLayout.OnRefreshListener, SearchContract.HotView {
    /**
     * Host activity, cast in onAttach; item clicks call its updateEdit and showAfter, so attaching
     * this fragment to any other activity throws ClassCastException.
     */
    private RobotSearchActivity mActivity;
    private SearchHotAdapter mAdapter;

    private TwinklingRefreshLayout refreshLayout;
    /**
     * Hot keyword texts in server order. onResponse refills this same list in place, so
     * SearchHotAdapter keeps reading the current contents.
     */
    public List<String> mHotDatas = new ArrayList<>();
    /**
     * History keywords read once in initView; later inserts or deletions are not reflected in this
     * list or its adapter.
     */
    private ArrayList<String> mHistoryDatas;
    private SearchBeforePresenter mPresenter;
    private LinearLayout mHotLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.robot_fragment_search_before;
    }

    @Override
    protected void setContentViewBefore() {
        // onRefresh goes through mPresenter, so it has to be created here, before initView starts
        // the first load.
        mPresenter = new SearchBeforePresenter(this);
        super.setContentViewBefore();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (RobotSearchActivity) activity;
    }

    @Override
    protected void initView(View rootView) {
        // Keeps this fragment instance across configuration changes, so fields such as mHotDatas
        // survive a rotation.
        setRetainInstance(true);
        mHistoryDatas = KSStoryDatabaseHelper.getInstance().queryRobotSearchData();

        refreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setHeaderView(new RobotTwinkingFreshLayout(getContext()));
        // Overscroll and load-more are disabled, so the pull-down header is the only refresh
        // gesture.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The refresh request is posted 100 ms later on this thread's looper and then
                // takes the same path as the initial load.
                new Handler().postDelayed(() -> RobotSearchBeforeFragment.this.onRefresh(), 100);
            }
        });
        rootView.findViewById(R.id.ll_tags).setOnClickListener(
                v -> ScreenUtil.hideKeyboard(getActivity()));

        LinearLayout historyLayout = rootView.findViewById(R.id.search_hist_layout);
        TextView del_icon = rootView.findViewById(R.id.search_del_icon);
        // Deletes the stored history rows and hides the section; mHistoryDatas is left as is, so
        // the grid stays hidden until the view is rebuilt.
        del_icon.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.delete_history();
            KSStoryDatabaseHelper.getInstance().deleteRobotSearchData();
            historyLayout.setVisibility(View.GONE);
        });
        RecyclerView historyRecyclerview = rootView.findViewById(R.id.search_history_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        historyRecyclerview.setLayoutManager(layoutManager);
        historyRecyclerview.setAdapter(new HistoryAdapter());
        // The history section appears only when at least one stored keyword was found.
        if (mHistoryDatas != null && !mHistoryDatas.isEmpty()) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }

        mHotLayout = rootView.findViewById(R.id.search_hot_layout);

        RecyclerView hotRecyclerview = rootView.findViewById(R.id.search_hot_recyclerview);
        hotRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mAdapter = new SearchHotAdapter();
        hotRecyclerview.setAdapter(mAdapter);
        // Starts the first hot-keyword request as soon as the views exist; results arrive later
        // through onResponse or onError.
        onRefresh();
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }

    @Override
    public void onRefresh() {
        mPresenter.getHotKeys((KSAbstractActivity) getActivity());
    }

    protected void endFreshingView() {
        // refreshLayout is assigned only in initView, so this guards callbacks that arrive before
        // it exists.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    @Override
    public void onError() {
        endFreshingView();
        if (mHotDatas != null && !mHotDatas.isEmpty()) {
            mHotLayout.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            mHotLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissRequestLoading() {
        // The presenter calls this for every response before deciding whether to use it, so the
        // refresh header and dialog stop even when the response is discarded.
        endFreshingView();
    }

    @Override
    public void onResponse(RobotHotSearchListBean data) {
        // a refresh replaces the previous hot keywords
        mHotDatas.clear();
        // Keeps only each entry's name; a list of 6 entries yields 6 strings.
        for (int i = 0; i < data.list.size(); i++) {
            mHotDatas.add(data.list.get(i).name);
        }
        // An empty result hides the whole hot section instead of showing an empty list.
        if (mHotDatas != null && !mHotDatas.isEmpty()) {
            mHotLayout.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            mHotLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.MyHotViewHolder> {

        @Override
        public MyHotViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return new MyHotViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.robot_item_search_hot_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyHotViewHolder viewHolder, int index) {
            int position = index;
            if (mHotDatas != null && !mHotDatas.isEmpty()) {
                // Rank decides the icon: positions 0, 1 and 2 get the hot icon in three different
                // tints, and cases 3 to 5 fall through to default with every later row, getting
                // the grey arrow icon. With 8 keywords, that is 3 hot icons and 5 arrows.
                switch (position) {
                    case 0:
                        viewHolder.iconTv.setImageResource(R.drawable.robot_icon_search_hot);
                        viewHolder.iconTv.setColorFilter(Color.parseColor("#ff4352"));
                        break;
                    case 1:
                        viewHolder.iconTv.setImageResource(R.drawable.robot_icon_search_hot);
                        viewHolder.iconTv.setColorFilter(Color.parseColor("#ff8a58"));
                        break;
                    case 2:
                        viewHolder.iconTv.setImageResource(R.drawable.robot_icon_search_hot);
                        viewHolder.iconTv.setColorFilter(Color.parseColor("#ffc666"));
                        break;

                    case 3:
                    case 4:
                    case 5:
                    default:
                        viewHolder.iconTv.setImageResource(R.drawable.robot_icon_search_arrowup);
                        viewHolder.iconTv.setColorFilter(Color.parseColor("#cccccc"));
                        break;
                }
                viewHolder.tv.setText(mHotDatas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when the list is null or empty, so onBindViewHolder is never asked
            // for a missing index.
            return (mHotDatas != null && !mHotDatas.isEmpty()) ? mHotDatas.size() : 0;
        }

        class MyHotViewHolder extends RecyclerView.ViewHolder {
            ImageView iconTv;
            TextView tv;

            public MyHotViewHolder(View itemView) {
                super(itemView);
                iconTv = itemView.findViewById(R.id.item_search_hot_icon);
                tv = itemView.findViewById(R.id.item_search_hot_tv);
                // The listener is set once per holder, but the position is read at click time, so
                // it always picks the keyword currently bound to this row.
                itemView.setOnClickListener(v -> {
                    if (mHotDatas != null && !mHotDatas.isEmpty()) {
                        String keyword = mHotDatas.get(getPosition());
                        AnalysisBehaviorPointRecoder.hot_keyword(keyword);
                        // Saved to the history database before the activity switches to results;
                        // this fragment's history grid is not refreshed with it.
                        KSStoryDatabaseHelper.getInstance().insertRobotSearchData(keyword);
                        mActivity.updateEdit(keyword);
                        mActivity.showAfter(keyword);
                    }
                });

            }
        }
    }

    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_history_gird, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, int index) {
            int position = index;
            if (mHistoryDatas != null && !mHistoryDatas.isEmpty()) {
                viewHolder.tv.setText(mHistoryDatas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return (mHistoryDatas != null && !mHistoryDatas.isEmpty()) ? mHistoryDatas.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.item_history_tv);
                // Only the text view is clickable here, whereas hot rows react to taps on the
                // whole item.
                tv.setOnClickListener(v -> {
                    if (mHistoryDatas != null && !mHistoryDatas.isEmpty()) {
                        String keyword = mHistoryDatas.get(getPosition());
                        AnalysisBehaviorPointRecoder.history_keyword(keyword);
                        KSStoryDatabaseHelper.getInstance().insertRobotSearchData(keyword);
                        mActivity.updateEdit(keyword);
                        mActivity.showAfter(keyword);
                    }
                });
            }
        }
    }

    @Override
    public String getTitleStr() {
        return "搜索";
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页推荐";
    }
}
