/*
 * Account observer for the chat settings screen that, when a web ticket arrives, closes the
 * progress dialog and opens the CRM page in the in-app browser. The page URL is built from the
 * sid, the URL-encoded CRM session key, the current account, the ticket and the master uin.
 * Nothing beyond closing the dialog happens unless the screen has a CRM entry view.
 */
package unnamed;

import android.content.Intent;

import com.tencent.biz.eqq.CrmUtils;
import com.tencent.bmqq.util.BmqqUrlBuilder;
import com.tencent.mobileqq.activity.ChatSettingActivity;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

import java.net.URLEncoder;

import mqq.observer.AccountObserver;

public class ChatSettingAccountObserver extends AccountObserver {

	final ChatSettingActivity activity;
	
    public ChatSettingAccountObserver(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateSTwxWeb(String sTWx)
    {
	  ChatSettingActivity.dismissProgressDialog(this.activity);
      BaseActivity context = this.activity;
      if (QLog.isColorLevel()) {
        QLog.d(ChatSettingActivity.getLogTag(this.activity), 2, "onUpdateSTwxWeb");
       }
      if (this.activity.crmEntryView != null) {
        // A null or empty ticket is treated as a failed request: a toast is shown below the title
        // bar and no page opens.
        if ((sTWx == null) || (sTWx.length() == 0)) {
        	 QQToast.makeText(context, "连接服务器失败, 请稍后重试", 1).showWithOffset(context.getTitleBarHeight());
          return;
        }
        String sid = this.activity.app.getSid();
        // A missing sid is passed to the URL builder as an empty string instead of null.
        if (sid == null) {
        	sid = "";
        }

        String encodedKey = URLEncoder.encode(CrmUtils.getSessionKey());
        String userUin = this.activity.app.getCurrentAccountUin();
		String crmEnv = this.activity.app.getCurrentBmqqInfo().crmEnv;

        String tmpUrl = BmqqUrlBuilder.build(sid, encodedKey, userUin, sTWx, 
        		String.valueOf(this.activity.app.getCurrentBmqqInfo().masterUin), 
        		crmEnv, false, this.activity.app.getCurrentAccountUin());
        Intent i = new Intent(this.activity, QQBrowserActivity.class);
        i.putExtra("url", tmpUrl);
        i.putExtra("uin", this.activity.app.getCurrentAccountUin());
        context.startActivity(i);
      }
    }


  }
