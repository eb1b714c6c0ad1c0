/*
 * Dialog button handler that asks the activity's manager to set the shield flag for the given text
 * to the opposite of enable, tagged with the current source id. If the manager is null, the click
 * does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.SecMsgSessionAIOActivity;
import com.tencent.mobileqq.utils.SecMsgUtil;

public class SendMessageClickListener
  implements DialogInterface.OnClickListener
{
  final boolean enable;
  final SecMsgSessionAIOActivity activity;
  final String text;
  
  public SendMessageClickListener(SecMsgSessionAIOActivity paramSecMsgSessionAIOActivity, String paramString, boolean paramBoolean)
  {
    this.activity = paramSecMsgSessionAIOActivity;
    this.text = paramString;
    this.enable = paramBoolean;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.activity.manager != null) {
      this.activity.manager.setShield(this.text, !this.enable, SecMsgUtil.getSourceId());
    }
  }
}
