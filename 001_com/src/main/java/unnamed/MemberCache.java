/*
 * LRU cache keyed by uin whose misses are loaded from OrgModel's member DAO; a null load caches
 * nothing, and with the default size of one per entry maxSize counts members.
 */
package unnamed;

import android.support.v4.util.LruCache;

import com.tencent.bmqq.org.model.OrgModel;

/**
 * The organisation model's members by uin, loaded from its store on a miss.
 */
public class MemberCache extends LruCache
{
    private final OrgModel model;

    public MemberCache(OrgModel model, int maxSize)
    {
        super(maxSize);
        this.model = model;
    }

    @Override
    protected Object create(Object uin)
    {
        return OrgModel.getMemberDao(model).load((String) uin);
    }
}
