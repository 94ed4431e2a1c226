/*
 * Opens a screen that holds a single comment fragment for one product. startActivity puts the
 * product id in the "productId" extra. initContentView reads it and swaps a
 * VipDetailRightCommentFragment into fl_layout, passing the id on under "good_p_id". Short voice
 * playback is stopped whenever the screen pauses. The lifecycle overrides only wrap their super
 * calls with instrumentation.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.fragment.VipDetailRightCommentFragment;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class ProductGoodCommetListActivity extends BaseCommonAudioColumnActivity {

    /**
     * Trace holder for the instrumentation agent; this class never reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Created on first use and kept, so its arguments hold the product id that was current at that
     * moment.
     */
    private VipDetailRightCommentFragment fragment;
    private String mProductId;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // The id is read before showComment, because the fragment's arguments are built from it. A
        // missing extra passes null through.
        mProductId = intent.getStringExtra("productId");
        showComment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_good_comment_layout;
    }

    @Override
    protected String getTitleName() {
        return "全部留言";
    }


    @Override
    protected String getUmPageName() {
        return "全部留言";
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
    protected int marginBottom(String playingPkgName) {
        return -1;
    }

    /**
     * A replace swaps out whatever sits in fl_layout, so a repeat call does not stack fragments.
     * commit runs the change asynchronously.
     */
    private void showComment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment commentFragment = getProductRightDeatilCommentFragement();
        // The replace call is evaluated as an argument, so it happens before the analytics hook
        // sees the transaction.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fl_layout, commentFragment,
                transaction.replace(R.id.fl_layout, commentFragment));
        transaction.commit();
    }

    private Fragment getProductRightDeatilCommentFragement() {
        // Only the first call builds the fragment and its bundle. Later calls return the same
        // instance even if mProductId has changed.
        if (fragment == null) {
            fragment = new VipDetailRightCommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("good_p_id", mProductId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice clip when the screen leaves the foreground so audio does not keep
        // playing behind other screens.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    public static void startActivity(Context context, String productId) {
        Intent intent = new Intent(context, ProductGoodCommetListActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * Tracing starts before super.onCreate so that creation is timed. The other overrides wrap
     * their super calls the same way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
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
