/*
 * Round-trips the micro messages through their bytes and checks the results field by field. It
 * also checks that the bytes match the protoc-generated DeptInfo classes in both directions, that
 * set and clear behave as expected, and that truncated input is rejected. deptList builds one
 * fixed two-department message that the tests encode, parse and compare.
 */
package com.tencent.mobileqq.pb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.bmqq.org.proto.BmqqProto.DeptListProto;
import com.tencent.bmqq.org.proto.BmqqProto.DeptListProto.DeptInfoProto;
import com.tencent.hrtx.proto.DeptInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import tencent.im.cs.cmd0x3ad.cmd0x3ad$SubscribeInfo;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$TagStruct;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$UserInfo;

/**
 * The message runtime through the tree's own messages: the organisation lists and the CRM structs.
 */
public class MessageMicroTest
{
    /**
     * Takes varargs, so a department can be given no uids at all, as the second one in deptList
     * is.
     */
    private static DeptInfoProto dept(int id, String name, Integer... uids)
    {
        DeptInfoProto dept = new DeptInfoProto();
        dept.id.set(id);
        dept.name.set(name);
        dept.uids.set(Arrays.asList(uids));
        return dept;
    }

    private static DeptListProto deptList()
    {
        DeptListProto list = new DeptListProto();
        // Of the list's scalar fields only timestamp is set, which leaves num unset for the has()
        // check later.
        list.timestamp.set(1700000000);
        list.deptItem.add(dept(1, "总部", 10001, 10002));
        // A negative id checks that signed values survive the wire.
        list.deptItem.add(dept(-2, "研发部"));
        // pid is set on the element after it was added, and it still comes back as 1 after
        // parsing, so the list holds that element itself.
        list.deptItem.get(1).pid.set(1);
        return list;
    }

    @Test
    public void messagesComeBackFromTheirBytes() throws Exception
    {
        DeptListProto parsed = (DeptListProto) new DeptListProto().mergeFrom(deptList().toByteArray());

        assertEquals(1700000000, parsed.timestamp.get());
        // num was never set, so has() is false after parsing, because unset fields are not
        // written.
        assertFalse(parsed.num.has());
        assertEquals(2, parsed.deptItem.size());
        assertEquals("总部", parsed.deptItem.get(0).name.get());
        assertEquals(Arrays.asList(10001, 10002), parsed.deptItem.get(0).uids.get());
        assertEquals(-2, parsed.deptItem.get(1).id.get());
        assertEquals(1, parsed.deptItem.get(1).pid.get());

        cmd0x3ad$UserInfo user = new cmd0x3ad$UserInfo();
        // -1 in a uint64 field and 0x80000000, which is Integer.MIN_VALUE as a Java int, in a
        // uint32 field both come back bit for bit.
        user.uint64_kfuin.set(-1L);
        user.uint32_groupid.set(0x80000000);
        // The repeated field is filled through the list that get() returns, and that list is what
        // gets encoded.
        user.rpt_uint32_tag_list.get().add(7);
        cmd0x3ad$UserInfo back = new cmd0x3ad$UserInfo().mergeFrom(user.toByteArray());
        assertEquals(-1L, back.uint64_kfuin.get());
        assertEquals(0x80000000, back.uint32_groupid.get());
        assertEquals(Arrays.asList(7), back.rpt_uint32_tag_list.get());
    }

    @Test
    public void bytesAreStandardProtobuf() throws Exception
    {
        // Only set fields go on the wire: tag 8 (field 1, varint), then tag 18 (field 2, length-delimited).
        cmd0x3ad$TagStruct tag = new cmd0x3ad$TagStruct();
        tag.uint32_tagid.set(1);
        tag.string_tag_name.set("a");
        // Each tag byte is the field number shifted left by 3 plus the wire type: 1<<3|0 = 8 and
        // 2<<3|2 = 18. The string then gets a length byte of 1 before 'a'.
        assertArrayEquals(new byte[] {8, 1, 18, 1, 'a'}, tag.toByteArray());

        // The older generation's list has the same layout and is protoc output.
        DeptInfo.DeptListProto standard = DeptInfo.DeptListProto.parseFrom(deptList().toByteArray());
        assertEquals("研发部", standard.getDeptItem(1).getName());
        assertEquals(10002, standard.getDeptItem(0).getUids(1));
        // The negative id also survives the other encoder.
        assertEquals(-2, standard.getDeptItem(1).getId());

        DeptListProto ours = (DeptListProto) new DeptListProto().mergeFrom(standard.toByteArray());
        assertEquals(Arrays.asList(10001, 10002), ours.deptItem.get(0).uids.get());
    }

    @Test
    public void setCopiesAndClearKeepsListsHandedOut() throws Exception
    {
        DeptListProto copy = new DeptListProto();
        // set copies the fields of a temporary message in, so afterwards only copy holds them.
        copy.set(deptList());
        assertTrue(copy.has());
        // This list is taken before clear and is checked afterwards: it still holds its two
        // entries, so clear does not empty a list a caller already holds.
        List<DeptInfoProto> depts = copy.deptItem.get();

        copy.clear();

        assertFalse(copy.timestamp.has());
        // A cleared int field reads 0 and reports itself unset.
        assertEquals(0, copy.timestamp.get());
        assertEquals(0, copy.deptItem.size());
        assertEquals(2, depts.size());
        // With every field cleared nothing is written, which gives zero bytes.
        assertEquals(0, copy.toByteArray().length);
    }

    @Test
    public void unknownFieldsAreSkippedAndBrokenBytesRejected() throws Exception
    {
        // 0x12 opens field 2 as length-delimited with the one byte 'x'. It is skipped over, and
        // the following 8, 1 sets uint32_is_subscribed to 1.
        cmd0x3ad$SubscribeInfo info = new cmd0x3ad$SubscribeInfo().mergeFrom(new byte[] {0x12, 1, 'x', 8, 1});
        assertEquals(1, info.uint32_is_subscribed.get());

        // {8} is a tag with no value; {26, 5, 8} claims 5 bytes for field 3 but has only 1; {26,
        // 2, 8, 0x80} ends inside a varint whose continuation bit is set.
        byte[][] broken = {{8}, {26, 5, 8}, {26, 2, 8, (byte) 0x80}};
        for (byte[] bytes : broken)
        {
            try
            {
                new DeptListProto().mergeFrom(bytes);
                // Reaching fail means the bytes parsed; the message names the array that did.
                fail(Arrays.toString(bytes));
            }
            catch (InvalidProtocolBufferMicroException expected)
            {
            }
        }
    }
}
