/*
 * Precomputes, for each text a contact can be found by, its lower-case form and its full and
 * initial spellings. It then scores each keyword against all of them, keeping the best. The kind
 * of match fills the high bits of the score and the base score the low ones, so sorting by score
 * ranks by match kind first and by base second.
 */
package com.tencent.mobileqq.search;

import com.tencent.mobileqq.utils.ChnToSpell;

/**
 * Scores a contact as the colleague search does: a keyword equal to one of the contact's texts
 * scores above one that starts a text, which scores above one found inside a text. A text is
 * matched as written and by its full and initial pinyin spellings, all ignoring case. The base
 * score the list gives a kind of contact is added on, so that kind comes first among equal
 * matches.
 */
abstract class ContactSearchable implements IContactSearchable
{
    /**
     * EXACT and PREFIX are bits 33 and 32, above any base score below 2^32, so the match kind
     * decides before the base does.
     */
    private static final long EXACT = 0x200000000L;
    private static final long PREFIX = 0x100000000L;

    private final long baseScore;
    private final String[] texts;
    private long matchScore = Long.MIN_VALUE;

    ContactSearchable(long baseScore, String... texts)
    {
        this.baseScore = baseScore;
        // Three slots per text: lower case, full spelling, initials. A null text leaves its three
        // slots null, and match skips them.
        this.texts = new String[texts.length * 3];
        for (int i = 0; i < texts.length; i++)
        {
            if (texts[i] != null)
            {
                this.texts[3 * i] = texts[i].toLowerCase();
                this.texts[3 * i + 1] = ChnToSpell.toSpell(this.texts[3 * i], ChnToSpell.MODE_FULL);
                this.texts[3 * i + 2] = ChnToSpell.toSpell(this.texts[3 * i], ChnToSpell.MODE_INITIALS);
            }
        }
    }

    @Override
    public final void match(String keyword)
    {
        String key = keyword.toLowerCase();
        matchScore = Long.MIN_VALUE;
        for (String text : texts)
        {
            // The keyword must not be null; a null or empty slot never matches.
            int at = text == null || text.length() == 0 ? -1 : text.indexOf(key);
            if (at >= 0)
            {
                // Example: with base 5, keyword "bo" against "bob" is at index 0, giving PREFIX|5
                // = 0x100000005, and "ob" gives 5. An empty keyword starts every non-empty text,
                // so it scores PREFIX.
                long score = (text.equals(key) ? EXACT : at == 0 ? PREFIX : 0L) | baseScore;
                matchScore = Math.max(matchScore, score);
            }
        }
    }

    @Override
    public final long getMatchScore()
    {
        return matchScore;
    }
}
