/*
 * Item click handler for the share screen's search results.
 */
package unnamed;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.search.IContactSearchable;

/**
 * A contact found by the share screen's search is chosen: the share's preview for the contact
 * opens over the search, which stays for another choice until the share is sent.
 */
public class SearchResultItemClickListener implements AdapterView.OnItemClickListener
{
    private final ShareActivity activity;

    public SearchResultItemClickListener(ShareActivity activity, TranslateAnimation slideBack)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row's item is taken from the list's adapter and cast to IContactSearchable.
        IContactSearchable contact = (IContactSearchable) parent.getAdapter().getItem(position);
        // Marks on the activity that this preview started from the search, before the preview is
        // shown.
        activity.isFromSearch = true;
        // The returned dialog is stored on the activity, replacing any earlier preview reference;
        // the uin, type and title come from the chosen contact.
        activity.previewDialog = activity.showPreviewDialog(contact.getUin(), contact.getType(), contact.getTitle());
    }
}
