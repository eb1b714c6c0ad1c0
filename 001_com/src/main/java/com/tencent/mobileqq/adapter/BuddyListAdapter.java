/*
 * load reads the friend manager's groups, and each group's members, into two parallel lists: index
 * i of friends belongs to index i of groups. The constructor and every notifyDataSetChanged reload
 * both lists. The count, item, id and view methods read only those lists. Child rows take their
 * faces from a FaceDecoder, queueing misses and showing the default meanwhile.
 * onDecodeTaskCompleted redraws through the parent's notify, so the groups are not read again.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.util.FaceDecoder;
import com.tencent.mobileqq.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.widget.AbsListView;
import com.tencent.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends by group: a row per friend group (its name and how many friends it holds) with
 * the group's friends under it, each with face, name and signature. Every notifyDataSetChanged
 * reads the groups again. Faces are made while the list rests; as its scroll listener the
 * adapter pauses them while it moves. The list it serves is given by its callers but not needed
 * by the rows.
 */
public class BuddyListAdapter extends PinnedHeaderExpandableListView.ExpandableListAdapter
        implements AbsListView.OnScrollListener, FaceDecoder$DecodeTaskCompletionListener
{
    private final Context context;
    private final QQAppInterface app;
    private final FaceDecoder faceDecoder;
    private final List<Groups> groups = new ArrayList<Groups>();
    private final List<List<Entity>> friends = new ArrayList<List<Entity>>();

    public BuddyListAdapter(Context context, QQAppInterface app, PinnedHeaderExpandableListView listView)
    {
        this.context = context;
        this.app = app;
        this.faceDecoder = new FaceDecoder(context, app);
        this.faceDecoder.setDecodeTaskCompletionListener(this);
        // The lists are loaded at once, so the counts are valid before the list first asks.
        load();
    }

    private void load()
    {
        FriendManager friendManager = (FriendManager) app.getManager(8);
        // Both lists are cleared together to keep them parallel.
        groups.clear();
        friends.clear();
        for (Entity entity : friendManager.getGroupList())
        {
            Groups group = (Groups) entity;
            groups.add(group);
            // Members are asked for by the group id as text, and the list returned is kept as it
            // is.
            friends.add(friendManager.getGroupMembers(String.valueOf(group.group_id)));
        }
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Reloading before notifying means any caller's notify shows the manager's current groups
        // and members.
        load();
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return friends.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return friends.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Group ids come from group_id. hasStableIds is false, so the list does not rely on ids
        // across reloads.
        return groups.get(groupPosition).group_id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // The uin must be numeric, or parseLong throws.
        return Long.parseLong(((Friends) getChild(groupPosition, childPosition)).uin);
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_view, parent, false);
        }
        // A group row and the pinned header go through the same binding, so they always show
        // alike.
        configurePinnedHeader(convertView, groupPosition);
        return convertView;
    }

    @Override
    public int getPinnedHeaderLayoutId()
    {
        return R.layout.group_view;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition)
    {
        ((TextView) header.findViewById(R.id.group_name)).setText(groups.get(groupPosition).group_name);
        ((TextView) header.findViewById(R.id.contact_count)).setText(String.valueOf(getChildrenCount(groupPosition)));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_list_item, parent, false);
        }
        Friends friend = (Friends) getChild(groupPosition, childPosition);
        // The same face type 1 is used for the lookup and the request. A miss shows the default
        // and queues the decode.
        Bitmap face = faceDecoder.getBitmapFromCache(1, friend.uin);
        if (face == null)
        {
            face = ImageUtil.getDefaultFaceBitmap();
            faceDecoder.requestDecodeFace(friend.uin, 1, false);
        }
        ((ImageView) convertView.findViewById(R.id.icon)).setImageBitmap(face);
        ((TextView) convertView.findViewById(R.id.text1)).setText(ContactUtils.getFriendName(friend));
        ((TextView) convertView.findViewById(R.id.text2)).setText(friend.signature);
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // 0 is the idle state; decoding is paused during any other scroll state.
        if (scrollState == 0)
        {
            faceDecoder.resume();
        } else
        {
            faceDecoder.pause();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /** Once the last waiting face is made, the rows are drawn again with the faces. */
    @Override
    public void onDecodeTaskCompleted(int remaining, int faceType, String uin, Bitmap bitmap)
    {
        if (remaining == 0)
        {
            // super skips load: the groups are unchanged and only the faces are new, so the rows
            // redraw without reading the manager again. For example, after three misses the third
            // completion (remaining 0) redraws once.
            super.notifyDataSetChanged();
        }
    }
}
