/*
 * Handles the profile's action sheet: choice 0 dials the profile's mobile, choice 1 starts an SMS,
 * and any other index does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.BmqqProfileActivity;

public class ProfileActionSheetListener implements android.content.DialogInterface.OnClickListener{
	final BmqqProfileActivity activity;
	public ProfileActionSheetListener(BmqqProfileActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	switch (which)
        {
            default:
                return;

            case 0:
                // The mobile is read at click time, so the current profile's number is dialed.
                BmqqProfileActivity.dialNumberFrom(activity, BmqqProfileActivity.getMobile(activity));
                return;

            case 1:
                BmqqProfileActivity.sendSmsFrom(activity);
                return;
        }
	}

}
