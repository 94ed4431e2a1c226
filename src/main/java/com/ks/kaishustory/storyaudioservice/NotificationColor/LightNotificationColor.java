/*
 * Updates the media notification's RemoteViews with the light theme's images and click actions,
 * for both the small and the big layout. The two "fresh" methods read the shared play list, play
 * mode and position from PlayingControlHelper. For each next or previous button they set either an
 * enabled image plus a "next" or "pre" broadcast PendingIntent, or a disabled image and a null
 * click intent. The other methods only swap a single image on the play, close or favour view, so
 * the caller decides which status to show and when.
 */
package com.ks.kaishustory.storyaudioservice.NotificationColor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.ks_base.R;

/**
 * Implements INotificationColor for the light variant and keeps no state, so one instance can
 * serve every notification refresh.
 */
public class LightNotificationColor implements INotificationColor {
    /**
     * Small layout: only the next button is handled, and no previous button is touched here. A
     * null or empty play list leaves the views unchanged.
     */
    @Override
    public void freshSmallFirstAndLastButtonState(Context context, RemoteViews remoteViews) {
        // With two or more items the play mode decides the next button; with exactly one item,
        // handled at the else-if below, next is always disabled.
        if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {
            // Calling equals on the constant keeps a null playMode from throwing. A mode that
            // matches none of the three branches leaves the button as it was.
            if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                // The position is checked only in MODE_LIST_ONE: on the last story, e.g. item 5 of
                // 5, next gets the disabled image and a null click intent.
                if (PlayingControlHelper.isLastStory()){
                    remoteViews.setImageViewResource(R.id.play_next,R.drawable.playright_shadowdisable);
                    remoteViews.setOnClickPendingIntent(R.id.play_next, null);

                }else {
                    remoteViews.setImageViewResource(R.id.play_next,R.drawable.playright_shadow);
                    // Request code 2 with an Intent of action "next" and flags 0:
                    // PendingIntent.getBroadcast returns the same token for an equal intent and
                    // request code, so every "next" branch here and in the big layout shares one
                    // PendingIntent. The VdsAgent calls wrap getBroadcast with the same arguments,
                    // one before it and one after.
                    Intent intent = new Intent("next");
                    VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, intent, 0);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2,
                            intent, 0);
                    VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, intent, 0, pendingIntent);
                    remoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);
                }
            } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
                remoteViews.setImageViewResource(R.id.play_next,R.drawable.playright_shadow);
                Intent intent = new Intent("next");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, intent, 0);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2,
                        intent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, intent, 0, pendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);
            } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
                remoteViews.setImageViewResource(R.id.play_next,R.drawable.playright_shadow);
                Intent intent = new Intent("next");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, intent, 0);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2,
                        intent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, intent, 0, pendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);
            }
        }else if (PlayingControlHelper.getPlayingList()!=null&&PlayingControlHelper.getPlayingList().size()==1){
            remoteViews.setImageViewResource(R.id.play_next,R.drawable.playright_shadowdisable);
            remoteViews.setOnClickPendingIntent(R.id.play_next, null);
        }
    }
    /**
     * Big layout: the same decision tree as the small one, but it also drives the previous button,
     * and it uses the big drawables for both buttons.
     */
    @Override
    public void freshBigFirstAndLastButtonState(Context context, RemoteViews remoteViews) {
        if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {
            if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                if (PlayingControlHelper.isLastStory()){
                    remoteViews.setImageViewResource(R.id.play_next,R.drawable.playnext_big_disabled);
                    remoteViews.setOnClickPendingIntent(R.id.play_next, null);

                }else {
                    remoteViews.setImageViewResource(R.id.play_next,R.drawable.playnext_big);
                    Intent intent = new Intent("next");
                    VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, intent, 0);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2,
                            intent, 0);
                    VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, intent, 0, pendingIntent);
                    remoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);
                }
                // The first-story check is independent of the last-story check above. With two
                // items, being on the first disables only previous, and being on the second
                // disables only next.
                if (PlayingControlHelper.isFirstStory()){
                    remoteViews.setImageViewResource(R.id.play_pre,R.drawable.playpre_big_disabled);
                    remoteViews.setOnClickPendingIntent(R.id.play_pre, null);

                }else {
                    remoteViews.setImageViewResource(R.id.play_pre,R.drawable.playpre_big);
                    Intent intent = new Intent("pre");
                    // Request code 3 keeps the "pre" PendingIntent apart from the code-2 "next"
                    // one, so one never replaces the other.
                    VdsAgent.onPendingIntentGetBroadcastBefore(context, 3, intent, 0);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3,
                            intent, 0);
                    VdsAgent.onPendingIntentGetBroadcastAfter(context, 3, intent, 0, pendingIntent);
                    remoteViews.setOnClickPendingIntent(R.id.play_pre, pendingIntent);
                }
            } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
                remoteViews.setImageViewResource(R.id.play_next,R.drawable.playnext_big);
                Intent intent = new Intent("next");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, intent, 0);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2,
                        intent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, intent, 0, pendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);

                remoteViews.setImageViewResource(R.id.play_pre,R.drawable.playpre_big);
                Intent intent1 = new Intent("pre");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 3, intent1, 0);
                PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 3,
                        intent1, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 3, intent1, 0, pendingIntent1);
                remoteViews.setOnClickPendingIntent(R.id.play_pre, pendingIntent1);
            } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
                remoteViews.setImageViewResource(R.id.play_next,R.drawable.playnext_big);
                Intent intent = new Intent("next");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 2, intent, 0);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2,
                        intent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 2, intent, 0, pendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.play_next, pendingIntent);

                remoteViews.setImageViewResource(R.id.play_pre,R.drawable.playpre_big);
                Intent intent1 = new Intent("pre");
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 3, intent1, 0);
                PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 3,
                        intent1, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 3, intent1, 0, pendingIntent1);
                remoteViews.setOnClickPendingIntent(R.id.play_pre, pendingIntent1);
            }
        }else if (PlayingControlHelper.getPlayingList()!=null&&PlayingControlHelper.getPlayingList().size()==1){
            remoteViews.setImageViewResource(R.id.play_next,R.drawable.playnext_big_disabled);
            remoteViews.setOnClickPendingIntent(R.id.play_next, null);

            remoteViews.setImageViewResource(R.id.play_pre,R.drawable.playpre_big_disabled);
            remoteViews.setOnClickPendingIntent(R.id.play_pre, null);
        }
    }
    /**
     * The play/pause methods only set the play_control image. Which drawable appears for which
     * state depends on the caller choosing smallPlayStatus or smallPauseStatus.
     */
    @Override
    public void smallPlayStatus(RemoteViews remoteViews) {
                remoteViews.setImageViewResource(R.id.play_control, R.drawable.playoff_white);

    }
    @Override
    public void smallPauseStatus(RemoteViews remoteViews) {
                remoteViews.setImageViewResource(R.id.play_control, R.drawable.playon_white);
    }
    /**
     * Big-layout counterparts of the small play/pause methods, using the _big drawables on the
     * same view id.
     */
    @Override
    public void bigPlayStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.play_control, R.drawable.playoff_white_big);
    }
    @Override
    public void bigPauseStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.play_control, R.drawable.playon_white_big);
    }

    /**
     * Sets the white close icon only; no click action is attached here.
     */
    @Override
    public void closeStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.iv_close,R.drawable.ic_notification_close_white);
    }

    /**
     * favourStatus shows the empty-heart image and unfavourStatus the full-heart image on
     * iv_favour. Callers pick the method, so swapping the calls changes what each state looks
     * like.
     */
    @Override
    public void favourStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.iv_favour,R.drawable.ic_notification_heart_empty);
    }

    @Override
    public void unfavourStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.iv_favour,R.drawable.ic_notification_heart_full);
    }


}
