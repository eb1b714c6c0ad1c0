/*
 * Checks the local friend search: the friend list is fetched from the back end, and the search
 * page filters the loaded friends by a keyword. A keyword can be a character of the name, the full
 * pinyin, or the pinyin initials. Choosing a result starts the chat with that friend, and the
 * intent is captured from the shadow.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.ContactService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class SearchLocalFriendActivityTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        // The back end is stopped after the app has exited, so no request is still in flight to
        // it.
        backEnd.stop();
    }

    /**
     * The results are read straight after the text is set, so the filter must update the adapter
     * synchronously. Returns each row's title in order.
     */
    private static List<String> search(SearchLocalFriendActivity activity, String keyword)
    {
        ((EditText) activity.findViewById(R.id.searchText)).setText(keyword);
        ListView list = (ListView) activity.findViewById(R.id.searchList);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.resultTitle)).getText().toString());
        }
        return shown;
    }

    @Test
    public void aFriendIsFoundByNameAndPinyinAndOpensHisChat() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService());
        AppSetting.serverPort = backEnd.start(0);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        ((FriendListHandler) app.getBusinessHandler("friendlist")).requestFriendList();
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        // The friend list must be stored before the page opens, since the page loads its friends
        // from it.
        Wait.until(() -> friends.isFriend("10003"));

        SearchLocalFriendActivity activity = Robolectric.buildActivity(SearchLocalFriendActivity.class).setup().get();
        // The two friends are 10002 and 10003; the search runs only over this loaded list.
        Wait.until(() -> activity.allFriends.size() == 2);

        // One character of the name, the full pinyin ("lis") and the initials ("ls") each find the
        // right friend, while a lone space finds nothing.
        assertEquals(List.of("王五"), search(activity, "王"));
        assertEquals(List.of("李四"), search(activity, "lis"));
        assertEquals(List.of("李四"), search(activity, "ls"));
        assertEquals(List.of(), search(activity, " "));

        ListView list = (ListView) activity.findViewById(R.id.searchList);
        // "wang" leaves a single row, so row 0 is that friend.
        search(activity, "wang");
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent names the friend by uin in the `uin` extra.
        assertEquals("10003", chat.getStringExtra("uin"));
    }
}
