/*
 * Keeps the account's friend groups in two parallel lists: the Groups entities, and the names the
 * ListView shows. load() rebuilds both from the FriendManager. load runs once in onCreate and
 * again on every friend list update the registered observer hears. A row tap maps its position
 * back into the entity list, and the title bar button passes the current group count to the add
 * screen. The observer is added in onCreate and removed in onDestroy.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's friend groups: a tapped group opens GroupEditActivity to rename or delete it, the
 * title bar's button to add one after the last. The list follows the friend list's changes.
 */
public class GroupManagerActivity extends IphoneTitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Request code for the add-group screen that onClick starts.
     */
    private static final int REQUEST_ADD_GROUP = 1;

    /**
     * Kept in the same order and length as the adapter's rows; onItemClick relies on a row's
     * position being its index here.
     */
    private final List<Groups> groups = new ArrayList<Groups>();
    private ArrayAdapter<String> adapter;

    private final FriendListObserver observer = new FriendListObserver()
    {
        @Override
        protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
        {
            // Reloads on every update, whether or not it succeeded or is complete.
            load();
        }
    };

    public static void startGroupManager(Activity activity)
    {
        activity.startActivity(new Intent(activity, GroupManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manager);
        setTitle(R.string.groupmanager_title);
        setRightButton(R.string.groupmanager_action_add, this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.group_manager_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Registered only after the adapter exists, because load() fills the adapter and the
        // observer calls load().
        addObserver(observer);
        load();
    }

    @Override
    protected void onDestroy()
    {
        removeObserver(observer);
        super.onDestroy();
    }

    private void load()
    {
        // Both lists are cleared together, so a reload never leaves stale or doubled rows and
        // their indices stay aligned.
        groups.clear();
        adapter.clear();
        // Each entry of the group list is taken as a Groups record; its name becomes the row text.
        for (Entity entity : ((FriendManager) app.getManager(8)).getGroupList())
        {
            Groups group = (Groups) entity;
            groups.add(group);
            adapter.add(group.group_name);
        }
    }

    @Override
    public void onClick(View v)
    {
        // The new group's position is the current count. With 3 groups at 0..2, it is 3.
        GroupEditActivity.startAddGroupForResult(this, REQUEST_ADD_GROUP, groups.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Groups group = groups.get(position);
        GroupEditActivity.startEditGroup(this, group.group_name, group.group_id);
    }
}
