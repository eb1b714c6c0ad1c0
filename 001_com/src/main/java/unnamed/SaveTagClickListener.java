/*
 * Click handler for the tag screen's save button; the tag request is always sent first.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.FriendSetTagActivity;

/**
 * The tag screen's save button: the tags chosen are saved for the customer, or, when the screen
 * only chooses them ("isSave" false), handed back to its opener.
 */
public class SaveTagClickListener implements View.OnClickListener
{
    final FriendSetTagActivity activity;

    public SaveTagClickListener(FriendSetTagActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.sendSetTagRequest();
        // The extra defaults to true, so a caller that never set isSave keeps the screen open
        // after sending; only an explicit false finishes it.
        if (!activity.getIntent().getBooleanExtra("isSave", true))
        {
            activity.finish();
        }
    }
}
