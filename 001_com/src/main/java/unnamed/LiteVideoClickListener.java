/*
 * Forwards each click to the static LiteVideoActivity.handleVideoClick with the stored activity;
 * the clicked view itself is not used.
 */
package unnamed;

import android.view.View;

import com.welveno.activities.LiteVideoActivity;

public class LiteVideoClickListener implements android.view.View.OnClickListener {
    final LiteVideoActivity activity;

    public LiteVideoClickListener(LiteVideoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiteVideoActivity.handleVideoClick(activity);
    }
}
