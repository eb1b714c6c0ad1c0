/*
 * Dialog click listener for the profile activity whose onClick does nothing for any button.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.BmqqProfileActivity;

public class ProfileEmptyClickListener implements android.content.DialogInterface.OnClickListener{
	final BmqqProfileActivity activity;
	public ProfileEmptyClickListener(BmqqProfileActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
