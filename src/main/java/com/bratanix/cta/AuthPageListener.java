package com.bratanix.cta;

import android.app.Activity;

/**
 * Events of the one-click sign-in page, passed on by LoginController2.
 */
public interface AuthPageListener {
	void onAuthActivityCreate(Activity activity);

	void onAuthWebActivityCreate(Activity activity);

	void onLoginButtonClick();

	void onPrivacyClick(String name, String url);

	void onPrivacyCheckBoxClick(boolean isChecked);
}
