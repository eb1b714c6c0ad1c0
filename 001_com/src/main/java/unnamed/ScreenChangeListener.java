/*
 * Workspace screen-change listener shared by two screens. Each constructor fills exactly one of
 * the two activity fields and leaves the other null, and onScreenChanged picks its target by which
 * field is set.
 */
package unnamed;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.widget.Workspace;

/**
 * The album page swiped to becomes the previewed photo; the forward screen's list swiped to
 * marks its tab.
 */
public class ScreenChangeListener implements Workspace.OnScreenChangeListener
{
    private final PhotoPreview activity;
    private final ForwardSelectionActivity forward;

    public ScreenChangeListener(PhotoPreview activity)
    {
        this.activity = activity;
        this.forward = null;
    }

    public ScreenChangeListener(ForwardSelectionActivity forward)
    {
        this.activity = null;
        this.forward = forward;
    }

    @Override
    public void onScreenChanged(int screen)
    {
        // forward is tested first. With the photo preview constructor it is null, so the screen
        // index goes to slideToPortrait instead of to a tab.
        if (forward != null)
        {
            forward.categoryTabs.setCurrentTab(screen);
        } else
        {
            activity.slideToPortrait(screen);
        }
    }
}
