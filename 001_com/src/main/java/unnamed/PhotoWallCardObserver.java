/*
 * Chooses one of the wall's display states from the update result, the activity's cardInitState
 * and albumPhotoNum, and the adapter's pending uploads.
 */
package unnamed;

import com.tencent.mobileqq.activity.PhotoWallActivity;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.data.Card;

/**
 * The photo wall's card: the first one fills the wall and asks for the album; later ones (the
 * album's keys, a photo added) show the album anew.
 */
public class PhotoWallCardObserver extends CardObserver
{
    private final PhotoWallActivity activity;

    public PhotoWallCardObserver(PhotoWallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onCardUpdated(boolean isSuccess, Card card)
    {
        if (!isSuccess)
        {
            // Failure is shown only while no album photo is known; with photos already on the
            // wall, a failed refresh leaves them as they are.
            if (activity.albumPhotoNum == 0)
            {
                activity.showLoadFailed();
            }
        } else if (activity.uin.equals(card.uin))
        {
            // Cards for other uins are ignored. While cardInitState is 0, the card goes to
            // onCardInitComplete2 instead of the display branches.
            if (activity.cardInitState == 0)
            {
                activity.onCardInitComplete2(card);
            } else if (card.iFaceNum == 0 && !activity.photoAdapter.hasPendingUpload())
            {
                // The empty tip appears only when the card has no faces and no upload is pending,
                // so a photo still uploading keeps the wall visible.
                activity.showEmptyTip();
            } else
            {
                activity.showPhotos(card);
            }
        }
    }
}
