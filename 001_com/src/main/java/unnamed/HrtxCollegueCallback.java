/*
 * Colleague manager callback that refills the whole settings page on every change, without
 * checking what changed.
 */
package unnamed;

import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.hrtx.model.CollegueManager;

/**
 * Shows the account afresh on the settings page when the organisation's colleagues have changed.
 */
public class HrtxCollegueCallback implements CollegueManager.CollegueCallback {

    final HrtxSetting setting;

    public HrtxCollegueCallback(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCollegueChanged() {
        setting.fillData();
    }
}
