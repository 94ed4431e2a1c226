/*
 * Plain holder for a content id, link and content type.
 */
package com.ks.kaishustory.bean;

public class ButtonPoint {

	public int contentid;
	public String link;
	public String contenttype;
}
