package com.tencent.extension.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mobileqq.widget.QQToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * QR codes: a troop's card with its code, saving a picture for sharing, and the short tips of the
 * QR screens.
 */
public class QRUtils
{
    private static final int CODE_SIZE = 400;
    private static final int NAME_HEIGHT = 60;

    /** The icon of a tip. */
    public enum TipsIcon
    {
        SUCCESS, FAIL
    }

    /**
     * A troop's QR card: the code of the url, the troop's face in its middle and the name below;
     * null when the url can't be coded.
     */
    public static Bitmap buildGroupQrcode(Context context, Bitmap face, String troopName, String url)
    {
        BitMatrix matrix;
        try
        {
            matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE);
        } catch (WriterException e)
        {
            return null;
        }
        Bitmap card = Bitmap.createBitmap(CODE_SIZE, CODE_SIZE + NAME_HEIGHT, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.WHITE);
        for (int y = 0; y < CODE_SIZE; y++)
        {
            for (int x = 0; x < CODE_SIZE; x++)
            {
                if (matrix.get(x, y))
                {
                    card.setPixel(x, y, Color.BLACK);
                }
            }
        }
        Canvas canvas = new Canvas(card);
        if (face != null)
        {
            int side = CODE_SIZE / 5;
            int left = (CODE_SIZE - side) / 2;
            canvas.drawBitmap(face, null, new Rect(left, left, left + side, left + side), null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(NAME_HEIGHT / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(troopName == null ? "" : troopName, CODE_SIZE / 2, CODE_SIZE + NAME_HEIGHT * 2 / 3, paint);
        return card;
    }

    /**
     * Saves the picture as a PNG of the given name in the program's cache, for another program to
     * read.
     *
     * @return its path, or null when it could not be written
     */
    public static String saveTempImage(Context context, String name, Bitmap bitmap)
    {
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e)
        {
            return null;
        }
    }

    public static void tips(Context context, int resId, TipsIcon icon)
    {
        QQToast.makeText(context, icon == TipsIcon.SUCCESS ? QQToast.TYPE_SUCCESS : QQToast.TYPE_FAIL, resId, 0).show();
    }
}
