/*
 * Removes the current file key from the preview's key list and rebuilds the card's comma-joined
 * key string from the keys that remain. The card is then saved through a fresh EntityManager.
 * Afterwards the preview either closes or moves to a valid index and resets the album view.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.persistence.EntityManager;

/**
 * Deletes the previewed photo from the account's own album: its key leaves the card, which is
 * stored again; the preview closes when no photo is left.
 */
public class DeleteClickListener implements View.OnClickListener
{
    private final PhotoPreview activity;

    public DeleteClickListener(PhotoPreview activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Card card = activity.card;
        if (card == null)
        {
            // Without a card there is nothing to save, so the key list is left unchanged.
            return;
        }
        activity.fileKeysList.remove(activity.currFileKey);
        // Joins the keys with commas; an empty list gives an empty string.
        card.strJoinHexAlbumFileKey = String.join(",", activity.fileKeysList);
        EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
        em.persistOrReplace(card);
        em.close();
        // Read back from the card after its key string has been replaced.
        activity.photosInAlbumCount = card.getPicCountInAlbum();
        if (activity.fileKeysList.isEmpty())
        {
            activity.finish();
            return;
        }
        // Clamps the index to the new last photo: deleting the last of 4 photos at index 3 leaves
        // 3 keys, so the index becomes 2.
        activity.indexInAlbum = Math.min(activity.indexInAlbum, activity.fileKeysList.size() - 1);
        activity.albumWorkspace.setFileKeyList(CardHandler.getFileKeysHexStr(card.strJoinHexAlbumFileKey), activity.indexInAlbum);
        activity.slideToPortrait(activity.indexInAlbum);
    }
}
