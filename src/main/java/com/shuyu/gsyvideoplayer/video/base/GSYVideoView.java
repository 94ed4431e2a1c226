/*
 * Holds the play state of one video view and drives it from the shared video manager. prepareVideo
 * stops whichever view held the manager, registers this one as its listener and starts preparing.
 * The manager's callbacks (onPrepared, onInfo, onAutoCompletion, onError, onVideoStop) move
 * mCurrentState through setStateAndUi, which subclasses extend to update their UI. Pause, resume,
 * seek, position and duration touch the player only while this view is the manager's listener;
 * otherwise they do nothing or return cached values.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.KsFullscreenViewCallBack;
import com.shuyu.gsyvideoplayer.listener.MediaExtraInfoCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;

/**
 * The base of the video views: plays one URL through its video manager (GSYVideoViewBridge,
 * the default GSYVideoManager unless a subclass brings its own) and keeps the play state. A
 * view is the manager's listener while it plays; starting another view stops it.
 */
public abstract class GSYVideoView extends FrameLayout implements GSYMediaPlayerListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * -1 until setUp or a manager callback sets a state; the clicks and isInPlayingState treat it
     * as idle.
     */
    protected int mCurrentState = -1;
    protected Context mContext;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mLooping;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mStartAfterPrepared = true;
    protected boolean mReleaseWhenLossAudio = true;
    /**
     * Only values above 0 seek, and onPrepared resets it to -1, so the seek runs once per set.
     */
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition;
    /**
     * prepareVideo passes this to the manager as it stands.
     */
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    /**
     * Milliseconds played since the last report, and when this play started.
     */
    protected long mPlayRecordPosition;
    protected long mStartDateStamp;
    protected String mNetSate = "NORMAL";
    protected boolean mNetChanged;
    protected NetInfoModule mNetInfoModule;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected MediaExtraInfoCallBack mMediaExtraInfoCallBack;
    protected KsFullscreenViewCallBack mFullScreenViewCallBack;
    protected boolean mEnableLandscapeCastScreen;
    protected boolean mEnablePortraitCastScreen;
    /**
     * Ask before playing a video from the network on mobile data (showWifiDialog).
     */
    protected boolean mNeedShowWifiTip = true;
    private boolean mIsCasting;
    private String mCastScreenDeviceName;

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        // A null fullFlag counts as false.
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        // init runs inside this constructor, before subclass field initializers; a field that a
        // subclass's init assigns must have no initializer, or the initializer would overwrite it
        // afterwards.
        init(context);
    }

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        // getLayoutId is called during construction, so it must not depend on subclass instance
        // fields.
        View.inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public GSYVideoViewBridge getGSYVideoManager() {
        // Every call returns the same manager and points its context at this view's context.
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.setContext(getContext());
        return manager;
    }

    protected void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // Both URLs start equal here; the network check reads mOriginUrl and playback uses mUrl.
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        // The state is always set to NORMAL, and the method always returns true.
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        // The displaced view's onVideoStop sets its position to 0 and its state to NORMAL.
        if (manager.listener() != null && manager.listener() != this) {
            manager.listener().onVideoStop();
        }
        // The listener is set before prepare, so the manager's callbacks come to this view.
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        onVideoStartPrepare();
        mStartDateStamp = System.currentTimeMillis();
        // PREPAREING must be set before prepare, because onPrepared ignores any other state.
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(getContext(), mUrl, mLooping);
    }

    /**
     * Called just before the player starts preparing.
     */
    protected void onVideoStartPrepare() {
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    protected boolean isCurrentMediaListener() {
        // Compares by identity with the manager's current listener; the guards below depend on it.
        return getGSYVideoManager().listener() == this;
    }

    public void seekTo(long position) {
        IMediaPlayer player = getGSYVideoManager().getMediaPlayer();
        if (player != null && isCurrentMediaListener()) {
            player.seekTo(position);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        // True for PREPAREING, PLAYING, BUFFERING_START and PAUSE; false for -1, NORMAL,
        // AUTO_COMPLETE and ERROR.
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentPositionWhenPlaying() {
        IMediaPlayer player = getGSYVideoManager().getMediaPlayer();
        // Outside playing or paused, or while another view is the listener, the cached position is
        // returned: the value saved at pause, or 0 after a stop or completion.
        if (player != null && isCurrentMediaListener()
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            return (int) player.getCurrentPosition();
        }
        return (int) mCurrentPosition;
    }

    public int getDuration() {
        IMediaPlayer player = getGSYVideoManager().getMediaPlayer();
        // 0 when there is no player or another view is the listener.
        return player != null && isCurrentMediaListener() ? (int) player.getDuration() : 0;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.mPlayPosition = playPosition;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        this.mPlayTag = playTag;
    }

    public void setLooping(boolean looping) {
        this.mLooping = looping;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.mNeedShowWifiTip = needShowWifiTip;
    }

    public void setSeekOnStart(long seekOnStart) {
        this.mSeekOnStart = seekOnStart;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        this.mStartAfterPrepared = startAfterPrepared;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.mGSYVideoProgressListener = listener;
    }

    public void setMediaExtraInfoCallBack(MediaExtraInfoCallBack callBack) {
        this.mMediaExtraInfoCallBack = callBack;
    }

    public void setKsFullScreenViewCallBack(KsFullscreenViewCallBack callBack) {
        this.mFullScreenViewCallBack = callBack;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        this.mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    /**
     * The activity the view is in, else its context.
     */
    public Context getActivityContext() {
        Context context = getContext();
        // Walks the ContextWrapper chain to the Activity; if none is found, the view's own context
        // is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return getContext();
    }

    /**
     * Starts watching the network made by createNetWorkState.
     */
    protected void listenerNetWorkState() {
        if (mNetInfoModule != null) {
            mNetInfoModule.onHostResume();
        }
    }

    protected void unListenerNetWorkState() {
        if (mNetInfoModule != null) {
            mNetInfoModule.onHostPause();
        }
    }

    /**
     * Makes mNetInfoModule; subclasses decide what a change does.
     */
    protected void createNetWorkState() {
    }

    /**
     * Asks before playing on mobile data; subclasses show their prompt.
     */
    protected void showWifiDialog() {
        // Without an override the video starts at once, so the prompt is skipped.
        startPlayLogic();
    }

    public boolean isCastScreen() {
        return mIsCasting;
    }

    public void setIsCasting(boolean isCasting) {
        this.mIsCasting = isCasting;
    }

    public String getCastScreenDeviceName() {
        return mCastScreenDeviceName;
    }

    public void setCastScreenDeviceName(String castScreenDeviceName) {
        this.mCastScreenDeviceName = castScreenDeviceName;
    }

    /**
     * Casts the video to the chosen screen; the casting views do it.
     */
    public void castScreenMethod() {
    }

    /**
     * Shows or hides the views of casting; the casting views have them.
     */
    public void setLayoutCastScreenDisplay(boolean display) {
    }

    public void setCastScreenIconDisplay() {
    }

    /**
     * Hands the view's root to the full-screen callback; views with such a root do it.
     */
    public void setFullScreenViewCallBackValue() {
    }

    public void setEnableLanscapeCastScreen(boolean enableLandscapeCastScreen) {
        this.mEnableLandscapeCastScreen = enableLandscapeCastScreen;
    }

    public void setEnablePortraitCastScreen(boolean enablePortraitCastScreen) {
        this.mEnablePortraitCastScreen = enablePortraitCastScreen;
    }

    /**
     * Shows the download button; views with one override it.
     */
    public void setDownloadVisible(boolean visible, View.OnClickListener onClickListener) {
    }

    public void onVideoPause() {
        // A pause while preparing is ignored, and so is a pause when the player is not actually
        // playing.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            return;
        }
        IMediaPlayer player = getGSYVideoManager().getMediaPlayer();
        if (player != null && isCurrentMediaListener() && player.isPlaying()) {
            // The position is saved before pausing so getCurrentPositionWhenPlaying and later
            // reads have it.
            mCurrentPosition = player.getCurrentPosition();
            player.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        IMediaPlayer player = getGSYVideoManager().getMediaPlayer();
        // Only a paused view resumes; any other state is left unchanged.
        if (mCurrentState == CURRENT_STATE_PAUSE && player != null && isCurrentMediaListener()) {
            player.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onPrepared() {
        // A prepared callback after the state has moved on, for example after onVideoStop, is
        // ignored.
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        IMediaPlayer player = getGSYVideoManager().getMediaPlayer();
        if (player == null) {
            return;
        }
        // The seek comes before start so playback begins at the chosen point.
        if (mSeekOnStart > 0) {
            player.seekTo(mSeekOnStart);
            mSeekOnStart = -1;
        }
        // With mStartAfterPrepared off, the view sits in PAUSE, and onVideoResume later starts it.
        if (mStartAfterPrepared) {
            player.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        // The position resets after the state is set, so cached reads return 0 after completion.
        mCurrentPosition = 0;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        changeUiToError();
    }

    @Override
    public void onInfo(int what, int extra) {
        // Every info code reaches the extra-info callback before the buffering states are handled.
        if (mMediaExtraInfoCallBack != null) {
            mMediaExtraInfoCallBack.onExtraInfoCallBack(getGSYVideoManager().getMediaPlayer(), what, extra, null, null);
        }
        // Buffering moves the state only between PLAYING and BUFFERING_START; buffering info while
        // paused leaves it alone.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onVideoStop() {
        // prepareVideo calls this on the view it displaces.
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Shows the error state; subclasses add their message.
     */
    protected void changeUiToError() {
    }
}
