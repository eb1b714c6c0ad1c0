/*
 * Describes one panel emoticon by kind and drawable resource, and turns a classic face into text
 * in the chat input. face builds the info from a face index through EmoWindow. send maps the
 * drawable back to that index and inserts the face's code as a spannable at the cursor.
 * getDrawable2 loads the resource for display.
 */
package com.tencent.mobileqq.emoticonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.service.message.EmoWindow;

/**
 * One emoticon of the panel: its kind (TYPE_FACE a classic face, other kinds their own) and the
 * drawable it shows as. A classic face chosen goes into the chat's input, as its code drawn as
 * the face; another kind sends itself (BossyEmoticonInfo).
 */
public class EmoticonInfo
{
    public static final int TYPE_FACE = 1;

    public int type;
    public int drawableId;

    /**
     * A classic face of the index (EmoWindow).
     */
    public static EmoticonInfo face(int index)
    {
        EmoticonInfo info = new EmoticonInfo();
        info.type = TYPE_FACE;
        info.drawableId = EmoWindow.faceResource(index);
        return info;
    }

    /**
     * The emoticon was chosen in the chat of the session whose input is editText.
     */
    public void send(QQAppInterface app, Context context, EditText editText, SessionInfo sessionInfo)
    {
        int index = EmoWindow.faceIndex(drawableId);
        // The input's text size in pixels is passed to toSpannable as the size of the inserted
        // face.
        int size = (int) editText.getTextSize();
        // getSelectionStart gives -1 when the field has no cursor, so the clamp inserts at the
        // start instead of at an invalid index.
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, EmoWindow.toSpannable(context, EmoWindow.toEmoCode(index), size));
    }

    /**
     * The drawable of the emoticon at its own size, density aside.
     */
    public Drawable getDrawable2(Context context, float density)
    {
        return context.getResources().getDrawable(drawableId);
    }
}
