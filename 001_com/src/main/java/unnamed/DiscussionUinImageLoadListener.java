/*
 * Image creator that the adapter's image worker calls later; each instance is bound to one
 * discussion uin and returns that discussion's face when asked.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.adapter.DiscussionListAdapter;
import com.tencent.mobileqq.app.DiscussionHandler;
import com.tencent.mobileqq.util.ImageCreator;

/**
 * Makes the face of a discussion in a discussion list, for the adapter's image worker.
 */
public class DiscussionUinImageLoadListener implements ImageCreator
{
    private final DiscussionListAdapter adapter;
    private final String discussionUin;

    public DiscussionUinImageLoadListener(DiscussionListAdapter adapter, String discussionUin)
    {
        this.adapter = adapter;
        this.discussionUin = discussionUin;
    }

    @Override
    public Drawable createDrawable()
    {
        // Fetches the handler registered under "discussion" in the adapter's app interface and
        // casts it, so anything of another type under that name would throw ClassCastException
        // here.
        return ((DiscussionHandler) adapter.appInterface.getBusinessHandler("discussion")).getDiscussionFace(discussionUin);
    }
}
