/*
 * Declares the image and click-target updates a notification style applies to a RemoteViews:
 * button state for small and big layouts, play/pause images per size, and close and favour icons.
 */
package com.ks.kaishustory.storyaudioservice.NotificationColor;

import android.content.Context;
import android.widget.RemoteViews;

public interface INotificationColor {

    void freshSmallFirstAndLastButtonState(Context context, RemoteViews remoteViews);

    void freshBigFirstAndLastButtonState(Context context, RemoteViews remoteViews);

    void smallPlayStatus(RemoteViews remoteViews);

    void smallPauseStatus(RemoteViews remoteViews);

    void bigPlayStatus(RemoteViews remoteViews);

    void bigPauseStatus(RemoteViews remoteViews);

    void closeStatus(RemoteViews remoteViews);

    void favourStatus(RemoteViews remoteViews);

    void unfavourStatus(RemoteViews remoteViews);
}
