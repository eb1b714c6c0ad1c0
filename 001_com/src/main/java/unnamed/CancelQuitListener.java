/*
 * Closes the video call's quit dialog without ending the call.
 */
package unnamed;

import android.view.View;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * The quit dialog's cancel: the call goes on.
 */
public class CancelQuitListener implements View.OnClickListener
{
    private final ChatVideoActivity activity;

    public CancelQuitListener(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Only the dialog is dismissed; nothing about the call is changed.
        activity.quitDialog.dismiss();
    }
}
