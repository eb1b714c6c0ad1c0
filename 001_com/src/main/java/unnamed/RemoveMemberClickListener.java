/*
 * Dialog listener bound to one list position in a department frame. Whichever button is pressed,
 * it fetches the friend at that position from the frame's adapter and, if there is one, passes its
 * uin to the forward activity's requestForwardTarget.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.crm.activity.ForwardCrmDepartmentFrame;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;

public class RemoveMemberClickListener
  implements DialogInterface.OnClickListener
{
  final ForwardCrmDepartmentFrame frame;
  final int position;
  
  public RemoveMemberClickListener(ForwardCrmDepartmentFrame paramForwardCrmDepartmentFrame, int paramInt)
  {
    frame = paramForwardCrmDepartmentFrame;
    position = paramInt;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    SelectMemberActivity.Friend localFriend = (SelectMemberActivity.Friend)ForwardCrmDepartmentFrame.getAdapter(frame).getItem(position);
    if (localFriend != null) {
      ForwardCrmDepartmentFrame.getForwardActivity(frame).requestForwardTarget(localFriend.uin);
    }
  }
}
