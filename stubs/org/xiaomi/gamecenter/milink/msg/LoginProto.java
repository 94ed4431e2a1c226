// Stand-in for the protobuf messages of the Xiaomi game-center login SDK (org.xiaomi.gamecenter.milink.msg), which
// no registry serves. Each message keeps its fields as protobuf fields (numbered in the order they are listed
// here), so it serializes and parses with the protobuf library; the game-center service itself is not
// reachable here.
package org.xiaomi.gamecenter.milink.msg;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

public final class LoginProto {
    private LoginProto() {
    }

    /**
     * Unlike a generated protobuf message, AnonymousLoginV2Req has a descriptor with no fields, so
     * reflection and getAllFields see none of its ten values. toBuilder and newBuilderForType
     * throw instead of giving a builder, so a changed copy has to be made with newBuilder and
     * every field set again.
     */
    public static final class AnonymousLoginV2Req extends MilinkMessage {
        private static final AnonymousLoginV2Req DEFAULT_INSTANCE = new AnonymousLoginV2Req(UnknownFieldSet.getDefaultInstance());

        private AnonymousLoginV2Req(UnknownFieldSet fields) {
            super("AnonymousLoginV2Req", fields);
        }

        public static AnonymousLoginV2Req getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public AnonymousLoginV2Req getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static AnonymousLoginV2Req parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new AnonymousLoginV2Req(parse(data));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public boolean hasDevAppId() {
            return has(1);
        }

        public long getDevAppId() {
            return varint(1);
        }

        public boolean hasDeviceNo() {
            return has(2);
        }

        public String getDeviceNo() {
            return string(2);
        }

        public boolean hasImsi() {
            return has(3);
        }

        public String getImsi() {
            return string(3);
        }

        public boolean hasSdkVersion() {
            return has(4);
        }

        public String getSdkVersion() {
            return string(4);
        }

        public boolean hasImei() {
            return has(5);
        }

        public String getImei() {
            return string(5);
        }

        public boolean hasUa() {
            return has(6);
        }

        public String getUa() {
            return string(6);
        }

        public boolean hasChannel() {
            return has(7);
        }

        public String getChannel() {
            return string(7);
        }

        public boolean hasCurrentChannel() {
            return has(8);
        }

        public String getCurrentChannel() {
            return string(8);
        }

        public boolean hasImeiMd5() {
            return has(9);
        }

        public String getImeiMd5() {
            return string(9);
        }

        public boolean hasFirstChannel() {
            return has(10);
        }

        public String getFirstChannel() {
            return string(10);
        }

        public static final class Builder extends MilinkMessage.Builder<Builder> {
            public Builder setDevAppId(long value) {
                return setVarint(1, value);
            }

            public Builder setDeviceNo(String value) {
                return setString(2, value);
            }

            public Builder setImsi(String value) {
                return setString(3, value);
            }

            public Builder setSdkVersion(String value) {
                return setString(4, value);
            }

            public Builder setImei(String value) {
                return setString(5, value);
            }

            public Builder setUa(String value) {
                return setString(6, value);
            }

            public Builder setChannel(String value) {
                return setString(7, value);
            }

            public Builder setCurrentChannel(String value) {
                return setString(8, value);
            }

            public Builder setImeiMd5(String value) {
                return setString(9, value);
            }

            public Builder setFirstChannel(String value) {
                return setString(10, value);
            }

            public AnonymousLoginV2Req build() {
                return new AnonymousLoginV2Req(fields());
            }
        }
    }

    /**
     * As with the request, AnonymousLoginV2Rsp keeps its four values only as unknown fields
     * numbered 1 to 4. It cannot be turned back into a builder: toBuilder throws here but not in
     * generated code.
     */
    public static final class AnonymousLoginV2Rsp extends MilinkMessage {
        private static final AnonymousLoginV2Rsp DEFAULT_INSTANCE = new AnonymousLoginV2Rsp(UnknownFieldSet.getDefaultInstance());

        private AnonymousLoginV2Rsp(UnknownFieldSet fields) {
            super("AnonymousLoginV2Rsp", fields);
        }

        public static AnonymousLoginV2Rsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public AnonymousLoginV2Rsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static AnonymousLoginV2Rsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new AnonymousLoginV2Rsp(parse(data));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public boolean hasRetCode() {
            return has(1);
        }

        public int getRetCode() {
            return (int) varint(1);
        }

        public boolean hasSession() {
            return has(2);
        }

        public String getSession() {
            return string(2);
        }

        public boolean hasFuid() {
            return has(3);
        }

        public long getFuid() {
            return varint(3);
        }

        public boolean hasOpenId() {
            return has(4);
        }

        public long getOpenId() {
            return varint(4);
        }

        public static final class Builder extends MilinkMessage.Builder<Builder> {
            public Builder setRetCode(int value) {
                return setVarint(1, value);
            }

            public Builder setSession(String value) {
                return setString(2, value);
            }

            public Builder setFuid(long value) {
                return setVarint(3, value);
            }

            public Builder setOpenId(long value) {
                return setVarint(4, value);
            }

            public AnonymousLoginV2Rsp build() {
                return new AnonymousLoginV2Rsp(fields());
            }
        }
    }

    /**
     * GetServiceTokenRsp differs from generated code in the same way: its descriptor declares no
     * fields, and toBuilder throws UnsupportedOperationException.
     */
    public static final class GetServiceTokenRsp extends MilinkMessage {
        private static final GetServiceTokenRsp DEFAULT_INSTANCE = new GetServiceTokenRsp(UnknownFieldSet.getDefaultInstance());

        private GetServiceTokenRsp(UnknownFieldSet fields) {
            super("GetServiceTokenRsp", fields);
        }

        public static GetServiceTokenRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public GetServiceTokenRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static GetServiceTokenRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new GetServiceTokenRsp(parse(data));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public boolean hasRetCode() {
            return has(1);
        }

        public int getRetCode() {
            return (int) varint(1);
        }

        public boolean hasServiceToken() {
            return has(2);
        }

        public String getServiceToken() {
            return string(2);
        }

        public static final class Builder extends MilinkMessage.Builder<Builder> {
            public Builder setRetCode(int value) {
                return setVarint(1, value);
            }

            public Builder setServiceToken(String value) {
                return setString(2, value);
            }

            public GetServiceTokenRsp build() {
                return new GetServiceTokenRsp(fields());
            }
        }
    }

    /**
     * GetLoginAppAccountRsp likewise declares no fields to protobuf reflection, so a printer that
     * walks getAllFields finds nothing. Its values are reached only through these getters or the
     * unknown fields.
     */
    public static final class GetLoginAppAccountRsp extends MilinkMessage {
        private static final GetLoginAppAccountRsp DEFAULT_INSTANCE = new GetLoginAppAccountRsp(UnknownFieldSet.getDefaultInstance());

        private GetLoginAppAccountRsp(UnknownFieldSet fields) {
            super("GetLoginAppAccountRsp", fields);
        }

        public static GetLoginAppAccountRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public GetLoginAppAccountRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static GetLoginAppAccountRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new GetLoginAppAccountRsp(parse(data));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public boolean hasRetCode() {
            return has(1);
        }

        public int getRetCode() {
            return (int) varint(1);
        }

        public boolean hasAppAccountId() {
            return has(2);
        }

        public long getAppAccountId() {
            return varint(2);
        }

        public boolean hasNickName() {
            return has(3);
        }

        public String getNickName() {
            return string(3);
        }

        public boolean hasSession() {
            return has(4);
        }

        public String getSession() {
            return string(4);
        }

        public boolean hasLastLoginTime() {
            return has(5);
        }

        public long getLastLoginTime() {
            return varint(5);
        }

        public static final class Builder extends MilinkMessage.Builder<Builder> {
            public Builder setRetCode(int value) {
                return setVarint(1, value);
            }

            public Builder setAppAccountId(long value) {
                return setVarint(2, value);
            }

            public Builder setNickName(String value) {
                return setString(3, value);
            }

            public Builder setSession(String value) {
                return setString(4, value);
            }

            public Builder setLastLoginTime(long value) {
                return setVarint(5, value);
            }

            public GetLoginAppAccountRsp build() {
                return new GetLoginAppAccountRsp(fields());
            }
        }
    }
}
