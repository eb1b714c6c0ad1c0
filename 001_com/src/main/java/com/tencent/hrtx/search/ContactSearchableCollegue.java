/*
 * Wraps a Collegue as a contact-search candidate. The constructor precomputes lowercased spell
 * strings and the alias. match scores the collegue against a query and records the winning field,
 * which getHighlightText then uses to pick its text. The other getters expose the collegue's name,
 * uin, duty and face. Scores pack tiers into bits: 0x200000000 for an exact match, 0x100000000 for
 * a prefix, nothing for another substring, ORed with baseScore and the first character code of the
 * matched field's string.
 */
package com.tencent.hrtx.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.hrtx.content.Collegue;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.mobileqq.util.FaceDrawable;
import com.tencent.mobileqq.utils.ChnToSpell;

public class ContactSearchableCollegue implements IContactSearchable {
    
    /**
     * Values stored in matchField to record which field produced maxScore; getHighlightText
     * switches on them.
     */
    private static final int MATCH_FIELD_BUDDY_UIN = 0;
    private static final int MATCH_FIELD_BUDDY_NICKNAME = 1;
    private static final int MATCH_FIELD_BUDDY_ENGLISH = 2;
    
    private QQAppInterface app;
    private Collegue collegue;
    private String spellCode;
    private String spellInitials;
    private String englishName;
    /**
     * ORed into every score; the short constructor passes 0x00020000.
     */
    private long baseScore;
    
    /**
     * Changed only when match finds a better score; before any match it is 0, the uin field.
     */
    private int matchField;
    private long maxScore;
    
    private ContactSearchableCollegue(Context context, QQAppInterface app, Collegue collegue) {
        this(context, app, collegue, 0x00020000);
    }

    @SuppressLint("DefaultLocale")
    public ContactSearchableCollegue(Context context, QQAppInterface app, Collegue collegue, long baseScore) {
        this.baseScore = baseScore;
        this.app = app;
        this.collegue = collegue;
        // The spell database is initialised here, before MakeSpellCode is applied to the name.
        ChnToSpell.initChnToSpellDB(context);

        // The spell strings and alias stay null when their source is null or empty, and every test
        // in match checks for that. They are lowercased once here, so match only has to lowercase
        // the query.
        if(collegue.getName() != null && collegue.getName().length() != 0)
        {
            spellCode = ChnToSpell.MakeSpellCode(collegue.getName(), 1);
            spellCode = spellCode.toLowerCase();
            spellInitials = ChnToSpell.MakeSpellCode(collegue.getName(), 2);
            spellInitials = spellInitials.toLowerCase();
        }

        if(collegue.getAlias() != null && collegue.getAlias().length() != 0)
            englishName = collegue.getAlias().toLowerCase();
    }
    
    // Exact matches score above prefix matches, which score above other substring matches
    @Override
    public final void match(String condition) {
        String nickName = collegue.getName();
        if(nickName != null)
            nickName = nickName.toLowerCase();
        String uinStr = String.valueOf(collegue.getUin());
        String spellCode = this.spellCode;
        String spellInitials = this.spellInitials;
        String englishName = this.englishName;

        // Lowercasing the query makes matching case-insensitive. An empty query counts as a prefix
        // match on every non-null field, because indexOf("") returns 0.
        String inputString = condition.toLowerCase();

        // Reset on each call. If nothing matches, the score stays Long.MIN_VALUE and matchField
        // keeps its previous value.
        maxScore = Long.MIN_VALUE;

        if((nickName != null)
        && (nickName.length() != 0)
        && (nickName.equals(inputString)
        ||((spellCode!=null)&&(spellCode.equals(inputString)))
        ||((spellInitials!=null)&&(spellInitials.equals(inputString)))))
        {
            // Example: query "zhangsan" equal to spellCode "zhangsan", with the default baseScore,
            // gives 0x200000000 | 0x20000 | 0x7A = 0x20002007A. The exact nickname test ORs in the
            // first character of spellCode, not of the nickname.
            long score = 0x200000000L|baseScore;
            if(spellCode != null && spellCode.length()>0)
                score |= spellCode.charAt(0);

            // The comparison is strict, so on a tie the field tested first keeps the win. Later
            // substring tests on a field that already matched exactly score lower and never
            // replace it.
            if(score > maxScore)
            {
                maxScore = score;
                matchField = MATCH_FIELD_BUDDY_NICKNAME;
            }
        }
        if((uinStr != null)&&(uinStr.equals(inputString)))
        {
            long score = 0x200000000L|baseScore;
            // Digits are 0x30 to 0x39. At the same tier, a uin match therefore scores below a name
            // or alias match whose first character is a lowercase letter.
            score |= uinStr.charAt(0);

            if(score > maxScore)
            {
                maxScore = score;
                matchField = MATCH_FIELD_BUDDY_UIN;
            }
        }
        if((englishName != null)&&(englishName.length() != 0)&&(englishName.equals(inputString)))
        {
            long score = 0x200000000L|baseScore;
            score |= englishName.charAt(0);
            if(score > maxScore)
            {
                maxScore = score;
                matchField = MATCH_FIELD_BUDDY_ENGLISH;
            }
        }
        if((nickName != null)&&(nickName.length() != 0))
        {
            long score;
            int nickR = nickName.indexOf(inputString);
            int spellR = (spellCode!=null)?spellCode.indexOf(inputString):-1;
            int initialsR = (spellInitials!=null)?spellInitials.indexOf(inputString):-1;

            if ( nickR >= 0 ||
                 spellR >= 0 ||
                 initialsR >= 0) {
                // A zero index in any of the three strings makes this a prefix match.
                if(nickR == 0 || spellR ==0 || initialsR == 0)
                {
                    score = 0x100000000L;
                }
                else
                {
                    score = 0L;
                }
                score |= baseScore;
                if(spellCode != null && spellCode.length()>0)
                    score |= spellCode.charAt(0);

                if(score > maxScore)
                {
                    maxScore = score;
                    matchField = MATCH_FIELD_BUDDY_NICKNAME;
                }
            }
        }
        if(uinStr != null)
        {
            int uinR = uinStr.indexOf(inputString);
            if(uinR >= 0)
            {
                long score = 0L;
                if(uinR == 0)
                {
                    score = 0x100000000L;
                }
                score |= baseScore;
                score |= uinStr.charAt(0);

                if(score > maxScore)
                {
                    maxScore = score;
                    matchField = MATCH_FIELD_BUDDY_UIN;
                }
            }
        }
        if((englishName != null)&&(englishName.length() > 0))
        {
            int r = englishName.indexOf(inputString);
            if(r >= 0)
            {
                long score = 0L;
                if(r == 0)
                    score = 0x100000000L;
                score |= baseScore;
                score |= englishName.charAt(0);
                if(score > maxScore)
                {
                    maxScore = score;
                    matchField = MATCH_FIELD_BUDDY_ENGLISH;
                }
            }
        }
    }
    
    private long getMaxScore() {
        return maxScore;
    }

    @Override
    public final String getHighlightText() {
        String name = collegue.getName();
        String uin = String.valueOf(collegue.getUin());
        String highLightText = null;
        switch(matchField)
        {
            case MATCH_FIELD_BUDDY_UIN:
                if(name != null && name.length() != 0) {
                    // A uin match shows "name(uin)", or only the uin when the name is empty. Name
                    // and alias matches both show the name.
                    highLightText = String.format("%s(%s)", name, uin);
                }
                else
                    highLightText = uin;
                break;
            case MATCH_FIELD_BUDDY_NICKNAME:
                highLightText = name;
                break;
            case MATCH_FIELD_BUDDY_ENGLISH:
                highLightText = name;
                break;
            default:
                break;
        }
        return highLightText;
    }

    @Override
    public final Drawable getFaceDrawable() {
        return FaceDrawable.getFaceDrawable(app, 0, String.valueOf(collegue.getUin()));
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final String getDescription() {
        return collegue.getDuty();
    }

    @Override
    public final String getExtraText() {
        return null;
    }

    @Override
    public final String getTitle() {
        return collegue.getName();
    }

    @Override
    public final String getSubtitle() {
        return String.valueOf(collegue.getUin());
    }

    @Override
    public final String getUin() {
        return String.valueOf(collegue.getUin());
    }

    @Override
    public final int getFaceType() {
        return getType();
    }

    public final Collegue getCollegue() {
        return collegue;
    }

    @Override
    public final long getMatchScore() {
        return maxScore;
    }

    @Override
    public final Object getData() {
        return collegue;
    }

}
