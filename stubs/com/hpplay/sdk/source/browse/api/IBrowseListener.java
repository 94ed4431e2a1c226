// Stand-in for the Lebo (hpplay) screen-casting SDK, which no registry serves. Screen casting needs a TV on the
// local network: a search here finds none (the browse listener gets an empty list), so nothing is ever
// connected or cast.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;
    int BROWSE_ERROR_AUTH = -1;
    int BROWSE_STOP = 2;
    int BROWSE_TIMEOUT = 3;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
