/*
 * Tests the friend list and discussion handlers for account 10001 against a local back end with
 * contact and people services. Each test registers observers that add a short line to heard for
 * each callback. It then fires requests one at a time, waiting through await for the expected
 * number of lines before the next request, so the final list checks both the results and their
 * order. Stored data is read back through the friends manager, the entity manager or the friend
 * list content provider.
 */
package com.tencent.mobileqq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.persistence.Entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import SummaryCard.RespSearch;
import server.BackEnd;
import server.ContactService;
import server.PeopleService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class FriendListHandlerTest
{
    private BackEnd backEnd;
    private QQAppInterface app;
    private FriendsManagerImp fm;
    private FriendListHandler friends;
    /**
     * Callback lines in arrival order; await counts its entries.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void startBackEnd() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService()).add(new PeopleService());
        AppSetting.serverPort = backEnd.start(0);
        app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        fm = (FriendsManagerImp) app.getManager(8);
        friends = (FriendListHandler) app.getBusinessHandler("friendlist");
    }

    @After
    public void stopBackEnd() throws Exception
    {
        // The runtime is ended before its back end.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /**
     * Polls up to 500 times, about five seconds, sleeping 10 ms and then running the main looper's
     * queued tasks, where observer callbacks are delivered; it returns once count lines are heard
     * and returns silently on timeout, leaving the failure to the next assertion.
     */
    private void await(int count) throws InterruptedException
    {
        for (int i = 0; i < 500 && heard.size() < count; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void friendsAreStoredByGroupWithWhoIsOnline() throws Exception
    {
        app.addObserver(new FriendListObserver()
        {
            @Override
            protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
            {
                heard.add("list " + isSuccess + " " + isComplete);
            }

            @Override
            protected void onUpdateOnlineFriends(boolean isSuccess, String[] uins)
            {
                heard.add("online " + Arrays.toString(uins));
            }
        });
        // A second runtime for 10003 requests its friend list, which makes the back end count
        // 10003 as online.
        QQAppInterface wang = new QQAppInterface(BaseApplicationImpl.getApplication(), "10003");
        ((FriendListHandler) wang.getBusinessHandler(1)).requestFriendList();
        // Plain sleeps: this waits on back end state, not on the main looper, and gives up after
        // 500 tries.
        for (int i = 0; i < 500 && !backEnd.isOnline("10003"); i++)
        {
            Thread.sleep(10);
        }

        // Each request waits for its own callback, so the list line is always heard before the
        // online line.
        friends.requestFriendList();
        await(1);
        friends.requestOnlineFriends("10001");
        await(2);

        // The status asserted below for 10003 was stored while that runtime was still up.
        wang.onDestroy();
        assertEquals(Arrays.asList("list true true", "online [10003]"), heard);
        List<Entity> groups = fm.getGroupList();
        // Groups come back ordered by id: group 0 first, then group 1 with a single friend.
        assertEquals("我的好友", ((Groups) groups.get(0)).group_name);
        assertEquals("同事", ((Groups) groups.get(1)).group_name);
        assertEquals(1, ((Groups) groups.get(1)).group_friend_count);
        // That friend never signed in, so he stays offline, while 10003 was online when asked.
        Friends li = (Friends) fm.getGroupMembers("1").get(0);
        assertEquals("李四", li.name);
        assertEquals(FriendListHandler.STATUS_OFFLINE, li.status);
        assertEquals(FriendListHandler.STATUS_ONLINE, fm.findFriend("10003").status);
    }

    @Test
    public void troopsAndDiscussionsOfTheAccountAreStoredWithTheirMembers() throws Exception
    {
        app.addObserver(new FriendListObserver()
        {
            @Override
            protected void onTroopListRefreshed(boolean isSuccess)
            {
                heard.add("troops " + isSuccess);
            }

            @Override
            protected void onUpdateTroopInfo(boolean isSuccess)
            {
                heard.add("members " + isSuccess);
            }
        });
        app.addObserver(new DiscussionObserver()
        {
            @Override
            protected void onDiscussionCacheLoaded()
            {
                heard.add("cache");
            }

            @Override
            protected void onDiscussionListUpdated(boolean isSuccess)
            {
                heard.add("discussions " + isSuccess);
            }

            @Override
            protected void onDiscussionChanged(boolean isSuccess, String discussionUin)
            {
                heard.add("discussion " + discussionUin + " " + isSuccess);
            }
        });
        DiscussionHandler discussions = (DiscussionHandler) app.getBusinessHandler("discussion");

        // The cache notification is fired by hand, so the discussion observer's cache line is
        // always heard first.
        friends.notifyListUpdate(DiscussionHandler.TYPE_DISCUSSION_CACHE, true, null);
        // The cache and the troop list make two lines; each later request adds one, hence await
        // with 3, 4 and 5.
        friends.requestTroopList();
        await(2);
        friends.refreshTroopMembers(new ArrayList<String>(Arrays.asList("20001")));
        await(3);
        discussions.requestDiscussionList(10001L);
        await(4);
        discussions.requestDiscussionInfo();
        await(5);

        assertEquals(Arrays.asList("cache", "troops true", "members true", "discussions true", "discussion 30001 true"), heard);
        assertEquals("项目组", fm.findTroopInfo("20001").troopname);
        assertEquals(3, fm.findTroopInfo("20001").wMemberNum);
        assertNull("the account is not in the lunch troop", fm.findTroopInfo("20002"));
        // Read straight from the database and sorted by memberuin, so index 0 is the member with
        // the lowest uin.
        List members = app.getEntityManagerFactory().createEntityManager().query(TroopMemberInfo.class, "troopuin=?", new String[] { "20001" }, "memberuin", null);
        assertEquals(3, members.size());
        assertEquals("组长", ((TroopMemberInfo) members.get(0)).troopnick);
        assertEquals("周末讨论", fm.findDiscussionInfo("30001").discussionName);
        List<DiscussionMemberInfo> discussionMembers = fm.getDiscussionMemberList("30001");
        assertEquals("李四", discussionMembers.get(1).memberName);
    }

    @Test
    public void aSearchedAccountIsAskedToBeAFriend() throws Exception
    {
        app.addObserver(new FriendListObserver()
        {
            @Override
            protected void onUpdateData(boolean isSuccess, Object data)
            {
                RespSearch found = (RespSearch) data;
                heard.add("found " + (found.vRecords.isEmpty() ? "none" : found.vRecords.get(0).lUIN + " " + found.vRecords.get(0).strNick));
            }

            @Override
            protected void onAddFriend(boolean isSuccess, String uin)
            {
                heard.add("asked " + uin + " " + isSuccess);
            }
        });

        // 10009 is unknown to the back end, so its search returns no records and the line says
        // none; 10004 is then found with its nick.
        friends.searchFriend("10009", "86");
        await(1);
        friends.searchFriend("10004", "86");
        await(2);
        friends.addFriend(new ProfileActivity.AllInOne("10004", 35));
        await(3);
        // Asking an unknown account to be a friend is reported with isSuccess false.
        friends.addFriend(new ProfileActivity.AllInOne("10009", 35));
        await(4);

        assertEquals(Arrays.asList("found none", "found 10004 赵六", "asked 10004 true", "asked 10009 false"), heard);
        // A request only asks; the account is not stored as a friend until the other side agrees.
        assertNull("he is a friend once he agrees", fm.findFriend("10004"));
    }

    /** The friend count of the account's first group, as FriendListProvider gives it. */
    private static int firstGroupCount(String uin)
    {
        // Queries the friend list provider for one uin, selecting group 0; if no row matches,
        // moveToFirst returns false and getInt throws.
        Cursor cursor = BaseApplicationImpl.getApplication().getContentResolver().query(Uri.parse("content://eim.friendlist/group/" + uin),
                null, "group_id=?", new String[] { "0" }, null);
        cursor.moveToFirst();
        return cursor.getInt(cursor.getColumnIndex("group_friend_count"));
    }

    @Test
    public void anAgreedRequestCountsTheNewFriendAtOnceOnBothSides() throws Exception
    {
        // 10004 runs its own runtime in this process, so both sides' stores can be checked.
        QQAppInterface zhao = new QQAppInterface(BaseApplicationImpl.getApplication(), "10004");
        FriendsManagerImp zhaoFriends = (FriendsManagerImp) zhao.getManager(8);
        ((FriendListHandler) zhao.getBusinessHandler(1)).requestFriendList();
        friends.requestFriendList();
        Wait.until(() -> fm.isFriendListReady() && zhaoFriends.isFriendListReady());
        // Before the request, 10001 has one friend in group 0.
        assertEquals(1, firstGroupCount("10001"));

        friends.addFriend("10004", "我是张三");
        // The request reaches 10004 as a system message, and it can only be answered after that.
        Wait.until(() -> zhao.getMessageFacade().getLastMessage(FriendListHandler.SYSTEM_MSG_UIN, 0) != null);
        ((FriendListHandler) zhao.getBusinessHandler(1)).answerAddFriend("10001", true);
        Wait.until(() -> fm.isFriend("10004") && zhaoFriends.isFriend("10001"));

        zhao.onDestroy();
        // Read after 10004's runtime is destroyed and without another friend list request: the new
        // friend is already counted on both sides, one there and two here.
        assertEquals(1, firstGroupCount("10004"));
        assertEquals(2, firstGroupCount("10001"));
    }

    @Test
    public void aRefusedRequestIsHeardAsAFailure() throws Exception
    {
        app.addObserver(new FriendListObserver()
        {
            @Override
            protected void onUpdateTroopMembers(boolean isSuccess)
            {
                heard.add("members " + isSuccess);
            }
        });

        // The account is not in troop 20002, so the back end refuses the member request.
        friends.refreshTroopMembers(new ArrayList<String>(Arrays.asList("20002")));
        await(1);

        assertEquals(Arrays.asList("members false"), heard);
        // The refusal stores nothing; a query of all troop members gives null here rather than an
        // empty list.
        assertNull(app.getEntityManagerFactory().createEntityManager().query(TroopMemberInfo.class));
    }
}
