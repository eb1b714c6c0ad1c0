package com.syteria.view;

import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Two-finger pinch detector that reaches the multi-touch MotionEvent methods by reflection.
 */
public class ScaleGestureDetector {
	public interface OnScaleGestureListener {
		/**
		 * Responds to scaling events for a gesture in progress. Reported pointer
		 * coordinates are in terms of the view where the gesture originated.
		 * 
		 * @param detector The detector reporting the event - use this to
		 *            retrieve extended info about event state.
		 */
		public boolean onScale(ScaleGestureDetector detector);

		/**
		 * Responds to the beginning of a scaling gesture.
		 * 
		 * @return Whether or not the detector should continue recognizing this
		 *         gesture.
		 */
		public boolean onScaleBegin();

		/**
		 * Responds to the end or cancellation of a scale gesture.
		 */
		public void onScaleEnd();
	}

	private static final float PRESSURE_THRESHOLD = 0.67F;
	private static final String TAG = "ScaleGestureDetector";

	private static Method mMotionEvent_getPointerCount;
	private static Method mMotionEvent_getX;
	private static Method mMotionEvent_getY;
	private static Method mMotionEvent_getPressure;

	static {
		initCompatibility();
	}

	/**
	 * If lookup fails, the methods stay null and every getter below returns 0. A pinch would then
	 * never start, because the pointer count reads as 0.
	 */
	private static void initCompatibility() {
		try {
			mMotionEvent_getPointerCount = MotionEvent.class.getMethod("getPointerCount");
			mMotionEvent_getX = MotionEvent.class.getMethod("getX", Integer.TYPE);
			mMotionEvent_getY = MotionEvent.class.getMethod("getY", Integer.TYPE);
			mMotionEvent_getPressure = MotionEvent.class.getMethod("getPressure", Integer.TYPE);

		} catch (Exception e) {
		}
	}

	private static int getPointerCount(final Object ev) {
		int v = 0;

		try {
			v = (Integer) mMotionEvent_getPointerCount.invoke(ev, new Object[] {});
		} catch (Exception e) {

		}
		return v;
	}

	private static float getX(final Object ev, final int index) {
		float v = 0;

		try {
			v = (Float) mMotionEvent_getX.invoke(ev, index);
		} catch (Exception e) {

		}
		return v;
	}

	private static float getY(final Object ev, final int index) {
		float v = 0;

		try {
			v = (Float) mMotionEvent_getY.invoke(ev, index);
		} catch (Exception e) {

		}
		return v;
	}

	private static float getPressure(final Object ev, final int index) {
		float v = 0;
		try {
			v = (Float) mMotionEvent_getPressure.invoke(ev, index);
		} catch (Exception e) {

		}
		return v;
	}

	private OnScaleGestureListener listener;

	public ScaleGestureDetector(final OnScaleGestureListener listener) {
		this.listener = listener;
	}

	private float focusX;
	private float focusY;
	private long timeDelta;

	private boolean reversed;

	private MotionEvent prevEvent;
	private MotionEvent currEvent;
	private float spanX;
	private float spanY;
	private float deltaX, deltaY;
	private float scaleFactorCache;
	private float currSpanCache;
	private float prevSpanCache;
	private float prevPressure;
	private float currPressure;

	private float lastX0, lastY0;
	private float lastX1, lastY1;

	private float startX0, startY0;
	private float startX1, startY1;

	private boolean inProgress;
	private boolean secondPointerUp;
	private boolean firstPointerUp;

	public final boolean onTouchEvent(final MotionEvent event) {
		int action = event.getAction();

		if (!inProgress) {
			// Only pointer index 0 and 1 are tracked. A third finger is ignored.
			if ((action == MotionEvent.ACTION_POINTER_DOWN || action == 261) // (261
			// is
			// ACTION_POINTER_DOWN
			// for
			// second
			// finger)
					&& getPointerCount(event) >= 2) {
				// Start
				startX0 = getX(event, 0);
				startY0 = getY(event, 0);
				startX1 = getX(event, 1);
				startY1 = getY(event, 1);
				lastX1 = startX1;
				lastY1 = startY1;
				lastX0 = startX0;
				lastY0 = startY0;
				firstPointerUp = false;
				secondPointerUp = false;
				clear();
				// The pivot is the upper pointer (smaller y). When pointer 1 is higher, reversed
				// selects it.
				if (startY1 > startY0) {
					reversed = false;
				} else {
					reversed = true;
				}
				// A copy is made because the caller's event may be recycled. prevEvent and
				// currEvent are owned here and recycled in clear().
				prevEvent = MotionEvent.obtain(event);
				timeDelta = 0;

				updateStateByEvent(event);

				// If the listener returns false, nothing is tracked, yet both event copies stay
				// held until the next start.
				inProgress = listener.onScaleBegin();
			}
		} else {
			switch (action) {
				case MotionEvent.ACTION_MOVE:
					// Update the state but don't halt yet

					updateStateByEvent(event);

					// Only report scaling while the pressure stays above the threshold
					float pressureDelta = currPressure / prevPressure;
					if (pressureDelta > PRESSURE_THRESHOLD) {
						listener.onScale(this);
						prevEvent.recycle();
						// prevEvent moves forward only on reported moves, so a skipped move's span
						// change is added into the next scale factor.
						prevEvent = MotionEvent.obtain(event);
					}
					break;

				case MotionEvent.ACTION_CANCEL:
					listener.onScaleEnd();
					inProgress = false;
					clear();
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				case 262: // (262 is ACTION_UP for 2nd finger)
					if (action == MotionEvent.ACTION_UP) {
						firstPointerUp = true;
						secondPointerUp = true;
					}
					if (action == 262) {
						if (secondPointerUp) {
							firstPointerUp = true;
						}
						secondPointerUp = true;
					} else {
						if (firstPointerUp) {
							secondPointerUp = true;
						}
						firstPointerUp = true;
					}

					// If so, stop here
					if (firstPointerUp || secondPointerUp) {
						updateStateByEvent(event); // for focusX

						// The pointer id taken from the action picks the other pointer as the
						// final focus. For example, id 1 lifting leaves the focus at pointer 0.
						int id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
						// the focus is the pointer that stays down
						int remaining = id == 0 ? 1 : 0;
						focusX = getX(event, remaining);
						focusY = getY(event, remaining);
						listener.onScaleEnd();
						inProgress = false;
						clear();
					}

					break;
			}
		}

		return true;
	}

	private void updateStateByEvent(final MotionEvent curr) {
		final MotionEvent prev = prevEvent;

		// Replace the current event
		if (currEvent != null) {
			currEvent.recycle();
		}
		currEvent = MotionEvent.obtain(curr);

		// Update span and focus
		currSpanCache = prevSpanCache = scaleFactorCache = -1;

		float px0 = getX(prev, 0);
		float py0 = getY(prev, 0);
		float px1 = getX(prev, 1);
		float py1 = getY(prev, 1);

		float cx0 = getX(curr, 0);
		float cy0 = getY(curr, 0);
		float cx1 = getX(curr, 1);
		final float cy1 = getY(curr, 1);

		this.spanX = px1 - px0;
		this.spanY = py1 - py0;
		float cX = cx1 - cx0;
		float cY = cy1 - cy0;

		this.deltaX = cX;
		this.deltaY = cY;

		// Focus is the midpoint of the two current pointers. For example, x 100 and 300 give 200.
		this.focusX = cx0 + cX * 0.5F;
		this.focusY = cy0 + cY * 0.5F;

		this.timeDelta = curr.getEventTime() - prev.getEventTime();

		currPressure = getPressure(curr, 0) + getPressure(curr, 1);
		prevPressure = getPressure(prev, 0) + getPressure(prev, 1);

		lastX0 = cx0;
		lastY0 = cy0;
		lastX1 = cx1;
		lastY1 = cy1;

	}

	private void clear() {
		if (prevEvent != null) {
			prevEvent.recycle();
			prevEvent = null;
		}
		if (currEvent != null) {
			currEvent.recycle();
			currEvent = null;
		}
	}

	private boolean isInProgress() {
		return inProgress;
	}

	/**
	 * Returns the X coordinate of the current gesture's focal point. If a
	 * gesture is in progress, the focal point is between each of the pointers
	 * forming the gesture. If {@link #isInProgress()} would return false, the
	 * result of this function is undefined.
	 * 
	 * @return X coordinate of the focal point in pixels.
	 */
	public final float getFocusX() {
		return focusX;
	}

	/**
	 * Returns the Y coordinate of the current gesture's focal point. If a
	 * gesture is in progress, the focal point is between each of the pointers
	 * forming the gesture. If {@link #isInProgress()} would return false, the
	 * result of this function is undefined.
	 * 
	 * @return Y coordinate of the focal point in pixels.
	 */
	public final float getFocusY() {
		return focusY;
	}

	private float getCurrentSpan() {
		if (currSpanCache != -1) {
			return currSpanCache;
		} else {
			return currSpanCache = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		}
	}

	private float getPreviousSpan() {
		if (prevSpanCache != -1) {
			return prevSpanCache;
		} else {
			return prevSpanCache = (float) Math.sqrt(spanX * spanX + spanY * spanY);
		}
	}

	/**
	 * Return the scaling factor from the previous scale event to the current
	 * event. This value is defined as
	 * ({@link #getCurrentSpan()} / {@link #getPreviousSpan()}).
	 * 
	 * @return The current scaling factor.
	 */
	public final float getScaleFactor() {
		if (scaleFactorCache == -1) {
			// Spans of 100 and then 150 give 1.5. A previous span of 0 gives infinity or NaN.
			scaleFactorCache = getCurrentSpan() / getPreviousSpan();
		}
		return scaleFactorCache;
	}

	private long getTimeDelta() {
		return timeDelta;
	}

	private long getCurrEventTime() {
		return currEvent.getEventTime();
	}

	/**
	 * Returns x coord of pivot point in View
	 * 
	 * @return x of pivot point
	 */
	private float getPivotX() {
		return (reversed ? lastX1 : lastX0);
	}

	/**
	 * Returns y coord of pivot point
	 * 
	 * @return y of pivot point
	 */
	private float getPivotY() {
		return (reversed ? lastY1 : lastY0);
	}

	/**
	 * Returns cumulative delta x of pivot point since start of gesture
	 * 
	 * @return dx of pivot point
	 */
	private float getDeltaX() {
		return (reversed ? lastX1 - startX1 : lastX0 - startX0);
	}

	/**
	 * Returns cumulative delta y of pivot point since start of gesture
	 * 
	 * @return dy of pivot point
	 */
	private float getDeltaY() {
		return (reversed ? lastY1 - startY1 : lastY0 - startY0);
	}

	/**
	 * Returns x coord of non-pivot finger
	 * 
	 * @return x of non-pivot finger
	 */
	private float getOtherPivotX() {
		return (!reversed ? lastX1 : lastX0);
	}

	/**
	 * Returns y coord of non-pivot finger
	 * 
	 * @return y of non-pivot finger
	 */
	private float getOtherPivotY() {
		return (!reversed ? lastY1 : lastY0);
	}

	/**
	 * Returns cumulative delta x of non-pivot finger
	 * 
	 * @return dx of non-pivot finger
	 */
	private float getOtherDeltaX() {
		return (!reversed ? lastX1 - startX1 : lastX0 - startX0);
	}

	/**
	 * Returns cumulative delta y of non-pivot finger
	 * 
	 * @return dy of non-pivot finger
	 */
	private float getOtherDeltaY() {
		return (!reversed ? lastY1 - startY1 : lastY0 - startY0);
	}
}
