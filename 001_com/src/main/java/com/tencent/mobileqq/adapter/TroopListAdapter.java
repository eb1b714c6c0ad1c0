/*
 * Adapts a given troop list to a simple list, one row per troop in a layout chosen by the caller.
 * getView fills the icon and text1 views and tags the row for the click handler. The list and
 * runtime can be swapped with the setters; the caller then calls notifyDataSetChanged itself.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQServiceEntry;
import com.tencent.mobileqq.data.TroopInfo;

import java.util.List;

/**
 * A list of troops (TroopInfo) to choose from, a row each of the given layout with the troop's
 * face (icon) and name (text1, the troop code while it has none); each row is tagged with its troop
 * (QQServiceEntry.Tag) for the list's click.
 */
public class TroopListAdapter extends BaseAdapter
{
    private QQAppInterface app;
    private final Context context;
    private List<TroopInfo> troops;
    /**
     * Any layout works if it contains R.id.icon and R.id.text1.
     */
    private final int layout;

    public TroopListAdapter(QQAppInterface app, Context context, List<TroopInfo> troops, int layout)
    {
        this.app = app;
        this.context = context;
        this.troops = troops;
        this.layout = layout;
    }

    /**
     * Readies the adapter before its list shows it: the faces are made as the rows show, so there
     * is nothing to ready beforehand.
     */
    public void prepare()
    {
    }

    public void setApp(QQAppInterface app)
    {
        this.app = app;
    }

    public void setTroopList(List<TroopInfo> troops)
    {
        // Only replaces the list; the caller must notify the list view to redraw.
        this.troops = troops;
    }

    @Override
    public int getCount()
    {
        return troops.size();
    }

    @Override
    public Object getItem(int position)
    {
        return troops.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the row position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows are reused; a new row is inflated only when there is none.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        TroopInfo troop = troops.get(position);
        String name = troop.troopname != null ? troop.troopname : troop.troopcode;
        ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(app.getTroopFaceDrawable(troop.troopuin));
        ((TextView) row.findViewById(R.id.text1)).setText(name);
        // A recycled row's Tag is reused rather than replaced. Every field read later is
        // overwritten below, so no earlier troop's data stays.
        QQServiceEntry.Tag tag = row.getTag() instanceof QQServiceEntry.Tag ? (QQServiceEntry.Tag) row.getTag() : new QQServiceEntry.Tag();
        tag.uin = troop.troopuin;
        tag.name = name;
        tag.type = 1;
        row.setTag(tag);
        return row;
    }
}
