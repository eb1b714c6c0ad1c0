package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * A save dialog's replace button: the picture is saved over the file of the same name.
 */
public class ReplaceClickListener implements DialogInterface.OnClickListener
{
    private final PhotoPreview photoPreview;
    private final String targetPath;

    public ReplaceClickListener(PhotoPreview photoPreview, String targetPath)
    {
        this.photoPreview = photoPreview;
        this.targetPath = targetPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        photoPreview.doSavePic(photoPreview.filePath, targetPath);
        dialog.dismiss();
    }
}
