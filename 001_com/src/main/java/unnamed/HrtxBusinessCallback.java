package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.HrtxBusinessObserver;

/**
 * The enterprise server offers a later client version: the home screen asks whether to
 * download it.
 */
public class HrtxBusinessCallback extends HrtxBusinessObserver {

    final MainActivity activity;

    public HrtxBusinessCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCheckNewVersion(boolean isSuccess, String newVersion) {
        if (newVersion != null) {
            MainActivity.access$4600(activity, newVersion);
        }
    }
}
