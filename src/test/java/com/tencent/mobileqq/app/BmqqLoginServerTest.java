package com.tencent.mobileqq.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.bmqq.protocol.CSHeader;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.ep.tlv.StringTlv;
import com.tencent.ep.tlv.TlvWriter;
import com.tencent.ep.tlv.UInt16Tlv;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.BmqqService;
import server.HrtxService;
import server.Wait;

/**
 * The sign-in at the enterprise server: a frame sent whole through the account's channel, past
 * the older generation's coder of the same service, and the back end's answer to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BmqqLoginServerTest
{
    private BackEnd backEnd;
    private QQAppInterface app;
    private Bundle reply;

    @Before
    public void startBackEnd() throws Exception
    {
        backEnd = BackEnd.load().add(new HrtxService()).add(new BmqqService());
        AppSetting.serverPort = backEnd.start(0);
    }

    @After
    public void stopBackEnd() throws Exception
    {
        app.onDestroy();
        backEnd.stop();
    }

    /** The reply's TLVs by tag, after its length and header. */
    private Map<Integer, byte[]> signIn(String uin) throws Exception
    {
        app = new QQAppInterface(BaseApplicationImpl.getApplication(), uin);
        TlvWriter writer = new TlvWriter(IoBuffer.allocate(16));
        writer.write(new UInt16Tlv(31, 2, 10));
        writer.write(new StringTlv(131, uin));
        byte[] body = writer.toByteArray();
        byte[] header = new TlvWriter(new CSHeader(body.length, 0, 0L, Long.parseLong(uin), 1, (short) 0, (short) 0, null)
                .writeTo(IoBuffer.allocate(16).setAutoExpand(true))).toByteArray();
        byte[] frame = ByteBuffer.allocate(4 + header.length + body.length).putInt(4 + header.length + body.length)
                .put(header).put(body).array();
        app.loginBmqqServer(uin, frame, (type, isSuccess, bundle) -> reply = bundle);
        Wait.until(() -> reply != null);
        assertEquals(uin, reply.getString("uin"));
        IoBuffer in = IoBuffer.wrap(reply.getByteArray("data"));
        in.skip(4 + 18);
        Map<Integer, byte[]> tlvs = new HashMap<Integer, byte[]>();
        while (in.hasRemaining())
        {
            int tag = in.getUnsigned();
            byte[] value = new byte[in.getUnsignedShort()];
            in.get(value);
            tlvs.put(tag, value);
        }
        return tlvs;
    }

    @Test
    public void anEnterpriseAccountIsAnsweredWithItsCorporationAndName() throws Exception
    {
        Map<Integer, byte[]> tlvs = signIn("10001");

        assertArrayEquals(new byte[] {0, 0}, tlvs.get(130));
        assertEquals(2000001, ByteBuffer.wrap(tlvs.get(31)).getInt());
        assertEquals("张三", new String(tlvs.get(133), StandardCharsets.UTF_8));
        assertEquals("13800000001", new String(tlvs.get(137), StandardCharsets.UTF_8));
    }

    @Test
    public void anAccountOfNoCorporationIsRefused() throws Exception
    {
        Map<Integer, byte[]> tlvs = signIn("10003");

        assertArrayEquals(new byte[] {0, 1}, tlvs.get(130));
        assertTrue(tlvs.containsKey(160));
    }
}
