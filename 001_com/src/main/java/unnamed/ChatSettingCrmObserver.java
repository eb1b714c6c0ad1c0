/*
 * Business observer for the chat settings screen that handles two results: saving customer tags,
 * which only shows a success or failure toast, and fetching customer CRM info. For the fetch, the
 * loading indicator is hidden first, then the pending CRM action stored in the activity decides
 * what the info is used for. Each outcome is reported as an analytics event tagged with the master
 * uin.
 */
package unnamed;

import com.tencent.biz.eqq.CrmUtils;
import com.tencent.bmqq.app.CrmUserInfoManager;
import com.tencent.bmqq.mta.MtaReportUtil;
import com.tencent.mobileqq.activity.ChatSettingActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.mobileqq.data.CrmUserInfo;
import com.tencent.mobileqq.widget.QQToast;

import java.util.Properties;

public class ChatSettingCrmObserver extends BmqqBusinessObserver {

	final ChatSettingActivity activity;
	
	public ChatSettingCrmObserver(ChatSettingActivity activity) {
		this.activity = activity;
	}

    @Override
    protected void onSaveTagResult(boolean success)
    {
          if (success)
          {
            QQToast.makeText(activity, "标签保存成功", 1).show();
          }
          else {
        	  QQToast.makeText(activity, "标签保存失败", 1).show();
          }
    }

    @Override
    protected void onGetCrmUserInfo(boolean success, CrmUserInfo remoteInfo)
    {
    	ChatSettingActivity.hideCrmLoading(this.activity);
  	  if (success) {
          // A successful call that returns no info is reported as the customer not being in the
          // client library.
          if (remoteInfo == null) {
        	  QQToast.makeText(activity, activity.getResources().getString(2131435051) , 1).show();
              Properties prop = new Properties();
              prop.setProperty("masterUin", String.valueOf(this.activity.app.getBmqqInfo(this.activity.app.getCurrentAccountUin()).masterUin));
              MtaReportUtil.reportEvent(this.activity.app, "ActNotInClientLib", prop);
            } else {
            	// Action 0 stores the info and refreshes the screen, 1 opens the customer info
            	// page, and 2 opens the detail page and reports the latency; any other value does
            	// nothing.
            	if (ChatSettingActivity.getCrmAction(activity) == 0) { 
	              ((CrmUserInfoManager) this.activity.app.getManager(72)).updateUserInfo(String.valueOf(remoteInfo.uin), remoteInfo);
	              ChatSettingActivity.refreshCrmInfo(this.activity);
            	} else if (ChatSettingActivity.getCrmAction(activity) == 1) 
            		CrmUtils.startCustomerInfo(this.activity.app, activity, ChatSettingActivity.getSessionUin(activity), activity.sessionInfo);
            	else if (ChatSettingActivity.getCrmAction(activity) == 2)
        	  {
              CrmUtils.startCustomerDetail(this.activity.app, activity, ChatSettingActivity.getSessionUin(activity), activity.sessionInfo);
              long currentTime = System.currentTimeMillis();
              Properties prop = new Properties();
              prop.setProperty("masterUin", String.valueOf(this.activity.app.getBmqqInfo(this.activity.app.getCurrentAccountUin()).masterUin));
              // Latency is now minus the request time kept in the activity; for example, a request
              // at 1000 ms answered at 1450 ms reports 450.
              prop.setProperty("time", String.valueOf(currentTime - ChatSettingActivity.getCrmRequestTime(activity)));
              MtaReportUtil.reportEvent(this.activity.app, "ActGetCrmClientInfoSuccess", prop);
        	  }
          }
          // After any successful answer, with or without info, the pending action is reset to -1;
          // a failed answer leaves it unchanged.
          ChatSettingActivity.setCrmAction(activity, -1);
        } else {
        	QQToast.makeText(activity, activity.getResources().getString(2131435050), 1).show();
          Properties prop = new Properties();
          prop.setProperty("masterUin", String.valueOf(this.activity.app.getBmqqInfo(this.activity.app.getCurrentAccountUin()).masterUin));
          MtaReportUtil.reportEvent(this.activity.app, "ActGetCrmClientInfoFail", prop);
        }
    }
}
