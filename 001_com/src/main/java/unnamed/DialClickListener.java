/*
 * Forwards every click on its view to the profile activity's showSelectDialog, without reading
 * anything from the clicked view.
 */
package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * The telephone row of a profile: offers to call the number.
 */
public class DialClickListener implements View.OnClickListener {

    final HrtxProfileActivity activity;

    public DialClickListener(HrtxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSelectDialog();
    }
}
