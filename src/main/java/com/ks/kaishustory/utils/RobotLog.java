/*
 * Writes the robot pages' messages to the Android log under one fixed tag, at debug or error
 * level, joining all arguments into one line.
 */
package com.ks.kaishustory.utils;

import android.util.Log;

/**
 * Log of the story machine (robot) pages.
 */
public class RobotLog {
    private static final String TAG = "robot";

    public static void d(Object... msg) {
        Log.d(TAG, join(msg));
    }

    public static void e(Object... msg) {
        Log.e(TAG, join(msg));
    }

    /**
     * The arguments are kept in order with one space between them, so d("play", 2) logs "play 2".
     * A null array or no arguments gives an empty message.
     */
    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            for (int i = 0; i < msg.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(msg[i]);
            }
        }
        return sb.toString();
    }
}
