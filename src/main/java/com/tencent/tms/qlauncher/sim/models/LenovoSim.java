/*
 * Gives BaseSim a dual-SIM backend in which each card has its own service objects: two ITelephony
 * binders found by service name, and per-card SmsManager and TelephonyManager instances obtained
 * by reflectively calling getDefault(int) with 0 and 1. Each getter fills a two-slot array on
 * first use and then indexes it, so cardIndex must be 0 or 1. The query and send methods go
 * through these getters and turn a missing manager or a thrown exception into false, 0, null or 1.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

public class LenovoSim extends BaseSim {
	private static final String TAG = "LenovoSim";
	
	private ITelephony[] mSimITelephony = null;
	private SmsManager[] mSimSmsManager = null;
	private TelephonyManager[] mSimTelephonyManager = null;
	
	public LenovoSim(Context ctx) {
		super(ctx);
	}
	
	/**
	 * All values are fixed: card 1 maps to "0" and card 2 to "1" for both the call and message
	 * fields, with no device check.
	 */
	@Override
	protected void init() {
		mCallLogExtraField = "phoneid";
		mMsmExtraField = "phone_id";
		mCallNetwork1 = "0";
		mCallNetwork2 = "1";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
	}
	
	@Override
	public ITelephony getSimITelephony(int cardIndex) {
		// The array is assigned before the lookups, so if one throws, its slot stays null and
		// later calls return that null without retrying the lookup.
		if (null == mSimITelephony) {
			try {
				mSimITelephony = new ITelephony[2];
				IBinder b0 = SimUtils.getBinderByServiceName("phone0");
				IBinder b1 = SimUtils.getBinderByServiceName("phone1");
				
				mSimITelephony[0] = ITelephony.Stub.asInterface(b0);
				mSimITelephony[1] = ITelephony.Stub.asInterface(b1);
			} catch (Throwable ex) {}
		}
		return mSimITelephony == null ? null : mSimITelephony[cardIndex];
	}

	@Override
	public SmsManager getSimSmsManager(int cardIndex) {
		// Same two-slot cache: getDefault(0) fills slot 0 and getDefault(1) fills slot 1, and a
		// failed reflective call leaves its slot null for callers to treat as unavailable.
		if (mSimSmsManager == null) {
			mSimSmsManager = new SmsManager[2];
			try {
				Object ret = SimUtils.invokeStaticMethod(
						"android.telephony.SmsManager", "getDefault",
						new Class[] { int.class}, new Object[] { 0 });
				mSimSmsManager[0] = (SmsManager) ret;
				ret = SimUtils.invokeStaticMethod(
						"android.telephony.SmsManager", "getDefault",
						new Class[] { int.class}, new Object[] { 1 });
				mSimSmsManager[1] = (SmsManager) ret;
			} catch (Exception e) {
			}
		}
		return mSimSmsManager[cardIndex];
	}

	@Override
	public TelephonyManager getSimTelephonyManager(int cardIndex) {
		if (mSimTelephonyManager == null) {
			mSimTelephonyManager = new TelephonyManager[2];
			try {
				Object ret = SimUtils.invokeStaticMethod(
						"android.telephony.TelephonyManager", "getDefault",
						new Class[] { int.class}, new Object[] { 0 });
				mSimTelephonyManager[0] = (TelephonyManager) ret;
				ret = SimUtils.invokeStaticMethod(
						"android.telephony.TelephonyManager", "getDefault",
						new Class[] { int.class}, new Object[] { 1 });
				mSimTelephonyManager[1] = (TelephonyManager) ret;
			} catch (Exception e) {
			}
		}
		return mSimTelephonyManager[cardIndex];
	}

	@Override
	public boolean isSimStateReady(int cardIndex) {
		// Only the card's own manager is asked; with no manager the answer is false.
		TelephonyManager tm = getSimTelephonyManager(cardIndex);
		return null == tm ? false
				: tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public Uri getSimContactUri(int cardIndex) {
		// Indices of 0 or less, e.g. -1, get card 1's ADN URI; 1 and above get card 2's.
		if (cardIndex <= 0)
			return Uri.parse("content://icc/adn");

		return Uri.parse("content://icc2/adn");
	}

	@Override
	public int getSimNetworkType(int cardIndex) {
		TelephonyManager tm = getSimTelephonyManager(cardIndex);
		return null == tm ? 0 : tm.getNetworkType();
	}

	@Override
	public int getSimCallState(int cardIndex) {
		TelephonyManager tm = getSimTelephonyManager(cardIndex);
		return null == tm ? 0 : tm.getCallState();
	}

	@Override
	public String getSimImei(int cardIndex) {
		TelephonyManager tm = getSimTelephonyManager(cardIndex);
		return null == tm ? null : tm.getDeviceId();
	}

	@Override
	public String getSimImsi(int cardIndex) {
		TelephonyManager tm = getSimTelephonyManager(cardIndex);
		return null == tm ? null : tm.getSubscriberId();
	}

	@Override
	public String getSimPhoneNumber(int cardIndex) {
		TelephonyManager tm = getSimTelephonyManager(cardIndex);
		return null == tm ? null : tm.getLine1Number();
	}

	@Override
	public int sendMultipartTextMessage(int cardId, String dest, String sc,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntent,
			ArrayList<PendingIntent> deliveryIntent) {
		// Returns 0 when the send returns normally, and 1 when the card has no SmsManager or the
		// send throws.
		SmsManager sm = getSimSmsManager(cardId);
		if (null == sm)
			return 1;

		try {
			sm.sendMultipartTextMessage(dest, sc, parts, sentIntent,
					deliveryIntent);
			return 0;
		} catch (Exception e) {
		}

		return 1;
	}

	@Override
	public boolean directCall(int cardId, String number) {
		// phone_id picks the card; FLAG_ACTIVITY_NEW_TASK is required because startActivity is
		// called on a Context that need not be an Activity.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts(
				"tel", number, null));
		callIntent.putExtra("phone_id", cardId);
		callIntent.putExtra("Bluetooth", "true");
		callIntent.putExtra("com.android.phone.extra.SIM_SELECTED", true);
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			// Any Throwable, such as no matching activity or a missing call permission, becomes
			// false.
			mContext.startActivity(callIntent);
			return true;
		} catch (Throwable e) {
		}

		return false;
	}
}
