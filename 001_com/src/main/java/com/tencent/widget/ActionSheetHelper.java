/*
 * Builds a bottom action sheet through ActionSheet.create and, when a view is given, makes that
 * view the sheet's content; the caller gets it back as a plain Dialog.
 */
package com.tencent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Makes the sheets that come up from the bottom of the screen.
 */
public final class ActionSheetHelper
{
    private ActionSheetHelper()
    {
    }

    /**
     * Without a view, an empty ActionSheet for the caller to fill; with one, a sheet that shows
     * just that view.
     */
    public static Dialog createDialog(Context context, View view)
    {
        ActionSheet sheet = ActionSheet.create(context);
        if (view != null) {
            sheet.setActionContentView(view, null);
        }
        return sheet;
    }
}
