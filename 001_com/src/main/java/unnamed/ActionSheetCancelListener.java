/*
 * Dismisses the given action sheet dialog when its view is clicked, with no other effect.
 */
package unnamed;

import android.view.View;

import com.syteria.view.ActionSheetDialog;

/**
 * The cancel button of an ActionSheetDialog: it closes the sheet.
 */
public class ActionSheetCancelListener implements View.OnClickListener
{
    final ActionSheetDialog dialog;

    public ActionSheetCancelListener(ActionSheetDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
