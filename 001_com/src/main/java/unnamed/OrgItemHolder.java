/*
 * Plain view holder with image, progress bar and text fields; the public constructor's argument
 * only tags access and is ignored.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class OrgItemHolder {
    public ImageView image;
    public ProgressBar progress;
    public TextView text;

    private OrgItemHolder() {
    }

    public OrgItemHolder(OrgRefreshRunnable accessTag) {
        this();
    }
}
