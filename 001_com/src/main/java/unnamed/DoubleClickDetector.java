/*
 * Click listener that stores each click's time in the owner's lastClickTime to pair clicks, and
 * reports each click to the owner's listener when one is set.
 */
package unnamed;

import android.view.View;

import com.syteria.view.DoubleClickAbleView;

/**
 * Tells a view's single clicks from its double clicks: a click within a second of the one before
 * is the second half of a double click.
 */
public class DoubleClickDetector implements View.OnClickListener
{
    private static final int DURATION_DOUBLE_CLICK = 1000;

    final DoubleClickAbleView owner;
    final View view;

    public DoubleClickDetector(DoubleClickAbleView owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        long now = System.currentTimeMillis();
        // Example: a click at 5000 ms stores 5000; one at 5600 is 600 apart, below 1000, so it is
        // a double and stores 0; a click at 5900 is then far from 0 and counts as single.
        boolean second = now - owner.lastClickTime < DURATION_DOUBLE_CLICK;
        // After a double click the next click starts a new pair.
        owner.lastClickTime = second ? 0 : now;
        if (owner.listener == null) {
            return;
        }
        if (second) {
            owner.listener.onDoubleClick();
        } else {
            owner.listener.onSingleClick();
        }
    }
}
