/*
 * Click handler for the card screen's save button.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ShowCardActivity;

/**
 * Saves the card as a picture and tells where.
 */
public class SaveClickListener implements View.OnClickListener
{
    final ShowCardActivity activity;

    public SaveClickListener(ShowCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The toast shows only when saveCardImage reports success; a failed save gets no message
        // from this handler.
        if (activity.saveCardImage())
        {
            // The path is formatted into the card_saved string as its argument.
            Toast.makeText(activity, activity.getString(R.string.card_saved, activity.cardImagePath), Toast.LENGTH_SHORT).show();
        }
    }
}
