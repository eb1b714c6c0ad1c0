/*
 * Reacts to the result of saving a new message from the create screen. On success it clears the
 * three stored draft keys, shows a toast and closes the screen. A failure is handled only while
 * the screen is resumed: it picks an error text from the response code or the server message, or
 * shows a dialog instead for code -170010 with a message. After a toast it sends message 1 to the
 * screen's handler.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mobileqq.activity.SecMsgSessionCreateActivity;
import com.tencent.mobileqq.app.SecMsgHandler;
import com.tencent.mobileqq.app.SecMsgObserver;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.widget.QQToast;

public class SecMsgCreateObserver
  extends SecMsgObserver
{
  final SecMsgSessionCreateActivity activity;
  
  public SecMsgCreateObserver(SecMsgSessionCreateActivity paramSecMsgSessionCreateActivity)
  {
    this.activity = paramSecMsgSessionCreateActivity;
  }
  
  protected void onSaveFinish(boolean paramBoolean, Object paramObject)
  {
    // The code stays 0 when the payload is not a ResponseError, and 0 falls through to the default
    // text.
    long l = 0L;
    SecMsgSessionCreateActivity.hideProgress(this.activity);
    if (paramBoolean)
    {
      // Draft content, paper id and uin are removed, each with its own commit, only after a
      // successful save.
      this.activity.prefs.edit().remove("sec_msg_draft_content").commit();
      this.activity.prefs.edit().remove("sec_msg_draftpaperid").commit();
      this.activity.prefs.edit().remove("sec_msg_draft_uin").commit();
      QQToast.makeText(this.activity, 2131434388, 0).show(this.activity.getTitleBarHeight());
      this.activity.finish();
    }
    else if (this.activity.isResume())
    {
      SecMsgHandler.ResponseError localResponseError;
      if ((paramObject != null) && ((paramObject instanceof SecMsgHandler.ResponseError)))
      {
        localResponseError = (SecMsgHandler.ResponseError)paramObject;
        l = localResponseError.code;
      }
      else
      {
        localResponseError = null;
      }
      String str = this.activity.getResources().getString(2131434389);
      // Codes 1002 and 1013 share one fixed text whatever the server sent; any other code with a
      // non-empty server message shows that message instead of the default.
      if ((l != 1002L) && (l != 1013L))
      {
        if (l == -170010L)
        {
          // For -170010 with a non-empty message, a dialog shows it and the method returns, so
          // neither the toast nor the handler message follows. With an empty message it falls
          // through to the default toast.
          if ((localResponseError != null) && (!TextUtils.isEmpty(localResponseError.message)))
          {
            DialogUtil.createCustomDialog(this.activity, 230, this.activity.getResources().getString(2131434398), localResponseError.message, new CreateErrorDialogClickListener(this), null).show();
            return;
          }
        }
        else if ((localResponseError != null) && (!TextUtils.isEmpty(localResponseError.message))) {
          str = localResponseError.message;
        }
      }
      else
      {
        str = this.activity.getResources().getString(2131434393);
      }
      QQToast.makeText(this.activity, str, 0).show(this.activity.getTitleBarHeight());
      // Message 1 is sent only on the toast path, never after the dialog.
      if (SecMsgSessionCreateActivity.getHandler(this.activity) != null) {
        SecMsgSessionCreateActivity.getHandler(this.activity).sendEmptyMessage(1);
      }
    }
  }
}
