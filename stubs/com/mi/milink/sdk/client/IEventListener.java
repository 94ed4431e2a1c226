// Stand-in for the Xiaomi MiLink long-connection SDK (com.mi.milink.sdk), which no registry serves. There is no
// MiLink channel here: every send answers "not available", so the callers fall back to plain HTTP.
package com.mi.milink.sdk.client;

public interface IEventListener {
    void onEventGetServiceToken();

    void onEventInvalidPacket();

    void onEventKickedByServer(int type, long time, String message);

    void onEventServiceTokenExpired();

    void onEventShouldCheckUpdate();
}
