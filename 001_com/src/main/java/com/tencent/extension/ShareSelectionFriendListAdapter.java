/*
 * Expandable list adapter whose parent rows are friend groups and whose child rows are the friends
 * in each group. setGroups stores the group list, then asks the FriendManager for each group's
 * friends and caches them in childrenByGroup under group_id. Every count and child lookup then
 * goes from getGroup(position).group_id into that map, so the constructor has to fetch the
 * FriendManager before it calls setGroups. Group rows show the group name and child count; child
 * rows show the friend's name and start an avatar load through ImageWorker. Both row kinds reuse
 * recycled views through holder objects kept in the view tag.
 */
package com.tencent.extension;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.mobileqq.utils.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AvatarLoadCallback;
import unnamed.FriendAvatarLoadCallback;

public class ShareSelectionFriendListAdapter extends BaseExpandableListAdapter {
    
    public QQAppInterface app;
    private FriendManager friendManager;
    private List<Entity> groups;
    /**
     * Maps each group_id to that group's friends and is filled by setGroups. Entries for ids that
     * later leave groups are not removed, but nothing looks them up any more.
     */
    private HashMap<Integer, ArrayList<Entity>> childrenByGroup =
        new HashMap<Integer, ArrayList<Entity>>();
    private ImageWorker imageWorker;
    private float density;
    private Context context;
    private Set<String> selectedUins = new HashSet<String>();
    
    public ShareSelectionFriendListAdapter(Context ctx, QQAppInterface app, List<Entity> groups) {
        this.app = app;
        this.friendManager = (FriendManager) app.getManager("FRIEND_MANAGER");
        
        this.context = ctx;
        this.density = ctx.getResources().getDisplayMetrics().density;
        
        imageWorker = new ImageWorker(ctx);
        // The decode size scales with screen density. At density 2.0 the worker gets 200 by 200
        // pixels; the int cast truncates, so density 1.33 gives 133.
        imageWorker.setImageSize((int) (100 * density), (int) (100 * density));
        
        setGroups(groups, false);
    }
    
    @Override
    public int getGroupCount() {
        return groups.size();
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports zero when the group has no map entry or the manager returned null for it;
        // otherwise the count is the size of the cached list.
        int groupId = ((Groups) getGroup(groupPosition)).group_id;

        List<Entity> children = childrenByGroup.get(groupId);
        if (children == null) {
            return 0;
        }
        
        List<Entity> friends = getChildrenOfGroup(groupPosition);
        return friends.size();
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }
    
    private List<Entity> getChildrenOfGroup(int groupPosition) {
        int groupId = ((Groups) getGroup(groupPosition)).group_id;
        return childrenByGroup.get(groupId);
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the same cached list as getChildrenOfGroup and indexes it directly, so
        // childPosition must be below getChildrenCount for this group.
        int groupId = ((Groups) getGroup(groupPosition)).group_id;
        List<Entity> friends = childrenByGroup.get(groupId);
        return friends.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, so ids cannot tell rows apart, which matches
        // hasStableIds returning false.
        return 0;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        GroupViewHolder holder;

        // Inflating with attachToRoot false lets the list attach the row itself. The holder saved
        // in the tag spares later binds the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.contact_buddy_list_group, parent, false);
            holder = new GroupViewHolder();
            holder.groupNameView = (TextView) convertView.findViewById(R.id.group_name);
            holder.contactCountView = (TextView) convertView.findViewById(R.id.contact_count);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Groups group = (Groups) getGroup(groupPosition);
        holder.groupNameView.setText(group.group_name);
        // The count is recomputed from the map on each bind, so it reflects the most recent
        // setGroups.
        int childrenCount = getChildrenCount(groupPosition);
        holder.contactCountView.setText(String.valueOf(childrenCount));
        
        return convertView;
    }
    
    /**
     * Replaces the group list and refetches each group's friends. With needRefresh false, as from
     * the constructor, no change notification is sent, so a caller updating a list that is already
     * on screen passes true.
     */
    public final void setGroups(List<Entity> groups, boolean needRefresh) {
        this.groups = groups;
        
        for (Entity group: groups) {
            Groups g = (Groups) group;
            // The int group_id is passed to the manager as a string and the result is stored under
            // the int. A repeated id in groups overwrites the earlier entry.
            ArrayList<Entity> friends = friendManager.getFriendsInGroup(String.valueOf(g.group_id));
            childrenByGroup.put(g.group_id, friends);
        }
        
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEmpty() {
        // Reports empty only when groups is null; a list with zero groups still counts as
        // non-empty, though getGroupCount returns 0.
        return groups == null;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        ChildViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.extension_share_list_item, parent, false);
            holder = new ChildViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        
        Friends friend = (Friends) getChild(groupPosition, childPosition);

        holder.nameView.setText(ContactUtils.getFriendName(friend));
        
        // New callbacks are created on every bind; both hold this adapter, and the second also
        // holds the friend being shown.
        AvatarLoadCallback avatarLoadCallback = new AvatarLoadCallback(this);
        FriendAvatarLoadCallback rzCallback = new FriendAvatarLoadCallback(this, friend);
        // The cache key appends a fixed suffix to the uin, so uin 10001 gives "10001falseround",
        // and rows for the same friend share one key.
        imageWorker.loadImage(mTransparentFace, friend.uin + "false" + "round",
                holder.icon, avatarLoadCallback, rzCallback, true);
        return convertView;
    }
    
    /**
     * One 1x1 ALPHA_8 bitmap is created at class load, shared by all instances, and passed as the
     * first argument of every loadImage call.
     */
    private static Bitmap mTransparentFace = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders cache each row's views in the convertView tag. Group and child rows inflate
     * different layouts, so each kind has its own holder type.
     */
    static final class GroupViewHolder {
        public TextView groupNameView;
        public TextView contactCountView;
    }

    static final class ChildViewHolder {
        public TextView nameView;
        public ImageView icon;
    }
}
