/*
 * The order of steps matters: disable the button, close the dialog, then end the call. This keeps
 * a second tap or a lingering dialog out of the teardown.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * The quit dialog's confirm: the button takes no second touch, the call ends on both sides and
 * the screen closes.
 */
public class ConfirmQuitListener implements View.OnClickListener
{
    private final ChatVideoActivity activity;
    private final LinearLayout okButton;

    public ConfirmQuitListener(ChatVideoActivity activity, LinearLayout okButton)
    {
        this.activity = activity;
        this.okButton = okButton;
    }

    @Override
    public void onClick(View view)
    {
        // Disabling the OK button first keeps a double tap from ending the call twice.
        okButton.setClickable(false);
        activity.quitDialog.dismiss();
        // The shutdown is delegated to a new StopClickListener with the same view, so quitting
        // from the dialog matches the stop button.
        new StopClickListener(activity).onClick(view);
    }
}
