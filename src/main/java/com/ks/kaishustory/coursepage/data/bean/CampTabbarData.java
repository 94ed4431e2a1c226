/*
 * Groups one XTabLayout tab with the TextView and title string that belong to it, so code holding
 * the tab can also reach and update its label view.
 */
package com.ks.kaishustory.coursepage.data.bean;

import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;

/**
 * A plain holder with no logic of its own; each getter returns whatever its setter last stored, or
 * null if it was never set.
 */
public class CampTabbarData {
	private XTabLayout.Tab tab;
	private TextView        textView;
	private String          titleName;

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public XTabLayout.Tab getTab() {
		return tab;
	}

	public void setTab(XTabLayout.Tab tab) {
		this.tab = tab;
	}


}
