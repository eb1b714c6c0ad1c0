/*
 * When the popup closes, it resets the title text's compound drawables so only a right-side
 * drawable, a fixed resource, is shown and the other three sides are cleared.
 */
package unnamed;

import android.widget.PopupWindow;

import com.tencent.bmqq.activity.OrganizationActivity;

public class OrgPopupDismissListener implements PopupWindow.OnDismissListener {
    final OrganizationActivity activity; //OrganizationActivity.this

    public OrgPopupDismissListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        OrganizationActivity.getTitleText(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837707,
                0);
    }
}
