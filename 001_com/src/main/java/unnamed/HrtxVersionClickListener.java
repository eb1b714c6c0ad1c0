/*
 * Guards a single version request with the settings screen's checkingUpgrade flag. It then reads
 * the company number saved for the current account and passes it to the enterprise business
 * handler. The flag is only set here, never cleared.
 */
package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.HrtxBusinessHandler;
import com.tencent.mobileqq.app.QQAppInterface;

/**
 * Asks the enterprise server for the company's latest client version, once until the page
 * refreshes; checkingUpgrade tells that the user asked. HrtxBusinessObservers hear the answer.
 */
public class HrtxVersionClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxVersionClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // A second tap while a check is pending returns before any request goes out.
        if (setting.checkingUpgrade) {
            return;
        }
        setting.checkingUpgrade = true;
        QQAppInterface app = ((BaseActivity) v.getContext()).app;
        // Reads a preferences file named after the current account; when no corp_uin was saved,
        // the request goes out with 0.
        long corpUin = v.getContext().getSharedPreferences(app.getCurrentAccountUin(), 0).getLong("corp_uin", 0L);
        ((HrtxBusinessHandler) app.getBusinessHandler("HrtxBusiness")).checkNewVersion(corpUin);
    }
}
