/*
 * Draws the grid's items as one rounded, outlined strip. Each child is classed by its adapter
 * position as the first, last, only or a middle item. It is drawn with a matching skinned
 * background, then outlined with a thin stroke whose outer corners are rounded. The class is kept
 * in the shared childType field, and the same path and rect objects are reused for every child. A
 * touch down repeats the classification to pick a selector of the same shape, and
 * setGridSelectorColor rebuilds the four backgrounds from a colour key.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.tencent.eim.R;
import com.tencent.mobileqq.skin.SkinEngine;
import com.tencent.mobileqq.skin.SkinStateListDrawable;

public class CornerGridView
        extends GridView {
  /**
   * These are the values of childType; 0 leaves the child without an outline.
   */
  private static final int CHILD_INVALID = 0;
  private static final int CHILD_LEFT = 1;
  private static final int CHILD_MIDDLE = 2;
  private static final int CHILD_RIGHT = 3;
  private static final int CHILD_SINGLE = 4;
  boolean initialized;
  private Drawable leftItemDrawable;
  private Drawable middleItemDrawable;
  private Drawable rightItemDrawable;
  private Drawable singleItemDrawable;
  private Path path;
  private RectF rect;
  private float density = getResources().getDisplayMetrics().density;
  /**
   * The corner radius is 8 dp, for example 16 px at density 2.0.
   */
  private float cornerRadius = this.density * 8.0F;
  /**
   * The stroke width in pixels. It is also used to inset each path so the line lies inside the
   * child's bounds rather than on its edge.
   */
  private float strokeWidth = 0.6F;
  private int paintColor = -3355444;
  private String skinBackground;
  /**
   * Set by drawChild for the child being drawn, then read straight back to choose which outline to
   * draw.
   */
  private int childType = 0;
  private String selectorKey = "";
  private Paint strokePaint = new Paint();

  public CornerGridView(Context paramContext) {
    this(paramContext, null);
  }

  public CornerGridView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.strokePaint.setColor(this.paintColor);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeWidth(0.6F);
    this.strokePaint.setAntiAlias(true);
    this.path = new Path();
    this.rect = new RectF();
    // The single-item selector is used until a touch down picks a shaped one.
    setSelector(R.drawable.corner_list_single_item);
    // The skin value for the list_balloon_bg background, passed to each SkinStateListDrawable as
    // its key.
    this.skinBackground = ((String) SkinEngine.getSkinData("list_balloon_bg", "background"));
    buildSelectors(this.skinBackground);
  }

  /**
   * Wraps each of the four corner_list state drawables in a SkinStateListDrawable built with
   * paramString. All four are replaced together, so every item shape uses the same key.
   */
  private void buildSelectors(String paramString) {
    this.singleItemDrawable = new SkinStateListDrawable((StateListDrawable) getResources().getDrawable(R.drawable.corner_list_single_item), paramString, 5, 0);
    this.leftItemDrawable = new SkinStateListDrawable((StateListDrawable) getResources().getDrawable(R.drawable.corner_list_left_item), paramString, 5, 0);
    this.rightItemDrawable = new SkinStateListDrawable((StateListDrawable) getResources().getDrawable(R.drawable.corner_list_right_item), paramString, 5, 0);
    this.middleItemDrawable = new SkinStateListDrawable((StateListDrawable) getResources().getDrawable(R.drawable.corner_list_item), paramString, 5, 0);
  }

  /**
   * Draws an open outline for the first item. It runs from the right edge along the bottom, round
   * the lower-left arc (90 to 180 degrees), up the left side, round the upper-left arc (180 to
   * 270) and along the top back to the right edge. The right side is left for the next item. Each
   * arc box is 2 * cornerRadius square, for example 32 px at radius 16.
   */
  private void drawLeftCorner(Canvas paramCanvas, View paramView, RectF paramRectF, Paint paramPaint) {
    this.path.reset();
    this.path.moveTo(paramView.getRight(), paramView.getBottom() - this.strokeWidth);
    this.path.lineTo(paramView.getLeft() + this.cornerRadius + this.strokeWidth, paramView.getBottom() - this.strokeWidth);
    paramRectF.set(paramView.getLeft() + this.strokeWidth, paramView.getBottom() - 2.0F * this.cornerRadius - this.strokeWidth, paramView.getLeft() + 2.0F * this.cornerRadius + this.strokeWidth, paramView.getBottom() - this.strokeWidth);
    this.path.addArc(paramRectF, 90.0F, 90.0F);
    this.path.lineTo(paramView.getLeft() + this.strokeWidth, paramView.getTop() + this.cornerRadius + this.strokeWidth);
    paramRectF.set(paramView.getLeft() + this.strokeWidth, paramView.getTop() + this.strokeWidth, paramView.getLeft() + 2.0F * this.cornerRadius + this.strokeWidth, paramView.getTop() + 2.0F * this.cornerRadius + this.strokeWidth);
    this.path.addArc(paramRectF, 180.0F, 90.0F);
    this.path.lineTo(paramView.getRight(), paramView.getTop() + this.strokeWidth);
    paramCanvas.drawPath(this.path, paramPaint);
  }

  /**
   * Draws only the bottom, the left side and the top. Placing the left side strokeWidth outside
   * the child overlaps the previous item's edge, so no gap shows between the two.
   */
  private void drawMiddleCorner(Canvas paramCanvas, View paramView, Paint paramPaint) {
    this.path.reset();
    this.path.moveTo(paramView.getRight(), paramView.getBottom() - this.strokeWidth);
    this.path.lineTo(paramView.getLeft() - this.strokeWidth, paramView.getBottom() - this.strokeWidth);
    this.path.lineTo(paramView.getLeft() - this.strokeWidth, paramView.getTop() + this.strokeWidth);
    this.path.lineTo(paramView.getRight(), paramView.getTop() + this.strokeWidth);
    paramCanvas.drawPath(this.path, paramPaint);
  }

  /**
   * Mirrors the left outline: top, upper-right arc (270 to 360), right side, lower-right arc (0 to
   * 90) and bottom. It then draws the left side, which closes the shape against the previous item.
   */
  private void drawRightCorner(Canvas paramCanvas, View paramView, RectF paramRectF, Paint paramPaint) {
    this.path.reset();
    this.path.moveTo(paramView.getLeft() - this.strokeWidth, paramView.getTop() + this.strokeWidth);
    this.path.lineTo(paramView.getRight() - this.cornerRadius - this.strokeWidth, paramView.getTop() + this.strokeWidth);
    paramRectF.set(paramView.getRight() - 2.0F * this.cornerRadius - this.strokeWidth, paramView.getTop() + this.strokeWidth, paramView.getRight() - this.strokeWidth, paramView.getTop() + 2.0F * this.cornerRadius + this.strokeWidth);
    this.path.addArc(paramRectF, 270.0F, 90.0F);
    this.path.lineTo(paramView.getRight() - this.strokeWidth, paramView.getBottom() - this.cornerRadius - this.strokeWidth);
    paramRectF.set(paramView.getRight() - 2.0F * this.cornerRadius - this.strokeWidth, paramView.getBottom() - 2.0F * this.cornerRadius - this.strokeWidth, paramView.getRight() - this.strokeWidth, paramView.getBottom() - this.strokeWidth);
    this.path.addArc(paramRectF, 0.0F, 90.0F);
    this.path.lineTo(paramView.getLeft() - this.strokeWidth, paramView.getBottom() - this.strokeWidth);
    this.path.lineTo(paramView.getLeft() - this.strokeWidth, paramView.getTop() + this.strokeWidth);
    paramCanvas.drawPath(this.path, paramPaint);
  }

  /**
   * Draws a closed rounded rectangle with all four arcs, traced clockwise from the lower part of
   * the left side.
   */
  private void drawSingleCorner(Canvas paramCanvas, View paramView, RectF paramRectF, Paint paramPaint) {
    this.path.reset();
    this.path.moveTo(paramView.getLeft() + this.strokeWidth, paramView.getBottom() - this.cornerRadius - this.strokeWidth);
    this.path.lineTo(paramView.getLeft() + this.strokeWidth, paramView.getTop() + this.cornerRadius + this.strokeWidth);
    paramRectF.set(paramView.getLeft() + this.strokeWidth, paramView.getTop() + this.strokeWidth, paramView.getLeft() + 2.0F * this.cornerRadius + this.strokeWidth, paramView.getTop() + 2.0F * this.cornerRadius + this.strokeWidth);
    this.path.addArc(paramRectF, 180.0F, 90.0F);
    this.path.lineTo(paramView.getRight() - this.cornerRadius - this.strokeWidth, paramView.getTop() + this.strokeWidth);
    paramRectF.set(paramView.getRight() - 2.0F * this.cornerRadius - this.strokeWidth, paramView.getTop() + this.strokeWidth, paramView.getRight() - this.strokeWidth, paramView.getTop() + 2.0F * this.cornerRadius + this.strokeWidth);
    this.path.addArc(paramRectF, 270.0F, 90.0F);
    this.path.lineTo(paramView.getRight() - this.strokeWidth, paramView.getBottom() - this.cornerRadius - this.strokeWidth);
    paramRectF.set(paramView.getRight() - 2.0F * this.cornerRadius - this.strokeWidth, paramView.getBottom() - 2.0F * this.cornerRadius - this.strokeWidth, paramView.getRight() - this.strokeWidth, paramView.getBottom() - this.strokeWidth);
    this.path.addArc(paramRectF, 0.0F, 90.0F);
    this.path.lineTo(paramView.getLeft() + this.cornerRadius + this.strokeWidth, paramView.getBottom() - this.strokeWidth);
    paramRectF.set(paramView.getLeft() + this.strokeWidth, paramView.getBottom() - 2.0F * this.cornerRadius - this.strokeWidth, paramView.getLeft() + 2.0F * this.cornerRadius + this.strokeWidth, paramView.getBottom() - this.strokeWidth);
    this.path.addArc(paramRectF, 90.0F, 90.0F);
    paramCanvas.drawPath(this.path, paramPaint);
  }

  /**
   * Finds the child's adapter position from its centre point, so the shape follows the adapter
   * position rather than the child's index in the view group.
   */
  protected boolean drawChild(Canvas paramCanvas, View paramView, long paramLong) {
    int i = paramView.getLeft() + paramView.getWidth() / 2;
    int j = paramView.getBottom() - paramView.getHeight() / 2;
    i = pointToPosition(i, j);
    Drawable localDrawable = null;
    if (getAdapter().getItem(i) != null) {
      // Position 0 that is also the last position is the only item, as when getCount() is 1. With
      // three items, positions 0, 1 and 2 become left, middle and right.
      if (i == 0) {
        if (i == getCount() - 1) {
          this.childType = 4;
          localDrawable = this.singleItemDrawable;
        } else {
          this.childType = 1;
          localDrawable = this.leftItemDrawable;
        }
      } else if (i == getCount() - 1) {
        this.childType = 3;
        localDrawable = this.rightItemDrawable;
      } else {
        this.childType = 2;
        localDrawable = this.middleItemDrawable;
      }
    }
    // The shaped background is applied only for this draw and cleared after it. It is skipped
    // while the child is pressed or selected, so the selector shows instead.
    if ((localDrawable != null) && (!paramView.isPressed()) && (!paramView.isSelected())) {
      paramView.setBackgroundDrawable(localDrawable);
    }
    boolean bool = super.drawChild(paramCanvas, paramView, paramLong);
    if ((localDrawable != null) && (!paramView.isPressed()) && (!paramView.isSelected())) {
      paramView.setBackgroundDrawable(null);
    }
    // The outline is drawn after the child, so it sits on top of the child's content.
    RectF localRectF = this.rect;
    Paint localPaint = this.strokePaint;
    switch (this.childType) {
      case 1:
        drawLeftCorner(paramCanvas, paramView, localRectF, localPaint);
        break;
      case 2:
        drawMiddleCorner(paramCanvas, paramView, localPaint);
        break;
      case 3:
        drawRightCorner(paramCanvas, paramView, localRectF, localPaint);
        break;
      case 4:
        drawSingleCorner(paramCanvas, paramView, localRectF, localPaint);
        break;
      default:
        break;
    }
    return bool;
  }

  /**
   * On ACTION_DOWN, picks the selector with the same shape as the touched item, so the press
   * highlight matches its corners. A touch between items gives -1 and keeps the previous selector.
   * The method returns the superclass result, so it does not take touches from the children
   * itself.
   */
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
    switch (paramMotionEvent.getAction()) {
      case 0: {
        int i = pointToPosition((int) paramMotionEvent.getX(), (int) paramMotionEvent.getY());
        if (i != -1) {
          if (i == 0) {
            if (i == getCount() - 1) {
              setSelector(this.singleItemDrawable);
            } else {
              setSelector(this.leftItemDrawable);
            }
          } else if (i == getCount() - 1) {
            setSelector(this.rightItemDrawable);
          } else {
            setSelector(this.middleItemDrawable);
          }
        }
        break;
      }
      default:
        break;
    }
    return super.onInterceptTouchEvent(paramMotionEvent);
  }

  /**
   * The first argument is the normal colour and the second the pressed one. For example,
   * (0xFFFFFFFF, 0xFFCCCCCC) gives "selector_press_0xffcccccc_normal_0xffffffff", which replaces
   * the skin background as the key for all four drawables.
   */
  public void setGridSelectorColor(int paramInt1, int paramInt2) {
    this.selectorKey = ("selector_press_0x" + Integer.toHexString(paramInt2) + "_normal_" + "0x" + Integer.toHexString(paramInt1));
    buildSelectors(this.selectorKey);
  }

  public void setPaintColor(int paramInt) {
    this.paintColor = paramInt;
  }
}
