/*
 * Wraps the model's searchMembersInCache call in a Runnable, with the key fixed at construction,
 * so the search can run later on another thread.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;

/**
 * Action 9 of the organisation controller: searches the members again from those the last key found.
 */
public class OrgAction9Task implements Runnable
{
    private final OrgModel model;
    private final String key;

    public OrgAction9Task(OrgController controller, OrgModel model, String key)
    {
        this.model = model;
        this.key = key;
    }

    @Override
    public void run()
    {
        model.searchMembersInCache(key);
    }
}
