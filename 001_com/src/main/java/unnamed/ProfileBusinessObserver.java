/*
 * Reacts to business results for the profile screen. onUnbindMobile clears one state bit in the
 * account info, stores the account and re-reads the logged-in account list. When the result asks
 * to modify, it also requests a web ticket once, guarded by the activity's data-ready flag, and
 * ProfileAccountObserver then opens the bind page. onGetUserSimpleInfo handles only the uin on
 * screen: it fills or creates the Member, saves and reloads it when copying reports a change, and
 * stores the info entity.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.bmqq.data.BmqqUserSimpleInfo;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Member;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.mobileqq.data.BmqqAccountInfo;
import com.tencent.mobileqq.msf.sdk.MsfSdkUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

import mqq.manager.AccountManager;

public class ProfileBusinessObserver extends BmqqBusinessObserver{
	final BmqqProfileActivity activity;
	public ProfileBusinessObserver(BmqqProfileActivity activity){
		this.activity = activity;
	}
	@Override
	protected void onUnbindMobile(boolean flag, Object obj) {
		if(flag){
			// obj must be a Bundle or null; any other type throws ClassCastException. A null
			// bundle does nothing, not even a toast.
			obj = (Bundle)obj;
			if(obj != null){
				boolean bool = ((Bundle) (obj)).getBoolean("gotomodify");
				Boolean boolean1 = Boolean.valueOf(bool);
				if(boolean1.booleanValue()){
					BmqqAccountInfo bmqqaccountinfo = activity.app.getBmqqAccountInfo();
					// Masking with 0xffffffef clears only the bit worth 16; e.g. userState 0x13
					// becomes 0x03 while the other bits stay.
					bmqqaccountinfo.userState = bmqqaccountinfo.userState & 0xffffffef;
					activity.app.setBmqqAccountInfo(bmqqaccountinfo);
					MsfSdkUtils.updateSimpleAccount(activity.app.getAccount(), false);
					activity.app.getApplication().setSortAccountList(MsfSdkUtils.getLoginedAccountList());
					// The flag guards the ticket request: it is set true before requesting and
					// cleared by ProfileAccountObserver, so a repeated result while it is true
					// starts no second request.
					if (!BmqqProfileActivity.isDataReady(activity)){
                        if(QLog.isDevelopLevel())
                                QLog.d(BmqqProfileActivity.getLogTag(), 4, (new StringBuilder()).append("onClick(): open BmqqBindMobileActivity, ts = ").append(System.currentTimeMillis()).toString());
                            BmqqProfileActivity.setDataReady(activity,true);
                            ((AccountManager)activity.app.getManager(0)).updateSTwxWeb(new ProfileAccountObserver(this));
					}
				}else{
					// Without gotomodify the user sees a toast and the same state update, but no
					// bind page opens.
					QQToast.makeText(activity, 2131427429, 2000).showAtOffset(300);
					BmqqAccountInfo bmqqaccountinfo1 = activity.app.getBmqqAccountInfo();
                    bmqqaccountinfo1.userState = bmqqaccountinfo1.userState & 0xffffffef;
                    activity.app.setBmqqAccountInfo(bmqqaccountinfo1);
                    MsfSdkUtils.updateSimpleAccount(activity.app.getAccount(), false);
                    activity.app.getApplication().setSortAccountList(MsfSdkUtils.getLoginedAccountList());
				}
			}
		}else{
			// A failed unbind leaves the account state untouched.
			QQToast.makeText(activity, 2131427430, 2000).showAtOffset(300);
		}
	}
	@Override
	protected void onGetUserSimpleInfo(boolean flag, BmqqUserSimpleInfo bmqquser) {
		// Results for other uins are ignored, including closing the progress dialog; a null result
		// is ignored too.
		if(bmqquser != null && bmqquser.uin.equals(BmqqProfileActivity.getUin(activity))){
			activity.dismissProgressDialog();
            if(flag)
            {
                // A missing Member is first created with this profile's uin, so copy2Member always
                // has a target.
                if(BmqqProfileActivity.getMember(activity) == null) {
	            BmqqProfileActivity.setMember(activity, new Member());
	            BmqqProfileActivity.getMember(activity).setUin(BmqqProfileActivity.getUin(activity));
	        }
	        // Only a true result from copy2Member saves the Member to the org model and reloads
	        // the profile view.
	        if(bmqquser.copy2Member(BmqqProfileActivity.getMember(activity)))
	        {
	            OrgModel orgmodel = (OrgModel)activity.app.getManager(68);
	            orgmodel.saveMember(BmqqProfileActivity.getMember(activity));
	            BmqqProfileActivity.loadMember(activity);
	        }
	        // The info entity is saved on every successful result for this uin, whether or not the
	        // Member changed.
	        activity.app.getEntityManagerFactory().createEntityManager().save(bmqquser);
            } else
            {
                QQToast.makeText(activity, 2131427418, 2000).showAtOffset(300);
            }
		}
	}

}
