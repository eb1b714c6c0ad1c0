/*
 * Keeps the share screen's pages in step with its tab bar.
 */
package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.widget.CustomedTabWidget;

/**
 * A tab of the share screen (recent, friends, troops, discussions) is tapped: its page scrolls
 * into view.
 */
public class CategoryTabSwitchListener implements CustomedTabWidget.OnSwitchTabListener
{
    private final ShareActivity activity;

    public CategoryTabSwitchListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSwitchTab(int index)
    {
        // The tab index is used as the page index, so tabs and pages must be in the same order.
        activity.workspace.selectScreen(index);
    }
}
