/*
 * On click, stores the tapped item's group and child positions in the frame and then opens the
 * frame's action sheet, so the sheet is shown only after both positions are set.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.FastReplyRichTextFrame;
import com.tencent.bmqq.adapter.FastReplyExpandableListAdapter;

public class FastReplyItemClickListener implements android.view.View.OnClickListener{
	final FastReplyRichTextFrame frame;
	public FastReplyItemClickListener(FastReplyRichTextFrame frame){
		this.frame = frame;
	}
	@Override
	public void onClick(View view) {
		// The tag must be an ItemHolder; both positions come from it, not from the view.
		FastReplyExpandableListAdapter.ItemHolder itemholder = (FastReplyExpandableListAdapter.ItemHolder)view.getTag();
		FastReplyRichTextFrame.setSelectedIndex(frame, itemholder.groupPosition);
		FastReplyRichTextFrame.setIndex(frame, itemholder.childPosition);
		FastReplyRichTextFrame.showActionSheetFor(frame);
	}

}
