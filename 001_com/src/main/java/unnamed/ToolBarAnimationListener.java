/*
 * Set on the tool bar's slide animation; only the end of the slide does work. It applies the
 * margin given at construction to the small window and sets the tool bar's final visibility from
 * the screen's toolBarVisible flag.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * The tool bar's slide has ended: the small window takes its new margin beside it, the main view
 * takes touches again, and a hidden tool bar takes none.
 */
public class ToolBarAnimationListener implements Animation.AnimationListener
{
    private final ChatVideoActivity activity;
    private final int subViewMargin;

    public ToolBarAnimationListener(ChatVideoActivity activity, int subViewMargin)
    {
        this.activity = activity;
        this.subViewMargin = subViewMargin;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The params are changed in place and then set again, so the layout is redone with the new
        // right margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.subBackground.getLayoutParams();
        params.rightMargin = subViewMargin;
        activity.subBackground.setLayoutParams(params);
        // The main view takes clicks again only here, once the slide has ended.
        activity.fullscreenView.setClickable(true);
        // INVISIBLE, not GONE, keeps the tool bar's space in the layout while it is hidden.
        activity.toolBar.setVisibility(activity.toolBarVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
