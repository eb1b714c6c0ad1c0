/*
 * Copy action of the long-press bubble menu. It copies the text of the owner's current nameView to
 * the clipboard, and does nothing while no view has been recorded.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

class CopyClickListener implements OnClickListener
{
    final ProfileLongClickListener owner;

    CopyClickListener(ProfileLongClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        if (owner.nameView != null) {
            owner.activity.copyToClipboard(owner.nameView.getText().toString());
        }
    }

}
