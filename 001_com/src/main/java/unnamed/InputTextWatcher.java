/*
 * Serves two screens: each constructor sets one activity and leaves the other null, and
 * afterTextChanged picks its branch by which one is set. For feedback it only toggles the submit
 * view. For a greeting it computes the characters left and restyles the count view.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.bmqq.activity.FeedbackActivity;
import com.tencent.mobileqq.activity.SayHiActivity;

/**
 * Counts down the characters a greeting has left; past the limit the count turns red and a tap
 * on it cuts the overflow. On the enterprise feedback screen, lets the feedback be submitted only
 * when it holds more than blanks.
 */
public class InputTextWatcher implements TextWatcher
{
    final SayHiActivity activity;
    /**
     * Null when this watcher serves the greeting screen, which makes afterTextChanged take the
     * character count path.
     */
    final FeedbackActivity feedbackActivity;

    public InputTextWatcher(SayHiActivity activity)
    {
        this.activity = activity;
        this.feedbackActivity = null;
    }

    public InputTextWatcher(FeedbackActivity activity)
    {
        this.activity = null;
        this.feedbackActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (feedbackActivity != null)
        {
            // trim drops leading and trailing whitespace, so text made only of spaces leaves
            // submit disabled.
            FeedbackActivity.getSubmitView(feedbackActivity).setEnabled(s.toString().trim().length() > 0);
            return;
        }
        // Example: with a limit of 50 and 53 characters typed, left is -3 and is shown in red.
        int left = activity.maxCharCount - s.length();
        activity.charCountView.setText(String.valueOf(left));
        activity.charCountView.setTextColor(left < 0 ? Color.RED : Color.parseColor("#b1b1b1"));
        // The count view is enabled only while the text is over the limit, the only time a tap on
        // it has overflow to act on.
        activity.charCountView.setEnabled(left < 0);
    }
}
