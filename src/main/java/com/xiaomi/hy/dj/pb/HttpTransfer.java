/*
 * Describes the answer to an HTTP request relayed over MiLink, a status code and a text body, as a
 * run-time protocol message built on PbMessage. Answers are only parsed from bytes here, and no
 * builder is offered. getBodyBytes turns the string body back into UTF-8 bytes.
 */
package com.xiaomi.hy.dj.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import static com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type.TYPE_INT32;
import static com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type.TYPE_STRING;

/** Messages of an HTTP request carried over MiLink. */
public final class HttpTransfer {
    private static final Descriptors.FileDescriptor FILE = PbMessage.buildFile("HttpTransfer.proto",
            DescriptorProtos.DescriptorProto.newBuilder().setName("ResponseInfo")
                    .addField(PbMessage.field("code", 1, TYPE_INT32))
                    .addField(PbMessage.field("body", 2, TYPE_STRING))
                    .build());

    private HttpTransfer() {
    }

    /** The HTTP answer: status code and body. */
    public static final class ResponseInfo extends PbMessage {
        static final Descriptors.Descriptor TYPE = FILE.findMessageTypeByName("ResponseInfo");
        private static final ResponseInfo DEFAULT_INSTANCE = new ResponseInfo(DynamicMessage.getDefaultInstance(TYPE));

        private ResponseInfo(DynamicMessage fields) {
            super(fields);
        }

        @Override
        public ResponseInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static ResponseInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Malformed bytes throw InvalidProtocolBufferException, while fields with tags this
            // descriptor lacks are kept as unknown fields.
            return new ResponseInfo(parse(TYPE, data));
        }

        public int getCode() {
            return (Integer) get("code");
        }

        public String getBody() {
            return (String) get("body");
        }

        public ByteString getBodyBytes() {
            // The body is a proto string, so it is re-encoded as UTF-8. An unset body reads as ""
            // and gives an empty ByteString.
            return ByteString.copyFromUtf8(getBody());
        }
    }
}
