/*
 * Sends the input's current text through the data line handler, then marks the screen to drop its
 * draft and closes it.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.app.DataLineHandler;
import com.welveno.activities.LiteTextActivity;

/**
 * The text screen's send button: the text goes to the computer, and the screen closes without a
 * draft.
 */
public class LiteTextSendClickListener implements View.OnClickListener
{
    private final LiteTextActivity activity;

    public LiteTextSendClickListener(LiteTextActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        ((DataLineHandler) activity.app.getHandler("dataline")).sendText(activity.editText.getText().toString());
        // Set before finish, so the activity already sees the flag while it closes.
        activity.clearText = true;
        activity.finish();
    }
}
