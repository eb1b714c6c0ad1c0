/*
 * An LruCache keyed by department id. On a miss, create loads the department through the model's
 * DAO, and the cache keeps it, up to maxSize entries.
 */
package unnamed;

import android.support.v4.util.LruCache;

import com.tencent.bmqq.org.model.OrgModel;

/**
 * The organisation model's departments by id, loaded from its store on a miss.
 */
public class DepartmentCache extends LruCache
{
    private final OrgModel model;

    public DepartmentCache(OrgModel model, int maxSize)
    {
        super(maxSize);
        this.model = model;
    }

    @Override
    protected Object create(Object departmentId)
    {
        // Keys must be Long; any other key type makes this cast throw ClassCastException.
        return OrgModel.getDepartmentDao(model).load((Long) departmentId);
    }
}
