/*
 * Runs one payment inside its host activity. onCreate rebuilds the purchase and app info from a
 * bundle, shows a progress dialog the user cannot cancel, and starts either the purchase tasks or
 * a login task. Each task is given a handler bound to the main looper. A receiver for the
 * "BROADCAST_PAY_END" action is registered in onCreate and unregistered in onDestroy.
 * handlePayResult ends the flow: it releases the pay controller, dismisses the dialog, reports the
 * outcome to the callback stored under the call id, and finishes the activity.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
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
import com.xiaomi.hy.dj.pay.PayController;
import com.xiaomi.hy.dj.purchase.OrderPurchase;
import com.xiaomi.hy.dj.purchase.Purchase;

@Instrumented
public class NewHyPayEcoFragment extends Fragment{

	protected PayController payController;

	public final static String TAG = "NewHyPayEcoFragment";

	Purchase purchase;
	AppInfo appInfo;
	private String[] paymentMethods;
	private Bundle argsBundle;
	// 订单提交等待dialog
	public ProgressDialog progressDialog;
	/**
	 * Key under which the caller's PayResultCallback is kept in CallModel. It is read from appInfo
	 * in onCreate and popped in handlePayResult.
	 */
	private long callId;
	private BroadcastReceiver payResultReceiver;
	private final String broadcastAction = "BROADCAST_PAY_END";

	/**
	 * Registers the receiver for the "BROADCAST_PAY_END" pay-end action and keeps it so onDestroy can
	 * unregister that same instance.
	 */
	private void registerPayReceiver() {
		payResultReceiver = new PayEndReceiver(this);
		// On API 33+ the flagged overload is used, and RECEIVER_NOT_EXPORTED stops broadcasts from
		// other apps from reaching the receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(payResultReceiver, new IntentFilter(broadcastAction), Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(payResultReceiver, new IntentFilter(broadcastAction));
		}
	}

	/**
	 * Bound to the main looper, so messages posted from any thread are handled on the UI thread,
	 * where the dialog and activity may be touched.
	 */
	Handler handler = new PayEcoHandler(this, Looper.getMainLooper());

	/**
	 * An OrderPurchase is sent to PayInfoTask with only the first payment method, which needs a
	 * non-empty list. Any other purchase goes to CreateOrderTask with the whole list.
	 */
	final void startPurchase() {
		if (purchase instanceof OrderPurchase) {
			// 调用发货支付
			new PayInfoTask(getActivity(), handler, purchase, appInfo, paymentMethods[0]);
		} else {
			// 创建订单
			new CreateOrderTask(getActivity(), handler, purchase, appInfo, paymentMethods);
		}
	}

	public void handlePayResult(int resultCode) {
		try {
			payController.release();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// The callback is looked up by callId. For example, code 177 goes to onSuccess with
			// the CP order id, while any code outside the six listed goes to onError with its
			// message from ResultCode.errorMap.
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
			// overridePendingTransition(0, 0) right after finish suppresses the exit animation.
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

		// After recreation, the saved bundle replaces the intent extra; onSaveInstanceState writes
		// it under the same "_bundle" key.
		if (savedInstanceState != null) {
			this.argsBundle = savedInstanceState.getBundle("_bundle");
		}

		// appInfo must be read first, because the payment list and callId both come from it.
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

		// With a stored token the purchase starts at once; otherwise LoginTask runs first with the
		// same handler.
		if (TokenManager.getInstance().isExist(getActivity())) {
			// 调用发货支付
			startPurchase();
		} else {
			new LoginTask(getActivity(), handler, purchase, appInfo);
		}

		registerPayReceiver();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Unregisters the instance created in registerPayReceiver, so the two calls stay paired
		// with onCreate.
		getActivity().unregisterReceiver(payResultReceiver);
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
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

}
