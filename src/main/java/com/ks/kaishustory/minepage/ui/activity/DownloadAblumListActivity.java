/*
 * Lists the stories of one album that have finished downloading, read from the local download
 * store, under a header with the album's title, cover, tag and a count. The album arrives through
 * a static field that startActivityFromDownload sets before launch, and nearly every method reads
 * it: header building, adapter creation, the share link, the title, the query and the header
 * click. initView builds the header and then calls onRefresh, whose query result fills the list or
 * shows an empty state. Play-state events refresh the playing icon while the page is resumed, and
 * tapping the header opens the matching album or product page.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.adapter.StoryClassAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专辑下载详情页，及用户上传的专辑
 */
@NBSInstrumented
public class DownloadAblumListActivity extends RecycleViewActivityTwinklingRefresh<StoryBean> implements View.OnClickListener {
	/**
	 * This is shared by every instance of the activity. startActivityFromDownload sets it before
	 * launch and onDestroy clears it when the page is closing. A second launch overwrites it, and
	 * closing any instance clears it for all; a page made again (as on a rotation) keeps it.
	 */
	private static AblumBean staticAblum;
	public NBSTraceUnit _nbs_trace;

	//当前展示的专辑
	private static void setStaticAblum(AblumBean staticAblum) {
		DownloadAblumListActivity.staticAblum = staticAblum;
	}

	private static void clearStaticAblum(){
		DownloadAblumListActivity.staticAblum = null;
	}

	/**
	 * Created once in getAdapter and then reused; onDestroy uses it to remove its download
	 * listener.
	 */
	private StoryClassAdapter adapter;
	private boolean bFavoredAblum = false;
    private TextView st_title, st_subtitle;//专辑名，描述
    private SimpleDraweeView top_img;//专辑封面
	private ImageView tv_ablum_flag; //专辑头部的付费、vip类型标签
	private View view_share;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mydown_ablum_detail;
    }

    @Override
	protected void addHeader() {
		super.addHeader();
		// view_share is looked up in initView before the header is added, and this check keeps any
		// call made while it is still null from failing.
		if (view_share != null){
			view_share.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(view_share, View.VISIBLE);
			// Its wrapper holds its word, which shows and hides with it.
			((View) view_share.getParent()).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void removeHeader() {
		super.removeHeader();
		if (view_share != null){
			view_share.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(view_share, View.GONE);
			((View) view_share.getParent()).setVisibility(View.GONE);
		}
	}

	/**
	 * Starts at 0, so the check in createHeaderView passes on the first build and shows 共下载0个
	 * until the query returns.
	 */
	private int sumStoryCount;
	private TextView tv_sum_story_count;
	/**
	 * Does nothing until createHeaderView has inflated headervvv. A count of 3, for example, shows
	 * 共下载3个.
	 */
	private void setSumStoryCount(int count){
		if (headervvv != null){
			headervvv.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(headervvv, View.VISIBLE);
			tv_sum_story_count.setText(String.format("共下载%d个",count));
		}
	}

	private void setHeaderViewGone(){
		if (headervvv != null){
			headervvv.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(headervvv, View.GONE);
		}
	}

	private void createHeaderView(){
        // The header is inflated with no parent, so its layout params are set here by hand.
        headervvv = LayoutInflater.from(context).inflate(R.layout.item_download_offline, null, false);
        headervvv.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		tv_sum_story_count = headervvv.findViewById(R.id.tv_sum_story_count);
        if(tv_sum_story_count != null){
        	if(sumStoryCount >= 0){
        		setSumStoryCount(sumStoryCount);
			}
        }

		st_title = headervvv.findViewById(R.id.st_title);
		st_subtitle = headervvv.findViewById(R.id.st_subtitle);
		top_img = headervvv.findViewById(R.id.top_img);
		tv_ablum_flag = headervvv.findViewById(R.id.tv_ablum_flag); //专辑头部的付费、vip类型标签

		// Title, subtitle, cover and tag are filled only for an album with a positive id;
		// otherwise the views keep their layout defaults. The icon URL is used when it is
		// non-empty, and the cover URL when it is empty.
		if (staticAblum != null && staticAblum.getAblumid() > 0){
			st_title.setText(staticAblum.getAblumname());
			st_subtitle.setText(staticAblum.getSubhead());
			if(TextUtils.isEmpty(staticAblum.getIconurl())){
				ImagesUtils.bindFresco(top_img, staticAblum.getCoverurl());
			}else{
				ImagesUtils.bindFresco(top_img, staticAblum.getIconurl());
			}
			final String feetype = staticAblum.getFeetype();
			if(staticAblum.getProduct() != null) {
				// The product picks the tag image from the fee type and its own top-left icon;
				// with no product the tag is hidden.
				staticAblum.getProduct().setMemberFlagImageView(feetype, tv_ablum_flag, staticAblum.getProduct().getLeftTopTagIcon());
			}else{
				tv_ablum_flag.setVisibility(View.GONE);
			}
		}

		headervvv.findViewById(R.id.top_view).setOnClickListener(this);

        View relativeLayout_download_all = headervvv.findViewById(R.id.relativeLayout_download_all);//下载全部按钮在此处不可见
        if(relativeLayout_download_all != null){
            // INVISIBLE, not GONE, so the button still keeps its space in the header layout.
            relativeLayout_download_all.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(relativeLayout_download_all, View.INVISIBLE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		view_share = findViewById(R.id.view_share);
		if(view_share != null){
			view_share.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(view_share, View.VISIBLE);
			view_share.setOnClickListener((view) -> {
				VdsAgent.lambdaOnClick(view);
				popShareSheet();
			});
		}
		// createHeaderView runs before addHeader and onRefresh, so the count and album views exist
		// by the time the query result arrives.
		createHeaderView();
		addHeader();

		// onRefresh resets the page and queries only when an album was set.
		showFreshingView();
        onRefresh();
    }

	/**
	 * Set from the first story of each non-empty result and passed to the share dialog; it stays
	 * false until a query returns stories.
	 */
	private boolean isWeiKeType = false;
	private void popShareSheet(){
		// Nothing is shared unless the album has a positive id.
		if (staticAblum != null && staticAblum.getAblumid() > 0) {
			String urlAblum = staticAblum.getAblumname();
			try {
				// Encoded for the query string. If encoding fails, the raw name assigned just
				// above is used. For example, the name "a b" becomes a+b.
				urlAblum = URLEncoder.encode(staticAblum.getAblumname(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// For example, id 42 and the name "a b" give the share base URL followed by
			// ?type=album&id=42&albumName=a+b.
			String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=album" + "&id="
					+ staticAblum.getAblumid() + "&albumName=" + urlAblum;

			// The share text is the subhead, or the summary when the subhead is empty.
			String text = TextUtils.isEmpty(staticAblum.getSubhead())? staticAblum.getSummary() : staticAblum.getSubhead();
			CommonShareComponentUtils.shareSimpleNetDialog(this, getTitleName(), "album", url, staticAblum.getAblumname(), text,
					staticAblum.getCoverurl(),isWeiKeType);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share library is also given the result, so it can finish a share that went through
		// another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected BaseQuickAdapter getAdapter() {
		// Page size is set to 10 on every call, but the adapter is built only on the first call.
		// Its need-to-buy flag and touch listener come from the album as it is at that moment.
		page_size = 10;
		if (adapter == null) {
			boolean isVip = MemberStoryPlayUtils.isNeedToBuy(staticAblum);
			adapter = new StoryClassAdapter(staticAblum, null,true);
			adapter.setbNeedBuy(isVip);
			getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
		}
		return adapter;
	}

	@Override
	protected String getTitleName() {
		if (staticAblum != null)
			return staticAblum.getAblumname();
		return "专辑故事";
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		// The title, which is the album name when an album is set, is logged as the shown album on
		// each resume.
		AnalysisBehaviorPointRecoder.album_show(getTitleName()); //专辑展示
		freshPlayingIcon();
		try {
			// Any exception from registering is caught and printed, so the resume carries on;
			// onPause unregisters each time.
			BusProvider.getInstance().register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(adapter != null){
			// Rebinds every row on each resume.
			adapter.notifyDataSetChanged();
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onLoadMore() {
		// All stories come from a single query, so loading more only ends the load-more state.
		adapterLoadComplete();
	}

	@Override
	public void onRefresh() {
	   // The list is always rebuilt from page 0 out of the local download store; with no album
	   // nothing is queried.
	   page =0;//先用本地数据库
	   if (staticAblum != null){
		   requestDatabase();
	   }
	}

    @SuppressLint("CheckResult")
    private void requestDatabase(){
		showFreshingView();
		HomeMineDownLoadServiceImpl homeMineDownLoadService = new HomeMineDownLoadServiceImpl();
		// bindToLifecycle ends the subscription with the activity's lifecycle, and the default
		// schedulers are applied before subscribing.
		homeMineDownLoadService.getDownLoadAblumList(staticAblum)
				.compose(bindToLifecycle())
				.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
				.subscribe((storyBeanList) -> {
					if(storyBeanList.size() > 0){
					//这里查询到的都是下载成功的.
						endFreshingView();
						// For example, 5 stories set the header to 共下载5个 and fill the list with
						// them.
						sumStoryCount = storyBeanList.size();
						setSumStoryCount(sumStoryCount);
						// The type is taken from the first story only.
						isWeiKeType = storyBeanList.get(0).isMMWKVoiceType();
						adapterFresh(storyBeanList);
					}else{
						endFreshingView();
						setHeaderViewGone();
						// An empty result hides the header and shows the download image and
						// message instead.
						adapterEmptyWithoutTabLayout(R.drawable.ic_my_download,"还没有下载完成哦~",false, null);
					}

            	},
               (exception) -> {}
			);
	}



	/**
	 * Sets the shared album before starting, so the new page reads it when it builds. A launch
	 * that skips this method leaves whatever album an earlier call set, or null.
	 */
	public static void startActivityFromDownload(Context context, AblumBean ablum) {
		setStaticAblum(ablum);
		Intent intent = new Intent(context, DownloadAblumListActivity.class);
		intent.putExtra("type","user_ablum");
		context.startActivity(intent);
	}

    @Override
    @Instrumented
    public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		super.onClick(v);
        int id = v.getId();
        if(id == R.id.top_view){//跳转专辑详情页
				// Only an album with a positive id navigates. When its product has a positive id,
				// the album type picks the target; otherwise it is treated as the user's own
				// album.
				if(staticAblum != null && staticAblum.getAblumid() > 0){
					if(staticAblum.getProduct() != null && staticAblum.getProduct().getProductid() > 0){
						switch (staticAblum.getAblumtype()){
							// Type 100 opens a training camp page, or the small-class detail page
							// when the product's content type is 22.
							case 100:
								//022 小班课
								if(staticAblum.getProduct().getContenttype() == 22){
									KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(staticAblum.getProduct().getProductid()), "my-download");
								}else {
									KsRouterHelper.trainingCampDetail2(staticAblum.getProduct().getProductid()+"");
								}
								break;
							case 101:
								if (staticAblum != null && staticAblum.getProduct() != null) {
									StarterUtils.startActivity(context, staticAblum.getProduct(), null, "home",0);
								}
								break;
							default:
								// Every other type opens the product with the source tag
								// myDownloadAblumList.
								StarterUtils.startActivity(getContext(), staticAblum.getProduct(), null,"myDownloadAblumList",0);
								break;
						}
					}else{
						//用户自己上传的专辑
						KaishuApplication.innerAblum = staticAblum;
						// The album is handed over through the application-wide field set just
						// above, so that assignment must come before the route call.
						KsRouterHelper.systemAblum();
					}
				}
        }
		NBSActionInstrumentation.onClickEventExit();
    }

	@Override
	protected void onPause() {
		AnalysisBehaviorPointRecoder.album_back();
		// Pairs with the register in onResume, so play events refresh the icon only while the page
		// is in front.
		BusProvider.getInstance().unregister(this);
		super.onPause();
	}

	@Subscribe
	public void onEventPlayState(EXOPlayStateEvent event){ freshPlayingIcon();}

	@Override
	public void onDestroy() {
		// The static album is cleared before super.onDestroy, only when the page is closing (not on a rotation).
		if (isFinishing()) clearStaticAblum();
		// The adapter's listener is removed from the download manager; with no adapter, null is
		// passed.
		AliyunKsDownManager.getInstance().removeFileDownloadListener(null != adapter ? adapter.getFileDownloadListener() : null);
		super.onDestroy();
	}

	@Override
	protected String getUmPageName() {
		return "专辑展示内容页";
	}

	@Override
	protected boolean isFragmentContainer() {
		return false;
	}

	@Override
	protected boolean isSwipteBackEnable() {
		return true;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(bundle);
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
