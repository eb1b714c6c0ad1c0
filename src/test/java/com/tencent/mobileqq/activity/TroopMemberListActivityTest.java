/*
 * Signs account 10002 into a back end with the contact service and checks that
 * TroopMemberListActivity, opened for troop 20001, lists its three members by their names in that
 * troop, in adapter order.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.ContactService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class TroopMemberListActivityTest
{
    private BackEnd backEnd;
    /**
     * The runtime of 10002, logged in with a SimpleAccount; stopBackEnd destroys it before the
     * back end stops.
     */
    private QQAppInterface li;

    @After
    public void stopBackEnd() throws Exception
    {
        li.onDestroy();
        backEnd.stop();
    }

    @Test
    public void theListShowsEachMemberByHisNameInTheTroop() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService());
        AppSetting.serverPort = backEnd.start(0);
        li = BaseApplicationImpl.getApplication().createAppRuntime("10002");
        li.login(new SimpleAccount("10002"));

        Intent intent = new Intent(BaseApplicationImpl.getApplication(), TroopMemberListActivity.class);
        intent.putExtra("groupUin", "20001");
        ListView list = (ListView) Robolectric.buildActivity(TroopMemberListActivity.class, intent).setup().get()
                .findViewById(R.id.troop_member_list);
        // Members arrive from the back end after the screen starts, so the test waits until all
        // three are in the adapter.
        Wait.until(() -> list.getAdapter().getCount() == 3);

        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 3; i++)
        {
            // Each row is built fresh; the names are joined with spaces and the trailing space
            // trimmed, giving 组长 小李 小王.
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText()).append(' ');
        }
        assertEquals("组长 小李 小王", names.toString().trim());
    }
}
