package com.tencent.widget;

import android.view.View;

/**
 * Follows the pull-down header of a list (XListView, PinnedHeaderExpandableListView) while the
 * user pulls the list down past its top. Each call gets the header view that was set.
 */
public interface OverScrollViewListener
{
    /** The header has come partly into view, or has gone back to partly. */
    void onNotCompleteVisible(View header);

    /** The header is now fully in view: letting go would start a refresh. */
    void onViewCompleteVisible(View header);

    /**
     * Let go with the header fully in view. Returning true keeps the header open until the list
     * is told to spring it back; false lets it go back at once.
     */
    boolean onViewCompleteVisibleAndReleased(View header);

    /** Let go before the header was fully in view; it goes back. */
    void onOverScrollFinished();
}
