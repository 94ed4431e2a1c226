// Stand-in for the China Mobile one-click sign-in SDK (com.cmic.sso.sdk), which no registry serves. Carrier sign-in
// is not available here, so its sign-in page never opens; these types only carry the extra views that the app
// would add to that page.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
