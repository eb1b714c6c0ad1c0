/*
 * Finishes the forward selection activity on a tap. No result is set here, so the caller gets
 * whatever result the activity already holds.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * The forward screen's back button: it closes without a choice.
 */
public class LeftTitleClickListener implements View.OnClickListener
{
    final ForwardSelectionActivity activity;

    public LeftTitleClickListener(ForwardSelectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
