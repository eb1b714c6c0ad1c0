package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/**
 * When the troop list's search dialog closes, its title bar comes back and the screen slides down
 * by the bar's height (slideDown runs from the bar's height above into place).
 */
public class SearchDismissListener implements DialogInterface.OnDismissListener
{
    final TroopListActivity activity;
    final TranslateAnimation slideDown;

    public SearchDismissListener(TroopListActivity activity, int titleBarHeight, TranslateAnimation slideDown)
    {
        this.activity = activity;
        this.slideDown = slideDown;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.titleBar.setVisibility(View.VISIBLE);
        activity.rootLayout.startAnimation(slideDown);
    }
}
