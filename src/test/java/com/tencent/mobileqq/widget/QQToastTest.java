/*
 * Shows toasts through QQToast and QQToastNotifier and reads them back with Robolectric's
 * ShadowToast. Because the toasts carry their own view, the checks read the message and icon views
 * inside it to verify text, placement, duration and icon visibility. A notifier test checks that
 * each new toast cancels the previous one.
 */
package com.tencent.mobileqq.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.eim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQToastTest
{
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(Toast toast)
    {
        // The message is read from the toast's own toast_msg view, not from Toast's text, since
        // the toast shows a custom view.
        return ((TextView) toast.getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    private static int iconVisibility(Toast toast)
    {
        return toast.getView().findViewById(R.id.toast_icon).getVisibility();
    }

    @Test
    public void theToastShowsItsTextBelowTheTitleBar()
    {
        // show(96) places the toast 96 px from the top, and the 3000 passed as duration is more
        // than 2000 ms.
        QQToast.makeText(activity, R.string.qq_dialog_ok, 3000).show(96);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("确定", text(toast));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, toast.getGravity());
        assertEquals(96, toast.getYOffset());
        // more than 2000 ms is the long toast
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // With neither a type nor a drawable given, the icon view is gone.
        assertEquals(View.GONE, iconVisibility(toast));
    }

    @Test
    public void typesAndDrawablesGiveTheIcon()
    {
        // A type gives an icon, and a duration of 0 gives the short toast.
        QQToast.makeText(activity, QQToast.TYPE_SUCCESS, "保存成功", 0).show();
        assertEquals(View.VISIBLE, iconVisibility(ShadowToast.getLatestToast()));
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // A drawable id in place of a type also shows the icon.
        QQToast.makeText(activity, R.drawable.qq_toast_fail, "失败", 2000).show();
        assertEquals(View.VISIBLE, iconVisibility(ShadowToast.getLatestToast()));
    }

    @Test
    public void theNotifierReplacesItsToast()
    {
        QQToastNotifier notifier = new QQToastNotifier(activity);
        // The notifier keeps the toast it last showed; a new notifyUser cancels that one before
        // showing its own, and cancel() cancels the kept one.
        notifier.notifyUser(R.string.qq_dialog_ok, 50);
        Toast first = ShadowToast.getLatestToast();
        notifier.notifyUser(R.string.qq_dialog_cancel, 50, QQToast.TYPE_FAIL, 1);
        Toast second = ShadowToast.getLatestToast();
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("取消", text(second));
        notifier.cancel();
        assertTrue(shadowOf(second).isCancelled());
    }
}
