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


public final class BasicInfo {

	public interface UserListProtoOrBuilder extends MessageOrBuilder {
		boolean hasTimestamp();

		int getTimestamp();

		boolean hasNum();

		int getNum();

		List<UserListProto.UserInfoProto> getUserItemList();

		UserListProto.UserInfoProto getUserItem(int index);

		int getUserItemCount();

		List<? extends UserListProto.UserInfoProtoOrBuilder> getUserItemOrBuilderList();

		UserListProto.UserInfoProtoOrBuilder getUserItemOrBuilder(int index);
	}

	public static final class UserListProto extends GeneratedMessage implements UserListProtoOrBuilder {

		public interface UserInfoProtoOrBuilder extends MessageOrBuilder {
			boolean hasUin();

			int getUin();

			boolean hasAccount();

			String getAccount();

			boolean hasMobile();

			String getMobile();

			boolean hasName();

			String getName();

			boolean hasGender();

			int getGender();

			boolean hasTimestamp();

			int getTimestamp();

			List<Integer> getPidList();

			int getPidCount();

			int getPid(int index);

			boolean hasEmail();

			String getEmail();

			boolean hasJob();

			String getJob();
		}

		private static final UserListProto defaultInstance;
		
		public static final int TIMESTAMP_FIELD_NUMBER = 1;
		public static final int NUM_FIELD_NUMBER = 2;
		public static final int USERITEM_FIELD_NUMBER = 3;

		private int bitField;
		private int timestamp;
		private int num;
		private List<UserListProto.UserInfoProto> userItems;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			} else if ((this.bitField & 0x1) != 1) {
				this.memoizedIsInitialized = 0;
				return false;
			} else {
				for (int i = 0; i < this.userItems.size(); i++) {
					if (!this.userItems.get(i).isInitialized()) {
						this.memoizedIsInitialized = 0;
						return false;
					}
				}
				this.memoizedIsInitialized = 1;
				return true;
			}
		}

		@Override
		public final void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField & 0x1) == 1) {
				output.writeInt32(1, this.timestamp);
			}
			if ((this.bitField & 0x2) == 2) {
				output.writeInt32(2, this.num);
			}
			for (int i = 0; i < this.userItems.size(); i++) {
				output.writeMessage(3, this.userItems.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		@Override
		public final int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField & 0x1) == 1) {
				size += CodedOutputStream.computeInt32Size(1, this.timestamp);
			}
			if ((this.bitField & 0x2) == 2) {
				size += CodedOutputStream.computeInt32Size(2, this.num);
			}
			for (int i = 0; i < this.userItems.size(); i++) {
				size += CodedOutputStream.computeMessageSize(3, this.userItems.get(i));
			}
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected final Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static UserListProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
		}

		public static UserListProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
		}

		public static UserListProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
		}

		public static UserListProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
		}

		public static UserListProto parseFrom(InputStream input) throws IOException {
			return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
		}

		public static UserListProto parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
		}

		public static UserListProto parseDelimitedFrom(InputStream input)
				throws IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			}
			return null;
		}

		public static UserListProto parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			}
			return null;
		}

		public static UserListProto parseFrom(CodedInputStream input) throws IOException {
			return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
		}

		public static UserListProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(UserListProto prototype) {
			return newBuilder().mergeFromProto(prototype);
		}

		public final Builder newBuilderForType() {
			return newBuilder();
		}

		public final Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected final Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent, (byte) 0);
			return builder;
		}

		public static UserListProto getDefaultInstance() {
			return defaultInstance;
		}

		public final UserListProto getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return BasicInfo.internal_static_com_tencent_hrtx_proto_UserListProto_descriptor;
		}

		@Override
		protected final FieldAccessorTable internalGetFieldAccessorTable() {
			return BasicInfo.internal_static_com_tencent_hrtx_proto_UserListProto_fieldAccessorTable;
		}

		@Override
		public final boolean hasTimestamp() {
			return (this.bitField & 0x1) == 1;
		}

		@Override
		public final int getTimestamp() {
			return this.timestamp;
		}

		@Override
		public final boolean hasNum() {
			return (this.bitField & 0x2) == 2;
		}

		@Override
		public final int getNum() {
			return this.num;
		}

		@Override
		public final List<UserInfoProto> getUserItemList() {
			return this.userItems;
		}

		@Override
		public final List<? extends UserInfoProtoOrBuilder> getUserItemOrBuilderList() {
			return this.userItems;
		}

		@Override
		public final int getUserItemCount() {
			return this.userItems.size();
		}

		@Override
		public final UserInfoProto getUserItem(int index) {
			return this.userItems.get(index);
		}

		@Override
		public final UserInfoProtoOrBuilder getUserItemOrBuilder(int index) {
			return this.userItems.get(index);
		}

		static {
			defaultInstance = new UserListProto();
			defaultInstance.timestamp = 0;
			defaultInstance.num = 0;
			defaultInstance.userItems = Collections.emptyList();
		}

		UserListProto(Builder builder) {
			super(builder);
		}

		private UserListProto() {
		}

		public static final class Builder extends GeneratedMessage.Builder<Builder> implements UserListProtoOrBuilder {

			private int bitField;
			private int timestamp;
			private int num;
			private List<UserListProto.UserInfoProto> userItems;
			private RepeatedFieldBuilder<UserListProto.UserInfoProto, UserListProto.UserInfoProto.Builder, UserListProto.UserInfoProtoOrBuilder> userItemBuilder;

			private UserListProto buildInternal() {
				UserListProto result = new UserListProto(this);
				int from_bitField = this.bitField;
				int to_bitField = 0;
				if ((from_bitField & 0x1) == 1) {
					to_bitField |= 0x1;
				}
				result.timestamp = this.timestamp;
				if ((from_bitField & 0x2) == 2) {
					to_bitField |= 0x2;
				}
				result.num = this.num;
				if (this.userItemBuilder == null) {
					if ((this.bitField & 0x4) == 4) {
						this.userItems = Collections.unmodifiableList(this.userItems);
						this.bitField &= -5;
					}
					result.userItems = this.userItems;
				} else {
					result.userItems = this.userItemBuilder.build();
				}
				result.bitField = to_bitField;
				onBuilt();
				return result;
			}

			public final UserListProto build() {
				UserListProto result = buildInternal();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public final UserListProto buildPartial() {
				return buildInternal();
			}

			Builder(BuilderParent parent) {
				this(parent, (byte) 0);
			}
			
			private Builder() {
				this.userItems = Collections.emptyList();
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent, byte b) {
				super(parent);
				this.userItems = Collections.emptyList();
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (alwaysUseFieldBuilders) {
					getUserItemFieldBuilder();
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public final Builder clear() {
				return resetFields();
			}

			private Builder resetFields() {
				super.clear();
				this.timestamp = 0;
				this.bitField &= -2;
				this.num = 0;
				this.bitField &= -3;
				if (this.userItemBuilder == null) {
					this.userItems = Collections.emptyList();
					this.bitField &= -5;
				} else {
					this.userItemBuilder.clear();
				}
				return this;
			}

			public final Builder clone() {
				return create().mergeFromProto(buildInternal());
			}

			public static final Descriptors.Descriptor getDescriptor() {
				return BasicInfo.internal_static_com_tencent_hrtx_proto_UserListProto_descriptor;
			}

			@Override
			protected final FieldAccessorTable internalGetFieldAccessorTable() {
				return BasicInfo.internal_static_com_tencent_hrtx_proto_UserListProto_fieldAccessorTable;
			}

			public final Descriptors.Descriptor getDescriptorForType() {
				return BasicInfo.internal_static_com_tencent_hrtx_proto_UserListProto_descriptor;
			}

			public final UserListProto getDefaultInstanceForType() {
				return UserListProto.getDefaultInstance();
			}

			private UserListProto buildChecked() {
				UserListProto result = buildInternal();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			private UserListProto buildParsed() throws InvalidProtocolBufferException {
				UserListProto result = buildInternal();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return result;
			}

			public final Builder mergeFrom(Message other) {
				if (other instanceof UserListProto)
					return mergeFromProto((UserListProto) other);
				super.mergeFrom(other);
				return this;
			}

			public final Builder mergeFromProto(UserListProto other) {
				if (other == UserListProto.getDefaultInstance())
					return this;
				if (other.hasTimestamp()) {
					setTimestamp(other.getTimestamp());
				}
				if (other.hasNum()) {
					setNum(other.getNum());
				}
				if (this.userItemBuilder == null) {
					if (!other.userItems.isEmpty()) {
						if (this.userItems.isEmpty()) {
							this.userItems = other.userItems;
							this.bitField &= -5;
						} else {
							ensureUserItemIsMutable();
							this.userItems.addAll(other.userItems);
						}
						onChanged();
					}
				} else if (!other.userItems.isEmpty()) {
					if (this.userItemBuilder.isEmpty()) {
						this.userItemBuilder.dispose();
						this.userItemBuilder = null;
						this.userItems = other.userItems;
						this.bitField &= -5;
						this.userItemBuilder = (GeneratedMessage.alwaysUseFieldBuilders ? getUserItemFieldBuilder()
								: null);
					} else {
						this.userItemBuilder.addAllMessages(other.userItems);
					}
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				if (!((this.bitField & 0x1) == 1)) {
					return false;
				}
				if (this.userItemBuilder == null) {
					for (int i = 0; i < this.userItems.size(); i++) {
						if (!this.userItems.get(i).isInitialized()) {
							return false;
						}
					}
				} else {
					for (int j = 0; j < this.userItemBuilder.getCount(); j++) {
						if (!this.userItemBuilder.getMessage(j).isInitialized()) {
							return false;
						}
					}
				}
				return true;
			}

			public final Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					case 8:
						this.bitField |= 0x1;
						this.timestamp = input.readInt32();
						break;
					case 16:
						this.bitField |= 0x2;
						this.num = input.readInt32();
						break;
					case 26:
						UserListProto.UserInfoProto.Builder subBuilder = UserListProto.UserInfoProto.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addUserItem(subBuilder.buildPartial());
						break;
					default:
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					}
				}
			}

			@Override
			public final boolean hasTimestamp() {
				return (this.bitField & 0x1) == 1;
			}

			@Override
			public final int getTimestamp() {
				return this.timestamp;
			}

			public Builder setTimestamp(int value) {
				this.bitField |= 0x1;
				this.timestamp = value;
				onChanged();
				return this;
			}

			public Builder clearTimestamp() {
				this.bitField &= -2;
				this.timestamp = 0;
				onChanged();
				return this;
			}

			@Override
			public final boolean hasNum() {
				return (this.bitField & 0x2) == 2;
			}

			@Override
			public final int getNum() {
				return this.num;
			}

			public Builder setNum(int value) {
				this.bitField |= 0x2;
				this.num = value;
				onChanged();
				return this;
			}

			public Builder clearNum() {
				this.bitField &= -3;
				this.num = 0;
				onChanged();
				return this;
			}

			private void ensureUserItemIsMutable() {
				if ((bitField & 0x4) != 4) {
					userItems = new ArrayList<UserListProto.UserInfoProto>(userItems);
					bitField |= 0x4;
				}
			}

			@Override
			public final List<UserInfoProto> getUserItemList() {
				if (userItemBuilder == null) {
					return Collections.unmodifiableList(userItems);
				}
				return userItemBuilder.getMessageList();
			}

			@Override
			public final int getUserItemCount() {
				if (userItemBuilder == null) {
					return userItems.size();
				}
				return userItemBuilder.getCount();
			}

			@Override
			public final UserInfoProto getUserItem(int index) {
				if (userItemBuilder == null) {
					return userItems.get(index);
				}
				return userItemBuilder.getMessage(index);
			}

			public Builder setUserItem(int index,
					UserListProto.UserInfoProto value) {
				if (userItemBuilder == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureUserItemIsMutable();
					userItems.set(index, value);
					onChanged();
				} else {
					userItemBuilder.setMessage(index, value);
				}
				return this;
			}

			public Builder setUserItem(int index,
					UserListProto.UserInfoProto.Builder builderForValue) {
				if (userItemBuilder == null) {
					ensureUserItemIsMutable();
					userItems.set(index, builderForValue.buildChecked());
					onChanged();
				} else {
					userItemBuilder.setMessage(index,
							builderForValue.buildChecked());
				}
				return this;
			}

			public Builder addUserItem(UserListProto.UserInfoProto value) {
				if (userItemBuilder == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureUserItemIsMutable();
					userItems.add(value);
					onChanged();
				} else {
					userItemBuilder.addMessage(value);
				}
				return this;
			}

			public Builder addUserItem(int index,
					UserListProto.UserInfoProto value) {
				if (userItemBuilder == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureUserItemIsMutable();
					userItems.add(index, value);
					onChanged();
				} else {
					userItemBuilder.addMessage(index, value);
				}
				return this;
			}

			public Builder addUserItem(
					UserListProto.UserInfoProto.Builder builderForValue) {
				if (userItemBuilder == null) {
					ensureUserItemIsMutable();
					userItems.add(builderForValue.buildChecked());
					onChanged();
				} else {
					userItemBuilder.addMessage(builderForValue.buildChecked());
				}
				return this;
			}

			public Builder addUserItem(int index,
					UserListProto.UserInfoProto.Builder builderForValue) {
				if (userItemBuilder == null) {
					ensureUserItemIsMutable();
					userItems.add(index, builderForValue.buildChecked());
					onChanged();
				} else {
					userItemBuilder.addMessage(index,
							builderForValue.buildChecked());
				}
				return this;
			}

			public Builder addAllUserItem(
					Iterable<? extends UserInfoProto> values) {
				if (userItemBuilder == null) {
					ensureUserItemIsMutable();
					addAll(values, userItems);
					onChanged();
				} else {
					userItemBuilder.addAllMessages(values);
				}
				return this;
			}

			public Builder clearUserItem() {
				if (userItemBuilder == null) {
					userItems = Collections.emptyList();
					bitField &= -5;
					onChanged();
				} else {
					userItemBuilder.clear();
				}
				return this;
			}

			private Builder removeUserItem(int index) {
				if (userItemBuilder == null) {
					ensureUserItemIsMutable();
					userItems.remove(index);
					onChanged();
				} else {
					userItemBuilder.remove(index);
				}
				return this;
			}

			private UserListProto.UserInfoProto.Builder getUserItemBuilder(int index) {
				return getUserItemFieldBuilder().getBuilder(index);
			}

			@Override
			public final UserInfoProtoOrBuilder getUserItemOrBuilder(int index) {
				if (userItemBuilder == null) {
					return userItems.get(index);
				}
				return userItemBuilder.getMessageOrBuilder(index);
			}

			@Override
			public final List<? extends UserInfoProtoOrBuilder> getUserItemOrBuilderList() {
				if (userItemBuilder != null) {
					return userItemBuilder.getMessageOrBuilderList();
				}
				return Collections.unmodifiableList(userItems);
			}

			private UserListProto.UserInfoProto.Builder addUserItemBuilder() {
				return getUserItemFieldBuilder().addBuilder(UserInfoProto.getDefaultInstance());
			}

			private UserListProto.UserInfoProto.Builder addUserItemBuilder(int index) {
				return getUserItemFieldBuilder().addBuilder(index, UserInfoProto.getDefaultInstance());
			}
			
			private List<UserListProto.UserInfoProto.Builder> getUserItemBuilderList() {
				return getUserItemFieldBuilder().getBuilderList();
			}

			private RepeatedFieldBuilder<UserListProto.UserInfoProto, UserListProto.UserInfoProto.Builder, UserListProto.UserInfoProtoOrBuilder> getUserItemFieldBuilder() {
				if (userItemBuilder == null) {
					userItemBuilder = new RepeatedFieldBuilder<UserListProto.UserInfoProto, UserListProto.UserInfoProto.Builder, UserListProto.UserInfoProtoOrBuilder>(
							userItems, (bitField & 0x4) == 4, getParentForChildren(), isClean());
					userItems = null;
				}
				return userItemBuilder;
			}
		}

		public static final class UserInfoProto extends GeneratedMessage implements UserInfoProtoOrBuilder {

			private static final UserInfoProto defaultInstance;
			
			public static final int UIN_FIELD_NUMBER = 1;
			public static final int ACCOUNT_FIELD_NUMBER = 2;
			public static final int MOBILE_FIELD_NUMBER = 3;
			public static final int NAME_FIELD_NUMBER = 4;
			public static final int GENDER_FIELD_NUMBER = 5;
			public static final int TIMESTAMP_FIELD_NUMBER = 6;
			public static final int PID_FIELD_NUMBER = 7;
			public static final int EMAIL_FIELD_NUMBER = 8;
			public static final int JOB_FIELD_NUMBER = 9;

			private int bitField;
			private int uin;
			private Object account;
			private Object mobile;
			private Object name;
			private int gender;
			private int timestamp;
			private List<Integer> pid;
			private Object email;
			private Object job;
			private byte memoizedIsInitialized = -1;
			private int memoizedSerializedSize = -1;
			private static final long serialVersionUID = 0L;

			@Override
			public final boolean isInitialized() {
				byte isInitialized = this.memoizedIsInitialized;
				if (isInitialized != -1) {
					return isInitialized == 1;
				} else if ((this.bitField & 0x1) != 1) {
					this.memoizedIsInitialized = 0;
					return false;
				} else {
					this.memoizedIsInitialized = 1;
					return true;
				}
			}

			@Override
			public final void writeTo(CodedOutputStream output) throws IOException {
				getSerializedSize();
				if ((this.bitField & 0x1) == 1) {
					output.writeInt32(1, this.uin);
				}
				if ((this.bitField & 0x2) == 2) {
					output.writeBytes(2, getAccountBytes());
				}
				if ((this.bitField & 0x4) == 4) {
					output.writeBytes(3, getMobileBytes());
				}
				if ((this.bitField & 0x8) == 8) {
					output.writeBytes(4, getNameBytes());
				}
				if ((this.bitField & 0x10) == 16) {
					output.writeInt32(5, this.gender);
				}
				if ((this.bitField & 0x20) == 32) {
					output.writeInt32(6, this.timestamp);
				}
				for (int i = 0; i < this.pid.size(); i++) {
					output.writeInt32(7, this.pid.get(i).intValue());
				}
				if ((this.bitField & 0x40) == 64) {
					output.writeBytes(8, getEmailBytes());
				}
				if ((this.bitField & 0x80) == 128) {
					output.writeBytes(9, getJobBytes());
				}
				getUnknownFields().writeTo(output);
			}

			@Override
			public final int getSerializedSize() {
				int size = this.memoizedSerializedSize;
				if (size != -1) {
					return size;
				}
				size = 0;
				if ((this.bitField & 0x1) == 1) {
					size += CodedOutputStream.computeInt32Size(1, this.uin);
				}
				if ((this.bitField & 0x2) == 2) {
					size += CodedOutputStream.computeBytesSize(2, getAccountBytes());
				}
				if ((this.bitField & 0x4) == 4) {
					size += CodedOutputStream.computeBytesSize(3, getMobileBytes());
				}
				if ((this.bitField & 0x8) == 8) {
					size += CodedOutputStream.computeBytesSize(4, getNameBytes());
				}
				if ((this.bitField & 0x10) == 16) {
					size += CodedOutputStream.computeInt32Size(5, this.gender);
				}
				if ((this.bitField & 0x20) == 32) {
					size += CodedOutputStream.computeInt32Size(6, this.timestamp);
				}
				int dataSize = 0;
				for (int i = 0; i < this.pid.size(); i++) {
					dataSize += CodedOutputStream.computeInt32SizeNoTag(this.pid.get(i).intValue());
				}
				size += dataSize;
				size += 1 * getPidList().size();
				if ((this.bitField & 0x40) == 64) {
					size += CodedOutputStream.computeBytesSize(8, getEmailBytes());
				}
				if ((this.bitField & 0x80) == 128) {
					size += CodedOutputStream.computeBytesSize(9, getJobBytes());
				}
				size += getUnknownFields().getSerializedSize();
				this.memoizedSerializedSize = size;
				return size;
			}

			@Override
			protected final Object writeReplace() throws ObjectStreamException {
				return super.writeReplace();
			}

			public static UserInfoProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
				return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
			}

			public static UserInfoProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return ((Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
			}

			public static UserInfoProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
				return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
			}

			public static UserInfoProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return ((Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
			}

			public static UserInfoProto parseFrom(InputStream input) throws IOException {
				return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
			}

			public static UserInfoProto parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return ((Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
			}

			public static UserInfoProto parseDelimitedFrom(InputStream input) throws IOException {
				Builder builder = newBuilder();
				if (builder.mergeDelimitedFrom(input)) {
					return builder.buildParsed();
				}
				return null;
			}

			public static UserInfoProto parseDelimitedFrom(InputStream input,
					ExtensionRegistryLite extensionRegistry) throws IOException {
				Builder builder = newBuilder();
				if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
					return builder.buildParsed();
				}
				return null;
			}

			public static UserInfoProto parseFrom(CodedInputStream input) throws IOException {
				return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
			}

			public static UserInfoProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return ((Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
			}

			public static Builder newBuilder() {
				return Builder.create();
			}

			public static Builder newBuilder(UserInfoProto prototype) {
				return newBuilder().mergeFromProto(prototype);
			}

			public final Builder newBuilderForType() {
				return newBuilder();
			}

			public final Builder toBuilder() {
				return newBuilder(this);
			}

			@Override
			protected final Builder newBuilderForType(BuilderParent parent) {
				Builder builder = new Builder(parent, (byte) 0);
				return builder;
			}

			public static UserInfoProto getDefaultInstance() {
				return defaultInstance;
			}

			public final UserInfoProto getDefaultInstanceForType() {
				return defaultInstance;
			}

			public static final Descriptors.Descriptor getDescriptor() {
				return BasicInfo.internal_static_com_tencent_hrtx_proto_UserListProto_UserInfoProto_descriptor;
			}

			@Override
			protected final FieldAccessorTable internalGetFieldAccessorTable() {
				return BasicInfo.internal_static_com_tencent_hrtx_proto_UserListProto_UserInfoProto_fieldAccessorTable;
			}

			@Override
			public final boolean hasUin() {
				return (this.bitField & 0x1) == 1;
			}

			@Override
			public final int getUin() {
				return this.uin;
			}

			@Override
			public final boolean hasAccount() {
				return (this.bitField & 0x2) == 2;
			}

			@Override
			public final String getAccount() {
				Object ref = this.account;
				if (ref instanceof String) {
					return (String) ref;
				}
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					this.account = s;
				}
				return s;
			}

			private ByteString getAccountBytes() {
				Object ref = this.account;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.account = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final boolean hasMobile() {
				return (this.bitField & 0x4) == 4;
			}

			@Override
			public final String getMobile() {
				Object ref = this.mobile;
				if (ref instanceof String) {
					return (String) ref;
				}
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					this.mobile = s;
				}
				return s;
			}

			private ByteString getMobileBytes() {
				Object ref = this.mobile;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.mobile = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final boolean hasName() {
				return (this.bitField & 0x8) == 8;
			}

			@Override
			public final String getName() {
				Object ref = this.name;
				if (ref instanceof String) {
					return (String) ref;
				}
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					this.name = s;
				}
				return s;
			}

			private ByteString getNameBytes() {
				Object ref = this.name;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.name = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final boolean hasGender() {
				return (this.bitField & 0x10) == 16;
			}

			@Override
			public final int getGender() {
				return this.gender;
			}

			@Override
			public final boolean hasTimestamp() {
				return (this.bitField & 0x20) == 32;
			}

			@Override
			public final int getTimestamp() {
				return this.timestamp;
			}

			@Override
			public final List<Integer> getPidList() {
				return this.pid;
			}

			@Override
			public final int getPidCount() {
				return this.pid.size();
			}

			@Override
			public final int getPid(int index) {
				return this.pid.get(index).intValue();
			}

			@Override
			public final boolean hasEmail() {
				return (this.bitField & 0x40) == 64;
			}

			@Override
			public final String getEmail() {
				Object ref = this.email;
				if (ref instanceof String) {
					return (String) ref;
				}
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					this.email = s;
				}
				return s;
			}

			private ByteString getEmailBytes() {
				Object ref = this.email;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.email = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final boolean hasJob() {
				return (this.bitField & 0x80) == 128;
			}

			@Override
			public final String getJob() {
				Object ref = this.job;
				if (ref instanceof String) {
					return (String) ref;
				}
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					this.job = s;
				}
				return s;
			}

			private ByteString getJobBytes() {
				Object ref = this.job;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.job = b;
					return b;
				}
				return (ByteString) ref;
			}

			static {
				defaultInstance = new UserInfoProto();
				defaultInstance.uin = 0;
				defaultInstance.account = "";
				defaultInstance.mobile = "";
				defaultInstance.name = "";
				defaultInstance.gender = 0;
				defaultInstance.timestamp = 0;
				defaultInstance.pid = Collections.emptyList();
				defaultInstance.email = "";
				defaultInstance.job = "";
			}

			UserInfoProto(Builder builder) {
				super(builder);
			}

			private UserInfoProto() {
			}

			public static final class Builder extends GeneratedMessage.Builder<Builder> implements UserInfoProtoOrBuilder {
				
				private int bitField;
				private int uin;
				private Object account;
				private Object mobile;
				private Object name;
				private int gender;
				private int timestamp;
				private List<Integer> pid;
				private Object email;
				private Object job;

				public final UserInfoProto buildPartial() {
					UserInfoProto result = new UserInfoProto(this);
					int from_bitField = this.bitField;
					int to_bitField = 0;
					if ((from_bitField & 0x1) == 1) {
						to_bitField |= 0x1;
					}
					result.uin = this.uin;
					if ((from_bitField & 0x2) == 2) {
						to_bitField |= 0x2;
					}
					result.account = this.account;
					if ((from_bitField & 0x4) == 4) {
						to_bitField |= 0x4;
					}
					result.mobile = this.mobile;
					if ((from_bitField & 0x8) == 8) {
						to_bitField |= 0x8;
					}
					result.name = this.name;
					if ((from_bitField & 0x10) == 16) {
						to_bitField |= 0x10;
					}
					result.gender = this.gender;
					if ((from_bitField & 0x20) == 32) {
						to_bitField |= 0x20;
					}
					result.timestamp = this.timestamp;
					if ((this.bitField & 0x40) == 64) {
						this.pid = Collections.unmodifiableList(this.pid);
						this.bitField &= -65;
					}
					result.pid = this.pid;
					if ((from_bitField & 0x80) == 128) {
						to_bitField |= 0x40;
					}
					result.email = this.email;
					if ((from_bitField & 0x100) == 256) {
						to_bitField |= 0x80;
					}
					result.job = this.job;
					result.bitField = to_bitField;
					onBuilt();
					return result;
				}

				public final UserInfoProto build() {
					UserInfoProto result = buildPartial();
					if (!result.isInitialized()) {
						throw newUninitializedMessageException(result);
					}
					return result;
				}

				Builder(BuilderParent parent) {
					this(parent, (byte) 0);
				}
				
				private Builder() {
					this.account = "";
					this.mobile = "";
					this.name = "";
					this.pid = Collections.emptyList();
					this.email = "";
					this.job = "";
					boolean alwaysUseFieldBuilders = GeneratedMessage.alwaysUseFieldBuilders;
				}

				private Builder(BuilderParent parent, byte b) {
					super(parent);
					this.account = "";
					this.mobile = "";
					this.name = "";
					this.pid = Collections.emptyList();
					this.email = "";
					this.job = "";
					boolean alwaysUseFieldBuilders = GeneratedMessage.alwaysUseFieldBuilders;
				}

				private static void maybeForceBuilderInitialization() {
					boolean alwaysUseFieldBuilders = GeneratedMessage.alwaysUseFieldBuilders;
				}

				private static Builder create() {
					return new Builder();
				}

				public final Builder clear() {
					return resetFields();
				}

				private Builder resetFields() {
					super.clear();
					this.uin = 0;
					this.bitField &= -2;
					this.account = "";
					this.bitField &= -3;
					this.mobile = "";
					this.bitField &= -5;
					this.name = "";
					this.bitField &= -9;
					this.gender = 0;
					this.bitField &= -17;
					this.timestamp = 0;
					this.bitField &= -33;
					this.pid = Collections.emptyList();
					this.bitField &= -65;
					this.email = "";
					this.bitField &= -129;
					this.job = "";
					this.bitField &= -257;
					return this;
				}

				public final Builder clone() {
					return create().mergeFromProto(this.buildPartial());
				}

				public static final Descriptors.Descriptor getDescriptor() {
					return BasicInfo.internal_static_com_tencent_hrtx_proto_UserListProto_UserInfoProto_descriptor;
				}

				@Override
				protected final FieldAccessorTable internalGetFieldAccessorTable() {
					return BasicInfo.internal_static_com_tencent_hrtx_proto_UserListProto_UserInfoProto_fieldAccessorTable;
				}

				public final Descriptors.Descriptor getDescriptorForType() {
					return BasicInfo.internal_static_com_tencent_hrtx_proto_UserListProto_UserInfoProto_descriptor;
				}

				public final UserInfoProto getDefaultInstanceForType() {
					return UserInfoProto.getDefaultInstance();
				}

				public final UserInfoProto buildChecked() {
					UserInfoProto result = buildPartial();
					if (!result.isInitialized()) {
						throw newUninitializedMessageException(result);
					}
					return result;
				}

				private UserInfoProto buildParsed() throws InvalidProtocolBufferException {
					UserInfoProto result = buildPartial();
					if (!result.isInitialized()) {
						throw newUninitializedMessageException(result)
								.asInvalidProtocolBufferException();
					}
					return result;
				}

				public final Builder mergeFrom(Message other) {
					if (other instanceof UserInfoProto)
						return mergeFromProto((UserInfoProto) other);
					super.mergeFrom(other);
					return this;
				}

				public final Builder mergeFromProto(UserInfoProto other) {
					if (other == UserInfoProto.getDefaultInstance())
						return this;
					if (other.hasUin()) {
						setUin(other.getUin());
					}
					if (other.hasAccount()) {
						setAccount(other.getAccount());
					}
					if (other.hasMobile()) {
						setMobile(other.getMobile());
					}
					if (other.hasName()) {
						setName(other.getName());
					}
					if (other.hasGender()) {
						setGender(other.getGender());
					}
					if (other.hasTimestamp()) {
						setTimestamp(other.getTimestamp());
					}
					if (!other.pid.isEmpty()) {
						if (this.pid.isEmpty()) {
							this.pid = other.pid;
							this.bitField &= -65;
						} else {
							ensurePidIsMutable();
							this.pid.addAll(other.pid);
						}
						onChanged();
					}
					if (other.hasEmail()) {
						setEmail(other.getEmail());
					}
					if (other.hasJob()) {
						setJob(other.getJob());
					}
					mergeUnknownFields(other.getUnknownFields());
					return this;
				}

				@Override
				public final boolean isInitialized() {
					if (!((this.bitField & 0x1) == 1)) {
						return false;
					}
					return true;
				}

				public final Builder mergeFrom(CodedInputStream input,
						ExtensionRegistryLite extensionRegistry) throws IOException {
					UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
					while (true) {
						int tag = input.readTag();
						switch (tag) {
						case 0:
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						case 8:
							this.bitField |= 0x1;
							this.uin = input.readInt32();
							break;
						case 18:
							this.bitField |= 0x2;
							this.account = input.readBytes();
							break;
						case 26:
							this.bitField |= 0x4;
							this.mobile = input.readBytes();
							break;
						case 34:
							this.bitField |= 0x8;
							this.name = input.readBytes();
							break;
						case 40:
							this.bitField |= 0x10;
							this.gender = input.readInt32();
							break;
						case 48:
							this.bitField |= 0x20;
							this.timestamp = input.readInt32();
							break;
						case 56:
							ensurePidIsMutable();
							this.pid.add(Integer.valueOf(input.readInt32()));
							break;
						case 58:
							int length = input.readRawVarint32();
							int limit = input.pushLimit(length);
							while (input.getBytesUntilLimit() > 0) {
								ensurePidIsMutable();
								this.pid.add(Integer.valueOf(input.readInt32()));
								onChanged();
							}
							input.popLimit(limit);
							break;
						case 66:
							this.bitField |= 0x80;
							this.email = input.readBytes();
							break;
						case 74:
							this.bitField |= 0x100;
							this.job = input.readBytes();
							break;
						default:
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						}
					}
				}

				@Override
				public final boolean hasUin() {
					return (this.bitField & 0x1) == 1;
				}

				@Override
				public final int getUin() {
					return this.uin;
				}

				public Builder setUin(int value) {
					this.bitField |= 0x1;
					this.uin = value;
					onChanged();
					return this;
				}

				public Builder clearUin() {
					this.bitField &= -2;
					this.uin = 0;
					onChanged();
					return this;
				}

				@Override
				public final boolean hasAccount() {
					return (this.bitField & 0x2) == 2;
				}

				@Override
				public final String getAccount() {
					Object ref = this.account;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						this.account = s;
						return s;
					}
					return (String) ref;
				}

				public Builder setAccount(String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.bitField |= 0x2;
					this.account = value;
					onChanged();
					return this;
				}

				public Builder clearAccount() {
					this.bitField &= -3;
					this.account = UserInfoProto.getDefaultInstance()
							.getAccount();
					onChanged();
					return this;
				}

				private void setAccount(ByteString value) {
					this.bitField |= 0x2;
					this.account = value;
					onChanged();
				}

				@Override
				public final boolean hasMobile() {
					return (this.bitField & 0x4) == 4;
				}

				@Override
				public final String getMobile() {
					Object ref = this.mobile;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						this.mobile = s;
						return s;
					}
					return (String) ref;
				}

				public Builder setMobile(String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.bitField |= 0x4;
					this.mobile = value;
					onChanged();
					return this;
				}

				public Builder clearMobile() {
					this.bitField &= -5;
					this.mobile = UserInfoProto.getDefaultInstance()
							.getMobile();
					onChanged();
					return this;
				}

				private void setMobile(ByteString value) {
					this.bitField |= 0x4;
					this.mobile = value;
					onChanged();
				}

				@Override
				public final boolean hasName() {
					return (this.bitField & 0x8) == 8;
				}

				@Override
				public final String getName() {
					Object ref = this.name;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						this.name = s;
						return s;
					}
					return (String) ref;
				}

				public Builder setName(String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.bitField |= 0x8;
					this.name = value;
					onChanged();
					return this;
				}

				public Builder clearName() {
					this.bitField &= -9;
					this.name = UserInfoProto.getDefaultInstance().getName();
					onChanged();
					return this;
				}

				private void setName(ByteString value) {
					this.bitField |= 0x8;
					this.name = value;
					onChanged();
				}

				@Override
				public final boolean hasGender() {
					return (this.bitField & 0x10) == 16;
				}

				@Override
				public final int getGender() {
					return this.gender;
				}

				public Builder setGender(int value) {
					this.bitField |= 0x10;
					this.gender = value;
					onChanged();
					return this;
				}

				public Builder clearGender() {
					this.bitField &= -17;
					this.gender = 0;
					onChanged();
					return this;
				}

				@Override
				public final boolean hasTimestamp() {
					return (this.bitField & 0x20) == 32;
				}

				@Override
				public final int getTimestamp() {
					return this.timestamp;
				}

				public Builder setTimestamp(int value) {
					this.bitField |= 0x20;
					this.timestamp = value;
					onChanged();
					return this;
				}

				public Builder clearTimestamp() {
					this.bitField &= -33;
					this.timestamp = 0;
					onChanged();
					return this;
				}

				private void ensurePidIsMutable() {
					if ((bitField & 0x40) != 64) {
						pid = new ArrayList<Integer>(pid);
						bitField |= 0x40;
					}
				}

				@Override
				public final List<Integer> getPidList() {
					return Collections.unmodifiableList(this.pid);
				}

				@Override
				public final int getPidCount() {
					return this.pid.size();
				}

				@Override
				public final int getPid(int index) {
					return this.pid.get(index).intValue();
				}

				public Builder setPid(int index, int value) {
					ensurePidIsMutable();
					this.pid.set(index, Integer.valueOf(value));
					onChanged();
					return this;
				}

				public Builder addPid(int value) {
					ensurePidIsMutable();
					this.pid.add(Integer.valueOf(value));
					onChanged();
					return this;
				}

				public Builder addAllPid(Iterable<? extends Integer> values) {
					ensurePidIsMutable();
					addAll(values, this.pid);
					onChanged();
					return this;
				}

				public Builder clearPid() {
					this.pid = Collections.emptyList();
					this.bitField &= -65;
					onChanged();
					return this;
				}

				@Override
				public final boolean hasEmail() {
					return (this.bitField & 0x80) == 128;
				}

				@Override
				public final String getEmail() {
					Object ref = this.email;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						this.email = s;
						return s;
					}
					return (String) ref;
				}

				public Builder setEmail(String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.bitField |= 0x80;
					this.email = value;
					onChanged();
					return this;
				}

				public Builder clearEmail() {
					this.bitField &= -129;
					this.email = UserInfoProto.getDefaultInstance().getEmail();
					onChanged();
					return this;
				}

				private void setEmail(ByteString value) {
					this.bitField |= 0x80;
					this.email = value;
					onChanged();
				}

				@Override
				public final boolean hasJob() {
					return (this.bitField & 0x100) == 256;
				}

				@Override
				public final String getJob() {
					Object ref = this.job;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						this.job = s;
						return s;
					}
					return (String) ref;
				}

				public Builder setJob(String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.bitField |= 0x100;
					this.job = value;
					onChanged();
					return this;
				}

				public Builder clearJob() {
					this.bitField &= -257;
					this.job = UserInfoProto.getDefaultInstance().getJob();
					onChanged();
					return this;
				}

				private void setJob(ByteString value) {
					this.bitField |= 0x100;
					this.job = value;
					onChanged();
				}
			}
		}
	}
	
	public static Descriptors.Descriptor internal_static_com_tencent_hrtx_proto_UserListProto_descriptor;
	public static GeneratedMessage.FieldAccessorTable internal_static_com_tencent_hrtx_proto_UserListProto_fieldAccessorTable;
	public static Descriptors.Descriptor internal_static_com_tencent_hrtx_proto_UserListProto_UserInfoProto_descriptor;
	public static GeneratedMessage.FieldAccessorTable internal_static_com_tencent_hrtx_proto_UserListProto_UserInfoProto_fieldAccessorTable;
	public static Descriptors.FileDescriptor descriptor;

	private BasicInfo() {
	}
	
	public static void registerAllExtensions(ExtensionRegistry registry) {
	}
	
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
	
	/**
	 * Sets the descriptors and field accessor tables of the messages once the file descriptor is built.
	 */
	private static final class DescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
		public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
			descriptor = root;
			internal_static_com_tencent_hrtx_proto_UserListProto_descriptor = root.getMessageTypes().get(0);
			internal_static_com_tencent_hrtx_proto_UserListProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_tencent_hrtx_proto_UserListProto_descriptor,
					new String[] {"Timestamp", "Num", "UserItem"}, UserListProto.class, UserListProto.Builder.class);
			internal_static_com_tencent_hrtx_proto_UserListProto_UserInfoProto_descriptor = internal_static_com_tencent_hrtx_proto_UserListProto_descriptor.getNestedTypes().get(0);
			internal_static_com_tencent_hrtx_proto_UserListProto_UserInfoProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_tencent_hrtx_proto_UserListProto_UserInfoProto_descriptor,
					new String[] {"Uin", "Account", "Mobile", "Name", "Gender", "Timestamp", "Pid", "Email", "Job"}, UserListProto.UserInfoProto.class, UserListProto.UserInfoProto.Builder.class);
			return null;
		}
	}

	static {
		String[] assignDescriptors = new String[1];
		assignDescriptors[0] = "\n\u0010detailInfo.proto\u0012\u0016com.tencent.hrtx.proto\"\u0090\u0002\n\rUserListProto\u0012\u0011\n\ttimestamp\u0018\u0001 \u0002(\u0005\u0012\u000b\n\u0003num\u0018\u0002 \u0001(\u0005\u0012E\n\buserItem\u0018\u0003 \u0003(\u000b23.com.tencent.hrtx.proto.UserListProto.UserInfoProto\u001a\u0097\u0001\n\rUserInfoProto\u0012\u000b\n\u0003uin\u0018\u0001 \u0002(\u0005\u0012\u000f\n\u0007account\u0018\u0002 \u0001(\t\u0012\u000e\n\u0006mobile\u0018\u0003 \u0001(\t\u0012\f\n\u0004name\u0018\u0004 \u0001(\t\u0012\u000e\n\u0006gender\u0018\u0005 \u0001(\u0005\u0012\u0011\n\ttimestamp\u0018\u0006 \u0001(\u0005\u0012\u000b\n\u0003pid\u0018\u0007 \u0003(\u0005\u0012\r\n\u0005email\u0018\b \u0001(\t\u0012\u000b\n\u0003job\u0018\t \u0001(\t";
		DescriptorAssigner assigner = new DescriptorAssigner();
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(assignDescriptors, new Descriptors.FileDescriptor[0], assigner);
	}
	
}
