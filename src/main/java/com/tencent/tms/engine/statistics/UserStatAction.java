/*
 * Records usage statistics and sets up crash and ANR reporting for the process through one lazily
 * created singleton. Callers run init once. The trigger methods then pass each key/value record to
 * execute, which hops onto the main looper and runs the database insert on an AsyncTask. The
 * insert goes through the content resolver or a local database helper, depending on
 * checkNewVersion. Nothing is uploaded from this class: each reporting path ends by starting
 * QubeStatService with an integer code in the extres_stat_action extra. Static fields hold state
 * shared by all callers (network state, cached QIMEI, handler, first-report flag), and destory
 * resets some of it.
 */
package com.tencent.tms.engine.statistics;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.feedback.anr.ANRReport;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.tms.QubePackageManager;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTask;
import com.tencent.tms.remote.utils.RemoteUtil;
import com.tencent.tms.utils.PublicDeviceUtils;

/**
 * The instance is also the crash library's listener, so the crash callbacks below run with the
 * context given to init.
 */
public class UserStatAction implements CrashHandleListener {
	public static final String FLG_RQD_CATCHED_EXCEPTION = "CatchedExcetpion";
	private static final String DATA_TYPE_STATE_NEW = "sDataTypeState";
	private static final String DATA_TYPE_FLOW_LIST = "sDataTypeFlow";
	private static final String DATA_TYPE_ACTION_CNT = "sDataTypeCount";
	private static final int NO_NETWORK_TYPE = 0;
	private static final int WIFI_NETWORK_TYPE = 2;
	private static final int MOBEL_NETWORK_TYPE = 1;
	private static final int FIRST_REPORT_MSG = 101;
	private static final String TAG = "UserStatAction";
	/**
	 * Only a process with this name registers the connectivity receiver; see registerNetWork.
	 */
	private static final String TCM_PROCESS_NAME = RemoteUtil.getAppPackageName() + ":tcm_service";
	private ConnectivityManager mManager;
	/**
	 * Last seen network state, one of the three type constants. It is static so checkOptReport can
	 * compare it without an instance, and it is written from the receiver, background tasks and
	 * static checks.
	 */
	private static int mState = NO_NETWORK_TYPE;
	private Context mContext;
	private static String mQimei;
	private static Handler sStatHandler;
	/**
	 * Projection used by checkTotalCount to read the row count of the table at getUri(0).
	 */
	private static final String[] COUNT_PROJECTION = { "count(*)" };
	private static volatile UserStatAction sInstance = null;
	/**
	 * Row count at or above which checkReadyReport requests a report, whatever the time since the
	 * last one.
	 */
	private static int mStatTotal = 1000;
	/**
	 * Cleared once the delayed first report is scheduled, so it is scheduled at most once while
	 * the class stays loaded.
	 */
	private static boolean isFirstReport = true;
	/**
	 * Set once a usable id has been given to the crash library; later setUserId calls return
	 * early.
	 */
	private static boolean isSetUserId = false;
	private ExtraMsgCollector collector;
	/**
	 * Runs on the main looper. The only message handled is the delayed first report, whose obj
	 * carries the Context to report with.
	 */
	static Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case FIRST_REPORT_MSG:
				report((Context) msg.obj);
				break;
			}
			return true;
		}
	};
	/**
	 * Cache for checkNewVersion: -1 means the version has not been read yet.
	 */
	private static int iCurrentVersion = -1;
	private static boolean runningHost = false;

	/**
	 * The network state is read before the receiver is registered, so the receiver's first
	 * comparison has a baseline.
	 */
	private UserStatAction(Context context) {
		mContext = context;
		mManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mState = getNetworkState(mContext);
		registerNetWork();
	}

	/**
	 * Returns null until init runs, and again after destory.
	 */
	public static UserStatAction getInstance() {
		return sInstance;
	}

	public static void init(Context context) {
		init(context, true);
	}

	/**
	 * Double-checked locking on the volatile sInstance runs construction and crash setup once,
	 * even when several threads call init. A context passed while an instance exists is ignored.
	 */
	public static void init(Context context, boolean logEnable) {
		if (sInstance == null) {
			synchronized (UserStatAction.class) {
				if (sInstance == null) {
					sInstance = new UserStatAction(context);
					sInstance.initRDQCrash(context, logEnable);
				}
			}
		}
	}

	/**
	 * Turns crash reporting on, turns its logging off, sets the GPRS upload limit to 3 and starts
	 * ANR monitoring. setCloseAll and destory later toggle these same switches.
	 */
	private void initRDQCrash(Context context, boolean logEnable) {
		CrashReport.initCrashReport(context, this, null, logEnable, null);
		CrashReport.setCrashReportAble(true);
		CrashReport.setLogAble(false, false);
		CrashReport.getCrashRuntimeStrategy().setMaxUploadNum_GPRS(
				3);
		// ANR监控
		ANRReport.startANRMonitor(context);
	}

	/**
	 * Returns the cached QIMEI once an instance exists. If the fetch throws, the service is asked
	 * to reset it and the exception is reported. When no QIMEI is available, the device IMEI is
	 * returned without being cached, so the next call tries again. With no instance but a context,
	 * init runs first and this call still returns the IMEI.
	 */
	public static String getQIMEI(Context context) {
		if (TextUtils.isEmpty(mQimei)) {
			if (sInstance != null) {
				{
					try {
						mQimei = UserStatActionManager.getQImei(context);
					} catch (Exception e) {
						mQimei = null;
						resetQimei(context);
						handleCatchException(e, "get QIMEI Crash", null);

					}
					if (TextUtils.isEmpty(mQimei)) {
						String imei = PublicDeviceUtils
								.getDeviceImei(context);
						return imei;
					}
				}
			} else if (context != null) {
				init(context);
				return PublicDeviceUtils.getDeviceImei(context);
			}
		}
		return mQimei;
	}

	/**
	 * Turns off crash and ANR reporting, drops the cached id and the handler, and unregisters the
	 * receiver. Only the tcm process registered the receiver, and unregistering one that was never
	 * registered throws, so the exception is swallowed.
	 */
	public static void destory() {
		synchronized (UserStatAction.class) {

			CrashReport.setCrashReportAble(false);
			ANRReport.stopANRMonitor();
			mQimei = null;
			sStatHandler = null;
			if (sInstance != null) {
				try {
					sInstance.mContext.unregisterReceiver(sInstance.mReceiver);
				} catch (Exception e) {
				}
			}
			sInstance = null;
			mQimei = null;
		}

	}

	/**
	 * Each trigger overload maps onto one of three data-type tags stored in stat_data_type. The
	 * forms without moudleVersion pass null.
	 */
	public static boolean triggerUserStateNewByWifi(String key, String value,
			String moudleVersion) {
		return triggerStatisticUserData(key, value, moudleVersion,
				DATA_TYPE_STATE_NEW);
	}

	public static boolean triggerUserStateNewByWifi(String key, String value) {
		return triggerStatisticUserData(key, value, null, DATA_TYPE_STATE_NEW);
	}

	public static boolean triggerUserFlowListByWifi(String key, String value,
			String moudleVersion) {
		return triggerStatisticUserData(key, value, moudleVersion,
				DATA_TYPE_FLOW_LIST);
	}

	public static boolean triggerUserFlowListByWifi(String key, String value) {
		return triggerStatisticUserData(key, value, null, DATA_TYPE_FLOW_LIST);
	}

	public static boolean triggerUserOptFlowListByWifi(final String key,
			final String value) {
		return triggerUserOptFlowListByWifi(key, value, null);
	}

	/**
	 * Unlike the other triggers, this inserts through insertOptStatDb with versionType 1, which
	 * also asks the service for an immediate report when on Wi-Fi. It returns true in every case.
	 */
	public static boolean triggerUserOptFlowListByWifi(final String key,
			final String value, final String moudleVersion) {
		if (sInstance != null) {
			sInstance.setUserId();
			execute(new Runnable() {
				@Override
				public void run() {
					if (sInstance != null) {
						sInstance.insertOptStatDb(key, value,
								DATA_TYPE_FLOW_LIST, moudleVersion, 1);
					}
				}
			});
		}
		return true;
	}

	/**
	 * Does nothing unless init has run. The instance is checked again inside the task because
	 * destory may clear it before the task runs. The return value is false on every path.
	 */
	private static boolean triggerStatisticUserData(final String key,
			final String value, final String moudleVersion, final String dType) {
		if (sInstance != null) {
			sInstance.setUserId();
			execute(new Runnable() {
				@Override
				public void run() {
					if (sInstance != null) {
						sInstance.insertStatDb(key, value, dType,
								moudleVersion, 0);
					}
				}
			});
		}
		return false;
	}

	/**
	 * Action counts store the count as the string value, which is 1 unless a count is given.
	 */
	public static boolean triggerUserActionCntByWifi(String FunctionID,
			String moudleVersion) {
		return triggerStatisticUserData(FunctionID,
				String.valueOf(1), moudleVersion, DATA_TYPE_ACTION_CNT);
	}

	public static boolean triggerUserActionCntByWifi(String FunctionID) {
		return triggerStatisticUserData(FunctionID,
				String.valueOf(1), null, DATA_TYPE_ACTION_CNT);
	}

	public static boolean triggerUserActionCntByWifi(String FunctionID,
			int count, String moudleVersion) {
		return triggerStatisticUserData(FunctionID,
				String.valueOf(count), moudleVersion, DATA_TYPE_ACTION_CNT);
	}

	public static boolean triggerUserActionCntByWifi(String FunctionID,
			int count) {
		return triggerStatisticUserData(FunctionID,
				String.valueOf(count), null, DATA_TYPE_ACTION_CNT);
	}

	/**
	 * Starts the stat service with action code 0. Any failure to start it is ignored.
	 */
	public static void triggerDailyActived(Context context) {
		if (sInstance != null) {
			sInstance.setUserId();
		}
		try {
			Intent intent = new Intent();
			intent.setClassName(context, QubeStatService.class.getName());
			intent.putExtra("extres_stat_action", 0);
			context.startService(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Gives the QIMEI to the crash library once. An empty value, or one containing a hyphen, is
	 * not marked as set, so later calls retry. getQIMEI may return the device IMEI here.
	 */
	private void setUserId() {
		if (mContext == null) {
			return;
		}
		if (isSetUserId) {
			return;
		}

		String userId = getQIMEI(mContext);

		if (!TextUtils.isEmpty(userId) && !userId.contains("-")) {
			isSetUserId = true;
			CrashReport.setUserId(mContext, userId);
		}
	}

	public static int countExceptionDatas(Context context) {
		return CrashReport.countExceptionDatas(context);
	}

	/**
	 * The crash library records the throwable as the cause of a RuntimeException whose message is
	 * FLG_RQD_CATCHED_EXCEPTION. A new, unstarted Thread is passed as the thread argument.
	 */
	public static void handleCatchException(Throwable throwable,
			String message, byte[] data) {
		CrashReport.handleCatchException(new Thread(), getCachedException(throwable), message, data);
	}

	private static RuntimeException getCachedException(Throwable e) {
		return new RuntimeException(FLG_RQD_CATCHED_EXCEPTION, e);
	}

	public int getNetworkState() {

		return getNetworkState(mContext);
	}

	/**
	 * Wi-Fi takes priority over mobile: if both are connected, the result is WIFI_NETWORK_TYPE.
	 * Type 0 is the platform's mobile network type, and getNetworInfo asks for type 1, Wi-Fi.
	 */
	public int getNetworkState(Context context) {
		if (context == null) {
			return NO_NETWORK_TYPE;
		}
		NetworkInfo wifiInfo = getNetworInfo();
		if (wifiInfo != null && wifiInfo.isConnected()) {
			return WIFI_NETWORK_TYPE;
		}
		NetworkInfo mobileInfo = mManager.getNetworkInfo(0);
		if (mobileInfo != null && mobileInfo.isConnected()) {
			return MOBEL_NETWORK_TYPE;
		}
		return NO_NETWORK_TYPE;
	}

	/**
	 * Recreates the manager when it is missing. Returns null if the lookup throws, and the caller
	 * treats null as not connected.
	 */
	private NetworkInfo getNetworInfo() {
		if (mManager == null) {
			mManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo wifiInfo = null;
		try {
			wifiInfo = mManager.getNetworkInfo(1);
		} catch (Exception e) {
		}
		return wifiInfo;
	}

	/**
	 * Inserts first, then refreshes the shared mState. Only on Wi-Fi does it start an immediate
	 * report with action code 4.
	 */
	private void insertOptStatDb(String key, String value, String dType,
			String moudleVersion, int versionType) {
		insertStatDb(key, value, dType, moudleVersion, versionType);
		boolean isWifi = false;
		mState = getNetworkState(mContext);
		isWifi = mState == WIFI_NETWORK_TYPE;
		if (isWifi) {
			sendCheckOptReport();
		}
	}

	private void sendCheckOptReport() {
		try {
			Intent intent = new Intent();
			intent.setClassName(mContext, QubeStatService.class.getName());
			intent.putExtra("extres_stat_action", 4);
			mContext.startService(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Synchronized on the instance, so inserts from concurrent AsyncTasks run one at a time.
	 * versionType selects the target URI. Any failure is swallowed, so the record is dropped
	 * without notice.
	 */
	private synchronized void insertStatDb(String key, String value,
			String dType, String moudleVersion, int versionType) {
		if (mContext != null) {
			try {

				ContentValues values = new ContentValues();
				values.put("stat_key", key);
				values.put("stat_value", value);
				values.put("stat_data_type", dType);
				values.put("stat_value", value);
				values.put("stat_module_version",
						moudleVersion);
				// When checkNewVersion is true the row goes through the content resolver;
				// otherwise it is written through the database helper in this process.
				if (checkNewVersion(mContext)) {
					mContext.getContentResolver().insert(
							QCommonDbHelper.getUri(versionType), values);
				} else {
					QCommonDbHelper.getDbHelper(mContext).insert(
							QCommonDbHelper.getUri(versionType), values);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The post puts AsyncTask creation and start on the main thread, whatever thread called
	 * execute; the work itself runs in doInBackground. The handler is created lazily and rebuilt
	 * after destory nulls it.
	 */
	private static void execute(final Runnable runnable) {
		if (sStatHandler == null) {
			sStatHandler = new Handler(Looper.getMainLooper(), callback);
		}
		sStatHandler.post(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<Void, Void, Void>(){

					@Override
					protected Void doInBackground(Void... params) {
						runnable.run();
						return null;
					}
					
				}.execute();
			}
		});

	}

	/**
	 * isClose true turns statistics, crash reporting and ANR monitoring off; false turns them back
	 * on. The crash and ANR switches change at once, while the stored flag is updated later on a
	 * background task.
	 */
	public static void setCloseAll(Context context, boolean isClose) {
		boolean isOpen = !isClose;
		cloaseAllStatChanger(context, isOpen);
		CrashReport.setCrashReportAble(isOpen);
		if (isOpen) {
			ANRReport.startANRMonitor(context);
		} else {
			ANRReport.stopANRMonitor();
		}
	}

	private static void cloaseAllStatChanger(final Context context,
			final boolean isOpen) {
		execute(new Runnable() {

			@Override
			public void run() {
				setUserActionCloseAll(context, isOpen);
			}
		});
	}

	/**
	 * Acts only when the value from getCloseAll differs from isOpen, so repeating a call with the
	 * same value does nothing. After setCloseAll stores isOpen, a running service is sent action
	 * code 3; a service that is not active is not started.
	 */
	private static void setUserActionCloseAll(Context context, boolean isOpen) {
		boolean preClose = UserStatActionManager.getCloseAll(context);
		boolean isNeedAction = preClose != isOpen;
		if (isNeedAction) {
			UserStatActionManager.setCloseAll(context, isOpen);
			boolean isActive = PublicDeviceUtils.isServiceActive(context,
					QubeStatService.class.getName());
			if (isActive) {
				try {
					Intent intent = new Intent();
					intent.setClassName(context,
							QubeStatService.class.getName());
					intent.putExtra("extres_stat_action", 3);
					context.startService(intent);
				} catch (Exception e) {
				}
			}
		}
	}

	public static void triggerReadyReport(final Context context) {
		execute(new Runnable() {

			@Override
			public void run() {
				checkReadyReport(context);
			}
		});

	}

	/**
	 * First schedules the one-time first report. Then, on Wi-Fi (or in every case when no instance
	 * exists), it requests a report with action code 1 once four hours have passed or the row
	 * count reaches mStatTotal. A stored time of 0 only calls setReportTime, so on that pass only
	 * the count limit can trigger a report. Example: last time 10,000,000 and now 24,400,000 gives
	 * 14,400,000 ms, which meets the limit.
	 */
	private static void checkReadyReport(Context context) {
		checkFirstReport(context);
		boolean isWifi = false;
		if (sInstance != null) {
			mState = sInstance.getNetworkState(context);
			isWifi = mState == WIFI_NETWORK_TYPE;
		} else {
			isWifi = true;
		}
		if (isWifi) {
			long lastTime = UserStatActionManager.getReportTime(context);
			boolean isOverTime = false;
			if (lastTime == 0) {
				UserStatActionManager.setReportTime(context);
			} else {
				// 4 * 60 * 60 * 1000 is four hours in milliseconds (14,400,000); the int product
				// fits without overflow.
				isOverTime = (System.currentTimeMillis() - lastTime) >= 4 * 60 * 60 * 1000;
			}
			if (isOverTime || checkTotalCount(context)) {
				try {
					Intent intent = new Intent();
					intent.setClassName(context,
							QubeStatService.class.getName());
					intent.putExtra("extres_stat_action", 1);
					context.startService(intent);
				} catch (Exception e) {
				}
			}

		}

	}

	/**
	 * When getFirstReport returns true, it posts FIRST_REPORT_MSG so report runs two minutes
	 * later, then clears isFirstReport. When it returns false, the flag stays set and the check
	 * repeats on the next call.
	 */
	private static void checkFirstReport(Context context) {
		if (isFirstReport) {
			try {
				boolean isReportedFirst = UserStatActionManager
						.getFirstReport(context);
				if (isReportedFirst) {
					Message message = new Message();
					message.what = FIRST_REPORT_MSG;
					message.obj = context;
					if (sStatHandler == null) {
						sStatHandler = new Handler(Looper.getMainLooper(),
								callback);
					}
					sStatHandler.sendMessageDelayed(message,
							2 * 60 * 1000);
					isFirstReport = false;
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Runs on the main looper from the delayed message. It requests a report with action code 1
	 * whenever any network is connected, not only Wi-Fi. A failing connectivity check counts as
	 * not connected.
	 */
	private static void report(Context context) {
		boolean connected = false;
		try {
		connected = RemoteUtil.isNetWorkConnected(context);
		} catch (Exception e) {

		}
		if (connected) {
			try {
				Intent intent = new Intent();
				intent.setClassName(context, QubeStatService.class.getName());
				intent.putExtra("extres_stat_action", 1);
				context.startService(intent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Does nothing when mState already records Wi-Fi. Otherwise it refreshes the state and asks
	 * for an immediate report only if Wi-Fi is now connected.
	 */
	public static void checkOptReport() {
		if (mState != WIFI_NETWORK_TYPE && sInstance != null) {
			mState = sInstance.getNetworkState();
			boolean isWifi = mState == WIFI_NETWORK_TYPE;
			if (isWifi) {
				sInstance.sendCheckOptReport();
			}
		}
	}

	/**
	 * Compares the row count at getUri(0) with mStatTotal; for example, 1000 rows against the
	 * limit of 1000 returns true. A null or empty cursor gives false, and a cursor that was
	 * obtained is closed in finally.
	 */
	private static synchronized boolean checkTotalCount(Context context) {
		boolean isReachLimit = false;
		Cursor c = UserStatActionManager.getReportCurstor(context,
				QCommonDbHelper.getUri(0),
				COUNT_PROJECTION, null, null, null);
		try {
			if (c != null && c.moveToNext()) {
				int totalLimit = c.getInt(0);
				isReachLimit = totalLimit >= mStatTotal;
			}
		} catch (Exception e) {
			handleCatchException(e, "checkTotalCount Exception", null);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return isReachLimit;
	}

	/**
	 * Requests a report with action code 1 straight away, without the Wi-Fi, time or count checks.
	 */
	public static void immediatelyReport(Context context) {
		try {
			Intent intent = new Intent();
			intent.setClassName(context, QubeStatService.class.getName());
			intent.putExtra("extres_stat_action", 1);
			context.startService(intent);
		} catch (Exception e) {
		}

	}

	/**
	 * Action code 2 is sent when reading the QIMEI throws.
	 */
	private static void resetQimei(Context context) {
		try {
			Intent intent = new Intent();
			intent.setClassName(context, QubeStatService.class.getName());
			intent.putExtra("extres_stat_action", 2);
			context.startService(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public byte[] getCrashExtraData(boolean isNative, String errorNo,
			String errorType, String errorStack, int crashLine,
			long timeoflastCrash) {
		byte[] b = new byte[10010];
		for (int i = 0; i < 10000; i++) {
			b[i] = (byte) i;
		}
		return b;
	}

	@Override
	public String getCrashExtraMessage(boolean isNative, String errorNo,
			String errorType, String errorStack, int crashLine,
			long timeoflastCrash) {
		// The collector is built lazily under the class lock. If collecting fails, an empty string
		// is returned, so no exception leaves this callback.
		try {
			synchronized (UserStatAction.class) {
				if (null == collector)
					collector = new ExtraMsgCollector();
			}

			return collector.getExtraMsg(mContext);
		} catch (Exception e) {

		}
		return "";
	}

	@Override
	public boolean onCrashSaving(boolean isNative, String errorNo,
			String errorType, String errorStack, int crashLine,
			long timeoflastCrash, String extraInfo, String errorSymbleTable,
			String errorMessage) {

		// Returns true without doing any work and keeps no state; onCrashHandleEnd does the same.
		return true;
	}

	@Override
	public void onCrashHandleStart(boolean arg0) {

	}

	@Override
	public boolean onCrashHandleEnd(boolean arg0) {
		return true;
	}

	// Inside the launcher host, or from version 64160708 on, stats go through the content provider
	public static boolean checkNewVersion(Context context) {
		// The version is read once and cached, and a true host result is cached as well. Any
		// exception returns false, which sends inserts to the local database helper.
		try {
			synchronized (UserStatAction.class) {
				if (iCurrentVersion == -1 && (!runningHost)) {
					runningHost = runningHost(context);
					if (!runningHost) {
						PackageInfo pi = QubePackageManager.getPackageInfo(
								context, context.getPackageName(), 0);
						iCurrentVersion = pi.versionCode;
					}
				}
			}
			if (runningHost) {
				return true;
			} else if (iCurrentVersion < 64160708) {
				return false;
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// The launcher host class is only loadable when running inside the launcher
	private static boolean runningHost(Context context) {

		Class<?> returnClass = null;

		// If the class cannot be loaded, loadClass throws ClassNotFoundException, which is caught
		// here, so the result is false.
		try {
			ClassLoader classLoader = context.getClassLoader();
			returnClass = classLoader
					.loadClass("com.tencent.qlauncher.home.LauncherManagerRefined");
		} catch (Exception e) {

		}

		return returnClass != null;

	}

	/**
	 * Only the process named TCM_PROCESS_NAME listens for connectivity changes. In other
	 * processes, mState changes only through explicit checks.
	 */
	private void registerNetWork() {
		try {
			String processName = RemoteUtil.getProcessName();
			if (TCM_PROCESS_NAME.equals(processName)) {
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				mContext.registerReceiver(mReceiver, filter);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * As a field initializer, it runs before the constructor body, so it exists when
	 * registerNetWork uses it. A report is triggered only on a change into Wi-Fi; other changes
	 * just update mState.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			VdsAgent.onBroadcastReceiver(this, context, intent);
			int currentState = getNetworkState();
			if (currentState != mState) {
				mState = currentState;
				if (currentState == WIFI_NETWORK_TYPE) {
					triggerReadyReport(context);
				}
			}

		}
	};

}
