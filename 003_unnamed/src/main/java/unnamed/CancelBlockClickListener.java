/*
 * Dialog button handler that, when clicked, records a "clk_cancel_block" event through the manager
 * it was given; the click does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.SecMsgSessionAIOActivity;
import com.tencent.mobileqq.app.SecMsgManager;

public class CancelBlockClickListener
  implements DialogInterface.OnClickListener
{
  final SecMsgSessionAIOActivity activity;
  final SecMsgManager manager;
  
  public CancelBlockClickListener(SecMsgSessionAIOActivity paramSecMsgSessionAIOActivity, SecMsgManager paramSecMsgManager)
  {
    this.activity = paramSecMsgSessionAIOActivity;
    this.manager = paramSecMsgManager;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // A null manager skips the report, so the click then has no effect at all.
    if (this.manager != null) {
      this.manager.report("clk_cancel_block", null, null, null, null);
    }
  }
}
