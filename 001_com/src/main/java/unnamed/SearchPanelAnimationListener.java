/*
 * Animation listener for the member picker that keeps the slide and the fade, so the fade can be
 * chained after the slide.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * Once the member picker's lists have slid up under the title bar, the search panel shows and its
 * result area fades in.
 */
public class SearchPanelAnimationListener implements Animation.AnimationListener
{
    final SelectMemberActivity activity;
    final TranslateAnimation slideUp;
    final AlphaAnimation fadeIn;

    public SearchPanelAnimationListener(SelectMemberActivity activity, TranslateAnimation slideUp, AlphaAnimation fadeIn)
    {
        this.activity = activity;
        this.slideUp = slideUp;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // onAnimationEnd does not check which animation ended, so it must be set only on the
        // slide; any animation ending here shows the panel.
        activity.searchPanel.setVisibility(View.VISIBLE);
        // The fade starts only after the panel is visible, so the results appear after the slide
        // rather than during it.
        activity.resultView.startAnimation(fadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
