package com.ks.kaishustory.homepage.widgets.guideview;

import android.support.v4.app.DialogFragment;

/**
 * Shows guide hints over target views.
 */
public class GuideViewFragment extends DialogFragment {
}
