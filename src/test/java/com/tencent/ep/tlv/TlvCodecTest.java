/*
 * Round-trips TLV entries through TlvWriter and TlvReader over MINA IoBuffers and checks the
 * values, lengths and refusals that come back. Each test writes typed entries, wraps the writer's
 * bytes in a fresh buffer and reads them all, so the order of writes is the order of the returned
 * array. The tag chooses the entry type: a constructor refuses a tag outside its type's range, and
 * the reader skips a tag it does not know and refuses a length that no number type has.
 */
package com.tencent.ep.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.ep.util.UInt16;
import com.tencent.ep.util.UInt32;
import com.tencent.ep.util.UInt64;
import com.tencent.ep.util.UInt8;

import java.math.BigInteger;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.Test;

public class TlvCodecTest
{
    /**
     * Only the writer's finished bytes carry over; the reader gets its own wrapped buffer, so it
     * shares none of the writer's position or state.
     */
    private static BaseTlv[] roundTrip(TlvWriter writer)
    {
        return new TlvReader(IoBuffer.wrap(writer.toByteArray())).readAll();
    }

    @Test
    public void writtenTlvsReadBackByTagRange()
    {
        // The 8-byte starting buffer is smaller than the entries written below, so these writes
        // pass only if the writer makes room beyond it.
        TlvWriter writer = new TlvWriter(IoBuffer.allocate(8));
        // Each number is the largest its unsigned width holds: 200 is past a signed byte, and
        // 4294967295 is 2^32 - 1. A read that sign-extends would therefore fail the checks below.
        writer.write(new UInt8Tlv((short) 31, 1, (short) 200));
        writer.write(new UInt16Tlv((short) 32, 2, 65535));
        writer.write(new UInt32Tlv((short) 33, 4, 4294967295L));
        writer.write(new UInt64Tlv((short) 34, 8, new UInt64("18446744073709551615")));
        writer.write(new StringTlv(131, "企业"));
        writer.write(new BinTlv(161, new byte[] {1, 2, 3}));
        // 3000000000 exceeds Integer.MAX_VALUE, so getLongValues must keep it unsigned. The length
        // argument is 0 here, and the elements still come back.
        writer.write(new UInt32ArrayTlv((short) 231, 0, new UInt32[] {new UInt32(7), new UInt32(3000000000L)}));

        BaseTlv[] tlvs = roundTrip(writer);

        assertEquals(7, tlvs.length);
        assertEquals(200, ((UInt8Tlv) tlvs[0]).getValue().intValue());
        assertEquals(65535, ((UInt16Tlv) tlvs[1]).getValue().intValue());
        assertEquals(4294967295L, ((UInt32Tlv) tlvs[2]).getValue().longValue());
        assertEquals(new BigInteger("18446744073709551615"), ((UInt64Tlv) tlvs[3]).getValue().bigIntegerValue());
        // The length counts the encoded bytes: two Chinese characters are six UTF-8 bytes.
        assertEquals(6, tlvs[4].getLength());
        assertEquals("企业", ((StringTlv) tlvs[4]).getText());
        assertArrayEquals(new byte[] {1, 2, 3}, ((BinTlv) tlvs[5]).getData());
        assertArrayEquals(new long[] {7, 3000000000L}, ((UInt32ArrayTlv) tlvs[6]).getLongValues());
    }

    @Test
    public void signedNumbersAndNestedArraysKeepTheirValues()
    {
        // The nested array holds a number and a string, so the reader has to pick each child's
        // type by the child's own tag.
        BaseTlv[] children = {new IntTlv((short) 3, 4, -2), new StringTlv(132, "a")};
        TlvWriter writer = new TlvWriter(IoBuffer.allocate(4));
        // Negative values at each width, down to Long.MIN_VALUE, check that the signed types come
        // back with their sign.
        writer.write(new ByteTlv((short) 1, 1, (byte) -1));
        writer.write(new ShortTlv((short) 2, 2, (short) -300));
        writer.write(new LongTlv((short) 4, 8, Long.MIN_VALUE));
        writer.write(new TlvArrayTlv((short) 171, 0, children));

        BaseTlv[] tlvs = roundTrip(writer);

        assertEquals(-1, ((ByteTlv) tlvs[0]).getValue());
        assertEquals(-300, ((ShortTlv) tlvs[1]).getValue());
        assertEquals(Long.MIN_VALUE, ((LongTlv) tlvs[2]).getValue());
        BaseTlv[] nested = ((TlvArrayTlv) tlvs[3]).getTlvs();
        assertEquals(-2, ((IntTlv) nested[0]).getValue());
        assertEquals("a", ((StringTlv) nested[1]).getText());
    }

    @Test
    public void tagsOutOfTheirTypeRangeAreRefused()
    {
        try
        {
            new StringTlv(30, "x");
            fail("tag 30 is a number tag");
        } catch (TlvException expected)
        {
            // The message names the refusing class, so a failure shows which constructor objected.
            assertTrue(expected.getMessage().contains("StringTlv"));
        }
        try
        {
            new UInt8Tlv((short) 131, 1, (short) 1);
            fail("tag 131 is a string tag");
        } catch (TlvException expected)
        {
        }
    }

    @Test
    public void readerSkipsUnknownTagsAndRefusesBadLengths()
    {
        // Tag 241 is unknown: its value is skipped and the next entry still reads.
        IoBuffer unknown = IoBuffer.wrap(new byte[] {(byte) 241, 0, 2, 9, 9, 31, 0, 1, 5});
        // The layout is one tag byte and a two-byte length: tag 241, length 0x0002, value 9 9,
        // then tag 31, length 1, value 5. Exactly one entry comes back.
        BaseTlv[] tlvs = TlvReader.readTlvs(unknown);
        assertEquals(1, tlvs.length);
        assertEquals(5, ((UInt8Tlv) tlvs[0]).getValue().intValue());

        // A number of three bytes has no type.
        try
        {
            // Tag 33 is the 32-bit number tag used above, but this length is 3, not one of the
            // widths 1, 2, 4 or 8. The read throws instead of picking a type.
            TlvReader.readTlv(IoBuffer.wrap(new byte[] {33, 0, 3, 1, 2, 3}));
            fail("length 3 is no number width");
        } catch (TlvException expected)
        {
        }

        // A length past the buffer's end gives no entry.
        assertNull(TlvReader.readTlv(IoBuffer.wrap(new byte[] {31, 0, 4, 1})));
        // An empty buffer gives null, not an empty array, so callers of readTlvs must check for
        // null.
        assertNull(TlvReader.readTlvs(IoBuffer.wrap(new byte[0])));
    }
}
