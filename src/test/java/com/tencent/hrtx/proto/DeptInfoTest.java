/*
 * Builds department-list and user-list messages with DynamicMessage, using the generated classes'
 * own descriptors. Each message is serialised to bytes and parsed back with the generated
 * parseFrom. The checks confirm that scalar, string, nested and repeated fields survive the wire
 * format. Two helpers set a field, or append to a repeated field, by its name.
 */
package com.tencent.hrtx.proto;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.tencent.hrtx.proto.BasicInfo.UserListProto;
import com.tencent.hrtx.proto.DeptInfo.DeptListProto;

import org.junit.Test;

/**
 * The lists the organisation server sends, built here from the files' own descriptors, parse into
 * the generated classes.
 */
public class DeptInfoTest
{
    private static DynamicMessage.Builder message(Descriptor type, Object... fieldsAndValues)
    {
        DynamicMessage.Builder builder = DynamicMessage.newBuilder(type);
        // Arguments alternate between field name and value, so the index steps by 2; an odd count
        // fails on the last name with ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fieldsAndValues.length; i += 2)
        {
            // Values are passed unconverted, so each must already have the field's Java type; an
            // int literal boxes to Integer.
            builder.setField(type.findFieldByName((String) fieldsAndValues[i]), fieldsAndValues[i + 1]);
        }
        return builder;
    }

    private static void add(DynamicMessage.Builder builder, String field, Object value)
    {
        // Appending keeps call order, so after adding 10001 and then 10002, index 1 of uids holds
        // 10002.
        builder.addRepeatedField(builder.getDescriptorForType().findFieldByName(field), value);
    }

    @Test
    public void departmentListParsesFromItsBytes() throws Exception
    {
        Descriptor dept = DeptListProto.DeptInfoProto.getDescriptor();
        DynamicMessage.Builder root = message(dept, "id", 1, "name", "总部");
        add(root, "uids", 10001);
        add(root, "uids", 10002);
        DynamicMessage.Builder list = message(DeptListProto.getDescriptor(), "timestamp", 1700000000, "num", 2);
        add(list, "deptItem", root.build());
        // The second department's pid of 1 points at the first department's id.
        add(list, "deptItem", message(dept, "id", 2, "pid", 1, "name", "研发部").build());

        // Going through the bytes tests the wire format, not just the builder's objects.
        DeptListProto parsed = DeptListProto.parseFrom(list.build().toByteArray());

        assertEquals(1700000000, parsed.getTimestamp());
        assertEquals(2, parsed.getDeptItemCount());
        assertEquals("总部", parsed.getDeptItem(0).getName());
        assertEquals(10002, parsed.getDeptItem(0).getUids(1));
        assertEquals(1, parsed.getDeptItem(1).getPid());
    }

    @Test
    public void userListParsesFromItsBytes() throws Exception
    {
        DynamicMessage.Builder user = message(UserListProto.UserInfoProto.getDescriptor(), "uin", 10001, "name", "张三");
        // The user's pid is a repeated field, so it is appended like uids and read back with
        // getPid(0).
        add(user, "pid", 2);
        DynamicMessage.Builder list = message(UserListProto.getDescriptor(), "timestamp", 5);
        add(list, "userItem", user.build());

        UserListProto parsed = UserListProto.parseFrom(list.build().toByteArray());

        assertEquals("张三", parsed.getUserItem(0).getName());
        assertEquals(2, parsed.getUserItem(0).getPid(0));
    }
}
