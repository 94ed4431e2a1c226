/*
 * The dialog's only content is a ProgressBar built in onCreate, so it shows a spinner in the theme
 * the caller passes.
 */
package com.g.bratanix.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A spinner shown while the captcha page loads.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(getContext()));
	}
}
