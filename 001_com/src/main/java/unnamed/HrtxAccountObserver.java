/*
 * Account observer whose only override refills the settings page on a successful login. The uin it
 * is given is not checked.
 */
package unnamed;

import com.tencent.hrtx.activity.HrtxSetting;

import mqq.observer.AccountObserver;

/**
 * Shows the account afresh on the settings page once it has signed in: its nick, face and status.
 */
public class HrtxAccountObserver extends AccountObserver {

    final HrtxSetting setting;

    public HrtxAccountObserver(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onLoginSuccess(String uin) {
        setting.fillData();
    }
}
