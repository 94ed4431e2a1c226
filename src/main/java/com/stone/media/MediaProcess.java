/*
 * Loads the coremedia native library once, when the class is first initialised, then hands out one
 * lazily created shared instance whose constructor builds the VideoCompress that getVideoCompress
 * returns.
 */
package com.stone.media;

/**
 * 音视频处理类
 *
 *
 *
 */
public final class MediaProcess {

	static {
		System.loadLibrary("coremedia");
	}

	private static VideoCompress videoCompress;

	private static MediaProcess mInstance = null;

	private MediaProcess() {
		this.videoCompress = new VideoCompress();
	}

	public static MediaProcess getMediaProcess() {
		if (mInstance == null) {
			synchronized (MediaProcess.class) {
				if (mInstance == null) {
					mInstance = new MediaProcess();
				}
			}
		}

		return mInstance;
	}

	/**
	 * 获取视频压缩类
	 * 
	 * @return 返回视频压缩类实例
	 */
	public VideoCompress getVideoCompress() {
		return videoCompress;
	}
}
