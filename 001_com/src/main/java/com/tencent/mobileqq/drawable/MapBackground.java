/*
 * Fills its bounds by repeating a bitmap tile in rows from the top-left corner.
 */
package com.tencent.mobileqq.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class MapBackground extends Drawable
{
  private Bitmap tile;

  private MapBackground(Bitmap tile)
  {
    this.tile = tile;
  }

  public void draw(Canvas canvas)
  {
    int left;
    int top;
    if (this.tile != null) {
      left = getBounds().left;
      // Each row starts again at the left edge; tiles continue until their origin passes the right
      // or bottom bound.
      for (top = getBounds().top; top < getBounds().bottom; top += this.tile.getHeight()) {
        while (left < getBounds().right) {
          canvas.drawBitmap(this.tile, left, top, null);

          left += this.tile.getWidth();
        }
        left = getBounds().left;
      }
    }
  }

  public int getOpacity()
  {
    return 0;
  }

  public void setAlpha(int alpha)
  {
  }

  public void setColorFilter(ColorFilter filter)
  {
  }
}
