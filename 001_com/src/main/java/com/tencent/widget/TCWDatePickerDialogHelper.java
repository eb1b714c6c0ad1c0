/*
 * Opens the platform date picker dialog for the date it is given.
 */
package com.tencent.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Shows the date picker of the profile pages.
 */
public final class TCWDatePickerDialogHelper
{
    private TCWDatePickerDialogHelper()
    {
    }

    /** Month counts from 1 here; the picker's listener gets it counted from 0, as Android does. */
    public static void showDatePicker(Context context, int year, int month, int day,
            DatePickerDialog.OnDateSetListener listener)
    {
        // Converts to the 0-based month the dialog takes: month 3 is passed as 2.
        new DatePickerDialog(context, listener, year, month - 1, day).show();
    }
}
