/*
 * Holds a user's uin, name, face id, sex and age, and converts them to and from comma-separated
 * key=value text. toString writes the pairs only when uin is non-empty, and fromString parses text
 * in that same form back into a new object. Both constructors are private, so fromString is the
 * class's way to create instances.
 */
package com.tencent.mobileqq.service.profile;

public class UserSimpleInfo {
	public byte age;
	public short faceId;
	public String name;
	public byte sex;
	public String uin;

	private UserSimpleInfo(String a_uin, String a_name, short a_faceid, byte a_sex ,byte a_age) {
		this.uin = a_uin;
        this.name = a_name;
        this.faceId = a_faceid;
        this.sex = a_sex;
        this.age = a_age;
	}

	private UserSimpleInfo() {
		
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
        if (this.uin != null && this.uin.length() > 0) {
            s.append(",uin=" + this.uin);
            s.append(",name=" + this.name);
            s.append(",faceID=" + this.faceId);
            s.append(",sex=" + this.sex);
            s.append(",age=" + this.age);
        }
        return s.toString();
	}

	/**
	 * For example, ",uin=123,name=x,faceID=5,sex=1,age=20" is split on commas, the empty first
	 * piece is skipped, and each other piece is split on "=". A piece with no value or with a
	 * second "=" does not give exactly two parts and is ignored, as are unknown keys. A
	 * non-numeric faceID, sex or age throws NumberFormatException.
	 */
	public static UserSimpleInfo fromString(String str) {
		UserSimpleInfo userinfo = new UserSimpleInfo();
		if ((str != null) && (str.length() > 0)) {
            String[] arr = str.split(",");
            for (String line : arr) {
                if (line.length() > 0) {
                    String args[] = line.split("=");
                    if (args.length == 2) {
                        if ("uin".equals(args[0]))
                            userinfo.uin = args[1];
                        else if ("name".equals(args[0]))
                            userinfo.name = args[1];
                        else if ("faceID".equals(args[0]))
                            userinfo.faceId = Short.parseShort(args[1]);
                        else if ("sex".equals(args[0]))
                        	userinfo.sex = Byte.parseByte(args[1]);
						else if ("age".equals(args[0]))
								userinfo.age = Byte.parseByte(args[1]);
                    }
                }
            }
        }
		return userinfo;
	}
}
