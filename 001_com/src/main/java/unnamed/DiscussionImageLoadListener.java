/*
 * Declares no methods of its own and only keeps the adapter it was built for, so a finished load
 * leaves the list unchanged.
 */
package unnamed;

import com.tencent.mobileqq.adapter.DiscussionListAdapter;
import com.tencent.mobileqq.util.ImageWorker;

/**
 * Hears the load of a discussion's face in a discussion list; the worker shows the face itself,
 * so there is nothing more to do when it comes.
 */
public class DiscussionImageLoadListener implements ImageWorker.Callback
{
    final DiscussionListAdapter adapter;

    public DiscussionImageLoadListener(DiscussionListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
