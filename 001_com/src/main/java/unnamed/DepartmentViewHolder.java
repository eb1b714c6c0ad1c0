/*
 * A plain holder of public view fields that has no behaviour of its own; the code that inflates a
 * row sets the fields.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches the check box, name and member count views of a department row.
 */
public class DepartmentViewHolder {
    public CheckBox checkBox;
    public TextView nameView;
    public TextView countView;

    /**
     * The argument is not used.
     */
    public DepartmentViewHolder(Object accessTag) {
    }
}
