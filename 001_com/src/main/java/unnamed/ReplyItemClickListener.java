/*
 * Click on a text reply row: it takes the item from the row's ItemHolder tag, puts it in the
 * activity's own intent as "fast_reply_text", sets RESULT_OK and finishes, handing the text back
 * to the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.bmqq.activity.FastReplyTextFrame;
import com.tencent.bmqq.adapter.FastReplyExpandableListAdapter.ItemHolder;

/**
 * text adapter onclick, return msg
 */
public class ReplyItemClickListener implements View.OnClickListener {
    final FastReplyTextFrame frame;

    public ReplyItemClickListener(FastReplyTextFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        ItemHolder holder = (ItemHolder) v.getTag();
        Intent intent = FastReplyTextFrame.getActivity(frame).getIntent();
        // The cast needs holder.item to be a String, otherwise ClassCastException is thrown.
        intent.putExtra("fast_reply_text", (String) holder.item);
        FastReplyTextFrame.getActivity(frame).setResult(Activity.RESULT_OK, intent);
        FastReplyTextFrame.getActivity(frame).finish();
    }

}
