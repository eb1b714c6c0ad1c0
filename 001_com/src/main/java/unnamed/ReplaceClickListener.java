/*
 * Confirms overwriting an existing file in one of two save flows, chosen by the constructor, and
 * only one of photoPreview and galleryPreview is set. The photo preview saves its own filePath to
 * targetPath through doSavePic. The gallery preview copies sourcePath to targetPath.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.ImagePreviewActivity;
import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * A save dialog's replace button (of the photo preview or the gallery preview): the picture is
 * saved over the file of the same name.
 */
public class ReplaceClickListener implements DialogInterface.OnClickListener
{
    private final PhotoPreview photoPreview;
    private final ImagePreviewActivity galleryPreview;
    private final String sourcePath;
    private final String targetPath;

    public ReplaceClickListener(PhotoPreview photoPreview, String targetPath)
    {
        this.photoPreview = photoPreview;
        this.galleryPreview = null;
        this.sourcePath = null;
        this.targetPath = targetPath;
    }

    public ReplaceClickListener(ImagePreviewActivity galleryPreview, String sourcePath, String targetPath)
    {
        this.photoPreview = null;
        this.galleryPreview = galleryPreview;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A null photoPreview means the gallery constructor was used, so galleryPreview is
        // non-null in the else branch.
        if (photoPreview != null)
        {
            photoPreview.doSavePic(photoPreview.filePath, targetPath);
        } else
        {
            // sourcePath is set only by the gallery constructor, which is why only this branch
            // uses it.
            galleryPreview.copyPicture(sourcePath, targetPath);
        }
        // The dialog closes only after the save or copy call returns, whichever branch ran.
        dialog.dismiss();
    }
}
