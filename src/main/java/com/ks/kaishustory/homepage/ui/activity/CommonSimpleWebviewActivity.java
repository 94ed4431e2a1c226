/*
 * Shows one page in a WebView. The page is either fetched from a URL or rendered from an HTML
 * string passed in the launch intent. The static starters put the title and either the URL or the
 * content into intent extras. setContentViewBefore reads those extras into fields before the
 * layout is built, and initView then configures the WebView and loads inline content when it is
 * non-empty, otherwise the URL. Page progress drives the progress bar, a received page title
 * replaces the bar text, and onDestroy tears the WebView down.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@Route(path = "/ks_home_center/simple_webview")
@NBSInstrumented
public class CommonSimpleWebviewActivity extends KSAbstractActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Default title and URL, kept when the intent has no extras bundle or lacks these keys.
     */
    private String mTitle = "小熊乐园";
    private String mUrl = "http://www.storyapp.example/";  //传入的URL
    /**
     * HTML to render directly; when non-empty it takes precedence over mUrl in initView.
     */
    private String mMediaConten;
    /**
     * Extra key shared by startActivityByContent and setContentViewBefore.
     */
    private static final String WEB_CONTENT_STR = "web_content_str";
    private ProgressBar mProgressBar;
    private WebView mWebView;

    private TextView mTitleTv;

    @Override
    protected String getTitleName() {
        return mTitle;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();

        // Runs before the content view is set, so the fields already hold the intent values when
        // initView loads the page; without extras, mMediaConten stays null and mUrl is loaded.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mTitle = b.getString("title_name", "小熊乐园");
            mUrl = b.getString("web_url", "http://www.storyapp.example/");
            mMediaConten = b.getString(WEB_CONTENT_STR);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleTv = (TextView) findViewById(R.id.bar_title);
        mProgressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
        mWebView = (WebView) findViewById(R.id.webview_common);
        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);// 设置是否运行执行js
            settings.setDomStorageEnabled(true);
        }

        mWebView.getSettings().setTextZoom(100);// 设置字体不跟随系统设置放大

        // Each link is loaded inside this same WebView, and returning true marks the navigation as
        // handled here; each load or client call in this file is paired with a VdsAgent call
        // taking the same arguments.
        NBSWebLoadInstrument.setWebViewClient(mWebView, new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                return true;
            }
        });


        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value re-shows it if hidden, so after a
                // finished page a new navigation reporting 30 makes the bar visible again at 30.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mProgressBar, View.GONE);
                } else {
                    if (View.VISIBLE != mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mProgressBar, View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles and the about:blank placeholder are skipped, so the bar keeps its
                // current text.
                if (!TextUtils.isEmpty(title) && !"about:blank".equals(title)){
                    mTitleTv.setText(title);
                }
            }
        };
        mWebView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(mWebView, chromeClient);


        // Content is loaded with a null base URL and null history URL; otherwise mUrl, from the
        // intent or the default, is fetched.
        if (!TextUtils.isEmpty(mMediaConten)){
            mWebView.loadDataWithBaseURL(null, mMediaConten, "text/html", "utf-8", null);
            VdsAgent.loadDataWithBaseURL(mWebView, null, mMediaConten, "text/html", "utf-8", null);
        }else {
            mWebView.loadUrl(mUrl);
            VdsAgent.loadUrl(mWebView, mUrl);
        }
    }


    /**
     * Same title as getTitleName, so both reflect title_name once setContentViewBefore has run.
     */
    @Override
    protected String getUmPageName() {
        return mTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_simple_webview;
    }

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonSimpleWebviewActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title_name", title);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    /**
     *  不通过网络加载 直接webview加载content
     */
    public static void startActivityByContent(Context context, String title, String content) {
        Intent intent = new Intent(context, CommonSimpleWebviewActivity.class);
        // No web_url is set, so mUrl keeps its default and is used only if content is empty.
        intent.putExtra("title_name", title);
        intent.putExtra(WEB_CONTENT_STR, content);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Children are removed before destroy, and the field is cleared so later code sees null
        // rather than a destroyed view.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end marker follows it, so the whole
        // superclass creation runs between them.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets its super call with instrumentation calls; onStart and
     * onStop report to the state monitor before calling super.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
