/*
 * String keys and values for choosing the player engine and for choosing hardware or software
 * decoding.
 */
package com.shuyu.gsyvideoplayer.utils;

public class MediaConstants {


    public static final String KEY_PLAYER_CONFIG_REPORT_VALUE = "key_player_config_report_value";

    /**
     * 播放器选择
     */
    public final static String KEY_PLAYER_CONFIG_VALUE = "key_player_config_value";
    /**
     * Values stored under KEY_PLAYER_CONFIG_VALUE to pick the engine.
     */
    public static final String KEY_PLAYER_CONFIG_VALUE_IJKPLAYER = "ijk";
    public static final String KEY_PLAYER_CONFIG_VALUE_EXOPLAYER = "exo";
    /**
     * 硬软解码选择
     */
    public final static String KEY_PLAYER_CONFIG_VALUE_CODEC = "key_player_config_codec_value";
    /**
     * 软解码
     */
    public static final String KEY_PLAYER_SOFT_DECODE = "soft";
    /**
     * 硬解码
     */
    public static final String KEY_PLAYER_HARD_DECODE = "hard";

}
