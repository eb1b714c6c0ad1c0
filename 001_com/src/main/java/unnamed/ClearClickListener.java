package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * The forward screen's search clear button empties the keyword, which hides the results.
 */
public class ClearClickListener implements View.OnClickListener
{
    final ForwardSelectionActivity.SearchDialog searchDialog;

    public ClearClickListener(ForwardSelectionActivity.SearchDialog dialog)
    {
        this.searchDialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        ForwardSelectionActivity.SearchDialog.getSearchEditText(searchDialog).setText("");
    }
}
