/*
 * Lists the recent conversations and keeps only troops and discussions that produce row data.
 * users and names are filled together, so a list position indexes both. A tap returns the opener's
 * extras plus the chosen conversation's uin, type and name, then closes the screen.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.recent.ConversationDataFactory;
import com.tencent.mobileqq.activity.recent.RecentBaseData;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.data.RecentUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the recent conversation a picture is forwarded to: the troops and discussions of the
 * recent list (pictures travel in those), the latest first, each by its name as the recent list
 * shows it. The one chosen comes back ("uin", "uintype",
 * "uinname") with the extras the screen was opened with ("forward_type", "forward_filepath", ...).
 */
public class ForwardRecentActivity extends IphoneTitleBarActivity
{
    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.forward_recent);
        setTitle(getString(R.string.forward_picture));
        // Kept in step with names, so users.get(position) is the tapped row's conversation.
        final List<RecentUser> users = new ArrayList<RecentUser>();
        List<String> names = new ArrayList<String>();
        for (RecentUser user : app.getProxyManager().getRecentUserProxy().getRecentList())
        {
            RecentBaseData data = ConversationDataFactory.createRecentItemData(user, app, this);
            // Users whose row data is null are skipped, along with every type other than troop and
            // discussion.
            if (data != null && (user.type == MessageHandler.UIN_TYPE_TROOP || user.type == MessageHandler.UIN_TYPE_DISCUSSION))
            {
                // update fills the row data, including its title, before the title is read.
                data.update(app, this);
                users.add(user);
                names.add(data.title);
            }
        }
        ListView list = (ListView) findViewById(R.id.forward_recent_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Copies every extra of the opening intent; the three target extras then override
                // any of the same name.
                Intent result = new Intent().putExtras(getIntent());
                result.putExtra("uin", users.get(position).uin);
                result.putExtra("uintype", users.get(position).type);
                // The adapter's item at this position is names.get(position), the title the row
                // shows.
                result.putExtra("uinname", (String) parent.getItemAtPosition(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        return true;
    }
}
