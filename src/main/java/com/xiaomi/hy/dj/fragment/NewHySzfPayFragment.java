/*
 * Runs one payment inside its host activity. onCreate restores the purchase and app info from the
 * saved or intent bundle and shows a progress dialog the user cannot cancel. When a login token
 * already exists, it starts the order or pay-info task with a handler bound to the main looper.
 * handlePayResult releases the pay controller, dismisses the dialog, gives the outcome to the
 * callback stored under the call id, and finishes the activity. Lifecycle callbacks are forwarded
 * to VdsAgent.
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
import com.xiaomi.hy.dj.order.PayInfoTask;
import com.xiaomi.hy.dj.pay.PayController;
import com.xiaomi.hy.dj.purchase.OrderPurchase;
import com.xiaomi.hy.dj.purchase.Purchase;

@Instrumented
public class NewHySzfPayFragment extends Fragment{

	protected PayController payController;

	public final static String TAG = "NewHySzfPayFragment";

	Purchase purchase;
	AppInfo appInfo;
	private String[] paymentMethods;
	private Bundle argsBundle;
	// 订单提交等待dialog
	public ProgressDialog progressDialog;
	/**
	 * Key of the caller's callback in CallModel, taken from appInfo in onCreate.
	 */
	private long callId;

	final void startPurchase() {
		if (purchase instanceof OrderPurchase) {
			// Only the first payment method is passed for an OrderPurchase, so the list must have
			// at least one entry.
			new PayInfoTask(getActivity(), handler, purchase, appInfo, paymentMethods[0]);
		} else {
			new CreateOrderTask(getActivity(), handler, purchase, appInfo, paymentMethods);
		}
	}

	Handler handler = new SzfPayHandler(this, Looper.getMainLooper());

	public void handlePayResult(int resultCode) {
		try {
			payController.release();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// For example, result code 187 leads to onSuccess with the CP order id; codes outside
			// the six listed lead to onError with the message from ResultCode.errorMap.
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
			// Exceptions are printed and not rethrown, so the activity is not finished if an
			// earlier step throws.
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		argsBundle = getActivity().getIntent().getBundleExtra("_bundle");

		if (savedInstanceState != null) {
			this.argsBundle = savedInstanceState.getBundle("_bundle");
		}

		// appInfo is read before the payment list and callId, since both come from it.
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

		// The purchase starts here only when a token is already stored; otherwise this method
		// starts no task and the dialog stays shown.
		if (TokenManager.getInstance().isExist(getActivity())) {
			// 调用发货支付
			startPurchase();

		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the argument bundle under "_bundle" so that onCreate can read it back after
		// recreation.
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
