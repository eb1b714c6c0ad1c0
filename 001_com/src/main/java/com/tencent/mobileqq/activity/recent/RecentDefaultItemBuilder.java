package com.tencent.mobileqq.activity.recent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.recent.cur.DragFrameLayout$OnDragModeChangedListener;
import com.tencent.mobileqq.utils.TimeFormatterUtils;

/**
 * A conversation's row: face, name, time of the last message, the message, and the unread count
 * ("99+" past 99, hidden at 0), with a one-item menu beside it (the item the data's menuFlag
 * names), which shows while the adapter has the row's menu open.
 */
public class RecentDefaultItemBuilder extends RecentItemBaseBuilder {

    static class Holder extends RecentItemBaseBuilder$RecentItemBaseHolder {
        ImageView face;
        TextView title;
        TextView time;
        TextView msg;
        TextView unread;
    }

    @Override
    public View buildView(int position, Object item, Drawable face, View convertView, ViewGroup parent, Context context, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener, DragFrameLayout$OnDragModeChangedListener onDragModeChangedListener) {
        Holder holder;
        if (convertView == null || !(convertView.getTag() instanceof Holder)) {
            holder = new Holder();
            convertView = createItemView(context, R.layout.recent_item, holder, 1);
            holder.face = (ImageView) convertView.findViewById(R.id.recent_item_face);
            holder.title = (TextView) convertView.findViewById(R.id.recent_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.recent_item_time);
            holder.msg = (TextView) convertView.findViewById(R.id.recent_item_msg);
            holder.unread = (TextView) convertView.findViewById(R.id.recent_item_unread);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RecentBaseData data = (RecentBaseData) item;
        holder.face.setImageDrawable(face);
        holder.title.setText(data.title);
        holder.time.setText(data.time == 0 ? "" : TimeFormatterUtils.formatRefreshTime(context, data.time * 1000));
        holder.msg.setText(data.lastMsg);
        if (data.unreadNum > 0) {
            holder.unread.setText(data.unreadNum > 99 ? "99+" : String.valueOf(data.unreadNum));
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        if (adapter != null && adapter.menuOpenedPosition == -1) {
            convertView.scrollTo(0, 0);
        }
        layoutMenuItems(context, convertView, position, item, holder, onClickListener);
        return convertView;
    }
}
