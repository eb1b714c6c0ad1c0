/*
 * Hides the label once its animation ends, so it stays gone after the fade-out; the start and
 * repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.tencent.mobileqq.activity.ImagePreviewActivity;

/**
 * The gallery's page label hides once it has faded out.
 */
public class IndexFadeOutListener implements Animation.AnimationListener
{
    private final TextView label;

    /**
     * The activity argument is not kept; only the label is used.
     */
    public IndexFadeOutListener(ImagePreviewActivity activity, TextView label)
    {
        this.label = label;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // INVISIBLE, not GONE, keeps the label's space in the layout, so the views around it do
        // not shift.
        label.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
