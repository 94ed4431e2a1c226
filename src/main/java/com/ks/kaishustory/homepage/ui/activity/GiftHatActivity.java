/*
 * Hosts one GiftHatFragment that fills the screen, along with a back icon and a share row. Callers
 * open it through show, which sends signed-out users to phone login instead of opening the screen.
 * initView adds the fragment once and keeps it in giftFragment. The back action and activity
 * results are handed to that fragment, and the share action opens the card dialog through
 * GiftHatCardUtil. The other lifecycle overrides only wrap their super calls in tracing markers.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.fragment.GiftHatFragment;
import com.ks.kaishustory.homepage.utils.GiftHatCardUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * The route path also lets the router open this screen, not only the show method.
 */
@Route(path = "/ks_home_center/gift_hat")
@NBSInstrumented
public class GiftHatActivity extends KSAbstractActivity {
    public NBSTraceUnit _nbs_trace;

    /** 礼帽Fragment */
    private GiftHatFragment giftFragment;
    private ImageView mIvBack;

    /**
     * 功能描述: 启动礼帽
     */
    public static void show(Context context){
        // A null context returns silently, so callers need not check it first.
        if(context == null){
            return;
        }
        // Signed-out users get the phone login flow, with argument 0. This method does not open
        // the screen, either then or after login.
        if (!LoginController.isLogined()) {//未登录，则调用登录逻辑
            KsRouterHelper.loginByPhone(0);
        }else{
            Intent intent = new Intent(context, GiftHatActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. An
            // Activity context is checked instead, and a finishing one gets no launch.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else{
                Activity activity = (Activity)context;
                if(activity.isFinishing()){
                    return;
                }
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected String getTitleName() {
        // Returns null, so the base class receives no title string.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Records the show event each time the view is built, before the fragment is added.
        AnalysisBehaviorPointRecoder.morning_gift_show();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        giftFragment = new GiftHatFragment();
        // The result of ft.add is passed into VdsAgent.onFragmentTransactionAdd, so the add still
        // happens while it is reported. The fragment reference is kept for onBack and
        // onActivityResult.
        VdsAgent.onFragmentTransactionAdd(ft, R.id.fragment_container, giftFragment,
                ft.add(R.id.fragment_container, giftFragment));
        ft.commit();

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // The back icon and the share row both use this activity's onClick, which tells them apart
        // by view id.
        mIvBack.setOnClickListener(this);
        findViewById(R.id.ll_share_gift_hat).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Enter and exit markers wrap the whole handler, so any new branch must stay between them
        // for the exit call to run.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if(viewId == R.id.iv_back){
            // Back is delegated to the fragment's onBackPressed rather than finishing the activity
            // here.
            onBack();
        }else if(viewId == R.id.ll_share_gift_hat){
            // Opens the share card dialog with this activity as host. The true flag is passed as
            // it stands.
            GiftHatCardUtil.showDialog(GiftHatActivity.this, true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the fragment after the base handling. The null check covers a
        // result that arrives before initView has created the fragment.
        if(giftFragment != null){
            giftFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected String getUmPageName() {
        // This is the readable page label for analytics. getCurBigDataPageCodeName supplies the
        // code name.
        return "叫早礼物";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_hat;
    }

    public void onBack(){
        if(giftFragment!= null){
            giftFragment.onBackPressed();
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "morning_gift";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and its end marker follows it, so all base creation
        // work falls between them. The lifecycle overrides below use the same pattern around their
        // super calls.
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
