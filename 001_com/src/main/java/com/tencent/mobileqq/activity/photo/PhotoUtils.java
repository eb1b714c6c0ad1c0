/*
 * Crops a picture to the proportions a screen asks for and hands the result back to that screen.
 * startActivityForResult stores the crop settings in the caller's intent, then opens the system
 * picker through startPhotoList. When a picked file comes back, startPhotoEdit decodes it, cuts
 * the largest centred region with the crop's aspect ratio and scales it to the output size. It
 * then writes the region as a JPEG and restarts the target screen with the saved path.
 */
package com.tencent.mobileqq.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mobileqq.utils.ImageUtil;

/**
 * Crops a chosen picture for the screen that asked for it: the picture's middle square (of the
 * crop's proportions) scaled to the output size is saved at the output path, and the screen named
 * className is brought back to the front with that path (its onNewIntent, SINGLE_PHOTO_PATH).
 */
public class PhotoUtils
{
    public static final String SINGLE_PHOTO_PATH = "PhotoConst.SINGLE_PHOTO_PATH";
    /** The request code of the device's picture list (startPhotoList). */
    public static final int REQUEST_PHOTO_LIST = 6;
    /** The crop's sizes (crop width and height, output width and height) that startActivityForResult keeps. */
    public static final String CROP_SIZES = "PhotoConst.CROP_SIZES";
    /** The crop's output path that startActivityForResult keeps. */
    public static final String CROP_PATH = "PhotoConst.CROP_PATH";

    public static void startPhotoEdit(Intent intent, Activity activity, String className, int cropWidth, int cropHeight,
            int outWidth, int outHeight, String photoPath, String outPath)
    {
        Bitmap photo = BitmapFactory.decodeFile(photoPath);
        // A missing or unreadable file stops here, so nothing is saved and no screen is started.
        if (photo == null)
        {
            return;
        }
        // Finds the largest factor that keeps cropWidth by cropHeight inside the photo. For
        // example, a 1000x600 photo with a 1x1 crop gives min(1000, 600) = 600, so the region is
        // 600x600.
        float scale = Math.min((float) photo.getWidth() / cropWidth, (float) photo.getHeight() / cropHeight);
        int width = (int) (cropWidth * scale);
        int height = (int) (cropHeight * scale);
        // Centres the region: in that example the left edge is (1000 - 600) / 2 = 200 and the top
        // edge is 0.
        Bitmap cropped = Bitmap.createBitmap(photo, (photo.getWidth() - width) / 2, (photo.getHeight() - height) / 2, width, height);
        // Saves as JPEG at quality 90; if saving fails, the caller's screen is not restarted.
        if (ImageUtil.saveBitmap(Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true), outPath,
                Bitmap.CompressFormat.JPEG, 90))
        {
            intent.setClassName(activity, className);
            // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target forward
            // and delivers the path through onNewIntent, instead of starting a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(SINGLE_PHOTO_PATH, outPath);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the device's picture list; the screen hands the picture it gets back
     * (REQUEST_PHOTO_LIST) to startPhotoEdit with the same sizes.
     */
    public static void startPhotoList(Intent intent, Activity activity, String className, int cropWidth, int cropHeight,
            int outWidth, int outHeight, String outPath)
    {
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO_LIST);
    }

    /**
     * Opens the device's picture list for the screen whose intent is given: that intent keeps the
     * crop's sizes and output path (CROP_SIZES, CROP_PATH) until the screen hands the picture it
     * gets back (REQUEST_PHOTO_LIST) to startPhotoEdit with them.
     */
    public static void startActivityForResult(Intent intent, Activity activity, String className, int cropWidth, int cropHeight,
            int outWidth, int outHeight, String outPath)
    {
        intent.putExtra(CROP_SIZES, new int[] {cropWidth, cropHeight, outWidth, outHeight});
        intent.putExtra(CROP_PATH, outPath);
        startPhotoList(new Intent(), activity, className, cropWidth, cropHeight, outWidth, outHeight, outPath);
    }
}
