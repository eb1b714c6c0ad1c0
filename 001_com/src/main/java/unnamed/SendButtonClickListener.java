/*
 * Closes the file list with RESULT_CANCELED on every click, so the caller gets no file.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.welveno.activities.LiteFileActivity;

/**
 * The file list's left title button: leaves without sending, as the back key does.
 */
public class SendButtonClickListener implements View.OnClickListener
{
    private final LiteFileActivity activity;

    public SendButtonClickListener(LiteFileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // setResult must come before finish for the caller to receive this result.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
