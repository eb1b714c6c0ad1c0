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
import com.tencent.mobileqq.app.QQAppInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.ContactService;
import server.PeopleService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class GroupEditActivityTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /** The group names the contacts page's friend list shows. */
    private static List<String> groups(ContactsTest.Host host)
    {
        ListView list = (ListView) host.getCurrentFrame().findViewById(R.id.elv_buddies);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.group_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aGroupRenamedInTheGroupManagerShowsInContacts() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService()).add(new PeopleService());
        AppSetting.serverPort = backEnd.start(0);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        ContactsTest.Host contacts = Robolectric.buildActivity(ContactsTest.Host.class).setup().get();
        ((FriendListHandler) app.getBusinessHandler("friendlist")).requestFriendList();
        Wait.until(() -> groups(contacts).size() == 2);

        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.group_manager_list);
        list.performItemClick(null, 1, 1);
        Intent edit = shadowOf(manager).getNextStartedActivity();
        assertEquals("同事", edit.getStringExtra(GroupEditActivity.NAME_FOR_GROUP_NAME));

        GroupEditActivity editor = Robolectric.buildActivity(GroupEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.group_edit_editor)).setText("伙伴");
        editor.findViewById(R.id.ivTitleBtnRightText).performClick();
        Wait.until(editor::isFinishing);

        assertEquals(Arrays.asList("我的好友", "伙伴"), groups(contacts));
        assertEquals("伙伴", list.getAdapter().getItem(1));
    }
}
