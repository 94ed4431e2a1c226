/*
 * Receives Milink client events for one MilinkManager. Getting a service token, being kicked by
 * the server and token expiry each rerun the manager's clientAdapter.initUseChannelMode, while
 * invalid-packet and check-update events are ignored.
 */
package com.xiaomi.hy.dj.channel;

import com.mi.milink.sdk.client.IEventListener;

class MilinkEventListener implements IEventListener {
    final MilinkManager manager;

    MilinkEventListener(MilinkManager milinkManager) {
        manager = milinkManager;
    }

    public final void onEventGetServiceToken() {
        manager.clientAdapter.initUseChannelMode();
    }

    public final void onEventInvalidPacket() {
    }

    public final void onEventKickedByServer(int code, long time, String message) {
        manager.clientAdapter.initUseChannelMode();
    }

    public final void onEventServiceTokenExpired() {
        manager.clientAdapter.initUseChannelMode();
    }

    public final void onEventShouldCheckUpdate() {
    }
}
