/*
 * Shows a full-screen translucent consent screen for the service agreement and privacy policies,
 * which the user must either accept or decline. On init it fetches consent text from the home-page
 * service when a network is available. It joins every protocol entry into one paragraph and
 * collects the entries that have links. An empty list, a request error or no network falls back to
 * built-in text with three bracketed policy titles and their URLs. Either path ends in
 * formtTextView, which colors each title and makes it open a web view. Accepting stores a flag and
 * returns RESULT_OK; declining finishes every activity found by reflection and kills the process.
 */
package com.ks.kaishustory.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.FirstBaseActivity;
import com.ks.kaishustory.data.procotol.PolicyBean;
import com.ks.kaishustory.homepage.data.protocol.NewUserProtocolContentBean;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.homepage.widgets.ClickableNoUnderLineSpan;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.ksutils.DpUtils;
import com.ks.ksutils.ListUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

@NBSInstrumented
public class HomeCompSafetyPrivacyActivity extends FirstBaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Set to true only by the continue button. finish() reads it to decide whether to play the
     * bottom slide animation, so a decline closes without it.
     */
    private boolean isAgress;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_comp_safety_privacy_layout;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The fullscreen flag and translucent theme are applied in setContentViewBefore because a
        // theme must be set before views are inflated to affect them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        // Both buttons route to this activity's onClick, which picks the action by view id.
        findViewById(R.id.tv_dialog_continue).setOnClickListener(this);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);

        loadData();
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // Without a network the request is skipped and the built-in text is shown at once, so the
        // text view is never left empty.
        if (CommonBaseUtils.isNetworkAvailableNoTip()) {
            MainTabServiceImpl service = new MainTabServiceImpl();
            // bindToLifecycle ties the subscription to this activity's lifecycle. The chain then
            // delivers a NewUserProtocolContentBean to the first consumer, and any failure reaches
            // the second consumer, which shows the built-in text.
            service.getHomePolicyDialogContent().
                    compose(bindToLifecycle()).
                    compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).
                    compose(CustomResponseTransformer.handleResult()).
                    subscribe(new Consumer<NewUserProtocolContentBean>() {
                        @Override
                        public void accept(NewUserProtocolContentBean bean) throws Exception {

                            List<NewUserProtocolContentBean.AppProtocolBean> appProtocolList = bean.getAppProtocol();
                            if (!ListUtils.isEmpty(appProtocolList)) {
                                StringBuilder contentBuilder = new StringBuilder();
                                List<PolicyBean> policyList = new ArrayList<>();
                                // Every entry's content is appended in order, linked or not, so
                                // the fragments read as one paragraph; only entries with a
                                // non-empty link become clickable. Example: entries "Welcome, "
                                // and "《A》" with link L give the text "Welcome, 《A》" and one
                                // policy (《A》, L).
                                for (NewUserProtocolContentBean.AppProtocolBean appProtocol : appProtocolList) {
                                    contentBuilder.append(appProtocol.getContent());
                                    if (!TextUtils.isEmpty(appProtocol.getLink())) {
                                        policyList.add(new PolicyBean(appProtocol.getContent(), appProtocol.getLink()));
                                    }
                                }
                                formtTextView(contentBuilder.toString(), policyList);

                            } else {
                                defaultFormatText();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            defaultFormatText();
                        }
                    });
        } else {
            defaultFormatText();
        }
    }

    /**
     * Used when there is no network, when the protocol list is empty, or on any request error.
     * Each title keeps its 《》 brackets exactly as written in the content string, because
     * formtTextView locates link ranges by searching the content for the title text.
     */
    private void defaultFormatText() {

        ArrayList<PolicyBean> policyList = new ArrayList<>();
        policyList.add(new PolicyBean("《服务协议》", HttpConfigHelper.getUserServiceUrl()));
        policyList.add(new PolicyBean("《隐私政策》", HttpRequestHelper.getUserProvacyURL()));
        policyList.add(new PolicyBean("《儿童个人信息保护政策》", HttpRequestHelper.getChirenProvacyURL()));
        String content = "欢迎使用凯叔讲故事\n在您使用凯叔讲故事前，请您认真阅读并了解《服务协议》和《隐私政策》。" +
                "如您未满14周岁，您还需要通知您的监护人共同阅读《儿童个人信息保护政策》，点击同意即表示您和您的监护人已阅读并同意全部条款。";
        formtTextView(content, policyList);

    }

    /**
     * Builds the styled text: for each policy it finds the first occurrence of its title in
     * content and spans color and a click handler over that range. Later repeats of the same title
     * stay plain, since indexOf is called once per policy.
     */
    private void formtTextView(String content, List<PolicyBean> policyList) {

        TextView txt_safety_policy_dialog_show = (TextView) findViewById(R.id.txt_safety_policy_dialog_show);

        //为了保存整个文本最终样式的SpannableStringBuilder对象
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);
        int spanColor = getResources().getColor(R.color.kaishu_green);

        for (int i = 0; i < policyList.size(); i++) {
            final PolicyBean policyBean = policyList.get(i);

            // Null policies and empty titles are skipped; an empty title would match at index 0
            // with zero length.
            if (policyBean != null && !TextUtils.isEmpty(policyBean.getContent())) {

                ClickableNoUnderLineSpan clickable = new ClickableNoUnderLineSpan() {
                    @Override
                    @Instrumented
                    public void onClick(View widget) {
                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        VdsAgent.onClick(this, widget);
                        // The 《 and 》 brackets are stripped before the title is passed as the web
                        // view title, while the link is passed unchanged.
                        KsRouterHelper.simpleWebView(policyBean.getContent().replace("《", "")
                                .replace("》", ""), policyBean.getLink());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                };

                try {

                    int startIndex = content.indexOf(policyBean.getContent());
                    // A title missing from the content ends the whole loop through break, so
                    // policies after it in the list get no styling either.
                    if (startIndex == -1) {
                        break;
                    }
                    // Example: a title of length 6 found at index 20 gives the half-open range 20
                    // to 26. SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing if text is
                    // later inserted at either edge.
                    int endIndex = startIndex + policyBean.getContent().length();
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(spanColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(clickable, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(spanColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A transparent highlight hides the selection color shown while a link is pressed.
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the titles
        // would be colored but inert.
        txt_safety_policy_dialog_show.setHighlightColor(getResources().getColor(R.color.transparent));
        txt_safety_policy_dialog_show.setMaxHeight(DpUtils.dp2px(200.0F));
        txt_safety_policy_dialog_show.setMovementMethod(LinkMovementMethod.getInstance());//动作方法
        txt_safety_policy_dialog_show.setText(spannableStringBuilder);
    }

    @Override
    protected void initGoNext() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            // The flag is set before finish() so the override plays the slide animation. True is
            // stored under the preference key before RESULT_OK is returned to the caller.
            case R.id.tv_dialog_continue:
                isAgress = true;
                SPUtils.put("comp_safety_policy_dialog_show", true);
                setResult(RESULT_OK);
                finish();
                break;

            // Decline closes every activity and then ends the process, so the app cannot be used
            // past this screen without consent.
            case R.id.tv_dialog_cancel:
                isAgress = false;
                clearAllActivity();
                killAppProcess();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Finishes each activity returned by getAllActivitys. If reflection failed, that list is empty
     * and nothing is finished before the process is killed.
     */
    private void clearAllActivity(){

        // 逐个结束当前进程中的所有activity
        List<Activity> list = getAllActivitys();
        for(int i = 0; i < list.size(); i++){

            list.get(i).finish();
        }
    }

    /**
     * Reads the framework's hidden ActivityThread through reflection. The static
     * currentActivityThread() gives this process's thread object, and its mActivities map holds
     * one record per activity. Each record's activity field is collected. Any reflection failure
     * is caught and printed, and whatever was gathered so far is returned, possibly an empty list.
     */
    public List<Activity> getAllActivitys(){

        List<Activity> activityArrayList = new ArrayList<Activity>();

        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method m = activityThreadClass.getDeclaredMethod("currentActivityThread");
            m.setAccessible(true);

            Object activityThread = m.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map activities = (Map) activitiesField.get(activityThread);

            for(Object entry : activities.entrySet()){

                Object activityRecord = ((Map.Entry) entry).getValue();
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity)activityField.get(activityRecord);

                activityArrayList.add(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return activityArrayList;
    }

    @Override
    protected void showCustomerPermissionDialog(String[] judgePermissions) {

    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    /**
     * Kills every listed process whose pid differs from its own first, then its own.
     * System.exit(0) follows in case the kill signal has not yet stopped the current thread.
     */
    public void killAppProcess() {

        ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList)
        {
            if (runningAppProcessInfo.pid != android.os.Process.myPid())
            {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Left empty so the back key does nothing and only the two buttons can close the screen.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * This and the following lifecycle overrides bracket the super call with monitoring hooks so
     * the measured span covers it.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * overridePendingTransition runs right after super.finish(), as the platform requires for a
     * transition to apply, and only after an accept.
     */
    @Override
    public void finish() {
        super.finish();
        if (isAgress){
            overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit);
        }
    }
}
