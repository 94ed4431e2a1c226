/*
 * Shows a toast from any thread: empty text is skipped, on the main thread it shows at once,
 * otherwise it is posted to the main looper.
 */
package com.ks.kaishustory.homepage.utils.recordfunction;

import android.os.Handler;
import android.os.Looper;

import com.ks.kaishustory.utils.ToastUtil;

public class UpdateFunction {
	public static void ShowToastFromThread(String msgText) {
		UpdateFunction.ShowToastFromThread(msgText, false);
	}

	// 显示Toast消息
	public static void ShowToastFromThread(String msgText, boolean isLong) {
		if (CommonFunction.isEmpty(msgText)) {
			return;
		}

		if (CommonFunction.IsInMainThread()) {
			ToastUtil.showMessage(msgText);
		} else {
			new Handler(Looper.getMainLooper()).post(()->{
				ToastUtil.showMessage(msgText);
			});
		}
	}
}
