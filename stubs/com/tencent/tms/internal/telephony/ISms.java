// Stand-in for the hidden telephony binder interfaces that the dual-SIM helpers reach (a device service the JVM
// host does not have; no registry serves it). Stub.asInterface only hands back a local implementation of the
// interface; without one (no such service here) it answers null, which the callers take as "not available".
package com.tencent.tms.internal.telephony;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ISms extends IInterface {
    void sendText(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent)
            throws RemoteException;

    void sendMultipartText(String destAddr, String scAddr, List<String> parts, List<PendingIntent> sentIntents,
            List<PendingIntent> deliveryIntents) throws RemoteException;

    abstract class Stub {
        private static final String DESCRIPTOR = "com.android.internal.telephony.ISms";

        public static ISms asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISms ? (ISms) local : null;
        }
    }
}
