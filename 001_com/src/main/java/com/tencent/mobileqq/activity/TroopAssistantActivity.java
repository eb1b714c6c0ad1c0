/*
 * doOnCreate builds an empty list adapter, registers the handler with the runtime under this class
 * and fills the list through refresh. The handler calls refresh again on message 1, and
 * doOnDestroy unregisters it by the same key. refresh keeps two parallel lists, troops and the
 * adapter's names, in one order, so a tapped position finds its TroopInfo, whose uin and name go
 * to ChatActivity.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.TroopInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The troop assistant: the account's troops whose messages he receives without being told (receive
 * mode 2), by name; a row opens the troop's chat. Other screens send message 1 to the handler the
 * runtime keeps for this class when the troops' modes changed.
 */
public class TroopAssistantActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener
{
    /**
     * Parallel to the adapter's rows: index i holds the troop whose name is row i.
     */
    private final List<TroopInfo> troops = new ArrayList<TroopInfo>();
    private ArrayAdapter<String> adapter;

    /**
     * Bound to the main looper, so refresh touches the views on the UI thread whichever thread
     * sends the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                refresh();
            }
        }
    };

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.troop_member_list);
        setTitle(R.string.troop_assistant_title);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.troop_member_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        app.registerHandler(TroopAssistantActivity.class, handler);
        refresh();
        return true;
    }

    @Override
    protected void doOnDestroy()
    {
        super.doOnDestroy();
        app.unregisterHandler(TroopAssistantActivity.class);
    }

    private void refresh()
    {
        // Both lists are cleared together and then filled together, which keeps their indexes
        // matched; ArrayAdapter's clear and add notify the list by default.
        troops.clear();
        adapter.clear();
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        // Each troop uin the runtime returns for TROOP_MASK_SHOW_COUNT is looked up in
        // FriendsManagerImp for its TroopInfo.
        for (String uin : app.getTroopUins(FriendListHandler.TROOP_MASK_SHOW_COUNT))
        {
            TroopInfo troop = friends.findTroopInfo(uin);
            troops.add(troop);
            adapter.add(troop.troopname);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The troop at the row's index, thanks to the matched order of troops and the adapter.
        TroopInfo troop = troops.get(position);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("uin", troop.troopuin);
        intent.putExtra("uintype", 1);
        intent.putExtra("uinname", troop.troopname);
        startActivity(intent);
    }
}
