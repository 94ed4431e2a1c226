package com.ks.kaishustory.bean.robot;

import com.alibaba.fastjson.JSON;

/**
 * The speaker's context as the device reports it: its audio player's state and what it plays.
 */
public class SpeakerInfoData {
    public AudioPlayer AudioPlayer;

    /**
     * @return the parsed context, or null when the text is no such JSON
     */
    public static SpeakerInfoData parse(String json) {
        try {
            return JSON.parseObject(json, SpeakerInfoData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class AudioPlayer {
        public String playerActivity;
        public PlayInfo playInfo;

        public static class PlayInfo {
            public String playMode;
            public String token;
        }
    }
}
