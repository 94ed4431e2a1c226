// Stand-in for the protobuf messages of the Xiaomi game-center login SDK (org.xiaomi.gamecenter.milink.msg), which
// no registry serves. Each message keeps its fields as protobuf fields (numbered in the order they are listed
// here), so it serializes and parses with the protobuf library; the game-center service itself is not
// reachable here.
package org.xiaomi.gamecenter.milink.msg;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A message whose fields are held as a protobuf field set: field number to value. */
public abstract class MilinkMessage extends GeneratedMessage {
    private final Descriptors.Descriptor descriptor;

    protected MilinkMessage(String typeName, UnknownFieldSet fields) {
        this.descriptor = descriptorOf(typeName);
        this.unknownFields = fields;
    }

    private static final Map<String, Descriptors.Descriptor> DESCRIPTORS = new HashMap<>();

    private static synchronized Descriptors.Descriptor descriptorOf(String typeName) {
        Descriptors.Descriptor known = DESCRIPTORS.get(typeName);
        if (known != null) {
            return known;
        }
        try {
            DescriptorProtos.FileDescriptorProto file = DescriptorProtos.FileDescriptorProto.newBuilder()
                    .setName(typeName + ".proto")
                    .setPackage("org.xiaomi.gamecenter.milink.msg")
                    .addMessageType(DescriptorProtos.DescriptorProto.newBuilder().setName(typeName))
                    .build();
            // The descriptor is built with a message name and no fields, unlike a generated
            // message, whose descriptor declares each field.
            Descriptors.Descriptor descriptor = Descriptors.FileDescriptor
                    .buildFrom(file, new Descriptors.FileDescriptor[0]).findMessageTypeByName(typeName);
            DESCRIPTORS.put(typeName, descriptor);
            return descriptor;
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static UnknownFieldSet parse(byte[] data) throws InvalidProtocolBufferException {
        return UnknownFieldSet.parseFrom(data);
    }

    protected long varint(int number) {
        if (!unknownFields.hasField(number)) {
            return 0L;
        }
        List<Long> values = unknownFields.getField(number).getVarintList();
        return values.isEmpty() ? 0L : values.get(values.size() - 1);
    }

    protected String string(int number) {
        if (!unknownFields.hasField(number)) {
            return "";
        }
        List<ByteString> values = unknownFields.getField(number).getLengthDelimitedList();
        return values.isEmpty() ? "" : values.get(values.size() - 1).toStringUtf8();
    }

    protected boolean has(int number) {
        return unknownFields.hasField(number);
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return descriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return new FieldAccessorTable(descriptor, new String[0]);
    }

    /**
     * This map is empty here, while a generated message lists each set field; the values sit only
     * in the unknown fields.
     */
    @Override
    public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
        return Collections.emptyMap();
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        return unknownFields.getSerializedSize();
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message.Builder newBuilderForType() {
        throw new UnsupportedOperationException();
    }

    /**
     * Generated messages return a builder from this method and from both newBuilderForType
     * methods; here all three throw.
     */
    @Override
    public Message.Builder toBuilder() {
        throw new UnsupportedOperationException();
    }

    /** Collects field values; a null string is refused, as protobuf builders do. */
    public abstract static class Builder<B extends Builder<B>> {
        private final UnknownFieldSet.Builder fields = UnknownFieldSet.newBuilder();

        @SuppressWarnings("unchecked")
        protected B setVarint(int number, long value) {
            fields.addField(number, UnknownFieldSet.Field.newBuilder().addVarint(value).build());
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        protected B setString(int number, String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            fields.addField(number, UnknownFieldSet.Field.newBuilder()
                    .addLengthDelimited(ByteString.copyFromUtf8(value)).build());
            return (B) this;
        }

        protected UnknownFieldSet fields() {
            return fields.build();
        }
    }
}
