/*
 * Adapts the troop manager's current list to a list view, with a face, name and memo per row. The
 * list is read at construction and again on every notifyDataSetChanged. Callers never pass a list;
 * they notify the adapter, and it reloads and redraws.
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
import com.tencent.mobileqq.app.TroopManager;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.util.FaceDrawable;

import java.util.List;

/**
 * The account's troops, a row each with the troop's face, its name (the troop code while it has
 * none) and its memo. Every notifyDataSetChanged reads the list again.
 */
public class TroopListAdapter2 extends BaseAdapter
{
    private final Context context;
    private final QQAppInterface app;
    private List<TroopInfo> troops;

    public TroopListAdapter2(Context context, QQAppInterface app)
    {
        this.context = context;
        this.app = app;
        this.troops = ((TroopManager) app.getManager(48)).getTroopList();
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
        // The troop uin serves as a stable row id. It must be a decimal number that fits a long,
        // or parseLong throws.
        return Long.parseLong(troops.get(position).troopuin);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Recycled rows are reused; contacts_list_item must contain icon, text1 and text2.
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_list_item, parent, false);
        }
        TroopInfo troop = troops.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(FaceDrawable.getFaceDrawable(app, 4, troop.troopuin));
        ((TextView) convertView.findViewById(R.id.text1)).setText(troop.troopname != null ? troop.troopname : troop.troopcode);
        ((TextView) convertView.findViewById(R.id.text2)).setText(troop.troopmemo);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Reloaded before super notifies, so the redraw that follows already uses the fresh list.
        troops = ((TroopManager) app.getManager(48)).getTroopList();
        super.notifyDataSetChanged();
    }
}
