package com.xiaomi.hy.dj.pb;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import static com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type.TYPE_INT32;
import static com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type.TYPE_STRING;
import static com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type.TYPE_UINT64;

/** Messages of the anonymous (guest) login of the payment SDK. */
public final class AnonymousLogin {
    private static final Descriptors.FileDescriptor FILE = PbMessage.buildFile("AnonymousLogin.proto",
            DescriptorProtos.DescriptorProto.newBuilder().setName("AnonymousLoginReq")
                    .addField(PbMessage.field("channel", 1, TYPE_STRING))
                    .addField(PbMessage.field("devAppId", 2, TYPE_UINT64))
                    .build(),
            DescriptorProtos.DescriptorProto.newBuilder().setName("AnonymousLoginRsp")
                    .addField(PbMessage.field("retCode", 1, TYPE_INT32))
                    .addField(PbMessage.field("openId", 2, TYPE_UINT64))
                    .addField(PbMessage.field("session", 3, TYPE_STRING))
                    .build());

    private AnonymousLogin() {
    }

    /** The login request: the channel and the app id. */
    public static final class AnonymousLoginReq extends PbMessage {
        static final Descriptors.Descriptor TYPE = FILE.findMessageTypeByName("AnonymousLoginReq");
        private static final AnonymousLoginReq DEFAULT_INSTANCE = new AnonymousLoginReq(DynamicMessage.getDefaultInstance(TYPE));

        private AnonymousLoginReq(DynamicMessage fields) {
            super(fields);
        }

        @Override
        public AnonymousLoginReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() {
                super(TYPE);
            }

            public Builder setChannel(String value) {
                return set("channel", value);
            }

            public Builder setDevAppId(long value) {
                return set("devAppId", value);
            }

            public AnonymousLoginReq build() {
                return new AnonymousLoginReq(fields.build());
            }
        }
    }

    /** The login answer: the code, the guest's open id and its session. */
    public static final class AnonymousLoginRsp extends PbMessage {
        static final Descriptors.Descriptor TYPE = FILE.findMessageTypeByName("AnonymousLoginRsp");
        private static final AnonymousLoginRsp DEFAULT_INSTANCE = new AnonymousLoginRsp(DynamicMessage.getDefaultInstance(TYPE));

        private AnonymousLoginRsp(DynamicMessage fields) {
            super(fields);
        }

        @Override
        public AnonymousLoginRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static AnonymousLoginRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new AnonymousLoginRsp(parse(TYPE, data));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public int getRetCode() {
            return (Integer) get("retCode");
        }

        public long getOpenId() {
            return (Long) get("openId");
        }

        public String getSession() {
            return (String) get("session");
        }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() {
                super(TYPE);
            }

            public Builder setRetCode(int value) {
                return set("retCode", value);
            }

            public Builder setOpenId(long value) {
                return set("openId", value);
            }

            public Builder setSession(String value) {
                return set("session", value);
            }

            public AnonymousLoginRsp build() {
                return new AnonymousLoginRsp(fields.build());
            }
        }
    }
}
