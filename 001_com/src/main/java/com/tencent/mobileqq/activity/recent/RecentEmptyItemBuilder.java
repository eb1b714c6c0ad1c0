/*
 * Draws the recent_empty_item layout as the row shown when a list has no conversation, reusing
 * recycled views.
 */
package com.tencent.mobileqq.activity.recent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.recent.cur.DragFrameLayout$OnDragModeChangedListener;

/**
 * The row of a list that has no conversation: a hint saying so.
 */
public class RecentEmptyItemBuilder extends RecentItemBaseBuilder {
    @Override
    public View buildView(int position, Object item, Drawable face, View convertView, ViewGroup parent, Context context, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener, DragFrameLayout$OnDragModeChangedListener onDragModeChangedListener) {
        // Inflating against parent with attachToRoot false gives the row the list's layout params
        // without attaching it, because the list attaches the row itself.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.recent_empty_item, parent, false);
    }
}
