/*
 * Lets messages described only by run-time descriptors pass as GeneratedMessage. Each instance
 * wraps a DynamicMessage and forwards its field reads, serialization and size to it. Subclasses
 * build their descriptor file once with buildFile and field, parse with parse, and read fields by
 * name with get. Their builders collect values in a DynamicMessage.Builder through set. A message
 * cannot be turned back into a builder, because the builder-making overrides throw.
 */
package com.xiaomi.hy.dj.pb;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Map;

/**
 * A protocol message whose fields live in a DynamicMessage of a descriptor built at run time (no
 * generated code), so it serializes, parses and lists its fields (getAllFields) like a generated
 * message.
 */
public abstract class PbMessage extends GeneratedMessage {
    final DynamicMessage fields;

    PbMessage(DynamicMessage fields) {
        this.fields = fields;
    }

    /** Builds the descriptors of one .proto file from its message definitions. */
    static Descriptors.FileDescriptor buildFile(String name, DescriptorProtos.DescriptorProto... messages) {
        DescriptorProtos.FileDescriptorProto.Builder file = DescriptorProtos.FileDescriptorProto.newBuilder()
                .setName(name).setPackage("com.xiaomi.hy.dj.pb");
        for (DescriptorProtos.DescriptorProto message : messages) {
            file.addMessageType(message);
        }
        try {
            // The file is built with no dependencies, so its fields may use only scalar types and
            // its own messages. A bad definition surfaces as an IllegalStateException while the
            // message class initializes.
            return Descriptors.FileDescriptor.buildFrom(file.build(), new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }

    static DescriptorProtos.FieldDescriptorProto field(String name, int number,
            DescriptorProtos.FieldDescriptorProto.Type type) {
        // Every field is a single optional one, so hasField works on it and an unset field reads
        // as its default value.
        return DescriptorProtos.FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setType(type)
                .setLabel(DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL).build();
    }

    static DynamicMessage parse(Descriptors.Descriptor type, byte[] data) throws InvalidProtocolBufferException {
        return DynamicMessage.parseFrom(type, data);
    }

    Object get(String name) {
        // The field is looked up by name on each call, and DynamicMessage returns the type's
        // default value for an unset field.
        return fields.getField(fields.getDescriptorForType().findFieldByName(name));
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return fields.getDescriptorForType();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        Descriptors.Descriptor type = getDescriptorForType();
        // GeneratedMessage requires an accessor table, and this one gets a blank name for each
        // field. The field reads overridden below go to the DynamicMessage directly, not through
        // this table.
        return new FieldAccessorTable(type, new String[type.getFields().size()]);
    }

    @Override
    public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
        return fields.getAllFields();
    }

    @Override
    public boolean hasField(Descriptors.FieldDescriptor field) {
        return fields.hasField(field);
    }

    @Override
    public Object getField(Descriptors.FieldDescriptor field) {
        return fields.getField(field);
    }

    @Override
    public int getRepeatedFieldCount(Descriptors.FieldDescriptor field) {
        return fields.getRepeatedFieldCount(field);
    }

    @Override
    public Object getRepeatedField(Descriptors.FieldDescriptor field, int index) {
        return fields.getRepeatedField(field, index);
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return fields.getUnknownFields();
    }

    @Override
    public boolean isInitialized() {
        // No field is required, so every message counts as initialized.
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Serialization goes straight to the DynamicMessage, so the bytes match what
        // DynamicMessage.parseFrom reads back.
        fields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        return fields.getSerializedSize();
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message.Builder newBuilderForType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message.Builder toBuilder() {
        throw new UnsupportedOperationException();
    }

    /** Sets fields by name; build() makes the message. */
    abstract static class Builder<B extends Builder<B>> {
        final DynamicMessage.Builder fields;

        Builder(Descriptors.Descriptor type) {
            fields = DynamicMessage.newBuilder(type);
        }

        @SuppressWarnings("unchecked")
        B set(String name, Object value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The value's Java type must match the field's type, for example Integer for int32,
            // Long for uint64 and String for string. A mismatch makes setField throw an
            // IllegalArgumentException.
            fields.setField(fields.getDescriptorForType().findFieldByName(name), value);
            // Returning the subclass type lets the calls chain, as in setRetCode(0).setSession(s).
            return (B) this;
        }
    }
}
