/*
 * Declares protobuf-micro message types for a department list and a user list. Each list holds a
 * timestamp, a num and repeated sub-messages. DeptInfoProto carries id, pid, timedepts, timeusers,
 * repeated oids and uids, name and totalusers, and UserInfoProto carries uin, string contact and
 * job fields, gender, statflag and a repeated pid. Every field pairs a public field-number
 * constant with a typed PB field. A static field map ties wire tags, names and defaults together
 * for MessageMicro to parse and serialize.
 */
package com.tencent.bmqq.org.proto;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

public final class BmqqProto {
	/**
	 * Private, so the holder is never instantiated and only its nested classes are used.
	 */
	private BmqqProto() {
	}

	/**
	 * timestamp and num are single varints, and deptItem holds any number of DeptInfoProto
	 * sub-messages in the order they arrive.
	 */
	public static final class DeptListProto extends MessageMicro {
		public static final int TIMESTAMP_FIELD_NUMBER = 1;
		public final PBInt32Field timestamp = PBField.initInt32(0);

		public static final int NUM_FIELD_NUMBER = 2;
		public final PBInt32Field num = PBField.initInt32(0);

		public static final int DEPTITEM_FIELD_NUMBER = 3;
		/**
		 * Each element of this repeated field is decoded as a DeptInfoProto through the class
		 * passed here.
		 */
		public final PBRepeatMessageField<BmqqProto.DeptListProto.DeptInfoProto> deptItem = PBField.initRepeatMessage(BmqqProto.DeptListProto.DeptInfoProto.class);

		/**
		 * A tag is the field number shifted left by three, ORed with the wire type: 8 = 1<<3|0 and
		 * 16 = 2<<3|0 are varints, and 26 = 3<<3|2 is length-delimited for the nested messages.
		 * Each position across the three arrays describes one field, in declaration order.
		 * deptItem has no scalar default, hence null.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[]{ 8, 16, 26 }, 
				new String[]{ "timestamp", "num", "deptItem" }, 
				new Object[]{ Integer.valueOf(0), Integer.valueOf(0), null }, 
				BmqqProto.DeptListProto.class);

		public static final class DeptInfoProto extends MessageMicro {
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
			 * The map gives oids tag 40 = 5<<3|0, a varint wire type, and the repeat helper
			 * supplies the int32 encoding for each element.
			 */
			public final PBRepeatField<Integer> oids = PBField.initRepeat(PBInt32Field.__repeatHelper__);

			public static final int UIDS_FIELD_NUMBER = 6;
			public final PBRepeatField<Integer> uids = PBField.initRepeat(PBInt32Field.__repeatHelper__);

			public static final int NAME_FIELD_NUMBER = 7;
			public final PBStringField name = PBField.initString("");

			public static final int TOTALUSERS_FIELD_NUMBER = 8;
			public final PBInt32Field totalusers = PBField.initInt32(0);

			/**
			 * Only name uses a length-delimited tag, 58 = 7<<3|2; every other tag has wire type 0.
			 * The repeated oids and uids take an Integer 0 default like the scalars.
			 */
			static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
					new int[]{ 8, 16, 24, 32, 40, 48, 58, 64 },
					new String[]{ "id", "pid", "timedepts", "timeusers", "oids", "uids", "name", "totalusers" },
					new Object[]{ Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, 
					BmqqProto.DeptListProto.DeptInfoProto.class);
		}
	}

	public static final class UserListProto extends MessageMicro {
		public static final int TIMESTAMP_FIELD_NUMBER = 1;
		public final PBInt32Field timestamp = PBField.initInt32(0);

		public static final int NUM_FIELD_NUMBER = 2;
		public final PBInt32Field num = PBField.initInt32(0);

		public static final int USERITEM_FIELD_NUMBER = 3;
		/**
		 * Repeated UserInfoProto sub-messages, carried under tag 26 = 3<<3|2 in the map below.
		 */
		public final PBRepeatMessageField<BmqqProto.UserListProto.UserInfoProto> userItem = PBField.initRepeatMessage(BmqqProto.UserListProto.UserInfoProto.class);
		
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[]{ 8, 16, 26 }, 
				new String[]{ "timestamp", "num", "userItem" }, 
				new Object[]{ Integer.valueOf(0), Integer.valueOf(0), null }, 
				BmqqProto.UserListProto.class);

		public static final class UserInfoProto extends MessageMicro {
			public static final int UIN_FIELD_NUMBER = 1;
			public final PBInt32Field uin = PBField.initInt32(0);

			public static final int ACCOUNT_FIELD_NUMBER = 2;
			public final PBStringField account = PBField.initString("");

			public static final int MOBILE_FIELD_NUMBER = 3;
			public final PBStringField mobile = PBField.initString("");

			public static final int NAME_FIELD_NUMBER = 4;
			public final PBStringField name = PBField.initString("");

			public static final int GENDER_FIELD_NUMBER = 5;
			public final PBInt32Field gender = PBField.initInt32(0);

			public static final int TIMESTAMP_FIELD_NUMBER = 6;
			public final PBInt32Field timestamp = PBField.initInt32(0);

			public static final int PID_FIELD_NUMBER = 7;
			/**
			 * Unlike the single int32 pid of DeptInfoProto, this pid is repeated and can hold any
			 * number of int32 values.
			 */
			public final PBRepeatField<Integer> pid = PBField.initRepeat(PBInt32Field.__repeatHelper__);

			public static final int EMAIL_FIELD_NUMBER = 8;
			public final PBStringField email = PBField.initString("");

			public static final int JOB_FIELD_NUMBER = 9;
			public final PBStringField job = PBField.initString("");

			public static final int STATFLAG_FIELD_NUMBER = 10;
			public final PBInt32Field statflag = PBField.initInt32(0);

			public static final int TEL_FIELD_NUMBER = 11;
			public final PBStringField tel = PBField.initString("");

			public static final int FAX_FIELD_NUMBER = 12;
			public final PBStringField fax = PBField.initString("");

			/**
			 * The strings account, mobile, name, email, job, tel and fax get wire type 2, for
			 * example 18 = 2<<3|2 and 98 = 12<<3|2. The ints get wire type 0, for example 56 =
			 * 7<<3|0 for the repeated pid and 80 = 10<<3|0 for statflag.
			 */
			static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
					new int[]{ 8, 18, 26, 34, 40, 48, 56, 66, 74, 80, 90, 98 }, 
					new String[]{ "uin", "account", "mobile", "name", "gender", "timestamp", "pid", "email", "job", "statflag", "tel", "fax" }, 
					new Object[]{ Integer.valueOf(0), "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), "", "" }, 
					BmqqProto.UserListProto.UserInfoProto.class);
		}
	}
}
