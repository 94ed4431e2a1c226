/*
 * Serves dual-SIM devices that lack the MSimTelephonyManager class, passing the raw slot index to
 * int overloads of TelephonyManager and SmsManager methods through SimUtils reflection. detect
 * succeeds when that class is missing and, if asked to check, when both the SMS store and the call
 * log have the expected per-slot columns. Managers are cached after the first successful fetch;
 * failures return false, a plain sim URI or the code 1.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class HisenseSim extends BaseSim {
	private final static String TAG = "HisenseSim";

	private ITelephony mSimITelephony = null;
	
	private TelephonyManager mSimTelephonyManager = null;
	
	private SmsManager mSimSmsManager = null;
	
	public HisenseSim(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		mCallLogExtraField = "subtype";
		mMsmExtraField = "sub_id";
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}
	
	@Override
	public ISimInterface detect(boolean setId, boolean check) throws Exception {
		boolean result = false;
		try {
			// Class.forName throwing means the class is absent, which is the only case that lets
			// detection continue.
			Class.forName("android.telephony.MSimTelephonyManager");
		} catch (Exception e) {
			result = true;
		}
		
		// With check set, the SMS provider must report the "sub_id" column; hasField returning 0
		// counts as found, and any other value ends detection.
		if (result && check) {
			int ret = DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI, mMsmExtraField);
			if (ret == 0) {
				result = true;
			} else {
				result = false;
			}
		}
		
		// The call-log check only runs if the SMS check passed, since result is already false
		// otherwise.
		if (result && check) {
			int ret = DetectorUtils.hasField(mContext, CallLog.Calls.CONTENT_URI, mCallLogExtraField);
			if (ret == 0) {
				result = true;
			} else {
				result = false;
			}
		}
		
		// Without check, detection rests on the class lookup alone.
		return result ? this : null;
	}

	@Override
	public ITelephony getSimITelephony(int idx) {
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			} catch (Throwable tr) {
			}
		}
		return mSimITelephony;
	}
	
	@Override
	public SmsManager getSimSmsManager(int idx) {
		if (mSimSmsManager == null) {
			try {
				// The default SmsManager serves both slots; the slot travels as the last argument
				// of the send call.
				mSimSmsManager = SmsManager.getDefault();
			}
			catch (Exception e) {
			}
		}
		return mSimSmsManager;
	}

	@Override
	public TelephonyManager getSimTelephonyManager(int idx) {
		if (mSimTelephonyManager == null) {
			try {
				mSimTelephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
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
			// result, reports not ready.
			Object result = SimUtils.invokeMethod(manager, "getSimState", new Class<?>[]{int.class}, new Object[]{idx});
			sim_state = (Integer) result;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		if (sim_state == TelephonyManager.SIM_STATE_READY)
			return true;

		return false;
	}
	
	@Override
	public Uri getSimContactUri(int idx) {
		Object manager = getSimTelephonyManager(idx);
		boolean usim = false;
		if (manager != null) {
			try {
				// If isUsimCard is missing or fails, the card is treated as a plain SIM.
				Object result = SimUtils.invokeMethod(manager, "isUsimCard", new Class<?>[]{int.class}, new Object[]{idx});
				usim = (Boolean) result;
			} catch (Exception e) {
			}
		}
		
		StringBuilder uri = new StringBuilder("content://icc/");
		if (usim) {
			uri.append("adn_usim?sub=");
		}
		else {
			uri.append("adn_sim?sub=");
		}
		uri.append(idx);
		
		return Uri.parse(uri.toString());
	}
	
	@Override
	public int sendMultipartTextMessage(int whichSubscription, String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		SmsManager manager = getSimSmsManager(whichSubscription);
		if (manager == null)
			return 1;

		try {
			// Single and multi-part messages take the same path, with the slot index as the
			// trailing int argument; any exception returns 1, and 0 only means the call did not
			// throw.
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
		// The slot goes under the "Subscription" extra key exactly as spelled here, as a raw
		// index.
		callApp.putExtra("Subscription", idx);
		callApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(callApp);
			return true;
		} catch (Throwable tr) {
		}
		return false;
	}
}
