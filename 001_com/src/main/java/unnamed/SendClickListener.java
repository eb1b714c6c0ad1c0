/*
 * Sends the trimmed text from the entry field as a text message from the current account to
 * allInOne.uin. It then shows a success toast and closes the screen.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.SayHiActivity;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Sends the greeting to the person as a message of a chat with him, and closes the screen.
 */
public class SendClickListener implements View.OnClickListener
{
    final SayHiActivity activity;

    public SendClickListener(SayHiActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String text = activity.entry.getText().toString().trim();
        // A greeting of only spaces trims to length 0 and is ignored, as is one longer than
        // maxCharCount. In both cases nothing is sent and the screen stays open.
        if (text.length() == 0 || text.length() > activity.maxCharCount)
        {
            return;
        }
        MessageRecord record = new MessageRecord();
        record.init(activity.app.getCurrentAccountUin(), activity.allInOne.uin, null, text, 0, MessageRecord.MSG_TYPE_TEXT, 0, 0);
        // The send is requested with a null callback, so the toast shows and the screen closes
        // without waiting for any reply.
        activity.app.getMessageFacade().sendMessage(record, null);
        QQToast.makeText(activity, QQToast.TYPE_SUCCESS, R.string.say_hi_sent, 0).show(activity.getTitleBarHeight());
        activity.finish();
    }
}
