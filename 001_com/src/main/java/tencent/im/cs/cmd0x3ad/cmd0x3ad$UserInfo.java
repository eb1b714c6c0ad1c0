/*
 * Describes a 25-field protobuf message for MessageMicro, made of three uint64 fields, twelve
 * uint32 fields, nine strings and one repeated uint32 list, each held in a final public field.
 * __fieldMap__ is declared ahead of the FIELD_NUMBER constants and pairs every wire tag with a
 * Java field name and a default. The constants repeat the field numbers, and the Java fields are
 * declared in field-number order.
 */
package tencent.im.cs.cmd0x3ad;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class cmd0x3ad$UserInfo
        extends MessageMicro<cmd0x3ad$UserInfo> {
    /**
     * Field numbers here run 1 to 25 with no gaps, so entry i of the three arrays describes field
     * i + 1, with tag = n << 3 | wire type. Varints use type 0, so field 1 gives 8 and field 25
     * gives 200. Strings use type 2, so field 5 gives 42 and field 24 gives 194. Defaults follow
     * each field's Java type: Long 0L for uint64, Integer 0 for uint32 and for the repeated list,
     * and the empty string for strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
            MessageMicro.initFieldMap(
                    new int[]{
                            8, 16, 24, 32, 42, 48, 56, 64,
                            72, 80, 88, 98, 106, 112, 120, 128, 136, 144,
                            154, 162, 170, 178, 186, 194, 200
                    },
                    new String[]{
                            "uint64_clientid", "uint32_updatetime", "uint64_kfuin", "uint32_openidtype", "string_openid", "uint32_customerstatus", "uint64_customerowner", "uint32_groupid", "uint32_recentfromtime", "uint32_wechatc2bmsgtime", "uint32_sourcetype", "string_realname", "string_nickname", "uint32_gender", "uint32_countryid", "uint32_provinceid", "uint32_cityid", "uint32_regionid", "string_address", "string_call", "string_mobile", "string_email", "string_company", "string_remark", "rpt_uint32_tag_list"
                    },
                    new Object[]{
                            Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0),
                            Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", "", "",
                            Integer.valueOf(0)
                    },
                    cmd0x3ad$UserInfo.class);
    /**
     * Each constant still equals its tag >>> 3, despite being sorted by name; for example,
     * STRING_ADDRESS is 19 and pairs with tag 154, which is 19 << 3 | 2.
     */
    public static final int RPT_UINT32_TAG_LIST_FIELD_NUMBER = 25;
    public static final int STRING_ADDRESS_FIELD_NUMBER = 19;
    public static final int STRING_CALL_FIELD_NUMBER = 20;
    public static final int STRING_COMPANY_FIELD_NUMBER = 23;
    public static final int STRING_EMAIL_FIELD_NUMBER = 22;
    public static final int STRING_MOBILE_FIELD_NUMBER = 21;
    public static final int STRING_NICKNAME_FIELD_NUMBER = 13;
    public static final int STRING_OPENID_FIELD_NUMBER = 5;
    public static final int STRING_REALNAME_FIELD_NUMBER = 12;
    public static final int STRING_REMARK_FIELD_NUMBER = 24;
    public static final int UINT32_CITYID_FIELD_NUMBER = 17;
    public static final int UINT32_COUNTRYID_FIELD_NUMBER = 15;
    public static final int UINT32_CUSTOMERSTATUS_FIELD_NUMBER = 6;
    public static final int UINT32_GENDER_FIELD_NUMBER = 14;
    public static final int UINT32_GROUPID_FIELD_NUMBER = 8;
    public static final int UINT32_OPENIDTYPE_FIELD_NUMBER = 4;
    public static final int UINT32_PROVINCEID_FIELD_NUMBER = 16;
    public static final int UINT32_RECENTFROMTIME_FIELD_NUMBER = 9;
    public static final int UINT32_REGIONID_FIELD_NUMBER = 18;
    public static final int UINT32_SOURCETYPE_FIELD_NUMBER = 11;
    public static final int UINT32_UPDATETIME_FIELD_NUMBER = 2;
    public static final int UINT32_WECHATC2BMSGTIME_FIELD_NUMBER = 10;
    public static final int UINT64_CLIENTID_FIELD_NUMBER = 1;
    public static final int UINT64_CUSTOMEROWNER_FIELD_NUMBER = 7;
    public static final int UINT64_KFUIN_FIELD_NUMBER = 3;
    /**
     * The uint64 fields start at 0L to match their Long defaults in the map. clientid, kfuin and
     * customerowner are the only 64-bit fields.
     */
    public final PBUInt64Field uint64_clientid = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_updatetime = PBField.initUInt32(0);
    public final PBUInt64Field uint64_kfuin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_openidtype = PBField.initUInt32(0);
    /**
     * This is the first string field. Its tag 42 is 5 << 3 | 2, the length-delimited wire type
     * that all nine strings share.
     */
    public final PBStringField string_openid = PBField.initString("");
    public final PBUInt32Field uint32_customerstatus = PBField.initUInt32(0);
    public final PBUInt64Field uint64_customerowner = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_groupid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_recentfromtime = PBField.initUInt32(0);
    public final PBUInt32Field uint32_wechatc2bmsgtime = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sourcetype = PBField.initUInt32(0);
    public final PBStringField string_realname = PBField.initString("");
    public final PBStringField string_nickname = PBField.initString("");
    public final PBUInt32Field uint32_gender = PBField.initUInt32(0);
    public final PBUInt32Field uint32_countryid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_provinceid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_cityid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_regionid = PBField.initUInt32(0);
    public final PBStringField string_address = PBField.initString("");
    public final PBStringField string_call = PBField.initString("");
    public final PBStringField string_mobile = PBField.initString("");
    public final PBStringField string_email = PBField.initString("");
    public final PBStringField string_company = PBField.initString("");
    public final PBStringField string_remark = PBField.initString("");
    /**
     * Repeated uint32 values built with PBUInt32Field's repeat helper, with an element default of
     * Integer 0 in the map. Its tag 200 carries wire type 0 rather than 2, so each element is a
     * separate tag-and-varint pair rather than one packed length-delimited block.
     */
    public final PBRepeatField<Integer> rpt_uint32_tag_list = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
}
