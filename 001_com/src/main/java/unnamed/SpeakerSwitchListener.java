/*
 * Passes the switch's new state straight to app.setSpeakerOn on each change. Nothing is stored in
 * this listener, so the app holds the only copy of the setting.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tencent.mobileqq.activity.ChatOptionActivity;

/**
 * The chat settings' speaker switch: voice plays through the loudspeaker while it is on.
 */
public class SpeakerSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final ChatOptionActivity activity;

    public SpeakerSwitchListener(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        activity.app.setSpeakerOn(isChecked);
    }
}
