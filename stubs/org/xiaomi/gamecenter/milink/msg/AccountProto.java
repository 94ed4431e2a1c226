// Stand-in for the protobuf messages of the Xiaomi game-center login SDK (org.xiaomi.gamecenter.milink.msg), which
// no registry serves. Each message keeps its fields as protobuf fields (numbered in the order they are listed
// here), so it serializes and parses with the protobuf library; the game-center service itself is not
// reachable here.
package org.xiaomi.gamecenter.milink.msg;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

public final class AccountProto {
    private AccountProto() {
    }

    /**
     * Unlike a generated protobuf message, the descriptor of LoginRsp declares none of its five
     * fields, so getAllFields and other reflection find nothing, and the values show only as
     * unknown fields by number.
     */
    public static final class LoginRsp extends MilinkMessage {
        private static final LoginRsp DEFAULT_INSTANCE = new LoginRsp(UnknownFieldSet.getDefaultInstance());

        private LoginRsp(UnknownFieldSet fields) {
            super("LoginRsp", fields);
        }

        public static LoginRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public LoginRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static LoginRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new LoginRsp(parse(data));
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

        public boolean hasUuid() {
            return has(2);
        }

        public long getUuid() {
            return varint(2);
        }

        public boolean hasServiceToken() {
            return has(3);
        }

        public String getServiceToken() {
            return string(3);
        }

        public boolean hasNickname() {
            return has(4);
        }

        public String getNickname() {
            return string(4);
        }

        public boolean hasHeadimgurl() {
            return has(5);
        }

        public String getHeadimgurl() {
            return string(5);
        }

        public static final class Builder extends MilinkMessage.Builder<Builder> {
            public Builder setRetCode(int value) {
                return setVarint(1, value);
            }

            public Builder setUuid(long value) {
                return setVarint(2, value);
            }

            public Builder setServiceToken(String value) {
                return setString(3, value);
            }

            public Builder setNickname(String value) {
                return setString(4, value);
            }

            public Builder setHeadimgurl(String value) {
                return setString(5, value);
            }

            public LoginRsp build() {
                return new LoginRsp(fields());
            }
        }
    }
}
