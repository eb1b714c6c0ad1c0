/*
 * Checks that JceDataStruct survives the three ways it is carried: WupTool's encode and decode
 * pair, a UniPacket that is put to and decoded by name, and raw JceOutputStream and JceInputStream
 * access by tag. struct builds a sample whose attributes map holds a type and an owner.
 * assertStruct compares all four fields, so every round trip is judged the same way.
 */
package com.tencent.mobileqq.msf.core.jce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.syteria.util.WupTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JceDataStructTest
{
    /**
     * The owner attribute repeats the name, so structs built from different names differ in both
     * name and attributes.
     */
    private static JceDataStruct struct(String name, long size)
    {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", "文件");
        attributes.put("owner", name);
        return new JceDataStruct(name, size, attributes, false);
    }

    private static void assertStruct(JceDataStruct expected, JceDataStruct actual)
    {
        assertEquals(expected.name, actual.name);
        assertEquals(expected.size, actual.size);
        assertEquals(expected.attributes, actual.attributes);
        assertEquals(expected.enabled, actual.enabled);
    }

    @Test
    public void structRoundTripsThroughWupTool()
    {
        // 5000000000 is above Integer.MAX_VALUE, so size must travel as a full long to come back
        // equal.
        JceDataStruct sent = struct("名字", 5000000000L);
        assertStruct(sent, WupTool.decodeWup(JceDataStruct.class, WupTool.encodeWup(sent)));

        // A null map is written as an empty one, so the required tag 3 is still found.
        JceDataStruct noMap = WupTool.decodeWup(JceDataStruct.class,
                WupTool.encodeWup(new JceDataStruct("n", -1L, null, true)));
        assertTrue(noMap.attributes.isEmpty());
        // A negative size comes back unchanged as well.
        assertEquals(-1L, noMap.size);
    }

    @Test
    public void uniPacketGivesBackWhatWasPut()
    {
        JceDataStruct sent = struct("head", 7L);
        UniPacket packet = new UniPacket();
        // The sender and the receiver both set UTF-8, so the non-ASCII attribute value decodes to
        // the same text.
        packet.setEncodeName("UTF-8");
        packet.setRequestId(3);
        packet.setServantName("dloader");
        packet.setFuncName("getCooperateCms");
        packet.put("resHeader", sent);

        // The receiving packet is built with true, unlike the sender's, and decodes the bytes that
        // the sender's encode produced.
        UniPacket received = new UniPacket(true);
        received.setEncodeName("UTF-8");
        received.decode(packet.encode());
        // get and getByClass both find the value by the name it was put under; getByClass is given
        // an empty JceDataStruct to name the type to read.
        assertStruct(sent, (JceDataStruct) received.get("resHeader"));
        assertStruct(sent, received.getByClass("resHeader", new JceDataStruct()));
        // A name that was never put gives null from both lookups rather than an exception.
        assertNull(received.get("body"));
        assertNull(received.getByClass("body", new JceDataStruct()));
    }

    @Test
    public void readerSkipsUnreadFieldsAndRejectsMissingRequiredOnes()
    {
        JceOutputStream out = new JceOutputStream();
        // Tag 0 holds a list of two structs, tag 1 a single struct and tag 2 a boolean, written in
        // ascending tag order.
        out.write(Arrays.asList(struct("a", 1L), struct("b", 2L)), 0);
        out.write(struct("c", 3L), 1);
        out.write(true, 2);
        byte[] data = out.toByteArray();

        // Tags 0 and 1 (a list of structs and a struct) are skipped on the way to tag 2.
        JceInputStream in = new JceInputStream(data);
        // The false passed in is the default value, so the true read back shows that the value
        // came from the stream.
        assertTrue(in.read(false, 2, true));
        // Tag 3 is absent and not required, so the default 9 comes back.
        assertEquals(9, in.read(9, 3, false));
        try
        {
            // Tag 4 is absent but required, so the read must throw IllegalStateException; fail()
            // marks the test as failed if it does not.
            in.readString(4, true);
            fail();
        }
        catch (IllegalStateException expected)
        {
        }

        in = new JceInputStream(data);
        // A fresh stream starts at the beginning again; the singleton list's element tells the
        // reader which element type to build.
        List<JceDataStruct> list = in.read(Collections.singletonList(new JceDataStruct()), 0, true);
        assertStruct(struct("a", 1L), list.get(0));
        assertStruct(struct("b", 2L), list.get(1));
        assertStruct(struct("c", 3L), in.read(new JceDataStruct(), 1, true));
        // The stream is past tag 1 by now, and the missing optional field comes back as null
        // rather than as the empty array passed in.
        assertNull(in.read(new byte[0], 1, false));
    }
}
