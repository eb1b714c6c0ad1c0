/*
 * Builds a fixed 480 x 160 share picture off the main thread. makeImage starts a thread that
 * composes and saves the picture, then posts the resulting path back to the main looper for the
 * callback. compose puts the optional square image on the left and moves the text column right
 * when the image is there. drawLine cuts each text to one line of the width that is left.
 */
package com.tencent.extension.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.app.AppConstants;

import java.io.File;

/**
 * The picture a share from another app is sent as: the app's image beside the share's title and
 * summary.
 */
public class ImageUtil
{
    private static final int WIDTH = 480;
    private static final int HEIGHT = 160;
    private static final int MARGIN = 10;

    /** Hears the composed picture's path (null when it could not be written), on the main thread. */
    public interface Callback
    {
        void onImageMade(String path);
    }

    /**
     * Composes the picture on a thread of its own and writes it as a PNG under the program's
     * folder on the SD card: the image (when the file is one) on the left, the title and the
     * summary, one line each, on the right.
     */
    public static void makeImage(final String imagePath, final String title, final String summary, final Callback callback)
    {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // main thread wherever makeImage is called from.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("ShareImage")
        {
            @Override
            public void run()
            {
                // Decoding, drawing and writing the file all run on this worker thread, so none of
                // them blocks the caller.
                final String path = compose(imagePath, title, summary);
                main.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onImageMade(path);
                    }
                });
            }
        }.start();
    }

    private static String compose(String imagePath, String title, String summary)
    {
        Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(picture);
        int textLeft = MARGIN;
        // A null path, an unreadable file or a file that is not an image all give null, and the
        // text then starts at the left margin.
        Bitmap image = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (image != null)
        {
            // The image is stretched into a 140-pixel square (160 - 2 * 10), and the text then
            // starts at 10 + 140 + 10 = 160.
            int side = HEIGHT - 2 * MARGIN;
            canvas.drawBitmap(image, null, new Rect(MARGIN, MARGIN, MARGIN + side, MARGIN + side), new Paint(Paint.FILTER_BITMAP_FLAG));
            textLeft += side + MARGIN;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(28);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Baselines 50 and 100 put the bold title in the upper half and the smaller summary below
        // it.
        drawLine(canvas, paint, title, textLeft, 50);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(22);
        paint.setTypeface(Typeface.DEFAULT);
        drawLine(canvas, paint, summary, textLeft, 100);
        // The millisecond timestamp gives each saved picture its own name in the share folder.
        File file = new File(AppConstants.SDCARD_PATH + "share/", "share_" + System.currentTimeMillis() + ".png");
        return com.tencent.mobileqq.utils.ImageUtil.saveBitmap(picture, file.getPath(), Bitmap.CompressFormat.PNG, 100)
                ? file.getAbsolutePath() : null;
    }

    /** As much of the text as fits the picture's width. */
    private static void drawLine(Canvas canvas, Paint paint, String text, int left, int baseline)
    {
        if (text == null)
        {
            return;
        }
        // breakText counts how many characters fit before the right margin: with an image, 480 -
        // 160 - 10 = 310 pixels. Longer text is cut with no ellipsis.
        int count = paint.breakText(text, true, WIDTH - left - MARGIN, null);
        canvas.drawText(text, 0, count, left, baseline, paint);
    }
}
