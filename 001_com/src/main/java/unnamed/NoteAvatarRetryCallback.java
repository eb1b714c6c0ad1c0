/*
 * ImageCreator that builds the face drawable for one smart note from the adapter's app when asked.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.adapter.SmartNoteListAdapter;
import com.tencent.mobileqq.data.PhoneSmartNote;
import com.tencent.mobileqq.util.ImageCreator;

/**
 * Makes the face of the friend of a smart note.
 */
public class NoteAvatarRetryCallback implements ImageCreator
{
    final SmartNoteListAdapter adapter;
    final PhoneSmartNote note;

    public NoteAvatarRetryCallback(SmartNoteListAdapter adapter, PhoneSmartNote note)
    {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public Drawable createDrawable()
    {
        // The note's faceid and uin pick the face, the last two flags go in as false and true, and
        // the note is read at call time rather than at construction.
        return adapter.app.getFaceDrawable(note.faceid, note.uin, false, true);
    }
}
