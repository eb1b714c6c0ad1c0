/*
 * Text watcher on the feedback field that uses only afterTextChanged, setting the submit button's
 * enabled state from the text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.hrtx.activity.FeedbackActivity;

/**
 * Lets the feedback be sent only when it holds more than blanks.
 */
public class FeedbackTextWatcher implements TextWatcher {

    final FeedbackActivity activity;

    public FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, deletions included; for example "  " trims to length 0 and
        // disables the button, while " a " trims to "a" and enables it.
        activity.submitButton.setEnabled(s.toString().trim().length() > 0);
    }
}
