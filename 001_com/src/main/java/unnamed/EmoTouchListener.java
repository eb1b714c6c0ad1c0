/*
 * Touch listener bound to one grid position that maps the position to an emoticon index and, on a
 * finger lift over a real face, sends that face to the adapter's context when the context takes
 * emoticon callbacks.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.adapter.EmoWindowAdapter;
import com.tencent.mobileqq.emoticonview.EmoticonCallback;
import com.tencent.mobileqq.emoticonview.EmoticonInfo;
import com.tencent.mobileqq.service.message.EmoWindow;

/**
 * A face of the emoticon grid touched and let go: the chat (the grid's context) hears it chosen.
 * The grid's other cells (blank, add) choose nothing.
 */
public class EmoTouchListener implements View.OnTouchListener
{
    private final EmoWindowAdapter adapter;
    private final int position;

    public EmoTouchListener(EmoWindowAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // A negative index marks a cell that holds no face.
        int index = adapter.positionToEmoIndex(position);
        if (event.getAction() != MotionEvent.ACTION_UP || index < 0 || !(adapter.context instanceof EmoticonCallback))
        {
            // Returning true for DOWN keeps the rest of the gesture, including the UP, coming to
            // this listener; every other event that is not handled returns false.
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
        ((EmoticonCallback) adapter.context).send(EmoticonInfo.face(EmoWindow.EMOTION_POS_ARRAY[index]));
        return true;
    }
}
