/*
 * Forwards each item tap to the forward selection screen, passing only the list and the tapped row
 * view; position and id are dropped.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.widget.AdapterView;

/**
 * A troop or discussion tapped in the forward screen: the dialog to forward to it opens.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener
{
    final ForwardSelectionActivity activity;

    public ItemClickListener(ForwardSelectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The screen must work out the tapped entry from the view alone.
        activity.onListItemClicked(parent, view);
    }
}
