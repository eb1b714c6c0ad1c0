/*
 * One item click listener serves two search dialogs. For the forward screen, the dialog's own
 * openChat gets the contact's uin, face type and title. For the online friends screen, a
 * ChatActivity intent carrying those same values is started from the dialog's context. Either way
 * the search dialog is dismissed afterwards.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.widget.AdapterView;

/**
 * A contact found by the forward screen's search, or a friend found by the online friends'
 * search, opens his chat, and the search closes.
 */
public class ResultItemClickListener implements AdapterView.OnItemClickListener
{
    final ForwardSelectionActivity.SearchDialog forwardSearch;
    final Dialog dialog;

    public ResultItemClickListener(ForwardSelectionActivity.SearchDialog dialog)
    {
        this.forwardSearch = dialog;
        // Both fields hold the same forward dialog: forwardSearch is used for openChat and dialog
        // for dismissing.
        this.dialog = dialog;
    }

    public ResultItemClickListener(OnlineFriendsActivity.SearchDialog dialog)
    {
        this.forwardSearch = null;
        // A null forwardSearch is what sends clicks down the ChatActivity branch below.
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Every item the adapter returns must implement IContactSearchable for this cast to hold.
        IContactSearchable contact = (IContactSearchable) parent.getItemAtPosition(position);
        if (forwardSearch != null)
        {
            forwardSearch.openChat(contact.getUin(), contact.getFaceType(), contact.getTitle());
        } else
        {
            // The face type travels as uintype and the title as uinname, next to the uin.
            dialog.getContext().startActivity(new Intent(dialog.getContext(), ChatActivity.class).putExtra("uin", contact.getUin())
                    .putExtra("uintype", contact.getFaceType()).putExtra("uinname", contact.getTitle()));
        }
        // Dismissal comes after the chat is started, so the search closes on both branches.
        dialog.dismiss();
    }
}
