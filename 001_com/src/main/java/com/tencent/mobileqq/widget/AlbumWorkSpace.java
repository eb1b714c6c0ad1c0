/*
 * The preview screen calls setFileKeyList, which throws away the old pages and builds new ones.
 * Each page decodes its bitmap at once from a path that CardHandler derives from the decoded key
 * and a scale. The big-image scale is tried first and the thumbnail scale second.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.utils.HexUtil;

import java.util.List;

/**
 * The pages of an account's album in the photo preview, one AlbumImageProxy a photo, swiped one
 * at a time; a page shows the photo's big picture when it is on this device, else its thumbnail.
 */
public class AlbumWorkSpace extends Workspace
{
    private QQAppInterface app;
    private String uin;

    public AlbumWorkSpace(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setApp(QQAppInterface app)
    {
        this.app = app;
    }

    public void setUin(String uin)
    {
        this.uin = uin;
    }

    /**
     * Makes a page for each file key (hex) and shows the one at the index.
     */
    public void setFileKeyList(List<String> fileKeys, int index)
    {
        removeAllViews();
        for (String fileKey : fileKeys)
        {
            AlbumImageProxy page = new AlbumImageProxy(getContext(), fileKey);
            // Keys arrive hex-encoded and are decoded before the path is built.
            String key = HexUtil.hexString2String(fileKey);
            Bitmap bitmap = BitmapManager.decodeFile(CardHandler.getPortrailPath(key, CardHandler.getAlbumBigImgScale(getContext())));
            // The thumbnail is decoded only when decoding the big image gave null.
            page.setImageBitmap(bitmap != null ? bitmap
                    : BitmapManager.decodeFile(CardHandler.getPortrailPath(key, CardHandler.getAlbumThumbScale(getContext()))));
            addView(page);
        }
        // Runs after every page has been added, so the index refers to a page that exists.
        setCurrentScreen(index);
    }
}
