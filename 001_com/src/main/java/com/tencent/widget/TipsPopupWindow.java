/*
 * A popup holding a single TextView that shows centred on an activity's window; setText, then
 * prepare, then show, since prepare sizes the popup to the text present at that moment.
 */
package com.tencent.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.eim.R;

/**
 * A short tip in a popup in the middle of the screen. Set its text, prepare it, then show it.
 */
public class TipsPopupWindow extends PopupWindow
{
    private final TextView text;

    public TipsPopupWindow(Activity activity)
    {
        super(LayoutInflater.from(activity).inflate(R.layout.tips_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflated layout's root must itself be a TextView, since the content view is cast to
        // one.
        text = (TextView) getContentView();
        setOutsideTouchable(true);
    }

    public void setText(CharSequence tip)
    {
        text.setText(tip);
    }

    /** Measures the tip so the popup takes its size. */
    public void prepare()
    {
        // Two zero measure specs mean unspecified, so the text takes its natural size, and the
        // popup then uses that width and height.
        text.measure(0, 0);
        setWidth(text.getMeasuredWidth());
        setHeight(text.getMeasuredHeight());
    }

    public void show(Activity activity)
    {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
