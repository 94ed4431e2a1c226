/*
 * Runs dual-SIM operations through the MSimTelephonyManager and MSimSmsManager classes, reached
 * only by reflection and so held as plain Objects. Each manager is fetched through a static
 * getDefault call, cached once non-null, and shared by both slots, with the slot index passed as
 * the int argument of each reflective query. The call-log field is "subscription", the same key
 * the call intent carries. Failed lookups yield false, 0 or null, and a failed send yields 1.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class HuaWeiSimW extends BaseSim {
	private final static String TAG = "HuaWeiSimW";
	
	/**
	 * Cached binder for the "phone_msim" service; a failed lookup leaves it null so the next
	 * request retries.
	 */
	private ITelephonyMSim mSimITelephony = null;
	
	private Object mSimTelephonyManager = null;
	
	/**
	 * Held as Object because the class is named only by string; null until getDefault succeeds.
	 */
	private Object mSimSmsManager = null;
	
	public HuaWeiSimW(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		mCallLogExtraField = "subscription";
		mMsmExtraField = "sub_id";
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}
	
	@Override
	public ITelephonyMSim getSimITelephony(int idx) {
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephonyMSim.Stub.asInterface(SimUtils.getBinderByServiceName("phone_msim"));
			} catch (Throwable tr) {
			}
		}
		return mSimITelephony;
	}
	
	@Override
	public Object getSimSmsManager(int idx) {
		if (mSimSmsManager == null) {
			try {
				// If the class or its static getDefault is missing, the field stays null and
				// sending returns 1.
				mSimSmsManager = SimUtils.invokeStaticMethod("android.telephony.MSimSmsManager", "getDefault", null, null);
			}
			catch (Exception e) {
			}
		}
		return mSimSmsManager;
	}

	@Override
	public Object getSimTelephonyManager(int idx) {
		if (mSimTelephonyManager == null) {
			try {
				mSimTelephonyManager = SimUtils.invokeStaticMethod("android.telephony.MSimTelephonyManager", "getDefault", null, null);
			}
			catch (Exception e) {
			}
		}
		return mSimTelephonyManager;
	}
	
	@Override
	public boolean isSimStateReady(int idx) {
		int sim_state = 0;

		Object manager = getSimTelephonyManager(idx);
		if (manager == null)
			return false;

		try {
			// The raw slot index is passed to getSimState(int); any failure, including a null
			// result that cannot unbox, reports not ready.
			Object result = SimUtils.invokeMethod(manager, "getSimState", new Class<?>[]{int.class}, new Object[]{idx});
			sim_state = (Integer) result;
		} catch (Exception e) {
			return false;
		}

		if (sim_state == TelephonyManager.SIM_STATE_READY)
			return true;

		return false;
	}
	
	@Override
	public Uri getSimContactUri(int idx) {
		Uri uri = null;
		if(idx <= 0) {
			uri = Uri.parse("content://iccmsim/adn");
		}
		else {
			uri = Uri.parse("content://iccmsim/adn_sub2");
		}
		return uri;
	}
	
	@Override
	public int getSimNetworkType(int idx) {
		int iNetType = 0;
		Object manager = getSimTelephonyManager(idx);
		if (manager == null)
			return iNetType;
		try {
			// Returns 0 when the manager is missing or the call fails; the call state lookup below
			// does the same.
			Object result = SimUtils.invokeMethod(manager, "getNetworkType", new Class<?>[]{int.class}, new Object[]{idx});
			iNetType = (Integer)result;			
		} catch (Exception e) {
		}
		return iNetType;
	}

	@Override
	public int getSimCallState(int idx) {
		int iNetType = 0;
		Object manager = getSimTelephonyManager(idx);
		if (manager == null)
			return iNetType;
		try {
			Object result = SimUtils.invokeMethod(manager, "getCallState", new Class<?>[]{int.class}, new Object[]{idx});
			iNetType = (Integer)result;			
		} catch (Exception e) {
		}
		return iNetType;
	}

	@Override
	public String getSimImei(int idx) {
		String imei = null;
		Object manager = getSimTelephonyManager(idx);
		if (manager == null)
			return imei;
		try {
			// On any failure the device id, subscriber id and line number lookups return null, the
			// same value as when no manager exists.
			Object result = SimUtils.invokeMethod(manager, "getDeviceId", new Class<?>[]{int.class}, new Object[]{idx});
			imei = (String)result;			
		} catch (Exception e) {
			return null;
		}
		return imei;
	}

	@Override
	public String getSimImsi(int idx) {
		String imsi = null;
		Object manager = getSimTelephonyManager(idx);
		if (manager == null)
			return imsi;
		try {
			Object result = SimUtils.invokeMethod(manager, "getSubscriberId", new Class<?>[]{int.class}, new Object[]{idx});
			imsi = (String)result;			
		} catch (Exception e) {
			return null;
		}
		return imsi;
	}

	@Override
	public String getSimPhoneNumber(int idx) {
		String number = null;
		Object manager = getSimTelephonyManager(idx);
		if (manager == null)
			return number;
		try {
			Object result = SimUtils.invokeMethod(manager, "getLine1Number", new Class<?>[]{int.class}, new Object[]{idx});
			number = (String)result;

		} catch (Exception e) {
			return null;
		}
		return number;
	}
	
	@Override
	public int sendMultipartTextMessage(int whichSubscription, String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		Object manager = getSimSmsManager(whichSubscription);
		if (manager == null)
			return 1;

		try {
			// Single and multi-part messages share this call, with the slot index as the trailing
			// int; any exception gives 1, and 0 only means the call did not throw.
			SimUtils.invokeMethod(manager, "sendMultipartTextMessage",
					new Class<?>[] {
							String.class, String.class, List.class, List.class, List.class, int.class },
					new Object[] {
							destinationAddress, scAddress, parts, sentIntents, deliveryIntents, whichSubscription });
		} catch (Exception e) {
			return 1;
		}

		return 0;
	}
	
	@Override
	public boolean directCall(int idx, String number) {
		Intent callApp = new Intent("android.intent.action.CALL", Uri.fromParts("tel", number, null));
		// The slot index goes under "subscription", matching the call-log field set in init.
		callApp.putExtra("subscription", idx);
		// The new-task flag lets a context that is not an Activity start the call; true only means
		// the start did not throw.
		callApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(callApp);
			return true;
		} catch (Throwable tr) {
		}
		return false;
	}
}
