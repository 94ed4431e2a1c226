// Stand-in for the Xiaomi MiLink long-connection SDK (com.mi.milink.sdk), which no registry serves. There is no
// MiLink channel here: every send answers "not available", so the callers fall back to plain HTTP.
package com.mi.milink.sdk.aidl;

public class PacketData {
    private String command;
    private byte[] data;
    private int seqNo;
    private int busiCode;
    private int mnsCode;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    /** The business result code of the reply. */
    public int getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(int busiCode) {
        this.busiCode = busiCode;
    }

    /** The MiLink (transport) result code of the reply. */
    public int getMnsCode() {
        return mnsCode;
    }

    public void setMnsCode(int mnsCode) {
        this.mnsCode = mnsCode;
    }
}
