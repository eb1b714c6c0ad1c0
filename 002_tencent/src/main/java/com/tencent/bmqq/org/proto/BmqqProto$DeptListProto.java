package com.tencent.bmqq.org.proto;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;

public final class BmqqProto$DeptListProto extends MessageMicro {
	public static final int TIMESTAMP_FIELD_NUMBER = 1;
	public final PBInt32Field timestamp = PBField.initInt32(0);

	public static final int NUM_FIELD_NUMBER = 2;
	public final PBInt32Field num = PBField.initInt32(0);

	public static final int DEPTITEM_FIELD_NUMBER = 3;
	public final PBRepeatMessageField<BmqqProto$DeptListProto$DeptInfoProto> deptItem = PBField.initRepeatMessage(BmqqProto$DeptListProto$DeptInfoProto.class);

	/**
	 * deptItem is tagged 26 (3*8+2), a length-delimited nested message. Its default slot is null,
	 * unlike the integer fields.
	 */
	static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[]{ 8, 16, 26 }, 
			new String[]{ "timestamp", "num", "deptItem" }, 
			new Object[]{ Integer.valueOf(0), Integer.valueOf(0), null }, 
			BmqqProto$DeptListProto.class);
}
