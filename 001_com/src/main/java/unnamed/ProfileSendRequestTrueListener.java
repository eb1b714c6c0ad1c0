/*
 * Dialog click listener that requests unbinding the profile's mobile from its uin. It differs from
 * ProfileSendRequestListener only in passing true as the last argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;

public class ProfileSendRequestTrueListener implements android.content.DialogInterface.OnClickListener{
	final BmqqProfileActivity activity;
	public ProfileSendRequestTrueListener(BmqqProfileActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

                        // The mobile is read at click time; if it is null or empty, no unbind
                        // request is sent.
                        if (BmqqProfileActivity.getMobile(activity) != null && BmqqProfileActivity.getMobile(activity).length() > 0)
                        {
                            ((BmqqBusinessHandler)activity.app.getBusinessHandler(43)).unBindMobile(BmqqProfileActivity.getUin(activity), BmqqProfileActivity.getMobile(activity), Boolean.valueOf(true));
                        }
				
	}

}
