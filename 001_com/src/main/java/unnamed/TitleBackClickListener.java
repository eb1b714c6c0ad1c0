/*
 * Closes the share screen without sharing.
 */
package unnamed;

import android.view.View;

import com.tencent.extension.ShareActivity;

/**
 * The share screen's back button: nothing is shared, and the sharing app hears so.
 */
public class TitleBackClickListener implements View.OnClickListener
{
    private final ShareActivity activity;

    public TitleBackClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The result is set before finish, so the calling app receives RESULT_CANCELED.
        activity.setResult(ShareActivity.RESULT_CANCELED);
        activity.finish();
    }
}
