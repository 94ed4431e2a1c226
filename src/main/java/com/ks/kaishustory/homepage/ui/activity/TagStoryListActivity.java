/*
 * Shows a paged list of story and album sections for one tag. The tag comes from a serialized
 * "Bean" extra or, failing that, from the id and title query parameters of the launch URI.
 * initView resolves the tag, registers on the event bus, builds the presenter and requests page 1.
 * The presenter answers through the TagStoryListView callbacks, which set page, bCanloadMore,
 * isAlbumHasMore and isStoryEmpty, the state that onLoadMore reads for the next request. Bus
 * events refresh the playing icon and purchase marks, and the lifecycle overrides also report to
 * the NBS instrumentation.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.TagStoryListPresenter;
import com.ks.kaishustory.homepage.presenter.view.TagStoryListView;
import com.ks.kaishustory.homepage.ui.adapter.TagStoryListAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专辑列表
 */
@Route(path = "/ks_home_center/tag_story")
@NBSInstrumented
public class TagStoryListActivity extends RecycleViewActivityTwinklingRefresh implements TagStoryListView{
    public NBSTraceUnit _nbs_trace;
    private View view_share;
	private TagBean tagBean;
	private TagStoryListAdapter adapter;
	private TagStoryListPresenter mPresenter;
	/**
	 * 专辑是否有更多
	 */
	private boolean isAlbumHasMore;

	/**
	 * 故事是否为空
	 */
	private boolean isStoryEmpty;

	@Override
	protected void initView(Bundle savedInstanceState) {
		AnalysisBehaviorPointRecoder.tag_show();
		// The "Bean" key matches the one startActivity writes; launches without it fall back to
		// the URI below.
		Serializable serializableExtra = getIntent().getSerializableExtra("Bean");
		if(serializableExtra!=null){
			tagBean = (TagBean) serializableExtra;
		}else if (tagBean == null) {
			Uri uri = getIntent().getData();
			if(uri != null){
				String tagId = uri.getQueryParameter("id");
				// A URI without a non-empty id yields no tag, and the activity finishes just
				// below.
				if (!TextUtils.isEmpty(tagId)) {
					String tagName = uri.getQueryParameter("title");
					tagBean = new TagBean(tagId,tagName);
				}
			}
		}
		// Both early exits finish before super.initView, so no layout, adapter or presenter is set
		// up for an unusable tag.
		if(tagBean==null){
			finish();
			return;
		}
		// The tag id must be non-null and non-empty. The name, when present, is used as the
		// page title.
		if (tagBean.getTagid() == null || "".equals(tagBean.getTagid())) {
			finish();
			return;
		}
		// tagBean is resolved before this point; getAdapter and getTitleName both read it.
		super.initView(savedInstanceState);

		// Registration enables the @Subscribe handlers below and is paired with the unregister in
		// onDestroy.
		BusProvider.getInstance().register(this);

		//不该显示就先隐藏
		view_share = findViewById(R.id.view_share);
		if(view_share!=null){
		    view_share.setVisibility(View.GONE);
		    VdsAgent.onSetViewVisibility(view_share, View.GONE);
        }

		//初始化Presenter
		mPresenter = new TagStoryListPresenter(this, this);

		// Shows the refreshing indicator, then requests page 1 through onRefresh.
		showFreshingView();
		onRefresh();
	}

	/**
	 * 故事专辑全部是空的，隐藏头部
	 */
	private void setHeaderViewGone() {
	    if (headervvv != null){
            headervvv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(headervvv, View.GONE);
        }
    }

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_twinkling_storylist;
	}

	@Override
	protected String getUmPageName() {
		return "专辑展示内容页";
	}

	@Override
	protected BaseQuickAdapter getAdapter() {
		// Built once, so the load-more listener and the item touch listener are attached a single
		// time even if this is called again.
		if(adapter==null){
			adapter = new TagStoryListAdapter(tagBean);
			adapter.setOnLoadMoreListener(this);			
			getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
		}
		return adapter;
	}
	
	@Override
	protected boolean isFragmentContainer() {
		return false;
	}

	@Override
	protected String getTitleName() {
		if(tagBean!=null){
			return tagBean.getTagname();
		}
		// Used only when no tag is set.
		return "故事列表";
	}
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();		
		// Redraws the whole list on return so playing and purchase state changed on other screens
		// shows up.
		freshPlayingIcon();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onLoadMore() {
		// The empty-story checks come before bCanloadMore, so once stories are empty no further
		// page is requested, whatever the presenter last reported.
		if(isStoryEmpty && isAlbumHasMore){
			// 故事为空 ，专辑有更多时
			adapterLoadEmptyMoreView();
			adapterLoadComplete();
			return;
		}else if(isStoryEmpty && !isAlbumHasMore){
			// 故事为空 ，专辑没有更多时
			adapterLoadComplete();
			return;
		}

		if(!bCanloadMore){
			adapterLoadComplete();
			endFreshingView();
			return;
		}
		if(mPresenter != null){
			// Pre-increment: after a refresh page is 1, so this asks for page 2; onLoadMoreInfo
			// may later overwrite page with the presenter's value.
			mPresenter.tagRecommandStoryAndAblumListLoadMore(++page, tagBean.getTagid(), page_size);
		}
	}
	
	@Override
	public void onRefresh() {
		// Reset to 0 so that ++page below sends page 1; isAlbumHasMore is not reset here and keeps
		// its last value until setAlbumMore runs.
		page = 0;
		isStoryEmpty = false;
		if(tagBean!=null) {
			if(mPresenter != null) {
				mPresenter.tagRecommandStoryAndAblumList(++page, tagBean.getTagid(), page_size);
			}
		}else{
			endFreshingView();
		}
	}

	public static void startActivity(Context context, TagBean bean) {
		Intent intent = new Intent(context, TagStoryListActivity.class);
		// Starting an activity from a non-Activity context such as an Application requires
		// FLAG_ACTIVITY_NEW_TASK on Android.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("Bean", bean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected boolean isSwipteBackEnable() {
		return true;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the UMeng share SDK so share screens opened from this page can
        // report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

	@Subscribe
	public void onEventPayOk(PayOkEvent event) {
		// 更新购买状态
		List<Integer> productids = event.productids;
		// Null or empty id lists and a missing adapter are ignored.
		if (productids != null && productids.size() != 0 && adapter != null) {
			adapter.notifyItemChangeBuyed(productids);
		}
	}

	@Subscribe
	public void onEventPlayState(EXOPlayStateEvent event) {
		// Every play state change refreshes the playing icon, whatever the event holds.
		freshPlayingIcon();
	}

	@Override
	public void onDestroy() {
		BusProvider.getInstance().unregister(this);
		AnalysisBehaviorPointRecoder.tag_back();
		if(adapter != null){
            // Detaches the adapter's listener so the download manager no longer holds it after
            // this page is gone.
            DownloaderManager.getInstance().removeFileDownloadListener(adapter.getFileDownloadListener());
        }
		super.onDestroy();
	}

	/**
	 * 请求更多异常
	 *
	 * */
	@Override
	public void onLoadFail() {
		endFreshingView();
	}
	
	/**
	 * 网络错误
	 */
	@Override
	public void onNetworkError() {
		endFreshingView();
		// The retry action reloads from page 1 through onRefresh.
		adapterNetworkError(v -> {
			VdsAgent.lambdaOnClick(v);
			onRefresh();
		});
	}

	/**
	 * 加载第一页成功
	 */
	@Override
	public void onLoadFirstPageSuccess(List<StoryAblumRecommendSection> items) {
		endFreshingView();
		// A non-empty first page replaces the list; an empty one hides the header and shows the
		// empty-album state.
		if (items.size() > 0)
			adapterFresh(items);
		else {
			setHeaderViewGone();
			adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "还没有相关的专辑哦~", false, null);
		}
	}

	/**
	 * 加载更多成功
	 */
	@Override
	public void onLoadMorePageSuccess(List<StoryAblumRecommendSection> items) {
		endFreshingView();
		// Appends the page; whether more follow is set separately by onLoadMoreInfo.
		adapterLoadMore(items);
	}

	/**
	 * 更多信息
	 */
	@Override
	public void onLoadMoreInfo(boolean bCanloadMore, int page) {
		// The presenter's values replace the local paging state that onLoadMore reads.
		this.bCanloadMore = bCanloadMore;
		this.page = page;
	}

	/**
	 * 专辑是否有更多的
	 */
	@Override
	public void setAlbumMore(boolean isAlbumMore) {
		// Kept locally for the empty-story branch of onLoadMore and also passed to the adapter.
		this.isAlbumHasMore = isAlbumMore;
		if (adapter != null){
			adapter.setAlbumMore(isAlbumHasMore);
		}
	}

	/**
	 * 更新故事列表状态
	 */
	@Override
	public void setStoryListStatusTrue() {
		if (adapter != null){
			// Both status callbacks set the same adapter flag to true.
			adapter.setStoryListStatus(true);
		}
	}

	/**
	 * 设置故事为空
	 */
	@Override
	public void setStoryIsEmpty() {
		// The flag is set here and cleared on each refresh. While set, onLoadMore stops requesting
		// further pages.
		isStoryEmpty = true;
	}

	/**
	 * 更新故事列表状态
	 */
	@Override
	public void setStoryListStatue() {
		if (adapter != null){
			adapter.setStoryListStatus(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so the whole creation is timed.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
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
