/*
 * Dialog callback for the lite video screen: yes calls LiteVideoActivity.proceed on the held
 * activity, and no does nothing.
 */
package unnamed;

import com.welveno.activities.LiteVideoActivity;
import com.tencent.mobileqq.filemanager.util.FMDialogUtil$FMDialogInterface;

public class LiteVideoDialogListener
  implements FMDialogUtil$FMDialogInterface
{
  final LiteVideoActivity activity;
  
  public LiteVideoDialogListener(LiteVideoActivity paramLiteVideoActivity)
  {
    activity = paramLiteVideoActivity;
  }
  
  @Override
  public void onYes()
  {
    LiteVideoActivity.proceed(activity);
  }
  
  @Override
  public void onNo() {}
}
