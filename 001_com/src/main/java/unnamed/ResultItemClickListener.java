package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.search.IContactSearchable;

/**
 * A found friend opens the chat with him, and the search closes.
 */
public class ResultItemClickListener implements AdapterView.OnItemClickListener
{
    final OnlineFriendsActivity.SearchDialog dialog;

    public ResultItemClickListener(OnlineFriendsActivity.SearchDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        IContactSearchable contact = (IContactSearchable) parent.getItemAtPosition(position);
        dialog.getContext().startActivity(new Intent(dialog.getContext(), ChatActivity.class).putExtra("uin", contact.getUin())
                .putExtra("uintype", contact.getFaceType()).putExtra("uinname", contact.getTitle()));
        dialog.dismiss();
    }
}
