/*
 * Toggles a fast-reply item's checked state on click, keeping at most one selected item in the
 * frame's adapter. While a selection exists, the status text is hidden and the action button is
 * shown.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.FastReplyRichTextFrame;
import com.tencent.bmqq.adapter.FastReplyExpandableListAdapter;

public class FastReplyExpandClickListener implements android.view.View.OnClickListener{
	final FastReplyRichTextFrame frame;
	public FastReplyExpandClickListener(FastReplyRichTextFrame frame){
		this.frame = frame;
	}
	@Override
	public void onClick(View view) {
		// The clicked view's tag must be the adapter's ItemHolder; any other tag throws
		// ClassCastException here.
		FastReplyExpandableListAdapter.ItemHolder itemholder1 = (FastReplyExpandableListAdapter.ItemHolder)view.getTag();
        if(!itemholder1.checked)
        {
            // Only one item is checked at a time: checking replaces any previous selectedItem.
            frame.adapter.selectedItem = itemholder1.item;
            itemholder1.checked = true;
            frame.adapter.selectionEnabled = true;
        } else
        {
            // Clicking the already checked item clears the selection outright, so afterwards
            // nothing is selected.
            frame.adapter.selectedItem = null;
            itemholder1.checked = false;
            frame.adapter.selectionEnabled = false;
        }
        // Redraws the list so every row reflects the new selectedItem and selectionEnabled, not
        // just the clicked one.
        frame.adapter.notifyDataSetChanged();
        if(frame.adapter.selectionEnabled)
        {
            // With a selection the status text is GONE (8) and the action button VISIBLE (0);
            // without one the two swap back.
            frame.statusText.setVisibility(8);
            frame.actionButton.setVisibility(0);
        } else
        {
            frame.statusText.setVisibility(0);
            frame.actionButton.setVisibility(8);
        }
	}

}
