/*
 * Handles the chat action sheet: button 0 deletes the session's messages and clears the chat, and
 * any other button just closes the sheet.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.ChatActivityFacade;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheet.OnButtonClickListener;

class ChatActionSheetListener implements ActionSheet.OnButtonClickListener
{
    final ActionSheet sheet;
    final ChatActionOwner host;

    ChatActionSheetListener(ChatActionOwner owner, ActionSheet sheet)
    {
        host = owner;
        this.sheet = sheet;
    }

    @Override
    public void OnClick(View view, int which)
    {
        switch (which)
        {
        case 0:
            // Runs for both kinds of host context, before the history is cleared in one of two
            // ways.
            ChatActivityFacade.deleteSessionMessages(host.app, host.uin);
            if (!(host.context instanceof ChatActivity))
            {
                host.app.getMessageFacade().clearHistory(host.uin, false);
                // Leaves the sheet open
                break;
            }
            else
            {
                ((ChatActivity)host.context).onHistoryCleared(host.uin);
            }
            // Fall through

        default:
            sheet.dismiss();
        }
    }
}
