/*
 * Builds a contentless row for items that no other builder draws, reusing any recycled view.
 */
package com.tencent.mobileqq.activity.recent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.activity.recent.cur.DragFrameLayout$OnDragModeChangedListener;

/**
 * An empty row (tagged RecentItemBuilderFactory.BLANK_VIEW_TAG), for items no other builder draws.
 */
public class RecentBlankItemBuilder extends RecentItemBaseBuilder {
    @Override
    public View buildView(int position, Object item, Drawable face, View convertView, ViewGroup parent, Context context, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener, DragFrameLayout$OnDragModeChangedListener onDragModeChangedListener) {
        // A recycled view from the same slot is returned untouched, and only a newly made view
        // gets the blank tag. The position, item and face are all ignored.
        if (convertView == null) {
            convertView = new View(context);
            convertView.setTag(RecentItemBuilderFactory.BLANK_VIEW_TAG);
        }
        return convertView;
    }
}
