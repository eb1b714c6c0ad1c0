package com.tencent.mobileqq.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picking a picture for an avatar: the phone's gallery for it, and its edit, the middle square
 * of the picture cut and scaled down to the size asked, handed to the screen of the class named
 * as its new intent's "PhotoConst.SINGLE_PHOTO_PATH".
 */
public class PhotoUtils
{
    /** The request code the gallery's choice comes back under, as the camera's picture does. */
    public static final int REQUEST_PICK = 5;
    public static final String SINGLE_PHOTO_PATH = "PhotoConst.SINGLE_PHOTO_PATH";

    public static void startPhotoList(Intent intent, Activity activity, String className, int cropWidth, int cropHeight,
            int outWidth, int outHeight, String targetPath)
    {
        activity.startActivityForResult(intent.setAction(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    public static void startPhotoEdit(Intent intent, Activity activity, String className, int cropWidth, int cropHeight,
            int outWidth, int outHeight, String sourcePath, String targetPath)
    {
        Bitmap picture = BitmapFactory.decodeFile(sourcePath);
        if (picture == null)
        {
            return;
        }
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, Math.min(side, outWidth), Math.min(side, outHeight), true);
        try (FileOutputStream out = new FileOutputStream(targetPath))
        {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e)
        {
            return;
        }
        activity.startActivity(intent.setClassName(activity, className).putExtra(SINGLE_PHOTO_PATH, targetPath)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
