/*
 * Result click handler for the member picker's search. position indexes straight into the
 * activity's searchResults, so that list must match the adapter's rows.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.data.FriendDetail;
import com.tencent.widget.AdapterView;

/**
 * A search result tapped: the member is selected (unless he is already in, or the selection is
 * full) and the search panel closes on the page, which shows him checked.
 */
public class SearchListItemClickListener implements AdapterView.OnItemClickListener
{
    final SelectMemberActivity activity;
    final InputMethodManager inputMethodManager;

    public SearchListItemClickListener(SelectMemberActivity activity, InputMethodManager inputMethodManager)
    {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        FriendDetail detail = activity.searchResults.get(position);
        // The checks short-circuit in order: a disabled entry or one already selected never
        // reaches checkOverflowAndToast, so the full-selection toast appears only for an otherwise
        // addable member.
        boolean added = detail.enable && !activity.isSelected(detail.getUin()) && !activity.checkOverflowAndToast();
        if (added)
        {
            // The new selection is built from the detail with the arguments 0 and "0" and appended
            // to selectedList.
            activity.selectedList.add(SelectMemberActivity.access$4100(activity, detail, 0, "0"));
            // Two further activity steps run with true; they are skipped when nothing was added.
            SelectMemberActivity.access$3900(activity, true);
            SelectMemberActivity.access$4300(activity, true);
        }
        // Keyboard, panel and refresh follow whether or not anyone was added, so a tap on a
        // disabled or already selected member still closes the search.
        inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        activity.hideSearchPanel();
        // SelectedItemClickListener.refreshLists is reused, so the page redraws with the current
        // selection.
        SelectedItemClickListener.refreshLists(activity);
    }
}
