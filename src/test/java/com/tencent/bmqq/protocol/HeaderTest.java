/*
 * Checks the binary packet headers by writing them into and reading them from MINA IoBuffers. The
 * bmqq request header is encoded and parsed back, and the bmqq push header is parsed from fixed
 * bytes. The hrtx headers are compared byte for byte with expected big-endian layouts. Each parse
 * is expected to stop at the end of the header, leaving the buffer's position at the body.
 */
package com.tencent.bmqq.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.Test;

/**
 * The packet headers of both generations on the wire: big-endian fields in their order.
 */
public class HeaderTest
{
    private static byte[] written(IoBuffer buffer)
    {
        // flip turns the written part into the readable part: the limit moves to where writing
        // stopped and the position moves to 0.
        buffer.flip();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    @Test
    public void requestHeaderEncodesAndParsesBack()
    {
        IoBuffer buffer = IoBuffer.allocate(64);
        new CSHeader(0x21, 1, 3000000000L, 123456L, 0, (short) 2, (short) 2, new byte[] {7, 8}).encode(buffer);
        // Without this flip the parser would start reading at the end of the written header.
        buffer.flip();

        CSHeader header = CSHeader.parse(buffer);

        // 3000000000 is above Integer.MAX_VALUE, so the sequence round-trips values beyond a
        // signed int's range.
        assertEquals(3000000000L, header.getSeq().longValue());
        assertEquals(123456L, header.getUin().longValue());
        assertEquals(20, header.getLength());
        // The buffer is left at the body.
        assertEquals(0, buffer.remaining());
    }

    @Test
    public void pushHeaderParsesItsFields()
    {
        IoBuffer buffer = IoBuffer.wrap(new byte[] {0, 15, 1, 0, 0x10, 0, 0, 0, 9, 0, 2, 0, 1, 1, 5, 42});

        SCHeader header = SCHeader.parse(buffer);

        assertEquals(SCHeader.SUBCMD_PLUGIN_MSG, header.getSubCmd());
        assertEquals(9, header.getSeq());
        assertEquals(2, header.getPkgTotal());
        assertEquals(1, header.getPkgSeq());
        assertArrayEquals(new byte[] {5}, header.getPad());
        // The byte after the header, 42, is still unread, because parse stops at the end of the
        // header.
        assertEquals(42, buffer.get());
    }

    @Test
    public void hrtxHeadersUseTheSameWireOrder()
    {
        IoBuffer out = IoBuffer.allocate(32);
        new com.tencent.hrtx.protocol.CSHeader(0x0102, 0x0A0B0C0DL, 5L, 3).encode(out);
        // Each field is written big-endian: 0x0102 becomes 1, 2 and 0x0A0B0C0D becomes 10, 11, 12,
        // 13. The first two bytes, 0, 18, hold the header's own 18-byte length.
        assertArrayEquals(new byte[] {0, 18, 1, 2, 0, 0, 10, 11, 12, 13, 0, 0, 0, 5, 0, 3, 0, 0}, written(out));

        com.tencent.hrtx.protocol.SCHeader push = com.tencent.hrtx.protocol.SCHeader.decode(
                IoBuffer.wrap(new byte[] {0, 14, 1, 0, 5, 0, 0, 0, 1, 0, 1, 0, 1, 0}));
        assertEquals(com.tencent.hrtx.protocol.SCHeader.HRTXSC_NOTIFY_CLIENT_CORP_BROADCAST_MSG, push.getSubcmd());
        // The header length read, 14, comes from the two leading bytes 0, 14 and matches the 14
        // bytes given.
        assertEquals(14, push.getHeaderLength());
    }
}
