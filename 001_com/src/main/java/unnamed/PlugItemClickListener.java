/*
 * Maps the clicked position into activity.viewItems and launches the detail activity by class
 * name, passing the plugin's id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.mobileqq.activity.PlugMgrActivity;
import com.tencent.mobileqq.data.Plug;

/**
 * A tap on a plugin row of the plugin manager opens that plugin's detail page, which answers
 * whether the list must be reloaded; title and placeholder rows do nothing.
 */
public class PlugItemClickListener implements AdapterView.OnItemClickListener
{
    private final PlugMgrActivity activity;

    public PlugItemClickListener(PlugMgrActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes viewItems directly, so the list's positions must line up one to one
        // with viewItems.
        Object data = activity.viewItems.get(position).data;
        // Rows whose data is null or not a Plug return here.
        if (!(data instanceof Plug))
        {
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.tencent.mobileqq.activity.PlugDetailActivity");
        intent.putExtra(PlugMgrActivity.PLUG_ID, ((Plug) data).id);
        // SHOW_DETAIL_ACTIVITY is the request code, so the manager's activity result carries the
        // detail page's answer.
        activity.startActivityForResult(intent, PlugMgrActivity.SHOW_DETAIL_ACTIVITY);
    }
}
