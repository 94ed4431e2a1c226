/*
 * Shows the promotion page, whose web content and bottom buttons depend on the signed-in user's
 * account type. initView sets up the WebView with a client that keeps link clicks inside the view
 * and a chrome client that drives the progress bar. It then registers three text views for clicks
 * and last calls getPublisherInfo. That request's result sets isNormalUser, picks which H5 page to
 * load and changes the details and earnings views. onClick later reads isNormalUser to choose the
 * next screen. onDestroy tears the WebView down and nulls the field, which the request callback
 * checks before touching any view.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

//推广大使
@NBSInstrumented
public class PromotionAmbassadorActivity extends KSAbstractActivity{
    /**
     * Trace handle for the performance agent's instrumentation; nothing in this class reads or
     * writes it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Set in initView and nulled in onDestroy; a null value tells a late request callback to skip
     * its view updates.
     */
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * mDetailsTv is hidden for account type 1. mYejiTv keeps the same click handler, but its label
     * and target screen switch with the account type.
     */
    private TextView mDetailsTv,mYejiTv;
    /**
     * 默认普通用户
     */
    private boolean isNormalUser = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Logs the page-show event each time the view is built, paired with the back event in
        // onDestroy.
        AnalysisBehaviorPointRecoder.generalizeAmb_show();
        mProgressBar = (ProgressBar) findViewById(R.id.tuiguang_webview_progressBar);
        mWebView = (WebView) findViewById(R.id.tuiguang_webview);
        WebSettings settings = mWebView.getSettings();
        // Null-guarded, so a missing settings object only skips the cache mode. LOAD_DEFAULT lets
        // the WebView decide from normal HTTP caching rules.
        if (settings != null) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // Returning true after loading the URL in the same view makes every clicked link stay
        // inside this WebView rather than leaving the app.
        NBSWebViewClient webViewClient = new NBSWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                return true;
            }
        };
        NBSWebLoadInstrument.setWebViewClient(mWebView, webViewClient);
        // Shows and fills the progress bar while pages load. INVISIBLE is used instead of GONE, so
        // the bar keeps its layout space between loads.
        WebChromeClient webChromeClient = new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                // Example: a load reaches 100 and the bar hides. The next navigation reports 10,
                // so the bar is found INVISIBLE, shown again and set to 10.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mProgressBar, View.INVISIBLE);
                } else {
                    if(View.INVISIBLE==mProgressBar.getVisibility()){
                        mProgressBar.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mProgressBar, View.VISIBLE);
                    }

                    mProgressBar.setProgress(newProgress);
                }
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(mWebView, webChromeClient);

        mDetailsTv =  (TextView) findViewById(R.id.tuiguang_details_tv);

        mDetailsTv.setOnClickListener(this);
        TextView tuiguang_yaoqing_tv = (TextView)this.findViewById(R.id.tuiguang_yaoqing_tv);
        tuiguang_yaoqing_tv.setOnClickListener(this);

        mYejiTv = (TextView) findViewById(R.id.tuiguang_my_money_tv);
        mYejiTv.setOnClickListener(this);

        // Runs after every view above is found, because the response callback writes to mWebView,
        // mDetailsTv and mYejiTv.
        getPublisherInfo();

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);

        int id =v.getId();
        if (id == R.id.tuiguang_details_tv) {
            //活动详情
            AnalysisBehaviorPointRecoder.generalizeAmb_my_activity_detail();
            // Opens a separate web screen titled "活动详情" at the share base URL plus
            // "?type=appActiveDetails".
            KsRouterHelper.simpleWebView("活动详情",HttpRequestHelper.getH5ShareRequestUrl() + "?type=appActiveDetails");

        } else if (id == R.id.tuiguang_yaoqing_tv) {
            //我要邀请
            CommonUtils.startActivity(UmengPusherActiviy.class,this);

        } else if (id == R.id.tuiguang_my_money_tv) {
            // isNormalUser starts true. If the request was skipped, failed or has not returned
            // yet, this opens the earnings record screen.
            if( isNormalUser ){
                //我的收益明细
                AnalysisBehaviorPointRecoder.generalizeAmb_my_profit();
                CommonUtils.startActivity(MyEarningsRecordActivity.class,this);

            }else {
                //我的业绩列表
                AnalysisBehaviorPointRecoder.generalizeAmb_my_achievement();
                CommonUtils.startActivity(MyPerformanceActivity.class,this);

            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * @des 拉取用户类型用于判断用户类型
     */
    @SuppressLint("CheckResult")
    private void getPublisherInfo(){
        // When offline or logged out, no request is made. The WebView then loads nothing, the
        // labels stay as in the layout and isNormalUser stays true.
        if( !CommonBaseUtils.isNetworkAvailable() || !LoginController.isLogined() ){
            return;
        }
        // bindToLifecycle ties the subscription to this activity's lifecycle. A null response and
        // any error are both ignored, which leaves the page in its default state.
        new HomeMineServiceImpl()
                .publisherState()
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(publisherStateInfo -> {
                    if (publisherStateInfo!=null){
                        int accounttype = publisherStateInfo.usertype;
                        if( mWebView != null && mDetailsTv != null && mYejiTv != null ){
                            // Example: usertype 1 loads "?type=appInviteDealers", clears
                            // isNormalUser, hides the details view and shows the performance-list
                            // label. Any other value, 0 included, loads "?type=appInviteUser" and
                            // restores the default views.
                            if(accounttype == 1){
                                String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=appInviteDealers";
                                mWebView.loadUrl(url);
                                VdsAgent.loadUrl(mWebView, url);
                                isNormalUser = false;
                                mDetailsTv.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(mDetailsTv, View.GONE);
                                mYejiTv.setText(R.string.tuiguang_my_yeji_list);
                            }else{
                                String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=appInviteUser";
                                mWebView.loadUrl(url);
                                VdsAgent.loadUrl(mWebView, url);
                                isNormalUser = true;
                                mDetailsTv.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(mDetailsTv, View.VISIBLE);
                                mYejiTv.setText(R.string.tuiguang_my_money_list);
                            }

                        }
                    }
                }, throwable -> {
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tuiguang_first_page;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.generalizeAmb_back();
        // The WebView is emptied and destroyed before the field is nulled. The null field lets a
        // late callback's guard skip its work.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code for analytics; UmengPusherActiviy passes the same string as its share page
        // code.
        return "generalizeAmb";
    }

    @Override
    protected String getTitleName() {
        return "推广大使";
    }

    @Override
    protected String getUmPageName() {

        return "推广大使";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below only wrap the superclass call with
        // performance-agent begin and end markers; they add no page logic.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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
