/*
 * All face making is inherited from SearchFaceLoadCallbackWithDetail, which receives the member's
 * FriendDetail.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.data.FriendDetail;

/**
 * Makes the face of a troop member in the member picker, as a search result's is made.
 */
public class TroopMemberFaceCallbackWithDetail extends SearchFaceLoadCallbackWithDetail
{
    public TroopMemberFaceCallbackWithDetail(SelectMemberActivity.TroopMemberAdapter adapter, FriendDetail detail)
    {
        super(detail);
    }
}
