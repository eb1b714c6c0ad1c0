/*
 * Main-thread handler for the profile activity. Message 4 passes the Card in obj to onCardLoaded,
 * along with whether arg1 equals 1. Message 1 shows a one-second toast, with one string when arg1
 * is 0 and another string otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.widget.QQToast;

public class ProfileMessageHandler extends Handler{
	final BmqqProfileActivity activity;
	public ProfileMessageHandler(BmqqProfileActivity activity){
		this.activity = activity;
	}
    @Override
    public void handleMessage(Message msg)
    {
        // The two checks are separate ifs, but a message has one what value, so at most one branch
        // runs.
        if(msg.what == 4)
        {
            boolean flag1 = msg.arg1 == 1;
            // A message 4 whose obj is not a Card is dropped without notice.
            if(msg.obj instanceof Card)
            {
                Card card1 = (Card)msg.obj;
                activity.onCardLoaded(card1, flag1);
            }
        }
        if(msg.what == 1)
        {
            if(msg.arg1 == 0)
                QQToast.makeText(activity,activity.getResources().getString(2131432494), 1000).show();
            else
                QQToast.makeText(activity,activity.getResources().getString(2131427410), 1000).show();
        }
    }
}
