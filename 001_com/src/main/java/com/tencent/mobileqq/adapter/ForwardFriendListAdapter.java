/*
 * Adapts the account's friend groups, given as a group cursor, to an expandable list for the
 * forward screen. For each group, getChildrenCursor builds an in-memory cursor of its friends from
 * the friend manager. The group rows show the group's name and friend count. The friend rows show
 * the name and face and carry a fresh Tag with the friend's uin and name. The group cursor must
 * supply group_id, group_name and group_friend_count columns.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQServiceEntry;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.utils.ContactUtils;

/**
 * The forward screen's friends: the account's friend groups (a cursor of
 * content://eim.friendlist/group/<uin>) with their friends as children, each row of a friend
 * tagged with him (QQServiceEntry.Tag) for the screen's click.
 */
public class ForwardFriendListAdapter extends CursorTreeAdapter
{
    private final QQAppInterface app;
    private final LayoutInflater inflater;

    public ForwardFriendListAdapter(Context context, QQAppInterface app, Cursor groups)
    {
        super(groups, context);
        this.app = app;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The friends of the group: _id, uin and shown name.
     */
    @Override
    protected Cursor getChildrenCursor(Cursor group)
    {
        // CursorTreeAdapter expects an _id column, so each friend's entity id fills it. A new
        // MatrixCursor is built on every call, so the children always reflect the manager's
        // current members.
        MatrixCursor friends = new MatrixCursor(new String[] {"_id", "uin", "name"});
        // group_id is read as an int and passed on as its decimal string, the form getGroupMembers
        // takes.
        String groupId = String.valueOf(group.getInt(group.getColumnIndex("group_id")));
        for (Entity entity : ((FriendManager) app.getManager(8)).getGroupMembers(groupId))
        {
            Friends friend = (Friends) entity;
            // Column order must match the names given above: id, uin, then the shown name from
            // ContactUtils.
            friends.addRow(new Object[] {friend.getId(), friend.uin, ContactUtils.getFriendName(friend)});
        }
        return friends;
    }

    @Override
    protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent)
    {
        return inflater.inflate(R.layout.contact_buddy_list_group, parent, false);
    }

    @Override
    protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded)
    {
        ((TextView) view.findViewById(R.id.group_name)).setText(cursor.getString(cursor.getColumnIndex("group_name")));
        ((TextView) view.findViewById(R.id.contact_count)).setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("group_friend_count"))));
    }

    @Override
    protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent)
    {
        return inflater.inflate(R.layout.extension_share_list_item, parent, false);
    }

    @Override
    protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild)
    {
        // A new Tag per bind, so a recycled row never keeps the previous friend's uin or name.
        QQServiceEntry.Tag tag = new QQServiceEntry.Tag();
        tag.uin = cursor.getString(cursor.getColumnIndex("uin"));
        tag.name = cursor.getString(cursor.getColumnIndex("name"));
        ((TextView) view.findViewById(R.id.text1)).setText(tag.name);
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(app.getFaceDrawable(0, tag.uin, false, true));
        // The click handler reads the chosen friend back from this tag.
        view.setTag(tag);
    }
}
