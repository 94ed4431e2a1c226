/*
 * Adapts a two-slot phone where the first slot is served by the standard "phone" service and the
 * default TelephonyManager, and the second by vendor overloads that take the integer 2 as a SIM
 * selector, reached by reflection. For slot 0 or below each query calls the public
 * TelephonyManager method directly; for other slots it calls the int-taking overload and returns 0
 * or null if that throws. Call and SMS binders are cached in two-element arrays on first use and
 * indexed by slot. Calls carry a dialing-mode number chosen by an SDK-version check.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

public class ZTESim extends BaseSim {

    private static final String TAG = "ZTESim";

    private ITelephony[] mSimITelephony = null;

    private ISms[] mSimSmsManager = null;

    public ZTESim(Context ctx) {
        super(ctx);
    }

    @Override
    protected void init() {
        // Call log rows use "mode_id" and message rows use "mode"; both number the slots "1" and
        // "2".
        this.mCallLogExtraField = "mode_id";
        this.mMsmExtraField = "mode";
        this.mMsmNetwork1 = "1";
        this.mCallNetwork1 = "1";
        this.mMsmNetwork2 = "2";
        this.mCallNetwork2 = "2";
    }

    @Override
    public ITelephony getSimITelephony(int slot) {
        if (this.mSimITelephony == null) {
            try {
                this.mSimITelephony = new ITelephony[2];
                // The second slot's binder is not looked up by name but returned from
                // getITelephonyExtend(2), invoked reflectively on the "phone" system service
                // object.
                this.mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
                this.mSimITelephony[1] = (ITelephony) SimUtils.invokeMethod(mContext.getSystemService("phone"),
                        "getITelephonyExtend", new Class[] { Integer.TYPE }, new Object[] { 2 });
            } catch (Throwable t) {
            }
        }

        // Returns the cached entry for the slot; an entry whose lookup threw stays null.
        if (this.mSimITelephony != null) {
            return this.mSimITelephony[slot];
        } else {
            return null;
        }
    }

    @Override
    public ISms getSimSmsManager(int slot) {
        if (mSimSmsManager == null) {
            try {
                this.mSimSmsManager = new ISms[2];
                // "isms" serves the first slot and "isms2" the second.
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
    public boolean isSimStateReady(int slot) {
        // Only the first slot has a direct readiness check; the second is treated as ready
        // whenever getSimImsi returns a non-null IMSI for it.
        if (slot <= 0) {
            return SimUtils.isSimStateReady(mContext);
        } else {
            String imsi = getSimImsi(slot);
            return imsi != null;
        }
    }

    @Override
    public int getSimNetworkType(int slot) {
        // Slot 0 or below uses the standard getNetworkType(); any other slot calls
        // getNetworkType(int) with 2, and result stays 0 if the method is absent or throws.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (slot <= 0) {
            return tm.getNetworkType();
        } else {
            int result = 0;
            try {
                result = (Integer) SimUtils.invokeMethod(tm, "getNetworkType",
                        new Class[] { Integer.TYPE }, new Object[] { 2 });
            } catch (Exception e) {
            }
            return result;
        }
    }

    @Override
    public int getSimCallState(int slot) {
        // Same split as getSimNetworkType: standard getCallState() for the first slot,
        // getCallState(2) by reflection otherwise, 0 on failure.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (slot <= 0) {
            return tm.getCallState();
        } else {
            int result = 0;
            try {
                result = (Integer) SimUtils.invokeMethod(tm, "getCallState",
                        new Class[] { Integer.TYPE }, new Object[] { 2 });
            } catch (Exception e) {
            }
            return result;
        }
    }

    @Override
    public String getSimImei(int slot) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (slot <= 0) {
            return tm.getDeviceId();
        } else {
            String result = null;
            try {
                result = (String) SimUtils.invokeMethod(tm, "getDeviceId", new Class[] { Integer.TYPE },
                        new Object[] { 2 });
            } catch (Exception e) {
            }
            return result;
        }
    }

    @Override
    public String getSimImsi(int slot) {
        // The second-slot branch also decides isSimStateReady for that slot, since a null result
        // here makes it report not ready.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (slot <= 0) {
            return tm.getSubscriberId();
        } else {
            String result = null;
            try {
                result = (String) SimUtils.invokeMethod(tm, "getSubscriberId", new Class[] { Integer.TYPE },
                        new Object[] { 2 });
            } catch (Exception e) {
            }
            return result;
        }
    }

    @Override
    public boolean directCall(int slot, String number) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.fromParts("tel", number, null));
        // A slot of -1 sends the intent without a dialing-mode extra; any other slot adds the
        // value from getCallDbAddedFieldValue parsed to an Integer, e.g. slot 1 on the older SDK
        // path gives "2" and then 2.
        if (slot != -1) {
            intent.putExtra("com.android.phone.DialingModeNo", Integer.valueOf(getCallDbAddedFieldValue(slot)));
        }
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Maps slot to the call network value. When isSDKVersionMore2_2 returns true, slot 0 gets "2"
     * and slot 1 gets "1"; otherwise slot 0 gets "1" and slot 1 gets "2".
     */
    private String getCallDbAddedFieldValue(int slot) {
        // newer SDK versions use the opposite slot order
        if (SimUtils.isSDKVersionMore2_2()) {
            return slot <= 0 ? mCallNetwork2 : mCallNetwork1;
        }
        return slot <= 0 ? this.mCallNetwork1 : this.mCallNetwork2;
    }
}
