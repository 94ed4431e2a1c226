/*
 * Drives both slots through the standard SmsManager and TelephonyManager by calling their hidden
 * int-taking overloads by reflection. Unlike the +1 scheme above, the slot index is passed
 * unchanged. Both the SMS and call-log checks read the sub_id column with values "0" and "1". The
 * service objects are created lazily and shared by both slots; each call picks the slot by
 * argument. directCall tags the intent with the slot and writes a system setting before starting
 * the call.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class CoolPadSimV extends BaseSim
{
    private final static String TAG = "CoolPadSimV";
    
    private ITelephony mSimITelephony = null;
    private Object mSimSmsManager = null;
    private Object mSimTelephonyManager = null;
    
    public CoolPadSimV(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
         // Both providers use the same sub_id column with zero-based slot values, matching the
         // unchanged indexes passed to the telephony overloads.
         mMsmExtraField = "sub_id";
         mCallLogExtraField = "sub_id";
         mMsmNetwork1 = "0";
         mCallNetwork1 = "0";
         mMsmNetwork2 = "1";
         mCallNetwork2 = "1";
    }

    @Override
    public ITelephony getSimITelephony(int simIndex)
    {
        if(null == mSimITelephony)
        {
            try
            {
                mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName(Context.TELEPHONY_SERVICE));
            }
            catch(Throwable e)
            {}
        }
        return mSimITelephony;
    }

    @Override
    public Object getSimSmsManager(int simIndex)
    {
        if(null == mSimSmsManager)
        {
            try
            {
                // A single default SmsManager serves both slots; the slot is chosen by the int
                // argument in sendMultipartTextMessage.
                mSimSmsManager = SmsManager.getDefault();
            }
            catch(Exception e)
            {}
        }
        return mSimSmsManager;
    }

    @Override
    public Object getSimTelephonyManager(int simIndex)
    {
        if(null == mSimTelephonyManager)
        {
            try
            {
                // The system TelephonyManager, cached on first use; a failure leaves it null so
                // later calls retry.
                mSimTelephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE);
            }
            catch(Exception e)
            {}
        }
        return mSimTelephonyManager;
    }

    @Override
    public boolean isSimStateReady(int simIndex)
    {
        Object teleMgr = this.getSimTelephonyManager(simIndex);
        if(null == teleMgr)
            return false;

        try
        {
            // getSimState(int) is a hidden overload looked up by reflection; if it is missing, or
            // its result is null, the slot counts as not ready.
            int state = (Integer)SimUtils.invokeMethod(teleMgr, "getSimState", new Class[]{int.class}, new Object[]{simIndex});
            if(state == TelephonyManager.SIM_STATE_READY)
                return true;
        }
        catch(Exception e)
        {}
        
        return false;
    }

    @Override
    public Uri getSimContactUri(int simIndex)
    {
        if(0 >= simIndex)
            return Uri.parse("content://icc/adn");
        // Slot 0 or below reads the default ADN table; other slots read the adn_sub2 table.
        return Uri.parse("content://icc/adn_sub2");
    }

    @Override
    public int getSimNetworkType(int simIndex)
    {
        Object teleMgr = this.getSimTelephonyManager(simIndex);
        if(null != teleMgr)
        {
            try
            {
                // Reflection failure or a null result falls back to NETWORK_TYPE_UNKNOWN.
                return (Integer)SimUtils.invokeMethod(teleMgr, "getNetworkType", new Class[]{int.class}, new Object[]{simIndex});
            }
            catch(Exception e)
            {}
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @Override
    public int getSimCallState(int simIndex)
    {
        Object teleMgr = this.getSimTelephonyManager(simIndex);
        if(null != teleMgr)
        {
            try
            {
                // Reflection failure or a null result falls back to CALL_STATE_IDLE.
                return (Integer)SimUtils.invokeMethod(teleMgr, "getCallState", new Class[]{int.class}, new Object[]{simIndex});
            }
            catch(Exception e)
            {}
        }
        return TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public String getSimImei(int simIndex)
    {
        String imei = null;
        Object teleMgr = this.getSimTelephonyManager(simIndex);
        if(null != teleMgr)
        {
            try
            {
                // Null when the manager or the int overload of getDeviceId is unavailable.
                imei = (String)SimUtils.invokeMethod(teleMgr, "getDeviceId", new Class[]{int.class}, new Object[]{simIndex});
            }
            catch(Exception e)
            {}
        }
        
        return imei;
    }

    @Override
    public String getSimImsi(int simIndex)
    {
        String imsi = null;
        Object teleMgr = this.getSimTelephonyManager(simIndex);
        if(null != teleMgr)
        {
            try
            {
                // Null when the int overload of getSubscriberId is unavailable;
                // getAvailableSimIndexList then counts the slot only if it reports ready.
                imsi = (String)SimUtils.invokeMethod(teleMgr, "getSubscriberId", new Class[]{int.class}, new Object[]{simIndex});
            }
            catch(Exception e)
            {}
        }
        
        return imsi;
    }

    @Override
    public String getSimPhoneNumber(int simIndex)
    {
        String phoneNumber = null;
        Object telephoneMgr = this.getSimTelephonyManager(simIndex);
        if(null != telephoneMgr)
        {
            try
            {
                // Null when the int overload of getLine1Number is unavailable.
                phoneNumber = (String)SimUtils.invokeMethod(telephoneMgr, "getLine1Number", new Class[]{int.class}, new Object[]{simIndex});
            }
            catch(Exception e)
            {}
        }
        
        return phoneNumber;
    }

    @Override
    public int sendMultipartTextMessage(int simIndex, String destinationAddress, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)
    {
        Object smsManager = getSimSmsManager(simIndex);
        if(null == smsManager)
            return 1;
        
        try
        {
            // Calls the six-argument overload with the slot as a trailing int; if SmsManager has
            // no such method, the exception makes this return 1.
            SimUtils.invokeMethod(smsManager, "sendMultipartTextMessage", 
                new Class[]{String.class, String.class, List.class, List.class, List.class, int.class}, 
                new Object[]{destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simIndex});
        }
        catch(Exception e)
        {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean directCall(int simIndex, String phoneNumber)
    {
        Uri uri = Uri.fromParts("tel", phoneNumber, null);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        
        // The raw slot index goes in as an int extra; other indexes are not mapped or clamped.
        intent.putExtra("Subscription", simIndex);
        intent.putExtra("Bluetooth", "true");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            // The setting write may be refused, and the failure is ignored so the call is still
            // attempted.
            Settings.System.putInt(mContext.getContentResolver(), "callback_priority_enabled", 1);
        }
        catch(Exception e)
        {}
        
        try
        {
            // Returns true once the activity is started and false on any Throwable.
            mContext.startActivity(intent);
            return true;
        }
        catch(Throwable e)
        {}
        return false;
    }
}
