package com.ks.kaishustory.messagepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.messagepage.R;
import com.ks.kaishustory.messagepage.ui.fragment.MsgDynamicFragment;
import com.ks.kaishustory.messagepage.ui.fragment.MsgNoticeFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * The route path must match what callers navigate to; renaming it breaks those jumps.
 */
@Route(path = "/ks_message_center/my_message_list")
@NBSInstrumented
public class MyMessageListActivity extends BaseCommonAudioColumnActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Any value other than 3 or 4 leaves the container empty, although the title still reads as
     * comments and likes.
     */
    private int mMessageType; //消息列表页类型 3:系统通知 4:评论和赞

    @Override
    protected String getTitleName() {

        // Only 3 counts as system notices; every other type, including unknown ones, gets the
        // comments title.
        if(mMessageType == 3){
            return "系统通知";
        }else {
            return "评论和赞";
        }
    }


    @Override
    protected void setContentViewBefore() {
        // The type has to be read before the base class builds the title and content, because both
        // depend on it.
        initBundleData();
    }

    private void initBundleData() {
        // When the extra is missing, the screen falls back to system notices (3).
        mMessageType = getIntent().getIntExtra("message_type", 3);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mymessage_list;
    }

    //点击入口跳转
    public static void startActivity(Context context, int messageType) {
        Intent intent = new Intent(context, MyMessageListActivity.class);
        // A context that is not an Activity has no task to start into, so the new activity needs
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("message_type", messageType);
        context.startActivity(intent);
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "message-list";
    }

    @Override
    protected String getUmPageName() {
        return "我的消息";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    //是否支持右滑关闭界面
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    private MsgNoticeFragment mSystemMessageFragment;
    private MsgDynamicFragment mMeMessageFragment;

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        TextView barTitle = (TextView) findViewById(R.id.bar_title);
        barTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        Bundle args = new Bundle();
        // Exactly one fragment is added, chosen by type; the fragment fields for the other type
        // stay null.
        if (mMessageType == 3) {
            //系统通知
            mSystemMessageFragment = new MsgNoticeFragment();
            mSystemMessageFragment.setArguments(args);
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, mSystemMessageFragment,
                    transaction.add(R.id.container, mSystemMessageFragment));
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of losing it on restore.
            transaction.commitAllowingStateLoss();
        } else if (mMessageType == 4) {
            //评论和赞
            mMeMessageFragment = new MsgDynamicFragment();
            mMeMessageFragment.setArguments(args);
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, mMeMessageFragment,
                    transaction.add(R.id.container, mMeMessageFragment));
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing has to start before super.onCreate so the whole creation is measured.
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
