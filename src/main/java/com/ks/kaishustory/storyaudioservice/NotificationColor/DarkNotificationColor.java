/*
 * Fills a notification's RemoteViews with one fixed set of grey drawables and click broadcasts, as
 * the INotificationColor implementation below. The two button-state methods keep no state of their
 * own. They read the playing list, playMode and first/last position from static members of
 * PlayingControlHelper. For each next or previous button they either set an enabled image plus a
 * broadcast PendingIntent, or set a disabled image and clear the click target. The remaining
 * methods each swap a single image on the play, close or favour view.
 */
package com.ks.kaishustory.storyaudioservice.NotificationColor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.ks_base.R;

public class DarkNotificationColor implements INotificationColor{

    /**
     * Updates only the small layout's next button, never play_pre. A list of two or more items
     * enables it in every mode except list-once at the last story, and a one-item list disables
     * it. A null or empty list, or a playMode matching none of the three modes, leaves the button
     * exactly as it was.
     */
    @Override
    public void freshSmallFirstAndLastButtonState(Context context, RemoteViews rv) {
        if(PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size()>1){
            //列表播一遍
            if(PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                // Passing null clears the click target. Example: three stories in list-once mode
                // with the third playing leaves play_next with no broadcast, so taps do nothing
                // until the next refresh.
                if (PlayingControlHelper.isLastStory()) {
                    rv.setImageViewResource(R.id.play_next, R.drawable.playright_disable_grey);
                    rv.setOnClickPendingIntent(R.id.play_next, null);
                } else {
                    rv.setImageViewResource(R.id.play_next, R.drawable.playright_grey);
                    Intent nextIntent = new Intent("next");
                    // The VdsAgent calls around getBroadcast receive the same context, request
                    // code, intent and flags, so keep all of them in step when changing any
                    // argument.
                    VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, nextIntent, 0);
                    // Every enable path here and in the big variant uses request code 2, action
                    // "next" and flags 0. The platform therefore returns the existing
                    // PendingIntent whenever an equal one is still alive.
                    PendingIntent nextPi = PendingIntent.getBroadcast(context, 2, nextIntent, 0);
                    VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, nextIntent, 0, nextPi);
                    rv.setOnClickPendingIntent(R.id.play_next, nextPi);
                }
            //列表循环
            }else if(PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)){

                // There is no last-story check here, so in list-repeat mode next is enabled
                // wherever the current story sits.
                rv.setImageViewResource(R.id.play_next, R.drawable.playright_grey);
                Intent nextIntent = new Intent("next");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, nextIntent, 0);
                PendingIntent nextPi = PendingIntent.getBroadcast(context, 2, nextIntent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, nextIntent, 0, nextPi);
                rv.setOnClickPendingIntent(R.id.play_next, nextPi);
            }
            //单节循环
            else if(PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)){
                // Repeat-one likewise enables next unconditionally.
                rv.setImageViewResource(R.id.play_next, R.drawable.playright_grey);
                Intent nextIntent = new Intent("next");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, nextIntent, 0);
                PendingIntent nextPi = PendingIntent.getBroadcast(context, 2, nextIntent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, nextIntent, 0, nextPi);
                rv.setOnClickPendingIntent(R.id.play_next, nextPi);
            }
        }else if(PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1){
            // A single-item list disables next regardless of playMode.
            rv.setImageViewResource(R.id.play_next, R.drawable.playright_disable_grey);
            rv.setOnClickPendingIntent(R.id.play_next, null);
        }
    }

    /**
     * Big-layout counterpart that drives both play_next and play_pre by the same rules, adding a
     * first-story check for the previous button. Example: two stories in list-once mode with the
     * first playing give an enabled next and a disabled previous. In either repeat mode both stay
     * enabled.
     */
    @Override
    public void freshBigFirstAndLastButtonState(Context context, RemoteViews rv) {
        if(PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size()>1){
            // The constant comes first in each equals, so a null playMode fails every check
            // instead of throwing.
            if(PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                if (PlayingControlHelper.isLastStory()) {
                    rv.setImageViewResource(R.id.play_next, R.drawable.playnext_big_gdisabled);
                    rv.setOnClickPendingIntent(R.id.play_next, null);
                } else {
                    rv.setImageViewResource(R.id.play_next, R.drawable.playnext_big_g);
                    Intent nextIntent = new Intent("next");
                    VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, nextIntent, 0);
                    PendingIntent nextPi = PendingIntent.getBroadcast(context, 2, nextIntent, 0);
                    VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, nextIntent, 0, nextPi);
                    rv.setOnClickPendingIntent(R.id.play_next, nextPi);
                }
                // Previous is judged independently of the next check. Request code 3 with action
                // "pre" keeps its broadcast apart from the next one on code 2.
                if(PlayingControlHelper.isFirstStory()) {
                    rv.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_gdisabled);
                    rv.setOnClickPendingIntent(R.id.play_pre, null);
                }else {
                    rv.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_grey);
                    Intent preIntent = new Intent("pre");
                    VdsAgent.onPendingIntentGetBroadcastBefore(context, 3, preIntent, 0);
                    PendingIntent prePi = PendingIntent.getBroadcast(context, 3, preIntent, 0);
                    VdsAgent.onPendingIntentGetBroadcastAfter(context, 3, preIntent, 0, prePi);
                    rv.setOnClickPendingIntent(R.id.play_pre, prePi);
                }
            }else if(PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)){
                //列表循环
                rv.setImageViewResource(R.id.play_next, R.drawable.playnext_big_g);
                Intent nextIntent = new Intent("next");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, nextIntent, 0);
                PendingIntent nextPi = PendingIntent.getBroadcast(context, 2, nextIntent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, nextIntent, 0, nextPi);
                rv.setOnClickPendingIntent(R.id.play_next, nextPi);
                rv.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_grey);
                Intent preIntent = new Intent("pre");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 3, preIntent, 0);
                PendingIntent prePi = PendingIntent.getBroadcast(context, 3, preIntent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 3, preIntent, 0, prePi);
                rv.setOnClickPendingIntent(R.id.play_pre, prePi);

            }else if(PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)){
                //单节循环
                rv.setImageViewResource(R.id.play_next, R.drawable.playnext_big_g);
                Intent nextIntent = new Intent("next");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, nextIntent, 0);
                PendingIntent nextPi = PendingIntent.getBroadcast(context, 2, nextIntent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, nextIntent, 0, nextPi);
                rv.setOnClickPendingIntent(R.id.play_next, nextPi);
                rv.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_grey);
                Intent preIntent = new Intent("pre");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 3, preIntent, 0);
                PendingIntent prePi = PendingIntent.getBroadcast(context, 3, preIntent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 3, preIntent, 0, prePi);
                rv.setOnClickPendingIntent(R.id.play_pre, prePi);
            }
        }else if(PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1){
            // In a one-item list, both arrows get their disabled drawables and lose their click
            // targets. A null or empty list falls through and changes nothing.
            rv.setImageViewResource(R.id.play_next, R.drawable.playnext_big_gdisabled);
            rv.setImageViewResource(R.id.play_pre, R.drawable.playpre_big_gdisabled);
            rv.setOnClickPendingIntent(R.id.play_next, null);
            rv.setOnClickPendingIntent(R.id.play_pre, null);
        }
    }


    /**
     * The small and big play/pause methods all write to play_control and differ only in the
     * drawable, so each must be applied to the RemoteViews of the matching size.
     */
    @Override
    public void smallPlayStatus(RemoteViews rv) {
        rv.setImageViewResource(R.id.play_control, R.drawable.playpause_grey);

    }

    @Override
    public void smallPauseStatus(RemoteViews rv) {
        rv.setImageViewResource(R.id.play_control, R.drawable.playon_grey);
    }


    @Override
    public void bigPlayStatus(RemoteViews rv) {
        rv.setImageViewResource(R.id.play_control, R.drawable.playoff_gbig);
    }

    @Override
    public void bigPauseStatus(RemoteViews rv) {
        rv.setImageViewResource(R.id.play_control, R.drawable.playon_gbig);
    }

    @Override
    public void closeStatus(RemoteViews rv) {
        rv.setImageViewResource(R.id.iv_close, R.drawable.ic_notification_close);
    }

    @Override
    public void favourStatus(RemoteViews rv) {
        rv.setImageViewResource(R.id.iv_favour, R.drawable.heart_empty_grey);
    }

    @Override
    public void unfavourStatus(RemoteViews rv) {
        rv.setImageViewResource(R.id.iv_favour, R.drawable.ic_notification_heart_full);

    }
}
