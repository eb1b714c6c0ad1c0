/*
 * Comparator for search results.
 */
package unnamed;

import com.tencent.mobileqq.search.Searchable;
import com.tencent.mobileqq.search.SearchResultAdapter;
import com.tencent.mobileqq.utils.ChnToSpell;

import java.util.Comparator;

/**
 * Orders the search results by the full pinyin spelling of their titles, ignoring case.
 */
public class SearchResultComparator implements Comparator<Searchable>
{
    final SearchResultAdapter adapter;

    public SearchResultComparator(SearchResultAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public int compare(Searchable left, Searchable right)
    {
        // Both titles are spelled again on every comparison, so sorting n results converts titles
        // on the order of n log n times.
        return spell(left).compareToIgnoreCase(spell(right));
    }

    private static String spell(Searchable item)
    {
        String title = item.getTitle();
        // A null title compares as an empty string, so it sorts before every non-empty spelling.
        return title == null ? "" : ChnToSpell.MakeSpellCode(title, 1);
    }
}
