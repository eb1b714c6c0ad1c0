package com.tencent.hrtx.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class DeptInfo {
    public static com.google.protobuf.Descriptors.FileDescriptor descriptor;
    public static com.google.protobuf.Descriptors.Descriptor internal_static_com_tencent_hrtx_proto_DeptListProto_DeptInfoProto_descriptor;
    public static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_com_tencent_hrtx_proto_DeptListProto_DeptInfoProto_fieldAccessorTable;
    public static com.google.protobuf.Descriptors.Descriptor internal_static_com_tencent_hrtx_proto_DeptListProto_descriptor;
    public static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_com_tencent_hrtx_proto_DeptListProto_fieldAccessorTable;

    private DeptInfo() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface DeptListProtoOrBuilder extends MessageOrBuilder {
        int getTimestamp();

        DeptListProto.DeptInfoProto getDeptItem(int i);

        DeptListProto.DeptInfoProtoOrBuilder getDeptItemOrBuilder(int i);

        List<DeptListProto.DeptInfoProto> getDeptItemList();

        boolean hasTimestamp();

        int getNum();

        List<? extends DeptListProto.DeptInfoProtoOrBuilder> getDeptItemOrBuilderList();

        boolean hasNum();

        int getDeptItemCount();
    }

    public static final class DeptListProto extends GeneratedMessage implements DeptListProtoOrBuilder {
        public static final int DEPTITEM_FIELD_NUMBER = 3;
        public static final int NUM_FIELD_NUMBER = 2;
        public static final int TIMESTAMP_FIELD_NUMBER = 1;
        private static final DeptListProto defaultInstance = new DeptListProto();
        private static final long serialVersionUID = 0;
        private int bitField0;
        private List<DeptInfoProto> deptItems_;
        private int memoizedSerializedSize = -1;
        private byte memoizedIsInitialized = -1;
        private int num_;
        private int timestamp_;

        public interface DeptInfoProtoOrBuilder extends MessageOrBuilder {
            int getId();

            int getOids(int i);

            String getName();

            List<Integer> getOidsList();

            boolean hasId();

            int getPid();

            int getUids(int i);

            List<Integer> getUidsList();

            boolean hasPid();

            int getTimedepts();

            boolean hasTimedepts();

            int getTimeusers();

            boolean hasTimeusers();

            boolean hasName();

            int getOidsCount();

            int getUidsCount();
        }

        public static final class DeptInfoProto extends GeneratedMessage implements DeptInfoProtoOrBuilder {
            public static final int ID_FIELD_NUMBER = 1;
            public static final int NAME_FIELD_NUMBER = 7;
            public static final int OIDS_FIELD_NUMBER = 5;
            public static final int PID_FIELD_NUMBER = 2;
            public static final int TIMEDEPTS_FIELD_NUMBER = 3;
            public static final int TIMEUSERS_FIELD_NUMBER = 4;
            public static final int UIDS_FIELD_NUMBER = 6;
            private static final DeptInfoProto defaultInstance = new DeptInfoProto();
            private static final long serialVersionUID = 0;
            private int bitField0;
            private int id_;
            private int memoizedSerializedSize = -1;
            private byte memoizedIsInitialized = -1;
            private List<Integer> oids_;
            private int pid_;
            private int timedepts_;
            private int timeusers_;
            private List<Integer> uids_;
            private Object name_;

            public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> implements DeptInfoProtoOrBuilder {
                private int bitField0;
                private int id_;
                private List<Integer> oids_;
                private int pid_;
                private List<Integer> uids_;
                private Object name_;
                private int timedepts_;
                private int timeusers_;

                private Builder() {
                    this.oids_ = Collections.emptyList();
                    this.uids_ = Collections.emptyList();
                    this.name_ = "";
                    maybeForceBuilderInitialization();
                }

                Builder(BuilderParent parent) {
                    super(parent);
                    this.oids_ = Collections.emptyList();
                    this.uids_ = Collections.emptyList();
                    this.name_ = "";
                    maybeForceBuilderInitialization();
                }

                public static final Descriptors.Descriptor getDescriptor() {
                    return DeptInfo.internal_static_com_tencent_hrtx_proto_DeptListProto_DeptInfoProto_descriptor;
                }

                protected FieldAccessorTable internalGetFieldAccessorTable() {
                    return DeptInfo.internal_static_com_tencent_hrtx_proto_DeptListProto_DeptInfoProto_fieldAccessorTable;
                }

                private static void maybeForceBuilderInitialization() {
                    boolean z = GeneratedMessage.alwaysUseFieldBuilders;
                }

                private static Builder create() {
                    return new Builder();
                }

                public Builder clear() {
                    super.clear();
                    this.id_ = 0;
                    this.bitField0 &= -2;
                    this.pid_ = 0;
                    this.bitField0 &= -3;
                    this.timedepts_ = 0;
                    this.bitField0 &= -5;
                    this.timeusers_ = 0;
                    this.bitField0 &= -9;
                    this.oids_ = Collections.emptyList();
                    this.bitField0 &= -17;
                    this.uids_ = Collections.emptyList();
                    this.bitField0 &= -33;
                    this.name_ = "";
                    this.bitField0 &= -65;
                    return this;
                }

                public Builder clone() {
                    return create().mergeFrom(buildPartial());
                }

                public Descriptors.Descriptor getDescriptorForType() {
                    return DeptInfoProto.getDescriptor();
                }

                public DeptInfoProto getDefaultInstanceForType() {
                    return DeptInfoProto.getDefaultInstance();
                }

                public DeptInfoProto build() {
                    DeptInfoProto result = buildPartial();
                    if (result.isInitialized()) {
                        return result;
                    }
                    throw newUninitializedMessageException(result);
                }

                private DeptInfoProto buildParsed() throws InvalidProtocolBufferException {
                    DeptInfoProto result = buildPartial();
                    if (result.isInitialized()) {
                        return result;
                    }
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                public DeptInfoProto buildPartial() {
                    DeptInfoProto result = new DeptInfoProto(this);
                    int from_bitField0_ = this.bitField0;
                    int to_bitField0_ = 0;
                    if ((from_bitField0_ & 1) == 1) {
                        to_bitField0_ = 0 | 1;
                    }
                    result.id_ = this.id_;
                    if ((from_bitField0_ & 2) == 2) {
                        to_bitField0_ |= 2;
                    }
                    result.pid_ = this.pid_;
                    if ((from_bitField0_ & 4) == 4) {
                        to_bitField0_ |= 4;
                    }
                    result.timedepts_ = this.timedepts_;
                    if ((from_bitField0_ & 8) == 8) {
                        to_bitField0_ |= 8;
                    }
                    result.timeusers_ = this.timeusers_;
                    if ((this.bitField0 & 16) == 16) {
                        this.oids_ = Collections.unmodifiableList(this.oids_);
                        this.bitField0 &= -17;
                    }
                    result.oids_ = this.oids_;
                    if ((this.bitField0 & 32) == 32) {
                        this.uids_ = Collections.unmodifiableList(this.uids_);
                        this.bitField0 &= -33;
                    }
                    result.uids_ = this.uids_;
                    if ((from_bitField0_ & 64) == 64) {
                        to_bitField0_ |= 16;
                    }
                    result.name_ = this.name_;
                    result.bitField0 = to_bitField0_;
                    onBuilt();
                    return result;
                }

                public Builder mergeFrom(Message message) {
                    if (message instanceof DeptInfoProto) {
                        return mergeFrom((DeptInfoProto) message);
                    }
                    super.mergeFrom(message);
                    return this;
                }

                public Builder mergeFrom(DeptInfoProto other) {
                    if (other != DeptInfoProto.getDefaultInstance()) {
                        if (other.hasId()) {
                            setId(other.getId());
                        }
                        if (other.hasPid()) {
                            setPid(other.getPid());
                        }
                        if (other.hasTimedepts()) {
                            setTimedepts(other.getTimedepts());
                        }
                        if (other.hasTimeusers()) {
                            setTimeusers(other.getTimeusers());
                        }
                        if (!other.oids_.isEmpty()) {
                            if (this.oids_.isEmpty()) {
                                this.oids_ = other.oids_;
                                this.bitField0 &= -17;
                            } else {
                                ensureOidsIsMutable();
                                this.oids_.addAll(other.oids_);
                            }
                            onChanged();
                        }
                        if (!other.uids_.isEmpty()) {
                            if (this.uids_.isEmpty()) {
                                this.uids_ = other.uids_;
                                this.bitField0 &= -33;
                            } else {
                                ensureUidsIsMutable();
                                this.uids_.addAll(other.uids_);
                            }
                            onChanged();
                        }
                        if (other.hasName()) {
                            setName(other.getName());
                        }
                        mergeUnknownFields(other.getUnknownFields());
                    }
                    return this;
                }

                public final boolean isInitialized() {
                    return hasId();
                }

                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                    while (true) {
                        int tag = input.readTag();
                        int tag2 = tag;
                        switch (tag) {
                            case 0:
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            case 8:
                                this.bitField0 |= 1;
                                this.id_ = input.readInt32();
                                break;
                            case 16:
                                this.bitField0 |= 2;
                                this.pid_ = input.readInt32();
                                break;
                            case 24:
                                this.bitField0 |= 4;
                                this.timedepts_ = input.readInt32();
                                break;
                            case 32:
                                this.bitField0 |= 8;
                                this.timeusers_ = input.readInt32();
                                break;
                            case 40:
                                ensureOidsIsMutable();
                                this.oids_.add(Integer.valueOf(input.readInt32()));
                                break;
                            case 42:
                                tag2 = input.pushLimit(input.readRawVarint32());
                                while (input.getBytesUntilLimit() > 0) {
                                    tag = input.readInt32();
                                    ensureOidsIsMutable();
                                    this.oids_.add(Integer.valueOf(tag));
                                    onChanged();
                                }
                                input.popLimit(tag2);
                                break;
                            case 48:
                                ensureUidsIsMutable();
                                this.uids_.add(Integer.valueOf(input.readInt32()));
                                break;
                            case 50:
                                tag2 = input.pushLimit(input.readRawVarint32());
                                while (input.getBytesUntilLimit() > 0) {
                                    tag = input.readInt32();
                                    ensureUidsIsMutable();
                                    this.uids_.add(Integer.valueOf(tag));
                                    onChanged();
                                }
                                input.popLimit(tag2);
                                break;
                            case 58:
                                this.bitField0 |= 64;
                                this.name_ = input.readBytes();
                                break;
                            default:
                                if (parseUnknownField(input, unknownFields, extensionRegistry, tag2)) {
                                    break;
                                }
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                        }
                    }
                }

                public boolean hasId() {
                    return (this.bitField0 & 1) == 1;
                }

                public int getId() {
                    return this.id_;
                }

                public Builder setId(int value) {
                    this.bitField0 |= 1;
                    this.id_ = value;
                    onChanged();
                    return this;
                }

                public Builder clearId() {
                    this.bitField0 &= -2;
                    this.id_ = 0;
                    onChanged();
                    return this;
                }

                public boolean hasPid() {
                    return (this.bitField0 & 2) == 2;
                }

                public int getPid() {
                    return this.pid_;
                }

                public Builder setPid(int value) {
                    this.bitField0 |= 2;
                    this.pid_ = value;
                    onChanged();
                    return this;
                }

                public Builder clearPid() {
                    this.bitField0 &= -3;
                    this.pid_ = 0;
                    onChanged();
                    return this;
                }

                public boolean hasTimedepts() {
                    return (this.bitField0 & 4) == 4;
                }

                public int getTimedepts() {
                    return this.timedepts_;
                }

                public Builder setTimedepts(int value) {
                    this.bitField0 |= 4;
                    this.timedepts_ = value;
                    onChanged();
                    return this;
                }

                public Builder clearTimedepts() {
                    this.bitField0 &= -5;
                    this.timedepts_ = 0;
                    onChanged();
                    return this;
                }

                public boolean hasTimeusers() {
                    return (this.bitField0 & 8) == 8;
                }

                public int getTimeusers() {
                    return this.timeusers_;
                }

                public Builder setTimeusers(int value) {
                    this.bitField0 |= 8;
                    this.timeusers_ = value;
                    onChanged();
                    return this;
                }

                public Builder clearTimeusers() {
                    this.bitField0 &= -9;
                    this.timeusers_ = 0;
                    onChanged();
                    return this;
                }

                private void ensureOidsIsMutable() {
                    if ((this.bitField0 & 16) != 16) {
                        this.oids_ = new ArrayList<>(this.oids_);
                        this.bitField0 |= 16;
                    }
                }

                public List<Integer> getOidsList() {
                    return Collections.unmodifiableList(this.oids_);
                }

                public int getOidsCount() {
                    return this.oids_.size();
                }

                public int getOids(int index) {
                    return this.oids_.get(index).intValue();
                }

                public Builder setOids(int index, int value) {
                    ensureOidsIsMutable();
                    this.oids_.set(index, Integer.valueOf(value));
                    onChanged();
                    return this;
                }

                public Builder addOids(int value) {
                    ensureOidsIsMutable();
                    this.oids_.add(Integer.valueOf(value));
                    onChanged();
                    return this;
                }

                public Builder addAllOids(Iterable<? extends Integer> values) {
                    ensureOidsIsMutable();
                    GeneratedMessage.Builder.addAll(values, this.oids_);
                    onChanged();
                    return this;
                }

                public Builder clearOids() {
                    this.oids_ = Collections.emptyList();
                    this.bitField0 &= -17;
                    onChanged();
                    return this;
                }

                private void ensureUidsIsMutable() {
                    if ((this.bitField0 & 32) != 32) {
                        this.uids_ = new ArrayList<>(this.uids_);
                        this.bitField0 |= 32;
                    }
                }

                public List<Integer> getUidsList() {
                    return Collections.unmodifiableList(this.uids_);
                }

                public int getUidsCount() {
                    return this.uids_.size();
                }

                public int getUids(int index) {
                    return this.uids_.get(index).intValue();
                }

                public Builder setUids(int index, int value) {
                    ensureUidsIsMutable();
                    this.uids_.set(index, Integer.valueOf(value));
                    onChanged();
                    return this;
                }

                public Builder addUids(int value) {
                    ensureUidsIsMutable();
                    this.uids_.add(Integer.valueOf(value));
                    onChanged();
                    return this;
                }

                public Builder addAllUids(Iterable<? extends Integer> values) {
                    ensureUidsIsMutable();
                    GeneratedMessage.Builder.addAll(values, this.uids_);
                    onChanged();
                    return this;
                }

                public Builder clearUids() {
                    this.uids_ = Collections.emptyList();
                    this.bitField0 &= -33;
                    onChanged();
                    return this;
                }

                public boolean hasName() {
                    return (this.bitField0 & 64) == 64;
                }

                public String getName() {
                    Object ref = this.name_;
                    if (ref instanceof String) {
                        return (String) ref;
                    }
                    // The decoded string replaces the raw bytes.
                    String s = ((ByteString) ref).toStringUtf8();
                    this.name_ = s;
                    return s;
                }

                public Builder setName(String value) {
                    if (value != null) {
                        this.bitField0 |= 64;
                        this.name_ = value;
                        onChanged();
                        return this;
                    }
                    throw new NullPointerException();
                }

                public Builder clearName() {
                    this.bitField0 &= -65;
                    this.name_ = DeptInfoProto.getDefaultInstance().getName();
                    onChanged();
                    return this;
                }

                private void setName(ByteString value) {
                    this.bitField0 |= 64;
                    this.name_ = value;
                    onChanged();
                }
            }

            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == (byte) 1) {
                    return true;
                }
                if (isInitialized == (byte) 0) {
                    return false;
                }
                if (hasId()) {
                    this.memoizedIsInitialized = (byte) 1;
                    return true;
                }
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }

            public int getSerializedSize() {
                int serializedSize = this.memoizedSerializedSize;
                if (serializedSize != -1) {
                    return serializedSize;
                }
                int size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size = 0 + CodedOutputStream.computeInt32Size(1, this.id_);
                }
                if ((this.bitField0 & 2) == 2) {
                    size += CodedOutputStream.computeInt32Size(2, this.pid_);
                }
                if ((this.bitField0 & 4) == 4) {
                    size += CodedOutputStream.computeInt32Size(3, this.timedepts_);
                }
                if ((this.bitField0 & 8) == 8) {
                    size += CodedOutputStream.computeInt32Size(4, this.timeusers_);
                }
                int dataSize = 0;
                for (int i = 0; i < this.oids_.size(); i++) {
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(this.oids_.get(i).intValue());
                }
                size = (size + dataSize) + (getOidsList().size() * 1);
                dataSize = 0;
                for (int i2 = 0; i2 < this.uids_.size(); i2++) {
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(this.uids_.get(i2).intValue());
                }
                size = (size + dataSize) + (getUidsList().size() * 1);
                if ((this.bitField0 & 16) == 16) {
                    size += CodedOutputStream.computeBytesSize(7, getNameBytes());
                }
                serializedSize = size + getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = serializedSize;
                return serializedSize;
            }

            protected Object writeReplace() throws ObjectStreamException {
                return super.writeReplace();
            }

            public static DeptInfoProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return newBuilder().mergeFrom(data).buildParsed();
            }

            public static DeptInfoProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
            }

            public static DeptInfoProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return newBuilder().mergeFrom(data).buildParsed();
            }

            public static DeptInfoProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
            }

            public static DeptInfoProto parseFrom(InputStream input) throws IOException {
                return newBuilder().mergeFrom(input).buildParsed();
            }

            public static DeptInfoProto parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
            }

            public static DeptInfoProto parseDelimitedFrom(InputStream input) throws IOException {
                Builder builder = newBuilder();
                if (builder.mergeDelimitedFrom(input)) {
                    return builder.buildParsed();
                }
                return null;
            }

            public static DeptInfoProto parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Builder builder = newBuilder();
                if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                    return builder.buildParsed();
                }
                return null;
            }

            public static DeptInfoProto parseFrom(CodedInputStream input) throws IOException {
                return newBuilder().mergeFrom(input).buildParsed();
            }

            public static DeptInfoProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
            }

            public static Builder newBuilder(DeptInfoProto prototype) {
                return newBuilder().mergeFrom(prototype);
            }

            DeptInfoProto(Builder builder) {
                super(builder);
            }

            private DeptInfoProto() {
            }

            static {
                defaultInstance.initFields();
            }

            public static Builder newBuilder() {
                return Builder.create();
            }

            public Builder newBuilderForType() {
                return newBuilder();
            }

            protected Builder newBuilderForType(BuilderParent parent) {
                return new Builder(parent);
            }

            public Builder toBuilder() {
                return newBuilder(this);
            }

            public static DeptInfoProto getDefaultInstance() {
                return defaultInstance;
            }

            public DeptInfoProto getDefaultInstanceForType() {
                return defaultInstance;
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return DeptInfo.internal_static_com_tencent_hrtx_proto_DeptListProto_DeptInfoProto_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return DeptInfo.internal_static_com_tencent_hrtx_proto_DeptListProto_DeptInfoProto_fieldAccessorTable;
            }

            public boolean hasId() {
                return (this.bitField0 & 1) == 1;
            }

            public int getId() {
                return this.id_;
            }

            public boolean hasPid() {
                return (this.bitField0 & 2) == 2;
            }

            public int getPid() {
                return this.pid_;
            }

            public boolean hasTimedepts() {
                return (this.bitField0 & 4) == 4;
            }

            public int getTimedepts() {
                return this.timedepts_;
            }

            public boolean hasTimeusers() {
                return (this.bitField0 & 8) == 8;
            }

            public int getTimeusers() {
                return this.timeusers_;
            }

            public List<Integer> getOidsList() {
                return this.oids_;
            }

            public int getOidsCount() {
                return this.oids_.size();
            }

            public int getOids(int index) {
                return this.oids_.get(index).intValue();
            }

            public List<Integer> getUidsList() {
                return this.uids_;
            }

            public int getUidsCount() {
                return this.uids_.size();
            }

            public int getUids(int index) {
                return this.uids_.get(index).intValue();
            }

            public boolean hasName() {
                return (this.bitField0 & 16) == 16;
            }

            public String getName() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    this.name_ = s;
                }
                return s;
            }

            private ByteString getNameBytes() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            }

            private void initFields() {
                this.id_ = 0;
                this.pid_ = 0;
                this.timedepts_ = 0;
                this.timeusers_ = 0;
                this.oids_ = Collections.emptyList();
                this.uids_ = Collections.emptyList();
                this.name_ = "";
            }

            public void writeTo(CodedOutputStream output) throws IOException {
                getSerializedSize();
                if ((this.bitField0 & 1) == 1) {
                    output.writeInt32(1, this.id_);
                }
                if ((this.bitField0 & 2) == 2) {
                    output.writeInt32(2, this.pid_);
                }
                if ((this.bitField0 & 4) == 4) {
                    output.writeInt32(3, this.timedepts_);
                }
                if ((this.bitField0 & 8) == 8) {
                    output.writeInt32(4, this.timeusers_);
                }
                for (int i = 0; i < this.oids_.size(); i++) {
                    output.writeInt32(5, this.oids_.get(i).intValue());
                }
                for (int i2 = 0; i2 < this.uids_.size(); i2++) {
                    output.writeInt32(6, this.uids_.get(i2).intValue());
                }
                if ((this.bitField0 & 16) == 16) {
                    output.writeBytes(7, getNameBytes());
                }
                getUnknownFields().writeTo(output);
            }
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> implements DeptListProtoOrBuilder {
            private int bitField0;
            private List<DeptInfoProto> deptItems_;
            private RepeatedFieldBuilder<DeptInfoProto, DeptInfoProto.Builder, DeptInfoProtoOrBuilder> deptItemsBuilder_;
            private int num_;
            private int timestamp_;

            private Builder() {
                this.deptItems_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            Builder(BuilderParent parent) {
                super(parent);
                this.deptItems_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return DeptInfo.internal_static_com_tencent_hrtx_proto_DeptListProto_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return DeptInfo.internal_static_com_tencent_hrtx_proto_DeptListProto_fieldAccessorTable;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getDeptItemFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.timestamp_ = 0;
                this.bitField0 &= -2;
                this.num_ = 0;
                this.bitField0 &= -3;
                if (this.deptItemsBuilder_ == null) {
                    this.deptItems_ = Collections.emptyList();
                    this.bitField0 &= -5;
                } else {
                    this.deptItemsBuilder_.clear();
                }
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return DeptListProto.getDescriptor();
            }

            public DeptListProto getDefaultInstanceForType() {
                return DeptListProto.getDefaultInstance();
            }

            public DeptListProto build() {
                DeptListProto result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            private DeptListProto buildParsed() throws InvalidProtocolBufferException {
                DeptListProto result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
            }

            public DeptListProto buildPartial() {
                DeptListProto result = new DeptListProto(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.timestamp_ = this.timestamp_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.num_ = this.num_;
                if (this.deptItemsBuilder_ == null) {
                    if ((this.bitField0 & 4) == 4) {
                        this.deptItems_ = Collections.unmodifiableList(this.deptItems_);
                        this.bitField0 &= -5;
                    }
                    result.deptItems_ = this.deptItems_;
                } else {
                    result.deptItems_ = this.deptItemsBuilder_.build();
                }
                result.bitField0 = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof DeptListProto) {
                    return mergeFrom((DeptListProto) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(DeptListProto other) {
                if (other != DeptListProto.getDefaultInstance()) {
                    if (other.hasTimestamp()) {
                        setTimestamp(other.getTimestamp());
                    }
                    if (other.hasNum()) {
                        setNum(other.getNum());
                    }
                    if (this.deptItemsBuilder_ == null) {
                        if (!other.deptItems_.isEmpty()) {
                            if (this.deptItems_.isEmpty()) {
                                this.deptItems_ = other.deptItems_;
                                this.bitField0 &= -5;
                            } else {
                                ensureDeptItemsIsMutable();
                                this.deptItems_.addAll(other.deptItems_);
                            }
                            onChanged();
                        }
                    } else if (!other.deptItems_.isEmpty()) {
                        if (this.deptItemsBuilder_.isEmpty()) {
                            this.deptItemsBuilder_.dispose();
                            this.deptItemsBuilder_ = null;
                            this.deptItems_ = other.deptItems_;
                            this.bitField0 &= -5;
                            this.deptItemsBuilder_ = GeneratedMessage.alwaysUseFieldBuilders ? getDeptItemFieldBuilder() : null;
                        } else {
                            this.deptItemsBuilder_.addAllMessages(other.deptItems_);
                        }
                    }
                    mergeUnknownFields(other.getUnknownFields());
                }
                return this;
            }

            public final boolean isInitialized() {
                if (!hasTimestamp()) {
                    return false;
                }
                if (this.deptItemsBuilder_ == null) {
                    for (int i = 0; i < this.deptItems_.size(); i++) {
                        if (!this.deptItems_.get(i).isInitialized()) {
                            return false;
                        }
                    }
                } else {
                    for (int i2 = 0; i2 < this.deptItemsBuilder_.getCount(); i2++) {
                        if (!this.deptItemsBuilder_.getMessage(i2).isInitialized()) {
                            return false;
                        }
                    }
                }
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 8:
                            this.bitField0 |= 1;
                            this.timestamp_ = input.readInt32();
                            break;
                        case 16:
                            this.bitField0 |= 2;
                            this.num_ = input.readInt32();
                            break;
                        case 26:
                            DeptInfoProto.Builder subBuilder = DeptInfoProto.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            DeptInfoProto deptInfoProto = subBuilder.buildPartial();
                            if (this.deptItemsBuilder_ != null) {
                                this.deptItemsBuilder_.addMessage(deptInfoProto);
                                break;
                            }
                            if (deptInfoProto == null) {
                                throw new NullPointerException();
                            }
                            ensureDeptItemsIsMutable();
                            this.deptItems_.add(deptInfoProto);
                            onChanged();
                            break;
                        default:
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                    }
                }
            }

            public boolean hasTimestamp() {
                return (this.bitField0 & 1) == 1;
            }

            public int getTimestamp() {
                return this.timestamp_;
            }

            public Builder setTimestamp(int value) {
                this.bitField0 |= 1;
                this.timestamp_ = value;
                onChanged();
                return this;
            }

            public Builder clearTimestamp() {
                this.bitField0 &= -2;
                this.timestamp_ = 0;
                onChanged();
                return this;
            }

            public boolean hasNum() {
                return (this.bitField0 & 2) == 2;
            }

            public int getNum() {
                return this.num_;
            }

            public Builder setNum(int value) {
                this.bitField0 |= 2;
                this.num_ = value;
                onChanged();
                return this;
            }

            public Builder clearNum() {
                this.bitField0 &= -3;
                this.num_ = 0;
                onChanged();
                return this;
            }

            private void ensureDeptItemsIsMutable() {
                if ((this.bitField0 & 4) != 4) {
                    this.deptItems_ = new ArrayList<>(this.deptItems_);
                    this.bitField0 |= 4;
                }
            }

            public List<DeptInfoProto> getDeptItemList() {
                if (this.deptItemsBuilder_ == null) {
                    return Collections.unmodifiableList(this.deptItems_);
                }
                return this.deptItemsBuilder_.getMessageList();
            }

            public int getDeptItemCount() {
                if (this.deptItemsBuilder_ == null) {
                    return this.deptItems_.size();
                }
                return this.deptItemsBuilder_.getCount();
            }

            public DeptInfoProto getDeptItem(int index) {
                if (this.deptItemsBuilder_ == null) {
                    return this.deptItems_.get(index);
                }
                return this.deptItemsBuilder_.getMessage(index);
            }

            public Builder setDeptItem(int index, DeptInfoProto value) {
                if (this.deptItemsBuilder_ != null) {
                    this.deptItemsBuilder_.setMessage(index, value);
                } else if (value != null) {
                    ensureDeptItemsIsMutable();
                    this.deptItems_.set(index, value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder setDeptItem(int index, DeptInfoProto.Builder builderForValue) {
                if (this.deptItemsBuilder_ == null) {
                    ensureDeptItemsIsMutable();
                    this.deptItems_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.deptItemsBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addDeptItem(DeptInfoProto value) {
                if (this.deptItemsBuilder_ != null) {
                    this.deptItemsBuilder_.addMessage(value);
                } else if (value != null) {
                    ensureDeptItemsIsMutable();
                    this.deptItems_.add(value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder addDeptItem(int index, DeptInfoProto value) {
                if (this.deptItemsBuilder_ != null) {
                    this.deptItemsBuilder_.addMessage(index, value);
                } else if (value != null) {
                    ensureDeptItemsIsMutable();
                    this.deptItems_.add(index, value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder addDeptItem(DeptInfoProto.Builder builderForValue) {
                if (this.deptItemsBuilder_ == null) {
                    ensureDeptItemsIsMutable();
                    this.deptItems_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.deptItemsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addDeptItem(int index, DeptInfoProto.Builder builderForValue) {
                if (this.deptItemsBuilder_ == null) {
                    ensureDeptItemsIsMutable();
                    this.deptItems_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.deptItemsBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllDeptItem(Iterable<? extends DeptInfoProto> values) {
                if (this.deptItemsBuilder_ == null) {
                    ensureDeptItemsIsMutable();
                    GeneratedMessage.Builder.addAll(values, this.deptItems_);
                    onChanged();
                } else {
                    this.deptItemsBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearDeptItem() {
                if (this.deptItemsBuilder_ == null) {
                    this.deptItems_ = Collections.emptyList();
                    this.bitField0 &= -5;
                    onChanged();
                } else {
                    this.deptItemsBuilder_.clear();
                }
                return this;
            }

            private Builder removeDeptItem(int index) {
                if (this.deptItemsBuilder_ == null) {
                    ensureDeptItemsIsMutable();
                    this.deptItems_.remove(index);
                    onChanged();
                } else {
                    this.deptItemsBuilder_.remove(index);
                }
                return this;
            }

            private DeptInfoProto.Builder getDeptItemBuilder(int index) {
                return getDeptItemFieldBuilder().getBuilder(index);
            }

            public DeptInfoProtoOrBuilder getDeptItemOrBuilder(int index) {
                if (this.deptItemsBuilder_ == null) {
                    return this.deptItems_.get(index);
                }
                return this.deptItemsBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends DeptInfoProtoOrBuilder> getDeptItemOrBuilderList() {
                if (this.deptItemsBuilder_ != null) {
                    return this.deptItemsBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.deptItems_);
            }

            private DeptInfoProto.Builder addDeptItemBuilder() {
                return getDeptItemFieldBuilder().addBuilder(DeptInfoProto.getDefaultInstance());
            }

            private DeptInfoProto.Builder addDeptItemBuilder(int index) {
                return getDeptItemFieldBuilder().addBuilder(index, DeptInfoProto.getDefaultInstance());
            }

            private List<DeptInfoProto.Builder> getDeptItemBuilderList() {
                return getDeptItemFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilder<DeptInfoProto, DeptInfoProto.Builder, DeptInfoProtoOrBuilder> getDeptItemFieldBuilder() {
                if (this.deptItemsBuilder_ == null) {
                    this.deptItemsBuilder_ = new RepeatedFieldBuilder<>(this.deptItems_, (this.bitField0 & 4) == 4, getParentForChildren(), isClean());
                    this.deptItems_ = null;
                }
                return this.deptItemsBuilder_;
            }
        }

        public static DeptListProto getDefaultInstance() {
            return defaultInstance;
        }

        public DeptListProto getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DeptInfo.internal_static_com_tencent_hrtx_proto_DeptListProto_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return DeptInfo.internal_static_com_tencent_hrtx_proto_DeptListProto_fieldAccessorTable;
        }

        public boolean hasTimestamp() {
            return (this.bitField0 & 1) == 1;
        }

        public int getTimestamp() {
            return this.timestamp_;
        }

        public boolean hasNum() {
            return (this.bitField0 & 2) == 2;
        }

        public int getNum() {
            return this.num_;
        }

        public List<DeptInfoProto> getDeptItemList() {
            return this.deptItems_;
        }

        public List<? extends DeptInfoProtoOrBuilder> getDeptItemOrBuilderList() {
            return this.deptItems_;
        }

        public int getDeptItemCount() {
            return this.deptItems_.size();
        }

        public DeptInfoProto getDeptItem(int index) {
            return this.deptItems_.get(index);
        }

        public DeptInfoProtoOrBuilder getDeptItemOrBuilder(int index) {
            return this.deptItems_.get(index);
        }

        private void initFields() {
            this.timestamp_ = 0;
            this.num_ = 0;
            this.deptItems_ = Collections.emptyList();
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == (byte) 1) {
                return true;
            }
            if (isInitialized == (byte) 0) {
                return false;
            }
            if (hasTimestamp()) {
                for (int i = 0; i < getDeptItemCount(); i++) {
                    if (!getDeptItem(i).isInitialized()) {
                        this.memoizedIsInitialized = (byte) 0;
                        return false;
                    }
                }
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0 & 1) == 1) {
                output.writeInt32(1, this.timestamp_);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeInt32(2, this.num_);
            }
            for (int i = 0; i < this.deptItems_.size(); i++) {
                output.writeMessage(3, this.deptItems_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int serializedSize = this.memoizedSerializedSize;
            if (serializedSize != -1) {
                return serializedSize;
            }
            int size = 0;
            if ((this.bitField0 & 1) == 1) {
                size = 0 + CodedOutputStream.computeInt32Size(1, this.timestamp_);
            }
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.num_);
            }
            for (int i = 0; i < this.deptItems_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(3, this.deptItems_.get(i));
            }
            serializedSize = size + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static DeptListProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static DeptListProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static DeptListProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static DeptListProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static DeptListProto parseFrom(InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static DeptListProto parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static DeptListProto parseDelimitedFrom(InputStream input) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static DeptListProto parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            return null;
        }

        public static DeptListProto parseFrom(CodedInputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static DeptListProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder(DeptListProto prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        DeptListProto(Builder builder) {
            super(builder);
        }

        private DeptListProto() {
        }

        static {
            defaultInstance.initFields();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            return new Builder(parent);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    /**
     * Sets the descriptors and field accessor tables of the messages once the file descriptor is built.
     */
    private static final class DescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            descriptor = root;
            internal_static_com_tencent_hrtx_proto_DeptListProto_descriptor = root.getMessageTypes().get(0);
            internal_static_com_tencent_hrtx_proto_DeptListProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_tencent_hrtx_proto_DeptListProto_descriptor,
                    new String[] {"Timestamp", "Num", "DeptItem"}, DeptListProto.class, DeptListProto.Builder.class);
            internal_static_com_tencent_hrtx_proto_DeptListProto_DeptInfoProto_descriptor = internal_static_com_tencent_hrtx_proto_DeptListProto_descriptor.getNestedTypes().get(0);
            internal_static_com_tencent_hrtx_proto_DeptListProto_DeptInfoProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_tencent_hrtx_proto_DeptListProto_DeptInfoProto_descriptor,
                    new String[] {"Id", "Pid", "Timedepts", "Timeusers", "Oids", "Uids", "Name"}, DeptListProto.DeptInfoProto.class, DeptListProto.DeptInfoProto.Builder.class);
            return null;
        }
    }

    static {
        // Builds the file descriptor from its serialized form.
        String[] descriptorData = {"\n\u000eDeptInfo.proto\u0012\u0016com.tencent.hrtx.proto\"\u00f0\u0001\n\rDeptListProto\u0012\u0011\n\ttimestamp\u0018\u0001 \u0002(\u0005\u0012\u000b\n\u0003num\u0018\u0002 \u0001(\u0005\u0012E\n\bdeptItem\u0018\u0003 \u0003(\u000b23.com.tencent.hrtx.proto.DeptListProto.DeptInfoProto\u001ax\n\rDeptInfoProto\u0012\n\n\u0002id\u0018\u0001 \u0002(\u0005\u0012\u000b\n\u0003pid\u0018\u0002 \u0001(\u0005\u0012\u0011\n\ttimedepts\u0018\u0003 \u0001(\u0005\u0012\u0011\n\ttimeusers\u0018\u0004 \u0001(\u0005\u0012\f\n\u0004oids\u0018\u0005 \u0003(\u0005\u0012\f\n\u0004uids\u0018\u0006 \u0003(\u0005\u0012\f\n\u0004name\u0018\u0007 \u0001(\t"};
        DescriptorAssigner assigner = new DescriptorAssigner();
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }
}
