/*
 * Forwards a tap on a plugin list row to the activity's adapter, which reports details for the
 * tapped position. When develop-level logging is on, it also logs the tap time.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.tencent.bmqq.activity.BmqqPluginActivity;
import com.tencent.qphone.base.util.QLog;

public class PluginItemClickListener implements OnItemClickListener
{
    final BmqqPluginActivity activity;

    public PluginItemClickListener(BmqqPluginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (QLog.isDevelopLevel()) {
            QLog.d("BmqqPluginActivity", 4, "onItemClick(): ts = " + System.currentTimeMillis());
        }
        BmqqPluginActivity.getAdapter(activity).reportDetail(position);
    }

}
