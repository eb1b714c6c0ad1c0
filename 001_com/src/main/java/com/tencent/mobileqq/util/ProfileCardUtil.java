package com.tencent.mobileqq.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.QQAppInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The own face's files and the face's preview. The back end keeps no faces, so the face the
 * account chooses is kept on this device (getLocalAvatarPath) for the profile to show; the picture
 * on its way there is cropped into getAvatarTempPath.
 */
public class ProfileCardUtil
{
    /** The face being stored, while it is. */
    private static String pendingAvatarPath;

    /** The side of the square a face is cropped to: four fifths of the screen's narrow side. */
    public static int getCropSize(Activity activity)
    {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        return Math.min(width, height) * 4 / 5;
    }

    private static File faceDir()
    {
        File dir = new File(BaseApplicationImpl.getApplication().getFilesDir(), "face");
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
        return new File(faceDir(), BaseApplicationImpl.getApplication().getApp().getAccount() + ".jpg").getPath();
    }

    public static boolean hasLocalAvatar()
    {
        return new File(getLocalAvatarPath()).isFile();
    }

    public static boolean isAvatarUploading()
    {
        return pendingAvatarPath != null;
    }

    public static String getPendingAvatarPath()
    {
        return pendingAvatarPath;
    }

    /** Makes the picture the account's face; false when it can't be read or kept. */
    public static synchronized boolean uploadAvatar(QQAppInterface app, String path)
    {
        pendingAvatarPath = path;
        try
        {
            InputStream in = new FileInputStream(path);
            OutputStream out = new FileOutputStream(new File(faceDir(), app.getAccount() + ".jpg"));
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
            {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            pendingAvatarPath = null;
        }
    }

    /** Shows the face the view shows over the whole screen; a tap closes it. */
    public static void openAvatarPreview(Activity activity, View faceView, String uin)
    {
        final Dialog preview = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView face = new ImageView(activity);
        face.setImageDrawable(((ImageView) faceView).getDrawable());
        face.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                preview.dismiss();
            }
        });
        preview.setContentView(face, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        preview.show();
    }
}
