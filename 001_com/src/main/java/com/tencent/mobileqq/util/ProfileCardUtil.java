package com.tencent.mobileqq.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.FriendProfileImageActivity;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.QQAppInterface;

import java.io.File;

/**
 * The profile card's avatar: where a new one is cropped to, its upload (as the account's face,
 * through TransFileController) and whether one is on its way.
 */
public class ProfileCardUtil
{
    private static volatile String pendingAvatarPath;

    /** Where a picture chosen as the avatar is cropped to. */
    public static String getAvatarTempPath()
    {
        new File(AppConstants.PATH_HEAD_HD).mkdirs();
        return AppConstants.PATH_HEAD_HD + "avatar_crop.jpg";
    }

    /** The side of the square the avatar is cropped to: the screen's shorter side. */
    public static int getCropSize(Context context)
    {
        return Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Sends the picture as the account's face; false when there is no such picture.
     */
    public static boolean uploadAvatar(QQAppInterface app, String path)
    {
        if (path == null || !new File(path).isFile())
        {
            return false;
        }
        pendingAvatarPath = path;
        app.getTransFileController().uploadPortrait(app.getCurrentAccountUin(), path, (byte) 2, 0);
        return true;
    }

    public static boolean isAvatarUploading()
    {
        return pendingAvatarPath != null;
    }

    /** The picture being sent as the face, or null. */
    public static String getPendingAvatarPath()
    {
        return pendingAvatarPath;
    }

    /** The upload ended, sent or not. */
    public static void avatarUploaded()
    {
        pendingAvatarPath = null;
    }

    /** Shows the account's face at full size. */
    public static void openAvatarPreview(Activity activity, View view, String uin)
    {
        activity.startActivity(new Intent(activity, FriendProfileImageActivity.class).putExtra("uin", uin));
    }
}
