/*
 * Checks that CheckBoxLinearLayout switches on a click and tells its listener about each change
 * exactly once. The switch's state is shown as the background of child 1, which is either
 * onDrawable or offDrawable.
 */
package com.tencent.mobileqq.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckBoxLinearLayoutTest
{
    @Test
    public void aClickSwitchesAndIsAnnouncedOnce()
    {
        final CheckBoxLinearLayout box = new CheckBoxLinearLayout(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener count its calls.
        final int[] heard = new int[1];
        box.setOnCheckedChangeListener(new CheckBoxLinearLayout.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged()
            {
                // a change made while the first is announced is kept but not announced again
                if (++heard[0] == 1)
                {
                    box.setChecked(false);
                }
            }
        });
        // The click turns the box on and the listener fires; the listener then sets it off, which
        // counts no second call, so the box ends off with 1 heard.
        box.performClick();
        assertEquals(1, heard[0]);
        assertFalse(box.isChecked());
        assertSame(box.offDrawable, ((ViewGroup) box).getChildAt(1).getBackground());

        // A change made from outside a callback is announced, which brings the count to 2.
        box.setChecked(true);
        assertSame(box.onDrawable, ((ViewGroup) box).getChildAt(1).getBackground());
        assertEquals(2, heard[0]);
    }

    @Test
    public void aNewBoxShowsTheOffSwitchBeforeAnyChange()
    {
        CheckBoxLinearLayout box = new CheckBoxLinearLayout(RuntimeEnvironment.getApplication());
        // Child 1 already carries offDrawable before any change has been made.
        assertSame(box.offDrawable, ((ViewGroup) box).getChildAt(1).getBackground());
    }
}
