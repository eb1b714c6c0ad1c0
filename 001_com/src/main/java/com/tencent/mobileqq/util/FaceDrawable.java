/*
 * Picks the drawable for a face type. Troops and discussions always get a shared default from
 * ImageUtil, and every other type asks the runtime for the uin's face.
 */
package com.tencent.mobileqq.util;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.utils.ImageUtil;

/**
 * The face of a contact by face type: 4 a troop, 101 a discussion, else a person (the
 * account's face from the runtime).
 */
public class FaceDrawable
{
    public static Drawable getFaceDrawable(QQAppInterface app, int faceType, String uin)
    {
        switch (faceType)
        {
            case 4:
                return ImageUtil.getDefaultTroopFaceDrawable();
            case 101:
                return ImageUtil.getDefaultDiscussionFaceDrawable();
            default:
                // Only this branch uses the runtime, so it must be non-null here.
                return app.getFaceDrawable(0, uin, false, false);
        }
    }
}
