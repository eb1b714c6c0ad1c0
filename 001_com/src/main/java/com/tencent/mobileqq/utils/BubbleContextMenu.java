/*
 * Builds a row of text items from a QQCustomMenu inside a BubblePopupWindow and shows it either at
 * a touch point or under an anchor view. Both show methods share create, which wires each item so
 * that a tap first runs the caller's listener and then dismisses the popup. Only the dropdown form
 * also takes a dismiss listener.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenu;
import com.tencent.widget.BubblePopupWindow;

/**
 * Shows the items of a QQCustomMenu side by side in a bubble over a view. A tap on an item hands
 * its view (whose id is the item's id) to the click listener and closes the bubble.
 */
public class BubbleContextMenu
{
    /**
     * Shows the bubble at the given screen position, where the finger went down.
     */
    public static BubblePopupWindow show(View anchor, int x, int y, QQCustomMenu menu, View.OnClickListener listener)
    {
        BubblePopupWindow popup = create(anchor.getContext(), menu, listener);
        // With NO_GRAVITY the x and y are offsets from the top-left corner, not from a centred or
        // edge-aligned origin.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        return popup;
    }

    /**
     * Shows the bubble below the view.
     */
    public static BubblePopupWindow show(View anchor, QQCustomMenu menu, View.OnClickListener listener,
            PopupWindow.OnDismissListener dismissListener)
    {
        BubblePopupWindow popup = create(anchor.getContext(), menu, listener);
        popup.setOnDismissListener(dismissListener);
        popup.showAsDropDown(anchor);
        return popup;
    }

    private static BubblePopupWindow create(Context context, QQCustomMenu menu, final View.OnClickListener listener)
    {
        LinearLayout items = new LinearLayout(context);
        items.setBackgroundResource(R.color.bubble_menu_bg);
        final BubblePopupWindow popup = new BubblePopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Twelve dp in pixels: at density 2.0 this is 24, so items get 24 px of side padding and
        // 12 px above and below.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        // An empty menu gives an empty bubble, and items keep the menu's order from left to right.
        for (int i = 0; i < menu.size(); i++)
        {
            TextView item = new TextView(context);
            item.setId(menu.getItem(i).id);
            item.setText(menu.getItem(i).title);
            item.setTextColor(context.getResources().getColor(R.color.bubble_menu_text));
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The caller's listener runs first, so a listener that throws leaves the
                    // bubble open.
                    listener.onClick(v);
                    popup.dismiss();
                }
            });
            items.addView(item);
        }
        // PopupWindow applies these flags when it is shown, so they are set here, before either
        // show method displays it.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        return popup;
    }
}
