/*
 * Task that sends one packet over a SyncChannelClient with a given timeout; its send step passes
 * itself, wrapped in a ResponseHandler, so the channel's reply completes this task.
 */
package com.xiaomi.hy.dj.channel;

import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.base.MessageTask;

class SendTask extends MessageTask {
    final SyncChannelClient channel;
    final PacketData packet;
    final int timeout;

    SendTask(SyncChannelClient channel, PacketData packet, int timeout) {
        this.channel = channel;
        this.packet = packet;
        this.timeout = timeout;
    }

    @Override
    public void doSendWork() {
        channel.sendAsyncWithResponse(packet, timeout, new ResponseHandler(this));
    }
}
