/*
 * Plain holder for the last organisation search: the key and the member list found for it.
 */
package unnamed;

import com.tencent.bmqq.org.model.OrgModel;

import java.util.List;

/**
 * The members a search of the organisation found for a key, kept for the next keystroke.
 */
public class SearchCache
{
    /**
     * Both fields start null until the searching code sets them together.
     */
    public List members;
    /** The pinyin key (or its first letter) the members were found for. */
    public String initial;

    public SearchCache(OrgModel model)
    {
    }
}
