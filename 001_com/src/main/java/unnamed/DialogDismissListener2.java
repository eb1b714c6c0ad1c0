package unnamed;

import android.content.DialogInterface;
import android.view.animation.TranslateAnimation;

import com.tencent.mobileqq.activity.contact.org.ForwardBmqqOrgActivity;

/**
 * When the forward picker's search closes, the picker slides back down by its title bar's height
 * (slideDown) and lets go of the search, so that the next tap makes a new one.
 */
public class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    final ForwardBmqqOrgActivity activity;
    final TranslateAnimation slideDown;

    public DialogDismissListener2(ForwardBmqqOrgActivity activity, int titleBarHeight, TranslateAnimation slideDown) {
        this.activity = activity;
        this.slideDown = slideDown;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ForwardBmqqOrgActivity.setActionDialog(activity, null);
        activity.bodyLayout.startAnimation(slideDown);
    }
}
