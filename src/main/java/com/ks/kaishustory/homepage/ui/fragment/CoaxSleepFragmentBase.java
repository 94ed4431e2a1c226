/*
 * Runs the bedtime-story page of the broadcast station: a horizontal row of tag tabs loaded from
 * the network, a play button with a looping frame animation, and a bottom sheet that slides up
 * holding one or two story-list pages for the chosen tab. Data flows from the tab request into the
 * adapter, then into the selected tab bean, which fixes the sheet's page layout and the list used
 * for playback and status updates. Whether the sheet is open is tracked by the inflated sheet view
 * and a flag set when an animation starts. Playback callbacks and payment events are passed on to
 * whichever child list fragments exist at that moment.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.CoaxSleepTabListBean;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.homepage.ui.activity.CoaxSleepTipActivity;
import com.ks.kaishustory.homepage.ui.adapter.CoaxSleepBottomTabAdapter;
import com.ks.kaishustory.homepage.widgets.MyGestureView;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.BetterRecyclerView;
import com.ks.kaishustory.view.frame_view.ImageFrameCustomView;
import com.ks.kaishustory.view.frame_view.ImageFrameHandler;
import com.ks.zxing.DisplayUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CoaxSleepFragmentBase extends BaseBroadcastStationFragment implements CoaxSleepBottomTabAdapter.ItemClickListener, View.OnClickListener {
	/**
	 * Tab type that marks the default tab: the tab request selects it, auto-play opens it, and
	 * only its sheet shows the tip icon.
	 */
	public final static String COAX_SLEEP_ALBUM = "coax_sleep_album";

	/**
	 * Argument keys read by each child list fragment: the tab bean, and whether the page lists
	 * albums rather than stories.
	 */
	public final static String BEAN = "coax_tab_bean";
	public final static String IS_ABLUM = "is_ablum";

	public NBSTraceUnit _nbs_trace;

	private BetterRecyclerView mBetterRecyclerView;
	private ImageFrameCustomView mIvPlayStatus;
	/**
	 * Pixel sizes measured from dp in initView, passed to zoomViewIn when the sheet opens.
	 */
	private int dp_143;
	private int dp_138;
	private CoaxSleepBottomTabAdapter mAdapter;
	/**
	 * Tab of the default type found in the last tab response; it stays null when the response had
	 * no such tab.
	 */
	private CSBottomTabBean mCoaxTabBean;
	private MyPagerAdapter myPagerAdapter;
	/**
	 * True from the start of the slide-up animation until a slide-down starts; while true, tapping
	 * a tab does not rebuild the sheet.
	 */
	public boolean isShowBottom;
	/**
	 * Currently chosen tab, set by a tab tap, by auto-play or by the first sheet open; null until
	 * then, and getStoryList returns null while it is null.
	 */
	private CSBottomTabBean mBottomTabBean;
	private FrameLayout mRlContainer;
	private TextView mTvBottomTabListName;

	private final ArrayList<String> mTitles = new ArrayList<>();
	private final ArrayList<Fragment> mFragments = new ArrayList<>();
	private ViewPager mViewpager;
	private DialogPlus mDialog;
	private TextView mTvTabName;
	private XTabLayout mXTabLayout;
	/**
	 * Root of the inflated bottom sheet; null means the sheet is not in the container and must be
	 * inflated again.
	 */
	private View inflate;
	private MyGestureView myView;
	private LinearLayout mLlXtab;
	private Resources resources;

	/**
	 * Child pages of the sheet: the first two exist only for template 2 tabs, the last only for
	 * other tabs; they are replaced each time the sheet is rebuilt.
	 */
	private CoaxSleepTabStoryListFragment storyListFragment;
	private CoaxSleepTabStoryListFragment albumFragment;
	private CoaxSleepTabStoryListFragment commonStoryListFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		//[runtime.trace]
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepFragmentBase",container);

		// Retaining the instance keeps these fields and child fragments across configuration
		// changes instead of recreating the fragment.
		setRetainInstance(true);
		View view = super.onCreateView(inflater, container, savedInstanceState);
		//[runtime.trace]
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepFragmentBase");
		return view;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_coaxsleep;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		// Pads the top marker view by the system status bar height so content is not drawn under a
		// translucent status bar on API 21 and up.
		if (Build.VERSION.SDK_INT >= 21) {//5.0增加
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			View windowfitview = rootView.findViewById(R.id.windowfitview);
			windowfitview.setPadding(0, statusBarHeight, 0, 0);
		}
		dp_143 = ScreenUtil.dp2px(143);
		dp_138 = ScreenUtil.dp2px(138);

		resources = getActivity().getResources();
		mRlContainer = rootView.findViewById(R.id.rl_bcontainer);
		mTvTabName = rootView.findViewById(R.id.tv_bottom_tab_name);
		mIvPlayStatus = rootView.findViewById(R.id.iv_play_status);
		mIvPlayStatus.setOnClickListener(this);
		initBottomTabRecycleView(rootView);

		// Frame animation for the play button at 30 frames per second, looping, with an LRU cache
		// for decoded frames; it starts as soon as the view is set up.
		ImageFrameHandler imageFrameHandler = new ImageFrameHandler.ResourceHandlerBuilder(getResources(),getRes())
				.setFps(30)
				.setLoop(true)
				.openLruCache(true)
				.build();
		mIvPlayStatus.startImageFrame(imageFrameHandler);
	}

	@Override
	protected int getIdArray() {
		return R.array.coaxsleep_animation_list;
	}

	private void initBottomTabRecycleView(View rootView) {
		mBetterRecyclerView = rootView.findViewById(R.id.rv_bottom_tab);
		// The fragment is the adapter's click listener, so tab taps arrive in onItemClick.
		mAdapter = new CoaxSleepBottomTabAdapter(this);
		mBetterRecyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.HORIZONTAL, false);
		mBetterRecyclerView.setLayoutManager(linearLayoutManager);
		mBetterRecyclerView.setAdapter(mAdapter);
		// Tabs are requested only after the adapter is attached, because the response callback
		// fills it.
		requestBottomTabsData();
	}

	@SuppressLint("CheckResult")
	private void requestBottomTabsData() {
		// The subscription is bound to the fragment lifecycle, and errors are swallowed, so a
		// failed request leaves the tab row empty with no retry.
		new BrocastStationServiceImpl().coaxSleepTabs()
				.compose(this.bindToLifecycle())
				.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
				.subscribe(new Consumer<CoaxSleepTabListBean>() {
					@Override
					public void accept(CoaxSleepTabListBean coaxSleepTabTagListBeans) throws Exception {
						if (coaxSleepTabTagListBeans != null && coaxSleepTabTagListBeans.tagButtons != null) {

							List<CSBottomTabBean> tagButtons = coaxSleepTabTagListBeans.tagButtons;
							for (int i = 0; i < tagButtons.size(); i++) {

								CSBottomTabBean coaxSleepTabListBean = tagButtons.get(i);
								// If several tabs share the default type, each is marked checked
								// and logged, but the last one is kept as the default tab.
								if (TextUtils.equals(COAX_SLEEP_ALBUM, coaxSleepTabListBean.type)) {
									mCoaxTabBean = coaxSleepTabListBean;
									mCoaxTabBean.isCheck = true;
									AnalysisBehaviorPointRecoder.radio_sleep_button_click(mCoaxTabBean.displayName);
								}
							}
							if (tagButtons != null) {
								mAdapter.addAll(tagButtons);
								if (getActivity() != null && !getActivity().isFinishing()) {
									// Passes whether there are more than four tabs, for example
									// six tabs gives true and four gives false, so the adapter can
									// size items; skipped once the activity is finishing.
									mAdapter.setItemSize(getActivity(), tagButtons.size() > 4 ? true : false);
								}
							}
							if (mCoaxTabBean != null) {
								mTvTabName.setText(mCoaxTabBean.displayName);
							}

							// Assumes the host is BroadcastingStationActivity; the cast throws for
							// any other host.
							BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
							if (activity != null && activity.ismAutoPlay() && mBetterRecyclerView != null) {
								// Auto-play is delayed 500 ms so the tab row is laid out before
								// the sheet opens; the activity flag is cleared only if the sheet
								// is actually opened.
								mBetterRecyclerView.postDelayed(() -> coaxAutoPlay(activity), 500);
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
					}
				});
	}

	@Override
	protected void onInvisible() {
		isVisible = false;
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		isVisible = true;
		AnalysisBehaviorPointRecoder.radio_sleep_show();
		// Refreshes the playing marks against whichever list belongs to the current tab each time
		// the page becomes visible.
		updatePlayingStatus(getStoryList());
	}

	/**
	 * Opens the default tab's sheet for auto-play, but only while the page is visible and a
	 * default tab exists; it overwrites any tab chosen earlier.
	 */
	private void coaxAutoPlay(BroadcastingStationActivity activity) {
		if (!isVisible)
			return;
		mBottomTabBean = mCoaxTabBean;
		if (mBottomTabBean == null)
			return;
		if (!TextUtils.equals(COAX_SLEEP_ALBUM, mBottomTabBean.type))
			return;
		if (!isVisible || activity == null)
			return;
		initBottomDialog();
		activity.setmAutoPlay(false);
	}


	/**
	 * For template 2 tabs the story page is used, never the album page; a missing fragment or an
	 * unchosen tab gives null.
	 */
	private List<StoryBean> getStoryList() {
		if(mBottomTabBean == null){
			return null;
		}
		List<StoryBean> list = null;
		if (mBottomTabBean.template == 2) {//专辑和故事
			if(storyListFragment != null){
				list = storyListFragment.getStoryList();
			}
		} else {
			if(commonStoryListFragment != null){
				list = commonStoryListFragment.getStoryList();
			}
		}
		return list;
	}

	@Override
	protected void startPlayAnimation() {
		if (mBottomTabBean != null) {
			AnalysisBehaviorPointRecoder.radio_sleep_play_click(mBottomTabBean.displayName, "play");
		}
		if (mIvPlayStatus == null) {
			return;
		}
		// The flag keeps repeated play callbacks from restarting the animation; the static
		// drawable is cleared so the animated frames are what is shown.
		if (!isStartAnimation) {
			isStartAnimation = true;
			mIvPlayStatus.setImageDrawable(null);
			if(mIvPlayStatus.getImageFrameHandler() != null){
				mIvPlayStatus.getImageFrameHandler().start();
			}
		}
	}

	@Override
	protected void stopPlayAnimation() {
		if (mBottomTabBean != null) {
			AnalysisBehaviorPointRecoder.radio_sleep_play_click(mBottomTabBean.displayName, "pause");
		}
		if (mIvPlayStatus == null) {
			return;
		}
		// Pauses rather than stops the frame handler so start can resume it, then puts back the
		// static play icon.
		if (isStartAnimation) {
			isStartAnimation = false;
			if(mIvPlayStatus.getImageFrameHandler() != null){
				mIvPlayStatus.getImageFrameHandler().pause();
			}
			mIvPlayStatus.setImageDrawable(null);
			mIvPlayStatus.clearAnimation();
			if (resources != null) {
				mIvPlayStatus.setImageDrawable(resources.getDrawable(R.drawable.coaxsleep_play));
			}
		}
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
		// Shows the static play icon whenever the page pauses, whatever the playback state.
		if (mIvPlayStatus != null) {
			mIvPlayStatus.clearAnimation();
			if (resources != null) {
				mIvPlayStatus.setImageDrawable(resources.getDrawable(R.drawable.coaxsleep_play));
			}
		}
	}

	/**
	 * 初始化底部弹出框的UI
	 */
	private void initBottomDialog() {
		// With no tab chosen yet, falls back to the default tab; without either there is nothing
		// to show and the method returns.
		if (mBottomTabBean == null) {
			if (mCoaxTabBean == null)
				return;
			mBottomTabBean = mCoaxTabBean;
		}
		// The sheet is inflated straight into the container only when absent; closing the sheet
		// removes it and sets this back to null.
		if (inflate == null) {
			try {
				inflate = LayoutInflater.from(getActivity())
						.inflate(R.layout.coas_bottom_list_layout, mRlContainer, true);
				mLlXtab = inflate.findViewById(R.id.ll_xtab);
				mTvBottomTabListName = inflate.findViewById(R.id.tv_bottom_tab_list_name);
				myView = inflate.findViewById(R.id.my_gesture_view);
				mViewpager = inflate.findViewById(R.id.myviewpager);
				mXTabLayout = inflate.findViewById(R.id.xtab);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// A tap or scroll on the gesture area slides the sheet from 0 to the screen height,
			// which closes it.
			myView.setMyGestureClickListener(new MyGestureView.OnGestureDetectorClickListener() {
				@Override
				public void onSingleClick() {
					loadBottmListAnimator(0, DisplayUtil.screenhightPx);
				}

				@Override
				public void onScroll() {
					loadBottmListAnimator(0, DisplayUtil.screenhightPx);
				}
			});

			ImageView mIvTip = inflate.findViewById(R.id.iv_tip);
			mIvTip.setOnClickListener(v -> {
				VdsAgent.lambdaOnClick(v);
				showCoaxStoryListTipDialog();
			});
			if (mBottomTabBean != null) {
				if (COAX_SLEEP_ALBUM.equals(mBottomTabBean.type)) {
					mIvTip.setVisibility(View.VISIBLE);
					// Its wrapper holds its word, which shows and hides with it.
					((View) mIvTip.getParent()).setVisibility(View.VISIBLE);
					AnalysisBehaviorPointRecoder.radio_sleep_layer_click(mBottomTabBean.displayName, 0);
				} else {
					mIvTip.setVisibility(View.GONE);
					((View) mIvTip.getParent()).setVisibility(View.GONE);
				}
			} else {
				mIvTip.setVisibility(View.GONE);
				((View) mIvTip.getParent()).setVisibility(View.GONE);
			}
		}

		// Pages are rebuilt from scratch on every call, so a reopened sheet always matches the
		// current tab.
		mTitles.clear();
		mFragments.clear();

		// Template 2 gives two pages, stories then albums, with a visible tab strip; any other
		// template gives one untitled page and hides the strip.
		if (mBottomTabBean.template == 2) {//专辑和故事
			mLlXtab.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mLlXtab, View.VISIBLE);
			mTitles.add("故事");//故事
			mTitles.add("专辑");//专辑
			storyListFragment = getStoryListFragment(false);
			mFragments.add(storyListFragment);
			albumFragment = getStoryListFragment(true);
			mFragments.add(albumFragment);
		} else {
			mTitles.add("");
			commonStoryListFragment = getStoryListFragment(false);
			mFragments.add(commonStoryListFragment);
			mLlXtab.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mLlXtab, View.GONE);
		}

		// Child fragment manager is used because the pages live inside this fragment.
		myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
		mViewpager.setAdapter(myPagerAdapter);
		mXTabLayout.setTabMode(XTabLayout.MODE_FIXED);
		mXTabLayout.setupWithViewPager(mViewpager);
		mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(final XTabLayout.Tab tab) {
				if (mViewpager != null) {
					// Keeps the pager in step with the tapped tab and logs the tab index, 0 for
					// stories and 1 for albums.
					mViewpager.setCurrentItem(tab.getPosition());
				}
				if (mBottomTabBean != null) {
					AnalysisBehaviorPointRecoder.radio_sleep_layer_click(mBottomTabBean.displayName, tab.getPosition());
				}
			}

			@Override
			public void onTabReselected(XTabLayout.Tab tab) {
			}

			@Override
			public void onTabUnselected(XTabLayout.Tab tab) {
			}
		});
		myPagerAdapter.notifyDataSetChanged();
		if (mBottomTabBean != null) {
			mTvBottomTabListName.setText(mBottomTabBean.displayName);

			AnalysisBehaviorPointRecoder.radio_sleep_layer_show(mBottomTabBean.displayName);
		}
		// Sliding from the screen height to 0 opens the sheet; the positive start value is what
		// marks this as an opening move.
		loadBottmListAnimator(DisplayUtil.screenhightPx, 0);
	}

	/**
	 * Arguments are attached only when a tab is chosen; otherwise the fragment receives no bundle.
	 */
	private CoaxSleepTabStoryListFragment getStoryListFragment(boolean isAblum) {
		CoaxSleepTabStoryListFragment fragment = new CoaxSleepTabStoryListFragment();
		if (mBottomTabBean != null) {
			Bundle arguments = new Bundle();
			arguments.putParcelable(BEAN, mBottomTabBean);
			arguments.putBoolean(IS_ABLUM, isAblum);
			fragment.setArguments(arguments);
		}
		return fragment;
	}

	@Override
	public void showTipDialog() {
		showCoaxSleepTip();
	}

	private void showCoaxSleepTip() {
		// The preference defaults to true, so the tip activity opens unless the stored value is
		// false; nothing here writes that value.
		Boolean isFirst = (Boolean) SPUtils.get("first_enter_coaxsleep", true);
		if (isFirst != null && !isFirst) {
			return;
		}
		CommonUtils.startActivity(CoaxSleepTipActivity.class, getActivity());
		getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
	}

	@Override
	public void onItemClick(CSBottomTabBean clickedCoaxSleepListBean, int position) {
		if (clickedCoaxSleepListBean == null) {
			return;
		}
		mBottomTabBean = clickedCoaxSleepListBean;

		AnalysisBehaviorPointRecoder.radio_sleep_button_click(mBottomTabBean.displayName);
		mTvTabName.setText(mBottomTabBean.displayName);
		if (!isShowBottom) {
			initBottomDialog();
		}
	}


	@Override
	@Instrumented
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		VdsAgent.onClick(this, view);
		// With a tab chosen, the button toggles playback of that tab's current list starting at
		// index 0; before any tab is chosen it opens the default tab's sheet instead.
		if (view.getId() == R.id.iv_play_status) {
			if (mBottomTabBean != null) {
				//播放动画 开始或者暂停
				dealWithPlayControl(getStoryList(), 0);
			} else {
				if (mCoaxTabBean != null) {
					initBottomDialog();
				}
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * start greater than 0 means opening and 0 means closing; startLogoAnimaton and the
	 * end-of-animation refresh both rely on that sign, and nothing runs once the activity is
	 * finishing.
	 */
	public void loadBottmListAnimator(float start, float stop) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		ObjectAnimator objectAnim = ObjectAnimator.ofFloat(inflate, "translationY", start, stop);
		objectAnim.setDuration(300);
		objectAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				startLogoAnimaton(start);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// After an opening slide, each existing list page reloads its data.
				if (start > 0) {
					if(storyListFragment != null){
						storyListFragment.onRefresh();
					}
					if(albumFragment != null){
						albumFragment.onRefresh();
					}
					if(commonStoryListFragment != null){
						commonStoryListFragment.onRefresh();
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		objectAnim.start();
	}

	private void startLogoAnimaton(float start) {
		// Opening shrinks the play button to the measured sizes; closing restores it and removes
		// the sheet at animation start, clearing the pages so the next open re-inflates.
		if (start > 0) {
			isShowBottom = true;
			zoomViewIn(mIvPlayStatus, dp_143, dp_138, true);
		} else {
			isShowBottom = false;
			zoomViewOut(mIvPlayStatus, true);

			if (myPagerAdapter != null) {
				mTitles.clear();
				mFragments.clear();
				myPagerAdapter.notifyDataSetChanged();
			}
			mRlContainer.removeAllViews();
			inflate = null;
		}
	}

	private void showCoaxStoryListTipDialog() {
		ViewHolder viewHolder = new ViewHolder(R.layout.coaxsleep_story_list_tip_show_dialog);
		// Reuses the dialog while it is showing; dismissing it sets the field to null so the next
		// call builds a new one. A width and height of -1 mean match parent.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = DialogPlus.newDialog(getActivity())
					.setContentHolder(viewHolder)
					.setContentWidth(-1)
					.setContentHeight(-1)
					.setMargin(0, 0, 0, 0)
					.setBackgroundColorResId(R.color.transparent)
					.setGravity(Gravity.BOTTOM)
					.setOnDismissListener(dialog -> {
						mDialog = null;
					})
					.setOnCancelListener(null)
					.setOnClickListener(null)
					.setExpanded(false)
					.setCancelable(true)
					.create();
		}
		TextView dialog_close_updata_remind = (TextView) mDialog.findViewById(R.id.tv_updata_remind);
		ImageView iv_back = (ImageView) mDialog.findViewById(R.id.iv_back);

		iv_back.setOnClickListener(v -> {
			VdsAgent.lambdaOnClick(v);
			if (mDialog != null) {
				mDialog.dismiss();
			}
		});

		dialog_close_updata_remind.setOnClickListener(v -> {
			VdsAgent.lambdaOnClick(v);
			if (mDialog != null) {
				mDialog.dismiss();
			}
		});
		if(mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void onPlaybackStatusChanged(String status, int type, int duration) {
		super.onPlaybackStatusChanged(status, type, duration);
		setTabName();
		updatePlayingStatus(getStoryList());
	}

	public void setTabName(){
		// The label changes only when the playing story belongs to the current tab's list.
		if(isInCurrentList(getStoryList())){
			StoryBean storyBean = PlayingControlHelper.getPlayingStory();
			if(storyBean != null && mTvTabName != null) {
				mTvTabName.setText(storyBean.getStoryname());
			}
		}
	}

	@Override
	public void onPlayBegin(String childName, int type) {
		// The album page is not told about playback starts; only the story and single-list pages
		// are.
		if(storyListFragment != null){
			storyListFragment.onPlayBegin(childName,type);
		}
		if(commonStoryListFragment != null){
			commonStoryListFragment.onPlayBegin(childName,type);
		}
		startPlayAnimation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mIvPlayStatus != null){
			mIvPlayStatus.clearAnimation();
			if(mIvPlayStatus.getImageFrameHandler() != null){
				// Stops the frame handler for good, unlike the pause used in stopPlayAnimation.
				mIvPlayStatus.getImageFrameHandler().stop();
			}
		}
	}

	@Override
	protected String pageBgColor() {
		// Background color and animated background name passed to the base page class.
		return "#0e1c72";
	}

	@Override
	protected String pageBgGif() {
		return "coaxsleep";
	}

	/**
	 * 支付后刷新，最新数据
	 */
	public void onEventPayOk(PayOkEvent okEvent) {
		// After a payment only the album page reloads, since it is the only page given the album
		// flag.
		if (albumFragment != null) {
			albumFragment.payForOk();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These lifecycle overrides wrap each base call with trace start and end markers for the
		// monitoring SDK.
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepFragmentBase");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepFragmentBase");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepFragmentBase");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepFragmentBase");
	}
}
