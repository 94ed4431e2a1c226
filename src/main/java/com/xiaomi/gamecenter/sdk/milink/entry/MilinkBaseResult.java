/*
 * Base for decoded replies: holds the return code and converts the fields into a protobuf message.
 */
package com.xiaomi.gamecenter.sdk.milink.entry;

import com.google.protobuf.GeneratedMessage;

public abstract class MilinkBaseResult {
    protected int retCode;

    public final int getRetCode() {
        return retCode;
    }

    public abstract GeneratedMessage toMessage();
}
