/*
 * Gives BaseSim a dual-SIM backend built on multi-SIM service objects that both cards share: an
 * ITelephonyMSim binder from the phone_msim service, and MSimSmsManager and MSimTelephonyManager
 * instances fetched by reflectively calling their no-argument getDefault. Each getter caches one
 * object and ignores cardIndex. The card is instead passed as a trailing int argument when the
 * query and send methods reflectively invoke methods such as getSimState or getDeviceId. Failures
 * at any step fall back to false, 0, CALL_STATE_IDLE, null or 1.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class LenovoSim2 extends BaseSim {
	private static final String TAG = "LenovoSim2";
	
	private ITelephonyMSim mSimITelephony = null;
	private Object /* MSimSmsManager */mSimSmsManager = null;
	private Object /* MSimTelephonyManager */mSimTelephonyManager = null;
	
	public LenovoSim2(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Fixed values, except that when SimUtils.getModel() contains a660e, mCallLogExtraField
	 * becomes sub_id; the model is lowercased first, so a model reading A660E also matches
	 * (indexOf gives 0, which is > -1).
	 */
	@Override
	protected void init() {
		mCallLogExtraField = "sim_slot_type";
		mMsmExtraField = "sub_id";
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
		if (SimUtils.getModel().toLowerCase().indexOf("a660e") > -1) {
			mCallLogExtraField = "sub_id";
		}
	}
	
	@Override
	public ITelephonyMSim getSimITelephony(int cardIndex) {
		// Unlike an array cache, a failed lookup leaves the field null, so the next call tries the
		// binder lookup again.
		if (null == mSimITelephony) {
			try {
				IBinder binderMsim = SimUtils.getBinderByServiceName("phone_msim");
				mSimITelephony = ITelephonyMSim.Stub.asInterface(binderMsim);
			} catch (Throwable ex) {}
		}

		return mSimITelephony;
	}

	@Override
	public Object getSimSmsManager(int cardIndex) {
		// If getDefault throws or returns null, the field stays null and the next call retries.
		if (null == mSimSmsManager) {
			try {
				Object ret = SimUtils.invokeStaticMethod(
						"android.telephony.MSimSmsManager", "getDefault", null,
						null);
				mSimSmsManager = ret;
			} catch (Exception e) {
			}
		}
		return mSimSmsManager;
	}

	@Override
	public Object getSimTelephonyManager(int cardIndex) {
		if (null == mSimTelephonyManager) {
			try {
				Object ret = SimUtils.invokeStaticMethod(
						"android.telephony.MSimTelephonyManager", "getDefault",
						null, null);
				mSimTelephonyManager = ret;
			} catch (Exception e) {
			}
		}
		return mSimTelephonyManager;
	}

	@Override
	public boolean isSimStateReady(int cardIndex) {
		boolean isSimStateReady = false;
		Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objMSimTelephonyManager)
			return false;

		// The result is cast and unboxed from Object, so a null or non-Integer return throws
		// inside the try and the method answers false, as it does when the reflective call itself
		// fails.
		try {
			int ret = (Integer) SimUtils.invokeMethod(
					objMSimTelephonyManager,
					"getSimState", new Class[] { int.class },
					new Object[] { Integer.valueOf(cardIndex) });
			isSimStateReady = ret == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
		}
		return isSimStateReady;
	}

	@Override
	public Uri getSimContactUri(int cardIndex) {
		// 0 or less selects adn, anything higher selects adn_sub2, both on the iccmsim authority.
		if (cardIndex <= 0)
			return Uri.parse("content://iccmsim/adn");

		return Uri.parse("content://iccmsim/adn_sub2");
	}

	@Override
	public int getSimNetworkType(int cardIndex) {
		Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objMSimTelephonyManager)
			return 0;

		try {
			return (Integer) SimUtils.invokeMethod(
					objMSimTelephonyManager,
					"getNetworkType", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception e) {
		}

		return 0;
	}

	@Override
	public int getSimCallState(int cardIndex) {
		// With no manager, the call state reports idle rather than an error value.
		Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objMSimTelephonyManager)
			return TelephonyManager.CALL_STATE_IDLE;

		try {
			return (Integer) SimUtils.invokeMethod(
					objMSimTelephonyManager,
					"getCallState", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception e) {
		}

		return TelephonyManager.CALL_STATE_IDLE;
	}

	@Override
	public String getSimImei(int cardIndex) {
		Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objMSimTelephonyManager)
			return null;

		try {
			return (String) SimUtils.invokeMethod(
					objMSimTelephonyManager,
					"getDeviceId", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception e) {
		}

		return null;
	}

	@Override
	public String getSimImsi(int cardIndex) {
		Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objMSimTelephonyManager)
			return null;

		try {
			return (String) SimUtils.invokeMethod(
					objMSimTelephonyManager,
					"getSubscriberId", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception e) {
		}

		return null;
	}

	@Override
	public String getSimPhoneNumber(int cardIndex) {
		Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objMSimTelephonyManager)
			return null;

		try {
			return (String) SimUtils.invokeMethod(
					objMSimTelephonyManager,
					"getLine1Number", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception e) {
		}

		return null;
	}

	@Override
	public int sendMultipartTextMessage(int cardId, String dest, String sc,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntent,
			ArrayList<PendingIntent> deliveryIntent) {
		Object sm = getSimSmsManager(cardId);
		if (null == sm)
			return 1;

		try {
			// The parameter types are List rather than ArrayList so the reflective lookup matches
			// a method declared with List parameters; cardId is appended as the last int to pick
			// the card, and a null sc is passed through unchanged.
			SimUtils.invokeMethod(sm,
					"sendMultipartTextMessage",
					new Class[] { String.class, String.class, List.class,
							List.class, List.class, int.class }, new Object[] {
							dest, sc, parts, sentIntent, deliveryIntent,
							cardId });
			return 0;
		} catch (Exception e) {
		}

		return 1;
	}

	@Override
	public boolean directCall(int cardId, String number) {
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts(
				"tel", number, null));
		// The card index is set under two extra names, subscription and SPECIFIED_SUB, and any
		// Throwable from startActivity makes the method return false.
		callIntent.putExtra("subscription", cardId);
		callIntent.putExtra("SPECIFIED_SUB", cardId);
		callIntent.putExtra("Bluetooth", "true");
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			mContext.startActivity(callIntent);
			return true;
		} catch (Throwable e) {
		}

		return false;
	}
}
