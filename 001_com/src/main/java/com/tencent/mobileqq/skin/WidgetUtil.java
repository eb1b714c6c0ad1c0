/*
 * Helpers for swapping a view inside its parent and for turning bitmap drawables into horizontally
 * tiled shapes. tileify walks LayerDrawable and StateListDrawable trees recursively. It rebuilds
 * each container with converted children and keeps the layer ids and state sets, while any other
 * drawable type is returned as it is.
 */
package com.tencent.mobileqq.skin;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.view.ViewGroup;

public class WidgetUtil
{
  private WidgetUtil()
  {
  }

  /**
   * Returns false when either view is null, when oldView has no parent, when newView already has
   * one, or when oldView is not among the parent's children. The parent is cast to ViewGroup.
   */
  public static boolean replaceFromHierarchy(View oldView, View newView)
  {
    if ((oldView == null) || (newView == null))
      return false;
    ViewGroup parent = (ViewGroup)oldView.getParent();
    if ((parent == null) || (newView.getParent() != null))
      return false;
    for (int i = 0; i < parent.getChildCount(); i++)
    {
      if (parent.getChildAt(i) == oldView)
      {
        // Adding first at index i pushes oldView to i+1, so removing it afterwards leaves newView
        // exactly at oldView's former position.
        parent.addView(newView, i);
        parent.removeView(oldView);
        return true;
      }
    }
    return false;
  }

  public static Drawable tileify(Drawable drawable, boolean clip, Shape shape)
  {
    if ((drawable instanceof LayerDrawable))
    {
      LayerDrawable source = (LayerDrawable)drawable;
      int layerCount = source.getNumberOfLayers();
      Drawable[] layers = new Drawable[layerCount];
      for (int i = 0; i < layerCount; i++)
      {
        int id = source.getId(i);
        // progress layers are clipped, the others are only tiled
        layers[i] = tileify(source.getDrawable(i), (id == android.R.id.progress) || (id == android.R.id.secondaryProgress), shape);
      }
      LayerDrawable result = new LayerDrawable(layers);
      for (int i = 0; i < layerCount; i++)
        result.setId(i, source.getId(i));
      drawable = result;
    }
    else if ((drawable instanceof StateListDrawable))
    {
      StateListDrawable source = (StateListDrawable)drawable;
      StateListDrawable result = new StateListDrawable();
      // Copies each of the list's stored states with its own drawable; the source is left in its
      // state.
      int stateCount = source.getStateCount();
      for (int i = 0; i < stateCount; i++)
      {
        result.addState(source.getStateSet(i), tileify(source.getStateDrawable(i), clip, shape));
      }
      drawable = result;
    }
    else if ((drawable instanceof BitmapDrawable))
    {
      Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
      ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
      // The bitmap repeats along x, and its edge pixels stretch along y.
      BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
      shapeDrawable.getPaint().setShader(shader);
      if (clip)
        drawable = new ClipDrawable(shapeDrawable, 3, 1);
      else
        drawable = shapeDrawable;
    }
    return drawable;
  }
}
