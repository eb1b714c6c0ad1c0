/*
 * The guide's next button starts the gesture pattern creation screen for a result. Its answer
 * comes back to the guide under REQUEST_CODE_GESTURE.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.GesturePWDCreateActivity;
import com.tencent.mobileqq.activity.GesturePWDGuideActivity;

/**
 * Next on the guide: the pattern is drawn on the create screen, whose result the guide passes on.
 */
public class GuideNextListener implements View.OnClickListener
{
    private final GesturePWDGuideActivity activity;

    public GuideNextListener(GesturePWDGuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivityForResult(new Intent(activity, GesturePWDCreateActivity.class), GesturePWDGuideActivity.REQUEST_CODE_GESTURE);
    }
}
