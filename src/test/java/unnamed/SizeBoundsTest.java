/*
 * Checks two size limits: a SizeBoundedHashMap over an LruHardCache that evicts the least recently
 * used entry and reports it to the cache's trim listener, and a PendingActionList that keeps at
 * most 100 entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.syteria.util.cache.EntryTrimListener;
import com.syteria.util.cache.LruHardCache;
import com.tencent.mobileqq.drawable.GifImage;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SizeBoundsTest
{
    @Test
    public void theHardMapDropsTheLeastRecentlyUsedEntryAndTellsTheCache() throws Exception
    {
        List<String> trimmed = new ArrayList<>();
        EntryTrimListener<String, String> listener = new EntryTrimListener<String, String>()
        {
            public void onEntryTrimmed(Map.Entry<String, String> entry)
            {
                trimmed.add(entry.getKey() + "=" + entry.getValue());
            }

            public void onSoftEntryTrimmed(Map.Entry<String, SoftReference<String>> entry)
            {
            }
        };
        // The constructor is reached by reflection with setAccessible, so the test does not depend
        // on its being visible from this package.
        Constructor<LruHardCache> make = LruHardCache.class.getDeclaredConstructor(int.class, EntryTrimListener.class);
        make.setAccessible(true);
        SizeBoundedHashMap<String, String> map = new SizeBoundedHashMap<>(make.newInstance(2, listener), 2);
        map.put("a", "1");
        map.put("b", "2");
        // Reading a marks it as recently used, so the order becomes b, a. Putting c then exceeds
        // the limit of 2 and evicts b, which the listener records as "b=2", leaving a, c.
        map.get("a");
        map.put("c", "3");
        assertEquals(Arrays.asList("b=2"), trimmed);
        assertEquals(Arrays.asList("a", "c"), new ArrayList<>(map.keySet()));
    }

    @Test
    public void pendingGifsPushOutTheLongestWaitingPastAHundred()
    {
        PendingActionList list = new PendingActionList();
        List<WeakReference<GifImage>> added = new ArrayList<>();
        // Adds 101 references, which are empty because only their identity is checked. The limit
        // of 100 pushes out the first one added, so the entry at index 0 is the second.
        for (int i = 0; i < 101; i++)
        {
            added.add(new WeakReference<GifImage>(null));
            list.add(added.get(i));
        }
        assertEquals(100, list.size());
        assertSame(added.get(1), list.get(0));
    }
}
