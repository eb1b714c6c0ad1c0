/*
 * Checks the message facade's bookkeeping for messages received by runtime 10001, without a back
 * end. It covers the last message and unread count of each conversation, the RecentUser row,
 * edits, removals, cleared history, and the notices sent to observers. told collects the data of
 * each notice, so the test can check how many there were and what kind the last one was.
 */
package com.tencent.mobileqq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.data.RecentUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQMessageFacadeTest
{
    private static MessageRecord received(String peer, int type, String text, long time)
    {
        MessageRecord record = new MessageRecord();
        // The peer is also the sender, so each record reads as received from that peer at the
        // given time.
        record.init(null, peer, peer, text, time, MessageRecord.MSG_TYPE_TEXT, type, 0);
        return record;
    }

    @Test
    public void eachConversationKeepsItsLastMessageAndUnreadCount()
    {
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        QQMessageFacade facade = app.getMessageFacade();
        List<Object> told = new ArrayList<Object>();
        facade.addObserver((observable, data) -> told.add(data));

        // The value addMessage returns identifies this message later, for updateMsgContent and
        // removeMessage.
        long newest = facade.addMessage(received("10002", 0, "一", 100), "10001");
        // An older message (time 90, against 100) still counts as unread, but it becomes neither
        // the last message nor the recent row's time.
        facade.addMessage(received("10002", 0, "二", 90), "10001");
        facade.addMessage(received("20001", 1, "三", 120), "10001");
        facade.updateMsgContent("10002", 0, newest, "改");

        // Three unread messages: two from 10002 and one in 20001.
        assertEquals(3, facade.getUnreadCount());
        QQMessageFacade.Message last = facade.getLastMessage("10002", 0);
        assertEquals("改", last.content);
        assertEquals(2, last.unReadNum);
        RecentUser user = (RecentUser) app.getEntityManagerFactory().createEntityManager()
                .findBySelection(RecentUser.class, "uin=?", new String[] {"10002"});
        assertEquals("an older message keeps the recent entry's time", 100, user.lastmsgtime);

        assertEquals(1, app.getMsgProxy(0).getMsgList("20001", 1).size());
        // Removing the newest message leaves 二 as the last message of 10002, with one unread.
        // Clearing 20001 drops its last message, and getOrCreateMessage then returns a fresh entry
        // with time 0.
        facade.removeMessage("10002", 0, newest);
        facade.clearHistory("20001", 1);
        assertEquals("the message proxy reads the store's changes", 0, app.getMsgProxy(0).getMsgList("20001", 1).size());

        assertEquals("二", facade.getLastMessage("10002", 0).msg);
        assertEquals(1, facade.getUnreadCount());
        assertNull(facade.getLastMessage("20001", 1));
        assertEquals(0, facade.getOrCreateMessage("20001", 1).time);
        // Six notices in all, and the last one carries a RecentUser.
        assertEquals(6, told.size());
        assertTrue(told.get(5) instanceof RecentUser);
    }
}
