/*
 * Provides a clickable text span that draws in the paint's link color with the underline removed,
 * and whose click handler only runs instrumentation hooks.
 */
package com.ks.kaishustory.homepage.widgets;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ClickableNoUnderLineSpan extends ClickableSpan {

    @Override
    @Instrumented
    public void onClick(@NonNull View view) {
        // The enter and exit calls bracket the agent call, and no other action happens on click.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reuses the paint's own link color, so the span's color follows whatever linkColor the text
     * view supplies.
     */
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false); //去除超链接的下划线
    }

}
