/*
 * Adapts a dual-SIM phone to the BaseSim contract by mapping slot index 0 and 1 onto separate
 * system services: the plain telephony and SMS service names serve the first slot, and the same
 * names with "2" appended serve the second. The ITelephony, ISms and telephony-manager handles are
 * each fetched once into two-element arrays on first use and then reused. The state, network,
 * call-state and identity queries all go through getSimTelephonyManager and call a slot-taking
 * method by reflection, returning a default when the lookup or call fails. Contact URIs and
 * outgoing calls choose the slot by comparing the index with zero.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

public class CoolPadSimW extends BaseSim
{
    private final static String TAG = "CoolPadSimW";
    
    /**
     * Lazily filled cache, index 0 for the first slot and 1 for the second; it stays null until
     * the first getSimITelephony call.
     */
    private ITelephony mSimITelephony[] = null;
    private ISms mSimSmsManager[] = null;
    private Object mSimTelephonyManager[] = null;
    
    public CoolPadSimW(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
         // Field and value names the base class uses to tell the slot of a call-log or message
         // entry; slot one is written "1" and slot two "2" in both logs.
         mCallLogExtraField = "sim_id";
         mMsmExtraField = "slot";
         mMsmNetwork1 = "1";
         mCallNetwork1 = "1";
         mMsmNetwork2 = "2";
         mCallNetwork2 = "2";
    }

    @Override
    public ITelephony getSimITelephony(int simIndex)
    {
        if(null == mSimITelephony)
        {
            try
            {
                // If a lookup throws after the array is created, the array keeps its null entries
                // and is not rebuilt on later calls, so those slots keep returning null.
                mSimITelephony = new ITelephony[2];
                mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName(Context.TELEPHONY_SERVICE));
                mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName(Context.TELEPHONY_SERVICE+"2"));
            }
            catch(Throwable e)
            {}
        }

        if(null != mSimITelephony)
            return mSimITelephony[simIndex];
        return null;
    }

    @Override
    public ISms getSimSmsManager(int simIndex)
    {
        if(null == mSimSmsManager)
        {
            try
            {
                mSimSmsManager = new ISms[2];
                mSimSmsManager[0] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
                mSimSmsManager[1] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms2"));
            }
            catch(Throwable e)
            {}
        }

        if(null != mSimSmsManager)
            return mSimSmsManager[simIndex];
        return null;
    }

    @Override
    public Object getSimTelephonyManager(int simIndex)
    {
        if(null == mSimTelephonyManager)
        {
            // The array is created before the try, so the return below never dereferences a null
            // array; a failed lookup only leaves that slot null, which callers treat as
            // unavailable.
            mSimTelephonyManager = new Object[2];
            try
            {
                mSimTelephonyManager[0] = mContext.getSystemService(Context.TELEPHONY_SERVICE);
                mSimTelephonyManager[1] = mContext.getSystemService(Context.TELEPHONY_SERVICE + "2");
            }
            catch(Exception e)
            {}
        }
        
        return mSimTelephonyManager[simIndex];
    }

    @Override
    public boolean isSimStateReady(int simIndex)
    {
        Object teleMgr = this.getSimTelephonyManager(simIndex);
        if(null == teleMgr)
            return false;
        
        try
        {
            // The slot index is passed as the int argument of getSimState; a missing method, a
            // null result failing the unboxing cast, or a wrong type all land in the catch and
            // give false.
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
        // Any index at or below zero, negatives included, maps to the first card's ADN list; every
        // positive index maps to the second.
        if(0 >= simIndex)
            return Uri.parse("content://icc/adn");
        return Uri.parse("content://icc2/adn");
    }

    @Override
    public int getSimNetworkType(int simIndex)
    {
        Object teleMgr = this.getSimTelephonyManager(simIndex);
        if(null != teleMgr)
        {
            try
            {
                return (Integer)SimUtils.invokeMethod(teleMgr, "getNetworkType", new Class[]{int.class}, new Object[]{simIndex});
            }
            catch(Exception e)
            {}
        }
        // Fallback used both when no manager exists for the slot and when the reflective call
        // fails.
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
                // Stays null if the manager is absent or the call fails, so callers must handle a
                // null IMEI.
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
        Object teleMgr = this.getSimTelephonyManager(simIndex);
        if(null != teleMgr)
        {
            try
            {
                phoneNumber = (String)SimUtils.invokeMethod(teleMgr, "getLine1Number", new Class[]{int.class}, new Object[]{simIndex});
            }
            catch(Exception e)
            {}
        }
        
        return phoneNumber;
    }

    @Override
    public boolean directCall(int simIndex, String phoneNumber)
    {
        Uri uri = Uri.fromParts("tel", phoneNumber, null);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // The boolean extra is false for index 0 or below and true for index 1 and above.
        if(0 >= simIndex)
        {
            intent.putExtra("android.phone.extra.slot2", false);
        }
        else
        {
            intent.putExtra("android.phone.extra.slot2", true);
        }
        
        // Lets startActivity launch the call even when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            // Any failure, such as a missing call permission or no handler, returns false instead
            // of propagating.
            mContext.startActivity(intent);
            return true;
        }
        catch(Throwable e)
        {}
        return false;
    }
}
