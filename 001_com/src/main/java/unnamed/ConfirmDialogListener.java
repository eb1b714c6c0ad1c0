/*
 * Wraps the next step as a Runnable, so the dialog does not need to know what waited for the
 * answer.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The "我知道了" button of the floating window permission dialog: goes on with what waited for
 * the answer.
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final Runnable next;

    public ConfirmDialogListener(Context context, Runnable next) {
        this.next = next;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null next step, the tap does nothing in this listener.
        if (next != null) {
            next.run();
        }
    }
}
