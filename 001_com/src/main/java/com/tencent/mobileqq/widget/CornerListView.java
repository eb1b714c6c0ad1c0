/*
 * Draws a ListView whose rows are grouped into rounded-corner cards, with adapter positions
 * holding a null item acting as gaps between cards. For each child, drawChild works out where the
 * row sits in its card from the nulls around it. It gives the row the matching background only
 * while the row paints, then strokes a matching outline on top using the shared path, arcRect and
 * paint. On a touch-down, onInterceptTouchEvent runs the same position test to pick one of four
 * skinned selector drawables, so the press highlight has the same shape as the row. Divider height
 * is forced to zero, so the outlines are the only separators.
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
import android.widget.ListView;

import com.tencent.eim.R;
import com.tencent.mobileqq.skin.SkinEngine;
import com.tencent.mobileqq.skin.SkinStateListDrawable;

/**
 * 带圆角的listview
 * 
 */
public class CornerListView extends ListView {
	/**
	 * Row categories stored in cornerType; CHILD_INVALID is only the starting value, because
	 * drawChild sets a category for every child before using it.
	 */
	private static final int CHILD_INVALID = -1;
	private static final int CHILD_DIVIDER = 0;
	private static final int CHILD_FIRST = 1;
	private static final int CHILD_MIDDLE = 2;
	private static final int CHILD_LAST = 3;
	private static final int CHILD_SINGLE = 4;
	/**
	 * Field initializers run after the ListView constructor returns, so resources are available
	 * here. Declaration order matters: with density 2.0, cornerRadius becomes 16 px.
	 */
	private float density = getResources().getDisplayMetrics().density;

	private float cornerRadius = 8.0f * density; // 圆角大小

	/**
	 * A stroke is centred on its path, so insetting every point by the full 0.6 px stroke width
	 * keeps the whole line inside the child's bounds.
	 */
	private float strokeOffset = 0.6f; // 画圆角矩形边框时的偏移大小

	private int paintColor = 0xffcccccc; // 矩形边框的颜色

	/**
	 * Scratch value shared across drawChild calls; it is rewritten for each child before the
	 * switch reads it.
	 */
	private int cornerType = CHILD_INVALID;

	private Paint paint = new Paint();
	/**
	 * path and arcRect are reused for every row so that drawing allocates nothing; each outline
	 * starts with path.reset().
	 */
	private Path path;
	private RectF arcRect;

    /**
     * Skin value handed to each selector below along with the arguments 5 and 0.
     */
    private String skinBackground;
    /**
     * Built once in the constructor; onInterceptTouchEvent swaps between these four as the list
     * selector.
     */
    private Drawable singleItemDrawable;
    private Drawable firstItemDrawable;
    private Drawable lastItemDrawable;
    private Drawable middleItemDrawable;

	public CornerListView(Context context) {
		this(context, null);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setColor(paintColor); // 设置边框颜色
		paint.setStyle(Paint.Style.STROKE); // 设置填充风格为描边

		paint.setStrokeWidth(0.6f);

		paint.setAntiAlias(true); // 设置画笔的锯齿效果

		path = new Path(); // 存放路径

		arcRect = new RectF(); // 存放绘制某一段弧所形成的矩形，这个矩形是存放拐角中圆的一段弧的矩形
        skinBackground = (String) SkinEngine.getSkinData("list_balloon_bg", "background");
        // The cast throws ClassCastException unless the resource is a state-list (selector)
        // drawable.
        singleItemDrawable = new SkinStateListDrawable((StateListDrawable)getResources().getDrawable(R.drawable.corner_list_single_item),
        		skinBackground,5,0);
        firstItemDrawable = new SkinStateListDrawable((StateListDrawable)getResources().getDrawable(R.drawable.corner_list_first_item),
        		skinBackground,5,0);
        lastItemDrawable = new SkinStateListDrawable((StateListDrawable)getResources().getDrawable(R.drawable.corner_list_last_item),
        		skinBackground,5,0);
        middleItemDrawable = new SkinStateListDrawable((StateListDrawable)getResources().getDrawable(R.drawable.corner_list_item),
        		skinBackground,5,0);

	}

	/**
	 * 绘制其中的一个ListItem
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// 0 means "leave the child's background alone"; it stays 0 for divider rows.
		int backgroundRes = 0;
		// 获取到当前绘制的ListItem所处的位置
		int pointToPosition = pointToPosition(
				child.getLeft() + child.getWidth() / 2, child.getBottom()
						- child.getHeight() / 2);

		int left = child.getLeft();
		int right = child.getRight();
		int top = child.getTop();
		int bottom = child.getBottom();
		// Example with items [A, B, null, C]: A is at 0 and B follows, so A is FIRST. B has no
		// null neighbour above and null below, so it is LAST. The null is a DIVIDER. C has null
		// above and is the final position, so it is SINGLE.
		if (getAdapter().getItem(pointToPosition) == null) {
			cornerType = CHILD_DIVIDER;
		} else if (0 == pointToPosition
				|| null == getAdapter().getItem(pointToPosition - 1)) {
			// The count test runs before getItem(position + 1), so the last position never reads
			// past the end.
			if (pointToPosition == getCount() - 1) { // 若第一个元素为hader，最后一个元素为footer
				cornerType = CHILD_SINGLE;
				backgroundRes = R.drawable.corner_list_single_item;
			} else if (null == getAdapter().getItem(pointToPosition + 1)) {
				cornerType = CHILD_SINGLE;
				backgroundRes = R.drawable.corner_list_single_item;
			} else {
				cornerType = CHILD_FIRST;
				backgroundRes = R.drawable.corner_list_first_item;
			}
		} else if (getCount() - 1 == pointToPosition
				|| null == getAdapter().getItem(pointToPosition + 1)) {
			cornerType = CHILD_LAST;
			backgroundRes = R.drawable.corner_list_last_item;
		} else {
			cornerType = CHILD_MIDDLE;
			backgroundRes = R.drawable.corner_list_item;
		}

        // Pressed or selected rows keep their current background, so the selector's state
        // highlight is not overwritten.
        if (backgroundRes != 0 && (!child.isPressed()) && (!child.isSelected())) {
        	child.setBackgroundResource(backgroundRes);
        }

		// 调用父类方法绘制ListItem
		boolean more = super.drawChild(canvas, child, drawingTime);

        // The shape background is cleared straight after painting, so the row holds it only while
        // super.drawChild runs.
        if (backgroundRes != 0 && (!child.isPressed()) && (!child.isSelected())) {
	        child.setBackgroundDrawable(null);
        }

		// The outline is stroked after the child so it sits on top. CHILD_DIVIDER matches no case
		// and gets no outline.
		switch (cornerType) {
		// Open outline: left side, top-left arc, top edge, top-right arc, right side. There is no
		// bottom line, because the next row's top edge closes the card.
		case CHILD_FIRST: {
			RectF rf = arcRect;
			Paint pt = paint;

			path.reset();

			// left, bottom point
			path.moveTo(left + strokeOffset, bottom);
			// line up to the top left corner
			path.lineTo(left + strokeOffset, top + cornerRadius + strokeOffset);
			// left arc
			rf.set(left + strokeOffset, top + strokeOffset, left + cornerRadius
					* 2 + strokeOffset, top + cornerRadius * 2 + strokeOffset);
			// Path.addArc starts a new contour, and the following lineTo continues from the arc's
			// end. With left=top=0 and radius 16, the arc box is (0.6, 0.6, 32.6, 32.6), swept
			// from 180° to 270°.
			path.addArc(rf, 180, 90);

			// line to the top right corner
			path.lineTo(right - cornerRadius - strokeOffset, top + strokeOffset);

			// right arc
			rf.set(right - cornerRadius * 2 - strokeOffset, top + strokeOffset,
					right - strokeOffset, top + cornerRadius * 2 + strokeOffset);
			path.addArc(rf, 270, 90);

			// line to right bottom point
			path.lineTo(right - strokeOffset, bottom);

			canvas.drawPath(path, pt);
		}
			break;

		// Middle rows get side lines and a top line, which separates them from the row above.
		case CHILD_MIDDLE: {
			drawMiddleItemPath(canvas, child, paint);
		}
			break;

		// Runs down the right side, around both bottom corners and up the left side, then draws
		// the top edge back to the start, separating the row from the one above.
		case CHILD_LAST: {
			RectF rf = arcRect;
			Paint pt = paint;

			path.reset();

			// right top point
			path.moveTo(right - strokeOffset, top + strokeOffset);

			// line down to the bottom right corner
			path.lineTo(right - strokeOffset, bottom - cornerRadius
					- strokeOffset);
			// right arc
			rf.set(right - cornerRadius * 2 - strokeOffset, bottom
					- cornerRadius * 2 - strokeOffset, right - strokeOffset,
					bottom - strokeOffset);
			path.addArc(rf, 0, 90);

			// line to the bottom left corner
			path.lineTo(left + cornerRadius + strokeOffset, bottom
					- strokeOffset);

			// left arc
			rf.set(left + strokeOffset, bottom - cornerRadius * 2
					- strokeOffset, left + cornerRadius * 2 + strokeOffset,
					bottom - strokeOffset);
			path.addArc(rf, 90, 90);

			// line to left top point
			path.lineTo(left + strokeOffset, top + strokeOffset);

			// line to right top point
			path.lineTo(right - strokeOffset, top + strokeOffset);

			canvas.drawPath(path, pt);
		}
			break;
		// Full rounded rectangle. The last arc (90° to 180°) ends at (left + offset, bottom −
		// radius − offset), which is the moveTo point, so the outline closes without close().
		case CHILD_SINGLE: {
			RectF rf = arcRect;
			Paint pt = paint;

			path.reset();

			// left point above the bottom left corner
			path.moveTo(left + strokeOffset, bottom - cornerRadius
					- strokeOffset);
			// line up to the top left corner
			path.lineTo(left + strokeOffset, top + cornerRadius + strokeOffset);
			// left arc
			rf.set(left + strokeOffset, top + strokeOffset, left + cornerRadius
					* 2 + strokeOffset, top + cornerRadius * 2 + strokeOffset);
			path.addArc(rf, 180, 90);

			// line to the top right corner
			path.lineTo(right - cornerRadius - strokeOffset, top + strokeOffset);

			// right arc
			rf.set(right - cornerRadius * 2 - strokeOffset, top + strokeOffset,
					right - strokeOffset, top + cornerRadius * 2 + strokeOffset);
			path.addArc(rf, 270, 90);

			// line down to the bottom right corner
			path.lineTo(right - strokeOffset, bottom - cornerRadius
					- strokeOffset);
			// right arc
			rf.set(right - cornerRadius * 2 - strokeOffset, bottom
					- cornerRadius * 2 - strokeOffset, right - strokeOffset,
					bottom - strokeOffset);
			path.addArc(rf, 0, 90);

			// line to the bottom left corner
			path.lineTo(left + cornerRadius + strokeOffset, bottom
					- strokeOffset);

			// left arc
			rf.set(left + strokeOffset, bottom - cornerRadius * 2
					- strokeOffset, left + cornerRadius * 2 + strokeOffset,
					bottom - strokeOffset);
			path.addArc(rf, 90, 90);

			canvas.drawPath(path, pt);
		}
			break;
		}

		// Returns the value from ListView's own drawChild so the redraw request is passed on.
		return more;
	}

	/**
	 * 始终把分割线高度设为0，不画分割线
	 */
	@Override
	public void setDividerHeight(int height) {
		// Whatever height the caller passes, 0 is applied, so no divider lines are drawn between
		// rows.
		super.setDividerHeight(0);
	}

	/**
	 * 按下时根据所在位置设置选择器
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The selector is chosen before super handles the event, so the press highlight uses the
		// new shape. A touch outside any row (-1) leaves the selector unchanged.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int thisPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (thisPosition != -1) {
				if (0 == thisPosition
						|| null == getAdapter().getItem(thisPosition - 1)) {
					if (thisPosition == getCount() - 1) { // 若第一个元素为hader，最后一个元素为footer
						setSelector(singleItemDrawable);
					} else if (null == getAdapter().getItem(thisPosition + 1)) {
						setSelector(singleItemDrawable);
					} else {
						setSelector(firstItemDrawable);
					}
				} else if (getCount() - 1 == thisPosition
						|| null == getAdapter().getItem(thisPosition + 1)) {
					setSelector(lastItemDrawable);
				} else {
					// A null item in a middle position keeps whichever selector was set last.
					if (getAdapter().getItem(thisPosition) != null) {
						setSelector(middleItemDrawable);
					}
				}
			}
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Same outline as the CHILD_FIRST case, but reads bounds from the view and takes the arc
	 * rectangle as a parameter. It resets the shared path.
	 */
	private void drawFirstItemCorners(Canvas canvas, View view,
			RectF recF, Paint paint) {
		RectF rf = recF;
		Paint pt = paint;

		path.reset();
		// left, bottom point
		path.moveTo(view.getLeft() + strokeOffset, view.getBottom());
		// line up to the top left corner
		path.lineTo(view.getLeft() + strokeOffset,
				view.getTop() + cornerRadius + strokeOffset);
		// left arc
		rf.set(view.getLeft() + strokeOffset, view.getTop() + strokeOffset,
				view.getLeft() + cornerRadius * 2 + strokeOffset, view.getTop()
						+ cornerRadius * 2 + strokeOffset);
		path.addArc(rf, 180, 90);

		// line to the top right corner
		path
				.lineTo(view.getRight() - cornerRadius - strokeOffset, view
						.getTop()
						+ strokeOffset);

		// right arc
		rf.set(view.getRight() - cornerRadius * 2 - strokeOffset, view.getTop()
				+ strokeOffset, view.getRight() - strokeOffset, view.getTop()
				+ cornerRadius * 2 + strokeOffset);
		path.addArc(rf, 270, 90);

		// line to right bottom point
		path.lineTo(view.getRight() - strokeOffset, view.getBottom());

		canvas.drawPath(path, pt);
	}

	/**
	 * Upside-down U (left side, top edge, right side) with no bottom. It is used for CHILD_MIDDLE
	 * rows.
	 */
	private void drawMiddleItemPath(Canvas canvas, View view, Paint paint) {
		Paint pt = paint;

		path.reset();
		// left, bottom point
		path.moveTo(view.getLeft() + strokeOffset, view.getBottom());
		// line to left top point
		path.lineTo(view.getLeft() + strokeOffset, view.getTop() + strokeOffset);
		// line to right top point
		path
				.lineTo(view.getRight() - strokeOffset, view.getTop()
						+ strokeOffset);
		// line to right bottom point
		path.lineTo(view.getRight() - strokeOffset, view.getBottom());

		canvas.drawPath(path, pt);
	}

	/**
	 * Same outline as the CHILD_LAST case, taking bounds from the view. It overwrites the shared
	 * path and the given rectangle.
	 */
	private void drawLastItemCorners(Canvas canvas, View view, RectF recF,
			Paint paint) {
		RectF rf = recF;
		Paint pt = paint;
		path.reset();
		// right top point
		path.moveTo(view.getRight() - strokeOffset, view.getTop() + strokeOffset);

		// line down to the bottom right corner
		path.lineTo(view.getRight() - strokeOffset, view.getBottom()
				- cornerRadius - strokeOffset);
		// right arc
		rf.set(view.getRight() - cornerRadius * 2 - strokeOffset, view
				.getBottom()
				- cornerRadius * 2 - strokeOffset, view.getRight()
				- strokeOffset, view.getBottom() - strokeOffset);
		path.addArc(rf, 0, 90);

		// line to the bottom left corner
		path.lineTo(view.getLeft() + cornerRadius + strokeOffset, view
				.getBottom()
				- strokeOffset);

		// left arc
		rf.set(view.getLeft() + strokeOffset, view.getBottom() - cornerRadius
				* 2 - strokeOffset, view.getLeft() + cornerRadius * 2
				+ strokeOffset, view.getBottom() - strokeOffset);
		path.addArc(rf, 90, 90);

		// line to left top point
		path.lineTo(view.getLeft() + strokeOffset, view.getTop() + strokeOffset);

		// line to right top point
		path
				.lineTo(view.getRight() - strokeOffset, view.getTop()
						+ strokeOffset);

		canvas.drawPath(path, pt);
	}

	/**
	 * Same closed rounded rectangle as the CHILD_SINGLE case, built from four arcs and four lines
	 * using the view's bounds.
	 */
	private void drawSingleItemCorners(Canvas canvas, View view, RectF recF,
			Paint paint) {
		RectF rf = recF;
		Paint pt = paint;

		path.reset();
		// left point above the bottom left corner
		path.moveTo(view.getLeft() + strokeOffset, view.getBottom() - cornerRadius
				- strokeOffset);
		// line up to the top left corner
		path.lineTo(view.getLeft() + strokeOffset, view.getTop() + cornerRadius + strokeOffset);
		// left arc
		rf.set(view.getLeft() + strokeOffset, view.getTop() + strokeOffset, view.getLeft() + cornerRadius
				* 2 + strokeOffset, view.getTop() + cornerRadius * 2 + strokeOffset);
		path.addArc(rf, 180, 90);

		// line to the top right corner
		path.lineTo(view.getRight() - cornerRadius - strokeOffset, view.getTop() + strokeOffset);

		// right arc
		rf.set(view.getRight() - cornerRadius * 2 - strokeOffset, view.getTop() + strokeOffset,
				view.getRight() - strokeOffset, view.getTop() + cornerRadius * 2 + strokeOffset);
		path.addArc(rf, 270, 90);

		// line down to the bottom right corner
		path.lineTo(view.getRight() - strokeOffset, view.getBottom() - cornerRadius
				- strokeOffset);
		// right arc
		rf.set(view.getRight() - cornerRadius * 2 - strokeOffset, view.getBottom()
				- cornerRadius * 2 - strokeOffset, view.getRight() - strokeOffset,
				view.getBottom() - strokeOffset);
		path.addArc(rf, 0, 90);

		// line to the bottom left corner
		path.lineTo(view.getLeft() + cornerRadius + strokeOffset, view.getBottom()
				- strokeOffset);

		// left arc
		rf.set(view.getLeft() + strokeOffset, view.getBottom() - cornerRadius * 2 - strokeOffset, 
				view.getLeft() + cornerRadius * 2 + strokeOffset,view.getBottom() - strokeOffset);
		path.addArc(rf, 90, 90);

		canvas.drawPath(path, pt);
	}

	/**
	 * Changes the shared outline paint; it takes effect on the next draw, since nothing is
	 * invalidated here.
	 */
	public void setPaintColor(int color) {
		paint.setColor(color); // 设置边框颜色
	}
}
