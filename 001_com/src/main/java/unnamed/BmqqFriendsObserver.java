/*
 * Rebuilds the friend cache's split whenever the observed model reports any event; the event's
 * kind, model and data are never read.
 */
package unnamed;

import com.tencent.bmqq.app.BmqqFriendsManager;
import com.tencent.bmqq.data.BmqqFriendCache;

import java.util.HashMap;
import java.util.Map;

import org.obroto.asyncmvc.Model;
import org.obroto.asyncmvc.Observer;

/**
 * The organisation's accounts changed (its licences or its departments' members): the friends are
 * sorted again into those of the organisation and the others.
 */
public class BmqqFriendsObserver extends Observer
{
    private final BmqqFriendsManager manager;

    public BmqqFriendsObserver(BmqqFriendsManager manager, Object unused)
    {
        // The parent constructor receives null, and the second argument is not kept.
        super(null);
        this.manager = manager;
    }

    @Override
    public void onEvent(int what, Model model, Object data)
    {
        BmqqFriendCache cache = manager.getFriendCache();
        // The entries are copied out first because clearInAndExCache empties the cache; putAll
        // then adds every entry back, so the split is built again from the same friends.
        Map friends = new HashMap(cache);
        cache.clearInAndExCache();
        cache.putAll(friends);
    }
}
