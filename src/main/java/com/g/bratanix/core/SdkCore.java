package com.g.bratanix.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Base64;

import com.g.bratanix.GYEventHandler;
import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.bratanix.device.DeviceInfoManager;
import com.g.bratanix.app.cache.NetworkUtils2;
import com.g.bratanix.executor.TaskExecutor;
import com.g.bratanix.sensor.CheckTask;
import com.g.bratanix.sensor.HeartbeatTask;
import com.g.bratanix.sensor.SensorHelper;
import com.g.bratanix.sensor.SensorReportTask;
import com.g.bratanix.sensor.request.CheckRequest;
import com.g.bratanix.receiver.PushReceiver;
import com.g.bratanix.info.InfoCollector;
import com.g.bratanix.info.InfoTask;
import com.g.bratanix.util.Logger2;
import com.g.bratanix.util.MetaDataUtils;
import com.g.bratanix.storage.ConfigStoreManager;
import com.getui.gtc.GtcManager;
import com.getui.gtc.GtcService;

import java.util.List;
import java.util.Timer;

/**
 * Process-wide entry for start-up, push setup and routing responses to the event handler.
 */
public class SdkCore {
	private static SdkCore instance;
	private final String action = "com.getui.action.initialize.gy";

	/**
	 * Double-checked lazy singleton; instance is not volatile.
	 */
	public static SdkCore getInstance() {
		if (null == instance) {
			synchronized (SdkCore.class) {
				if (null == instance) {
					instance = new SdkCore();
				}
			}
		}
		return instance;
	}

	public static void setLogEnabled(boolean z) {
		AppConfig.setLogEnabled(z);
	}

	public static String getAppId() {
		return AppConfig.getAppId();
	}

	public static boolean isMainProcess(Context context) {
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		String packageName = context.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
			// True only when a running process has both this pid and the package name as its name,
			// so secondary processes return false.
			if (runningAppProcessInfo.pid == myPid && packageName.equals(runningAppProcessInfo.processName)) {
				return true;
			}
		}
		return false;
	}

	public static String getAppIdFromMeta() {
		// GY_APPID wins; PUSH_APPID is the fallback when it is empty.
		String metaString = MetaDataUtils.getMetaString(AppConfig.getContext(), "GY_APPID");
		if (!TextUtils.isEmpty(metaString)) {
			return metaString;
		}
		return MetaDataUtils.getMetaString(AppConfig.getContext(), "PUSH_APPID");
	}


	public static boolean initPushService() {
		try {
			// Fails with ClassNotFoundException when the push library is absent, and the catch
			// returns the fallback flag from AppConfig.
			Class.forName("com.getui.gtc.GtcManager");
			if (MetaDataUtils.isServiceDeclared(AppConfig.getContext(), "com.getui.gtc.GtcService")) {
				Intent intent = new Intent();
				intent.setAction("com.getui.action.initialize.gy");
				intent.setClass(AppConfig.getContext(), GtcService.class);
				// The extra holds the Base64 of the SdkInfo class name.
				intent.putExtra("10010", Base64.encode(GYManager.SdkInfo.class.getName().getBytes(), 0));
				AppConfig.getContext().startService(intent);
			} else {
				GtcManager.init(AppConfig.getContext());
			}
			return true;
		} catch (Exception e) {
			return AppConfig.isFallbackSuccess();
		}
	}


	public static void dispatchResponse(Context context, GYResponse gYResponse, GYEventHandler handler) {
		if (gYResponse == null) {
			return;
		}

		new StringBuilder("code:").append(gYResponse.getCode());
		// Codes are grouped by handler; success is set from the code, overwriting what the sender
		// set.
		switch (gYResponse.getCode()) {
			case 10000:
				handler.onInit(context, true);
				return;
			case 10015:
				gYResponse.setSuccess(false);
				handler.onCaptchaVerify(context, gYResponse);
				return;
			case 10016:
				gYResponse.setSuccess(true);
				handler.onPicReady(context, gYResponse);
				return;
			case 11000:
				handler.onFetchVerifyCodeSuccess(context, gYResponse.getMsg());
				return;
			case 20001:
			case 20003:
			case 21001:
			case 22002:
				gYResponse.setSuccess(true);
				handler.onVerify(context, gYResponse);
				return;
			case 20002:
			case 22001:
				gYResponse.setSuccess(true);
				handler.onSendVerifyCode(context, gYResponse);
				return;
			case 27001:
				gYResponse.setSuccess(true);
				handler.onCaptchaVerify(context, gYResponse);
				return;
			case 28001:
				gYResponse.setSuccess(true);
				handler.onCaptchaVerify(context, gYResponse);
				return;
			case 28002:
				gYResponse.setSuccess(false);
				handler.onCaptchaVerify(context, gYResponse);
				return;
			case 29003:
				handler.onGyUidReceived(context, AppConfig.getGyuid());
				return;
			// 90001, 90004 and 90005 all reach onVerify as 90001 with one message, so the original
			// code is lost.
			case 90001:
			case 90004:
			case 90005:
				gYResponse.setSuccess(false);
				gYResponse.setCode(90001);
				gYResponse.setMsg("云验证失败");
				handler.onVerify(context, gYResponse);
				return;
			case 90002:
				gYResponse.setSuccess(false);
				handler.onVerify(context, gYResponse);
				return;
			case 90003:
			case 90006:
				gYResponse.setSuccess(false);
				handler.onSendVerifyCode(context, gYResponse);
				return;
			// Unknown codes go to onError with success false.
			default:
				gYResponse.setSuccess(false);
				handler.onError(context, gYResponse);
				Logger2.log(gYResponse.getMsg());
		}
	}

	public static void registerPushReceiver(Context context) {
		try {
			String metaString = MetaDataUtils.getMetaString(context, "PUSH_APPID");
			if (TextUtils.isEmpty(metaString)) {
				return;
			}
			// The action is built from PUSH_APPID; when it is empty no receiver is registered.
			context.registerReceiver(new PushReceiver(), new IntentFilter("com.igexin.sdk.action." + metaString));
		} catch (Exception e) {
		}
	}

	public final class InitThread extends Thread {
		private InitThread() {
		}

		public InitThread(byte b) {
			this();
		}

		@Override
		public final void run() {
			try {
				AppConfig.loadConfig();
				ResponseDispatcher.getInstance();
				// Init success, code 10000, is sent before the config refresh and the sensor
				// start.
				ResponseDispatcher.sendResult(10000, "初始化成功");
				// 29003 is sent only once per stored gyuid, guarded by the uploaded flag.
				if (!TextUtils.isEmpty(AppConfig.getGyuid()) && !AppConfig.isGyuidUploaded()) {
					ResponseDispatcher.getInstance();
					ResponseDispatcher.sendResult(29003, "");
					AppConfig.markGyuidUploaded();
				}
				AppConfig.refreshConfig();

				SensorHelper instance = SensorHelper.getInstance();
				try {
					long currentTimeMillis = System.currentTimeMillis();
					if (!TextUtils.isEmpty(AppConfig.getGyuid())) {
						new StringBuilder("start check interval:").append(currentTimeMillis - AppConfig.getLastCheckTime());
						new StringBuilder("default interval:").append(AppConfig.getCheckInterval());
						// The check interval is in seconds, compared with a millisecond gap; abs
						// also triggers a check when the clock moved backwards.
						if (Math.abs(currentTimeMillis - AppConfig.getLastCheckTime()) > AppConfig.getCheckInterval() * 1000) {
							AppConfig.setLastCheckTime(currentTimeMillis);
							instance.startCheck(new CheckRequest());
							instance.scheduleCheck(new CheckTask(instance));
						} else {
							instance.resume();
						}
						instance.start();
					} else {
						// Without a gyuid, the heartbeat task is scheduled instead
						try {
							if (instance.timer == null) {
								instance.timer = new Timer();
							}
							// Repeats every 25000 ms from now; each call schedules one more task
							// on the shared timer.
							instance.timer.schedule(new HeartbeatTask(instance), 0, 25000);
						} catch (Exception e2) {
						}
					}
				} catch (Exception e) {
					e.getMessage();
				}

				SensorHelper instance2 = SensorHelper.getInstance();
				try {
					TaskExecutor.getInstance();
					TaskExecutor.execute(new SensorReportTask(instance2));
				} catch (Throwable th) {
				}
				long abs = Math.abs(System.currentTimeMillis() - AppConfig.getLastReportTime());
				if (!"GY-1.6.0.0".equals(ConfigStoreManager.getInstance().getStore().getString("version", "")) || abs > AppConfig.getReportInterval()) {
					AppConfig.setLastReportTime(System.currentTimeMillis());
					InfoCollector infoCollector = new InfoCollector();
					TaskExecutor.getInstance();
					TaskExecutor.execute(new InfoTask(infoCollector));
				}

				Logger2.log("bratanix start success");
				DeviceInfoManager instance3 = DeviceInfoManager.getInstance(AppConfig.getContext());
				String networkOperator = NetworkUtils2.getNetworkOperator(AppConfig.getContext());
				if (instance3.settings != null) {
					instance3.settings.networkOperator = networkOperator;
				}
			} catch (Exception e4) {
			}
		}
	}
}
