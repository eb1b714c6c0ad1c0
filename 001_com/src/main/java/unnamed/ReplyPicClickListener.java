/*
 * Action sheet handler for a picture reply item. Button 0 sends the selected child if it is a
 * CrmReplyPicText; button 1 opens the preview screen for the whole group with the group name,
 * current index, uin and all item ids. The sheet is dismissed after every button.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.bmqq.activity.FastReplyPreviewActivity;
import com.tencent.bmqq.activity.FastReplyRichTextFrame;
import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.widget.ActionSheet;

import java.util.List;

//reply pic OnclickListener
public class ReplyPicClickListener implements ActionSheet.OnButtonClickListener {
    final FastReplyRichTextFrame frame; //FastReplyRichTextFrame.this

    public ReplyPicClickListener(FastReplyRichTextFrame frame) {
        this.frame = frame;
    }

    @Override
    public void OnClick(View v, int which) {
        if (which == 0) { //send selected item
            // Only a child of type CrmReplyPicText is sent, anything else is ignored.
            Object item = frame.adapter.getChild(FastReplyRichTextFrame.getSelectedIndex(frame), FastReplyRichTextFrame.getIndex(frame));
            if (item != null && (item instanceof CrmReplyPicText)) {
                FastReplyRichTextFrame.sendReplyFor(frame, (CrmReplyPicText) item);
            }
        } else if (which == 1) {//preview in this group
            List<CrmReplyPicText> items = frame.getGroupItems(FastReplyRichTextFrame.getSelectedIndex(frame));
            // A null group list skips the preview, but the sheet is still dismissed below.
            if (items != null) {
                // idList keeps the group's order, e.g. items with ids 7, 9 and 12 give [7, 9, 12].
                int[] idList = new int[items.size()];
                for (int i = 0; i < idList.length; i++) {
                    CrmReplyPicText item = items.get(i);
                    idList[i] = item.id;
                }
                final Bundle args = new Bundle();
                args.putString("group_name", frame.getGroupName(FastReplyRichTextFrame.getSelectedIndex(frame)));
                args.putInt("cur_index", FastReplyRichTextFrame.getIndex(frame));
                args.putIntArray("id_list_in_group", idList);
                args.putString("uin", FastReplyRichTextFrame.getUin(frame));
                final Intent intent = new Intent(frame.getContext(),
                        FastReplyPreviewActivity.class);
                intent.putExtras(args);
                frame.launchIntent(intent, 1000);
            }
        }
        // This runs for any button index, including ones other than 0 and 1.
        frame.actionSheet.dismiss();
    }
}
