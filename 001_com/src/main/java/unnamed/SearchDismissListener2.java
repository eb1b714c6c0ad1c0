/*
 * Organisation screen dismiss listener that, unlike SearchDismissListener, leaves the title bar
 * alone and only starts the given animation on the root layout.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.animation.TranslateAnimation;

import com.tencent.hrtx.activity.OrganizationActivity;

/**
 * Slides the organisation screen back down by the title bar's height when its search closes.
 */
public class SearchDismissListener2 implements DialogInterface.OnDismissListener {

    final OrganizationActivity activity;
    final TranslateAnimation downAnimation;

    /**
     * @param height the title bar's height, which downAnimation covers
     */
    public SearchDismissListener2(OrganizationActivity activity, int height, TranslateAnimation downAnimation) {
        this.activity = activity;
        this.downAnimation = downAnimation;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // rootLayout is read from the activity at dismiss time rather than at construction, so a
        // layout set after this listener was made is still used.
        activity.rootLayout.startAnimation(downAnimation);
    }
}
