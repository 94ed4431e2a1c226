/*
 * Base for the broadcast station tab fragments. It paints a GIF-and-colour background and turns
 * ViewPager hints, show/hide transactions and resume/pause into one pair of hooks, onVisible and
 * onInvisible. It also runs bottom-anchored move/scale animations and sends the user's play taps
 * to the music service. The play-control methods share mIndex, which only isInCurrentList writes,
 * so each caller must run isInCurrentList on the same list before it reads mIndex. autoPlay also
 * needs isVisible to have been set and the host activity to be a BroadcastingStationActivity.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.session.PlaybackState;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.MusicServiceUtil;

import java.util.List;

abstract public class BaseBroadcastStationFragment extends AbstractFatherFragment {


    /**
     * GIF background view, found in initView; it is null until then, so setBgColorAndGif does
     * nothing when called before the view exists.
     */
    private SimpleDraweeView mIvBg ;
    /**
     * 根布局
     */
    private RelativeLayout mRootBg;
    /**
     * 当前tab是否被显示到界面上
     */
    public boolean isVisible;
    public boolean isStartAnimation;
    /**
     * 获取每个音频在列表中的位置:与当前播放栏目第几个相对应
     */
    private int mIndex;

    @Override
    protected void initView(View view) {
        mIvBg = (SimpleDraweeView) view.findViewById(R.id.sv_bg);
        // Fresco's ratio is width over height, so a 1080 px wide view gets about 1296 px of
        // height.
        mIvBg.setAspectRatio(0.833f);
        mRootBg = (RelativeLayout) view.findViewById(R.id.rl_root_bg);


        // Both views are looked up first because setBgColorAndGif returns early if either one is
        // still null.
        setBgColorAndGif();
    }

    protected abstract String pageBgGif();

    /**
     * The string is handed to Color.parseColor (for example "#FFAA00"); null or empty leaves the
     * layout's own background.
     */
    protected abstract String pageBgColor();

    public void setBgColorAndGif() {
        if (mIvBg == null || mRootBg == null) return;
        //设置动态图背景
        try {
            // One try covers the GIF and the colour, so a bad colour string (parseColor throws
            // IllegalArgumentException) is only printed and the GIF already bound stays.
            FrescoUtils.bindGifFromAsset(mIvBg, pageBgGif());
            //设置背景颜色
            if (!TextUtils.isEmpty(pageBgColor())) {
                mRootBg.setBackgroundColor(Color.parseColor(pageBgColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The change must be measured before super runs, because afterwards getUserVisibleHint
        // already returns the new value.
        final boolean isChangeState = isVisibleToUser != getUserVisibleHint() ;
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before resume are not acted on here; onResume fires onVisible later if
        // the tab is still visible and not hidden.
        if(isResumed() && isChangeState){
            if(getUserVisibleHint()){
                //对用户可见
                isVisible = true;
                onVisible();
            }else{
                //界面不可见
                onInvisible();
            }
        }
    }

    /**
     * Turns the typed array named by getIdArray into plain resource ids, with -1 for any entry
     * that is not a resource; returns an empty array when the fragment has no activity.
     */
    public int[] getRes() {
        if (getActivity() == null) return new int[0];
        Resources resources = getActivity().getResources();
        if(resources == null){
            return new int[0];
        }
        TypedArray ar = resources.obtainTypedArray(getIdArray());
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, -1);
        }
        // The TypedArray must be recycled once its ids are copied out.
        ar.recycle();
        return resIds;

    }

    private void showDialog() {
        showTipDialog();
    }



    protected void onVisible() {
        showDialog();
    }

    protected abstract void showTipDialog();

    protected abstract void onInvisible();


    protected abstract int getIdArray() ;


    /**
     * 当一个Fragment从可见到不可见，或者从不可见到可见的时候会执行
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are checked so a resumed fragment that sits on a background page or is
        // hidden stays silent; onPause mirrors this with onInvisible.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !isHidden()) {
            onInvisible();
        }
    }

    /**
     * Pivots at the bottom centre and moves from the rest position; translationY is negated, so
     * passing 100 ends at -100 (up 100 px). With isShrink both scales go 1.0 to 0.5, all over 250
     * ms.
     */
    public void zoomViewIn(View view, int translationY, int translationX, boolean isShrink) {

        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        ObjectAnimator objectAnimatorShrinkX = null;
        ObjectAnimator objectAnimatorShrinkY = null;
        if (isShrink) {
            objectAnimatorShrinkX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.5f);
            objectAnimatorShrinkY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.5f);
        }

        ObjectAnimator objectAnimatorTransulatHor = ObjectAnimator.ofFloat(view, "translationX", 0, translationX);
        ObjectAnimator objectAnimatorTransulatVert = ObjectAnimator.ofFloat(view, "translationY", 0, -translationY);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(objectAnimatorTransulatHor, objectAnimatorTransulatVert);
        // play().with() joins the scale animators to the vertical move, so all four start at the
        // same moment.
        if (isShrink && objectAnimatorShrinkX != null && objectAnimatorShrinkY != null) {
            animSet.play(objectAnimatorTransulatVert).with(objectAnimatorShrinkX);
            animSet.play(objectAnimatorShrinkX).with(objectAnimatorShrinkY);
        }
        animSet.setDuration(250);
        animSet.start();

    }

    /**
     * Reverses zoomViewIn: starts from wherever the view is now translated and returns to 0,
     * growing 0.5 to 1.0 when isShrink is set.
     */
    public void zoomViewOut(View view, boolean isShrink) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        ObjectAnimator objectAnimatorShrinkX = null;
        ObjectAnimator objectAnimatorShrinkY = null;
        if (isShrink) {
            objectAnimatorShrinkX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.0f);
            objectAnimatorShrinkY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f);
        }


        ObjectAnimator objectAnimatorTransulatHor = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0);
        ObjectAnimator objectAnimatorTransulatVert = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(objectAnimatorTransulatHor, objectAnimatorTransulatVert);
        if (isShrink) {
            animSet.play(objectAnimatorTransulatVert).with(objectAnimatorShrinkX);
            animSet.play(objectAnimatorShrinkX).with(objectAnimatorShrinkY);
        }
        animSet.setDuration(250);
        animSet.start();

    }

    /**
     * Empty hooks for subclasses that react to service callbacks.
     */
    public void onPlaybackStatusChanged(String action, int result, int flag) {
    }

    public void onPlayBegin(String action, int result) {
    }

    /**
     * 播放控制
     */
    public void dealWithPlayControl(List<StoryBean> mData, int index) {
        //为null 不处理
        if (mData == null || mData.size() == 0) return;
        //判断是不是同一个
        if (isInCurrentList(mData)) {
            // The playing story is in this list, so the tap toggles: pause if playing, resume if
            // paused, otherwise play the current playlist from position 0.
            int playState = MusicServiceUtil.getCurrentPlayState();
            switch (playState) {
                case PlaybackState.STATE_PLAYING:
                    MusicServiceUtil.pausePlay();
                    stopPlayAnimation();

                    break;
                case PlaybackState.STATE_PAUSED:
                    MusicServiceUtil.reStart();
                    startPlayAnimation();

                    break;
                default:
                    PlayingControlHelper.setPlayFrom(0);
                    PlayingControlHelper.play(getContext());
                    startPlayAnimation();

                    break;
            }
        } else {
            // Another list is playing (or nothing is), so this list replaces the playlist under a
            // fixed title and starts at index.
            PlayingControlHelper.setTitle("叫早");
            PlayingControlHelper.setPlayingList(mData, index, null, null);
            PlayingControlHelper.play(getContext());
            startPlayAnimation();

        }
    }

    protected abstract void stopPlayAnimation();

    protected abstract void startPlayAnimation();

    /**
     * 播放控制,正在播放时不暂停
     */
    public void dealWithPlayControlNoPause(List<StoryBean> mData, int index) {
        //为null 不处理
        if (mData == null || mData.size() == 0) return;
        //判断是不是同一个
        if (isInCurrentList(mData)) {

            // Unlike dealWithPlayControl, a playing state falls to the default branch, which calls
            // setPlayFrom with the mIndex that isInCurrentList just stored, then play.
            int playState = MusicServiceUtil.getCurrentPlayState();
            switch (playState) {
                case PlaybackState.STATE_PAUSED:
                    MusicServiceUtil.reStart();
                    break;
                default:
                    PlayingControlHelper.setPlayFrom(mIndex);
                    PlayingControlHelper.play(getContext());
                    break;
            }
        } else {
            PlayingControlHelper.setTitle("叫早");
            PlayingControlHelper.setPlayingList(mData, index, null, null);
            PlayingControlHelper.play(getContext());

        }
        // Reached on every path past the guard, so the animation always shows as playing
        // afterwards.
        startPlayAnimation();
    }

    /**
     * 处理lisent的播放逻辑
     */
    public void dealWithPlayControlLisentoheart(List<StoryBean> mData, int index) {
        //为null 不处理
        if (mData == null || mData.size() == 0) return;
        //判断是不是同一个
        if (isInCurrentList(mData) && mIndex == 0) {

            int playState = MusicServiceUtil.getCurrentPlayState();
            switch (playState) {
                case PlaybackState.STATE_PLAYING:
                    MusicServiceUtil.pausePlay();
                    stopPlayAnimation();
                    break;
                case PlaybackState.STATE_PAUSED:
                    MusicServiceUtil.reStart();
                    startPlayAnimation();
                    break;
                default:
                    PlayingControlHelper.setPlayFrom(0);
                    PlayingControlHelper.play(getContext());
                    startPlayAnimation();
                    break;
            }
        } else {
            PlayingControlHelper.setTitle("哄睡");
            PlayingControlHelper.setPlayingList(mData, index, null, null);
            PlayingControlHelper.play(getContext());
            startPlayAnimation();

        }
    }

    /**
     * Matches on story id and the first match wins. With playing id 42 and list ids [7, 42, 42],
     * it returns true and sets mIndex to 1. Null entries are skipped.
     */
    public boolean isInCurrentList(List<StoryBean> mData) {
        if (mData == null) return false;
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        if(storyBean == null){
            return false;
        }
        for (int i = 0; i < mData.size(); i++) {
            StoryBean story = mData.get(i);
            if (story != null && storyBean.getStoryid() == story.getStoryid()) {
                mIndex = i;
                return true;
            }
        }
        return false;
    }

    public void updatePlayingStatus(List<StoryBean> list) {
        // The first else belongs to the inner if, so the animation runs only when the list holds
        // the playing story and the service is playing.
        if (isInCurrentList(list))
            if (MusicServiceUtil.isPlaying()) {
                startPlayAnimation();
            } else {
                stopPlayAnimation();
            }
        else {
            stopPlayAnimation();
        }
    }

    /**
     * 更新lisent的播放状态
     */
    public void updateLisentPlayingStatus(List<StoryBean> list) {
        if (isInCurrentList(list)) {
            if (MusicServiceUtil.isPlaying()) {
                // Only the first item counts as this tab's story; a match at any later position
                // shows as stopped.
                if(mIndex == 0){
                    startPlayAnimation();
                }else{
                    stopPlayAnimation();
                }
            } else {
                stopPlayAnimation();
            }
        }

        else {
            stopPlayAnimation();
        }
    }

    /**
     * 改变当前的item check状态
     */
    public void changeStoryItemColor(BaseQuickAdapter adapter, List<StoryBean> data, int storyId) {
        // Sets isCheck on every bean with the given id (duplicates included) and clears it on all
        // others, then redraws; a storyId of 0 changes nothing.
        if (adapter == null || data.isEmpty() || storyId == 0) return;
        for (StoryBean bean : data) {
            if (storyId == bean.getStoryid()) {
                if (data.indexOf(bean) != -1) {
                    bean.isCheck = true;
                }
            } else {
                bean.isCheck = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 播放单首故事
     */
    public void playOneStory(List<StoryBean> list, StoryBean bean, boolean fromCurrentIndex) {
        StoryBean story = PlayingControlHelper.getPlayingStory();
        // With fromCurrentIndex, a tap on the playing story never pauses it: a paused story
        // resumes, and any other state replays from mIndex. mIndex comes from the last
        // isInCurrentList call, not from bean.
        if (story != null && bean.getStoryid() == story.getStoryid()) {
            if (fromCurrentIndex) {
                int playState = MusicServiceUtil.getCurrentPlayState();
                switch (playState) {
                    case PlaybackState.STATE_PAUSED:
                        MusicServiceUtil.reStart();
                        startPlayAnimation();
                        break;
                    default:
                        PlayingControlHelper.setPlayFrom(mIndex);
                        PlayingControlHelper.play(getContext());
                        startPlayAnimation();
                        break;
                }

            } else {
                int playState = MusicServiceUtil.getCurrentPlayState();
                switch (playState) {
                    case PlaybackState.STATE_PLAYING:
                        MusicServiceUtil.pausePlay();
                        stopPlayAnimation();
                        break;
                    case PlaybackState.STATE_PAUSED:
                        MusicServiceUtil.reStart();
                        startPlayAnimation();
                        break;
                    default:
                        PlayingControlHelper.setPlayFrom(0);
                        PlayingControlHelper.play(getContext());
                        startPlayAnimation();
                        break;
                }

            }
        } else {
            // indexOf uses equals, so a bean not found in list starts nothing.
            int index = list.indexOf(bean);
            if (index != -1) {
                PlayingControlHelper.setTitle("叫早");
                PlayingControlHelper.setPlayingList(list, index, null, null);
                PlayingControlHelper.play(getContext());
                startPlayAnimation();
            }
        }
    }

    /**
     * 控制自动播放
     */
    public void autoPlay(List<StoryBean> list,boolean playFromStart) {
        if(getActivity()== null) return;
        // Cast assumes the host is a BroadcastingStationActivity; any other host throws
        // ClassCastException.
        BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
        if (activity.ismAutoPlay() && isVisible && list != null && list.size() > 0) {
            int index;
            if(!playFromStart){
                //更新mIndex
                index = isInCurrentList(list) ? mIndex : 0;
            }else{
                index = 0;
            }
            playOneStory(list, list.get(index), true);
            // The activity's auto-play flag is cleared after one attempt, so later visibility
            // changes do not start playback again.
            activity.setmAutoPlay(false);
        }

    }
}
