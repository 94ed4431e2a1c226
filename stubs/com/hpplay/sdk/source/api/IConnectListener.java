// Stand-in for the Lebo (hpplay) screen-casting SDK, which no registry serves. Screen casting needs a TV on the
// local network: a search here finds none (the browse listener gets an empty list), so nothing is ever
// connected or cast.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo serviceInfo, int extra);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
