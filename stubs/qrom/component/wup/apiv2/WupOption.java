// Stand-in for the Tencent QRom WUP client (qrom.component), which no registry serves. There is no WUP server
// here: a request is built and then answered, on its work runner, with an error saying that the service is
// not available.
package qrom.component.wup.apiv2;

public class WupOption {
    public enum WupType {
        WUP_NORMAL_REQUEST,
        WUP_ASYMMETRIC_ENCRYPT_REQUEST
    }

    private final WupType wupType;
    private long timeoutMs;
    private boolean useUniPacketV3 = true;

    public WupOption(WupType wupType) {
        this.wupType = wupType;
    }

    public WupType getWupType() {
        return wupType;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public boolean isUseUniPacketV3() {
        return useUniPacketV3;
    }

    public void setUseUniPacketV3(boolean useUniPacketV3) {
        this.useUniPacketV3 = useUniPacketV3;
    }
}
