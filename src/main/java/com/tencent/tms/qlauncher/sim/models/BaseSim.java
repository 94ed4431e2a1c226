/*
 * Provides a default two-slot SIM adapter over the stock telephony services, which device-specific
 * subclasses specialise. The constructor calls the abstract init() so each subclass sets the SMS
 * and call-log column names and per-slot values; detect() then uses them to check that the device
 * matches. Most per-slot getters here ignore the slot index and query the single default telephony
 * binder, TelephonyManager or a SimUtils helper. They swallow failures and return a neutral value
 * such as null, NETWORK_TYPE_UNKNOWN or CALL_STATE_IDLE. getAvailableSimIndexList is built from
 * isSimStateReady and getSimImsi, so a subclass that overrides those also changes which slots
 * count as available.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

public abstract class BaseSim implements ISimInterface
{
    private final static String TAG = "BaseSim";

    protected Context mContext = null;

    /**
     * SMS provider column checked by detectSms, plus the values in it that mark slot one and slot
     * two; init() must set all three or the SMS check is skipped.
     */
    protected String mMsmNetwork1;
    protected String mMsmNetwork2;
    protected String mMsmExtraField;
    
    /**
     * Call-log column and per-slot values used by detectCallLog; if any is left null the call-log
     * check passes without querying.
     */
    protected String mCallLogExtraField;
    protected String mCallNetwork1;
    protected String mCallNetwork2;

    public BaseSim(Context context)
    {
        // mContext is assigned before init() because subclass init() implementations may query
        // content providers with it.
        mContext = context;
        // init() runs before the subclass's own field initialisers, so any subclass field with an
        // initialiser set here would be overwritten afterwards.
        init();
    }

    protected abstract void init();
    
    @Override
    public ISimInterface detect(boolean deep, boolean detect) throws Exception
    {
        // Both slots need a telephony binder and an SMS manager. In this base class the index is
        // ignored, so the slot-1 checks repeat the slot-0 lookups.
        if(null == getSimITelephony(0) || null == getSimITelephony(1)
            || null == getSimSmsManager(0) || null == getSimSmsManager(1))
            return null;
        
        if(detect)
        {
            // With detect true, the device matches only if both provider checks pass; an exception
            // from either for an empty provider propagates to the caller.
            if(!detectSms(deep) || !detectCallLog(deep))
                return null;
        }
        
        return this;
    }

    @Override
    public Object getSimITelephony(int simIndex)
    {
        try
        {
            return ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName(Context.TELEPHONY_SERVICE));
        }
        catch(Throwable e)
        {}
        return null;
    }

    @Override
    public Object getSimSmsManager(int simIndex)
    {
        try
        {
            return ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
        }
        catch(Throwable e)
        {}
        return null;
    }

    @Override
    public Object getSimTelephonyManager(int simIndex)
    {
        // The same system TelephonyManager is returned for every slot.
        return mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public Uri getSimContactUri(int simIndex)
    {
        return SimUtils.Contact.CONTENT_URI;
    }

    @Override
    public int getSimNetworkType(int simIndex)
    {
        try
        {
            ITelephony phony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName(Context.TELEPHONY_SERVICE));
            if(null != phony)
                return phony.getNetworkType();
        }
        catch(Throwable e)
        {}
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @Override
    public int getSimCallState(int simIndex)
    {
        try
        {
            ITelephony phony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName(Context.TELEPHONY_SERVICE));
            if(null != phony)
                return phony.getCallState();
        }
        catch(Throwable e)
        {}
        return TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public boolean isSimStateReady(int simIndex)
    {
        return SimUtils.isSimStateReady(mContext);
    }

    @Override
    public String getSimImei(int simIndex)
    {
        return SimUtils.getImei(mContext);
    }

    @Override
    public String getSimImsi(int simIndex)
    {
        TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Slot 0 or a negative index uses the public no-argument getter; higher indexes need the
        // int overload found by reflection, and null comes back if the platform lacks it.
        if(0 >= simIndex)
            return tm.getSubscriberId();
        
        try
        {
            return (String)SimUtils.invokeMethod(tm, "getSubscriberId", new Class[]{int.class}, new Object[]{simIndex});
        }
        catch(Exception e)
        {}
        return null;
    }

    @Override
    public String getSimPhoneNumber(int simIndex)
    {
        return SimUtils.getPhoneNumber(mContext);
    }

    @Override
    public int getSimSlotNum()
    {
        // Fixed at two; getAvailableSimIndexList uses it as its loop bound.
        return 2;
    }

    @Override
    public int sendMultipartTextMessage(int simIndex, String destinationAddress, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)
    {
        Object smsManager = getSimSmsManager(simIndex);
        // The manager is checked before the arguments, so with no usable ISms even an empty
        // address returns 1 rather than throwing.
        if(null == smsManager || !(smsManager instanceof ISms))
            return 1;

        if(TextUtils.isEmpty(destinationAddress))
            throw new IllegalArgumentException("Invalid destinationAddress");

        if(null == parts || parts.size() < 1)
            throw new IllegalArgumentException("Invalid message body");

        ISms SmsManager = (ISms)smsManager;
        try
        {
            // Several parts go through sendMultipartText. A single part goes through sendText with
            // only the first sent and delivery intents, e.g. sentIntents [a, b] sends with a.
            if(parts.size() > 1)
            {
                SmsManager.sendMultipartText(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
            }
            else
            {
                PendingIntent sentIntent = null, deliveryIntent = null;
                
                if(null != sentIntents && sentIntents.size() > 0)
                    sentIntent = sentIntents.get(0);

                if(null != deliveryIntents && deliveryIntents.size() > 0)
                    deliveryIntent = deliveryIntents.get(0);
                
                SmsManager.sendText(destinationAddress, scAddress, parts.get(0), sentIntent, deliveryIntent);
            }
        }
        catch(Exception e)
        {
            // Returns 1 on any send failure and 0 on success.
            return 1;
        }
        return 0;
    }

    protected boolean detectSms(boolean deep) throws Exception
    {
        /*
         * if no field set, always true
         */
        if(null == mMsmExtraField || null == mMsmNetwork2 || null == mMsmNetwork1)
            return true;
        
        // Deep mode checks the column against the slot values; shallow mode only checks that the
        // column exists. A result of -1 throws, 1 fails, and any other value passes.
        int result = deep ? DetectorUtils.detectField(mContext, SimUtils.Sms.CONTENT_URI, mMsmExtraField, mMsmNetwork2, mMsmNetwork1) 
            : DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI, mMsmExtraField);
        if(-1 == result)
            throw new Exception("detectSms: RESULT_NO_DATA");
        
        return 1 != result;
    }

    protected boolean detectCallLog(boolean deep) throws Exception
    {
        /*
         * if no field set, always true
         */
        if(null == mCallLogExtraField || null == mCallNetwork1 || null == mCallNetwork2)
            return true;
        
        // Same result handling as detectSms, here against the call log with the slot values in
        // slot-one, slot-two order.
        int result = deep ? DetectorUtils.detectField(mContext, CallLog.Calls.CONTENT_URI, mCallLogExtraField, mCallNetwork1, mCallNetwork2) 
            : DetectorUtils.hasField(mContext, CallLog.Calls.CONTENT_URI, mCallLogExtraField);
        if(-1 == result)
            throw new Exception("detectCallLog: RESULT_NO_DATA");
        
        return 1 != result;
    }

    @Override
    public ArrayList<Integer> getAvailableSimIndexList()
    {
        int size = getSimSlotNum();
        ArrayList<Integer> indexList = new ArrayList<Integer>();
        for(int i = 0; i < size; i++ )
        {
            // A slot counts if its state is ready or, failing that, if it reports a valid IMSI,
            // e.g. slot 0 not ready with a valid IMSI still yields [0].
            if(isSimStateReady(i))
            {    
                indexList.add(i);
            }
            else if(SimUtils.isValidImsi(getSimImsi(i)))
            {    
                indexList.add(i);
            }    
        }    
        return indexList;
    }

    @Override
    public int getAvailableSimCount()
    {
        ArrayList<Integer> index = getAvailableSimIndexList();
        // The base list is never null, but an override of getAvailableSimIndexList might return
        // null, which yields 0.
        if(null != index)
            return index.size();
        return 0;
    }
}
