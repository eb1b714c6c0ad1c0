/*
 * Launches the member picker with three int extras and asks for its result under request code
 * 1300. Whatever code handles the activity's results must check for that same request code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.AddContactActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The add-contact screen's "start a discussion" entry: opens the member picker
 * (SelectMemberActivity) for a multi-person chat (entrance 0) of type discussion (3000). Its
 * result, request 1300, opens the new discussion's chat.
 */
public class CreateDiscussionClickListener implements View.OnClickListener
{
    final AddContactActivity activity;

    public CreateDiscussionClickListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putExtra("param_type", 3000);
        intent.putExtra("param_subtype", 0);
        intent.putExtra("param_entrance", 0);
        // startActivityForResult, not startActivity, so that the picker's outcome comes back to
        // this activity.
        activity.startActivityForResult(intent, 1300);
    }
}
