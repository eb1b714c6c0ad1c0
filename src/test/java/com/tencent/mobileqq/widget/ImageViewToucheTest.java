/*
 * Checks the zoom and pan arithmetic of ImageViewTouche on a fixed 400 × 800 layout. The picture's
 * displayed rect is rounded to whole pixels before it is compared.
 */
package com.tencent.mobileqq.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewToucheTest
{
    private ImageViewTouche view;

    /** A 200x100 picture in a 400x800 view: fitted to 400x200, from y 300 to 500. */
    @Before
    public void setUp()
    {
        view = new ImageViewTouche(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
    }

    /**
     * Rounding removes float noise, and comparing the short strings makes a failure print both
     * rects.
     */
    private void assertShown(float left, float top, float right, float bottom)
    {
        RectF shown = view.getDisplayRect();
        assertEquals(new RectF(left, top, right, bottom).toShortString(),
                new RectF(Math.round(shown.left), Math.round(shown.top), Math.round(shown.right), Math.round(shown.bottom)).toShortString());
    }

    @Test
    public void doubleTapZoomsAroundTheTappedPointAndBack()
    {
        assertShown(0, 300, 400, 500);
        // what the preview's double tap does: below scale 2 zoom to 3 around the tap, above back to 1
        view.zoomToPoint(3F, 100, 400);
        assertEquals(3F, view.getScale(), 0.001F);
        // the tapped quarter of the picture is now in the middle; the taller picture stays centred
        assertShown(-100, 100, 1100, 700);
        view.zoomTo(1F);
        assertEquals(1F, view.getScale(), 0.001F);
        assertShown(0, 300, 400, 500);
    }

    @Test
    public void panningKeepsTheViewCovered()
    {
        view.zoomTo(3F);
        // Without a tap point the picture is centred: (400 - 1200) / 2 = -400.
        assertShown(-400, 100, 800, 700);
        // The 1000-pixel pan is cut off so the left edge stops at 0, and the vertical shift is
        // dropped because the picture is shorter than the view.
        view.postTranslateCenter(1000, 1000);
        assertShown(0, 100, 1200, 700);
        // The -2000 pan stops with the right edge at 400.
        view.postTranslateCenter(-2000, 0);
        assertShown(-800, 100, 400, 700);
        // the clip modes pan freely and keep the picture in place themselves
        view.panBy(50, 50);
        // panBy is not clamped: both edges move by 50, including the vertical one.
        assertShown(-750, 150, 450, 750);
        // zooming out stops at half the fitted size
        view.zoomTo(0.6F);
        view.zoomOut();
        // From 0.6, zoomOut leaves the scale unchanged.
        assertEquals(0.6F, view.getScale(), 0.001F);
    }
}
