/*
 * Extends SearchDismissListener with the forward picker's body layout, header layout and
 * slide-down animation. On dismissal it first clears the picker's action dialog, then lets the
 * superclass run its own dismissal.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.animation.TranslateAnimation;

import com.tencent.mobileqq.activity.contact.org.ForwardBmqqOrgActivity;

/**
 * When the forward picker's search closes, the picker slides back down by its title bar's height
 * (slideDown), as the troop list does, and lets go of the search, so that the next tap makes a
 * new one.
 */
public class DialogDismissListener2 extends SearchDismissListener {
    final ForwardBmqqOrgActivity activity;

    /**
     * titleBarHeight is not read here; only the animation passed in reaches the superclass.
     */
    public DialogDismissListener2(ForwardBmqqOrgActivity activity, int titleBarHeight, TranslateAnimation slideDown) {
        super(activity.bodyLayout, activity.headerLayout, slideDown);
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ForwardBmqqOrgActivity.setActionDialog(activity, null);
        super.onDismiss(dialog);
    }
}
