/*
 * Turns the broadcasts from the custom playback notification's buttons into calls on the shared
 * music service. A caller passes a receiver instance to registerReceiver to subscribe it to the
 * five action strings, and onReceive then dispatches on the action. Play/pause, next and previous
 * do nothing while MusicServiceUtil.musicService is null. Favour posts a FavourBean on the event
 * bus, and cancel pauses any playback and then removes the notification.
 */
package com.ks.kaishustory.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.facebook.react.bridge.WritableNativeMap;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.FavourBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.rn.CommonEventEmitter;

/**
 * 自定义notification上面的播放控制广播
 */

public class NotificationReceiverPlayControlReceiver extends BroadcastReceiver{

    private static final String TAG = "NotificationReceiverPlayControlReceiver";

    /**
     * Each string serves both as a filter action and as the value compared in onReceive, so
     * renaming one changes both.
     */
    public static final String PLAYCONTROL = "playcontrol";
    public static final String FAVOURSTATUS = "favourstatus";
    public static final String PLAYCANCEL = "cancel";
    public static final String PLAYNEXT = "next";
    public static final String PLAYPRE = "pre";

    @TargetApi(Build.VERSION_CODES.O)
    public static void registerReceiver(NotificationReceiverPlayControlReceiver mGlobalReceiver, Context context){
        IntentFilter ift = new IntentFilter();
        ift.addAction(FAVOURSTATUS);
        ift.addAction(PLAYCANCEL);
        ift.addAction(PLAYCONTROL);
        ift.addAction(PLAYNEXT);
        ift.addAction(PLAYPRE);

        // Registration is done at runtime, so this receiver gets these actions only while the
        // given context keeps it registered.
        context.registerReceiver(mGlobalReceiver, ift);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        VdsAgent.onBroadcastReceiver(this, context, intent);
        final String action = intent.getAction();
        LogUtil.d(TAG,"action="+action);

        if (PLAYCONTROL.equals(action)){
            if(MusicServiceUtil.musicService!=null){
                // Only the pause branch tells React Native ("pauseEvent") and H5 ("onPauseEvent");
                // resuming sends neither event from here.
                if(MusicServiceUtil.isPlaying()){
                    MusicServiceUtil.pausePlay();
                    CommonEventEmitter.sendEvent("pauseEvent", new WritableNativeMap());
                    BusProvider.getInstance().post(new NotifyH5Event("onPauseEvent"));
                } else {
                    MusicServiceUtil.reStart();
                }
            }
        }else if(PLAYNEXT.equals(action)){
            if(MusicServiceUtil.musicService!=null){
                // The extracted story is used only as a null check that decides whether
                // play(context) is called.
                if(PlayingControlHelper.extractNext()!=null){
                    PlayingControlHelper.play(context);
                }
            }
        }else if(PLAYPRE.equals(action)){
            if(MusicServiceUtil.musicService!=null){
                //Pre
                StoryBean preStoryBean = PlayingControlHelper.extractPre();
                if (preStoryBean!=null){
                    // Unlike next, previous passes the extracted story's id and voice type
                    // straight to the service.
                    MusicServiceUtil.play(preStoryBean.getStoryid(), preStoryBean.getVoicetype(), 0);
                }
            }
        }else if(FAVOURSTATUS.equals(action)){
            BusProvider.getInstance().post(new FavourBean(true, true));
        }

        // This check is separate from the chain above and does not require the service, so the
        // notification is cancelled even when no service exists.
        if(PLAYCANCEL.equals(action)){
            if(MusicServiceUtil.musicService!=null){
                if(MusicServiceUtil.isPlaying()){
                    MusicServiceUtil.CLOSE_NOTIFICATION = true;
                    MusicServiceUtil.pausePlay();
                }
            }
            MediaNotificationManager.cancelNotify(context);
        }
    }
}
