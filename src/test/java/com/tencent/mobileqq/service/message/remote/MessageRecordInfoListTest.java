/*
 * Writes a MessageRecordInfoList with one filled and one default record to a Parcel, then reads it
 * back through CREATOR. The expected string joins the fields in a fixed order, so one assert shows
 * every mismatch at once.
 */
package com.tencent.mobileqq.service.message.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageRecordInfoListTest
{
    @Test
    public void messagesComeBackWholeThroughAParcel()
    {
        MessageRecordInfoList list = new MessageRecordInfoList();
        MessageRecordInfo info = new MessageRecordInfo();
        info.selfUin = "10001";
        info.friendUin = "20001";
        info.senderUin = "10002";
        info.time = 1400000000;
        info.msg = "你好";
        info.msgType = -1000;
        info.isSend = true;
        // The sequence numbers are set through setters and read back through getters.
        info.setMsgSeq(7);
        info.setShMsgSeq(8);
        info.isTroop = 1;
        info.extraFlag = 1;
        list.records.add(info);
        list.records.add(new MessageRecordInfo());

        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // Reading must start where writing began, so the position goes back to 0 first.
        parcel.setDataPosition(0);
        MessageRecordInfoList back = MessageRecordInfoList.CREATOR.createFromParcel(parcel);

        assertEquals(2, back.records.size());
        MessageRecordInfo got = back.records.get(0);
        // isRead was never set and reads false, while isSend keeps its true.
        assertEquals("10001 20001 10002 1400000000 你好 -1000 false true 7 8 1 1",
                got.selfUin + " " + got.friendUin + " " + got.senderUin + " " + got.time + " " + got.msg + " "
                        + got.msgType + " " + got.isRead + " " + got.isSend + " " + got.getMsgSeq() + " "
                        + got.getShMsgSeq() + " " + got.isTroop + " " + got.extraFlag);
        // The default record's msg stays null rather than becoming an empty string.
        assertNull(back.records.get(1).msg);
    }
}
