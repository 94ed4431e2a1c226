package com.ks.kaishustory.storyaudioservice;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds the text colour of the system's notifications, so that the player notification can
 * match it, and tells whether that colour is dark (light notification background).
 */
public class NotificationUtils {

    private static final int DEFAULT_COLOR = Color.BLACK;
    private static int sNotificationColor = Integer.MIN_VALUE;

    /**
     * The title colour of a notification built with the system's default style; black when it
     * cannot be found. The colour is looked up once and kept.
     */
    public static int getNotificationColor(Context context) {
        if (sNotificationColor == Integer.MIN_VALUE) {
            sNotificationColor = DEFAULT_COLOR;
            try {
                Notification notification = new Notification.Builder(context).setContentTitle("title").build();
                if (notification.contentView != null) {
                    View view = notification.contentView.apply(context, null);
                    TextView title = findTextView(view);
                    if (title != null) {
                        sNotificationColor = title.getCurrentTextColor();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sNotificationColor;
    }

    /**
     * True when the notification text colour found by getNotificationColor is dark.
     */
    public static boolean isDarkColor() {
        int color = sNotificationColor == Integer.MIN_VALUE ? DEFAULT_COLOR : sNotificationColor;
        double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return brightness < 128;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
