/*
 * Collects statistics rows queued in two local tables (QCommonDbHelper URIs of type 0 and type 1),
 * sends each row to UserAction as an event, deletes the rows that were sent, and exits the process
 * once no work is pending. A single instance is set up by initManager, after which onStartCommand
 * dispatches each intent by its EXTRES_STAT_ACTION extra. Database passes run through execute off
 * the main thread, while the main-looper Handler msg drives the delayed exit, the QIMEI retry and
 * follow-up opt passes. The flags isReport, status, isGetQImei, mIsOpen and mIsWifiConnect are
 * read and written from these threads and together decide when the process may exit.
 */
package com.tencent.tms.engine.statistics;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.UploadHandleListener;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTask;
import com.tencent.tms.remote.utils.RemoteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * userstat实现类,仅此一个类,所有的都需要
 * 
 */
@SuppressWarnings("deprecation")
public class UserStatActionManager {
	private static UserStatActionManager mInstance;
	/**
	 * A null mContext marks an uninitialised instance, so initManager does its setup only on the
	 * first call.
	 */
	private Context mContext;
	private ConnectivityManager mManager;
	private HandlerThread sStatHandlerThread;
	private Handler sStatHandler;//线程处理
	/**
	 * Mirrors the "report_open_or_close" preference, which defaults to true; it is re-read by
	 * setCloseAll() and at the start of each database pass.
	 */
	private boolean mIsOpen = true;
	/**
	 * True only when the wifi NetworkInfo reports connected; it is refreshed on every connectivity
	 * broadcast.
	 */
	private boolean mIsWifiConnect = false;
	/**
	 * True while a type-0 pass is queued or running; while it is set, the exit check keeps
	 * re-arming itself.
	 */
	private boolean isReport = false;
	/**
	 * Set to false while a QIMEI retry is scheduled, so MSG_KILL_PROCESS holds off exiting until
	 * saveQImei sets it back to true.
	 */
	private boolean isGetQImei = true;
	/**
	 * A three-state counter for type-1 passes: 111 is idle, 112 is one pass running, 113 is
	 * running with one more requested. Example: two REPORT_STAT_ACTION_OPT intents move it 111 to
	 * 112 to 113, and a third intent is ignored while it stays at 113.
	 */
	private int status = OPT_STAT_NOMAL_STATUS;
	private static final int OPT_STAT_NOMAL_STATUS = 111;// 正常状态
	private static final int OPT_STAT_ING_STATUS = 112;// 开始上报状态
	private static final int OPT_STAT_WAITING_STATUS = 113;// 等待上报状态
	private static final String TAG = "UserStatActionManager";
	public static final String EXTRES_STAT_ACTION = "extres_stat_action";
	public static final int TRIGGER_DAILY_ACTIVITY_STAT_ACTION_TYPE = 0;
	public static final int REPORT_STAT_ACTION_TYPE = 1;
	public static final int RESET_QIMEI_STAT_ACTION_TYPE = 2;
	// 用户停止信息收集和网络发送服务
	public static final int OPEN_OR_CLOSE_STAT_ACTION_TYPE = 3;
	public static final int REPORT_STAT_ACTION_OPT = 4;
	public static final String ACTION_UPLOAD ="com.tencent.qlauncher.action.UPLOAD";
	/**
	 * Called by UserAction when an upload finishes; it arms the exit timer only if neither pass is
	 * active.
	 */
	UploadHandleListener listener = new UploadHandleListener() {
		
		@Override
		public void onUploadEnd(int arg0, int retryCount, long arg2, long arg3,
				boolean arg4, String arg5) {
			if (!isReport && status == OPT_STAT_NOMAL_STATUS){
    			sendDelayKillSelf();
    		}
		}
	};
	public static UserStatActionManager getInstance() {
		synchronized (UserStatActionManager.class) {
			if (mInstance == null) {
				mInstance = new UserStatActionManager();
			}
		}
		return mInstance;
	}

	/**
	 * mManager is set before initEnvirment because onConnectChange reads the wifi state through
	 * it, and the receiver is registered last, after the first reading.
	 */
	public void initManager(Context context) {
		if (mContext == null) {
			isReport = false;
			mContext = context;
			UserAction.initUserAction(mContext, true, 0, listener);
			UserAction.setLogAble(false, false);
			mManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			initEnvirment();
			registerNetWork();
		}
	}

	private void initEnvirment() {
		// Takes an initial wifi reading, since no connectivity broadcast has been received yet.
		onConnectChange();
		setAppKey();
		setChannelID();
		setQImei();
	}

	private void setQImei() {
		execute(new Runnable() {
			@Override
			public void run() {
				// When no QIMEI is stored yet, a retry is scheduled 5000 ms later and exit is
				// blocked until that retry completes.
				if (TextUtils.isEmpty(getQImei(mContext))){
					msg.sendEmptyMessageDelayed(MSG_GET_QIMEI, 5000);
					isGetQImei = false;
				}
			}
		});

	}

	/**
	 * If registration throws, mIsWifiConnect keeps the value read during init.
	 */
	private void registerNetWork() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(mReceiver, filter);
		} catch (Exception e) {

		}
	}

	private void unRegisterNetWork() {
		try {
			mContext.unregisterReceiver(mReceiver);
		} catch (Exception e) {

		}
	}

	/**
	 * Clearing sStatHandler makes the next execute call start a fresh HandlerThread; the class
	 * lock is the same one getInstance uses.
	 */
	public void destory() {
		synchronized (UserStatActionManager.class) {
			sStatHandler = null;
			sStatHandlerThread = null;
			unRegisterNetWork();
			try {
				UserAction.onAppExited();
			} catch (Exception e) {
				UserStatAction.handleCatchException(e, e.getMessage(), null);
			}
		}
	}
	/**
	 * Stores UserAction's QIMEI only if it is non-empty, but sets isGetQImei back to true either
	 * way, so exit is blocked by at most one retry.
	 */
	private void saveQImei(){
		execute(new Runnable() {
			@Override
			public void run() {
				String QImei = UserAction.getQIMEI();
				if (!TextUtils.isEmpty(QImei)){
					setQimei(QImei);
				}
				isGetQImei = true;
			}
		});
	}

	/**
	 * A null intent, or a missing or unknown extra (-1, TRIGGER_DAILY_ACTIVITY_STAT_ACTION_TYPE,
	 * RESET_QIMEI_STAT_ACTION_TYPE), only arms the exit timer when idle.
	 */
	public void onStartCommand(Intent intent) {
		if (intent == null) {
			if (!isReport && status == OPT_STAT_NOMAL_STATUS){
				sendDelayKillSelf();
			}
		} else {
			int time = intent.getIntExtra(EXTRES_STAT_ACTION, -1);
			switch (time) {
			case REPORT_STAT_ACTION_TYPE:
				if (!isReport) {
					onReportStat();
				}
				break;
			case OPEN_OR_CLOSE_STAT_ACTION_TYPE:
				// Re-reads the open/close preference and passes it to UserAction as the upload
				// mode.
				setCloseAll();
				if (!isReport && status == OPT_STAT_NOMAL_STATUS){
					sendDelayKillSelf();
				}
				break;
			case REPORT_STAT_ACTION_OPT:
				// At 113 a follow-up pass is already owed, so a further request adds nothing.
				if (status != OPT_STAT_WAITING_STATUS){
					onReportOptStat();
				}
				break;
			default:
				if (!isReport && status == OPT_STAT_NOMAL_STATUS){
					sendDelayKillSelf();
				}
				break;
			}
		}
	}
	/**
	 * Removing the pending message first makes each call restart the 10000 ms countdown instead of
	 * stacking exits.
	 */
	private void sendDelayKillSelf(){
		msg.removeMessages(MSG_KILL_PROCESS);
		msg.sendEmptyMessageDelayed(MSG_KILL_PROCESS, 10000);
	}
	/**
	 * Posts the follow-up type-1 pass to the main looper, where msg runs onReportOptFromStatDb
	 * directly.
	 */
	private void sendCheckReportOpt(){
		msg.removeMessages(MSG_REPORT_OPT);
		msg.sendEmptyMessage(MSG_REPORT_OPT);
	}
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// VdsAgent is notified before the wifi state is refreshed.
			VdsAgent.onBroadcastReceiver(this, context, intent);
			onConnectChange();
		}
	};
	
	private void onConnectChange() {
		mIsWifiConnect = isWifiState();
	}


	/**
	 * isReport is set before the check, so duplicate REPORT_STAT_ACTION_TYPE intents are ignored
	 * until onReportFromStatDb() clears the flag; when nothing is posted it is cleared at once.
	 */
	public void onReportStat() {
		isReport = true;
		msg.removeMessages(MSG_KILL_PROCESS);
		// Rows are read only when reporting is open and wifi is connected; otherwise isReport is
		// reset at once.
		if (mIsOpen && mIsWifiConnect) {
			execute(new Runnable() {
				@Override
				public void run() {
					onReportFromStatDb();
				}
			});
		} else {
			isReport = false;
			if (!isReport && status == OPT_STAT_NOMAL_STATUS){
				sendDelayKillSelf();
			}
		}
	}
	
	/**
	 * status is bumped before the check, so a request that arrives while a pass is running becomes
	 * 113; the else branch steps it back with updateOptReportFinshStatus.
	 */
	private void onReportOptStat(){
		updateOptReportStatus();
		msg.removeMessages(MSG_KILL_PROCESS);
		if (mIsOpen && mIsWifiConnect) {
			execute(new Runnable() {
				@Override
				public void run() {
					onReportOptFromStatDb();
				}
			});
		} else {
			updateOptReportFinshStatus();
			if (!isReport && status == OPT_STAT_NOMAL_STATUS){
				sendDelayKillSelf();
			}
		}
	}
	/**
	 * Synchronized on this, like updateOptReportFinshStatus and both database passes, so status
	 * changes never interleave with a pass.
	 */
	private synchronized void updateOptReportStatus(){
		switch(status){
		case OPT_STAT_NOMAL_STATUS:
			status = OPT_STAT_ING_STATUS;
			break;
		case OPT_STAT_ING_STATUS:
			status = OPT_STAT_WAITING_STATUS;
			break;
		default:
			break;
		}
	}
	/**
	 * Steps status back one level. Example: 113 becomes 112, and onReportOptFromStatDb then sees
	 * 112 and queues another pass.
	 */
	public synchronized void updateOptReportFinshStatus(){
		switch(status){
		case OPT_STAT_NOMAL_STATUS:
			break;
		case OPT_STAT_ING_STATUS:
			status = OPT_STAT_NOMAL_STATUS;
			break;
		case OPT_STAT_WAITING_STATUS:
			status = OPT_STAT_ING_STATUS;
			break;
		default:
			break;
		}
	}
	/**
	 * Reads the type-1 table in ascending id order, sends each row and deletes the ids that were
	 * sent; it holds the lock on this for the whole pass.
	 */
	private void onReportOptFromStatDb(){
		synchronized (this) {
			String[] projection = new String[] { 
					"id",
					"stat_key", 
					"stat_value",
					"stat_module_version",
					"stat_data_type" };
			final String sOrderBy = "id ASC";
			Cursor cursor = getReportCurstor(mContext, QCommonDbHelper.getUri(1), projection, null, null, sOrderBy);
			boolean isError = false;
			// Refreshes mIsOpen from the preference before the loop, so the loop honours a change
			// made in another process.
			mIsOpen = getCloseAll(mContext);
			if (cursor != null) {
				isError = false;
			} else {
				isError = true;
			}
			ArrayList<Integer> list = null;
			try {
				if (cursor != null && cursor.moveToFirst()) {
					final int idIndex = cursor.getColumnIndex("id");
					final int statKeyIndex = cursor.getColumnIndex("stat_key");
					final int statValueIndex = cursor.getColumnIndex("stat_value");
					// An index of 0 marks the version column as absent (0 is the "id" column in
					// this projection), and the version is then sent as "0".
					int statDataVersionIndex = 0 ;
					try{
						statDataVersionIndex	= cursor.getColumnIndexOrThrow("stat_module_version");
					}catch(Exception e){}
					
					final int statDataTypeIndex = cursor.getColumnIndex("stat_data_type");
					do {
						// If reporting closes or wifi drops during the loop, the cursor jumps to
						// the last row; that row is not added because triggerStatisticUserData
						// returns false, and moveToNext then ends the loop.
						if (!mIsOpen || !mIsWifiConnect) {
							cursor.moveToLast();
						}
						if (list == null) {
							list = new ArrayList<Integer>();
						}
						final int id = cursor.getInt(idIndex);
						// 统计项
						final String key = cursor.getString(statKeyIndex);
						// 值
						final String value = cursor.getString(statValueIndex);
						// dataType
						final String dataType = cursor.getString(statDataTypeIndex);
						// version
						final String version = statDataVersionIndex == 0 ? String.valueOf(0):cursor.getString(statDataVersionIndex);
						// Only ids whose event was handed to UserAction go to deleteDb, so unsent
						// rows remain for a later pass.
						if (triggerStatisticUserData(key, value, dataType, version)) {
							list.add(id);
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// With a null cursor nothing is deleted and no timestamps are written; a non-null
			// cursor writes the first-report flag and the report time even when no row was sent.
			if (!isError) {
				setFirstReport(mContext);
				setReportTime(mContext);
				deleteDb(1, list);
			}
			
			// If status is still 112 after stepping back, another request arrived during this
			// pass, so one more pass is queued.
			updateOptReportFinshStatus();
			if (status == OPT_STAT_ING_STATUS){
				sendCheckReportOpt();
			}
			if (!isReport && status == OPT_STAT_NOMAL_STATUS){
				sendDelayKillSelf();
			}
		}
	}
	
	/**
	 * Uses the ContentResolver when checkNewVersion is true and QCommonDbHelper directly
	 * otherwise; it returns null if the query throws.
	 */
	public static Cursor getReportCurstor(Context context, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder){
		Cursor cursor = null;
		try{
			cursor = UserStatAction.checkNewVersion(context) ? context.getContentResolver().query(
					uri, projection, selection, selectionArgs, sortOrder) : QCommonDbHelper
			.getDbHelper(context).query(uri, projection, selection,
					selectionArgs, sortOrder);
		}catch(Exception e){
			
		}
		return cursor;
	}
	/**
	 * The same pass as onReportOptFromStatDb, but for the type-0 table, with the version column
	 * looked up by getColumnIndex alone.
	 */
	private void onReportFromStatDb() {
		synchronized (this) {
			String[] projection = new String[] { 
					"id",
					"stat_key", 
					"stat_value",
					"stat_module_version",
					"stat_data_type" };
			final String sOrderBy = "id ASC";
			Cursor cursor = getReportCurstor(mContext, QCommonDbHelper.getUri(0), projection, null, null, sOrderBy);
					
			mIsOpen = getCloseAll(mContext);
			boolean isError = false;
			if (cursor != null) {
				isError = false;
			} else {
				isError = true;
			}
			ArrayList<Integer> list = null;
			try {
				if (cursor != null && cursor.moveToFirst()) {
					final int idIndex = cursor.getColumnIndex("id");
					final int statKeyIndex = cursor.getColumnIndex("stat_key");
					final int statValueIndex = cursor.getColumnIndex("stat_value");
					final int statDataVersionIndex = cursor.getColumnIndex("stat_module_version");
					final int statDataTypeIndex = cursor.getColumnIndex("stat_data_type");
					do {
						if (!mIsOpen || !mIsWifiConnect) {
							cursor.moveToLast();
						}
						if (list == null) {
							list = new ArrayList<Integer>();
						}
						final int id = cursor.getInt(idIndex);
						// 统计项
						final String key = cursor.getString(statKeyIndex);
						// 值
						final String value = cursor.getString(statValueIndex);
						// 版本号
						final String statData = cursor.getString(statDataVersionIndex);
						// dataType
						final String dataType = cursor.getString(statDataTypeIndex);
						if (triggerStatisticUserData(key, value, dataType,
								statData)) {
							list.add(id);
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if (!isError) {
				setFirstReport(mContext);
				setReportTime(mContext);
				deleteDb(0, list);
			}
			// Clears isReport and broadcasts ACTION_UPLOAD; exit is armed only if no type-1 pass
			// is active.
			isReport = false;
			sendReportReceiver();
			if (status == OPT_STAT_NOMAL_STATUS){
				sendDelayKillSelf();
			}
		}
	}
	
	private void sendReportReceiver(){
		try{
			Intent intent = new Intent(ACTION_UPLOAD);
			mContext.sendBroadcast(intent);
		}catch(Exception e){
			
		}
	}

	/**
	 * Deletes one row per id using "id =? "; an exception on one id does not stop the rest, and
	 * the list is emptied afterwards.
	 */
	private synchronized void deleteDb(int type, ArrayList<Integer> list) {
		if (list != null) {
			for (Iterator<Integer> itor = list.iterator(); itor.hasNext();) {
				final int id = itor.next();
				try {
					if (UserStatAction.checkNewVersion(mContext)) {
						mContext.getContentResolver().delete(
								QCommonDbHelper.getUri(type),
								"id =? ",
								new String[] { String.valueOf(id) });
					} else {
						QCommonDbHelper
								.getDbHelper(mContext)
								.delete(QCommonDbHelper.getUri(type),
										"id =? ",
										new String[] { String.valueOf(id) });
					}
				} catch (Exception e) {
				}
			}
			list.clear();
		}
	}

	/**
	 * Each event carries the data type, the value and, when non-empty, the version under the
	 * sDateType/sDataValue/sMDataVersion keys; it returns false without sending when reporting is
	 * closed or wifi is off.
	 */
	private boolean triggerStatisticUserData(String clickKey, String statvalue, String dataType, String version) {
		if (mIsOpen && mIsWifiConnect) {
			Map<String, String> info = new HashMap<String, String>();
			info.put(STAT_DATA_TYPE, dataType);
			info.put(STAT_DATA_VALUE, statvalue);
			if (!TextUtils.isEmpty(version)){
				info.put(STAT_DATA_VERSION, version);
			}
			UserAction.onUserAction(clickKey, true, -1, -1, info, true, true);
			return true;
		}
		return false;
	}
	private static final int MSG_KILL_PROCESS = 101;
	private static final int MSG_GET_QIMEI = 102;
	private static final int MSG_REPORT_OPT = 103;
	/**
	 * Runs on the main looper, so the exit check and follow-up type-1 passes run on the main
	 * thread.
	 */
	Handler msg = new Handler(Looper.getMainLooper()) {
    	@Override
    	public void handleMessage(Message msg){
    		switch(msg.what){
    		case MSG_KILL_PROCESS:
    			// Exits only when no type-0 pass, no type-1 pass and no QIMEI retry is pending;
    			// otherwise it checks again in 10000 ms.
    			if (!isReport && status == OPT_STAT_NOMAL_STATUS && isGetQImei){
    				destory();
    				System.exit(0);
    			}else{
    				sendDelayKillSelf();
    			}
    			break;
    		case MSG_GET_QIMEI:
    			saveQImei();
    			break;
    		case MSG_REPORT_OPT:
    			onReportOptFromStatDb();
    			break;
    		default:
    			break;
    		
    		}
    	}
    };
	/**
	 * The HandlerThread is created lazily, and again after destory; each posted step only starts
	 * an AsyncTask, whose doInBackground runs the runnable.
	 */
	private void execute(final Runnable runnable) {
		if (sStatHandler == null) {
			sStatHandlerThread = new HandlerThread("qube_stat_report");
			sStatHandlerThread.start();
			sStatHandler = new Handler(sStatHandlerThread.getLooper());
		}
		sStatHandler.post(new Runnable() {

			@Override
			public void run() {
				new AsyncTask<Void, Void, Void>() {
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
	 * Reports the state of the wifi network only; other connected network types count as false.
	 */
	private boolean isWifiState() {
		NetworkInfo info = getNetworInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Fetches the ConnectivityManager if it has not been set; it returns null if the wifi query
	 * throws.
	 */
	private NetworkInfo getNetworInfo() {
		if (mManager == null) {
			mManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo info = null;
		try {
			info = mManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * Every preference getter and setter below uses this file in MODE_MULTI_PROCESS, so values
	 * written by other processes are visible here.
	 */
	private static final String SHARE_PREFERENCES_COMMON_LITE = "common_pref";
	private static final String STAT_DATA_TYPE = "sDateType";
	private static final String STAT_DATA_VALUE = "sDataValue";
	private static final String STAT_DATA_VERSION = "sMDataVersion";
	/**
	 * A null channel is skipped, and an exception leaves UserAction's channel unset.
	 */
	private void setChannelID() {
		try {
			final String channel = RemoteUtil.getChannel();
			if (channel != null)
				UserAction.setChannelID(channel);
		} catch (Exception e) {

		}
	}

	private void setAppKey() {
		try {
			String appKey = RemoteUtil.getAppKey();
			if (!TextUtils.isEmpty(appKey)) {
				UserAction.setAppKey(mContext, appKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Instance variant: it re-reads the stored flag and applies it to both mIsOpen and
	 * UserAction's upload mode.
	 */
	public void setCloseAll() {
		mIsOpen = getCloseAll(mContext);
		UserAction.setUploadMode(mIsOpen);
	}

	@TargetApi(11)
	private void setQimei(String qimei) {
		mContext.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE,
				Context.MODE_MULTI_PROCESS).edit().putString("qimei", qimei)
				.commit();
	}

	@TargetApi(11)
	public static String getQImei(Context context) {
		return context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE,
				Context.MODE_MULTI_PROCESS).getString("qimei", "");
	}

	@TargetApi(11)
	public static void setReportTime(Context context) {
		context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE,
				Context.MODE_MULTI_PROCESS)
				.edit()
				.putLong("report_time", System.currentTimeMillis())
				.commit();
	}

	@TargetApi(11)
	public static long getReportTime(Context context) {
		return context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE,
				Context.MODE_MULTI_PROCESS).getLong("report_time", 0);
	}
	@TargetApi(11)
	public static void setCloseAll(Context context , boolean isOpen) {
		context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE,
				Context.MODE_MULTI_PROCESS)
				.edit()
				.putBoolean("report_open_or_close" , isOpen)
				.commit();
	}

	@TargetApi(11)
	public static boolean getCloseAll(Context context) {
		return context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE,
				Context.MODE_MULTI_PROCESS).getBoolean("report_open_or_close" , true);
	}

	@TargetApi(11)
	public static boolean getFirstReport(Context context) {
		return context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE,
				Context.MODE_MULTI_PROCESS).getBoolean("report_is_first", true);
	}

	@TargetApi(11)
	public static void setFirstReport(Context context) {
		context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE,
				Context.MODE_MULTI_PROCESS)
				.edit().putBoolean("report_is_first", false).commit();
	}
}
