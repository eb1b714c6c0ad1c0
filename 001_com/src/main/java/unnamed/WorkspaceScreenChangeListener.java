/*
 * Uses the new screen index as the tab index, so the workspace's pages and the tab widget's tabs
 * have to be in the same order for the right tab to show as chosen.
 */
package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.widget.Workspace;

/**
 * The share screen's page changed (by a swipe or a tab): its tab shows as chosen.
 */
public class WorkspaceScreenChangeListener implements Workspace.OnScreenChangeListener
{
    private final ShareActivity activity;

    public WorkspaceScreenChangeListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScreenChanged(int screen)
    {
        activity.categoryTabWidget.setCurrentTab(screen);
        activity.updateTabColors(screen);
    }
}
