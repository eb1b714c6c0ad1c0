/*
 * Closes the screen it was made for when its back button is clicked.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.activity.ShowCardActivity;

/**
 * The title bar's back button closes its screen.
 */
public class BackClickListener implements View.OnClickListener
{
    /**
     * Kept as a plain Activity, so both constructors share one field and the click needs nothing
     * beyond finish.
     */
    final Activity activity;

    public BackClickListener(OnlineFriendsActivity activity)
    {
        this.activity = activity;
    }

    public BackClickListener(ShowCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
