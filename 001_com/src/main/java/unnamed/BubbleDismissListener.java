/*
 * Clears the selected highlight that ProfileLongClickListener sets on a long-pressed row, once
 * that row's copy bubble menu is dismissed.
 */
package unnamed;

import android.view.View;

import com.tencent.widget.BubblePopupWindow;

class BubbleDismissListener implements BubblePopupWindow.OnDismissListener
{
    final ProfileLongClickListener owner;
    final View anchorView;

    BubbleDismissListener(ProfileLongClickListener owner, View anchorView)
    {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss()
    {
        anchorView.setSelected(false);
    }

}
