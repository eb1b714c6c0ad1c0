package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.FastReplyRichTextFrame;
import com.tencent.bmqq.adapter.FastReplyExpandableListAdapter;

/**
 * Toggles a single expanded item and swaps the status text for the action button.
 */
public class FastReplyExpandClickListener implements android.view.View.OnClickListener{
	final FastReplyRichTextFrame frame;
	public FastReplyExpandClickListener(FastReplyRichTextFrame frame){
		this.frame = frame;
	}
	@Override
	public void onClick(View view) {
		// The tag must be an ItemHolder; another tag type throws ClassCastException.
		FastReplyExpandableListAdapter.ItemHolder itemholder1 = (FastReplyExpandableListAdapter.ItemHolder)view.getTag();
        if(!itemholder1.expanded)
        {
            // Only one item is expanded at a time: expanding replaces any previous expandedItem.
            frame.adapter.expandedItem = itemholder1.item;
            itemholder1.expanded = true;
            frame.adapter.hasExpandedItem = true;
        } else
        {
            frame.adapter.expandedItem = null;
            itemholder1.expanded = false;
            frame.adapter.hasExpandedItem = false;
        }
        // The list is refreshed before visibility changes so rows match the adapter state.
        frame.adapter.notifyDataSetChanged();
        if(frame.adapter.hasExpandedItem)
        {
            // 8 is View.GONE and 0 is View.VISIBLE.
            frame.statusText.setVisibility(8);
            frame.actionButton.setVisibility(0);
        } else
        {
            frame.statusText.setVisibility(0);
            frame.actionButton.setVisibility(8);
        }
	}

}
