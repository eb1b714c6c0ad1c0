/*
 * Exercises message delivery between several runtimes that are signed in to one local back end
 * serving the message service. startBackEnd starts the back end before each test and publishes its
 * port. runtime creates one QQAppInterface per account and records it, so that stopBackEnd can
 * destroy every runtime before it stops the back end. signIn logs an account in and polls until
 * the back end reports it online. Callbacks land in heard, and await polls a condition while
 * draining the main looper so that observer calls posted to it run.
 */
package com.tencent.mobileqq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.MessageService;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest
{
    private BackEnd backEnd;
    /**
     * Wrapped in a synchronized list, so appends from callbacks and the size checks inside await
     * go through one lock.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private final List<QQAppInterface> runtimes = new ArrayList<QQAppInterface>();

    /**
     * A shared send-result observer: tests pass it to sendMessage only for the sends whose outcome
     * they check, and each result appears as "sent <isSuccess> <uin>".
     */
    private final MessageObserver sendResults = new MessageObserver()
    {
        @Override
        protected void onSendResult(boolean isSuccess, String uin)
        {
            heard.add("sent " + isSuccess + " " + uin);
        }
    };

    @Before
    public void startBackEnd() throws Exception
    {
        backEnd = BackEnd.load().add(new MessageService());
        AppSetting.serverPort = backEnd.start(0);
    }

    @After
    public void stopBackEnd() throws Exception
    {
        for (QQAppInterface app : runtimes)
        {
            app.onDestroy();
        }
        backEnd.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException
    {
        // Runs at most 500 rounds of a 10 ms sleep, about 5 seconds, then returns quietly even if
        // the condition never held, leaving the assertions that follow to report it. Idling the
        // main looper in each round runs the observer calls that were posted to the UI thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private QQAppInterface signIn(QQAppInterface app) throws InterruptedException
    {
        // The account carries only the uin. Waiting on backEnd.isOnline means that later sends
        // find this account connected.
        app.login(new SimpleAccount(app.getAccount()));
        await(() -> backEnd.isOnline(app.getAccount()));
        return app;
    }

    private QQAppInterface runtime(String uin)
    {
        // Built with the constructor rather than createAppRuntime, and kept in runtimes so that
        // stopBackEnd can call onDestroy on it.
        QQAppInterface app = new QQAppInterface(BaseApplicationImpl.getApplication(), uin);
        runtimes.add(app);
        return app;
    }

    public static MessageRecord text(String peer, int type, String text)
    {
        MessageRecord record = new MessageRecord();
        // An outgoing text to peer of the given uin type, with the other two uin arguments null
        // and the time set to 0.
        record.init(null, peer, null, text, 0, MessageRecord.MSG_TYPE_TEXT, type, 0);
        return record;
    }

    @Test
    public void aTextToAFriendArrivesUnreadInHisRecentListAndReadingClearsIt() throws Exception
    {
        QQAppInterface zhang = signIn(runtime("10001"));
        QQAppInterface li = signIn(runtime("10002"));
        li.addObserver(new MessageObserver()
        {
            @Override
            protected void onMessagesChanged()
            {
                heard.add("changed");
            }
        });
        li.setMsgTabUnreadListener(count -> heard.add("unread " + count));
        QQMessageFacade facade = li.getMessageFacade();

        zhang.getMessageFacade().sendMessage(text("10002", MessageHandler.UIN_TYPE_FRIEND, "你好"), sendResults);
        // Three callbacks are expected: the sender's result, plus a change notice and an unread
        // count of 1 on li's side. Their order across runtimes is not fixed, hence containsAll.
        await(() -> heard.size() == 3);

        assertTrue(heard.containsAll(Arrays.asList("sent true 10002", "changed", "unread 1")));
        QQMessageFacade.Message last = facade.getLastMessage("10001", MessageHandler.UIN_TYPE_FRIEND);
        assertEquals("你好", last.msg);
        assertEquals("10001", last.senderuin);
        assertEquals(1, last.unReadNum);
        // The receiver's recent list holds exactly one row, and that row is for the sender.
        List users = li.getEntityManagerFactory().createEntityManager().query(RecentUser.class);
        assertEquals(1, users.size());
        assertEquals("10001", ((RecentUser) users.get(0)).uin);
        // The sender's own copy is marked issend 1 and adds nothing to the sender's unread count.
        assertEquals(0, zhang.getMessageFacade().getUnreadCount());
        assertEquals(1, zhang.getMessageFacade().getAllMessages("10002", 0).get(0).issend);

        // The looper is idled so that the unread listener's call for 0 runs before the checks.
        facade.markConversationRead("10001", MessageHandler.UIN_TYPE_FRIEND);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, facade.getUnreadCount());
        assertTrue(heard.contains("unread 0"));
    }

    @Test
    public void aTroopMessageReachesEachOnlineMemberAndOneToAnotherTroopFails() throws Exception
    {
        QQAppInterface zhang = signIn(runtime("10001"));
        QQAppInterface li = signIn(runtime("10002"));
        QQAppInterface wang = signIn(runtime("10003"));

        // The first troop send passes no observer, so only the failed send to 20002 reaches heard.
        // The wait also needs one unread message at each other member of 20001.
        zhang.getMessageFacade().sendMessage(text("20001", MessageHandler.UIN_TYPE_TROOP, "开会"), null);
        zhang.getMessageFacade().sendMessage(text("20002", MessageHandler.UIN_TYPE_TROOP, "午饭"), sendResults);
        await(() -> heard.size() == 1 && wang.getMessageFacade().getUnreadCount() == 1 && li.getMessageFacade().getUnreadCount() == 1);

        for (QQAppInterface member : Arrays.asList(li, wang))
        {
            QQMessageFacade.Message last = member.getMessageFacade().getLastMessage("20001", MessageHandler.UIN_TYPE_TROOP);
            assertEquals("开会", last.msg);
            assertEquals("10001", last.senderuin);
        }
        assertEquals(Arrays.asList("sent false 20002"), heard);
        // The failed send stays in the sender's store, marked EXTRA_FLAG_SEND_FAILED.
        assertEquals(MessageRecord.EXTRA_FLAG_SEND_FAILED, zhang.getMessageFacade().getLastMessage("20002", 1).extraflag);
    }

    @Test
    public void aMessageToAnOfflineAccountIsFetchedAtItsSignIn() throws Exception
    {
        QQAppInterface zhang = signIn(runtime("10001"));
        // li has no runtime signed in yet, so the back end holds the discussion message as one
        // offlinemsg row.
        zhang.getMessageFacade().sendMessage(text("30001", MessageHandler.UIN_TYPE_DISCUSSION, "周末去哪"), sendResults);
        await(() -> heard.size() == 1);
        assertEquals(1, backEnd.state.all("offlinemsg").size());
        QQAppInterface li = runtime("10002");
        li.addObserver(new MessageObserver()
        {
            @Override
            protected void onMessagesUpdated(boolean isSuccess)
            {
                heard.add("updated " + isSuccess);
            }
        });

        // Signing in fetches the held message: the observer hears "updated true", the message
        // arrives with one unread, and the back end's offlinemsg rows are emptied.
        signIn(li);
        await(() -> heard.size() == 2);

        assertEquals(Arrays.asList("sent true 30001", "updated true"), heard);
        QQMessageFacade.Message last = li.getMessageFacade().getLastMessage("30001", MessageHandler.UIN_TYPE_DISCUSSION);
        assertEquals("周末去哪", last.msg);
        assertEquals(1, last.unReadNum);
        assertTrue(backEnd.state.all("offlinemsg").isEmpty());
    }
}
