/*
 * Converts between the two-char face code in message text and what is shown for it. encodeEmo
 * filters raw bytes, EmoCode2Symbol writes plain-text symbols, and toSpannable swaps each code for
 * a drawable from getLocalEmoDrawable. faceResource and faceIndex map between an index and a
 * drawable id by a plain offset, so they rely on the face drawables having consecutive ids.
 * MD5ToPosition matches big emoticons: on its first call it hashes every first-set GIF and keeps
 * the hashes in billdMD5s for later calls.
 */
package com.tencent.mobileqq.service.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.tencent.bmqq.emoticonview.BossyEmoticonInfo;
import com.tencent.eim.R;
import com.tencent.mobileqq.utils.HexUtil;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.MD5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The emoticons. A classic face is drawn from the drawable f000 plus its index; in a message's
 * text (and on the wire) it is EMO_CODE followed by one char, its index. EMOTION_POS_ARRAY gives the
 * face at each place of the panel. A big emoticon is a GIF that travels as a picture named after
 * the MD5 of its file: a received picture whose name is the MD5 of one of this device's big
 * emoticons is shown from here. The first set of big emoticons ("billd") is BILLD_RESOURCES; the
 * second set has none in this build.
 */
public class EmoWindow
{
    /**
     * This value is compared with both bytes and chars, so it must stay below 0x80 for the byte
     * test in encodeEmo to match.
     */
    public static final char EMO_CODE = '\u0014';
    /**
     * Valid indexes run from 0 to EMO_COUNT-1; every range check here and the size of
     * EMOTION_POS_ARRAY use this value.
     */
    public static final int EMO_COUNT = 40;
    /** The face at each place of the panel, in order. */
    public static final int[] EMOTION_POS_ARRAY = new int[EMO_COUNT];
    /** The GIFs of the first set of big emoticons, by position: the bossy emoticons'. */
    public static final int[] BILLD_RESOURCES = BossyEmoticonInfo.gifDrawableIds;

    /**
     * Holds the hex MD5 of each BILLD_RESOURCES file at the same position, built on the first
     * MD5ToPosition call; an entry is null when its file could not be read.
     */
    private static String[] billdMD5s;

    /**
     * Fills the panel order as the identity, so place i shows face i.
     */
    static
    {
        for (int i = 0; i < EMO_COUNT; i++)
        {
            EMOTION_POS_ARRAY[i] = i;
        }
    }

    /**
     * The text of a message's bytes: a face code whose index is no face here is dropped with it.
     */
    public static byte[] encodeEmo(byte[] data)
    {
        // The output grows as needed and never holds more bytes than the input.
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i++)
        {
            // A code byte with a byte after it forms a pair; the pair is kept or dropped as a
            // whole, and the index byte is skipped either way.
            if (data[i] == EMO_CODE && i + 1 < data.length)
            {
                // The index is read unsigned, so a byte of 0xC8 counts as 200 and is dropped
                // rather than seen as negative; with EMO_COUNT 40, the pair code,5 is kept and
                // code,40 is dropped.
                if ((data[i + 1] & 0xff) < EMO_COUNT)
                {
                    text.write(data[i]);
                    text.write(data[i + 1]);
                }
                i++;
            } else if (data[i] != EMO_CODE)
            {
                // Ordinary bytes pass through; a code byte in last place fails both tests and is
                // dropped, so the bytes A, code come out as A.
                text.write(data[i]);
            }
        }
        return text.toByteArray();
    }

    /**
     * The text with each face written as its symbol, "[表情n]", for places that show plain text.
     */
    public static String EmoCode2Symbol(String text)
    {
        StringBuilder symbols = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Only a code followed by a valid index char becomes a symbol; a trailing code, or one
            // whose index is 40 or more, is copied as is.
            if (c == EMO_CODE && i + 1 < text.length() && text.charAt(i + 1) < EMO_COUNT)
            {
                // ++i steps over the index char. That char is promoted to int and shown counting
                // from one, so index 0 prints as [表情1] and index 39 as [表情40].
                symbols.append("[表情").append(text.charAt(++i) + 1).append(']');
            } else
            {
                symbols.append(c);
            }
        }
        return symbols.toString();
    }

    /**
     * The text of a face: EMO_CODE and its index.
     */
    public static String toEmoCode(int index)
    {
        // There is no range check: an index outside 0 to EMO_COUNT-1 makes a code that the readers
        // here treat as no face.
        return new String(new char[] {EMO_CODE, (char) index});
    }

    public static int faceResource(int index)
    {
        // Index 3 gives f000 + 3; faceIndex is the inverse, so faceIndex(faceResource(i)) is i.
        return R.drawable.f000 + index;
    }

    public static int faceIndex(int resource)
    {
        return resource - R.drawable.f000;
    }

    /**
     * The text with each face drawn as the face, at the size.
     */
    public static Spannable toSpannable(Context context, CharSequence text, int size)
    {
        SpannableString spannable = new SpannableString(text);
        // The loop stops one char early because a code needs its index char after it.
        for (int i = 0; i + 1 < text.length(); i++)
        {
            // The index char is passed as its numeric value, so only chars 0 to 39 give a
            // drawable.
            Drawable face = text.charAt(i) == EMO_CODE ? getLocalEmoDrawable(text.charAt(i + 1), size, context) : null;
            if (face != null)
            {
                // The span covers the code and its index, and i++ then skips the index so it is
                // not read as the start of another code.
                spannable.setSpan(new ImageSpan(face), i, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i++;
            }
        }
        return spannable;
    }

    /**
     * The face's drawable sized to the square, or null when it is no face.
     */
    public static Drawable getLocalEmoDrawable(int index, int size, Context context)
    {
        // Rejects anything outside the table, so getDrawable is never asked for an id past the
        // faces.
        if (index < 0 || index >= EMO_COUNT)
        {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(R.drawable.f000 + index);
        // ImageSpan needs bounds to draw; here the drawable becomes a size-by-size square.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * The position of the big emoticon of the first set whose file has the MD5 (hex), or -1.
     */
    public static synchronized int MD5ToPosition(String md5)
    {
        // Hashing every GIF is costly, so it happens once; the method is synchronized so that two
        // first callers do not both build the array.
        if (billdMD5s == null)
        {
            billdMD5s = new String[BILLD_RESOURCES.length];
            for (int i = 0; i < BILLD_RESOURCES.length; i++)
            {
                billdMD5s[i] = fileMD5(BILLD_RESOURCES[i]);
            }
        }
        for (int i = 0; i < billdMD5s.length; i++)
        {
            // The hex case may differ between the sender and here, hence the case-insensitive
            // test. A null entry never matches, and md5 itself must not be null.
            if (md5.equalsIgnoreCase(billdMD5s[i]))
            {
                return i;
            }
        }
        return -1;
    }

    public static int billdPositionToResource(int position)
    {
        // Out-of-range positions, including the -1 from MD5ToPosition, give 0 instead of throwing.
        return position >= 0 && position < BILLD_RESOURCES.length ? BILLD_RESOURCES[position] : 0;
    }

    public static int billd2MD5ToPosition(String md5)
    {
        return -1;
    }

    public static int billd2PositionToResource(int position)
    {
        return 0;
    }

    /**
     * The MD5 (hex) of a resource's file.
     */
    private static String fileMD5(int resource)
    {
        // try-with-resources closes the stream whether or not hashing succeeds.
        try (InputStream in = BaseApplication.getContext().getResources().openRawResource(resource))
        {
            // Long.MAX_VALUE as the limit means the whole file is hashed.
            return HexUtil.bytes2HexStr(MD5.toMD5Byte(in, Long.MAX_VALUE));
        } catch (IOException e)
        {
            // A read failure gives null, which MD5ToPosition never matches.
            return null;
        }
    }
}
