/*
 * Sets a canceled result and closes the album screen.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.welveno.activities.LiteImageActivity;

/**
 * The album's back button: leaves without sending, as the back key does.
 */
public class LiteImageBackClickListener implements View.OnClickListener
{
    private final LiteImageActivity activity;

    public LiteImageBackClickListener(LiteImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The result is set before finish, so the caller receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
