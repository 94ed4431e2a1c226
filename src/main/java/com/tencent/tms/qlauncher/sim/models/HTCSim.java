/*
 * Adapts dual-SIM queries, SMS sending and calling to handsets whose system TelephonyManager and
 * "isms" service expose per-card "...Ext" methods. Every query reaches those methods through
 * SimUtils reflection, with a card id chosen per slot. init fills the inherited field names and
 * per-slot network values, and switches to a second layout for the listed models. Managers are
 * fetched lazily and cached, and a failed fetch leaves null, which each query turns into a default
 * result. detect accepts the device only when base detection passes and the two slots report
 * different, non-empty device ids.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class HTCSim extends BaseSim {
	private final static String TAG = "HTCSim";

	private ITelephony mSimITelephony = null;
	
	private TelephonyManager mSimTelephonyManager = null;
	
	private ISms mSimSmsManager = null;
	
	/**
	 * Card ids handed to the "...Ext" methods for slot 0 and slot 1; init changes them to 2 and 1
	 * for the listed models.
	 */
	private int mCardId1 = 1;
	private int mCardId2 = 5;
	
	/**
	 * Only index 0 maps to the first card id; any other value, including a negative one, maps to
	 * the second, so index -1 yields mCardId2.
	 */
	private int GetCardIdByIndex(int index){
		if(index == 0)return mCardId1;
		return mCardId2;
	}
	
	public HTCSim(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		mCallLogExtraField = "phone_type";
		mMsmExtraField = "sim_slot";
		mMsmNetwork1 = "1";
		mCallNetwork1 = "1";
		mMsmNetwork2 = "5";
		mCallNetwork2 = "5";

		// The model name is lowercased and matched by substring, so a model string ending in
		// "T328d" matches "t328d"; on a match the call, message and card values below replace the
		// defaults set above.
		String strModel = SimUtils.getModel().toLowerCase();
		// These models use a different card id and network value layout
		if (strModel.indexOf("t528d") > -1
				|| strModel.indexOf("t328d") > -1
				|| strModel.indexOf("z510d") > -1
				|| strModel.indexOf("802d") > -1
				|| strModel.indexOf("jeldd") > -1
				|| strModel.indexOf("x720d") > -1
		) {
			mCallNetwork1 = "2";
			mCallNetwork2 = "1";
			
			// Messages on these models are told apart by a different column, with "1" for the
			// first slot and "0" for the second.
			mMsmExtraField = "is_cdma_format";
			mMsmNetwork1 = "1";
			mMsmNetwork2 = "0";
			
			mCardId1 = 2;
			mCardId2 = 1;
		}
	}
	
	@Override
	public ISimInterface detect(boolean setId, boolean check) throws Exception {
		// Base detection runs first; a null result there ends detection without reading any device
		// id.
		ISimInterface result = super.detect(setId, check);
		if (result != null) {
			String s1 = getSimImei(0);
			String s2 = getSimImei(1);
			// Both ids must be non-empty and must differ; equal, null or empty ids make detect
			// return null.
			if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && !s1.equals(s2)) {
				return this;
			}
		}
		return null;
	}

	@Override
	public ITelephony getSimITelephony(int idx) {
		// The binder is looked up once; if the lookup throws, the field stays null and the next
		// call tries again.
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			} catch (Throwable tr) {
			}
		}
		return mSimITelephony;
	}
	
	@Override
	public Object getSimSmsManager(int idx) {
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
			} catch (Throwable tr) {
			}
		}
		return mSimSmsManager;
	}

	@Override
	public TelephonyManager getSimTelephonyManager(int idx) {
		if (mSimTelephonyManager == null) {
			try {
				// Every slot shares this one system manager; the slot is chosen later by the card
				// id passed to each reflective call.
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
			// A missing method, a thrown call or a null result that fails unboxing all land in the
			// catch and report the slot as not ready.
			Object result = SimUtils.invokeMethod(manager, "getIccState", new Class<?>[]{int.class}, new Object[]{GetCardIdByIndex(idx)});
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
		// The contact path follows the slot's call network value: by default slot 0 ("1") gives
		// the sim phonebook and slot 1 ("5") the subsim one; on the listed models slot 0 ("2")
		// gives ruim and slot 1 ("1") gives sim.
		String to = (idx == 0) ? mCallNetwork1 : mCallNetwork2;
		if (to.equals("2")) {
			return Uri.parse("content://icc/ruim/phonebook");
		}
		else if (to.equals("5")) {
			return Uri.parse("content://icc/subsim/phonebook");
		}
		return Uri.parse("content://icc/sim/phonebook");
	}
	
	@Override
	public int getSimNetworkType(int idx) {
		int iNetType = 0;
		Object manager = getSimTelephonyManager(idx);
		if (manager == null)
			return iNetType;
		try {
			// Returns 0 when the manager is missing or the reflective call fails.
			Object result = SimUtils.invokeMethod(manager, "getNetworkTypeExt", new Class<?>[]{int.class}, new Object[]{GetCardIdByIndex(idx)});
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
			// Falls back to 0 on any failure, like the network type lookup.
			Object result = SimUtils.invokeMethod(manager, "getCallStateExt", new Class<?>[]{int.class}, new Object[]{GetCardIdByIndex(idx)});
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
			// The device id, subscriber id and line number lookups all return null on failure
			// after printing the stack trace.
			Object result = SimUtils.invokeMethod(manager, "getDeviceIdExt", new Class<?>[]{int.class}, new Object[]{GetCardIdByIndex(idx)});
			imei = (String)result;
		} catch (Exception e) {
			e.printStackTrace();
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
			Object result = SimUtils.invokeMethod(manager, "getSubscriberIdExt", new Class<?>[]{int.class}, new Object[]{GetCardIdByIndex(idx)});
			imsi = (String)result;
		} catch (Exception e) {
			e.printStackTrace();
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
			Object result = SimUtils.invokeMethod(manager, "getLine1NumberExt", new Class<?>[]{int.class}, new Object[]{GetCardIdByIndex(idx)});
			number = (String)result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	
	@Override
	public int sendMultipartTextMessage(int whichSubscription, String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		// Any value of zero or below picks the first slot; the call network value doubles as the
		// subscription id, so by default slot 1 sends with id 5.
		String to = whichSubscription <= 0 ? mCallNetwork1 : mCallNetwork2;
		Object manager = getSimSmsManager(whichSubscription);
		if (manager == null)
			return 1;

		try {
			int subId = Integer.parseInt(to);

			// A null parts list fails on size() and an empty one on get(0); both throw inside the
			// try and yield the failure code 1.
			if (parts.size() > 1) {
				SimUtils.invokeMethod(manager, "sendMultipartTextExt",
						new Class<?>[] {
								String.class, String.class, List.class, List.class, List.class, Bundle.class, int.class },
						new Object[] {
								destinationAddress, scAddress, parts, sentIntents, deliveryIntents, null, subId });
			}
			else {
				// The single-part call takes one intent of each kind, so only the first sent and
				// delivery intents are used, or null when a list is null or empty.
				PendingIntent sentIntent = null, deliveryIntent = null;
				if (sentIntents != null && sentIntents.size() > 0) {
					sentIntent = sentIntents.get(0);
				}
				if (deliveryIntents != null && deliveryIntents.size() > 0) {
					deliveryIntent = deliveryIntents.get(0);
				}

				SimUtils.invokeMethod(manager, "sendTextExt",
						new Class<?>[] {
								String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, Bundle.class, int.class },
						new Object[] {
								destinationAddress, scAddress, parts.get(0), sentIntent, deliveryIntent, null, subId });
			}
		} catch (Exception e) {
			return 1;
		}

		// 0 only means the reflective send returned without throwing.
		return 0;
	}
	
	@Override
	public boolean directCall(int idx, String number) {
		Intent callApp = new Intent("android.intent.action.CALL", Uri.fromParts("tel", number, null));
		String to = (idx <= 0) ? mCallNetwork1 : mCallNetwork2;
		// The slot goes into the call intent under the inherited call-log field name as an
		// integer, for example 5 for slot 1 by default.
		callApp.putExtra(mCallLogExtraField, Integer.parseInt(to));
		// The new-task flag is needed because the context starting the activity need not be an
		// Activity.
		callApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(callApp);
			// true only means the activity start did not throw.
			return true;
		} catch (Throwable tr) {
		}
		return false;
	}
}
