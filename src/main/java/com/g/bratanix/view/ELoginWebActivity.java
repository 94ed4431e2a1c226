/*
 * start opens the page with the clause's url and name as extras. onCreate builds a bar with a back
 * button and the name above a full-size web view, loads the url, and then tells LoginController2
 * that the page was created.
 */
package com.g.bratanix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.bratanix.cta.LoginController2;

/**
 * Shows a privacy clause of the sign-in page in a web view, with a back button and its name.
 */
public class ELoginWebActivity extends Activity {
	WebView webView;

	public static void start(Context context, String url, String name) {
		Intent intent = new Intent(context, ELoginWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		// A context that is not an activity has no task to start into, so NEW_TASK is added;
		// without it startActivity would throw.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		TextView back = new TextView(this);
		back.setText("<");
		back.setOnClickListener(new WebBackClickListener(this));
		bar.addView(back);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("name"));
		bar.addView(title);
		root.addView(bar);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewSslClient(this));
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		String url = getIntent().getStringExtra("url");
		// With no url extra, the web view stays empty but the controller is still told.
		if (url != null) {
			webView.loadUrl(url);
		}
		LoginController2.getInstance().onAuthWebActivityCreate(this);
	}
}
