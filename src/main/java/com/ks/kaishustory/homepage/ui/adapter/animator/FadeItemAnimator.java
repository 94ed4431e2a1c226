package com.ks.kaishustory.homepage.ui.adapter.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the listen-to-heart list.
 */
public class FadeItemAnimator extends DefaultItemAnimator {
}
