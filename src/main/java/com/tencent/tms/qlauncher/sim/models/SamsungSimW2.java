/*
 * Adapts a two-slot phone to the shared SIM interface by looking up separate per-slot services by
 * name: telephony binders "phone1" and "phone2", SMS binders "isms" and "isms2", and
 * TelephonyManager instances from the context under "phone1" and "phone2". Each getter fills a
 * two-element array on its first call and then indexes it by slot, so slot is expected to be 0 or
 * 1. The state, network, call, IMEI, IMSI and number queries all go through getSimTelephonyManager
 * and fall back to false, 0 or null when it yields nothing.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

public class SamsungSimW2 extends BaseSim {

    private static final String TAG = "SamsungSimW2";

    private ITelephony[] mSimITelephony = null;

    private ISms[] mSimSmsManager = null;

    private TelephonyManager[] mSimTelephonyManager = null;

    public SamsungSimW2(Context ctx) {
        super(ctx);
    }

    @Override
    protected void init() {
        // Call log and message rows are both matched on a "sim_id" column with zero-based values:
        // "0" for the first slot and "1" for the second.
        this.mMsmExtraField = "sim_id";
        this.mCallLogExtraField = "sim_id";
        this.mMsmNetwork1 = "0";
        this.mCallNetwork1 = "0";
        this.mMsmNetwork2 = "1";
        this.mCallNetwork2 = "1";
    }

    @Override
    public ITelephony getSimITelephony(int slot) {
        // The array is created only once, and it is assigned before the lookups, so a lookup that
        // throws is not retried on later calls and its entry stays null.
        if (this.mSimITelephony == null) {
            try {
                this.mSimITelephony = new ITelephony[2];
                this.mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone1"));
                this.mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone2"));
            } catch (Throwable t) {
            }
        }
        if (this.mSimITelephony != null) {
            return this.mSimITelephony[slot];
        } else {
            return null;
        }
    }

    @Override
    public ISms getSimSmsManager(int slot) {
        // Same one-time caching as the telephony binders, with "isms" serving the first slot and
        // "isms2" the second.
        if (mSimSmsManager == null) {
            try {
                this.mSimSmsManager = new ISms[2];
                this.mSimSmsManager[0] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
                this.mSimSmsManager[1] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms2"));
            } catch (Throwable t) {
            }
        }
        if (this.mSimSmsManager != null) {
            return this.mSimSmsManager[slot];
        } else {
            return null;
        }
    }

    @Override
    public TelephonyManager getSimTelephonyManager(int slot) {
        if (mSimTelephonyManager == null) {
            // Allocated before the lookups, so a failed getSystemService leaves a null entry that
            // every query below treats as an absent manager.
            mSimTelephonyManager = new TelephonyManager[2];
            try {
                mSimTelephonyManager[0] = (TelephonyManager) mContext.getSystemService("phone1");
                mSimTelephonyManager[1] = (TelephonyManager) mContext.getSystemService("phone2");
            } catch (Exception e) {
            }
        }
        return mSimTelephonyManager[slot];
    }

    @Override
    public boolean isSimStateReady(int slot) {
        // False both when the slot has no manager and when the SIM is in any state other than
        // SIM_STATE_READY.
        TelephonyManager tm = getSimTelephonyManager(slot);
        return (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY);
    }

    @Override
    public Uri getSimContactUri(int slot) {
        // Slot 0 and any negative slot map to the "icc" provider; every positive slot maps to
        // "icc2".
        return slot <= 0 ? Uri.parse("content://icc/adn") : Uri.parse("content://icc2/adn");
    }

    @Override
    public int getSimNetworkType(int slot) {
        TelephonyManager tm = getSimTelephonyManager(slot);
        if (tm != null) {
            return tm.getNetworkType();
        } else {
            // 0 is the value of TelephonyManager.NETWORK_TYPE_UNKNOWN, so a missing manager reads
            // as an unknown network.
            return 0;
        }
    }

    @Override
    public int getSimCallState(int slot) {
        TelephonyManager tm = getSimTelephonyManager(slot);
        if (tm != null) {
            return tm.getCallState();
        } else {
            // 0 is the value of TelephonyManager.CALL_STATE_IDLE, so a missing manager reads as
            // idle.
            return 0;
        }
    }

    @Override
    public String getSimImei(int slot) {
        TelephonyManager tm = getSimTelephonyManager(slot);
        if (tm != null) {
            return tm.getDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public String getSimImsi(int slot) {
        TelephonyManager tm = getSimTelephonyManager(slot);
        if (tm != null) {
            return tm.getSubscriberId();
        } else {
            return null;
        }
    }

    @Override
    public String getSimPhoneNumber(int slot) {
        TelephonyManager tm = getSimTelephonyManager(slot);
        if (tm != null) {
            return tm.getLine1Number();
        } else {
            return null;
        }
    }

    @Override
    public boolean directCall(int slot, String number) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.fromParts("tel", number, null));
        try {
            // getSimCardID runs inside the try, so a missing enum class or constant makes this
            // return false, the same as a failed startActivity.
            intent.putExtra("simId", getSimCardID(slot));
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that
            // is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Reads a constant of the nested enum RILConstants$SimCardID by reflection: ID_ZERO for slot 0
     * or below, ID_ONE for any positive slot. Lookup failures propagate to directCall.
     */
    private Enum<?> getSimCardID(int slot) throws Exception {
        if (slot <= 0) {
            return (Enum<?>) SimUtils
                    .getStaticProperty("com.android.internal.telephony.RILConstants$SimCardID", "ID_ZERO");
        } else {
            return (Enum<?>) SimUtils.getStaticProperty("com.android.internal.telephony.RILConstants$SimCardID",
                    "ID_ONE");
        }
    }
}
