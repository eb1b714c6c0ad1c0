/*
 * Dialog click listener that asks the business handler to unbind the profile's mobile number from
 * its uin, passing false as the last argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;

public class ProfileSendRequestListener implements android.content.DialogInterface.OnClickListener{
	final BmqqProfileActivity activity;
	public ProfileSendRequestListener(BmqqProfileActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
               // A null or empty mobile sends no request and gives the user no feedback.
               if (BmqqProfileActivity.getMobile(activity) != null && BmqqProfileActivity.getMobile(activity).length() > 0)
                    {
                        ((BmqqBusinessHandler)activity.app.getBusinessHandler(43)).unBindMobile(BmqqProfileActivity.getUin(activity), BmqqProfileActivity.getMobile(activity), Boolean.valueOf(false));
                    }

	}

}
