package com.ks.kaishustory.homepage.utils.recordfunction;

/**
 * Integer playback states used instead of an enum.
 */
public class MusicData {

    // 播放状态 none > preparing > playing > pausing
    public class MusicPlayerState {
        /**
         * Initial value 0 doubles as the reset state.
         */
        public static final int reset = 0; // 初始化状态
        public static final int preparing = 1; // 准备状态
        public static final int playing = 2; // 播放状态
        public static final int pausing = 3; // 暂停状态
    }

}
