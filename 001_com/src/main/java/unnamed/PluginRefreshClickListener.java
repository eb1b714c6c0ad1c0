/*
 * On click, sets the plugin flag in the app's flag manager to 235503. If the activity already has
 * an adapter, it then calls notifyDataSetChanged so the list redraws from its data.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.bmqq.activity.BmqqPluginActivity;
import com.tencent.bmqq.util.BmqqConstants;

public class PluginRefreshClickListener implements OnClickListener
{
    final BmqqPluginActivity activity;

    public PluginRefreshClickListener(BmqqPluginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.app.getFlagManager().updateFlag(BmqqConstants.PLUGIN_FLAG, 235503);
        if (BmqqPluginActivity.getAdapter(activity) != null) {
            BmqqPluginActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }

}
