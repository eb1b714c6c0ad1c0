package com.tencent.bmqq.org.proto;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;

public final class BmqqProto$DeptListProto$DeptInfoProto extends MessageMicro {
	public static final int ID_FIELD_NUMBER = 1;
	public final PBInt32Field id = PBField.initInt32(0);

	public static final int PID_FIELD_NUMBER = 2;
	public final PBInt32Field pid = PBField.initInt32(0);

	public static final int TIMEDEPTS_FIELD_NUMBER = 3;
	public final PBInt32Field timedepts = PBField.initInt32(0);

	public static final int TIMEUSERS_FIELD_NUMBER = 4;
	public final PBInt32Field timeusers = PBField.initInt32(0);

	public static final int OIDS_FIELD_NUMBER = 5;
	/**
	 * Tagged 40 (5*8+0), so each value is read as its own varint. uids at 48 works the same way.
	 */
	public final PBRepeatField<Integer> oids = PBField.initRepeat(PBInt32Field.__repeatHelper__);

	public static final int UIDS_FIELD_NUMBER = 6;
	public final PBRepeatField<Integer> uids = PBField.initRepeat(PBInt32Field.__repeatHelper__);

	public static final int NAME_FIELD_NUMBER = 7;
	public final PBStringField name = PBField.initString("");

	public static final int TOTALUSERS_FIELD_NUMBER = 8;
	public final PBInt32Field totalusers = PBField.initInt32(0);

	/**
	 * Each tag is field number times 8 plus wire type, e.g. id is 1*8+0=8 and name is 7*8+2=58
	 * because strings are length-delimited. The tag, name and default arrays are parallel and must
	 * stay in the same order.
	 */
	static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[]{ 8, 16, 24, 32, 40, 48, 58, 64 },
			new String[]{ "id", "pid", "timedepts", "timeusers", "oids", "uids", "name", "totalusers" },
			new Object[]{ Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, 
			BmqqProto$DeptListProto$DeptInfoProto.class);
}
