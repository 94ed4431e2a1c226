/*
 * Shows a recorded voice clip as a tappable bubble with a duration label and a speaker icon.
 * Tapping plays or stops the clip through the shared ShortVoicePlayManager. While the clip plays,
 * the icon runs a frame animation, and it falls back to a static frame when playback completes or
 * is stopped. Callers set the clip with setVoiceMediaFile before the first tap and call setText to
 * fill the label and size the bubble. Detaching the view stops whatever the shared player is
 * playing.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.util.VoiceViewFormatter;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

/**
 * @Description 播放语音动画
 */
public class VoiceAnimView extends FrameLayout {

    /**
     * Clip played on tap. While it is null, a tap can still stop current playback but never starts
     * anything.
     */
    private MediaFile mMediaFile;
    private RelativeLayout rlSound;
    // 时长
    private TextView tvTitle;
    private ImageView ivVoice;

    private Context mContext;
    private WindowManager windowManager;
    private DisplayMetrics mDisplayMetrics;

    public VoiceAnimView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The default display's metrics are read once here; their widthPixels value is the base for
     * the bubble width computed in setVoiceWidth.
     */
    public VoiceAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(mDisplayMetrics);

        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // isPlaying is a global flag of the shared player, so detaching this view stops any clip
        // that is playing, including one started by another view.
        if (ShortVoicePlayManager.isPlaying){
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ks_voice_view_layout, this, true);
        rlSound = findViewById(R.id.rl_sound);
        ivVoice = findViewById(R.id.iv_voice);
        tvTitle = findViewById(R.id.tv_title);

        stringBuilder = new StringBuilder();

        // The tap handler works as a toggle on the shared player. If anything is playing, it stops
        // it and resets this icon. Otherwise it starts this view's clip and the animation.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                //网络音频在无网络时不播放
                if (getmMediaFile() != null && (getmMediaFile().path.startsWith("http") || getmMediaFile().path.startsWith("https")) && !CommonBaseUtils.isNetworkAvailable()) {
                    return;
                }
                // A tap while any clip is playing only stops it; starting this clip takes a second
                // tap.
                if (ShortVoicePlayManager.isPlaying) {
                    ShortVoicePlayManager.stopPlayVoice();
                    if (ivVoice != null && ivVoice.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable drawable = (AnimationDrawable) ivVoice.getDrawable();
                        if (drawable != null) {
                            drawable.stop();
                            ivVoice.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                } else if (getmMediaFile() != null) {
                    // On completion the icon returns to its static frame. The instanceof check
                    // lets this run harmlessly if stopAnim already replaced the animation.
                    ShortVoicePlayManager.playVoice(getmMediaFile().path, new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            if (ivVoice != null && ivVoice.getDrawable() instanceof AnimationDrawable) {
                                AnimationDrawable drawable1 = (AnimationDrawable) ivVoice.getDrawable();
                                if (drawable1 != null) {
                                    drawable1.stop();
                                    ivVoice.setImageResource(R.drawable.comment_play_voice_icon_03);
                                }
                            }
                        }
                    });
                    if (ivVoice != null) {
                        // The animated resource must be set before getDrawable is cast, so that
                        // the drawable started is the new animation list.
                        ivVoice.setImageResource(R.drawable.comment_voice_play_icons);
                        AnimationDrawable drawable = (AnimationDrawable) ivVoice.getDrawable();
                        if (drawable != null) {
                            drawable.start();
                        }
                    }
                }
            }
        });

    }

    public void setVoiceMediaFile(MediaFile mediaFile) {
        this.mMediaFile = mediaFile;
    }

    public MediaFile getmMediaFile() {
        return this.mMediaFile;
    }

    /**
     * Runs the playing animation without touching playback. The cast assumes
     * comment_voice_play_icons inflates to an AnimationDrawable; any other drawable would throw
     * ClassCastException.
     */
    public void startAnim() {
        ivVoice.setImageResource(R.drawable.comment_voice_play_icons);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivVoice.getDrawable();
        animationDrawable.start();
    }

    /**
     * Can be called whether or not an animation is running, and it always leaves the static frame
     * showing.
     */
    public void stopAnim() {
        if (ivVoice.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) ivVoice.getDrawable();
            if (drawable != null) {
                drawable.stop();
            }
        }
        ivVoice.setImageResource(R.drawable.comment_play_voice_icon_03);
    }

    /**
     * 设置语音view的宽度
     *
     * @param duration 录音时长
     */
    private void setVoiceWidth(int duration, int maxVoiceDuration) {
        // The width scales with duration / maxVoiceDuration against half the screen width, with a
        // floor of 85dp. Example: 30 s of a 60 s maximum on a 1080 px screen gives 0.5 * 540 = 270
        // px.
        ViewGroup.LayoutParams layoutParams = rlSound.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(40.0F);
        layoutParams.width = (int) ((float) duration / maxVoiceDuration * (mDisplayMetrics.widthPixels / 2));
        if (layoutParams.width < ScreenUtil.dp2px(85.0F)) {
            layoutParams.width = ScreenUtil.dp2px(85.0F);
        }
        rlSound.setLayoutParams(layoutParams);
    }

    private StringBuilder stringBuilder;
    public void setText(int voiceSeconds, int maxVoiceDuration) {
        if (tvTitle != null && rlSound != null) {
            // Splits the seconds into minutes and remainder. For example, 75 becomes 1 and 15 and
            // shows 1'15", while 9 shows 9".
            int minute = voiceSeconds / 60;
            int second = voiceSeconds - 60 * minute;
            if (minute > 0) {
                tvTitle.setText(String.format("%d'%02d\"",minute,second));
            } else {
                tvTitle.setText(String.format("%d\"",second));
            }
            // The bubble width comes from VoiceViewFormatter using only voiceSeconds. Nothing
            // happens unless both views were inflated.
            VoiceViewFormatter.formatVoiceViewWidth(voiceSeconds, rlSound);
        }

    }
}
