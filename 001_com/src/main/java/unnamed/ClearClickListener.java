/*
 * One listener class serves two screens. Each constructor sets exactly one field, and onClick
 * chooses the action by whether activity is set.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.mobileqq.activity.RecommendContactActivity;

/**
 * The forward screen's search clear button empties the keyword, which hides the results. The
 * clear button of the recommended contacts asks whether to delete them all.
 */
public class ClearClickListener implements View.OnClickListener
{
    final ForwardSelectionActivity.SearchDialog searchDialog;
    final RecommendContactActivity activity;

    public ClearClickListener(ForwardSelectionActivity.SearchDialog dialog)
    {
        this.searchDialog = dialog;
        this.activity = null;
    }

    public ClearClickListener(RecommendContactActivity activity)
    {
        this.searchDialog = null;
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The recommendation screen is checked first. If activity is null, the search dialog's
        // field is cleared.
        if (activity != null)
        {
            activity.showDeleteAllSheet();
        } else
        {
            ForwardSelectionActivity.SearchDialog.getSearchEditText(searchDialog).setText("");
        }
    }
}
