package com.xiaomi.hy.dj.channel;

import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.hy.dj.http.HttpRequest;

import java.io.IOException;

/**
 * The one MiLink channel of the process. useHttp and transferAttempted are set once a request has
 * had to fall back to plain HTTP, so that later requests go there directly.
 */
public class MilinkManager {
    private static final int DEFAULT_TIMEOUT_MS = 10000;
    private static volatile MilinkManager instance;

    public static volatile boolean useHttp = false;
    public static volatile boolean transferAttempted = false;

    public final SyncChannelClient clientAdapter;

    private MilinkManager() {
        clientAdapter = new SyncChannelClient();
        clientAdapter.setEventListener(new MilinkEventListener(this));
    }

    public static MilinkManager getInstance() {
        if (instance == null) {
            synchronized (MilinkManager.class) {
                if (instance == null) {
                    instance = new MilinkManager();
                }
            }
        }
        return instance;
    }

    public boolean isAvailable() {
        return clientAdapter.isChannelAvailable();
    }

    /** Sends one packet and waits for the reply; null when there is none. */
    public PacketData sendSync(PacketData packet) {
        return clientAdapter.sendDataBySimpleChannel(packet, DEFAULT_TIMEOUT_MS);
    }

    /** Carries an HTTP request over MiLink under the command mapped to its URL; null when no reply came. */
    public PacketData sendRequest(String url, HttpRequest request, boolean gzip, int timeout) throws IOException {
        String command = MilinkCommandMapper.getCommand(url);
        if (command == null) {
            throw new IOException("no milink command for " + url);
        }
        PacketData packet = new PacketData();
        packet.setCommand(command);
        packet.setData(request.getBody() != null ? request.getBody() : new byte[0]);
        return clientAdapter.sendDataBySimpleChannel(packet, timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS);
    }
}
