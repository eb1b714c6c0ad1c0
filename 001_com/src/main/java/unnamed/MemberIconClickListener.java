/*
 * Click listener for the member grid that tells the add cell from a member cell by the view's tag,
 * then opens either the member picker for a result or the tapped member's profile card.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.activity.FriendProfileCardActivity;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;

import java.util.ArrayList;

/**
 * A tap on a cell of the member grid: a member (the face's tag is his uin) opens his profile
 * card; the add cell (tagged with its label) picks people, who start a discussion with the
 * chat's friend, or join the discussion, by the chat's type (request 2).
 */
public class MemberIconClickListener implements View.OnClickListener
{
    final ChatOptionActivity.MemberGridAdapter adapter;

    public MemberIconClickListener(ChatOptionActivity.MemberGridAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // The view's context must be the ChatOptionActivity itself, since it is cast directly.
        ChatOptionActivity activity = (ChatOptionActivity) v.getContext();
        Object tag = v.getTag();
        // Untagged cells do nothing.
        if (tag == null)
        {
            return;
        }
        if (tag.equals(activity.getString(R.string.add)))
        {
            Intent intent = new Intent(activity, SelectMemberActivity.class);
            // With uinType 3000 the picker adds to the group whose code is this chat's uin; any
            // other type asks it to create one, with an empty group code.
            boolean discussion = activity.uinType == 3000;
            intent.putExtra(SelectMemberActivity.PARAM_SUBTYPE, discussion ? SelectMemberActivity.SUB_TYPE_ADD_MEMBER : SelectMemberActivity.SUB_TYPE_CREATE);
            intent.putExtra(SelectMemberActivity.PARAM_GROUPCODE, discussion ? activity.uin : "");
            // The current members are copied into a new ArrayList, the type this extra takes.
            intent.putStringArrayListExtra(SelectMemberActivity.PARAM_UINLIST, new ArrayList<String>(activity.memberUins));
            // Request code 2 is the value the activity's result handling has to match.
            activity.startActivityForResult(intent, 2);
            return;
        }
        Intent intent = new Intent(activity, FriendProfileCardActivity.class);
        // Any other tag must be the member's uin as a String; it is wrapped in an AllInOne with 1
        // as the second argument.
        intent.putExtra("AllInOne", new ProfileActivity.AllInOne((String) tag, 1));
        activity.startActivity(intent);
    }
}
