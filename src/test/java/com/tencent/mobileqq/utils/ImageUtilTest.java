/*
 * Checks the size arithmetic of ImageUtil: thumbnail and large-image bounds under a density
 * factor, density scaling, the naming of the path to send, and the sample ratios read from an
 * encoded image stream. Bitmaps are made in memory and, for the ratios, encoded as PNG.
 */
package com.tencent.mobileqq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest
{
    private static Bitmap bitmap(int width, int height)
    {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void thumbnailsKeepTheirLongerSideBetweenTheLimits()
    {
        BitmapDrawable wide = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap(400, 100));
        // A target density of 160 keeps the drawable's intrinsic size equal to its pixel size, so
        // the bounds depend only on the limits and the factor 2.
        wide.setTargetDensity(160);
        // The longer side, 400, is above 120 × 2 = 240, so the image scales down to 240 wide and
        // 100 × 240 / 400 = 60 high.
        assertEquals(new Rect(0, 0, 240, 60), ImageUtil.calculateThumbBounds(wide, 36, 120, 2f));
        BitmapDrawable tiny = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap(10, 20));
        tiny.setTargetDensity(160);
        // The longer side, 20, is below 36 × 2 = 72, so the image scales up by 3.6 to 36 × 72.
        assertEquals(new Rect(0, 0, 36, 72), ImageUtil.calculateThumbBounds(tiny, 36, 120, 2f));

        // Likewise 20 × 10 is raised by 3.6 so that its longer side reaches 72.
        assertEquals(new Rect(0, 0, 72, 36), ImageUtil.calculateBigImageBounds(new Rect(0, 0, 20, 10), 36, 2f));
        // The extreme 200 × 10 shape gives null instead of bounds.
        assertNull(ImageUtil.calculateBigImageBounds(new Rect(0, 0, 200, 10), 36, 2f));
        // 200 × 240 / 160 = 300.
        assertEquals(300, ImageUtil.scaleFromDensity(200, 160, 240));
        // The extension is replaced by "_90.jpg", with the quality value built into the name.
        assertEquals("/sdcard/a_90.jpg", ImageUtil.getToSendPicPath("/sdcard/a.png", 90));
    }

    @Test
    public void sampleSizesCompareThePictureWithTheWantedSize()
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap(800, 400).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        // fits in 200 x 200 at a quarter, covers 200 x 200 at half
        assertEquals(4f, ImageUtil.getOptRatio(new ByteArrayInputStream(bytes), 200, 200), 0f);
        assertEquals(2, ImageUtil.getBackgroundOptRatio(new ByteArrayInputStream(bytes), 200, 200));
        // When the wanted size is larger than the picture, the ratio is 1, meaning no
        // downsampling.
        assertEquals(1f, ImageUtil.getOptRatio(new ByteArrayInputStream(bytes), 1000, 1000), 0f);
    }
}
