/*
 * Writes a small PNG to a temporary file and loads it through SkinFactory.getRepeatDrawable. It
 * checks the bitmap's scaled size, that the bitmap tiles in both directions, and that
 * BitmapManager records the path. The TemporaryFolder rule deletes the file after the test.
 */
package com.tencent.mobileqq.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.mobileqq.util.BitmapManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinFactoryTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void skinPicturesTileAndTakeTheScreensDensity() throws Exception
    {
        File file = folder.newFile("texture.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // Only the size is checked, so the pixels are left blank.
            Bitmap.createBitmap(10, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapDrawable drawable = (BitmapDrawable) SkinFactory.getRepeatDrawable(file.getPath());
        // drawn for density 1.5, shown at 1: the height shrinks, the width stays
        assertEquals(10, drawable.getBitmap().getWidth());
        // 30 scaled by 1/1.5 gives 20.
        assertEquals(20, drawable.getBitmap().getHeight());
        assertEquals(Shader.TileMode.REPEAT, drawable.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, drawable.getTileModeY());
        // After the load, the file's path is in BitmapManager's current set.
        assertTrue(BitmapManager.getCurrentBmpSet().contains(file.getPath()));
    }
}
