package com.ks.kaishustory.homepage.utils.recordfunction;

public class PcmConstant {
    /** 录音常量 **/
    public static final int RecordVolumeMaxRank = 9; // 音量的最大RANK
    /**
     * Size of the worker thread pool used for recording.
     */
    public static final int ThreadPoolCount = 5; // 线程池工作线程数
    /**
     * 22050 samples per second, half of CD quality.
     */
    public static final int RecordSampleRate = 22050; // 录音采样率
    /** END **/

    /** 播放常量 **/
    public static final int OneSecond = 1000; // 1s == 1000ms 时间基数
}
