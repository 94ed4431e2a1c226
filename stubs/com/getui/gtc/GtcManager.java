// Stand-in for the Getui GTC component (com.getui.gtc), which the registry does not serve. Push: nothing to start
// here; the calls keep working.
package com.getui.gtc;

import android.content.Context;

public class GtcManager {
    public static void init(Context context) {
    }
}
