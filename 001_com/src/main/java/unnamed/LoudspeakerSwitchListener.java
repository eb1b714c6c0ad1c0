/*
 * Adds no behaviour of its own: every switch change is handled exactly as SpeakerSwitchListener
 * handles it for the same ChatOptionActivity.
 */
package unnamed;

import com.tencent.mobileqq.activity.ChatOptionActivity;

/**
 * The troop settings' loudspeaker switch, the same setting as SpeakerSwitchListener's.
 */
public class LoudspeakerSwitchListener extends SpeakerSwitchListener
{
    public LoudspeakerSwitchListener(ChatOptionActivity activity)
    {
        super(activity);
    }
}
