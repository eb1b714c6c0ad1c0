package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.mobileqq.activity.SayHiActivity;

/**
 * Counts down the characters a greeting has left; past the limit the count turns red and a tap
 * on it cuts the overflow.
 */
public class InputTextWatcher implements TextWatcher
{
    final SayHiActivity activity;

    public InputTextWatcher(SayHiActivity activity)
    {
        this.activity = activity;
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
        int left = activity.maxCharCount - s.length();
        activity.charCountView.setText(String.valueOf(left));
        activity.charCountView.setTextColor(left < 0 ? Color.RED : Color.parseColor("#b1b1b1"));
        activity.charCountView.setEnabled(left < 0);
    }
}
