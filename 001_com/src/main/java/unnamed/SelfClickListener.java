package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.HrtxProfileActivity;
import com.tencent.hrtx.content.Collegue;

/**
 * A tap on a colleague's QQ number offers what can be done with it (showSelectDialog).
 */
public class SelfClickListener implements View.OnClickListener {

    final HrtxProfileActivity activity;
    /**
     * @param collegue the colleague whose number the row shows
     */
    public SelfClickListener(HrtxProfileActivity activity, Collegue collegue) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSelectDialog();
    }
}
