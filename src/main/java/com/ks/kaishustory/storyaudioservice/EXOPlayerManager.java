/*
 * Plays one story's audio at a time through an ExoPlayer instance. The audio comes from a finished
 * local download, decoded off the main thread when stored encoded, or from a network URL obtained
 * through a token request. playUri hands off to playUriRRR, which chooses the source and calls
 * playLogic; playLogic sets mCurrentPlayUri, takes audio focus and the Wi-Fi and wake locks, and
 * then initializePlayer prepares a media source built from that URI. Player callbacks update
 * exoPlayState and exoPlayWhenReady, which getPlaybackState maps to codes (3 playing, 2 paused, 1
 * ended, 6 buffering, 0 otherwise); pause, stop, replay requests and focus handling all depend on
 * these codes. When a story ends, the next one is chosen by play mode and play-time statistics are
 * reported, while focus changes pause, duck or resume playback through configMediaPlayerState.
 */
package com.ks.kaishustory.storyaudioservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.HlsToken;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.AudioDecodeBeginEvent;
import com.ks.kaishustory.event.AudioDecodeEndEvent;
import com.ks.kaishustory.playingcache.PlayCacheAndAnalysisBehaviorSPUtils;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.Mp3EncoderDecoder;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.audio.Callback;
import com.calvetix.app.libmedia.audio.PlayerManagerImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Registers itself as the player's event listener and as the audio focus listener, so one instance
 * owns the player, the locks and the focus state. A Callback given through setCallback receives
 * play-begin, status and play-over notices.
 */
public class EXOPlayerManager extends PlayerManagerImpl implements ExoPlayer.EventListener, Player.EventListener, AudioManager.OnAudioFocusChangeListener {

  /**
   * Volume used while focus is lost but ducking is allowed; VOLUME_NORMAL restores it when focus
   * returns.
   */
  public static final float VOLUME_DUCK = 0.2f;
  public static final float VOLUME_NORMAL = 1.0f;

  // Indicates that we do not have Audio Focus.
  private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;

  // Indicates we have lost audio focus, but we have the "duck" option set, meaning that we can
  // keep playing if we lower the volume ("duck").
  private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;

  // Indicates we have full audio focus.
  private static final int AUDIO_FOCUSED = 2;


  /**
   * Shared by every instance; the constructor always asks for it, so all data sources built here
   * report to it.
   */
  private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
  private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
  static {
    // Accepts cookies only from the server that served the original request.
    DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }


  /**
   * Created without a looper argument, so it is bound to the looper of the thread that runs the
   * constructor.
   */
  private Handler mainHandler;


  // The TrackGroup information created by the last loaded manifest.
  private TrackGroupArray lastSeenTrackGroupArray;

  /**
   * Built once in the constructor; every media source reads through it, and it handles both local
   * file paths and http URLs.
   */
  private DataSource.Factory mediaDataSourceFactory;
  /**
   * Created lazily by initializePlayer and set back to null by releasePlayer, which is why most
   * methods check it for null first.
   */
  private SimpleExoPlayer player;
  /**
   * Applied before each prepare so a newly prepared story starts playing as soon as it is ready.
   */
  private final boolean shouldAutoPlay = true;
  private DefaultTrackSelector trackSelector;
  private EventLogger eventLogger;

  private KaishuService mKaiShuService;

  private Context context;


  /**
   * Saved by releasePlayer when the player is torn down.
   */
  private int playerWindow;
  private long playerPosition;


  /**
   * URI read by buildMediaSource: a downloaded file path, a decoded file path or the network URL.
   */
  private String mCurrentPlayUri = ""; //当前播放的地址
  /**
   * Stays -1 until a story is requested; incoming ids are compared with it to tell a repeat
   * request apart from a new story.
   */
  private int mVoiceId = -1;
  private Callback mCallback;
  /**
   * Empty whenever the story plays from a local file; reported to the callback and to error
   * statistics.
   */
  private String mWebVoiceUri = ""; //网络地址
  private final int  contentType = C.TYPE_OTHER;




  /**
   * The Wi-Fi lock and the wake lock keep the radio and the CPU awake during playback; they are
   * always taken and dropped together by acquireWifiLock and relaxWifiLock.
   */
  private WifiManager.WifiLock mWifiLock;
  private PowerManager.WakeLock wakeLock;
  private final AudioManager mAudioManager;
  /**
   * Holds one of the three AUDIO_* states; changed by the focus callback and by the request and
   * abandon helpers.
   */
  private int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
  /**
   * Set only when a loss of focus paused audio that was playing, so that only this kind of pause
   * is undone when focus returns; reStart clears it.
   */
  private boolean mAudioFocusLossLeadToPause = false;


  /**
   * Counts the instances constructed; the count is appended to each lock tag, so the first
   * instance's locks end in 1.
   */
  public static int implcount = 0;



  @Override
  public void setCallback(Callback callback) {
    this.mCallback = callback;
  }

  /**
   * Chooses the high-performance full lock on API 12 and later, and the plain full lock below
   * that.
   */
  @SuppressLint("InlinedApi")
  private static final int getWifiLockMode(){

    if (Util.SDK_INT < 12) {
      return WifiManager.WIFI_MODE_FULL;
    } else {
      return WifiManager.WIFI_MODE_FULL_HIGH_PERF;
    }

  }

  /**
   * Sets up the data source factory, the audio manager and both locks, but not the player, which
   * waits for the first play.
   */
  public EXOPlayerManager(Context context){

    this.context = context;

    implcount++;


    mainHandler = new Handler();
    mediaDataSourceFactory = buildDataSourceFactory(context, true);


    mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    // A failure here leaves mWifiLock null, and the lock helpers skip a null lock.
    try {
      mWifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
          .createWifiLock(getWifiLockMode(), "uAmp_lock"+implcount);
      // Not reference counted, so a single release frees the Wi-Fi lock however many times it was
      // acquired.
      mWifiLock.setReferenceCounted(false);
    }catch (Exception e){
      e.printStackTrace();
    }

    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EXOPlayerManager"+implcount);


  }




  /**
   * 获取声音焦点
   */
  private void tryToGetAudioFocus() {

    LogUtil.e("tryToGetAudioFocus");

    // Requests focus only when it is not already held; if the request is refused, mAudioFocus
    // stays as it was, and the callers go on to play anyway.
    if (mAudioFocus != AUDIO_FOCUSED) {

      int result =
          mAudioManager.requestAudioFocus(
              this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
      if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        mAudioFocus = AUDIO_FOCUSED;
      }
    }
  }

  /**
   * 丢弃声音焦点
   */
  private void giveUpAudioFocus() {


    LogUtil.e("giveUpAudioFocus");
    // Abandons focus only if it was granted; the state resets only when the abandon call succeeds.
    if (mAudioFocus == AUDIO_FOCUSED) {
      if (mAudioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
      }
    }
  }

  @Override
  public void setVolume(boolean turnoOff) {
    // Mutes to 0 or restores full volume; does nothing before a player exists.
    if (player != null) {
      if (turnoOff) {
        player.setVolume(0f);
      } else {
        player.setVolume(1.0f);
      }
    }
  }

  @Override
  public void onAudioFocusChange(int focusChange) {

    LogUtil.e("onAudioFocusChange. focusChange=" + focusChange);
    // Maps the system change to an internal state, then applies it. For example,
    // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK becomes AUDIO_NO_FOCUS_CAN_DUCK, and the volume drops to
    // 0.2.
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        mAudioFocus = AUDIO_FOCUSED;
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        // 短暂丢失audioFocus 当当出现提示音等短暂占用焦点时
        mAudioFocus = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ?
            AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        // LOSS Music
        mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
        break;
      // Unknown values leave mAudioFocus unchanged, but the current state is still reapplied
      // below.
      default:
        LogUtil.e( "onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
    }

    configMediaPlayerState();

  }


  /**
   * Applies the current mAudioFocus to the player: pause, duck, or resume or restore the volume.
   */
  private void configMediaPlayerState(){


    LogUtil.e( "configMediaPlayerState. mAudioFocus=" + mAudioFocus);

    switch (mAudioFocus){

      case AUDIO_NO_FOCUS_NO_DUCK:

        // 3: 播放中
        if (getPlaybackState() == 3){
          // The flag is set before pause() so that focus regain knows to resume. pause() sees
          // state 3 and drops the locks, and its giveUpAudioFocus does nothing because mAudioFocus
          // is already no-focus.
          mAudioFocusLossLeadToPause = true;
          pause(); //因为失去音频焦点而暂停
        }

        break;

      case AUDIO_NO_FOCUS_CAN_DUCK:
        player.setVolume(VOLUME_DUCK);
        break;

      case AUDIO_FOCUSED:
            // Focus regained restarts playback paused by the loss of focus, otherwise it restores
            // the normal volume after ducking.
            if (getPlaybackState() != 3
                &&  mAudioFocusLossLeadToPause){
              // reStart clears the flag and sets the volume back to 1.0, so both the pause and any
              // ducking are undone.
              reStart();
            } else if (player != null) {
              player.setVolume(VOLUME_NORMAL);
            }


        break;

    }


  }






  @Override
  public void relaxResources(boolean releaseMediaPlayer) {

    LogUtil.e("relaxResources. releaseMediaPlayer="+releaseMediaPlayer);

    if (releaseMediaPlayer) {
      releasePlayer();
    }

    relaxWifiLock();

    giveUpAudioFocus();


  }

  /**
   * Releases only locks that are held, so calling it when nothing is held does nothing.
   */
  private void relaxWifiLock(){
    if (mWifiLock != null && mWifiLock.isHeld()){
      mWifiLock.release();
    }
    if (wakeLock != null && wakeLock.isHeld()){
      wakeLock.release();
    }
  }

  /**
   * Every play path calls relaxWifiLock just before this, so each play leaves the locks held once
   * instead of stacking acquisitions.
   */
  private void acquireWifiLock(){
    if (mWifiLock!=null){
      mWifiLock.acquire();
    }
    if (wakeLock != null){
      wakeLock.acquire();
    }
  }




  ///////////////////////////////////////////////////////

  /**
   * 是否本地存在
   * @param localUri 本地
   * @return 文件存在且不为空时返回 true
   */
  private boolean isExis(String localUri){
    // A file that exists but has zero length counts as absent.
    File file = new File(localUri);
    if (file.exists() && file.length() > 0){
      return true;
    }
    return false;
  }

  @Override
  public void playUri(int voiceId, int voicetype, long historyProgress ){

    // Public plays always pass checkLocal false, so a network URL may be used when no download
    // exists.
    this.playUriRRR(voiceId, voicetype, false, historyProgress);
    return;


  }
  @SuppressLint("CheckResult")
  private void playUriRRR(final int voiceId, final int voicetype, final boolean checkLocal, final long historyProgress   ){


    // Ids of zero or below are ignored.
    if (voiceId<=0){
      return;
    }


    // 3: 播放中
    if (getPlaybackState() == 3
        && voiceId == mVoiceId){
      return;
    }

    // 2: 暂停
    if (getPlaybackState() == 2
        && voiceId == mVoiceId){

      reStart();
      return;
    }

    boolean isDifferent = false;

    if (getPlaybackState() == 1 && voiceId != mVoiceId){
      isDifferent = true;
    }

    mVoiceId = voiceId;


    // Download key of the form id@type, with a missing type treated as 1: voiceId 42 with
    // voicetype 0 gives "42@1", and with voicetype 3 gives "42@3".
    final String currentVoiceid = voiceId+"@"+(voicetype>0?voicetype:1);
    // Offline, the web URI is cleared and checkLocal is forced true, so only a finished download
    // plays; otherwise playLogic returns without playing.
    if (!CommonBaseUtils.isNetworkAvailableNoTip()){

      mVoiceId = voiceId;
      mWebVoiceUri = "";
      playLogic(mWebVoiceUri, mVoiceId, voicetype, true, historyProgress);
      return;
    }


    checkKaishuService();

    // Configuration flag passed through to the token request.
    final boolean orgUrl = MediaPlayerConfig.onlyRequestNoSecrecyUrl();

    // The token arrives asynchronously; the consumer below decides between the local download and
    // the token's URL.
    mKaiShuService.queryMtstokenForPlay(voiceId,1, orgUrl      )
        .subscribe(new Consumer<HlsToken>() {
          @Override
          public void accept(HlsToken hlsToken) throws Exception {

            // A null token plays nothing.
            if (hlsToken != null) {

              StoryBean closeStoryBean = AliyunKsDownManager.getInstance().getItem(currentVoiceid);
              // A finished download is preferred even when online: the web URI is cleared and
              // checkLocal is forced true.
              if (closeStoryBean != null && !TextUtils.isEmpty(closeStoryBean.getPath()) &&AliyunKsDownManager.getInstance().isFinishRRR(currentVoiceid, closeStoryBean.getPath()) ){
                // 已下载完成则只播放本地文件
                mVoiceId = voiceId;
                mWebVoiceUri = "";
                playLogic(mWebVoiceUri, mVoiceId, voicetype, true, historyProgress);

              }else {
                mVoiceId = voiceId;
                mWebVoiceUri = hlsToken.getVoiceUrl();
                // Otherwise the token's URL is used with the caller's checkLocal, and playLogic
                // still checks for a download first.
                playLogic(mWebVoiceUri, mVoiceId, voicetype, checkLocal, historyProgress);
              }



            }

          }
        },new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

            // Failures are only printed; nothing plays and the callback is not told.
            throwable.printStackTrace();
          }
        });




  }




  /**
   * Creates the token service on the first online play request and reuses it afterward.
   */
  private void checkKaishuService(){

    if (mKaiShuService == null){
      mKaiShuService  = new KaishuServiceImpl();
    }
  }

  private void playLogic(final String uri, final int voiceId, final int voicetype, final boolean checkLocal, final  long historyProgress ){

    // Re-enables status callbacks and auto-advance for the new story.
    isStopPlayNext = false;
    mVoiceId = voiceId;
    mWebVoiceUri = uri;

    final String currentVoiceid = voiceId+"@"+(voicetype>0?voicetype:1);
    // Same id@type key as in playUriRRR.
    final StoryBean closeStoryBean = AliyunKsDownManager.getInstance().getItem(currentVoiceid);

    if (closeStoryBean != null && !TextUtils.isEmpty(closeStoryBean.getPath()) &&AliyunKsDownManager.getInstance().isFinishRRR(currentVoiceid, closeStoryBean.getPath()) ) {
      // Encoded downloads skip the existence check and go through the decoder instead.
      final boolean isEncoded = Mp3EncoderDecoder.isEncodeFileExis(closeStoryBean.getPath());
      boolean isExit = true;
      if (isEncoded){
        // 加密就不验证文件存在
      }else {
        isExit = isExis(closeStoryBean.getPath());
      }
      if (isExit) {
        // 已下载完成, 使用本地路径播放
        final String finalLocalUri = closeStoryBean.getPath();
        final boolean finalExit = isExit;

        // 显示解码提示
        KaishuApplication.showDecodeDialog = true;
        BusProvider.getInstance().post(new AudioDecodeBeginEvent());

        if (mCallback != null) {
          mCallback.onPlayBegin(uri,voiceId);
        }





        // The decode or path check runs on the io scheduler; the result comes back on the main
        // thread, where the player is created and prepared.
        Observable.create(new ObservableOnSubscribe<String>() {
          @Override
          public void subscribe(ObservableEmitter<String> emitter) throws Exception {

            LogUtil.e("******j****");
            if (isEncoded){
              // The emitted string is treated downstream as a file path to play.
              emitter.onNext(Mp3EncoderDecoder.decoderMp3(finalLocalUri));
            }else {
              if(finalExit){
                emitter.onNext(finalLocalUri);
              }else {
                emitter.onNext("");
              }
            }

          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<String>() {
              @Override
              public void accept(String url) throws Exception {
                LogUtil.e("*******j***over"+url);
                KaishuApplication.showDecodeDialog = false;
                BusProvider.getInstance().post(new AudioDecodeEndEvent());

                // An empty result stops here and nothing plays.
                if(TextUtils.isEmpty(url)) return;

                File file = new File(url);

                // A missing or empty file falls back to the network URI only when checkLocal is
                // false; when it is true, playback stops here.
                if(TextUtils.isEmpty(url) || !file.exists() || file.length() == 0){

                  LogUtil.e("begin web");
                  mCurrentPlayUri = uri;
                  if (checkLocal){
                    //不存在  就不进行播放了
                    return;
                  }

                } else {
                  mCurrentPlayUri = url;

                }

                // The order is release locks, request focus, then acquire locks, so the locks end
                // up held exactly once.
                relaxWifiLock();

                tryToGetAudioFocus();

                acquireWifiLock();

                if(player == null){
                  initializePlayer(context);
                }else {
                  initializePlayer(context);
                }

                // The resume position is applied right after prepare, which resets the position to
                // 0.
                if (historyProgress > 0){
                  seekto(historyProgress);
                }




              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {

                KaishuApplication.showDecodeDialog = false;
                BusProvider.getInstance().post(new AudioDecodeEndEvent());
                if (throwable != null) {
                  throwable.printStackTrace();
                }
              }
            });

        return ;
      }
    }
    // No usable download and checkLocal set: nothing plays. This is where offline or replay
    // requests for a story that was never downloaded end.
    if (checkLocal){
      return ;
    }

    // These toasts only inform the user; playback of the network URI is still attempted.
    if(!CommonBaseUtils.isNetworkAvailableNoTip()){
      ToastUtil.tipHaveNoNet();
    }else if (CommonBaseUtils.is3GConnected()) {
      ToastUtil.tip3GEnvirmentDownload();
    }


    if (mCallback != null) {
      mCallback.onPlayBegin(uri,voiceId);
    }

    relaxWifiLock();

    tryToGetAudioFocus();

    acquireWifiLock();

    // Must be set before initializePlayer because buildMediaSource reads it.
    mCurrentPlayUri = uri;

    if(player == null){
      initializePlayer(context);
    }else {
      initializePlayer(context);
    }



  }




  /**
   *  获取当前播放的网络地址, 本地播放时为空字符串
   * @return 网络地址
   */
  @Override
  public String getCurrentPlayUrl(){
    return mWebVoiceUri;
  }

  /**
   * 当前的播放的声音id
   * @return 声音id
   */
  @Override
  public int getCurrentVoiceId(){return mVoiceId;}


  /**
   * The stop flag goes straight to the player, where true also clears its position and media.
   */
  @Override
  public void stop(boolean stop) {

    // Locks and focus are released when the state is "playing" (3) or "buffering" (6).
    if (getPlaybackState() == 3 || getPlaybackState() == 6){
      relaxWifiLock();
      giveUpAudioFocus();
    }

    if (this.player != null){
      this.player.stop(stop);
    }

  }

  /**
   * 暂停
   */
  @Override
  public void pause() {


    // Pausing when already paused or idle leaves the locks and focus alone; the player keeps its
    // source, so reStart can resume it.
    if (getPlaybackState() == 3 || getPlaybackState() == 6){
      relaxWifiLock();
      giveUpAudioFocus();
    }
    if (this.player != null){
      this.player.setPlayWhenReady(false);
    }

  }



  @Override
  public void reStart() {

    // Takes the locks and focus again, clears the focus-pause flag, and forces full volume to undo
    // any ducking.
    relaxWifiLock();

    tryToGetAudioFocus();

    acquireWifiLock();

    mAudioFocusLossLeadToPause = false;

    if (this.player != null){
      this.player.setVolume(1.0f);
      this.player.setPlayWhenReady(true);
    }

  }

  @Override
  public void seekto(long milliseconds) {
    if(this.player != null){
      // Clears any pending resume position so the next READY state does not seek over this one.
      historyProgress = 0;
      this.player.seekTo(milliseconds);
    }
  }

  /**
   * Pending resume position in milliseconds; consumed and reset on the next READY state.
   */
  private long historyProgress = 0;

  @Override
  public void seekToAsync(long historyProgress) {
    // Only stores the value. For example, 30000 is stored here and the next READY seeks to 30 s
    // and resets it to 0.
    this.historyProgress = historyProgress;
  }

  @Override
  public long getCurrentPosition() {
    if(this.player != null){
      return this.player.getCurrentPosition();
    }
    return 0;
  }

  @Override
  public long getBufferedPercentage() {

	  // Returns the player's buffered position in milliseconds, or 0 without a player.
	  if(this.player != null){
		  return this.player.getBufferedPosition();
	  }
	  return 0;
  }

  @Override
  public long getDuration() {

    if(this.player != null){
      return this.player.getDuration();
    }
    // Returns 100 when no player exists; while a player's duration is still unknown it reports
    // C.TIME_UNSET.
    return 100;
  }


  /**
   * Builds the player on the first call only; every call then prepares a new source from
   * mCurrentPlayUri. A null context does nothing.
   */
  private void initializePlayer(Context context) {




    if (context == null){
      return ;
    }


    if (player == null) {
      // Default renderers with extensions off, a default track selector and no DRM session
      // manager.
      AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
      RenderersFactory rendererFactory = new DefaultRenderersFactory(context, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
      DefaultTrackSelector.Parameters params = new DefaultTrackSelector.ParametersBuilder().build();
      trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
      trackSelector.setParameters(params);
      player = ExoPlayerFactory.newSimpleInstance(context, rendererFactory, trackSelector, (DrmSessionManager) null);
      // Registering the listener is what routes player events to onPlayerStateChanged,
      // onPlayerError and onTracksChanged.
      player.addListener(this);
      player.addAnalyticsListener(new EventLogger(trackSelector));
      player.setPlayWhenReady(true);
    }
    MediaSource mediaSource = buildMediaSource(null);
    if ( mediaSource != null) {
      player.setVolume(1f);
      // Play-when-ready is set before prepare so playback starts once ready; prepare resets
      // position and state, so any resume position must be applied afterward.
      player.setPlayWhenReady(shouldAutoPlay);
      // 重置播放位置和状态
        player.prepare(mediaSource, true, true);
    }

  }

  /**
   * Infers the type from the extension of the last path segment: "story.mp3" is TYPE_OTHER, while
   * "index.m3u8" is HLS and throws IllegalStateException, which initializePlayer does not catch.
   */
  private MediaSource buildMediaSource( String overrideExtension) {


    LogUtil.e("######################"+mCurrentPlayUri);

    int type;
    if (TextUtils.isEmpty(overrideExtension)) {
      Uri uri = Uri.parse(mCurrentPlayUri);
      type = Util.inferContentType(uri.getLastPathSegment());
    } else {
      type = Util.inferContentType("." + overrideExtension);
    }

    // 只支持普通媒体文件
    switch (type) {
      case C.TYPE_OTHER:
      {
        return new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(mCurrentPlayUri));


      }


      default: {
        throw new IllegalStateException("Unsupported type: " + type);
      }
    }



  }

  /**
   * After this, the next initializePlayer builds a new player and a new track selector.
   */
  private void releasePlayer() {
    if (player != null) {
      playerWindow = player.getCurrentWindowIndex();
      playerPosition = C.TIME_UNSET;
      player.release();
      player = null;
      trackSelector = null;
      eventLogger = null;
    }
  }


  /**
   * Mirror of the last state the player reported; it starts as IDLE before any player exists.
   */
  private int exoPlayState = ExoPlayer.STATE_IDLE;
  @Override
  public int getPlaybackState(){


    // 3: 播放中
    if (ExoPlayer.STATE_READY == exoPlayState
        && exoPlayWhenReady ){
      return 3;
    }
    // 2: 暂停
    if (ExoPlayer.STATE_READY == exoPlayState
        && !exoPlayWhenReady  ){
      return 2;
    }
    // 1: 播放结束
    if (ExoPlayer.STATE_ENDED == exoPlayState){
      return 1;
    }
    // 6: 缓冲中
    if (ExoPlayer.STATE_BUFFERING == exoPlayState){
      return 6;
    }


    return 0;
  }


  /**
   * Public flag; while true, status callbacks and end-of-story auto-advance are skipped. playLogic
   * clears it.
   */
  public boolean isStopPlayNext = false;
  private boolean exoPlayWhenReady = true;
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {


    // Stored first so getPlaybackState below already reflects this event.
    exoPlayWhenReady = playWhenReady;
    String text = "exoPlayWhenReady=" + playWhenReady + ", playbackState=";
    switch (playbackState) {
      case ExoPlayer.STATE_BUFFERING:
        text += "buffering";
        exoPlayState = playbackState;
        break;
      case ExoPlayer.STATE_ENDED:
        text += "ended";
        exoPlayState = playbackState;
        break;
      case ExoPlayer.STATE_IDLE:
        text += "idle";
        exoPlayState = playbackState;
        break;
      case ExoPlayer.STATE_READY:
        text += "ready";
        exoPlayState = playbackState;


        // A pending resume position is applied on the first READY and then cleared.
        if(historyProgress > 0 && player != null){
          LogUtil.e("after ready  do seekto");
          player.seekTo(historyProgress);
        }
        historyProgress = 0;


        break;
      // Unknown states leave exoPlayState unchanged.
      default:
        text += "unknown";
        break;
    }
    LogUtil.e(text+"    %%%%%%%%"+playWhenReady);

    if (mCallback != null){

      // isStopPlayNext 时不回调 onPlaybackStatusChanged
      if (!isStopPlayNext) {
        mCallback.onPlaybackStatusChanged(mWebVoiceUri, mVoiceId, getPlaybackState());
      }


      // Only an end reached while play-when-ready is set advances to another story.
      if (playWhenReady && exoPlayState == ExoPlayer.STATE_ENDED && !isStopPlayNext) {

        //#####################################
        // 等待当前故事播放结束的情况下, 播放结束即停止
        boolean isLink = MusicServiceUtil.getCurrentCloseMode() == 0;
        // In close mode 0 with the wait flag set, playback stops after this story and the flag is
        // cleared.
        if (isLink && MusicServiceUtil.toWaitingThisStoryPlayEnd) {


          mCallback.onPlayOver();
          MusicServiceUtil.toWaitingThisStoryPlayEnd = false;
          return;
        }
        //###################################

        // 按播放模式取下一个故事
        StoryBean nextStory = PlayingControlHelper.extractNextByMode();
        // When no next story is available, the callback gets onPlayOver.
        if (nextStory == null){
          mCallback.onPlayOver();
        }else {
          // Starts an asynchronous token request, so the lines below run before the next story has
          // loaded.
          playUri(nextStory.getStoryid(), nextStory.getVoicetype(), 0);


          nextStory =  PlayingControlHelper.getPlayingStory();
          if (nextStory != null) {
            LogUtil.e("即将播放的故事id为"+nextStory.getStoryid());

            AnalysisBehaviorPointRecoder.player_play( PlayingControlHelper.getPlayingStory(),  MusicServiceUtil.isPlaying(), PlayingControlHelper.getBelongProduct(), PlayingControlHelper.getBelongAblumId());

            // The last-played story is recorded per product and per album, only when their ids are
            // positive.
            if (PlayingControlHelper.getBelongProductId() > 0){
              VipPlayPostionUtils.setProductPlayStoryId(PlayingControlHelper.getBelongProductId(), nextStory.getStoryid(),nextStory.getStoryname());
            }

            if (PlayingControlHelper.getBelongAblumId() > 0){
              VipPlayPostionUtils.setAblumPlayStoryId(PlayingControlHelper.getBelongAblumId(), nextStory.getStoryid(),nextStory.getStoryname());
            }
          }
          // 对故事时长进行全局统计
          int storyidAnalysisBehavior = PlayCacheAndAnalysisBehaviorSPUtils.getAnalysisBehaviorStroyID();
          StoryBean storyBeanAnalysisBehavior = PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_story;
          // Play time is reported only when the cached story matches the stored id; the time is
          // divided by 1000, so 125400 becomes "125".
          if ( storyBeanAnalysisBehavior != null && storyBeanAnalysisBehavior.getStoryid() == storyidAnalysisBehavior) {
            long timeAnalysisBehavior = PlayCacheAndAnalysisBehaviorSPUtils.getAnalysisBehaviorTime();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", String.valueOf(timeAnalysisBehavior / 1000));
            jsonObject.put("content_id", storyidAnalysisBehavior);
            jsonObject.put("content_type", storyBeanAnalysisBehavior.isMMWKVoiceType() ? "micro_corse" : "story");
            jsonObject.put("album_id", storyBeanAnalysisBehavior.getAblumId() > 0 ? storyBeanAnalysisBehavior.getAblumId() : PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_ablumid);
            jsonObject.put("them_id", "-1");
            // 优先使用后台传递的productid
            if (storyBeanAnalysisBehavior.getProduct() != null) {
              if (storyBeanAnalysisBehavior.getProduct().getProductid() > 0) {
                jsonObject.put("product_id", storyBeanAnalysisBehavior.getProduct().getProductid());
              } else {
                if (storyBeanAnalysisBehavior.uploadProductId != -1) {
                  jsonObject.put("product_id", storyBeanAnalysisBehavior.uploadProductId);
                } else {
                  jsonObject.put("product_id", PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_productid);
                }
              }
            } else {
              if (storyBeanAnalysisBehavior.uploadProductId != -1) {
                jsonObject.put("product_id", storyBeanAnalysisBehavior.uploadProductId);
              } else {
                jsonObject.put("product_id", PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_productid);
              }
            }


            // is_audition is 1 when an audition duration is set; pay_type is "pay" only for fee
            // type "01".
            jsonObject.put("is_audition", storyBeanAnalysisBehavior.getAuditiduration() > 0 ? 1 : 0);
            jsonObject.put("is_buyed", storyBeanAnalysisBehavior.getAlreadybuy());
            jsonObject.put("pay_type", "01".equals(storyBeanAnalysisBehavior.getFeetype()) ? "pay" : "free");
            jsonObject.put("is_vip", MemberUtils.isMemberAvailable() ? "1" : "0");
            AnalysisBehaviorPointRecoder.globalplaytime(jsonObject.toJSONString(), storyidAnalysisBehavior);
          }

        }


      }else if(playWhenReady &&   exoPlayState == ExoPlayer.STATE_IDLE ){
        // 空闲时从当前位置重新播放正在播放的故事
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        // Replays the current story from its position with checkLocal true, so only a finished
        // download restarts; a network-only story stops at playLogic's checkLocal return.
        if (playingStory != null){
          long currentPosition = getCurrentPosition();
          playUriRRR(playingStory.getStoryid() ,playingStory.getVoicetype(), true, currentPosition);
        }
      }



    }
  }

  @Override
  public void onLoadingChanged(boolean isLoading) {

  }



  @Override
  public void onPlayerError(ExoPlaybackException error) {
    String errorString = null;
    // Only renderer failures caused by decoder initialization produce a message; other errors
    // leave errorString null and are silent.
    if (error.type == ExoPlaybackException.TYPE_RENDERER) {
      Exception cause = error.getRendererException();
      if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
        // Special case for decoder initialization failures.
        MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
            (MediaCodecRenderer.DecoderInitializationException) cause;
        if (decoderInitializationException.decoderName == null) {
          if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
            errorString = CommonUtils.getString(R.string.error_querying_decoders);
          } else if (decoderInitializationException.secureDecoderRequired) {
            errorString = context.getString(R.string.error_no_secure_decoder,
                decoderInitializationException.mimeType);
          } else {
            errorString = context.getString(R.string.error_no_decoder,
                decoderInitializationException.mimeType);
          }
        } else {
          errorString = context.getString(R.string.error_instantiating_decoder,
              decoderInitializationException.decoderName);
        }
      }
    }
    // The message is shown as a toast and recorded with the story id and web URL.
    if (errorString != null) {

      ToastUtil.showMessage(errorString);
        AnalysisBehaviorPointRecoder.global_play_error("exo:"+errorString, mVoiceId, "", mWebVoiceUri);
    }
  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    // Compares by reference, so the unsupported-type warnings appear once for each new track group
    // array.
    if (trackGroups != lastSeenTrackGroupArray) {
      MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
      if (mappedTrackInfo != null) {
        if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
          ToastUtil.showMessage("不支持该视频类型");
        }
        if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
          ToastUtil.showMessage("不支持该音频类型");
        }
      }
      lastSeenTrackGroupArray = trackGroups;
    }
  }

  /**
   * Returns a new DataSource factory.
   *
   * @param context           A {@link Context}.
   * @param useBandwidthMeter Whether to use {@link #BANDWIDTH_METER} as the bandwidth meter.
   * @return A new DataSource factory.
   */
  private DataSource.Factory buildDataSourceFactory(Context context,
                                                    boolean useBandwidthMeter) {
    // Uses the application context rather than the argument.
    return buildDataSourceFactory(KaishuApplication.getContext(), useBandwidthMeter ? BANDWIDTH_METER : null);
  }

  /**
   * Returns a new HttpDataSource factory.
   *
   * @param context           A {@link Context}.
   * @param useBandwidthMeter Whether to use {@link #BANDWIDTH_METER} as the bandwidth meter.
   * @return A new HttpDataSource factory.
   */
  private HttpDataSource.Factory buildHttpDataSourceFactory(Context context,
                                                            boolean useBandwidthMeter) {
    return buildHttpDataSourceFactory(KaishuApplication.getContext(), useBandwidthMeter ? BANDWIDTH_METER : null);
  }

  private DataSource.Factory buildDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
    // Local URIs are served directly; http and https requests go to the nested HTTP factory.
    return new DefaultDataSourceFactory(context, bandwidthMeter, buildHttpDataSourceFactory(context, bandwidthMeter));
  }

  private HttpDataSource.Factory buildHttpDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
    // The user agent is built from the app's package name.
    return new DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getPackageName()), bandwidthMeter);
  }

}
