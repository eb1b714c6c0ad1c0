/*
 * Card observer that refills the settings page when a card update succeeds for the signed-in
 * account.
 */
package unnamed;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.data.Card;

/**
 * Shows the signed-in account's nick afresh on the settings page when its card has come.
 */
public class HrtxCardObserver extends CardObserver {

    final HrtxSetting setting;

    public HrtxCardObserver(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    protected void onCardUpdated(boolean isSuccess, Card card) {
        // card.uin is read only after isSuccess is true. It is compared with the application
        // runtime's account, so other users' cards that arrive while the page is open are ignored.
        if (isSuccess && card.uin.equals(BaseApplicationImpl.getApplication().getApp().getAccount())) {
            setting.fillData();
        }
    }
}
