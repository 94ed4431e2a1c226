/*
 * Adapts the base adapter to handsets whose vendor classes CPSmsManager and CPTelephonyManager are
 * reached only by reflection. One ITelephony binder, one SMS manager and one telephony manager are
 * created lazily and shared by both slots. The slot is passed to the vendor "Dual" methods as
 * simIndex+1, so slot 0 becomes 1. init() chooses the detection columns and falls back to a
 * different SMS column depending on a provider probe. directCall selects the line through a
 * "netmode" extra.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class CoolPadSim extends BaseSim
{
    private final static String TAG = "CoolPadSim";
    
    /**
     * Cached service objects. A failed lookup leaves the field null, so the next getter call tries
     * again.
     */
    private ITelephony mSimITelephony = null;
    private Object mSimSmsManager = null;
    private Object mSimTelephonyManager = null;
    
    public CoolPadSim(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
         mCallLogExtraField = "moduletype";
         mMsmExtraField = "itemInfoid";
         mMsmNetwork1 = "1";
         mCallNetwork1 = "1";
         mMsmNetwork2 = "2";
         mCallNetwork2 = "2";
		 
        // Any non-zero probe result for itemInfoid, including -1 for an empty provider, switches
        // the SMS check to network_type, while the slot values stay "1" and "2".
        if(0 != DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI
                , "itemInfoid"))
        {
            mMsmExtraField = "network_type";
        }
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
                // Static getDefault() on the vendor class, called with no arguments; if the class
                // is absent the exception is swallowed and null is returned.
                mSimSmsManager = SimUtils.invokeStaticMethod("com.yulong.android.telephony.CPSmsManager", "getDefault", null, null);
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
                mSimTelephonyManager = SimUtils.invokeStaticMethod("com.yulong.android.telephony.CPTelephonyManager"
                        , "getDefault", null, null);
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
            // Vendor slots are numbered from 1. A null or failed result, including the unboxing
            // NullPointerException, counts as not ready.
            int state = (Integer)SimUtils.invokeMethod(teleMgr, "getDualSimState", new Class[]{int.class}, new Object[]{simIndex+1});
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
        // Slot 0 or any negative index reads the default ADN table; every other index reads the
        // gsm path.
        if(0 >= simIndex)
            return Uri.parse("content://icc/adn");
        return Uri.parse("content://icc/adn/gsm/");
    }

    @Override
    public int getSimNetworkType(int simIndex)
    {
        Object teleMgr = this.getSimTelephonyManager(simIndex);
        if(null != teleMgr)
        {
            try
            {
                // Any failure, including a null result that cannot be unboxed, falls through to
                // NETWORK_TYPE_UNKNOWN.
                return (Integer)SimUtils.invokeMethod(teleMgr, "getDualNetworkType", new Class[]{int.class}, new Object[]{simIndex+1});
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
                // Failures fall through to CALL_STATE_IDLE, so a caller cannot tell an idle line
                // from a failed query.
                return (Integer)SimUtils.invokeMethod(teleMgr, "getDualCallState", new Class[]{int.class}, new Object[]{simIndex+1});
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
                // Stays null when the vendor manager is missing or the call fails.
                imei = (String)SimUtils.invokeMethod(teleMgr, "getDualDeviceId", new Class[]{int.class}, new Object[]{simIndex+1});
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
                imsi = (String)SimUtils.invokeMethod(teleMgr, "getDualSubscriberId", new Class[]{int.class}, new Object[]{simIndex+1});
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
        Object teleMgr = this.getSimTelephonyManager(simIndex);
        if(null != teleMgr)
        {
            try
            {
                phoneNumber = (String)SimUtils.invokeMethod(teleMgr, "getDualLine1Number", new Class[]{int.class}, new Object[]{simIndex+1});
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
            // Single-part messages also go through the dual multipart call, and the arguments are
            // not validated, unlike the base version; any reflection or send failure returns 1.
            SimUtils.invokeMethod(smsManager, "sendDualMultipartTextMessage", 
                new Class[]{String.class, String.class, List.class, List.class, List.class, int.class}, 
                new Object[]{destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simIndex+1});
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
        // Slot 0 or below gets "nettype2" and every other slot gets "nettype1".
        if(0 >= simIndex)
            intent.putExtra("netmode", "nettype2");
        else
            intent.putExtra("netmode", "nettype1");

        // NEW_TASK is needed because mContext need not be an Activity, and starting an activity
        // from a non-Activity context requires it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            // Any Throwable, such as no matching activity or a refused call permission, makes this
            // return false.
            mContext.startActivity(intent);
            return true;
        }
        catch(Throwable e)
        {}
        return false;
    }
}
