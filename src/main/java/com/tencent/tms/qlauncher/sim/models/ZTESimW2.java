/*
 * Adapts a multi-SIM phone where the standard "phone" and "isms" binders and the TelephonyManager
 * returned by its static getDefault method serve every slot. Each service object is fetched once
 * and cached regardless of slot; a failed lookup leaves the field null, so the next call tries
 * again. Per-slot behaviour comes from passing the slot as an int argument to overloads invoked by
 * reflection. Queries fall back to false, 0 or null, sending returns 0 on success and 1 otherwise,
 * and calls carry the slot in a "Subscription" extra.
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

public class ZTESimW2 extends BaseSim {

    private static final String TAG = "ZTESimW2";

    private com.tencent.tms.internal.telephony.ITelephony mSimITelephony = null;

    /**
     * Held as Object so that the send method, which takes a subscription argument, is called by
     * reflection.
     */
    private Object mSimSmsManager = null; // ISms

    private Object mSimTelephonyManager = null; // android.telephony.TelephonyManager

    public ZTESimW2(Context ctx) {
        super(ctx);
    }

    @Override
    protected void init() {
        // Call log values are one-based ("1", "2") while message values under "sub_id" are
        // zero-based ("0", "1").
        this.mCallLogExtraField = "mode_id";
        this.mMsmExtraField = "sub_id";
        this.mCallNetwork1 = "1";
        this.mCallNetwork2 = "2";
        this.mMsmNetwork1 = "0";
        this.mMsmNetwork2 = "1";
    }

    @Override
    public ITelephony getSimITelephony(int slot) {
        if (this.mSimITelephony == null) {
            try {
                // The single "phone" binder is returned for every slot.
                this.mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
            } catch (Throwable t) {
            }
        }
        return this.mSimITelephony;
    }

    @Override
    public Object getSimSmsManager(int slot) {
        if (mSimSmsManager == null) {
            try {
                mSimSmsManager = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
            } catch (Throwable t) {
            }
        }
        return mSimSmsManager;
    }

    @Override
    public Object getSimTelephonyManager(int slot) {
        if (mSimTelephonyManager == null) {
            try {
                // Obtained from the static getDefault method by reflection rather than from the
                // context's system service.
                mSimTelephonyManager = SimUtils.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault",
                        null, null);
            } catch (Exception e) {
            }
        }
        return mSimTelephonyManager;
    }

    @Override
    public boolean isSimStateReady(int slot) {
        Object o = getSimTelephonyManager(slot);
        if (o != null) {
            try {
                // The slot is passed as the subscription index; a missing manager, a reflective
                // failure or any state other than SIM_STATE_READY gives false.
                int simState = (Integer) SimUtils.invokeMethod(o, "getSimState",
                        new Class[] { Integer.TYPE }, new Object[] { slot });
                return simState == TelephonyManager.SIM_STATE_READY;
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public Uri getSimContactUri(int slot) {
        // Both slots use the "icc" authority: "adn_sub1" for slot 0 or below, "adn_sub2" for any
        // positive slot.
        return slot <= 0 ? Uri.parse("content://icc/adn_sub1") : Uri.parse("content://icc/adn_sub2");
    }

    @Override
    public int getSimNetworkType(int slot) {
        Object o = getSimTelephonyManager(slot);
        if (o != null) {
            try {
                // 0 is returned when the manager is missing or the per-subscription overload is
                // absent or throws.
                return (Integer) SimUtils.invokeMethod(o, "getNetworkType",
                        new Class[] { Integer.TYPE }, new Object[] { slot });
            } catch (Exception e) {
            }
        }
        return 0;
    }

    @Override
    public int getSimCallState(int slot) {
        Object o = getSimTelephonyManager(slot);
        if (o != null) {
            try {
                return (Integer) SimUtils.invokeMethod(o, "getCallState", new Class[] { Integer.TYPE },
                        new Object[] { slot });
            } catch (Exception e) {
            }
        }
        return 0;
    }

    @Override
    public String getSimImei(int slot) {
        Object o = getSimTelephonyManager(slot);
        if (o != null) {
            try {
                // IMEI, IMSI and line number each call the int-taking overload with the slot and
                // return null on any failure.
                return (String) SimUtils.invokeMethod(o, "getDeviceId",
                        new Class[] { Integer.TYPE }, new Object[] { slot });
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public String getSimImsi(int slot) {
        Object o = getSimTelephonyManager(slot);
        if (o != null) {
            try {
                return (String) SimUtils.invokeMethod(o, "getSubscriberId",
                        new Class[] { Integer.TYPE }, new Object[] { slot });
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public String getSimPhoneNumber(int slot) {
        Object o = getSimTelephonyManager(slot);
        if (o != null) {
            try {
                return (String) SimUtils.invokeMethod(o, "getLine1Number",
                        new Class[] { Integer.TYPE }, new Object[] { slot });
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public int sendMultipartTextMessage(int slot, String destinationAddress, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        Object o = getSimSmsManager(slot);
        if (o != null) {
            try {
                // Calls sendMultipartTextOnSubscription with the slot as the last argument; an
                // exception falls through to the return of 1.
                SimUtils.invokeMethod(o, "sendMultipartTextOnSubscription", new Class[] { String.class, String.class,
                        List.class, List.class, List.class, Integer.TYPE }, new Object[] { destinationAddress,
                        scAddress, parts, sentIntents, deliveryIntents, slot });
                return 0;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    @Override
    public boolean directCall(int slot, String number) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.fromParts("tel", number, null));
        // The zero-based slot goes in a "Subscription" extra with a capital S, unlike the
        // lowercase key used for the other multi-SIM model.
        intent.putExtra("Subscription", slot);
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Throwable t) {
        }
        return false;
    }
}
