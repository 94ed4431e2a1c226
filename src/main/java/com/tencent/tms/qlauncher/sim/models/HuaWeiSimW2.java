/*
 * Serves the shared dual-SIM interface for one device family: each query first fetches a cached
 * telephony or SMS object, then calls a method on it by reflection, passing the slot index `which`
 * as an int. Every failure is swallowed and turned into a neutral default, so callers never see an
 * exception; this covers a missing service, a missing method or a null result, and the defaults
 * are false, null, unknown network, idle call, or 1 for a send. The three getters ignore `which`
 * and return the same object for both slots, so the slot only matters in the reflective call that
 * follows.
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
import java.util.List;

public class HuaWeiSimW2 extends BaseSim
{
	private static final String	TAG					= "HuaWeiSimW2";

	/**
	 * The three cached handles start null and are filled on the first successful lookup; a failed
	 * lookup leaves them null, so the next call tries again.
	 */
	private ITelephony			mSimITelephony		= null;
	private Object				mSimSmsManager		= null;
	private Object				mSimTelephonyManager = null;

	public HuaWeiSimW2(Context context)
	{
		super(context);
	}

	@Override
	protected void init()
	{
		// Call-log and SMS slot values are both zero-based strings here, so the first SIM is "0"
		// and the second "1"; only the two field names differ.
		mCallLogExtraField = "subscription";
		mMsmExtraField = "sub_id";
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}

	@Override
	public ITelephony getSimITelephony(int which)
	{
		if (mSimITelephony == null)
		{
			// Catching Throwable rather than Exception means even a linkage error from loading the
			// stub leaves the field null instead of escaping.
			try
			{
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
				// Wraps the raw "isms" binder; the send method below calls a per-subscription send
				// on this proxy instead of going through the platform SmsManager.
				mSimSmsManager = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
			}
			catch (Throwable e)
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
				// The methods used below are looked up by name with an int slot parameter, so a
				// build whose TelephonyManager lacks such overloads makes every query fall back to
				// its default.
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
				// A null result fails the Integer unboxing with a NullPointerException, which the
				// catch turns into false just like a missing method.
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
		final Uri SIM1_URI = Uri.parse("content://icc/adn");
		final Uri SIM2_URI = Uri.parse("content://icc/adn_sub2");
		// Any index at or below zero picks the first SIM's list and any positive index the second,
		// so which=-1 gives adn and which=5 gives adn_sub2.
		return which <= 0 ? SIM1_URI : SIM2_URI;
	}

	@Override
	public int getSimNetworkType(int which)
	{
		Object obj = getSimTelephonyManager(which);
		if (obj != null)
		{
			try
			{
				// Returns straight from the try; only an exception or a null manager reaches the
				// unknown-type default below.
				return (Integer) SimUtils.invokeMethod(obj, "getNetworkType", new Class<?>[] { int.class },
						new Object[] { which });
			}
			catch (Exception e)
			{
			}
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	@Override
	public int getSimCallState(int which)
	{
		Object obj = getSimTelephonyManager(which);
		if (obj != null)
		{
			try
			{
				return (Integer) SimUtils.invokeMethod(obj, "getCallState", new Class<?>[] { int.class },
						new Object[] { which });
			}
			catch (Exception e)
			{
			}
		}
		return TelephonyManager.CALL_STATE_IDLE;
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
	public int sendMultipartTextMessage(int which, String destinationAddress,
			String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents)
	{
		Object obj = getSimSmsManager(which);
		if (obj != null)
		{
			try
			{
				// The type array must line up one to one with params: two Strings, then the text
				// parts and both intent lists declared as List, then the slot as int.
				Class<?>[] types = new Class<?>[] { String.class, String.class, List.class,
						List.class, List.class, int.class };
				Object[] params = new Object[] { destinationAddress, scAddress, parts,
						sentIntents, deliveryIntents, which };
				SimUtils.invokeMethod(obj, "sendMultipartTextOnSubscription", types, params);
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
		// Lower-casing the model lets the two model tags match regardless of how the model string
		// is cased.
		String modelname = SimUtils.getModel().toLowerCase();
		if ((modelname.indexOf("u8661") > -1) || (modelname.indexOf("y210-0010") > -1))
		{
			// On those two models with more than one usable SIM, ACTION_DIAL opens the contacts
			// dialer with the number filled in instead of placing the call; the slot still travels
			// in the Subscription extra.
			if (getAvailableSimCount() > 1)
			{
				intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
				intent.setClassName("com.android.contacts",
						"com.android.contacts.DialtactsActivity");
				intent.putExtra("Subscription", which);
				intent.putExtra("Bluetooth", "true");
			}
			else
			{
				intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
				intent.putExtra("Subscription", which);
				intent.putExtra("Bluetooth", "true");
			}
		}
		else
		{
			intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
			intent.putExtra("Subscription", which);
			intent.putExtra("Bluetooth", "true");
		}
		// setFlags replaces any earlier flags; NEW_TASK is required because mContext is a plain
		// Context, not necessarily an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			// true only means some activity accepted the intent; a missing handler or a denied
			// call permission throws here and yields false.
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
