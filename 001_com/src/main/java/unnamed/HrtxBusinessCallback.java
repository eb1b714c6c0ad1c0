/*
 * Version check observer for the home screen. A null version ends the check; otherwise the current
 * frame decides who offers the upgrade.
 */
package unnamed;

import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.ConfigHandler;
import com.tencent.mobileqq.app.HrtxBusinessObserver;
import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The enterprise server offers a later client version: the home screen asks whether to
 * download it, or, when the user asked on the settings tab's version row, the upgrade screen
 * offers it.
 */
public class HrtxBusinessCallback extends HrtxBusinessObserver {

    final MainActivity activity;

    public HrtxBusinessCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCheckNewVersion(boolean isSuccess, String newVersion) {
        // A null version means nothing is offered, even when isSuccess is true; isSuccess itself
        // is never read.
        if (newVersion == null) {
            return;
        }
        // When the current frame is the settings tab and its checkingUpgrade flag is set, the
        // config handler offers the upgrade. In every other case access$4600 handles it on the
        // home screen.
        if (activity.getCurrentFrame() instanceof HrtxSetting && ((HrtxSetting) activity.getCurrentFrame()).checkingUpgrade) {
            ((ConfigHandler) activity.app.getBusinessHandler(QQAppInterface.HANDLER_CONFIG)).offerUpgrade(newVersion);
        } else {
            MainActivity.access$4600(activity, newVersion);
        }
    }
}
