package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

/**
 * Gallery entry, either an image or a video.
 */
public class ShoppingVideoImage implements Serializable{

	private boolean isVideo = false;//false图片//true视频
	private String resUrl;//url
	//文字（一个是图片的 只有一个参数是明确视频图片地址，一个参数文件名字）
	private String text;
	private String antherUrl;//视频的开始图片

	public ShoppingVideoImage(String resUrl) {
		super();
		this.resUrl = resUrl;
		this.text = "";
	}

	/**
	 * The isVideo argument decides whether the entry is an image or a video.
	 */
	public ShoppingVideoImage(String resUrl, String text, boolean isVideo) {
		super();
		this.resUrl = resUrl;
		this.text = text;
		this.isVideo = isVideo;
	}

	/**
	 * This constructor always marks the entry as a video; the first argument is the start image.
	 */
	public ShoppingVideoImage(String antherUrl,String resUrl) {
		super();
		this.antherUrl = antherUrl;
		this.resUrl = resUrl;
		this.isVideo = true;
	}

	public String getAntherUrl() {
		return antherUrl;
	}

	public void setAntherUrl(String antherUrl) {
		this.antherUrl = antherUrl;
	}

	public boolean isVideo() {
		return isVideo;
	}

	public void setVideo(boolean video) {
		isVideo = video;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

}
