/*
 * Makes the label visible as soon as its animation starts; the end and repeat callbacks do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.tencent.mobileqq.activity.ImagePreviewActivity;

/**
 * The gallery's page label shows while it fades in.
 */
public class IndexFadeInListener implements Animation.AnimationListener
{
    private final TextView label;

    /**
     * The activity argument is not kept; only the label is used.
     */
    public IndexFadeInListener(ImagePreviewActivity activity, TextView label)
    {
        this.label = label;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // Without this, the label would stay hidden while it fades in.
        label.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
