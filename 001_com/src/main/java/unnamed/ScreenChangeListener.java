package unnamed;

import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.widget.Workspace;

/**
 * The album page swiped to becomes the previewed photo.
 */
public class ScreenChangeListener implements Workspace.OnScreenChangeListener
{
    private final PhotoPreview activity;

    public ScreenChangeListener(PhotoPreview activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScreenChanged(int screen)
    {
        activity.slideToPortrait(screen);
    }
}
