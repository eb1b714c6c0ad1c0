/*
 * Mirrors a switch change into LiteAdvanceActivity. It stores the new checked state, then applies
 * the state read back from the activity rather than the raw event value.
 */
package unnamed;

import android.widget.CompoundButton;

import com.welveno.activities.LiteAdvanceActivity;

public class AdvanceCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final LiteAdvanceActivity activity;
	
	public AdvanceCheckListener(LiteAdvanceActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked)
    {
		LiteAdvanceActivity.setChecked(activity,checked);
    	LiteAdvanceActivity.applyChecked(activity, LiteAdvanceActivity.isChecked(activity));
    }
}
