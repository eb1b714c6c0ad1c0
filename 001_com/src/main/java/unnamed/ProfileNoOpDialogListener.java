/*
 * Dialog click listener for the profile activity whose onClick does nothing, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.BmqqProfileActivity;

public class ProfileNoOpDialogListener implements DialogInterface.OnClickListener{
	final BmqqProfileActivity activity;
	public ProfileNoOpDialogListener(BmqqProfileActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
