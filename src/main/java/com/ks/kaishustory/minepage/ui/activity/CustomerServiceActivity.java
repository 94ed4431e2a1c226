/*
 * Shows a contact screen whose four tappable entries each start an outside action: a phone call
 * once the call permission is granted, a fixed text copied to the clipboard with a toast, an email
 * composer picked through a chooser, or an in-app web page for the service agreement.
 * initContentView makes the activity itself the click listener, so every tap lands in onClick,
 * which picks the action by view id. The other overrides give the base activity its layout, title,
 * page name and flags. The lifecycle overrides wrap each super call in monitoring hooks.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@Route(path = "/ks_mine_center/customer_service")
@NBSInstrumented
public class CustomerServiceActivity extends BaseCommonAudioColumnActivity {
	public NBSTraceUnit _nbs_trace;

	@Override
	protected int getLayoutResId() {
		return  R.layout.activity_kefu;
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		// These four ids must match the branches in onClick. A view not registered here never
		// reaches it, and a registered id with no branch only passes through the enter and exit
		// hooks.
		findViewById(R.id.view_1).setOnClickListener(this);
		findViewById(R.id.view_2).setOnClickListener(this);
		findViewById(R.id.view_3).setOnClickListener(this);
		findViewById(R.id.tv_protocol).setOnClickListener(this);
	}

	@Override
	protected int marginBottom(String titlename) {
		// -1 is returned for every title; the base class decides what it means.
		return -1;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The enter and exit monitoring calls bracket every branch, so a new branch must stay
		// between them to keep them paired.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		super.onClick(v);
		final int i = v.getId();
		if (i == R.id.view_1) {
			// The lambda is passed to requestPermission together with CALL_PHONE. ACTION_CALL
			// places the call directly, without a dialer step, and that needs this permission.
			requestPermission((deniedPermission) -> {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
							startActivity(intent);
					}, null, null,
					new String[]{Manifest.permission.CALL_PHONE});
		}else if(i == R.id.view_2) {
			//获取剪贴板管理器：
			ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
			// When the clipboard service is missing the copy is skipped, but the toast below still
			// shows.
			if (cm != null) {
				cm.setText("示例商城");
			}
			ToastUtil.showMessage("已将公众号账号复制到手机剪切板中");
		}else if(i == R.id.view_3){
			// The int that sendMailByIntent returns is ignored here.
			sendMailByIntent();
		} else if (i == R.id.tv_protocol) {
			KsRouterHelper.simpleWebView("用户服务协议", HttpConfigHelper.getUserServiceUrl());
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected String getUmPageName() {
		return "联系客服";
	}


	/**
	 * Builds a send intent typed message/rfc822 so the chooser offers mail apps, fills in the
	 * recipient, subject and body, and always returns 1.
	 */
	public int sendMailByIntent() {
		String[] agr = { "service@mail.example" };
		String[] content = { "test" };
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, agr);
		intent.putExtra(Intent.EXTRA_CC, "cc");
		intent.putExtra(Intent.EXTRA_SUBJECT, content[0]);
		intent.putExtra(Intent.EXTRA_TEXT, "请输入咨询内容");
		// createChooser makes the user pick an app each time instead of using a saved default.
		startActivity(Intent.createChooser(intent, "选择邮箱组件"));
		return 1;
	}

	@Override
	protected String getTitleName() {
		return "联系客服";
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
	protected void onResume() {
		// Each lifecycle override brackets its super call with begin and end monitoring hooks
		// keyed by class name. Keep the super call between them.
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}


	@Override
	protected void onPause() {
		// The back analytics event fires on every pause, including when another activity, such as
		// the dialer, covers this one.
		AnalysisBehaviorPointRecoder.app_version_back();
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle bundle) {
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
