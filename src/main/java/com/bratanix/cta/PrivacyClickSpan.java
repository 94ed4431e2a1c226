/*
 * Makes each privacy clause name tappable. LoginReporter.buildClauseSpan attaches one instance per
 * clause. A tap always notifies LoginController2, and opens ELoginWebActivity on the clause url
 * only when the theme enables the normal web page. The link is drawn in the theme's clause color
 * and typeface with no underline.
 */
package com.bratanix.cta;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.g.bratanix.util.Logger2;
import com.g.bratanix.view.ELoginWebActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 隐私协议点击效果
 */
@NBSInstrumented
final class PrivacyClickSpan extends ClickableSpan {
	final String clauseName;
	final String clauseUrl;
	final ELoginThemeConfig.Builder config;
	final Context context;
	PrivacyClickSpan(String clauseName, String clauseUrl, ELoginThemeConfig.Builder config, Context context) {
		this.clauseName = clauseName;
		this.clauseUrl = clauseUrl;
		this.config= config;
		this.context = context;
	}

	@Override
    @Instrumented
	public final void onClick(View view) {
		// The enter call pairs with onClickEventExit at the end of the method.
		NBSActionInstrumentation.onClickEventEnter(view, this);
		VdsAgent.onClick(this, view);
		// Called on every tap, whether or not the built-in page opens below.
		LoginController2.getInstance().onPrivacyClick(this.clauseName, this.clauseUrl);
		if (this.config.isUseNormalWebActivity()) {
			try {
				ELoginWebActivity.start(this.context, this.clauseUrl, this.clauseName);
			} catch (Throwable e) {
				Logger2.logTemp(e.toString());
			}
		}

    NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public final void updateDrawState(TextPaint paint) {
		try {
			paint.setColor(this.config.getClauseColor());
			paint.setUnderlineText(false);
			paint.setTypeface(this.config.getPrivacyClauseTextViewTypeface());
		} catch (Throwable ignored) {
		}

	}

}
