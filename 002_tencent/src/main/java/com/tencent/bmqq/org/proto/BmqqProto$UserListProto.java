package com.tencent.bmqq.org.proto;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;

public final class BmqqProto$UserListProto extends MessageMicro {
	public static final int TIMESTAMP_FIELD_NUMBER = 1;
	public final PBInt32Field timestamp = PBField.initInt32(0);

	public static final int NUM_FIELD_NUMBER = 2;
	public final PBInt32Field num = PBField.initInt32(0);

	public static final int USERITEM_FIELD_NUMBER = 3;
	public final PBRepeatMessageField<BmqqProto$UserListProto$UserInfoProto> userItem = PBField.initRepeatMessage(BmqqProto$UserListProto$UserInfoProto.class);
	
	/**
	 * userItem is tagged 26 (3*8+2) as a length-delimited nested message. It has a null default,
	 * unlike the two varint fields.
	 */
	static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[]{ 8, 16, 26 }, 
			new String[]{ "timestamp", "num", "userItem" }, 
			new Object[]{ Integer.valueOf(0), Integer.valueOf(0), null }, 
			BmqqProto$UserListProto.class);
}
