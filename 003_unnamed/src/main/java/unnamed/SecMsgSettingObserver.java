/*
 * When a setting change fails, flips the settings switch back to the opposite of its current state
 * and shows an error toast; success needs no action here.
 */
package unnamed;

import com.tencent.mobileqq.activity.SecMsgSettingActivity;
import com.tencent.mobileqq.app.SecMsgObserver;
import com.tencent.mobileqq.widget.QQToast;

public class SecMsgSettingObserver
  extends SecMsgObserver
{
  final SecMsgSettingActivity activity;
  
  public SecMsgSettingObserver(SecMsgSettingActivity paramSecMsgSettingActivity)
  {
    this.activity = paramSecMsgSettingActivity;
  }
  
  public void onSettingFinish(boolean paramBoolean, Object paramObject)
  {
    if (!paramBoolean)
    {
      if (SecMsgSettingActivity.getSettingSwitch(this.activity) != null) {
        // XOR with true inverts the current checked value, when a switch exists.
        SecMsgSettingActivity.getSettingSwitch(this.activity).setChecked(SecMsgSettingActivity.getSettingSwitch(this.activity).isChecked() ^ true);
      }
      QQToast.makeText(this.activity, 2131434374, 0).show(this.activity.getTitleBarHeight());
    }
  }
}
