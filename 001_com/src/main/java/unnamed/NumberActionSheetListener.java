/*
 * Handles a button of the action sheet for a tapped number. The button index picks one of three
 * actions: dialing, copying to the clipboard, or starting AddFriendLogicActivity with the number
 * as uin, and for index 3 also as troop code and name. Every index, known or not, then closes the
 * sheet held in ChatUtils.actionSheet.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.AddFriendLogicActivity;
import com.tencent.mobileqq.chat.ChatUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.ActionSheet;

/**
 * The sheet of a number tapped in a chat: dial it (0), copy it (1), and where offered, ask the
 * account of that number to be a friend (2) or the troop of that number to let the account in
 * (3). The sheet closes.
 */
public class NumberActionSheetListener implements ActionSheet.OnButtonClickListener
{
    final String number;
    final Context context;

    public NumberActionSheetListener(String number, Context context)
    {
        this.number = number;
        this.context = context;
    }

    @Override
    public void OnClick(View clickedView, int which)
    {
        switch (which)
        {
            case 0:
                // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in; no
                // call is placed until the user presses call there.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                break;
            case 1:
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, number));
                // The clip's label is null, so only its text, the number, is copied; the toast
                // confirms it.
                QQToast.makeText(context, R.string.text_copied, 0).show();
                break;
            case 2:
            case 3:
                Intent intent = new Intent(context, AddFriendLogicActivity.class);
                intent.putExtra("uin", number);
                // Index 2 sends the uin alone; index 3 adds the troop type and reuses the same
                // number as troop code and name.
                if (which == 3)
                {
                    intent.putExtra("type", AddFriendLogicActivity.TYPE_TROOP);
                    intent.putExtra("troop_code", number);
                    intent.putExtra("name", number);
                }
                context.startActivity(intent);
                break;
            default:
        }
        // Runs after every branch, also for an index with no case, so a tap always leaves the
        // sheet closed.
        ChatUtils.actionSheet.dismiss();
    }
}
