/*
 * Serves the shared dual-SIM interface through multi-SIM telephony classes that are reached by
 * reflection: static getDefault supplies the telephony and SMS managers, and a "phone_msim" binder
 * supplies the interface handle. Each query passes `which` as an int to a method looked up by
 * name, and falls back to a neutral default when the class, method or result is missing. init
 * probes the call-log provider to choose between two call-log mappings, while SMS stays
 * zero-based. directCall places the call immediately with a lower-case subscription extra.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class KTouchSimV2 extends BaseSim
{
	private static final String			TAG					= "KTouchSimV2";

	/**
	 * Typed as the multi-SIM interface; cached with the two managers below and retried while null.
	 */
	private ITelephonyMSim				mSimITelephony			= null;
	private Object						mSimSmsManager			= null;
	private Object						mSimTelephonyManager = null;

	public KTouchSimV2(Context context)
	{
		super(context);
	}
	
	@Override
	protected void init()
	{
		mCallLogExtraField = "simtype";
		mMsmExtraField = "sub_id";
		mCallNetwork1 = "1";
		mCallNetwork2 = "2";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
		// A nonzero result from probing for a simtype column on the call-log URI switches to
		// sub_id with "0" and "1"; otherwise simtype keeps "1" and "2".
		if (DetectorUtils.hasField(mContext, CallLog.Calls.CONTENT_URI, "simtype") != 0)
		{
			mCallLogExtraField = "sub_id";
			mCallNetwork1 = "0";
			mCallNetwork2 = "1";
		}
	}

	@Override
	public ITelephonyMSim getSimITelephony(int which)
	{
		if (mSimITelephony == null)
		{
			try
			{
				// Catching Throwable keeps even linkage errors from the stub class from escaping.
				mSimITelephony = ITelephonyMSim.Stub.asInterface(SimUtils.getBinderByServiceName("phone_msim"));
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
				// Loaded by class name through a static getDefault call, so a build without this
				// class leaves the field null and every send returns 1.
				mSimSmsManager = SimUtils.invokeStaticMethod("android.telephony.MSimSmsManager", "getDefault", null, null);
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
				// Same reflective route as the SMS manager; if the class is absent, every query
				// below returns its default.
				mSimTelephonyManager = SimUtils.invokeStaticMethod("android.telephony.MSimTelephonyManager",
						"getDefault", null, null);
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
				// A null result fails the Integer unboxing and is caught, so the method reports
				// false.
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
		// which=-3 gives adn and which=1 gives adn_sub2.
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
				// Returns straight from the try; only a null manager or an exception reaches the
				// unknown-type default.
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
	public int sendMultipartTextMessage(int which, String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents)
	{
		Object obj = getSimSmsManager(which);
		if (obj != null)
		{
			try
			{
				// Types must match params position by position: two Strings, three Lists, then the
				// int slot, so the lookup finds the slot-taking send.
				Class<?>[] types = new Class<?>[] { String.class, String.class, List.class,
						List.class, List.class, int.class };
				Object[] params = new Object[] { destinationAddress, scAddress, parts, sentIntents, deliveryIntents,
						which };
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
		intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		// The slot extra key here is lower-case subscription, unlike the capitalised key in some
		// sibling models; intent extra keys are matched case-sensitively.
		intent.putExtra("subscription", which);
		intent.putExtra("Bluetooth", "true");
		// NEW_TASK is required because mContext is a plain Context; setFlags replaces any other
		// flags.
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
