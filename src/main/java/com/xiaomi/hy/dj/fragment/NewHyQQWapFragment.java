/*
 * Runs one payment inside its host activity, following the same steps as the other payment
 * fragments. onCreate restores the purchase and app info from the saved or intent bundle, shows a
 * progress dialog the user cannot cancel, and starts purchase tasks or a login task. Each task
 * reports to a handler bound to the main looper. handlePayResult dismisses the dialog, reports
 * success or error to the callback stored under the call id, and finishes the activity. onResume
 * also notifies the syncLock monitor.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.config.ResultCode;
import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.model.CallModel;
import com.xiaomi.hy.dj.model.TokenManager;
import com.xiaomi.hy.dj.order.CreateOrderTask;
import com.xiaomi.hy.dj.order.LoginTask;
import com.xiaomi.hy.dj.order.PayInfoTask;
import com.xiaomi.hy.dj.purchase.OrderPurchase;
import com.xiaomi.hy.dj.purchase.Purchase;

@Instrumented
public class NewHyQQWapFragment extends Fragment{

	public final static String TAG = "NewHyQQWapFragment";
	Purchase purchase;
	AppInfo appInfo;
	private String[] paymentMethods;
	private Bundle argsBundle;
	// 订单提交等待dialog
	public ProgressDialog progressDialog;
	private long callId;
	/**
	 * A zero-length array used only as a monitor object in onResume.
	 */
	byte[] syncLock = new byte[0];

	final void startPurchase() {
		// For an OrderPurchase only paymentMethods[0] is passed, so the list must not be empty.
		// Other purchases pass the full list to CreateOrderTask.
		if (purchase instanceof OrderPurchase) {
			new PayInfoTask(getActivity(), handler, purchase, appInfo, paymentMethods[0]);
		} else {
			new CreateOrderTask(getActivity(), handler, purchase, appInfo, paymentMethods);
		}
	}

	Handler handler = new QQWapHandler(this, Looper.getMainLooper());

	public void handlePayResult(int resultCode) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// The six codes below go to onSuccess with the CP order id. Any other code goes to
			// onError with the message that ResultCode.errorMap gives for it.
			PayResultCallback payResultCallback = CallModel.pop(callId);

			// 以下结果码表示支付成功
			if (resultCode == 169 || resultCode == 181
					|| resultCode == 177 || resultCode == 173
					|| resultCode == 187
					|| resultCode == 191) {
				payResultCallback.onSuccess(purchase.getCpOrderId());
			} else {
				payResultCallback.onError(resultCode, ResultCode.errorMap.get(resultCode));
			}

			getActivity().finish();
			getActivity().overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		argsBundle = getActivity().getIntent().getBundleExtra("_bundle");

		// A saved bundle takes precedence over the intent extra; it is the same bundle that
		// onSaveInstanceState stored.
		if (savedInstanceState != null) {
			this.argsBundle = savedInstanceState.getBundle("_bundle");
		}

		appInfo = (AppInfo) this.argsBundle.getSerializable("_appinfo");
		paymentMethods = appInfo.getPaymentList();
		purchase = (Purchase) this.argsBundle.getSerializable("_purchase");
		callId = appInfo.getCallId();

		// 订单提交等待
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("正在获取订单信息...");
		progressDialog.setCancelable(false);
		ProgressDialog dialog = progressDialog;
		dialog.show();
		VdsAgent.showDialog(dialog);

		// Without a stored token, LoginTask runs first and reports to the same handler.
		if (TokenManager.getInstance().isExist(getActivity())) {
			// 调用发货支付
			startPurchase();
		} else {
			new LoginTask(getActivity(), handler, purchase, appInfo);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("_bundle", this.argsBundle);
	}

	/**
	 * 当前fragment 是否用户可见 如果和其他activity或Fragment切换到前台，当前Fragment被
	 * 切换到后台，这个方法也会被调用
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

	/**
	 * 当前fragment 是否显示 当在activity中show()或hide()时会被调用
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		// Here VdsAgent is notified before super.onResume.
		VdsAgent.onFragmentResume(this);
		super.onResume();
		// 唤醒等待页面恢复的线程
		synchronized (syncLock) {
			// notify must run while the lock is held, or it throws IllegalMonitorStateException.
			// It wakes one thread waiting on syncLock, if any.
			syncLock.notify();
		}
	}

}
