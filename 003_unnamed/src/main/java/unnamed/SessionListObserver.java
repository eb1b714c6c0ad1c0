/*
 * Keeps the session list screen in step with the results of delete, block, save, send and sync
 * operations. Screen updates happen only while the screen is resumed, and delete and sync also
 * refresh the adapter before the list. Save is the fullest path. Success marks the draft as saved
 * even while paused, then shows a toast, refreshes and clears the three draft keys. Failure picks
 * an error text, or for -170010 with a message, a dialog.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mobileqq.activity.SecMsgSessionListActivity;
import com.tencent.mobileqq.app.SecMsgHandler;
import com.tencent.mobileqq.app.SecMsgObserver;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

public class SessionListObserver
  extends SecMsgObserver
{
  final SecMsgSessionListActivity activity;
  
  public SessionListObserver(SecMsgSessionListActivity paramSecMsgSessionListActivity)
  {
    this.activity = paramSecMsgSessionListActivity;
  }
  
  protected void onDeleteFinish(boolean paramBoolean, Object paramObject)
  {
    // Failed deletes and paused screens are both ignored, and no error text is shown for a failed
    // delete.
    if ((!this.activity.isResume()) || (!paramBoolean)) {
      return;
    }
    if (SecMsgSessionListActivity.getSessionAdapter(this.activity) != null) {
      SecMsgSessionListActivity.getSessionAdapter(this.activity).refresh();
    }
    this.activity.refreshList();
  }
  
  protected void onBlockFinish(boolean paramBoolean, Object paramObject)
  {
    if ((!this.activity.isResume()) || (!paramBoolean)) {
      return;
    }
    this.activity.refreshList();
  }
  
  protected void onSaveFinish(boolean paramBoolean, Object paramObject)
  {
    if (paramBoolean) {
      // The flag is set before the resume check, so a save that finishes while the screen is
      // paused is still recorded.
      SecMsgSessionListActivity.setDraftSaved(this.activity, true);
    }
    if (!this.activity.isResume()) {
      return;
    }
    if (paramBoolean)
    {
      QQToast.makeText(this.activity, 2131434388, 0).show(this.activity.getTitleBarHeight());
      this.activity.refreshList();
      // The draft keys are removed from the preferences opened through the app context by the
      // app's prefs name.
      SharedPreferences localSharedPreferences = this.activity.app.getContext().getSharedPreferences(this.activity.app.getPrefsName(), 0);
      localSharedPreferences.edit().remove("sec_msg_draft_content").commit();
      localSharedPreferences.edit().remove("sec_msg_draftpaperid").commit();
      localSharedPreferences.edit().remove("sec_msg_draft_uin").commit();
      return;
    }
    // The default code here is -1, so a payload that is not a ResponseError matches none of the
    // codes below and gets the default text.
    long l1 = -1L;
    SecMsgHandler.ResponseError localResponseError;
    if ((paramObject != null) && ((paramObject instanceof SecMsgHandler.ResponseError)))
    {
      localResponseError = (SecMsgHandler.ResponseError)paramObject;
      l1 = localResponseError.code;
    }
    else
    {
      localResponseError = null;
    }
    String str = this.activity.getResources().getString(2131434389);
    // For example, code 1002 uses the fixed text even when the server sent a message, while code 5
    // with the message "x" shows "x".
    if ((l1 == 1002L) || (l1 == 1013L))
    {
      str = this.activity.getResources().getString(2131434393);
    }
    else if (l1 == -170010L)
    {
      // For -170010 with an empty message, the default text is kept and shown as a toast.
      if ((localResponseError != null) && (!TextUtils.isEmpty(localResponseError.message)))
      {
        DialogUtil.createCustomDialog(this.activity, 230, this.activity.getResources().getString(2131434398), localResponseError.message, new SessionListDialogClickListener(this), null).show();
        return;
      }
    }
    else if ((localResponseError != null) && (!TextUtils.isEmpty(localResponseError.message)))
    {
      str = localResponseError.message;
    }
    QQToast.makeText(this.activity, str, 0).show(this.activity.getTitleBarHeight());
  }
  
  protected void onSendMsgFinish(boolean paramBoolean, Object paramObject)
  {
    if (QLog.isColorLevel()) {
      // This is logged before the resume check, so it also appears while the screen is paused.
      QLog.d("SecMsgSessionListActivity", 2, "onSendMsgFinish, isSuccess=" + paramBoolean + ", data=" + paramObject);
    }
    if (!this.activity.isResume()) {
      return;
    }
    this.activity.refreshList();
  }
  
  protected void onSyncFinish(boolean paramBoolean, Object paramObject)
  {
    if ((!this.activity.isResume()) || (!paramBoolean)) {
      return;
    }
    if (SecMsgSessionListActivity.getSessionAdapter(this.activity) != null) {
      SecMsgSessionListActivity.getSessionAdapter(this.activity).refresh();
    }
    this.activity.refreshList();
  }
}
