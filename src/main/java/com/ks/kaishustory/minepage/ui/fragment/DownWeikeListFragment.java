/*
 * Shows downloaded items that are not voice-type stories in a list with play-all, batch delete and
 * a banner for unfinished downloads. onRefresh does not load anything. The list is replaced from
 * EmailStoryListEvent, and single items are appended when DownlaodOneStoryEvent reports a finished
 * download. After each change, jisuanUnOverCount redraws the banner from AliyunKsDownManager and
 * asks topFragment to recount. Bus registration in initView is undone in onDestroyView, which also
 * detaches the adapter's download listener.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.event.EmailStoryListEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadingActivity;
import com.ks.kaishustory.minepage.ui.adapter.DownloadStoryRecyclerAdapter;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DownWeikeListFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
	private DownloadStoryRecyclerAdapter adapter;
	private TextView tv_download_left;
	private View view_downloading;
	private SimpleDraweeView gif_image;
	/**
	 * Set from outside. When it is non-null, it is told to recount every time the banner is
	 * recomputed.
	 */
	public MyDownloadWeikeInfoFragment topFragment;
	private View mydown_view_play_all;

	@Override
	protected boolean isReverseLayout() {
		// Asks the base list for a reversed layout.
		return true;
	}

	@Override
	public void onResume(){
		super.onResume();
		// Recomputes the banner on every resume, because downloads keep progressing while the page
		// is hidden.
		jisuanUnOverCount();
	}

	@Override
	public String getTitleStr() {
		return "";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.rececleview_download_fragment_gggg;
	}

	@Override
	protected String getUmengPageName() {
		return "下载的课程";
	}

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		setRetainInstance(true);
		BusProvider.getInstance().register(this);
		// Pull-to-refresh is disabled because the content comes only from bus events.
		refreshLayout.setEnableRefresh(false);
		showFreshingView();
		// Must run before any event handler fires, since the handlers use the play-all row and the
		// banner views bound here.
		deleteUiInit(contentView);
		onRefresh();
	}


	/**
	 * 初始化批量删除、全部播放及下载中入口相关UI
	 *
	 * @param contentView
	 */
	private void deleteUiInit(View contentView) {
		// With no content view, no listener is bound and every view field stays null.
		if(contentView == null){
			return;
		}

		mydown_view_play_all = contentView.findViewById(R.id.mydown_view_play_all);
		View tv_delete = contentView.findViewById(R.id.tv_delete);
		if (tv_delete != null) tv_delete.setOnClickListener(this);
		View iv_delete = contentView.findViewById(R.id.iv_delete);
		if (iv_delete != null) iv_delete.setOnClickListener(this);
		View tv_play_all = contentView.findViewById(R.id.tv_play_all);
		if (tv_play_all != null) tv_play_all.setOnClickListener(this);
		View iv_play_all = contentView.findViewById(R.id.iv_play_all);
		if (iv_play_all != null) iv_play_all.setOnClickListener(this);

		tv_download_left = (TextView)contentView.findViewById(R.id.tv_download_left);
		view_downloading = contentView.findViewById(R.id.view_downloading);
		view_downloading.setOnClickListener(this);

		gif_image = (SimpleDraweeView)contentView.findViewById(R.id.gif_image);
		// The gif starts in all cases, but jisuanUnOverCount makes it visible only while a
		// download is actively running.
		FrescoUtils.bindGifFromAsset(gif_image,"gif_downloading");
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_play_all || id == R.id.iv_play_all) {
				JSONObject object1 = new JSONObject();
				object1.put("button_name", "play_all");

				AnalysisBehaviorPointRecoder.my_download_button_click(object1.toString());
				if(adapter!=null){
					List<StoryBean> sotryBeans = adapter.getData();
					if(sotryBeans != null && sotryBeans.size() > 0){
						// Only the entries accepted by getCanPlayData are queued. If none qualify,
						// the player is opened only when PlayingControlHelper is available, and
						// nothing is queued.
						ArrayList<StoryBean> canPlayList = OuterMemberStoryPlayUtils.getCanPlayData(sotryBeans);
						if(canPlayList == null || canPlayList.size() == 0){
							if(PlayingControlHelper.isAvailable()){
								StarterUtils.startStoryPlayer(null,null,false,null);
							}
							return;
						}
						try {
							// Adapter data holds the oldest items first, so reversing starts
							// playback at the newest. For example, [A,B,C] plays C, B, A from
							// index 0. Any exception during player setup is only printed.
							Collections.reverse(canPlayList);
							PlayingControlHelper.setPlayingList(canPlayList, 0,null,null);
							PlayingControlHelper.setTitle("我下载的");
							PlayingControlHelper.play(getContext());
							StarterUtils.startStoryPlayer(null,null,false,null);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
		} else if (id == R.id.tv_delete || id == R.id.iv_delete) {
				JSONObject object = new JSONObject();
				object.put("sub_tab_name", "micro_corse");
				object.put("parent_tab", "micro_corse");

				AnalysisBehaviorPointRecoder.my_download_batch_delete_click(object.toString());
				if (adapter != null) {
					// The batch-delete screen receives a new list through a static field rather
					// than the intent, so later appends to the adapter data do not change what it
					// was given.
					ArrayList<StoryBean> finishStorys = new ArrayList<>();
					List<StoryBean> beans = adapter.getData();
					finishStorys.addAll(beans);
					MyBatchDeleteActivity.finishStorys = finishStorys;
					Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);
					intent.putExtra("fromWhere", 2);
					CommonUtils.startActivity(getContext(), intent);
					((Activity) getContext()).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
				}
		} else if (id == R.id.view_downloading) {
				// The banner opens the downloading screen only while at least one download is
				// unfinished.
				int unOverCount = AliyunKsDownManager.getInstance().getUnOverCount();
				if(unOverCount > 0){
					JSONObject object2 = new JSONObject();
					object2.put("sub_tab_name", "micro_corse");
					object2.put("parent_tab", "micro_corse");
					AnalysisBehaviorPointRecoder.my_download_down_float_click(object2.toString());
					CommonUtils.startActivity(MyDownloadingActivity.class,getContext());
				}
		}
	}

	@Override
	protected BaseQuickAdapter createAdapter() {

		adapter = new DownloadStoryRecyclerAdapter(true);
		// The adapter's own item listener handles taps at the RecyclerView level.
		getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
		return adapter;
	}

	@Override
	public  void onDestroyView(){
		BusProvider.getInstance().unregister(this);
		// Passes null when no adapter was ever created.
		DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
		super.onDestroyView();
	}

	@Override
	public void onLoadMore(){
		// There is no paging, so load-more just ends immediately.
		adapterLoadComplete();
	}



	@Override
	public void onRefresh() {
		// Only resets the page and stops the refreshing view. That is all DeleteAblumEvent and
		// PayOkEvent cause here.
		page = 1;
		endFreshingView();
	}

	@Subscribe
	public void onEventsetShujuFromBrother(EmailStoryListEvent event){
		// A non-empty list replaces the contents and shows play-all. A null or empty list clears
		// the adapter and shows the empty-download placeholder instead.
		List<StoryBean> beanList = event.beanList;
		if(beanList != null && beanList.size() > 0){
			adapterFresh(beanList);
			mydown_view_play_all.setVisibility(View.VISIBLE);
		}else{
			mydown_view_play_all.setVisibility(View.GONE);
		}

		if(beanList==null || beanList.size()==0){
			adapter.setNewData(null);
			adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载课程","下载后可以离线收听哦~");
		}
		jisuanUnOverCount();
	}

	/**
	 * Looks up the finished download by its id and appends it only if it is not a voice-type
	 * story. Play-all visibility is then recomputed from the resulting size.
	 */
	private void onRefreshSimple(String downId,String localPath) {
		if (adapter != null) {
			StoryBean tmpltemEntity = AliyunKsDownManager.getInstance().getItem(downId);
			if(tmpltemEntity != null && !tmpltemEntity.isStoryVoiceType()){
				adapter.getData().add(tmpltemEntity);
				adapter.notifyItemInserted(adapter.getData().size() - 1);
			}
			if(adapter != null && adapter.getData() != null && adapter.getData().size() > 0){
				mydown_view_play_all.setVisibility(View.VISIBLE);
			}else{
				mydown_view_play_all.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 计算还有多少个未下载完成
	 */
	private void jisuanUnOverCount(){
		// There are three states. Zero unfinished hides the banner and the gif. With unfinished
		// items but no active transfer, e.g. 3, the banner reads "还有 3个内容未下载" and the gif stays
		// hidden. With an active transfer, it reads "正在下载 3个内容" and the gif shows.
		int unOverCount = AliyunKsDownManager.getInstance().getUnOverCount();
		if(unOverCount == 0){//说明已经全部下载完毕
			if(view_downloading != null){
				view_downloading.setVisibility(View.GONE);
				tv_download_left.setText("正在下载 0个内容");
			}
			gif_image.setVisibility(View.GONE);
		}else if(!AliyunKsDownManager.getInstance().isDownloadingRRR()){//已经有了下载任务,但是有等待下载的
			view_downloading.setVisibility(View.VISIBLE);
			tv_download_left.setText(String.format("还有 %d个内容未下载",unOverCount));
			gif_image.setVisibility(View.GONE);
		}else{  //有正在下载的
			view_downloading.setVisibility(View.VISIBLE);
			tv_download_left.setText(String.format("正在下载 %d个内容",unOverCount));
			gif_image.setVisibility(View.VISIBLE);
		}
		if(topFragment != null){
			topFragment.initDownloadedCount(true);
		}
	}

	public int getAdapteDataCount(){
		// Returns 0 when the adapter or its data is null.
		if(adapter != null && adapter.getData() != null){
			return adapter.getData().size();
		}else{
			return 0;
		}
	}

	@Subscribe
	public void onEventOneItemDownloadOver(DownlaodOneStoryEvent event){
		// Events without a download id are ignored. The event's url is passed on as the local
		// path.
		if(event != null && !TextUtils.isEmpty(event.downloadId)){
			//表明下载好了

			onRefreshSimple(event.downloadId,event.url);
			jisuanUnOverCount();
		}
	}

	@Subscribe
	public void onEventNotifyData(DeleteOneStory deleteEven){
		// Reacts only when the list is already empty, by showing the placeholder. A non-empty list
		// is not touched here.
		if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
			endFreshingView();
			adapterEmptyByDownload(R.drawable.ic_my_download, "还没有下载课程", "下载后可以离线收听哦~");
		}
	}

	@Subscribe
	public void onEventDeleteAblum(DeleteAblumEvent event){
		onRefresh();
	}

	@Subscribe
	public void onEventPayOk(PayOkEvent event){
		if(event == null){
			return;
		}
		List<Integer> productids = event.productids;
		// Only payments that list at least one product id reset the list.
		if(productids == null || productids.size() == 0){
			return;
		}
		//刷新列表.
		onRefresh();
	}
}
