// Stand-in for the Xiaomi MiLink long-connection SDK (com.mi.milink.sdk), which no registry serves. There is no
// MiLink channel here: every send answers "not available", so the callers fall back to plain HTTP.
package com.mi.milink.sdk.client;

import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.session.common.ResponseListener;

public class MiLinkChannelClient {
    /** The code that every send answers with: no MiLink channel on this host. */
    public static final int ERROR_CHANNEL_NOT_AVAILABLE = -1;

    private IEventListener eventListener;

    public void setEventListener(IEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Opens the channel: there is none to open here. */
    public void initUseChannelMode() {
    }

    public boolean isChannelAvailable() {
        return false;
    }

    public void sendAsyncWithResponse(PacketData packet, int timeout, ResponseListener listener) {
        if (listener != null) {
            listener.onDataSendFailed(ERROR_CHANNEL_NOT_AVAILABLE, "MiLink channel not available");
        }
    }

    public PacketData sendDataBySimpleChannel(PacketData packet, int timeout) {
        return null;
    }
}
