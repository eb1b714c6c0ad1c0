/*
 * Switches the forward screen's workspace to the screen of the tapped tab.
 */
package unnamed;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.mobileqq.widget.CustomedTabWidget;

/**
 * A tab of the forward screen (friends, troops, discussions) tapped: its list slides in.
 */
public class TabSwitchListener implements CustomedTabWidget.OnSwitchTabListener
{
    final ForwardSelectionActivity activity;

    public TabSwitchListener(ForwardSelectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSwitchTab(int index)
    {
        // The tab index is used as the screen index, so tabs and workspace screens must be in the
        // same order.
        activity.workspace.selectScreen(index);
    }
}
