package com.ks.kaishustory.bean;

import java.io.Serializable;

public class STSInfo implements Serializable {
    public StsInfo stsInfo;

    public static class StsInfo implements Serializable {
        public String voiceUrl;
        public String videoUrl;
        public String secrecyUrl;
        public String secrecyVideoUrl;

        /**
         * The download address for the media type: the video address for a video, else the audio
         * address; the encrypted one when secrecy is asked for.
         */
        public String getFinalUrl(int mediatype, boolean secrecy) {
            boolean video = mediatype == StoryBean.VOICETYPE_VIDEO;
            if (secrecy) {
                return video ? secrecyVideoUrl : secrecyUrl;
            }
            return video ? videoUrl : voiceUrl;
        }
    }
}
