package com.tencent.mobileqq.activity.recent.cur;

/**
 * Hears a row's unread count being dragged; row builders are handed one. Rows here are not
 * dragged, so nothing calls it.
 */
public interface DragFrameLayout$OnDragModeChangedListener {
}
