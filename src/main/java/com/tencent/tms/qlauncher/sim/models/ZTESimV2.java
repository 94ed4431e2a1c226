/*
 * Adapts a multi-SIM phone whose platform exposes single objects covering every subscription: an
 * ITelephonyMSim binder named "phone_msim" plus the MSimSmsManager and MSimTelephonyManager
 * instances returned by their static getDefault methods. Each getter fetches its object once,
 * caches it and ignores the slot; the slot is instead passed as the int subscription argument of
 * reflectively invoked methods. A failed lookup leaves the field null, so it is tried again on the
 * next call. Queries fall back to false, 0 or null, sending returns 1 on failure, and calls carry
 * the slot in a "subscription" extra.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class ZTESimV2 extends BaseSim {

    private static final String TAG = "ZTESimV2";

    private ITelephonyMSim mSimITelephony = null;

    /**
     * Held as Object because the manager class is loaded by name and only used through reflective
     * calls.
     */
    private Object mSimSmsManager = null; // MSimSmsManager

    private Object mSimTelephonyManager = null; // MSimTelephonyManager

    public ZTESimV2(Context ctx) {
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
    public ITelephonyMSim getSimITelephony(int slot) {
        if (this.mSimITelephony == null) {
            try {
                // One binder serves every slot, so the slot argument is not used.
                this.mSimITelephony = ITelephonyMSim.Stub.asInterface(SimUtils.getBinderByServiceName("phone_msim"));
            } catch (Throwable t) {
            }
        }
        return this.mSimITelephony;
    }

    @Override
    public Object getSimSmsManager(int slot) {
        if (mSimSmsManager == null) {
            try {
                // getDefault is static and takes no arguments, hence the null type and argument
                // arrays.
                mSimSmsManager = SimUtils.invokeStaticMethod("android.telephony.MSimSmsManager", "getDefault", null,
                        null);
            } catch (Exception e) {
            }

        }
        return mSimSmsManager;
    }

    @Override
    public Object getSimTelephonyManager(int slot) {
        if (mSimTelephonyManager == null) {
            try {
                mSimTelephonyManager = SimUtils.invokeStaticMethod("android.telephony.MSimTelephonyManager",
                        "getDefault", null, null);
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
                // The slot itself is the subscription index, so slot 0 queries subscription 0 and
                // slot 1 queries subscription 1. A reflective failure yields false, as does any
                // state other than SIM_STATE_READY.
                int simState = (Integer) SimUtils.invokeMethod(o, "getSimState", new Class[] { Integer.TYPE },
                        new Object[] { slot });
                return simState == TelephonyManager.SIM_STATE_READY;
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public Uri getSimContactUri(int slot) {
        // Both slots use the "iccmsim" authority; slot 0 or below reads "adn" and any positive
        // slot reads "adn_sub2".
        return slot <= 0 ? Uri.parse("content://iccmsim/adn") : Uri.parse("content://iccmsim/adn_sub2");
    }

    @Override
    public int getSimNetworkType(int slot) {
        Object o = getSimTelephonyManager(slot);
        if (o != null) {
            try {
                // The cast unboxes the returned Integer; 0 is returned when the manager is missing
                // or the call throws.
                return (Integer) SimUtils.invokeMethod(o, "getNetworkType", new Class[] { Integer.TYPE },
                        new Object[] { slot });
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
                // IMEI, IMSI and line number below follow the same pattern: per-subscription
                // method taking the slot, null on any failure.
                return (String) SimUtils.invokeMethod(o, "getDeviceId", new Class[] { Integer.TYPE }, new Object[] { slot });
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
                return (String) SimUtils.invokeMethod(o, "getSubscriberId", new Class[] { Integer.TYPE },
                        new Object[] { slot });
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
                return (String) SimUtils.invokeMethod(o, "getLine1Number", new Class[] { Integer.TYPE },
                        new Object[] { slot });
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public int sendMultipartTextMessage(int slot, String destinationAddress, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        // Returns 0 when the reflective send completes and 1 when the manager is missing or the
        // call throws.
        Object o = getSimSmsManager(slot);
        if (o != null) {
            try {
                // The parameter types must match the platform method exactly: three Strings or
                // Lists declared as List, with the ArrayLists passed as those Lists, and the
                // subscription index last.
                SimUtils.invokeMethod(
                        o,
                        "sendMultipartTextMessage",
                        new Class[] { String.class, String.class, List.class, List.class, List.class, Integer.TYPE },
                        new Object[] { destinationAddress, scAddress, parts, sentIntents, deliveryIntents, slot });
                return 0;
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    @Override
    public boolean directCall(int slot, String number) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.fromParts("tel", number, null));
        // The slot is sent unchanged as the zero-based "subscription" extra.
        intent.putExtra("subscription", slot);
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Throwable t) {
        }
        return false;
    }
}
