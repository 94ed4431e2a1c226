package com.ks.kaishustory.adapter.robot;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the free-listening story list.
 */
public class FadeItemAnimator extends DefaultItemAnimator {
}
