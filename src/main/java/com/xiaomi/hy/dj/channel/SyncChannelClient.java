/*
 * Provides a blocking send over the MiLink channel. The packet is checked, handed to a SendTask
 * that sends it asynchronously, and the caller then waits for the task's result. Any failure while
 * waiting, whether interruption, a send error, cancellation or timeout, is logged and ends in a
 * null return, so callers get null rather than an exception.
 */
package com.xiaomi.hy.dj.channel;

import android.text.TextUtils;

import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.base.MessageTask;
import com.mi.milink.sdk.client.MiLinkChannelClient;
import com.mi.milink.sdk.client.MiLinkException;
import com.mi.milink.sdk.debug.MiLinkLog;

import java.net.URLEncoder;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SyncChannelClient extends MiLinkChannelClient {

    @Override
    public PacketData sendDataBySimpleChannel(PacketData packet, int timeout) {
        // A null packet or a packet without a command is rejected up front with
        // IllegalArgumentException instead of returning null.
        if(packet == null) {
            throw new IllegalArgumentException(" packet is null");
        }
        if(TextUtils.isEmpty(packet.getCommand())) {
            throw new IllegalArgumentException("Packet's command is null");
        }

        MessageTask task = new SendTask(this, packet, timeout).start();
        String exceptionName = null;
        try {
            // Waits 5000 ms past the send timeout so the asynchronous send can report its own
            // timeout first; for example, a 10000 ms timeout waits up to 15000 ms here.
            return task.getChannelResult(timeout + 5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            exceptionName = e.getClass().getSimpleName();
            MiLinkLog.e("MiLinkChannelClient", "task InterruptedException", e);
        } catch (ExecutionException e) {
            exceptionName = e.getClass().getSimpleName();
            Throwable cause = e.getCause();
            // A MiLinkException cause, such as ResponseHandler sets on a send failure, carries its
            // own code and message, so it is logged by itself.
            if (cause != null && cause instanceof MiLinkException) {
                MiLinkLog.e("MiLinkChannelClient", "", cause);
            } else {
                MiLinkLog.e("MiLinkChannelClient", "task ExecutionException", e);
            }
        } catch (CancellationException e) {
            exceptionName = e.getClass().getSimpleName();
            MiLinkLog.e("MiLinkChannelClient", "task CancellationException", e);
        } catch (TimeoutException e) {
            exceptionName = e.getClass().getSimpleName();
            MiLinkLog.e("MiLinkChannelClient", "task TimeoutException, detailName=" + e.getClass().getName());
        }
        if (!TextUtils.isEmpty(exceptionName)) {
            try {
                URLEncoder.encode(exceptionName, "UTF-8");
            } catch (Throwable te) {
                te.printStackTrace();
            }
        }
        return null;
    }
}
