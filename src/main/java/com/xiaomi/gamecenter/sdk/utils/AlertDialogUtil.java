/*
 * Reports an SDK error by passing its code, title and message to the alert listener registered on
 * MiCommplatform, if there is one.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/**
 * Alert错误提示类
 */

public class AlertDialogUtil {

	/**
	 * @param code              错误码
	 * @param tittle            提示标题
	 * @param message           提示内容
	 */
	public static void showAlert(int code, @Nullable String tittle, @Nullable String message) {
		if (MiCommplatform.getInstance().mOnAlertListener != null) {
			MiCommplatform.getInstance().mOnAlertListener.onAlert(code, tittle, message);
		}
		// Logs even when no listener is set, so the error still appears in the log without a UI
		// handler.
		Log.i("MiGameSDK", "AlertDialog " + "错误代码:" + code + "\n错误信息:" + tittle + "\n" + message);
	}
}
