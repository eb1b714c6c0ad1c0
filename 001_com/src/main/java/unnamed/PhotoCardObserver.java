/*
 * Listens for card updates. When one matches the previewed album, it refreshes the PhotoPreview
 * fields the album pager reads: card, photo count and file key list.
 */
package unnamed;

import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.data.Card;

/**
 * A new card of the album's owner brings its photos' keys: the album pages are made anew.
 */
public class PhotoCardObserver extends CardObserver
{
    private final PhotoPreview activity;

    public PhotoCardObserver(PhotoPreview activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        // Four guards apply: the update must be card-type, carry a Card, come while the preview
        // runs with request type 880 (the type PhotoWallClickListener sends), and belong to touin.
        if (type != CardHandler.TYPE_CARD || !(data instanceof Card) || activity.requestType != 880
                || !((Card) data).uin.equals(activity.touin))
        {
            return;
        }
        activity.card = (Card) data;
        activity.photosInAlbumCount = activity.card.getPicCountInAlbum();
        // The joined hex string is split into keys and handed to the workspace with the current
        // index. Only then is the info for that index redrawn.
        activity.fileKeysList = CardHandler.getFileKeysHexStr(activity.card.getStrJoinHexAlbumFileKey());
        activity.albumWorkspace.setFileKeyList(activity.fileKeysList, activity.indexInAlbum);
        activity.updateImageInfo(activity.indexInAlbum);
    }
}
