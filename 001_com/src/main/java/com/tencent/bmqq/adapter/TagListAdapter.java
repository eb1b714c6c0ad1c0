/*
 * Shows the FriendTag values of a SparseArray as list rows, each with the tag name and a check
 * icon that is visible only when the tag id is in the checked-id list. Rows are recycled through a
 * ViewHolder kept as the view tag, and list positions index the array by storage order through
 * valueAt, not by key.
 */
package com.tencent.bmqq.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.data.FriendTag;

import java.util.ArrayList;

public class TagListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private SparseArray tags;

    private Context context;
    private ArrayList checkedTagIds;

    public TagListAdapter(Context context, SparseArray sparseArray, ArrayList arrayList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tags = sparseArray;
        checkedTagIds = arrayList;
    }

    public int getCount() {
        return tags.size();
    }

    public Object getItem(int i) {
        return tags.valueAt(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TagListAdapter$ViewHolder holder;
        if (view == null) {

            // The row is inflated with attach set to false because the ListView adds it itself;
            // the holder is made once and kept as the tag, so a recycled row skips findViewById.
            view = inflater.inflate(R.layout.tag_list_item, viewGroup, false);
            holder = new TagListAdapter$ViewHolder();
            view.setTag(holder);

            holder.nameText = (TextView) view.findViewById(R.id.friendname);
            holder.checkIcon = (ImageView) view.findViewById(R.id.check);

        } else {
            holder = (TagListAdapter$ViewHolder) view.getTag();
        }

        // valueAt uses index order, so for tags keyed 5 and 9, position 0 shows the tag with key
        // 5.
        FriendTag tag = (FriendTag) tags.valueAt(i);

        holder.nameText.setText(tag.tagName);
        holder.tagId = tag.tagId;

        // A null checked list means no row is checked. Both branches set visibility because a
        // recycled row keeps the icon state of its last tag.
        if (checkedTagIds != null && checkedTagIds.contains(tag.tagId)) {
            holder.checked = true;
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checked = false;
            holder.checkIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
