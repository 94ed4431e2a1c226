package com.ks.kaishustory.homepage.widgets.guideview;


/**
 * One guide hint: its target view and hint view.
 */
public class GuideViewBundle {
}
