/*
 * Keeps the own face's file locations under the app's files directory, starts its upload and shows
 * a full-screen preview. uploadAvatar copies the picture to the account's local face file, marks
 * it as pending and hands it to the transfer controller. avatarUploaded clears that mark, which
 * isAvatarUploading reads.
 */
package com.tencent.mobileqq.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.utils.FileUtils;

import java.io.File;

/**
 * The own face's files and the face's preview. The face the account chooses is sent to the back
 * end and kept on this device (getLocalAvatarPath) for the profile to show; the picture on its way
 * there is cropped into getAvatarTempPath.
 */
public class ProfileCardUtil
{
    /** The face being sent, until the upload ends. */
    private static String pendingAvatarPath;

    /** The side of the square a face is cropped to: four fifths of the screen's narrow side. */
    public static int getCropSize(Activity activity)
    {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // On a 1080 by 1920 screen this gives 1080 * 4 / 5 = 864 pixels.
        return Math.min(width, height) * 4 / 5;
    }

    private static File faceDir()
    {
        File dir = new File(BaseApplicationImpl.getApplication().getFilesDir(), "face");
        // Created on every call so callers can write straight away; a directory that already
        // exists is left as it is.
        dir.mkdirs();
        return dir;
    }

    /** Where a chosen picture is cropped to before it becomes the face. */
    public static String getAvatarTempPath()
    {
        return new File(faceDir(), "temp_face.jpg").getPath();
    }

    /** The signed-in account's face file. */
    public static String getLocalAvatarPath()
    {
        // Named after the account signed in now, so switching accounts points to a different file.
        return new File(faceDir(), BaseApplicationImpl.getApplication().getApp().getAccount() + ".jpg").getPath();
    }

    public static boolean hasLocalAvatar()
    {
        return new File(getLocalAvatarPath()).isFile();
    }

    public static boolean isAvatarUploading()
    {
        // The pending path is static, so it is shared across screens and lasts as long as the
        // process.
        return pendingAvatarPath != null;
    }

    public static String getPendingAvatarPath()
    {
        return pendingAvatarPath;
    }

    /**
     * Sends the picture as the account's face (TransFileController) and keeps it on this device
     * for the profile to show; false when it can't be read or kept.
     */
    public static synchronized boolean uploadAvatar(QQAppInterface app, String path)
    {
        // The copy comes first, so the upload starts only once the local face is in place.
        if (path == null || !new File(path).isFile() || !FileUtils.copyFile(path, getLocalAvatarPath()))
        {
            return false;
        }
        // Set before the upload call, so isAvatarUploading already answers true while the upload
        // runs.
        pendingAvatarPath = path;
        app.getTransFileController().uploadPortrait(app.getCurrentAccountUin(), path, (byte) 2, 0);
        return true;
    }

    /** The upload ended, sent or not. */
    public static void avatarUploaded()
    {
        pendingAvatarPath = null;
    }

    /** Shows the face the view shows over the whole screen; a tap closes it. */
    public static void openAvatarPreview(Activity activity, View faceView, String uin)
    {
        final Dialog preview = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView face = new ImageView(activity);
        // The view must be an ImageView, and the preview shows the same drawable object.
        face.setImageDrawable(((ImageView) faceView).getDrawable());
        face.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is captured as final so a tap can close the dialog that holds it.
                preview.dismiss();
            }
        });
        preview.setContentView(face, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        preview.show();
    }
}
