// Stand-in for the China Merchants Bank payment SDK (cmbapi), which no registry serves. A payment app: the bank
// app is looked up on this device and, where present, opened with the request; no payment result ever comes
// back through this stand-in, so nothing is reported paid.
package cmbapi;

import android.content.Intent;

public interface CMBApi {
    boolean isCMBAppInstalled();

    void sendReq(CMBRequest request);

    /** Hands a result that the bank sent back to the handler; false when the intent carries none. */
    boolean handleIntent(Intent intent, CMBEventHandler handler);
}
