/*
 * Adapts a dual-SIM phone where each slot has its own "phone"/"phone2" and "isms"/"isms2" binders.
 * Each slot also has its own TelephonyManager, obtained by reflection from a static
 * getDefault(int) on a multi-SIM manager class. All per-slot queries go to that slot's manager and
 * return 0 or null when it is missing. Managers and binders are created once and cached in
 * two-element arrays, and calls and messages use the slot numbers 0 and 1 directly.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

public class SamsungSim2 extends BaseSim{

	private static final String TAG = "SamsungSim2";
	
	private ITelephony[] mSimITelephony = null;
	private ISms[] mSimSmsManager = null;
	private TelephonyManager[] mSimTelephonyManager = null;
	
	public SamsungSim2(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Call and message values equal the slot index, 0 and 1.
		mCallLogExtraField = "sim_id";
		mMsmExtraField = "sim_slot";
		mCallNetwork1 = "0";
		mCallNetwork2 = "1";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
	}

	@Override
	public ITelephony getSimITelephony(int index) {
		if (mSimITelephony == null) {
			try {
				// Once created, the array is kept, so a failed lookup leaves null entries that are
				// not retried. index must be 0 or 1.
				mSimITelephony = new ITelephony[2];
				mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
				mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone2"));
			} catch (Throwable e) {
			}					
		}
		
		if(mSimITelephony != null)
			return mSimITelephony[index];
		
		return null;
	}

	@Override
	public ISms getSimSmsManager(int index) {
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = new ISms[2];
				mSimSmsManager[0] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
				mSimSmsManager[1] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms2"));
			} catch (Throwable e) {
			}			
		}
				
		if(mSimSmsManager != null)
			return mSimSmsManager[index];
		
		return null;
	}

	@Override
	public TelephonyManager getSimTelephonyManager(int index) {
		if (mSimTelephonyManager == null) {
			// The array exists before the reflective calls, so a failure in the first call leaves
			// both entries null, and a failure in the second leaves only entry 1 null.
			mSimTelephonyManager = new TelephonyManager[2];
			try {
				
				// getDefault takes the slot number as an int: 0 for the first SIM and 1 for the
				// second.
				mSimTelephonyManager[0] = (TelephonyManager)SimUtils.invokeStaticMethod(
						"android.telephony.MultiSimTelephonyManager", "getDefault", 
						new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(0)});
				mSimTelephonyManager[1] = (TelephonyManager)SimUtils.invokeStaticMethod(
						"android.telephony.MultiSimTelephonyManager", "getDefault", 
						new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
			} catch (Exception e) {
			}			
		}
		// index is the array position itself, so values outside 0 and 1 throw.
		return mSimTelephonyManager[index];
	}

	@Override
	public boolean isSimStateReady(int index) {
		TelephonyManager manager = getSimTelephonyManager(index);
		return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public Uri getSimContactUri(int index) {
		if(index <= 0)
			return Uri.parse("content://icc/adn");
		else
			return Uri.parse("content://icc2/adn");
	}

	@Override
	public int getSimNetworkType(int index) {
		TelephonyManager manager = getSimTelephonyManager(index);
		if (manager != null) return manager.getNetworkType();
		return 0;
	}

	@Override
	public int getSimCallState(int index) {
		TelephonyManager manager = getSimTelephonyManager(index);
		if (manager != null) return manager.getCallState();
		return 0;
	}

	@Override
	public String getSimImei(int index) {
		TelephonyManager manager = getSimTelephonyManager(index);
		if (manager != null) return manager.getDeviceId();
		return null;
	}

	@Override
	public String getSimImsi(int index) {
		TelephonyManager manager = getSimTelephonyManager(index);
		if (manager != null) return manager.getSubscriberId();
		return null;
	}

	@Override
	public String getSimPhoneNumber(int index) {
		TelephonyManager manager = getSimTelephonyManager(index);
		if (manager != null) return manager.getLine1Number();
		return null;
	}
	
	@Override
	public int sendMultipartTextMessage(int index, String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		ISms manager = getSimSmsManager(index);
		// Returns 1 when no binder exists for the slot. A return of 0 means the send call returned
		// without throwing.
		if(manager == null){
			return 1;
		}
		
		try{
			// Even a single part goes through sendMultipartText, with the intent lists passed
			// unchanged.
			manager.sendMultipartText(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
			return 0;
		}catch(Exception  e){
			return 1;
		}
	}
	
	
	@Override
	public boolean directCall(int index, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		// The slot index goes into the "simSlot" extra as an int, unmapped. NEW_TASK lets a
		// non-activity context start the call.
		intent.putExtra("simSlot", index);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Throwable t) {
			return false;
		}
	}
}
