/*
 * Holds the token and playback URLs returned for HLS media, including the secrecy audio and video
 * URLs. Public getters expose the same public fields.
 */
package com.ks.kaishustory.bean;

//获取临时的hls token
public class HlsToken extends PublicUseBean<HlsToken> {
    public String MtsHlsUriToken;
    public String voiceUrl;
    public String videoUrl;
    // 加密的音频带ck的hls
    public String secrecyUrl;
    // 加密的视频带cq的hls
    public String secrecyVideoUrl;

    public String getMtsHlsUriToken() {
        return MtsHlsUriToken;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSecrecyUrl() {
        return secrecyUrl;
    }

    public String getSecrecyVideoUrl() {
        return secrecyVideoUrl;
    }

    public static HlsToken parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, HlsToken.class);
    }
}
