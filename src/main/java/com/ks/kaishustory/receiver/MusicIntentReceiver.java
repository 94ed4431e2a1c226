/*
 * Reacts to audio-output and media-button broadcasts by driving playback through MusicServiceUtil
 * and PlayingControlHelper. Unplugging headphones pauses playback, and a pressed media key is
 * mapped to pause, resume, next or previous. Each of these actions is skipped while
 * MusicServiceUtil.musicService is null.
 */
package com.ks.kaishustory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;

/**
 * 实施监听耳机的插入情况,以便音乐在耳机拔出时暂停播放
 * 注：
 * 该类用于监听音频设备插拔状态的广播接收器，用android的广播 intent 有音频设备有变化时，响应自己进行的操作。
 */
public class MusicIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		VdsAgent.onBroadcastReceiver(this, context, intent);

		if (intent == null) {
			return;
		}
		/**
		 * 监听耳机状态，当耳机拔出时暂停音乐
		 */
		if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
			LogUtil.e("Headphones disconnected.");
			if (MusicServiceUtil.musicService != null) {
				MusicServiceUtil.pausePlay();
			}
			/**
			 * 监听线控耳机点击操作情况
			 */
		} else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				return;
			}
			KeyEvent keyEvent = (KeyEvent) extras.get(Intent.EXTRA_KEY_EVENT);
			// One key press arrives as a DOWN event followed by an UP event; acting only on DOWN
			// makes one press toggle once instead of twice.
			if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
				return;
			}
			switch (keyEvent.getKeyCode()) {
			// The headset hook button and the play/pause key both toggle: pause while playing,
			// otherwise restart.
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				if (MusicServiceUtil.musicService != null) {
					if (MusicServiceUtil.isPlaying()) {
						MusicServiceUtil.pausePlay();
					} else {
						MusicServiceUtil.reStart();
					}
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				if (MusicServiceUtil.musicService != null) {
					MusicServiceUtil.pausePlay();
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				if (MusicServiceUtil.musicService != null) {
					// A null result from extractNext means there is no next story, and then play
					// is not called.
					if (PlayingControlHelper.extractNext() != null) {
						PlayingControlHelper.play(context);
					}
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				if (MusicServiceUtil.musicService != null) {
					//Pre
					StoryBean preStoryBean = PlayingControlHelper.extractPre();
					if (preStoryBean != null) {
						// The previous story is played through MusicServiceUtil.play with its id
						// and voice type, rather than through PlayingControlHelper.play as the
						// next key does.
						MusicServiceUtil.play(preStoryBean.getStoryid(), preStoryBean.getVoicetype(), 0);
					}
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				if (MusicServiceUtil.musicService != null) {
					MusicServiceUtil.reStart();
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				//快退
				break;
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				//快进
				break;
			}
		}
	}
}
