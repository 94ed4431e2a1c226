// Stand-in for the hidden telephony binder interfaces that the dual-SIM helpers reach (a device service the JVM
// host does not have; no registry serves it). Stub.asInterface only hands back a local implementation of the
// interface; without one (no such service here) it answers null, which the callers take as "not available".
package com.tencent.tms.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephonyMSim extends IInterface {
    int getNetworkType(int subscription) throws RemoteException;

    int getCallState(int subscription) throws RemoteException;

    abstract class Stub {
        private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephonyMSim";

        public static ITelephonyMSim asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITelephonyMSim ? (ITelephonyMSim) local : null;
        }
    }
}
