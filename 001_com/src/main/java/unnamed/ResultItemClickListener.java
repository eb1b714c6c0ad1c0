package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.widget.AdapterView;

/**
 * A contact found by the forward screen's search opens his chat, and the search closes.
 */
public class ResultItemClickListener implements AdapterView.OnItemClickListener
{
    final ForwardSelectionActivity.SearchDialog forwardSearch;

    public ResultItemClickListener(ForwardSelectionActivity.SearchDialog dialog)
    {
        this.forwardSearch = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        IContactSearchable contact = (IContactSearchable) parent.getItemAtPosition(position);
        forwardSearch.openChat(contact.getUin(), contact.getFaceType(), contact.getTitle());
        forwardSearch.dismiss();
    }
}
