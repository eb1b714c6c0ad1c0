/*
 * Forwards only page selection to the static FastReplyPreviewActivity.showPageOf with the new
 * position. The scrolling callbacks stay empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.tencent.bmqq.activity.FastReplyPreviewActivity;

/**
 * Shows the preview of the page turned to.
 */
public class PreviewPageChangeListener implements ViewPager.OnPageChangeListener
{
    final FastReplyPreviewActivity activity;

    public PreviewPageChangeListener(FastReplyPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        // Only the selected position reaches showPageOf. Intermediate scroll offsets never do.
        FastReplyPreviewActivity.showPageOf(activity, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
