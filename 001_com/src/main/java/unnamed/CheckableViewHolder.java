/*
 * Holds a checkbox, a title text and a subtitle text for one row; the public constructor ignores
 * its token argument.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckableViewHolder {
    public CheckBox checkBox;
    public TextView titleText;
    public TextView subtitleText;

    private CheckableViewHolder() {
    }

    public CheckableViewHolder(CheckableHolderToken unused) {
        this();
    }
}
