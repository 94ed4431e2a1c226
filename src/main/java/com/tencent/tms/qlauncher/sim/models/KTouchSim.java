/*
 * Serves the shared dual-SIM interface with the stock TelephonyManager and default SmsManager,
 * calling slot-taking methods on them by reflection with `which` as an int argument. init chooses
 * the call-log extra field and its slot values after probing the call-log provider, while SMS
 * always uses zero-based values. Each query falls back to a neutral default when the manager is
 * missing or the reflective call throws. The lazily cached managers are shared by both slots,
 * since the getters ignore `which`.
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
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class KTouchSim extends BaseSim
{
	private static final String	TAG					= "KTouchSim";

	/**
	 * Cached on first successful lookup and retried on the next call while still null.
	 */
	private ITelephony			mSimITelephony			= null;
	private Object				mSimTelephonyManager = null;
	private Object				mSimSmsManager			= null;

	public KTouchSim(Context context)
	{
		super(context);
	}

	@Override
	protected void init()
	{
		// The default call-log mapping numbers SIMs from 1, while the SMS mapping from 0 is set
		// separately and never changes.
		mCallLogExtraField = "simtype";
		mMsmExtraField = "sub_id";
		mCallNetwork1 = "1";
		mCallNetwork2 = "2";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
		// A nonzero result from probing the call-log URI for a simtype column switches the
		// call-log mapping to sub_id with zero-based "0" and "1"; a zero result keeps simtype with
		// "1" and "2".
		if (DetectorUtils.hasField(mContext, CallLog.Calls.CONTENT_URI, "simtype") != 0)
		{
			mCallLogExtraField = "sub_id";
			mCallNetwork1 = "0";
			mCallNetwork2 = "1";
		}
	}

	@Override
	public ITelephony getSimITelephony(int which)
	{
		if (mSimITelephony == null)
		{
			try
			{
				// Catching Throwable means even a linkage error from the stub leaves the field
				// null.
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			}
			catch (Throwable e)
			{
			}
		}
		return mSimITelephony;
	}

	@Override
	public Object getSimSmsManager(int which)
	{
		if (mSimSmsManager == null)
		{
			try
			{
				// The default manager is cached, but the send below reaches a six-argument
				// overload with a trailing int slot by reflection, which the five-argument public
				// method does not match.
				mSimSmsManager = SmsManager.getDefault();
			}
			catch (Exception e)
			{
			}
		}
		return mSimSmsManager;
	}

	@Override
	public Object getSimTelephonyManager(int which)
	{
		if (mSimTelephonyManager == null)
		{
			try
			{
				mSimTelephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE);
			}
			catch (Exception e)
			{
			}
		}
		return mSimTelephonyManager;
	}

	@Override
	public boolean isSimStateReady(int which)
	{
		boolean bSimStateReady = false;
		Object obj = getSimTelephonyManager(which);
		if (obj != null)
		{
			try
			{
				// A null result fails the Integer unboxing and is caught, giving false like a
				// missing method.
				int state = (Integer) SimUtils.invokeMethod(obj, "getSimState", new Class<?>[] { int.class },
						new Object[] { which });
				bSimStateReady = state == TelephonyManager.SIM_STATE_READY;
			}
			catch (Exception e)
			{
			}
		}
		return bSimStateReady;
	}

	@Override
	public Uri getSimContactUri(int which)
	{
		final Uri SIM1_URI = Uri.parse("content://iccmsim/adn");
		final Uri SIM2_URI = Uri.parse("content://iccmsim/adn_sub2");
		// Indexes at or below zero map to the first SIM and any positive index to the second, so
		// which=0 gives adn and which=2 gives adn_sub2.
		return which <= 0 ? SIM1_URI : SIM2_URI;
	}

	@Override
	public int getSimNetworkType(int which)
	{
		// Preset to the unknown type, so a missing manager or failed call returns it unchanged.
		int nNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		Object obj = getSimTelephonyManager(which);
		if (obj != null)
		{
			try
			{
				nNetworkType = (Integer) SimUtils.invokeMethod(obj, "getNetworkType", new Class<?>[] { int.class },
						new Object[] { which });
			}
			catch (Exception e)
			{
			}
		}
		return nNetworkType;
	}

	@Override
	public int getSimCallState(int which)
	{
		// Preset to idle, so any failure reports no call in progress.
		int callState = TelephonyManager.CALL_STATE_IDLE;
		Object obj = getSimTelephonyManager(which);
		if (obj != null)
		{
			try
			{
				callState = (Integer) SimUtils.invokeMethod(obj, "getCallState", new Class<?>[] { int.class },
						new Object[] { which });
			}
			catch (Exception e)
			{
			}
		}
		return callState;
	}

	@Override
	public String getSimImei(int which)
	{
		String imei = null;
		Object obj = getSimTelephonyManager(which);
		if (obj != null)
		{
			try
			{
				imei = (String) SimUtils.invokeMethod(obj, "getDeviceId", new Class<?>[] { int.class },
						new Object[] { which });
			}
			catch (Exception e)
			{
			}
		}
		return imei;
	}

	@Override
	public String getSimImsi(int which)
	{
		String imsi = null;
		Object obj = getSimTelephonyManager(which);
		if (obj != null)
		{
			try
			{
				imsi = (String) SimUtils.invokeMethod(obj, "getSubscriberId", new Class<?>[] { int.class },
						new Object[] { which });
			}
			catch (Exception e)
			{
			}
		}
		return imsi;
	}

	@Override
	public String getSimPhoneNumber(int which)
	{
		String number = null;
		Object obj = getSimTelephonyManager(which);
		if (obj != null)
		{
			try
			{
				number = (String) SimUtils.invokeMethod(obj, "getLine1Number", new Class<?>[] { int.class },
						new Object[] { which });
			}
			catch (Exception e)
			{
			}
		}
		return number;
	}

	@Override
	public int sendMultipartTextMessage(int which, String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents)
	{
		Object obj = getSimSmsManager(which);
		if (obj != null)
		{
			try
			{
				// Types and params must match position by position: two Strings, three Lists for
				// parts and intents, then the int slot.
				Class<?>[] types = new Class<?>[] { String.class, String.class, List.class,
						List.class, List.class, int.class };
				Object[] params = new Object[] { destinationAddress, scAddress, parts,
						sentIntents, deliveryIntents, which };
				SimUtils.invokeMethod(obj, "sendMultipartTextMessage", types, params);
				// 0 only means the reflective call returned without throwing; 1 covers both a
				// missing manager and a failed call.
				return 0;
			}
			catch (Exception e)
			{
				return 1;
			}
		}
		return 1;
	}

	// 直接拨打电话
	@Override
	public boolean directCall(int which, String number)
	{
		boolean success = false;
		Intent intent = null;
		// Always ACTION_CALL, so the call is placed without a dialer screen, and the slot goes in
		// the capitalised Subscription extra.
		intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		intent.putExtra("Subscription", which);
		intent.putExtra("Bluetooth", "true");
		// NEW_TASK is required because mContext is a plain Context, not necessarily an Activity;
		// setFlags also clears any other flags.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			// true only means an activity accepted the intent; a missing handler or denied
			// permission throws and yields false.
			mContext.startActivity(intent);
			success = true;
		}
		catch (Throwable t)
		{
			success = false;
		}
		return success;
	}
}
