/*
 * Drives a dual-SIM device through multi-SIM objects that both cards share: one ITelephonyMSim
 * binder from phone_msim, plus MSimSmsManager and MSimTelephonyManager instances obtained by
 * reflectively calling no-argument getDefault. The getters cache a single object each and ignore
 * cardIndex, so every per-card query passes the index as an int argument to a reflectively invoked
 * method. A missing object or a thrown exception becomes a neutral answer: false, 0,
 * CALL_STATE_IDLE, null, 1 for a failed send, or false for a failed call launch.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class MSimSim extends BaseSim {
    private static final String TAG = "MSimSim";
    
    private ITelephonyMSim mSimITelephony = null;
    private Object /*MSimSmsManager*/ mSimSmsManager = null;
    private Object /*MSimTelephonyManager*/ mSimTelephonyManager = null;
    
    public MSimSim(Context context) {
        super(context);
    }
    
    /**
     * mCallLogExtraField gets subscription and mMsmExtraField gets sub_id; the card values are the
     * plain indices 0 and 1.
     */
    @Override
    protected void init() {
        
        mCallLogExtraField = "subscription";
        mMsmExtraField = "sub_id";
        
        mMsmNetwork1 = "0";
        mCallNetwork1 = "0";
        mMsmNetwork2 = "1";
        mCallNetwork2 = "1";
    }
    
    @Override
    public ITelephonyMSim getSimITelephony(int cardIndex) {
        // asInterface of a null binder yields null, so a missing service leaves the field null and
        // the lookup is repeated on the next call.
        if( null == mSimITelephony ) {
            try {
                IBinder binderMsim = SimUtils.getBinderByServiceName("phone_msim");
                mSimITelephony = ITelephonyMSim.Stub.asInterface(binderMsim);
            } catch (Throwable ex) {
                // do nothing
            }
        }

        return mSimITelephony;
    }
    
    @Override
    public Object  /*MSimSmsManager*/getSimSmsManager(int cardIndex) {
        // Held as Object because its class is reached only by name through reflection; one
        // instance serves both cards, so cardIndex is not used.
        if( null == mSimSmsManager ) {
            try {
                Object ret = SimUtils.invokeStaticMethod("android.telephony.MSimSmsManager", "getDefault", null, null);
                mSimSmsManager = ret;
            } catch (Exception e) {
            }
        }
        return mSimSmsManager;
    }

    @Override
    public Object /*MSimTelephonyManager*/ getSimTelephonyManager(int cardIndex) {
        if( null == mSimTelephonyManager ) {
            try {
                Object ret = SimUtils.invokeStaticMethod("android.telephony.MSimTelephonyManager", "getDefault", null, null);
                mSimTelephonyManager = ret;
            } catch (Exception e) {
            }
        }
        
        return mSimTelephonyManager;
    }

    @Override
    public boolean isSimStateReady(int cardIndex) {
        boolean isSimStateReady = false;
        Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
        if( null == objMSimTelephonyManager ) 
            return false;
                
        // getSimState(int) is called by name with the card index; a null or non-Integer result
        // fails the cast inside the try and yields false, as does any exception from invokeMethod.
        try {
            int ret = (Integer)SimUtils.invokeMethod(objMSimTelephonyManager, "getSimState", new Class[]{int.class}, new Object[]{cardIndex});
            isSimStateReady = (ret == TelephonyManager.SIM_STATE_READY);
        } catch (Exception ex) {
            // do nothing            
        }
        return isSimStateReady;
    }

    @Override
    public Uri getSimContactUri(int cardIndex) {
        // Indices of 0 or less give adn_sub1 and higher ones give adn_sub2; e.g. 1 gives adn_sub2.
        if (cardIndex <= 0)
            return Uri.parse("content://iccmsim/adn_sub1");

        return Uri.parse("content://iccmsim/adn_sub2");
    }
    
    /**
     * This and the reflective getters below return the same default for a failed call as for a
     * missing manager, so callers cannot tell the two cases apart.
     */
    @Override
    public int getSimNetworkType(int cardIndex) {
        Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
        if( null == objMSimTelephonyManager ) 
            return 0;

        try {
            return (Integer)SimUtils.invokeMethod(objMSimTelephonyManager, "getNetworkType", new Class[]{int.class}, new Object[]{cardIndex});
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public int getSimCallState(int cardIndex) {
        // With no manager, the call state reports idle, not an error.
        Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
        if( null == objMSimTelephonyManager ) 
            return TelephonyManager.CALL_STATE_IDLE;
                
        try {
            return (Integer)SimUtils.invokeMethod(objMSimTelephonyManager, "getCallState", new Class[]{int.class}, new Object[]{cardIndex});
        } catch (Exception ex) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
    }

    @Override
    public String getSimImei(int cardIndex) {
        Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
        if( null == objMSimTelephonyManager ) 
            return null;
                
        try {
            return (String)SimUtils.invokeMethod(objMSimTelephonyManager, "getDeviceId", new Class[]{int.class}, new Object[]{cardIndex});
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public String getSimImsi(int cardIndex) {
        Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
        if( null == objMSimTelephonyManager ) 
            return null;
                
        try {
            return (String)SimUtils.invokeMethod(objMSimTelephonyManager, "getSubscriberId", new Class[]{int.class}, new Object[]{cardIndex});
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public String getSimPhoneNumber(int cardIndex) {
        Object objMSimTelephonyManager = getSimTelephonyManager(cardIndex);
        if( null == objMSimTelephonyManager ) 
            return null;
                
        try {
            return (String)SimUtils.invokeMethod(objMSimTelephonyManager, "getLine1Number", new Class[]{int.class}, new Object[]{cardIndex});
        } catch (Exception ex) {
            return null;
        }
    }
    
    @Override
    public int sendMultipartTextMessage(int cardId, String dest, String sc, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntent, ArrayList<PendingIntent> deliveryIntent) {
        Object sm = getSimSmsManager(cardId);
        if( null == sm )
            return 1;

        try {
            // A null service-center address is replaced by an empty string before the call, e.g.
            // sc = null is sent as ""; dest, parts and the intent lists pass through unchanged.
            String var_sc = sc == null ? "" : sc;
            // List.class stands for the ArrayList arguments so the lookup matches the declared
            // parameter types, and cardId as the final int chooses the card.
            SimUtils.invokeMethod(sm, "sendMultipartTextMessage", new Class[]{String.class, String.class, List.class, List.class, List.class, int.class}, 
                    new Object[]{dest, var_sc, parts, sentIntent, deliveryIntent, cardId});
            // 0 means the reflective call returned; 1 means it threw or no manager existed.
            return 0;
        } catch (Exception ex) {            
            return 1;
        }
    }
    
    @Override
    public boolean directCall(int cardId, String number) {
        Intent callIntent =
                new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        
        // Only the subscription extra selects the card; FLAG_ACTIVITY_NEW_TASK allows starting the
        // activity from a non-Activity Context.
        callIntent.putExtra("subscription", cardId);
        callIntent.putExtra("Bluetooth", "true");
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        
        try {
            // Any Throwable from startActivity makes the method return false.
            mContext.startActivity(callIntent);
            return true;
        } catch (Throwable e) {
            
        }
        return false;
    }
}
