/*
 * Static factory that builds a new VideoEncoder, of one of two implementations, on each call.
 */
package com.calvetix.app.libmedia.encoder;

public class VideoEncoderFactory {

    /** MediaRecorder 实现 */
    public static VideoEncoder createMediaRecoder(){
        return new MediaRecordEncoder();
    }

    /** FFmpeg H264/AAC 实现 */
    public static VideoEncoder createFFmpegCodec(){
        return new FFmpegH264AACEncoder();
    }

}
