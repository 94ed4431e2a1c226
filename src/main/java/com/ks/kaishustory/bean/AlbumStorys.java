/*
 * Holds four string key constants and no state or behaviour.
 */
package com.ks.kaishustory.bean;

public class AlbumStorys {
	public static final String ALBUMSTORYID ="albumStoryid";
	public static final String ALBUMID ="albumId";
	public static final String PRODUCTID ="productId";
	public static final String LISTSTORY ="listenStory";
}
