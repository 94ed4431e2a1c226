/*
 * Adapts a dual-SIM phone that exposes separate binders for each slot ("phone"/"phone2",
 * "isms"/"isms2"). It also has two TelephonyManager instances obtained by reflection from the
 * static getDefault and getSecondary methods. Per-slot queries delegate to the slot's manager and
 * return 0 or null when it is missing. detect accepts or rejects some models by name before
 * falling back to the base check. Multipart sending tries a single-text send first when there is
 * at most one part.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

public class SamsungSim extends BaseSim{

	private static final String TAG = "SamsungSim";
	
	private ITelephony[] mSimITelephony = null;
	private ISms[] mSimSmsManager = null;
	private TelephonyManager[] mSimTelephonyManager = null;
	
	public SamsungSim(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		mCallLogExtraField = "simnum";
		
		mMsmExtraField = "phonetype";
		mCallNetwork1 = "1";
		mCallNetwork2 = "2";
			
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
		
		// If the SMS provider check returns nonzero, the message extra name becomes "band" instead
		// of "phonetype".
		if(DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI, "phonetype") != 0)
			mMsmExtraField = "band";
	}

	@Override
	public ISimInterface detect(boolean onlyTest, boolean allowSlowTest) throws Exception {
		// Model matching is case-insensitive. A match on "i779" or "w999" returns this adapter
		// without running the base detection, "i889" returns null, and all other models go to
		// super.detect.
		String model = SimUtils.getModel();
		model = model.toLowerCase();		
		if(model.indexOf("i779") > -1 || model.indexOf("w999") > -1)
			return this;
		else if(model.indexOf("i889") > -1)
			return null;
		
		return super.detect(onlyTest, allowSlowTest);
	}

	@Override
	public ITelephony getSimITelephony(int index) {
		// Created once; a lookup that throws leaves null entries that are never retried.
		if (mSimITelephony == null) {
			try {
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
			// If getDefault throws, both entries stay null. If only getSecondary throws, slot 0
			// still works.
			mSimTelephonyManager = new TelephonyManager[2];
			try {
				mSimTelephonyManager[0] =  (TelephonyManager)SimUtils.invokeStaticMethod("android.telephony.TelephonyManager", 
																						"getDefault", 
																						null, null);
				mSimTelephonyManager[1] =  (TelephonyManager)SimUtils.invokeStaticMethod("android.telephony.TelephonyManager", 
																						"getSecondary", 
																						null, null);
			} catch (Exception e) {
			}			
		}
		// index is used directly as the array position, so it must be 0 or 1.
		return mSimTelephonyManager[index];
	}

	@Override
	public boolean isSimStateReady(int index) {
		TelephonyManager manager = getSimTelephonyManager(index);
		return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public Uri getSimContactUri(int index) {
		// Any index at or below 0 gets the first SIM's contact URI.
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
		// Returns 0 on success and 1 when no binder exists or sending throws.
		if(manager == null){
			return 1;
		}
		
		try{
			// One part, or none, is first tried through sendText, using the first sent and
			// delivery intents, or null when a list is null or empty. If that throws, the code
			// falls through to sendMultipartText. Example: parts ["hi"] with sentIntents null
			// sends "hi" with s null. An empty parts list fails in get(0) and also falls through.
			if(parts.size() <= 1) {
				PendingIntent s = (sentIntents!=null && sentIntents.size()>0) ? sentIntents.get(0) : null;
				PendingIntent d = (deliveryIntents!=null&&deliveryIntents.size()>0) ? deliveryIntents.get(0) : null;
				try{
					manager.sendText(destinationAddress, scAddress, parts.get(0), s, d);
					return 0;
				}catch(Throwable e){}
			}
			
			manager.sendMultipartText(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
			return 0;
		}catch(Exception  e){
			return 1;
		}
	}
	
	@Override
	public boolean directCall(int index, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		try {
			// The "simnum" extra carries the call value as an int: index 0 gives 1, and any other
			// index gives 2. A parse failure is caught and returns false.
			intent.putExtra("simnum", Integer.parseInt(index == 0 ? mCallNetwork1 : mCallNetwork2));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			return true;
		} catch (Throwable t) {
			return false;
		}
	}
}
