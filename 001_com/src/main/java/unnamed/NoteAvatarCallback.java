/*
 * ImageWorker callback holding the smart note list adapter; it declares nothing beyond its
 * constructor.
 */
package unnamed;

import com.tencent.mobileqq.adapter.SmartNoteListAdapter;
import com.tencent.mobileqq.util.ImageWorker;

/**
 * Hears the load of a smart note's face; the worker shows the face itself.
 */
public class NoteAvatarCallback implements ImageWorker.Callback
{
    final SmartNoteListAdapter adapter;

    public NoteAvatarCallback(SmartNoteListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
