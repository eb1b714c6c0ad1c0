/*
 * Plain holder whose public view fields the list that owns the header fills and reads. The
 * constructor sets none of them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the text, arrow and progress views of a list's pull header.
 */
public class HeaderViewHolder {
    public TextView textView;
    public ImageView iconView;
    public ProgressBar progressBar;

    /**
     * The argument is not used.
     */
    public HeaderViewHolder(Object accessTag) {
    }
}
