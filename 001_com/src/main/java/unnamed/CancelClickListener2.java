/*
 * Closes the chat options screen's troop message dialog when its cancel button is clicked.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.ChatOptionActivity;

/**
 * The cancel button of the single-view troop message dialog: closes it.
 */
public class CancelClickListener2 implements View.OnClickListener
{
    final ChatOptionActivity activity;

    public CancelClickListener2(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // troopMsgDialog must already exist by the time this click comes.
        activity.troopMsgDialog.dismiss();
    }
}
