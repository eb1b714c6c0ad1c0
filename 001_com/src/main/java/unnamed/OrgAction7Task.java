/*
 * Wraps the model's searchMembers2 call in a Runnable with the key given at construction, so each
 * new key needs its own task.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgController;
import com.tencent.bmqq.org.model.OrgModel;

/**
 * Action 7 of the organisation controller: searches the members by the pinyin of the key.
 */
public class OrgAction7Task implements Runnable
{
    private final OrgModel model;
    private final String key;

    public OrgAction7Task(OrgController controller, OrgModel model, String key)
    {
        this.model = model;
        this.key = key;
    }

    @Override
    public void run()
    {
        model.searchMembers2(key);
    }
}
