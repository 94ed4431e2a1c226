package com.stone.media;

/**
 * Video compression over the "coremedia" native library that MediaProcess loads; MediaProcess
 * hands out the one instance.
 */
public class VideoCompress {
}
