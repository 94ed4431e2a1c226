/*
 * Hosts the downloads page as two fixed tabs, stories and albums, each backed by a child fragment
 * in a pager that cannot be swiped. Tapping a tab switches the page, slides the underline and
 * records an analytics event. The tab labels show counts: the story count is read from the story
 * fragment's adapter, and the album count comes from the download service. An event-bus
 * subscription refreshes both counts whenever a DeleteOneStory event is posted. It is registered
 * when the view is built and unregistered when the view is destroyed.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MyDownloadStoryInfoFragment extends AbstractFatherFragment implements View.OnClickListener{
	private TextView tabStory;
	private TextView tabAblum;
	private NoScrollViewPager vp;
	/**
	 * Titles and fragments are held in parallel lists; index 0 is stories and index 1 is albums.
	 */
	private ArrayList<String> mTitles = new ArrayList<>();
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private View view_line;


	private void setTabStorySelect(){
		if(tabStory != null){
			tabStory.setSelected(true);
			tabAblum.setSelected(false);
			view_line.animate().setDuration(300)
					.translationX(0);
		}
	}

	private void setTabAblumSelect(){
		if(tabAblum != null){
			tabAblum.setSelected(true);
			tabStory.setSelected(false);
			view_line.animate().setDuration(300)
					.translationX(tabAblum.getX() - tabStory.getX() + 10);//根据两个Tab的位置  性移动下划线
		}
	}

	private DownStoryListFragment		storyFragment;
	private DownStoryAblumListFragment	ablumFragment = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mydownload_storyinfo;
	}

	@Override
	protected void initView(View contentView) {
		BusProvider.getInstance().register(this);
		mFragments.clear();
		// The child fragments survive view recreation: they are created only once, and the lists
		// are rebuilt around them.
		if(storyFragment == null){
			storyFragment = new DownStoryListFragment();
			storyFragment.topFragment = this;
		}
		mFragments.add(storyFragment);
		if(ablumFragment == null){
			ablumFragment = new DownStoryAblumListFragment();
		}
		mFragments.add(ablumFragment);
		mTitles.clear();
		mTitles.add("故事");
		mTitles.add("专辑");
		vp = (NoScrollViewPager)contentView.findViewById(R.id.viewpager);
		// With two pages, a limit of 1 keeps both fragments alive while either one is shown.
		vp.setOffscreenPageLimit(1);
		// Pages change only through tab clicks, so the tab highlight and the underline stay in
		// step with the pager.
		vp.setNoScroll(true);
		vp.setAdapter(new MyPagerAdapter(getChildFragmentManager(),mFragments, mTitles));
		view_line = contentView.findViewById(R.id.view_line);
		tabStory = (TextView)contentView.findViewById(R.id.tab_story);
		tabAblum = (TextView)contentView.findViewById(R.id.tab_weike);
		if (mTitles.size() == 2) {
			tabStory.setText(mTitles.get(0));
			tabAblum.setText(mTitles.get(1));
		}
		tabStory.setOnClickListener(this);
		tabAblum.setOnClickListener(this);
		tabStory.setSelected(true);
		tabAblum.setSelected(false);
		vp.setCurrentItem(0);
		initDownloadedCount(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tab_story){
			vp.setCurrentItem(0);
			setTabStorySelect();
			JSONObject object = new JSONObject();
			object.put("tab_name", tabStory.getText().toString());
			object.put("parent_tab", "story");
			AnalysisBehaviorPointRecoder.my_download_tab(object.toString());
		}else if(id == R.id.tab_weike){
			vp.setCurrentItem(1);
			setTabAblumSelect();
			JSONObject object = new JSONObject();
			object.put("tab_name", tabAblum.getText().toString());
			object.put("parent_tab", "abulm");
			AnalysisBehaviorPointRecoder.my_download_tab(object.toString());
		}
	}


	@SuppressLint("CheckResult")
	public void initDownloadedCount(boolean reImpl){
		// The story count is taken right away from the adapter's current size, so it shows however
		// many items are loaded at call time.
		final int storyCount = storyFragment.getAdapteDataCount();
		new HomeMineDownLoadServiceImpl().getStroyAblumsCount()
				.compose(this.<Integer>bindToLifecycle())
				.compose(CustomSchedulers.getInstance().<Integer>applyDefaultSchedulers())
				.subscribe(integer -> {
						tabStory.setText(String.format("故事 %d", storyCount));
						tabAblum.setText(String.format("专辑 %d", integer));
					},
						throwable -> throwable.printStackTrace());

	}

	@Subscribe
	public void onEventNotifyData(DeleteOneStory deleteEven){
		// Any story deletion reloads both tab counts.
		initDownloadedCount(true);
	}

	@Override
	public  void onDestroyView(){
		BusProvider.getInstance().unregister(this);
		super.onDestroyView();
	}
}
