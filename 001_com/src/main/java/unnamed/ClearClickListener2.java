/*
 * One tap opens SystemMsgActivity's delete-all dialog. The deletion itself is left to that dialog.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SystemMsgActivity;

/**
 * The clear button of the system messages asks whether to delete them all.
 */
public class ClearClickListener2 implements View.OnClickListener
{
    final SystemMsgActivity activity;

    public ClearClickListener2(SystemMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showDeleteAllDialog();
    }
}
