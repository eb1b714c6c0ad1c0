/*
 * Only finishes the activity. clearText stays unset here, unlike the send button, so the activity
 * keeps the typed text as it closes.
 */
package unnamed;

import android.view.View;

import com.welveno.activities.LiteTextActivity;

/**
 * The text screen's back button: the screen closes and keeps what was typed as the draft.
 */
public class LiteTextBackClickListener implements View.OnClickListener
{
    private final LiteTextActivity activity;

    public LiteTextBackClickListener(LiteTextActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
