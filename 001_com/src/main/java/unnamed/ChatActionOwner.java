/*
 * Builds and shows the confirmation sheet for clearing one conversation's history. The three
 * package-private fields are read by ChatActionSheetListener, which gets this owner together with
 * the sheet.
 */
package unnamed;

import android.content.Context;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.widget.ActionSheet;

/**
 * The conversation whose history a screen offers to clear: the screen (context), the account's
 * runtime and the peer's uin. showClearHistorySheet asks first; ChatActionSheetListener clears.
 */
public class ChatActionOwner
{
    final QQAppInterface app;
    final Context context;
    final String uin;

    public ChatActionOwner(QQAppInterface app, Context context, String uin)
    {
        this.app = app;
        this.context = context;
        this.uin = uin;
    }

    /**
     * The sheet is returned so the caller can keep it, for example to dismiss it later. The
     * listener tells the buttons apart by the clear button's id 3.
     */
    public ActionSheet showClearHistorySheet()
    {
        ActionSheet sheet = ActionSheet.create(context);
        sheet.setMainTitle(R.string.chat_history_clear_confirm);
        sheet.addButton(R.string.chat_history_clear, 3);
        sheet.addCancelButton(R.string.cancel);
        sheet.setOnButtonClickListener(new ChatActionSheetListener(this, sheet));
        sheet.show();
        return sheet;
    }
}
