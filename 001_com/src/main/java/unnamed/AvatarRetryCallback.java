/*
 * Creates a face drawable on demand through the picker adapter's app, using values fixed when the
 * callback was made.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.adapter.SelectMemberListAdapter;
import com.tencent.mobileqq.util.ImageCreator;

/**
 * Makes the face of a friend in the member picker's friend groups, from the face id and uin of
 * the row it was asked for (the row may show another friend by the time it runs).
 */
public class AvatarRetryCallback implements ImageCreator
{
    final SelectMemberListAdapter adapter;
    /**
     * The face id and uin are stored at creation, so a row reused for another friend still gets
     * the face that was first asked for.
     */
    final short currentFaceId;
    final String currentUin;

    public AvatarRetryCallback(SelectMemberListAdapter adapter, short currentFaceId, String currentUin)
    {
        this.adapter = adapter;
        this.currentFaceId = currentFaceId;
        this.currentUin = currentUin;
    }

    @Override
    public Drawable createDrawable()
    {
        // The two flags are always passed as false and true; what they select is left to
        // getFaceDrawable.
        return adapter.app.getFaceDrawable(currentFaceId, currentUin, false, true);
    }
}
