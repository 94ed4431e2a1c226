/*
 * Adds the on-screen controls to the base video view and keeps them in step with the play state.
 * init looks the controls up by resource name, so a layout without one of them leaves that field
 * null, and every use checks for null. setStateAndUi is the hub: each state change cancels the
 * progress loop, starts or cancels the progress listener, sets which views show, and restarts the
 * loop only for PLAYING. Taps go through clickStartIcon, which chooses play, pause or resume from
 * mCurrentState. Releasing the seek bar turns its percentage into milliseconds for the media
 * player.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import moe.codeest.enviews.ENPlayView;

/**
 * A video view with its controls: start button, progress, full screen button, thumb and title.
 * The views are looked up by the standard ids of the video layouts (start, back, fullscreen,
 * title, layout_bottom, bottom_progressbar, thumb, surface_container, progress, current, total,
 * iv_video_play_cover); a layout may leave any of them out.
 */
public abstract class GSYVideoControlView extends GSYVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The progress loop's period in milliseconds.
     */
    private static final int PROGRESS_INTERVAL = 300;

    protected View mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ImageView mIvPlayerIcon;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ViewGroup mTextureViewContainer;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mThumbPlay;
    /**
     * The wall-clock time of the last progress tick; updateProgress adds the gap since then to
     * mPlayRecordPosition.
     */
    private long mLastProgressTime;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain ends when the state is neither playing nor paused.
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                updateProgress();
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Each of these calls returns null when the app has no id of that name or the layout has
        // no view with it.
        mStartButton = findById("start");
        mBackButton = findById("back");
        mFullscreenButton = findById("fullscreen");
        mTitleTextView = findById("title");
        mBottomContainer = findById("layout_bottom");
        mBottomProgressBar = findById("bottom_progressbar");
        mThumbImageViewLayout = findById("thumb");
        mTextureViewContainer = findById("surface_container");
        mProgressBar = findById("progress");
        mCurrentTimeTextView = findById("current");
        mTotalTimeTextView = findById("total");
        mIvPlayerIcon = findById("iv_video_play_cover");
        // GSYBaseVideoPlayer.init runs after this and sets its own listener on the full-screen
        // button, which replaces this one.
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findById(String name) {
        // getIdentifier returns 0 for an unknown name, and that becomes null here.
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    @Override
    protected void prepareVideo() {
        // The TextureView goes in before the manager prepares, so a surface can reach the manager
        // for the first frames.
        addTextureView();
        super.prepareVideo();
    }

    /**
     * Puts a fresh TextureView into the surface container and hands its surface to the manager.
     */
    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        // Removing the old TextureView fires its destroyed callback, which clears the display only
        // while this view is still the listener.
        mTextureViewContainer.removeAllViews();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A new Surface wraps each texture that becomes available, including one made
                // after the player moves between the small and full-screen views.
                getGSYVideoManager().setDisplay(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // When playback has moved to the other view (full screen or back), that view owns
                // the display; clearing it here would blank its picture.
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().setDisplay(null);
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        mTextureViewContainer.addView(textureView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Removing first keeps a second loop from starting beside the first when PLAYING is set
        // twice.
        removeCallbacks(mProgressRunnable);
        if (mGSYVideoProgressListener != null) {
            // Buffering counts as not playing, so it cancels the listener too.
            if (state == CURRENT_STATE_PLAYING) {
                mGSYVideoProgressListener.startProgress();
            } else {
                mGSYVideoProgressListener.cancelProgress();
            }
        }
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                // Resetting the tick time keeps time spent preparing or paused out of
                // mPlayRecordPosition.
                mLastProgressTime = System.currentTimeMillis();
                changeUiToPlayingShow();
                // post runs the first update on the next pass of the message queue; the runnable
                // then keeps rescheduling itself.
                post(mProgressRunnable);
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
        // a round start button shows the pause bars while playing, else the play triangle
        if (mStartButton instanceof ENPlayView) {
            if (state == CURRENT_STATE_PLAYING) {
                ((ENPlayView) mStartButton).play();
            } else {
                ((ENPlayView) mStartButton).pause();
            }
        }
    }

    /**
     * Moves the progress bars and times on, counts the time played and tells the progress
     * listener.
     */
    protected void updateProgress() {
        long now = System.currentTimeMillis();
        // Only time spent playing is counted; for example, ticks at 10,000 and 10,300 add 300 ms.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mPlayRecordPosition += now - mLastProgressTime;
        }
        mLastProgressTime = now;
        int position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        // The product is a long, so long videos don't overflow an int; for example, 45,000 ms of
        // 180,000 gives 25. A duration of 0, which getDuration gives when this view isn't the
        // listener, gives 0.
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(position));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(stringForTime(duration));
        }
        if (mGSYVideoProgressListener != null) {
            // The second argument is always 0 here, and the duration is narrowed to int.
            mGSYVideoProgressListener.onProgress(progress, 0, position, (int) duration);
        }
    }

    private static String stringForTime(long timeMs) {
        // For example, 3,725,000 ms is 3,725 s, which gives "1:02:05"; 125,000 ms has no hours and
        // gives "02:05".
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * A null view is skipped, so layouts without a control need no special case.
     */
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The start value -1 shows no controls until something sets a state; this sets the idle state
     * and its views.
     */
    public void initUIState() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Each changeUiTo method sets only the views it names; the others keep their last visibility.
     * For example, pausing leaves the thumb and the bottom progress bar as playing set them.
     */
    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    /**
     * Unlike changeUiToPreparingShow, this also hides the bottom bar.
     */
    protected void changeUiToPrepareingClear() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    @Override
    protected void changeUiToError() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A tap on the thumb plays only when mThumbPlay is on and the view is idle (-1 before
        // setUp, NORMAL or ERROR); otherwise the tap is ignored.
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mThumbImageViewLayout && mThumbPlay
                && (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == -1 || mCurrentState == CURRENT_STATE_ERROR)) {
            clickStartIcon();
        }
    }

    /**
     * The start button: plays (asking first on mobile data, see isShowNetConfirm), pauses or resumes
     * by the state.
     */
    protected void clickStartIcon() {
        // Without a URL from setUp, none of these actions can run.
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == -1 || mCurrentState == CURRENT_STATE_ERROR) {
            // When a confirmation is due, onClickStartIcon is not sent on this path;
            // showWifiDialog decides whether playback starts.
            if (isShowNetConfirm()) {
                showWifiDialog();
                return;
            }
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            onClickPlayerPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onClickPlayerResume();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            // After completion a tap prepares the video again from the start.
            startPlayLogic();
        }
    }

    /**
     * Whether a play asks first: the tip is on, the video comes from the network and the phone is
     * not on Wi-Fi.
     */
    protected boolean isShowNetConfirm() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network (info null) counts as not Wi-Fi, so the prompt is shown.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A file or android.resource URL never prompts, whatever the network.
        return mNeedShowWifiTip && !mOriginUrl.startsWith("file") && !mOriginUrl.startsWith("android.resource")
                && (info == null || info.getType() != ConnectivityManager.TYPE_WIFI);
    }

    protected void onClickPlayerPause() {
        onVideoPause();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
        }
    }

    protected void onClickPlayerResume() {
        onVideoResume();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
        }
    }

    /**
     * Pauses without the click callbacks.
     */
    protected void pauseVideoLogic() {
        // Used where the pause must not be reported to mVideoAllCallBack as a user tap.
        onVideoPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The callback is told before the seek runs.
        if (mVideoAllCallBack != null) {
            if (isIfCurrentIsFullscreen()) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        // Both branches seek the same way here; subclasses can override either one to handle the
        // full-screen bar differently.
        if (isIfCurrentIsFullscreen()) {
            onFullScreenSeekPosition(seekBar, this);
        } else {
            onStopTrackingTouch(mTitle, seekBar, this);
        }
    }

    /**
     * Seeks to the bar's percentage of the video.
     */
    protected void onStopTrackingTouch(String name, SeekBar seekBar, GSYVideoControlView surface) {
        seekToProgress(seekBar, surface);
    }

    /**
     * As onStopTrackingTouch, for the seek bar of the full-screen view.
     */
    protected void onFullScreenSeekPosition(SeekBar seekBar, GSYVideoControlView surface) {
        seekToProgress(seekBar, surface);
    }

    private void seekToProgress(SeekBar seekBar, GSYVideoControlView surface) {
        IMediaPlayer player = surface.getGSYVideoManager().getMediaPlayer();
        // States from -1 through NORMAL, complete and error are skipped, so releasing the bar when
        // nothing plays does nothing.
        if (player != null && surface.isInPlayingState()) {
            // For example, the bar at 40 on a 200,000 ms video seeks to 80,000 ms.
            player.seekTo(seekBar.getProgress() * player.getDuration() / 100);
        }
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getPlayIcon() {
        return mIvPlayerIcon;
    }

    public ViewGroup getBottomoContainer() {
        return mBottomContainer;
    }

    /**
     * The cover shown before playing, put into the thumb area.
     */
    public void setThumbImageView(View view) {
        // Without a thumb area or a view, the call does nothing.
        if (mThumbImageViewLayout != null && view != null) {
            mThumbImageView = view;
            // An Android view may have only one parent, so the cover is detached before it is
            // added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * true makes a tap on the cover start playing.
     */
    public void setThumbPlay(boolean thumbPlay) {
        this.mThumbPlay = thumbPlay;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        this.mIsTouchWigetFull = isTouchWigetFull;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window ends the progress loop and the listener's progress and stops network
        // watching, so nothing posts to a detached view.
        super.onDetachedFromWindow();
        removeCallbacks(mProgressRunnable);
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.cancelProgress();
        }
        unListenerNetWorkState();
    }
}
