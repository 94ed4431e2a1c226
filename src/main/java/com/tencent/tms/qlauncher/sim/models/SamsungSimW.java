/*
 * Adapts a dual-SIM phone that offers one multi-SIM manager for both slots instead of one object
 * per slot. The single telephony binder, SMS manager and telephony manager are each fetched once
 * and shared. Every per-slot query calls the reflected method with the slot index as an extra int
 * argument and turns any failure into 0, false or null. Because each cache is a single field that
 * stays null on failure, a failed lookup is tried again on the next call.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class SamsungSimW extends BaseSim{
	
	private static final String TAG = "SamsungSimW";
	
	/**
	 * Shared by both slots. Null means not yet found, so the lookup runs again on the next call.
	 */
	private ITelephony mSimITelephony = null;
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;
	
	public SamsungSimW(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Message and call extras both use "sim_id", with values 0 and 1 matching the slot index.
		mMsmExtraField = "sim_id";
		mCallLogExtraField = "sim_id";
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
			
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}

	@Override
	public ITelephony getSimITelephony(int index) {
		// index is ignored: one binder serves both slots.
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone_msim"));
			} catch (Throwable e) {
			}					
		}
			
		return mSimITelephony;
	}

	@Override
	public Object getSimSmsManager(int index) {
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = SimUtils.invokeStaticMethod("android.telephony.MSimSmsManager", "getDefault",
						null, null);
			} catch (Exception e) {
			}			
		}
				
		return mSimSmsManager;
	}

	@Override
	public Object getSimTelephonyManager(int index) {
		if (mSimTelephonyManager == null) {
			try {
				mSimTelephonyManager = SimUtils.invokeStaticMethod("android.telephony.MSimTelephonyManager", 
																	"getDefault", 
																	null, null);
			} catch (Exception e) {
			}			
		}
		return mSimTelephonyManager;
	}

	@Override
	public boolean isSimStateReady(int index) {
		Object manager = getSimTelephonyManager(index);
		if(manager == null)
			return false;
		
		try {
			// The slot index is passed to getSimState(int). A null result fails unboxing and the
			// catch returns false.
			return (Integer)SimUtils.invokeMethod(manager, "getSimState", new Class[]{Integer.TYPE}, 
					new Object[]{Integer.valueOf(index)}) == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			return false;
		}
		
	}

	@Override
	public Uri getSimContactUri(int index) {
		// An index at or below 0 gives the first slot's URI; any other index gives the second
		// slot's.
		if(index <= 0)
			return Uri.parse("content://iccmsim/adn");
		else
			return Uri.parse("content://iccmsim/adn_sub2");
	}

	@Override
	public int getSimNetworkType(int index) {
		Object manager = getSimTelephonyManager(index);
		if (manager != null) {
			try {
				// Example: index 1 calls getNetworkType(1) on the shared manager.
				return (Integer)SimUtils.invokeMethod(manager, "getNetworkType", 
						new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(index)});
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	@Override
	public int getSimCallState(int index) {
		Object manager = getSimTelephonyManager(index);
		if (manager != null) {
			try {
				return (Integer)SimUtils.invokeMethod(manager, "getCallState", 
						new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(index)});
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	@Override
	public String getSimImei(int index) {
		Object manager = getSimTelephonyManager(index);
		if (manager != null) {
			try {
				return (String)SimUtils.invokeMethod(manager, "getDeviceId", 
						new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(index)});
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public String getSimImsi(int index) {
		Object manager = getSimTelephonyManager(index);
		if (manager != null) {
			try {
				return (String)SimUtils.invokeMethod(manager, "getSubscriberId", 
						new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(index)});
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public int sendMultipartTextMessage(int index, String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		Object manager = getSimSmsManager(index);
		if(manager == null){
			return 1;
		}
		
		try {
			// Looks up sendMultipartTextMessage by the exact parameter types String, String, List,
			// List, List and int, with the slot index as the trailing int. Returns 0 on success
			// and 1 on a missing manager or any reflective failure.
			SimUtils.invokeMethod(manager, 
					"sendMultipartTextMessage", 
					new Class[]{String.class, String.class, List.class, List.class, List.class, Integer.TYPE},
					new Object[]{	
						destinationAddress, 
						scAddress, 
						parts, 
						sentIntents, 
						deliveryIntents,
						Integer.valueOf(index)});
			return 0;
		}catch(Exception  e){

			return 1;
		}
	}
	
	@Override
	public boolean directCall(int index, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		// The raw slot index goes into the "simId" extra. Any failure to start the activity
		// returns false.
		intent.putExtra("simId", index);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

}
