/*
 * Builds a titleless dialog from qq_progress_dialog and moves its window to the top of the screen,
 * centred, offsetY pixels down. setMessage and its aliases all end in one lookup that writes the
 * tip into whichever text view the current content has.
 */
package com.tencent.mobileqq.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.eim.R;

/**
 * A spinner with a tip, hanging offsetY pixels below the top of the screen (under the caller's
 * title bar) while a request runs.
 */
public class QQProgressDialog extends Dialog
{
    public QQProgressDialog(Context context, int offsetY)
    {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // A window feature must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qq_progress_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // With TOP gravity, y counts pixels down from the top edge.
        params.y = offsetY;
        getWindow().setAttributes(params);
    }

    /**
     * Sets the tip; a content view of the caller's (sc_publishdialog) shows it in its dialogText.
     */
    public void setMessage(String text)
    {
        TextView tip = (TextView) findViewById(R.id.qq_progress_msg);
        // When neither view is present the text is dropped without error.
        if (tip == null)
        {
            tip = (TextView) findViewById(R.id.dialogText);
        }
        if (tip != null)
        {
            tip.setText(text);
        }
    }

    public void setMessage(int resId)
    {
        setMessage(getContext().getString(resId));
    }

    /**
     * setMessageText and both setTipText forms only forward to setMessage.
     */
    public void setMessageText(String text)
    {
        setMessage(text);
    }

    public void setTipText(String text)
    {
        setMessage(text);
    }

    public void setTipText(int resId)
    {
        setMessage(resId);
    }
}
