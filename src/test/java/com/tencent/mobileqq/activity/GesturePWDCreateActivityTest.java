/*
 * Drives the gesture-password setup from its guide screen through to the stored pattern. draw
 * turns dot indexes into a touch gesture on the LockPatternView, and toast reads the text of the
 * latest custom toast. The test walks the create screen through a pattern that is too short, a
 * first pattern, a confirmation that differs, and a matching pair. It then hands the create
 * screen's result code back to the guide by hand. @After exits the application so that the runtime
 * made for 10001 does not carry over to other tests.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.gesturelock.LockPatternView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The gesture password: the guide's next opens the create screen, where a pattern is drawn and
 * asked for again; too short a pattern and a second one that differs are refused, the same one is
 * kept for the account and the guide closes with it set.
 */
@RunWith(RobolectricTestRunner.class)
public class GesturePWDCreateActivityTest
{
    @After
    public void stop()
    {
        BaseApplicationImpl.getApplication().exit(false);
    }

    /** Draws with a finger through the dots (3 * row + column) of the pattern view. */
    private static void draw(LockPatternView view, int... dots)
    {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++)
        {
            // Dots form a 3×3 grid with column dot % 3 and row dot / 3, each placed at the centre
            // of its cell: for dot 5 on a 300-px-wide view, x = 300 * (2*2+1) / 6 = 250, and y =
            // height * (1*2+1) / 6, which is half the height.
            float x = view.getWidth() * (dots[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            // The first point is ACTION_DOWN and the rest are ACTION_MOVE, each event time 1 ms
            // later than the previous one, so the view sees one ordered gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1)
            {
                // UP is sent at the last dot's point to end the gesture there.
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String toast()
    {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.tencent.eim.R.id.toast_msg)).getText().toString();
    }

    @Test
    public void aPatternDrawnTwiceTheSameIsKeptAndOthersAreRefused()
    {
        BaseApplicationImpl.getApplication().createAppRuntime("10001");
        GesturePWDGuideActivity guide = Robolectric.buildActivity(GesturePWDGuideActivity.class).setup().get();
        guide.findViewById(R.id.button_next).performClick();
        Intent create = shadowOf(guide).getNextStartedActivityForResult().intent;
        GesturePWDCreateActivity screen = Robolectric.buildActivity(GesturePWDCreateActivity.class, create).setup().get();
        LockPatternView pattern = (LockPatternView) screen.findViewById(R.id.lockPatternView);
        TextView hint = (TextView) screen.findViewById(R.id.hint);
        // The view must have been laid out with a nonzero size, or draw would place every touch at
        // (0, 0).
        assertTrue(pattern.getWidth() > 0);

        // Two dots fall below the three-dot minimum, so a toast refuses them and the hint stays on
        // the first prompt.
        draw(pattern, 0, 1);
        assertEquals("至少连接3个点，请重新绘制", toast());
        assertEquals("请绘制解锁图案", hint.getText().toString());

        draw(pattern, 0, 3, 6, 7);
        assertEquals("请再次绘制解锁图案", hint.getText().toString());
        // Once a first pattern is accepted, cell3's background must match, by constant state, a
        // drawable looked up by its raw resource id.
        assertEquals(screen.getResources().getDrawable(0x7f0208b1).getConstantState(),
                screen.findViewById(R.id.cell3).getBackground().getConstantState());

        // A second pattern that differs from the first returns the flow to the first prompt and
        // does not finish the screen.
        draw(pattern, 0, 1, 2, 5);
        assertEquals("与上次绘制的不一致，请重新设置", toast());
        assertEquals("请绘制解锁图案", hint.getText().toString());
        assertFalse(screen.isFinishing());

        draw(pattern, 2, 4, 6);
        draw(pattern, 2, 4, 6);
        assertEquals("手势密码设置成功", toast());
        assertTrue(screen.isFinishing());
        // The pattern is stored in the "gesture_password" preferences under the account uin, as
        // its dot digits in drawing order: dots 2, 4, 6 give "246".
        assertEquals("246", screen.getSharedPreferences("gesture_password", 0).getString("10001", null));
        // Results are not delivered between activities built separately, so the create screen's
        // result code goes to the guide with the same intent that started it.
        shadowOf(guide).receiveResult(create, shadowOf(screen).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
    }
}
