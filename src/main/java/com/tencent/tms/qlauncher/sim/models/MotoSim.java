/*
 * Maps a two-slot SIM index onto a device whose second radio is reached through services named
 * with a "2" suffix. Index 0 or below stands for the CDMA slot and index 1 for the GSM slot. When
 * the default "phone" TelephonyManager has a ready SIM of the matching phone type, it answers for
 * that slot; otherwise slot 1 falls back to reflective calls on the "phone2" service. Binder
 * proxies and managers are fetched on first use and cached in two-element arrays.
 * getRealIndexBySimIndex chooses the array slot, so index 1 lands on slot 0 when the primary radio
 * is a ready GSM one.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

public class MotoSim extends BaseSim {
	private static final String TAG = "MotoSim";
	private final String PHONE_EXTR = "phone";
	private ITelephony[] mSimITelephony = null;
	private ISms[] mSimSmsManager = null;
	private Object[] mSimTelephonyManager = null;
	
	public MotoSim(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// The call-log network values run "1" then "2", while the SMS values are reversed, "2" for
		// the first slot and "1" for the second.
		mCallLogExtraField = "network";
		
		mMsmExtraField = "mode";
		mCallNetwork1 = "1";
		mCallNetwork2 = "2";
			
		mMsmNetwork1 = "2";
		mMsmNetwork2 = "1";		
	}

	@Override
	public ITelephony getSimITelephony(int index) {
		// The array is kept after the first attempt even if a lookup throws, so entries left
		// unfilled stay null and are not fetched again.
		if (mSimITelephony == null) {
			try {
				mSimITelephony = new ITelephony[2];
				mSimITelephony[0] = ITelephony.Stub
						.asInterface(SimUtils
								.getBinderByServiceName("phone"));
				mSimITelephony[1] = ITelephony.Stub
						.asInterface(SimUtils
								.getBinderByServiceName("phone2"));
			} catch (Throwable e) {
			}
		}

		// The index is used directly here, without the remapping that the SMS and manager getters
		// apply.
		if (mSimITelephony != null)
			return mSimITelephony[index];

		return null;
	}

	@Override
	public ISms getSimSmsManager(int index) {
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = new ISms[2];

				mSimSmsManager[0] = ISms.Stub
						.asInterface(SimUtils
								.getBinderByServiceName("isms"));
				mSimSmsManager[1] = ISms.Stub
						.asInterface(SimUtils
								.getBinderByServiceName("isms2"));
			} catch (Throwable e) {
			}
		}

		if (mSimSmsManager != null)
			return mSimSmsManager[getRealIndexBySimIndex(index)];

		return null;
	}

	@Override
	public Object getSimTelephonyManager(int index) {
		if (mSimTelephonyManager == null) {
			// Allocation sits outside the try, so after the first call the array is never null and
			// failed lookups simply leave null entries.
			mSimTelephonyManager = new Object[2];
			try {
				mSimTelephonyManager[0] = mContext
						.getSystemService("phone");
				mSimTelephonyManager[1] = mContext
						.getSystemService("phone2");
			} catch (Exception e) {

			}
		}

		if (mSimTelephonyManager != null)
			return mSimTelephonyManager[getRealIndexBySimIndex(index)];

		return null;
	}

	@Override
	public boolean isSimStateReady(int index) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService("phone");
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			// Index 0 expects CDMA and index 1 expects GSM; with a ready GSM primary, index 1 is
			// answered here and index 0 falls through.
			int type = index <= 0 ? TelephonyManager.PHONE_TYPE_CDMA : TelephonyManager.PHONE_TYPE_GSM;
			if (tm.getPhoneType() == type)
				return true;	
		}	
		
		boolean ret = false;
		// Only slot 1 has a secondary service to ask; any other index that misses the primary
		// check yields false.
		if (index == 1) {
			try
			{
				Object obj = mContext.getSystemService("phone2");
				if (obj != null)
					if( (Integer)SimUtils.invokeMethod(obj, "getSimState", null, null) == TelephonyManager.SIM_STATE_READY)
						ret = true;
				
			}
			catch(Exception e)
			{
				
			}			
		}	
		return ret;
	}

	@Override
	public Uri getSimContactUri(int index) {
		// Uses the remapped slot, so index 1 reads "adn" when the primary radio is a ready GSM
		// one.
		if (getRealIndexBySimIndex(index) == 0)
			return Uri.parse("content://icc/adn");
		else
			return Uri.parse("content://icc/adn2");
	}

	@Override
	public int getSimNetworkType(int index) {
		// Unlike the state, IMEI and IMSI lookups, this routes by index alone and does not compare
		// the primary phone type.
		if (index <= 0) {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService("phone");
			return tm.getNetworkType();
		} else {

			try {
				Object obj = mContext.getSystemService("phone2");
				if (obj != null) {
					return (Integer)SimUtils.invokeMethod(obj, "getNetworkType", null, null);
				}
			} catch (Exception e) {
			}
			// 0 is returned when "phone2" is absent or the reflective call fails.
			return 0;
		}
	}

	@Override
	public int getSimCallState(int index) {
		if (index <= 0) {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService("phone");
			return tm.getCallState();
		} else {

			try {
				Object obj = mContext.getSystemService("phone2");
				if (obj != null) {
					return (Integer)SimUtils.invokeMethod(obj, "getCallState", null, null);
				}
			} catch (Exception e) {

			}
			return 0;
		}
	}

	@Override
	public String getSimImei(int index) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService("phone");
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			int type = index <= 0 ? TelephonyManager.PHONE_TYPE_CDMA : TelephonyManager.PHONE_TYPE_GSM;
			if (tm.getPhoneType() == type)
				return tm.getDeviceId();
		}	
		
		if (index == 1) 
		{
			try {
				Object obj = mContext.getSystemService("phone2");
				if (obj != null) 
					return (String)SimUtils.invokeMethod(obj, "getDeviceId", null, null);
				
			} catch (Exception e) {
			}
		}

		return null;
	}

	@Override
	public String getSimImsi(int index) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService("phone");
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			int type = index <= 0 ? TelephonyManager.PHONE_TYPE_CDMA : TelephonyManager.PHONE_TYPE_GSM;
			if (tm.getPhoneType() == type)
				return tm.getSubscriberId();
		}	
		
		if (index == 1) 
		{
			try {
				Object obj = mContext.getSystemService("phone2");
				if (obj != null) 
					return (String)SimUtils.invokeMethod(obj, "getSubscriberId", null, null);
				
			} catch (Exception e) {
			}
		}

		return null;
	}

	@Override
	public String getSimPhoneNumber(int index) {
		// Goes through getSimTelephonyManager, so the same slot remapping applies to the number
		// lookup.
		Object oTm = getSimTelephonyManager(index);
		if(oTm != null){
			try {
				return (String)SimUtils.invokeMethod(oTm, "getLine1Number", null, null);
			} catch(Exception e) {
			}
		}
		
		return null;
	}
	
	@Override
	public boolean directCall(int index, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		// An index of -1 places the call without naming a network; any other index adds the
		// "phone" extra.
		if(index != -1)
			intent.putExtra(PHONE_EXTR, getNetWorkNameBySimIndex(index));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Throwable t) {
			return false;
		}
	}
	
	/**
	 * For example, index 1 with a ready GSM primary gives 0, and index 1 with a CDMA or not-ready
	 * primary gives 1.
	 */
	private int getRealIndexBySimIndex(int index) {
		if (index <= 0)
			return 0;

		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService("phone");
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY
				&& tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
			return 0;

		return 1;
	}
	
	/**
	 * Any index other than 0 or 1 yields "UNKNOWN", which directCall then sends as the extra.
	 */
	public String getNetWorkNameBySimIndex(int index){
		String network = "UNKNOWN";
		if(index == 0)
			network = "CDMA";
		else if(index == 1)
			network = "GSM";
		return network;
	}

}
