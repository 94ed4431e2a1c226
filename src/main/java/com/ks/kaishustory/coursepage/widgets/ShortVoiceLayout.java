/*
 * A voice-message bubble: setData sizes the bubble and labels it from a clip duration in seconds,
 * and a tap on it toggles playback through the static state of ShortVoicePlayManager. Each toggle
 * posts a PlayVoiceEvent on the bus and starts or stops a frame animation on the icon. Taps do
 * nothing until setData has given a non-empty URL, and detaching the view stops playback.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.event.PlayVoiceEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ScreenUtil;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

public class ShortVoiceLayout extends FrameLayout {
    boolean isPlaying = false;
    ImageView voiceanim;
    private int duration;
    private TextView st_subtitle;
    private String voiceUrl;
    private View rl_sound;
    public ShortVoiceLayout(Context context) {
        super(context);
        initView();

    }

    public ShortVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShortVoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater _LayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the root view's layout_ attributes; rl_sound keeps
        // the params from its own parent in the layout.
        View view = _LayoutInflater.inflate(R.layout.shortvoicelayout, null);
        addView(view);
        rl_sound = view.findViewById(R.id.rl_sound);
        voiceanim = view.findViewById(R.id.voiceanim);
        st_subtitle = view.findViewById(R.id.st_subtitle);

        rl_sound.setOnClickListener(onClickListener);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Expects rl_sound to already have layout params, which it gets from the inflated layout.
     */
    public void setData(String voiceUrl, int duration){
        this.voiceUrl = voiceUrl;
        this.duration = duration;
        ViewGroup.LayoutParams params = rl_sound.getLayoutParams();
        params.height = ScreenUtil.dp2px(40);
        //1分钟以上每秒增加2dp
        int width = 66;
        if(duration >= 60){
            width = width + (duration - 60) * 2;
        }
        //最长120
        if(width > 120){
            width = 120;
        }
        params.width = ScreenUtil.dp2px(width);
        rl_sound.setLayoutParams(params);
        st_subtitle.setText(formatDuration(duration));
    }

    /**
     * 60 seconds or less shows only seconds, so 60 gives "60''"; above that, 75 gives "1'15''".
     * Seconds are not zero-padded, so 65 gives "1'5''".
     */
    private String formatDuration(int duration){
        if(duration <= 60){
            return duration+"''";
        }
        int minute = duration / 60;
        int second = duration % 60;
        return minute + "'" + second + "''";
    }


    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(TextUtils.isEmpty(voiceUrl)){
                return;
            }
            // Uses the manager's shared flag, so tapping any bubble while any clip plays stops
            // that clip rather than starting this one.
            if (ShortVoicePlayManager.isPlaying) {
                BusProvider.getInstance().post(new PlayVoiceEvent(false));
                isPlaying = false;
                ShortVoicePlayManager.stopPlayVoice();
                // The icon may still hold the static image rather than the animation, so the cast
                // is guarded.
                if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable voicePlayAnimation = (AnimationDrawable) voiceanim.getDrawable();
                    if (voicePlayAnimation != null) {
                        voicePlayAnimation.stop();
                        voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
            } else {
                BusProvider.getInstance().post(new PlayVoiceEvent(true));
                isPlaying = true;
                // The unguarded cast on the next line relies on this resource being an animation
                // list.
                voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
                ((AnimationDrawable) voiceanim.getDrawable()).start();
                // When the clip ends, the icon goes back to the still image and the manager's
                // current path is cleared.
                ShortVoicePlayManager.playVoice(voiceUrl, new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                            AnimationDrawable voicePlayAnimation = (AnimationDrawable) voiceanim.getDrawable();
                            if (voicePlayAnimation != null) {
                                voicePlayAnimation.stop();
                                voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
                            }
                        }
                        ShortVoicePlayManager.mPlayingVoicePath = "";
                        isPlaying = false;
                    }
                });
            }

        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the manager's shared flag is checked, so detaching stops whatever clip the manager
        // is playing, not only this view's.
        if(ShortVoicePlayManager.isPlaying){
            ShortVoicePlayManager.stopPlayVoice();
        }
    }
}
