// Stand-in for the Lebo (hpplay) screen-casting SDK, which no registry serves. Screen casting needs a TV on the
// local network: a search here finds none (the browse listener gets an empty list), so nothing is ever
// connected or cast.
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {
    void setDebug(boolean debug);

    void setLelinkSetting(LelinkSetting setting);

    void setOnBrowseListener(IBrowseListener listener);

    void browse(int type);

    void stopBrowse();
}
