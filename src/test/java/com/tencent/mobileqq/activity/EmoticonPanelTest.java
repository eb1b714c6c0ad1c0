/*
 * Checks that picking a face in a chat's emoticon panel inserts it into the input box as its code,
 * carrying an image span. The back end runs no services; account 10001 signs in and a friend chat
 * with 10002 is opened. The chat's emoticon button shows the panel, the first grid inside it is
 * found by a recursive search, and one face cell is tapped with synthetic touch events. The
 * input's text and spans are then checked.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.service.message.EmoWindow;
import com.tencent.qphone.base.remote.SimpleAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class EmoticonPanelTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    private static GridView firstGrid(View view)
    {
        // Depth-first: it returns the view itself if it is a grid, else the first grid among its
        // descendants in child order, else null. The instanceof check in the loop keeps non-group
        // views from being cast.
        if (view instanceof GridView)
        {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            GridView grid = firstGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null)
            {
                return grid;
            }
        }
        return null;
    }

    private static void tap(View view)
    {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap, not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void aFaceChosenInTheEmoticonPanelGoesIntoTheInputAsTheFace() throws Exception
    {
        backEnd = BackEnd.load();
        AppSetting.serverPort = backEnd.start(0);
        BaseApplicationImpl.getApplication().createAppRuntime("10001").login(new SimpleAccount("10001"));
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), ChatActivity.class);
        intent.putExtra("uin", "10002");
        intent.putExtra("uintype", MessageHandler.UIN_TYPE_FRIEND);
        intent.putExtra("uinname", "李四");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        chat.findViewById(R.id.chat_emo).performClick();
        View panel = chat.findViewById(R.id.chat_emo_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView faces = firstGrid(panel);
        // The first page must hold EMO_COUNT / 2 + 1 cells.
        assertEquals(EmoWindow.EMO_COUNT / 2 + 1, faces.getAdapter().getCount());
        // A fresh cell built with a null convertView is tapped, so the cell's own touch handling
        // does the insert rather than the grid's item click.
        tap(faces.getAdapter().getView(3, null, faces));

        EditText input = (EditText) chat.findViewById(R.id.chat_input);
        assertEquals(EmoWindow.toEmoCode(3), input.getText().toString());
        // Exactly one image span must overlap the start of the text and begin at offset 0, with a
        // drawable to show the face.
        ImageSpan[] faceSpans = input.getText().getSpans(0, 2, ImageSpan.class);
        assertEquals(1, faceSpans.length);
        assertEquals(0, input.getText().getSpanStart(faceSpans[0]));
        assertNotNull(faceSpans[0].getDrawable());
    }
}
