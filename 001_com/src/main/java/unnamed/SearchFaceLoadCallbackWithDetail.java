/*
 * Image creator for one search result's face. It keeps the friend's detail and, when asked, builds
 * the drawable through the app interface.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.FriendDetail;
import com.tencent.mobileqq.util.ImageCreator;

/**
 * Makes the face of a search result in the member picker, from the signed-in account's runtime.
 */
public class SearchFaceLoadCallbackWithDetail implements ImageCreator
{
    final FriendDetail detail;

    SearchFaceLoadCallbackWithDetail(FriendDetail detail)
    {
        this.detail = detail;
    }

    public SearchFaceLoadCallbackWithDetail(SelectMemberActivity.SearchResultAdapter adapter, FriendDetail detail)
    {
        this(detail);
    }

    @Override
    public Drawable createDrawable()
    {
        // The app is looked up on every call rather than stored, so the drawable comes from
        // whichever app runtime is current when the face is built.
        QQAppInterface app = (QQAppInterface) BaseApplicationImpl.getApplication().getApp();
        // The face id and the uin both come from the stored detail; the two boolean arguments are
        // the same for every search result face.
        return app.getFaceDrawable(detail.getFaceid(), detail.getUin(), false, true);
    }
}
