package com.ks.kaishustory.bean.robot;

/**
 * What the app knows of the story machine's playing state: whether it plays, what it plays and
 * whether that is the free-listening channel. A machine that goes offline plays nothing.
 */
public class RobotDeviceUtil {
    private static volatile boolean robotConnected;
    private static volatile boolean playingNow;
    private static volatile boolean currentFM;
    private static volatile String playingId;

    public static void setRobotConnected(boolean connected) {
        robotConnected = connected;
        if (!connected) {
            playingNow = false;
        }
    }

    public static void setPlayingNow(boolean playing) {
        playingNow = playing;
    }

    public static boolean isRobotPlaying() {
        return playingNow;
    }

    public static void setIsCurrentFM(boolean isCurrentFM) {
        currentFM = isCurrentFM;
    }

    public static boolean isCurrentFM() {
        return currentFM;
    }

    public static void setPlayingId(String id) {
        playingId = id;
    }

    public static String getPlayingId() {
        return playingId;
    }
}
