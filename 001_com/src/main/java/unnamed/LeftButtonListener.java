/*
 * Only finishes the activity; no result is set and nothing is stored.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.GesturePWDCreateActivity;

/**
 * Cancel on the create screen: it closes and no gesture password is set.
 */
public class LeftButtonListener implements View.OnClickListener
{
    private final GesturePWDCreateActivity activity;

    public LeftButtonListener(GesturePWDCreateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
