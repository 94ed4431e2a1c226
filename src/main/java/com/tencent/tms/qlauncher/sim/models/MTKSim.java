/*
 * Adapts a dual-card phone's per-card telephony queries to BaseSim by reflectively calling
 * card-indexed "...Gemini" methods on the system TelephonyManager and by wrapping the phone and
 * SMS binder services. Service handles are fetched lazily on first use and cached in fields.
 * Lookup and call failures are swallowed, so callers get null, 0, false or idle defaults instead
 * of exceptions. init turns database ids found by ICCID or slot index into the per-card extra
 * values used for call logs and messages. directCall tries up to three dial paths, chosen by SDK
 * version, until one is sent.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.SimUtils;

public class MTKSim extends BaseSim {
	private static final String TAG = "MTKSim";

	/**
	 * Built once and shared by both cards, because the card index is ignored when fetching it.
	 */
	private Object /* ITelephony */mSimITelephony = null;
	/**
	 * Indexed by card: slot 0 holds the "isms" proxy and slot 1 holds the "isms2" proxy.
	 */
	private ISms[] mSimSmsManager = null;
	private Object /* TelephonyManager */mSimTelephonyManager = null;

	public MTKSim(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		mCallLogExtraField = "simid";
		mMsmExtraField = "sim_id";

		// A negative id falls back to the slot number, so getSimId(0) returning -1 gives "0" and
		// returning 5 gives "5". The SMS and call fields always get the same value.
		int idSIM1 = getSimId(0);
		String mtkValue1 = (idSIM1 < 0) ? "0" : String.valueOf(idSIM1);

		mMsmNetwork1 = mtkValue1;
		mCallNetwork1 = mtkValue1;

		int idSIM2 = getSimId(1);
		String mtkValue2 = (idSIM2 < 0) ? "1" : String.valueOf(idSIM2);

		mMsmNetwork2 = mtkValue2;
		mCallNetwork2 = mtkValue2;

	}

	@Override
	public Object /* ITelephony */getSimITelephony(int cardIndex) {
		// If the lookup throws, the field stays null and the next call tries again.
		if (null == mSimITelephony) {
			try {
				IBinder b = SimUtils.getBinderByServiceName("phone");
				mSimITelephony = ITelephony.Stub.asInterface(b);
			} catch (Throwable ex) {
			}
		}
		return mSimITelephony;
	}

	@Override
	public ISms getSimSmsManager(int cardIndex) {
		if (null == mSimSmsManager) {
			try {
				// Once this array is assigned it is never rebuilt, even if a lookup below throws,
				// so any entry left unset stays null on later calls.
				mSimSmsManager = new ISms[2];
				IBinder b0 = SimUtils.getBinderByServiceName("isms");
				IBinder b1 = SimUtils.getBinderByServiceName("isms2");
				
				mSimSmsManager[0] = ISms.Stub.asInterface(b0);
				mSimSmsManager[1] = ISms.Stub.asInterface(b1);
				
			} catch (Throwable ex) {
			}
		}
		// cardIndex must be 0 or 1, because any other value throws ArrayIndexOutOfBoundsException.
		return null == mSimSmsManager ? null : mSimSmsManager[cardIndex];
	}

	@Override
	public Object /* TelephonyManager */getSimTelephonyManager(int cardIndex) {
		// One TelephonyManager serves both cards. The card is picked by the int argument passed to
		// each Gemini method.
		if (null == mSimTelephonyManager) {
			try {
				mSimTelephonyManager = mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
			}
		}
		return mSimTelephonyManager;
	}

	@Override
	public boolean isSimStateReady(int cardIndex) {
		boolean isSimStateReady = false;
		Object objTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objTelephonyManager)
			return false;

		try {
			// A null result fails when it is unboxed, and that exception is caught, so the method
			// reports not ready.
			int ret = (Integer) SimUtils.invokeMethod(objTelephonyManager,
					"getSimStateGemini", new Class[] { int.class },
					new Object[] { cardIndex });
			isSimStateReady = (ret == TelephonyManager.SIM_STATE_READY);
		} catch (Exception ex) {
			// do nothing
		}
		return isSimStateReady;
	}

	@Override
	public Uri getSimContactUri(int cardIndex) {
		try {
			// A null result from the helper is returned as is. Only an exception reaches the fixed
			// URIs below.
			Object ret = SimUtils.invokeStaticMethod(
					"com.mediatek.providers.contacts.SimCardUtils",
					"getSimUri", new Class[] { int.class },
					new Object[] { cardIndex });
			return (Uri) ret;
		} catch (Exception e) {
		}

		// Index 0 or any negative index maps to adn1. Every other index maps to adn2.
		if (cardIndex <= 0)
			return Uri.parse("content://icc/adn1");

		return Uri.parse("content://icc/adn2");
	}

	@Override
	public int getSimNetworkType(int cardIndex) {
		Object objTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objTelephonyManager)
			return 0;

		try {
			// Failure yields 0, the same value as TelephonyManager.NETWORK_TYPE_UNKNOWN.
			return (Integer) SimUtils.invokeMethod(objTelephonyManager,
					"getNetworkTypeGemini", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception ex) {
			return 0;
		}
	}

	@Override
	public int getSimCallState(int cardIndex) {
		Object objTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objTelephonyManager)
			return TelephonyManager.CALL_STATE_IDLE;

		try {
			// Any failure is reported as idle, so callers cannot tell an error apart from no call.
			return (Integer) SimUtils.invokeMethod(objTelephonyManager,
					"getCallStateGemini", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception ex) {
			return TelephonyManager.CALL_STATE_IDLE;
		}
	}

	@Override
	public String getSimImei(int cardIndex) {
		Object objTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objTelephonyManager)
			return null;

		try {
			return (String) SimUtils.invokeMethod(objTelephonyManager,
					"getDeviceIdGemini", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String getSimImsi(int cardIndex) {
		Object objTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objTelephonyManager)
			return null;

		try {
			return (String) SimUtils.invokeMethod(objTelephonyManager,
					"getSubscriberIdGemini", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String getSimPhoneNumber(int cardIndex) {
		Object objTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objTelephonyManager)
			return null;

		try {
			// Like the other Gemini calls this passes the card index.
			return (String) SimUtils.invokeMethod(objTelephonyManager,
					"getLine1NumberGemini", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public boolean directCall(int cardId, String number) {
		boolean handled = false;

		// Method 1 runs only below 4.0.
		if (false == handled && false == SimUtils.isSDKVersionMoreOrEqual4_0()) {
			// method.1:
			String ACTION_OUTGOING_CALL_TO_PHONE_APP = "out_going_call_to_phone_app";

			Intent callIntent = new Intent(ACTION_OUTGOING_CALL_TO_PHONE_APP);
			callIntent.putExtra("number", number);
			callIntent
					.putExtra("simId", cardId);
			callIntent
					.putExtra("com.android.phone.extra.slot", cardId);
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				mContext.sendBroadcast(callIntent);
				// Success here means only that the broadcast was sent, not that a call was placed.
				handled = true;
			} catch (Exception e) {
			}
		}

		// Method 2 runs below 4.1 when method 1 was skipped or threw. It targets the phone
		// receiver component directly and passes a tel URI.
		if (false == handled && false == SimUtils.isSDKVersionMoreOrEqual4_1()) {
			// method.2:
			String ACTION_OUTGOING_CALL_TO_BROADCAST = "com.android.phone.OutgoingCallReceiver";

			Intent callIntent = new Intent(ACTION_OUTGOING_CALL_TO_BROADCAST);
			callIntent
					.putExtra("com.android.phone.extra.slot", cardId);
			callIntent.putExtra("simId", cardId);
			callIntent.putExtra("com.android.phone.force.slot", true);
			callIntent.setClassName("com.android.phone",
					"com.android.phone.OutgoingCallReceiver");
			callIntent.setData(Uri.fromParts("tel", number, null));
			try {
				mContext.sendBroadcast(callIntent);
				handled = true;
			} catch (Exception ex) {
				// An exception here returns false at once, so method 3 is never tried.
				return false;
			}
		}

		// On 4.1 and above this is the only path, because both earlier checks are skipped.
		if (false == handled) {
			// method.3:
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts(
					"tel", number, null));
			callIntent.putExtra("simId", cardId);
			callIntent.putExtra("com.android.phone.extra.slot", cardId);
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				mContext.startActivity(callIntent);
				handled = true;
			} catch (Throwable e) {
			}
		}
		return handled;
	}

	private String getSimIccId(int cardIndex) {
		Object objTelephonyManager = getSimTelephonyManager(cardIndex);
		if (null == objTelephonyManager)
			return null;

		try {
			return (String) SimUtils.invokeMethod(objTelephonyManager,
					"getSimSerialNumberGemini", new Class[] { int.class },
					new Object[] { cardIndex });
		} catch (Exception ex) {
			return null;
		}
	}

	private int getSimId(int index) {
		// The ICCID lookup runs first. A null ICCID or a negative result falls back to a lookup by
		// slot index, so an unknown card still gets an id whenever its slot is in the database.
		String iccid = getSimIccId(index);
		int id = (null != iccid) ? DetectorUtils
				.get_idInDBBySimIccId(mContext, iccid) : -1;
		return id < 0 ? DetectorUtils.get_idInDBBySimIndex(
				mContext, index) : id;
	}

}
