/*
 * Rebuilds a StateListDrawable by applying skin values from a config string. Each state of the
 * source drawable gets the pressed or normal value, and that state is added again with a drawable
 * resolved from the value. Depending on the skin type, the value is either applied as a color
 * filter on the whole container or names an image in the skin's asset folder that replaces the
 * state's drawable. Reflection reads the container's private state field and calls the per-state
 * accessors on the source.
 */
package com.tencent.mobileqq.skin;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.utils.NinePatchUtils;

import java.io.InputStream;
import java.lang.reflect.Field;

public class SkinStateListDrawable extends StateListDrawable
{
  DrawableContainer.DrawableContainerState containerState = null;
  int filterMode = 1;
  int skinType = -1;
  String pressedValue = null;
  String normalValue = null;
  StateListDrawable source;
  String skinPath = null;

  /**
   * skinConfig needs at least five underscore-separated parts, because parts 2 and 4 are read
   * before the try block. For example, "a_b_0xFFFF0000_c_none" gives pressedValue "0xFFFF0000" and
   * leaves normalValue null.
   */
  public SkinStateListDrawable(StateListDrawable source, String skinConfig, int filterMode, int skinType)
  {
    this.source = source;
    String[] parts = skinConfig.split("_");
    if (!parts[2].trim().equals("none"))
      this.pressedValue = parts[2].trim();
    if (!parts[4].trim().equals("none"))
      this.normalValue = parts[4].trim();
    this.filterMode = filterMode;
    this.skinType = skinType;
    try
    {
      // the container state is a private field of DrawableContainer
      Field field = DrawableContainer.class.getDeclaredField("mDrawableContainerState");
      field.setAccessible(true);
      this.containerState = ((DrawableContainer.DrawableContainerState)field.get(this));
      // the per-state accessors of the source drawable are read by reflection
      int stateCount = ((Integer)StateListDrawable.class.getMethod("getStateCount", new Class[0]).invoke(this.source, new Object[0])).intValue();
      for (int i = 0; i < stateCount; i++)
      {
        int[] stateSet = (int[])StateListDrawable.class.getMethod("getStateSet", new Class[] { Integer.TYPE }).invoke(this.source, new Object[] { Integer.valueOf(i) });
        Drawable stateDrawable = (Drawable)StateListDrawable.class.getMethod("getStateDrawable", new Class[] { Integer.TYPE }).invoke(this.source, new Object[] { Integer.valueOf(i) });
        String value = null;
        // A set that contains state_pressed takes the pressed value, any other non-empty set takes
        // the normal value, and an empty set leaves value null.
        for (int j = 0; j < stateSet.length; j++)
        {
          if (stateSet[j] == android.R.attr.state_pressed)
          {
            value = this.pressedValue;
            break;
          }
          value = this.normalValue;
        }
        // A null value falls back to the normal value, as happens when a pressed state has no
        // pressed value.
        addState(stateSet, value == null ? resolveDrawable(this.normalValue, stateDrawable) : resolveDrawable(value, stateDrawable));
      }
      // Lets the container pick its initial child for the wildcard state. An exception anywhere
      // above ends the loop, so only the states added so far remain.
      onStateChange(StateSet.WILD_CARD);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Color values change only the container's filter and return the given drawable unchanged.
   */
  private Drawable resolveDrawable(String value, Drawable drawable)
  {
    Drawable result = null;
    if ((value != null) && (value.length() != 0))
    {
      if (this.skinType == 0)
      {
        if (this.filterMode == 20)
        {
          float[] matrix = new float[20];
          String[] parts = value.split("-");
          if (parts.length == 20)
          {
            for (int i = 0; i < parts.length; i++)
              matrix[i] = Float.valueOf(parts[i]).floatValue();
            setColorFilter(new ColorMatrixColorFilter(matrix));
          }
        }
        else
        {
          // The value is decoded as a long and cut to an int ARGB color, so "0xFFFF0000" gives
          // 4294901760 and then -65536. filterMode is used as an index into PorterDuff.Mode. Each
          // call replaces the container's filter, so the last state resolved decides it.
          setColorFilter((int)Long.decode(value).longValue(), PorterDuff.Mode.values()[this.filterMode]);
        }
      }
      else if (this.skinType == 2)
      {
        setColorFilter((int)Long.decode(value).longValue(), PorterDuff.Mode.DST);
      }
      else if (this.skinType == 1)
      {
        if (!value.contains(".9.png"))
        {
          InputStream stream = null;
          try
          {
            stream = BaseApplicationImpl.getContext().getAssets().open("skin/" + SkinHashMap.skinId + "/" + value);
            result = new BitmapDrawable(stream);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          finally
          {
            if (stream != null)
            {
              try
              {
                stream.close();
              }
              catch (Exception e)
              {
              }
            }
          }
        }
        else
        {
          try
          {
            result = NinePatchUtils.decodeDrawableFromAsset(BaseApplicationImpl.getContext(), "skin/" + SkinHashMap.skinId + "/" + value);
          }
          catch (Exception e)
          {
          }
        }
        // On this skin type the asset drawable replaces the state's own, and it is null when
        // opening or decoding the asset failed.
        drawable = result;
      }
    }
    return drawable;
  }
}
