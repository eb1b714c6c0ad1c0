/*
 * Makes a face drawable for one FriendDetail when asked, through the app reached by the adapter.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.data.FriendDetail;
import com.tencent.mobileqq.util.ImageCreator;

/**
 * Makes the face of a colleague in the member picker's colleague list.
 */
public class OrgFaceLoadCallbackWithDetail implements ImageCreator
{
    final SelectMemberActivity.OrgMemberAdapter adapter;
    final FriendDetail detail;

    public OrgFaceLoadCallbackWithDetail(SelectMemberActivity.OrgMemberAdapter adapter, FriendDetail detail)
    {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public Drawable createDrawable()
    {
        // The face id and uin come from the detail given at construction; the app is read from the
        // adapter at each call.
        return SelectMemberActivity.OrgMemberAdapter.getApp(adapter).getFaceDrawable(detail.getFaceid(), detail.getUin(), false, true);
    }
}
