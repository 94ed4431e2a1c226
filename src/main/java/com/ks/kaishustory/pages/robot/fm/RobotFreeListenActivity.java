/*
 * Shows one radio channel for a story-playing device: an animated background, a story list whose
 * first item is the current story, and play, next and like buttons. The channel id comes from the
 * launching intent. FMPresenter fetches lists and reports back through the FMContract.View
 * callbacks, while event-bus subscribers receive auto-refresh and like events posted elsewhere.
 * Like status, play and pause decisions and playing-state sync all compare against list index 0.
 * The play button mirrors device state with a frame animation, and mCurretStoryLiked, filled from
 * FavorStoryCacheUtil by a background task, decides whether the like button adds or removes.
 */
package com.ks.kaishustory.pages.robot.fm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.robot.FadeItemAnimator;
import com.ks.kaishustory.adapter.robot.FreeLisenStoryRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.RobotDeviceUtil;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.event.robot.RobotFMAutoRefreshEvent;
import com.ks.kaishustory.event.robot.RobotPauseControlEvent;
import com.ks.kaishustory.event.robot.RobotStoryLikeEvent;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CMDCheckManager;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.frame_view.ImageFrameCustomView;
import com.ks.kaishustory.view.frame_view.ImageFrameHandler;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 启蒙电台
 *
 */
@NBSInstrumented
public class RobotFreeListenActivity extends KSAbstractActivity implements View.OnClickListener, FMContract.View{

    /**
     * Extra key under which startActivity stores the channel id and setContentViewBefore reads it
     * back.
     */
    private static final String KEY_CHANNEL_ID = "key_channel_id";
    public NBSTraceUnit _nbs_trace;
    public SimpleDraweeView mIvBg;
    public View mRootBg;
    private ImageView mIvLIke;
    private ImageFrameCustomView mIvPlay;
    private ImageView mIvNext;
    private FMPresenter mPresenter;
    private int mChannelId;//频道id
    private RecyclerView mRecyclerView;
    private FreeLisenStoryRecyclerAdapter adapter;
    /**
     * True while the play button runs its frame animation; start and stop check it, so repeated
     * calls in the same state do nothing.
     */
    private boolean isStartAnimation;
    private ImageFrameHandler build;
    private FadeItemAnimator itemDecoration;
    /**
     * Chooses the mode in onChannelListResponse: replace the whole list (true, from onResume) or
     * merge the fetched list into the shown one (false, from an auto-refresh event).
     */
    private boolean isFirstInit;//是否是初始化页面
    /**
     * Id of the story whose like status was last checked; refreshFavUI does nothing while it is
     * below 1, that is, before any list has arrived.
     */
    private int mFirstStoryId;//第一首歌id
    /**
     * Decides whether a like click adds or removes; set by the cache lookup task, the add and
     * remove responses and the like event.
     */
    private boolean mCurretStoryLiked;
    private int mPlayingStoryId;//正在播放的故事id
    /**
     * Kept only so onDestroy can cancel the latest lookup; each checkLickStatus call replaces it.
     */
    private MyAsyncTask myAsyncTask;

    @Override
    protected void setContentViewBefore() {
        // The presenter must exist before initView runs. The id is read from the extras that
        // startActivity puts; getInt yields 0 if the key is absent.
        mPresenter = new FMPresenter(this);
        mChannelId = getIntent().getExtras().getInt(KEY_CHANNEL_ID);
        super.setContentViewBefore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_free_listen_activity;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; both @Subscribe handlers run on the main
        // thread.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.machine_radio_show();
        mIvBg = (SimpleDraweeView) findViewById(R.id.robot_fm_sv_bg);
        // Fresco aspect ratio is width divided by height, so the background is drawn slightly
        // taller than it is wide.
        mIvBg.setAspectRatio(0.833f);

        //背景动画资源
        mRootBg = findViewById(R.id.robot_fm_rl_root_bg);
        // A res: URI built from the drawable's numeric id is how Fresco loads a local resource;
        // with auto-play on, the animated background starts as soon as it is loaded.
        Uri bgRes = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.robot_fm_actpic))
                .build();

        AbstractDraweeController mp4Controller = Fresco.newDraweeControllerBuilder()
                .setUri(bgRes)
                .setAutoPlayAnimations(true)
                .build();
        mIvBg.setController(mp4Controller);

        mIvLIke = (ImageView) findViewById(R.id.iv_like);
        mIvLIke.setOnClickListener(this);
        mIvPlay = (ImageFrameCustomView) findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(this);
        // Static play icon shown until startPlayAnimation clears it so the frames become visible.
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.robot_ic_fm_play));

        mIvNext = (ImageView) findViewById(R.id.iv_next);
        mIvNext.setOnClickListener(this);
        initRecyclerView();//初始化控件
        //初始化帧动画
        this.build = new ImageFrameHandler.ResourceHandlerBuilder(getResources(),getRes())
                .setFps(30)
                .setLoop(true)
                .openLruCache(true)
                .build();
        // The handler plays the getRes frames at 30 fps in a loop; it is attached here, but frames
        // advance only once startPlayAnimation calls start().
        mIvPlay.startImageFrame(build);
        // Only initial device data is requested here; the list itself is fetched from onResume.
        mPresenter.getSpeakerInfo(this);//获取一些初始数据

    }

    private void initRecyclerView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true); //设置固定大小
        adapter = new FreeLisenStoryRecyclerAdapter();
        itemDecoration = new FadeItemAnimator();
        mRecyclerView.setItemAnimator(itemDecoration);
        mRecyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(false);// 这里没有添加加载更多
        mRecyclerView.addOnItemTouchListener(adapter.innerItemListner);
        // Returning true consumes touch events that reach the list's own handling, so the user
        // cannot scroll it; the list changes only through code.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFMDataUpdate(RobotFMAutoRefreshEvent autoRefreshEvent){
        // Hides the loading dialog shown by the play control. A refresh fetches in merge mode;
        // otherwise only the play button is synced. refreshFavUI acts only on true, so a false
        // flag never clears a liked icon.
        dismissLoadingDialog();
        if(autoRefreshEvent.isNeedRefresh){//需要重新刷新页面时
            getInitDefaultList(false);
        }else{//不需要更新页面，更改播放控制状态
            refreshPlayControlUI();
        }
        refreshFavUI(autoRefreshEvent.isFavirate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLike(RobotStoryLikeEvent robotStoryLikeEvent){
        // Like events are ignored until a list is shown.
        if(adapter == null || adapter.getData() == null || adapter.getData().isEmpty()){
            return;
        }
        // An id already in the cache is skipped, so a repeated event neither toasts twice nor adds
        // a duplicate.
        if(FavorStoryCacheUtil.containInFavorStoryList(robotStoryLikeEvent.storyId)){
            return;
        }
        // Only a like for the story at the top of the list changes the button; likes for other
        // stories are dropped here.
        if(robotStoryLikeEvent.storyId == adapter.getData().get(0).getStoryid()){
            mCurretStoryLiked = true;
            ToastUtil.showMessage(RobotCommonUtil.getString(R.string.robot_collected_tip));
            mIvLIke.setImageDrawable(getResources().getDrawable(R.drawable.robot_lisenttoheart_liked));
            FavorStoryCacheUtil.addFovorStoryId(robotStoryLikeEvent.storyId);
        }
    }

    private void refreshFavUI(boolean isFavirate){
        if(mFirstStoryId < 1) return;
        if(isFavirate){
            mCurretStoryLiked = true;
            mIvLIke.setImageDrawable(getResources().getDrawable(R.drawable.robot_lisenttoheart_liked));
            // Guarded so the cache never holds the same id twice.
            if(!FavorStoryCacheUtil.containInFavorStoryList(mFirstStoryId)){
                FavorStoryCacheUtil.addFovorStoryId(mFirstStoryId);
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Every resume reloads in replace mode, so coming back to the screen resets the list to
        // whatever the server now returns first.
        getInitDefaultList(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void getInitDefaultList(boolean isFirstInit){
        // The mode is stored before the request because the response callback reads the field; a
        // second call before the first response arrives changes the mode for both.
        this.isFirstInit = isFirstInit;
        mPresenter.getChannelList(this,mChannelId,1);
    }

    /**
     * 和现在页面缓存的数据做去重处理*/
    private List<StoryBean> getNoRepeatList(List<StoryBean> channelList){
        if(adapter == null || adapter.getData() == null || adapter.getData().isEmpty()){
            // With nothing shown, the fetched list is returned unfiltered.
            return channelList;
        }
        // A fetched list of any size is filtered against the current list: with [A, B] shown and
        // [B, C] fetched, only C is returned, so appending adds no duplicate.
        List<StoryBean> reveverList = new ArrayList<>();
        for (StoryBean remoteBean : channelList) {
            boolean beanExis = false;
            for (StoryBean storyBean : adapter.getData()) {
                // Stories are matched by id alone; the inner loop keeps running after a match,
                // which does not change the result.
                if(storyBean.getStoryid() == remoteBean.getStoryid()){
                    beanExis = true;
                }
            }
            if(!beanExis){
                reveverList.add(remoteBean);
            }
        }
        return reveverList;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Every button is ignored until the list has data; each return path calls onClickEventExit
        // to pair with the enter call above.
        if(adapter == null || adapter.getData().isEmpty()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_next) {
            //如果短期内连续切歌，就等着吧
            if(RobotCommonUtil.isFastDoubleClick()){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The changed list arrives in onHandChangeResponse, which also clears the click time
            // recorded by isFastDoubleClick.
            mPresenter.getChangeListByHand(this,1,mChannelId,"","1");
        } else if (id == R.id.iv_like) {
            List<StoryBean> data = adapter.getData();
            if(data != null && !data.isEmpty()) {
                // Toggles like for the top story; see addToMyLove.
                addToMyLove(data.get(0));
            }
        } else if (id == R.id.iv_play) {
            //防抖处理
            if(RobotCommonUtil.isFastDoubleClick()){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            dealWithPlayControlLisentoheart(adapter.getData());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**播放控制按钮事件*/
    private void dealWithPlayControlLisentoheart(final List<StoryBean> dataList) {
        if(dataList == null || dataList.isEmpty()){
            return;
        }
        // The control runs only after the online check calls back; clearing the click time then
        // lets the next tap through the double-click guard at once.
        CMDCheckManager.getInstance().checkOnline(new CMDCheckManager.OnlineCallback() {
            @Override
            public void onlineCallback() {
                realDealControl(dataList);
                RobotCommonUtil.clearClickTime();
            }
        });
    }

    /**真正做播放控制*/
    private void realDealControl(List<StoryBean> dataList) {
        // Three cases. When the device is playing this FM source, a pause event is posted. When it
        // is paused on this story, the same pause event is posted to resume it. Anything else
        // requests the channel afresh. Example: story 42 on top and the device paused with playing
        // id "42" resumes; paused on "17", a new channel request is sent.
        showDelimitTimeLoadingDialog();
        String storyIdStr = String.valueOf(dataList.get(0).getStoryid());//当前点击故事id
        if(RobotDeviceUtil.isRobotPlaying() && RobotDeviceUtil.isCurrentFM()){//因为现在播放，所以就是暂停啊
            BusProvider.getInstance().post(new RobotPauseControlEvent());
            stopPlayAnimation();
        }else if(!RobotDeviceUtil.isRobotPlaying() && storyIdStr.equals(RobotDeviceUtil.getPlayingId())){//之前播放的页面和现在的播放ID一样，继续播放啊
            BusProvider.getInstance().post(new RobotPauseControlEvent());
            startPlayAnimation();
        }else{//其他都是全部播放啊
            DibblingEventData dibblingEventData = new DibblingEventData();
            dibblingEventData.isNeedToPlayer = false;//不需要直接播放
            dibblingEventData.isFreeListen = true;//自由电台啊
            dibblingEventData.id = mChannelId;//频道id
            dibblingEventData.index = -1;
            BusProvider.getInstance().post(new DibblingEvent(dibblingEventData));
            startPlayAnimation();
        }
    }

    /**刷新列表播放控制状态：默认是暂停状态，如果不需要做刷新页面，这个时候就应该更改播放状态*/
    private void refreshPlayControlUI(){
        RobotLog.d("RobotDeviceUtil.isRobotPlaying()=" + RobotDeviceUtil.isRobotPlaying());
        RobotLog.d("RobotDeviceUtil.isCurrentFM()=" + RobotDeviceUtil.isCurrentFM());
        // The button animates only while the device is playing and its source is FM; in every
        // other state it shows the static icon.
        if(RobotDeviceUtil.isRobotPlaying() && RobotDeviceUtil.isCurrentFM()){
            startPlayAnimation();
        }else{
            stopPlayAnimation();
        }
    }

    /**作为以确认是喜爱还是不喜爱，不是喜爱按钮*/
    private void checkLickStatus(StoryBean currentBean) {
        if(currentBean == null){
            return;
        }
        // Stored at once so refreshFavUI can act before the asynchronous lookup returns.
        mFirstStoryId = currentBean.getStoryid();
        myAsyncTask = new MyAsyncTask(new WeakReference<>(this),currentBean);
        myAsyncTask.execute();
    }

    private int[] getRes() {
        Resources resources = getResources();
        // An empty frame list is returned when resources are unavailable.
        if (resources == null) return new int[0];
        TypedArray typedArray = resources.obtainTypedArray(R.array.robot_freelisten_animation_list);
        int length = typedArray.length();
        int[] intArray = new int[length];
        for (int i = 0; i < length; i++) {
            // Entries that are not resource references read as -1.
            intArray[i] = typedArray.getResourceId(i, -1);
        }
        // A TypedArray must be recycled after reading; the ids are copied out first.
        typedArray.recycle();
        return intArray;
    }

    protected void startPlayAnimation() {
        if (mIvPlay != null && !isStartAnimation) {
            isStartAnimation = true;
            // The static icon is cleared so the frame handler's images show through.
            mIvPlay.setImageDrawable(null);
            if (mIvPlay.getImageFrameHandler() != null) {
                mIvPlay.getImageFrameHandler().start();
            }
        }
    }

    protected void stopPlayAnimation() {
        if (mIvPlay != null && isStartAnimation) {
            isStartAnimation = false;
            if (mIvPlay.getImageFrameHandler() != null) {
                mIvPlay.getImageFrameHandler().pause();
            }
            // After pausing, the image, background and any view animation are cleared before the
            // static play icon is restored.
            mIvPlay.setImageDrawable(null);
            ViewCompat.setBackground(mIvPlay,null);
            mIvPlay.clearAnimation();
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.robot_ic_fm_play));
        }
    }

    private void addToMyLove(StoryBean storyBean){
        if(storyBean == null) return;
        // Results arrive in onAddResponse or onAddError, and onRemoveResponse or onRemoveError.
        if(!mCurretStoryLiked){
            mPresenter.addToLike(this,storyBean.getStoryid());
        }else{
            mPresenter.removeLike(this,storyBean.getStoryid());
        }
    }

    @Override
    public void onDestroy(){
        // Clears the recorded click time so the double-click guard does not carry over to the next
        // screen.
        RobotCommonUtil.clearClickTime();
        super.onDestroy();
        BusProvider.getInstance().unregister(this);//这个位置不明确，需要实时观察
        if(myAsyncTask != null){
            // After cancel, AsyncTask skips onPostExecute, so a late lookup does not touch this
            // screen.
            myAsyncTask.cancel(true);
        }
        if(mIvPlay != null){
            mIvPlay.clearAnimation();
            if(mIvPlay.getImageFrameHandler() != null){
                mIvPlay.getImageFrameHandler().stop();
            }
        }
    }

    @Override
    public void onInitPlayingBack(int storyId) {
        // Ids below 1 are ignored and the previous value is kept.
        if(storyId < 1) return;
        mPlayingStoryId = storyId;
        syncPlayStatu();
    }

    private synchronized void syncPlayStatu(){
        // If the list has not arrived yet, nothing happens; onChannelListResponse calls this again
        // on first load, so the two responses can arrive in either order. This method only starts
        // the animation and never stops it.
        if(mPlayingStoryId < 1 || adapter == null || adapter.getData() == null || adapter.getData().isEmpty()){
            return;
        }
        StoryBean storyBean = adapter.getData().get(0);
        if(mPlayingStoryId == storyBean.getStoryid()){
            startPlayAnimation();
        }
    }

    /**频道列表数据回调*/
    @Override
    public void onChannelListResponse(List<StoryBean> storyBeanList) {
        if(adapter == null) return;
        if(isFirstInit){//第一次初始化更新UI
            // Replace mode takes the fetched top story as current; the fetched list is read at
            // index 0 without a size check.
            checkLickStatus(storyBeanList.get(0));
            adapter.setNewData(storyBeanList);
            syncPlayStatu();
        }else{
            //这里简单去重，处理和第一首歌重复的问题
            StoryBean remoteStoryBean = storyBeanList.get(0);
            //id重复
            if(!(adapter.getData() == null || adapter.getData().isEmpty()) && adapter.getData().get(0).getStoryid() == remoteStoryBean.getStoryid()){
                // The same top story means nothing changed for the listener, so only the play
                // button is synced. Example: shown [A, B], fetched [A, C] leaves the list
                // untouched.
                refreshPlayControlUI();
                return;
            }
            //如果老列表和最新拉取的列表有重复，就去掉
            List<StoryBean> exceptRepList = getNoRepeatList(storyBeanList);
            adapter.addData(exceptRepList);
            adapter.remove(0);
            adapter.notifyDataSetChanged();
            checkLickStatus(adapter.getData().get(0));//重新检查现在第一首歌的收藏状态
        }
        refreshPlayControlUI();
    }

    @Override
    public void onHandChangeResponse(List<StoryBean> storyBeanList) {
        // Clears the click time so the next-button guard accepts the following tap.
        RobotCommonUtil.clearClickTime();
        // Same merge as in onChannelListResponse, but without the same-top-story check; the user
        // asked for a change, so the top is always dropped.
        List<StoryBean> exceptRepList = getNoRepeatList(storyBeanList);
        adapter.addData(exceptRepList);
        adapter.remove(0);
        adapter.notifyDataSetChanged();
        // Posted to the list's queue, so the channel request is sent after this method returns and
        // after the like check below has started.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                realDianbo();
            }
        });
        checkLickStatus(adapter.getData().get(0));
    }

    private void realDianbo(){
        CMDCheckManager.getInstance().checkOnline(new CMDCheckManager.OnlineCallback() {
            @Override
            public void onlineCallback() {
                showDelimitTimeLoadingDialog();
                DibblingEventData dibblingEventData = new DibblingEventData();
                dibblingEventData.isNeedToPlayer = false;//不需要直接播放
                dibblingEventData.isFreeListen = true;//自由电台啊
                dibblingEventData.id = mChannelId;//频道id
                dibblingEventData.index = -1;
                BusProvider.getInstance().post(new DibblingEvent(dibblingEventData));
                startPlayAnimation();
            }
        });
    }

    @Override
    public void onAddError() {
        ToastUtil.tipAddFail();
        // A failed add puts back the unliked icon; mCurretStoryLiked keeps its value.
        mIvLIke.setImageDrawable(getResources().getDrawable(R.drawable.robot_ic_fm_like));
    }

    @Override
    public void onAddResponse(int storyId) {
        mCurretStoryLiked = true;
        ToastUtil.showMessage(RobotCommonUtil.getString(R.string.robot_collected_tip));
        mIvLIke.setImageDrawable(getResources().getDrawable(R.drawable.robot_lisenttoheart_liked));
        // Caching the id lets later like events and lookup tasks see the story as liked.
        FavorStoryCacheUtil.addFovorStoryId(storyId);
    }

    @Override
    public void onRemoveError() {
        ToastUtil.tipCancelFail();
        // A failed remove puts back the liked icon; mCurretStoryLiked stays true.
        mIvLIke.setImageDrawable(getResources().getDrawable(R.drawable.robot_lisenttoheart_liked));
    }

    @Override
    public void onRemoveResponse(int storyId) {
        mCurretStoryLiked = false;
        ToastUtil.showMessage(RobotCommonUtil.getString(R.string.robot_collecte_canceled_tip));
        mIvLIke.setImageDrawable(getResources().getDrawable(R.drawable.robot_ic_fm_like));
        FavorStoryCacheUtil.removeFovorStoryId(storyId);
    }

    @Override
    public void showCusToast(String message) {
        ToastUtil.showCustom(message);
    }

    public static void startActivity(Context context, int freeListenUserId) {
        // Channel ids below 1 launch nothing.
        if(freeListenUserId < 1){
            return;
        }
        Intent intent = new Intent(context,RobotFreeListenActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_CHANNEL_ID,freeListenUserId);
        context.startActivity(intent);
    }

    /**
     * Looks up one story in the like cache off the main thread and applies the result on the main
     * thread; the weak reference keeps the task from holding a finished activity alive.
     */
    private static class MyAsyncTask extends AsyncTask<Void,Void,Boolean> {
        private WeakReference<RobotFreeListenActivity> mReference;
        private StoryBean mStoryBean;

        public MyAsyncTask(WeakReference<RobotFreeListenActivity> reference, StoryBean storyBean){
            this.mReference = reference;
            this.mStoryBean = storyBean;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            SystemClock.sleep(50);
            // A null story counts as not liked.
            return mStoryBean == null ? false : FavorStoryCacheUtil.containInFavorStoryList(mStoryBean.getStoryid());
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(mReference == null || mReference.get() == null) return;
            RobotFreeListenActivity activity = mReference.get();
            if(activity == null)return;
            Resources resources = activity.getResources();
            // The flag is set before the view checks, so the like toggle uses the right state even
            // when the icon cannot be updated.
            activity.mCurretStoryLiked = aBoolean;
            if(resources == null || activity.mIvLIke == null) return;
            if(resources == null) return;
            activity.mIvLIke.setImageDrawable((aBoolean) ? resources.getDrawable(R.drawable.robot_lisenttoheart_liked) : resources.getDrawable(R.drawable.robot_ic_fm_like));
        }
    }

    //友盟页面计数
    @Override
    protected String getUmPageName() {
        return "听教机小熊电台";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation hooks wrap each lifecycle call to super, with begin and end calls on
        // either side of it.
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
