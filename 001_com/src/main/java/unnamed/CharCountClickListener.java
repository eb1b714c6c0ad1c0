/*
 * Cuts the greeting down to maxCharCount when its counter is tapped.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SayHiActivity;

/**
 * A tap on the counter of a greeting past its limit cuts the overflow.
 */
public class CharCountClickListener implements View.OnClickListener
{
    final SayHiActivity activity;

    public CharCountClickListener(SayHiActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String text = activity.entry.getText().toString();
        // Text at or under the limit is left alone.
        if (text.length() > activity.maxCharCount)
        {
            activity.entry.setText(text.substring(0, activity.maxCharCount));
            // With a limit of 50 and 53 characters typed, the first 50 are kept and the cursor
            // moves to 50, the end of the text.
            activity.entry.setSelection(activity.maxCharCount);
        }
    }
}
