/*
 * Click listener that dismisses the dialog given at construction, whichever view was tapped.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * A touch on the create-troop tip closes it.
 */
public class TroopSeedDialogDismissClick implements View.OnClickListener {

    final Dialog dialog;

    public TroopSeedDialogDismissClick(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
