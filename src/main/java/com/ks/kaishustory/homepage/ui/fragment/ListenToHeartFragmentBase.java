/*
 * Shows a stack of stories in which only the head item counts: the first item of the adapter list
 * is the one that the next, like and play buttons act on. At setup the list is filled from the
 * saved list in ListentoHeartDataUtils when it holds more than one story, or else from page 1
 * requested through the presenter. Results come back through the ListenToHeartView callbacks,
 * which grow the list, advance the page counter and set the like icon. Playback callbacks from the
 * base class keep the play button's frame animation in step and drop the head once a later story
 * in the list is playing. Whenever the head is dropped, ListentoHeartDataUtils.removeOneStory() is
 * called next to adapter.getData().remove(0), here and in onPlayBegin.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.ListenToHeartPresenter;
import com.ks.kaishustory.homepage.presenter.view.ListenToHeartView;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.homepage.ui.adapter.ListenToHeartStoryRecyclerAdapter;
import com.ks.kaishustory.homepage.ui.adapter.animator.FadeItemAnimator;
import com.ks.kaishustory.homepage.utils.ListentoHeartDataUtils;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.frame_view.ImageFrameCustomView;
import com.ks.kaishustory.view.frame_view.ImageFrameHandler;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sobot.chat.utils.FastClickChecker;

import java.util.List;

@NBSInstrumented
public class ListenToHeartFragmentBase extends BaseBroadcastStationFragment implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, ListenToHeartView {

    /**
     * Created in initView before initRecyclerView, which already uses it to check like status or
     * request the first page.
     */
    private ListenToHeartPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private ListenToHeartStoryRecyclerAdapter adapter;
    /**
     * Next page to request. It starts at 1 and goes up by one after each non-empty successful page
     * and also after each failed request, so the following call always asks for the next page
     * number.
     */
    private int pageNum = 1;
    private final int pageSize = 20;
    private ImageView mIvNext;
    private ImageView mIvLIke;
    private ImageFrameCustomView mIvPlay;
    /**
     * Like state of the head story, set by loadStoryFavortStatus and the favorite callbacks, and
     * passed to addToMyLove so the presenter gets the current state along with the head story.
     */
    private boolean mCurrentStoryLiked;
    /**
     * One checker with a 1000 ms span, registered on all three buttons; isFastClick is asked per
     * view.
     */
    private FastClickChecker fastClickChecker;

    /**
     * Taken from the activity in initView before initViews, which needs it for the play drawable.
     */
    private Resources resources;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lisenttoheart;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Must be set before initViews, since initViews reads it to set the play icon.
        resources = getActivity().getResources();
        mPresenter = new ListenToHeartPresenter(this, this);
        initViews(view);
        // From Lollipop on, the top padding of windowfitview is set to the system status bar
        // height, looked up by name among the platform's dimen resources, so the content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            View f = view.findViewById(R.id.windowfitview);
            f.setPadding(0, statusBarHeight, 0, 0);
        }
        // Runs after the presenter and buttons exist, because it may call checkLickStatus or
        // requestStoryList straight away.
        initRecyclerView(view);
        initFrameView();
    }

    private void initViews(View inflate) {
        mIvLIke = inflate.findViewById(R.id.iv_like);
        mIvLIke.setOnClickListener(this);
        mIvPlay = inflate.findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(this);
        mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.lisenttoheart_play));
        mIvNext = inflate.findViewById(R.id.iv_next);
        mIvNext.setOnClickListener(this);
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setTimeSpan(1000);
        fastClickChecker.setView(mIvNext);
        fastClickChecker.setView(mIvPlay);
        fastClickChecker.setView(mIvLIke);
    }

    private void initFrameView() {
        // Frames come from the base class's getRes(); they play at 30 fps, loop and use an LRU
        // cache. Starting and pausing are left to startPlayAnimation and stopPlayAnimation.
        ImageFrameHandler handler = new ImageFrameHandler.ResourceHandlerBuilder(getResources(), getRes())
                .setFps(30)
                .setLoop(true)
                .openLruCache(true)
                .build();
        mIvPlay.startImageFrame(handler);
    }

    /**
     * Array resource of animation frames handed to the base class.
     */
    @Override
    protected int getIdArray() {
        return R.array.listentoheart_animation_list;
    }

    /**
     * Stays true until a list is obtained, from the saved list or a successful request, and
     * becomes true again on a request error. While it is true, each accepted next click also
     * requests a page.
     */
    private boolean mCreateError = true;

    private void initRecyclerView(View inflate) {
        mRecyclerView = inflate.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManger = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManger);
        mRecyclerView.setHasFixedSize(true);
        adapter = new ListenToHeartStoryRecyclerAdapter();
        FadeItemAnimator animator = new FadeItemAnimator();
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        // Load-more is set to fire while two items are still left before the end of the list,
        // calling onLoadMoreRequested.
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.addOnItemTouchListener(adapter.innerItemListner);
        // The listener returns true for every event, so the RecyclerView's own touch handling does
        // not run and the list is not dragged by hand. Only the buttons change the head.
        mRecyclerView.setOnTouchListener((view, event) -> true);
        // The static list is used and changed in place. Example: a saved list of three stories
        // loses its head, and the two left are shown; a saved list of one becomes empty, so page 1
        // is requested.
        List<StoryBean> mSaveDatas = ListentoHeartDataUtils.mSaveDatas;
        if (mSaveDatas != null && !mSaveDatas.isEmpty()) {
            // The saved list's head is dropped before display, so the list's first remaining item
            // becomes item 0; if nothing remains, page 1 is requested instead.
            mSaveDatas.remove(0);
        }
        if (mSaveDatas != null && !mSaveDatas.isEmpty()) {
            mCreateError = false;
            if (mPresenter != null) {
                // The new head decides the like icon.
                mPresenter.checkLickStatus(mSaveDatas.get(0));
            }

            adapter.addData(mSaveDatas);
            if(mSaveDatas.get(0) != null){
                AnalysisBehaviorPointRecoder.listenByHeart_floor_exposure(String.valueOf(mSaveDatas.get(0).getStoryid()));
            }
            // The list is handed to the base class's autoPlay after 500 ms on the view's message
            // queue.
            mRecyclerView.postDelayed(() -> autoPlay(mSaveDatas,true), 500);
        } else {
            // pageNum is still 1 here.
            mPresenter.requestStoryList(pageNum, pageSize);
        }
    }

    @Override
    protected void onInvisible() {
        isVisible = false;
    }

    @Override
    protected void onVisible() {
        isVisible = true;
        AnalysisBehaviorPointRecoder.random_show();
        if (adapter != null) {
            // When the page comes back into view, the playing marks of the shown list are
            // refreshed.
            updateLisentPlayingStatus(adapter.getData());
        }
    }

    @Override
    protected void startPlayAnimation() {
        // The "play" event is recorded on every call; the isStartAnimation flag makes only the
        // first call start the frames.
        AnalysisBehaviorPointRecoder.random_play_click("play",true);
        if (mIvPlay != null && !isStartAnimation) {
            isStartAnimation = true;
            if (mIvPlay.getImageFrameHandler() != null) {
                mIvPlay.getImageFrameHandler().start();
            }
        }
    }

    @Override
    protected void stopPlayAnimation() {
        // The "pause" event is recorded on every call. The frames are paused only if running, and
        // the button then goes back to the static play drawable.
        AnalysisBehaviorPointRecoder.random_play_click("pause",true);
        if (mIvPlay != null && isStartAnimation) {
            isStartAnimation = false;
            if (mIvPlay.getImageFrameHandler() != null) {
                mIvPlay.getImageFrameHandler().pause();
            }
            mIvPlay.setImageDrawable(null);
            mIvPlay.clearAnimation();
            if (resources != null) {
                mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.lisenttoheart_play));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the image is reset here; the frame handler and isStartAnimation are left as they
        // are.
        if (mIvPlay != null) {
            mIvPlay.clearAnimation();
            if (resources != null) {
                mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.lisenttoheart_play));
            }
        }
    }

    /**
     * 随便听基础类点击事件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // Each return path below calls onClickEventExit, so every enter is paired with an exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (fastClickChecker == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (adapter == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (adapter.getData().isEmpty()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The head is taken before any removal, so the analytics calls report the story the user
        // acted on.
        final StoryBean bean = adapter.getData().get(0);
        int id = v.getId();
        if (id == R.id.iv_next) {
            if (!fastClickChecker.isFastClick(mIvNext)) {
                if(bean != null) {
                    AnalysisBehaviorPointRecoder.random_interaction_click("next",bean.getStoryid(),bean.getStoryname(),bean.iscolumn);
                }
                // The saved list and the adapter list are trimmed together, in the same way as
                // onPlayBegin does.
                ListentoHeartDataUtils.removeOneStory();
                adapter.getData().remove(0);
                // The data list is changed directly, so this is the only removal notice for
                // position 0.
                adapter.notifyItemRemoved(0);

                // After the removal the new head, if any, is reported as exposed.
                List<StoryBean> data = adapter.getData();
                if(data.size() > 0){
                    StoryBean storyBean = data.get(0);
                    if(storyBean != null){
                        AnalysisBehaviorPointRecoder.listenByHeart_floor_exposure(String.valueOf(storyBean.getStoryid()));
                    }
                }
                // 播放控制
                mRecyclerView.post(() -> dealWithPlayControlLisentoheart(adapter.getData(), 0));
                // A page is requested here only while no list has been obtained or the last
                // request failed.
                if (mCreateError) mPresenter.requestStoryList(pageNum, pageSize);
            }
        } else if (id == R.id.iv_like) {
            if (!fastClickChecker.isFastClick(mIvLIke)) {
                if(bean != null) {
                    AnalysisBehaviorPointRecoder.random_interaction_click("collect", bean.getStoryid(), bean.getStoryname(), bean.iscolumn);
                }
                List<StoryBean> likeDatas = adapter.getData();
                if (likeDatas == null || likeDatas.isEmpty()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The presenter gets the head story and its current like state; the result comes
                // back through the favortStory callbacks.
                if (mPresenter != null) mPresenter.addToMyLove(likeDatas.get(0), mCurrentStoryLiked);
            }
        } else if (id == R.id.iv_play) {
            if (!fastClickChecker.isFastClick(mIvPlay)) {
                // 播放控制
                dealWithPlayControlLisentoheart(adapter.getData(), 0);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for page pageNum; requestDatasSuccess or requestDatasError then moves it on.
        mPresenter.requestStoryList(pageNum, pageSize);
    }

    @Override
    public void onPlayBegin(String mediaId, int backgroundId) {
        super.onPlayBegin(mediaId, backgroundId);
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        if (adapter == null) return;
        List<StoryBean> listDatas = adapter.getData();
        // A playing story that is not in this list stops the button animation and leaves the list
        // untouched.
        boolean isInCurrentList = isInCurrentList(listDatas);
        if (!isInCurrentList) {
            stopPlayAnimation();
        } else {
            if (mPresenter != null) mPresenter.checkLickStatus(storyBean);
            boolean isPlay = false;
            if (storyBean != null) {
                // Example: list [A, B, C] and B is playing. B is found at index 1, so A is removed
                // and B becomes the head. With A playing, nothing is removed. With C playing, only
                // A is removed, which leaves [B, C].
                for (int i = 0; i < listDatas.size(); i++) {
                    if (listDatas.get(i).getStoryid() == storyBean.getStoryid()) {
                        // only a playing story behind the first item drops the first item
                        isPlay = i != 0;
                        break;
                    }
                }
                if (isPlay) {
                    ListentoHeartDataUtils.removeOneStory();
                    adapter.getData().remove(0);
                    adapter.notifyItemRemoved(0);
                }
            }
            // Runs whenever the playing story is in the list, whether or not the head was dropped.
            startPlayAnimation();
        }
    }

    @Override
    public void onPlaybackStatusChanged(String mediaId, int playResult, int type) {
        super.onPlaybackStatusChanged(mediaId, playResult, type);
        // Each playback status change refreshes the playing marks of the whole shown list.
        if (adapter != null) updatePlayingStatus(adapter.getData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIvPlay != null) {
            mIvPlay.clearAnimation();
            // The frame handler is stopped on destroy, not just paused.
            if (mIvPlay.getImageFrameHandler() != null) mIvPlay.getImageFrameHandler().stop();
        }
    }

    @Override
    public void requestDatasSuccess(StoryBeanData storyBeanData) {
        // A null response changes nothing: mCreateError, pageNum and the load-more state all stay
        // as they were.
        if (storyBeanData != null) {
            mCreateError = false;
            final List<StoryBean> mDatas = storyBeanData.list;
            if (mDatas != null && !mDatas.isEmpty()) {
                // Like status is checked only when the list was empty, so that the first item of
                // this page becomes the head.
                if (mPresenter != null && adapter.getData().isEmpty()) mPresenter.checkLickStatus(mDatas.get(0));

                adapter.addData(mDatas);
                // The page is passed to ListentoHeartDataUtils, the holder of the list that
                // initRecyclerView reads.
                ListentoHeartDataUtils.saveDatas(mDatas);
                // loadMoreComplete lets the next preload fire again. An empty page instead calls
                // loadMoreEnd, which marks the end of the data.
                adapter.loadMoreComplete();
                pageNum++;
                if(mDatas.get(0) != null){
                    AnalysisBehaviorPointRecoder.listenByHeart_floor_exposure(String.valueOf(mDatas.get(0).getStoryid()));
                }
                // Only this page, not the whole adapter list, is passed to autoPlay.
                mRecyclerView.postDelayed(() -> autoPlay(mDatas,true), 500);
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void requestDatasError() {
        mCreateError = true;
        pageNum++;
    }

    @Override
    public void favortStoryError() {
        // A failed add puts the icon back to the not-liked drawable.
        ToastUtil.showMessage("添加喜欢失败");
        BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
        if (activity != null && mIvLIke != null) {
            mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_like));
        }
    }

    @Override
    public void favortStorySuccess(PublicUseBean bean, int storyId) {
        BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
        if (bean != null) {
            // errcode 0 is the only success. Any other code resets the icon to not liked and
            // leaves mCurrentStoryLiked unchanged.
            if (bean.errcode == 0) {
                mCurrentStoryLiked = true;
                ToastUtil.showMessage("已添加到我喜欢的");
                // 修改喜欢图标
                if (activity != null && mIvLIke != null) {
                    mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_liked));
                }
                // The local set of favorite IDs is updated, and the media notification is
                // refreshed with a flag that is true when music is not playing.
                FavorStoryCacheUtil.addFovorStoryId(storyId);
                MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), !MusicServiceUtil.isPlaying());

            } else {
                if (activity != null && mIvLIke != null) {
                    mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_like));
                }
            }
        }
    }

    @Override
    public void favortStoryCancelError() {
        BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
        // A failed cancel puts the icon back to liked.
        ToastUtil.showMessage("取消喜欢失败");
        if (activity != null && mIvLIke != null) {
            mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_liked));
        }
    }

    @Override
    public void favortStoryCancelSuccess(PublicUseBean bean, int storyId) {
        BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
        if (bean != null) {
            // Mirrors favortStorySuccess: errcode 0 clears the liked flag and removes the ID from
            // the cache, and any other code restores the liked icon.
            if (bean.errcode == 0) {
                mCurrentStoryLiked = false;
                ToastUtil.showMessage("已取消喜欢");
                // 修改喜欢图标
                if (activity != null && mIvLIke != null) {
                    mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_like));
                }
                FavorStoryCacheUtil.removeFovorStoryId(storyId);
                MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), !MusicServiceUtil.isPlaying());

            } else {
                if (activity != null && mIvLIke != null) {
                    mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_liked));
                }
            }
        }
    }

    /**
     * 获取该故事是否喜欢
     */
    @Override
    public void loadStoryFavortStatus(Boolean isTure) {
        if (getActivity() != null) {
            Resources resources = getActivity().getResources();
            // Records the head's like state even when no icon is there to update.
            mCurrentStoryLiked = isTure;
            if (resources != null) {
                if (mIvLIke != null && resources != null) {
                    mIvLIke.setImageDrawable(resources.getDrawable(isTure ? R.drawable.lisenttoheart_liked : R.drawable.lisenttoheart_like));
                }
            }
        }
    }


    /**
     * 修改喜欢按钮状态
     */
    public void changeStoryLikeStatus() {
        // Public hook that rechecks like status for the current head. The answer arrives through
        // loadStoryFavortStatus.
        if (adapter != null) {
            final List<StoryBean> mDatas = adapter.getData();
            if (mDatas != null && !mDatas.isEmpty()) {
                if (mPresenter != null) mPresenter.checkLickStatus(mDatas.get(0));
            }
        }
    }

    @Override
    protected String pageBgColor() {
        // Background color and GIF name for the base class's page styling.
        return "#258228";
    }

    @Override
    protected String pageBgGif() {
        return "listentoheart";
    }

    @Override
    protected void showTipDialog() {

    }
}
