/*
 * Opens a chat with the colleague shown on the profile when the row is clicked.
 */
package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.HrtxProfileActivity;
import com.tencent.hrtx.content.Collegue;

/**
 * The number row of a colleague's profile: opens the chat with the colleague.
 */
public class SelfClickListener implements View.OnClickListener {

    final HrtxProfileActivity activity;
    final Collegue collegue;

    public SelfClickListener(HrtxProfileActivity activity, Collegue collegue) {
        this.activity = activity;
        this.collegue = collegue;
    }

    @Override
    public void onClick(View v) {
        // The uin is passed as its decimal string. The colleague is fixed when the listener is
        // built, so a profile showing another colleague needs a new listener.
        activity.openChat(String.valueOf(collegue.getUin()), 0, collegue.getName());
    }
}
