/*
 * Holds an avatar, a progress bar and a name text for one row; the public constructor ignores its
 * argument.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class OrgMemberViewHolder {
    public ImageView avatar;
    public ProgressBar progressBar;
    public TextView nameText;

    private OrgMemberViewHolder() {
    }

    public OrgMemberViewHolder(OrgMemberCheckListener token) {
        this();
    }
}
