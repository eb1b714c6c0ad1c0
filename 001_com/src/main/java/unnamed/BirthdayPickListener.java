/*
 * Passes the date chosen in the birthday dialog on to the profile screen.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.tencent.mobileqq.activity.DetailProfileActivity2;

/**
 * The date picked is the account's birthday (the picker counts months from 0).
 */
public class BirthdayPickListener implements DatePickerDialog.OnDateSetListener
{
    final DetailProfileActivity2 activity;

    public BirthdayPickListener(DetailProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // Moves the month into the range 1 to 12: picking March gives month 2, which is passed on
        // as 3. Year and day go through unchanged.
        activity.onBirthdaySelected(year, month + 1, day);
    }
}
