/*
 * Reacts to block and send results on the open session screen. A successful block for the session
 * on screen reloads that session from the manager, picks the right button by its isShield flag and
 * refreshes the shield state. The block result is then reported, unless it belonged to another
 * session. Each send result refreshes the message list and reports 0 or -1. On failure while the
 * screen is resumed, it shows a toast, or for -170010 with a server message, a dialog.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mobileqq.activity.SecMsgSessionAIOActivity;
import com.tencent.mobileqq.app.SecMsgHandler;
import com.tencent.mobileqq.app.SecMsgManager;
import com.tencent.mobileqq.app.SecMsgObserver;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.widget.QQToast;

public class SecMsgReplyObserver
  extends SecMsgObserver
{
  final SecMsgSessionAIOActivity activity;
  
  public SecMsgReplyObserver(SecMsgSessionAIOActivity paramSecMsgSessionAIOActivity)
  {
    this.activity = paramSecMsgSessionAIOActivity;
  }
  
  public void onBlockFinish(boolean paramBoolean, Object paramObject)
  {
    if (paramBoolean)
    {
      String str = (String)paramObject;
      // A result for a different session id returns here, before the report below is made.
      if (!SecMsgSessionAIOActivity.getSession(this.activity).id.equals(str)) {
        return;
      }
      // The session is fetched again from the manager so that its isShield flag reflects the
      // finished block.
      SecMsgManager localSecMsgManager = (SecMsgManager)this.activity.app.getManager(53);
      SecMsgSessionAIOActivity.setSession(this.activity, localSecMsgManager.getSession(str));
      if (!SecMsgSessionAIOActivity.getSession(this.activity).isShield) {
        this.activity.setRightButton(2131434363, this.activity);
      } else {
        this.activity.setRightButton(2131434364, this.activity);
      }
      SecMsgSessionAIOActivity.updateShieldState(this.activity);
    }
    SecMsgManager localSecMsgManager = (SecMsgManager)this.activity.app.getManager(53);
    if (localSecMsgManager != null) {
      // Success reports clk_block_succ and failure reports clk_cancel_block_succ.
      localSecMsgManager.report(paramBoolean ? "clk_block_succ" : "clk_cancel_block_succ", null, null, null, null);
    }
  }
  
  public void onSendMsgFinish(boolean paramBoolean, Object paramObject)
  {
    // The list redraws before any check, so it also redraws on failure and while the screen is not
    // resumed.
    SecMsgSessionAIOActivity.getAdapter(this.activity).notifyDataSetChanged();
    SecMsgManager localSecMsgManager = (SecMsgManager)this.activity.app.getManager(53);
    if (localSecMsgManager != null) {
      localSecMsgManager.report("reply_ret", String.valueOf(paramBoolean ? 0 : -1), null, null, null);
    }
    if ((!paramBoolean) && (this.activity.isResume()))
    {
      long l = 0L;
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
      int i;
      // Codes choose a resource: 1002 and 1013 share one text, -170012 has its own, and anything
      // else gets the default. For example, a payload that is not a ResponseError leaves l at 0
      // and gets the default. A server message never replaces the toast text here.
      if ((l != 1002L) && (l != 1013L))
      {
        if (l == -170012L)
        {
          i = 2131434397;
        }
        else if (l == -170010L)
        {
          // Only this branch can skip the toast, when the server supplied a message to show in a
          // dialog.
          if ((localResponseError != null) && (!TextUtils.isEmpty(localResponseError.message)))
          {
            DialogUtil.createCustomDialog(this.activity, 230, this.activity.getResources().getString(2131434398), localResponseError.message, new ReplyErrorDialogClickListener(this), null).show();
            return;
          }
          i = 2131434389;
        }
        else
        {
          i = 2131434389;
        }
      }
      else
      {
        i = 2131434393;
      }
      QQToast.makeText(this.activity, i, 0).show(this.activity.getTitleBarHeight());
    }
  }
}
