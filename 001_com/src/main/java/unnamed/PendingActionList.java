/*
 * An ArrayList whose add drops index 0 once CAPACITY entries are held, so the oldest entry leaves
 * first and the size stays bounded.
 */
package unnamed;

import com.tencent.mobileqq.drawable.GifImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The GIFs that wait for decoding while decoding is paused: at most 100 (GifImage's
 * PENDING_ACTION_CAPACITY); a further one pushes out the one that has waited longest.
 */
public class PendingActionList extends ArrayList<WeakReference<GifImage>>
{
    private static final int CAPACITY = 100;

    @Override
    public boolean add(WeakReference<GifImage> action)
    {
        // Only this single-argument add is bounded; the other ArrayList insertion methods are
        // inherited unchanged and never evict.
        if (size() >= CAPACITY)
            remove(0);
        return super.add(action);
    }
}
