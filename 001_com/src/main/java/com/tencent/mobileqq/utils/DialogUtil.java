/*
 * Creates QQCustomDialog objects and fills them through chained setters, with each overload
 * building on a simpler one. The int-resource form resolves its texts and calls the String form,
 * which calls the two-argument factory. A separate helper shows a platform ProgressDialog at once.
 */
package com.tencent.mobileqq.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.eim.R;

/**
 * Builds the program's dialogs. The int after the context is the dialog kind the callers ask for
 * (230 for the usual alert); every kind gets the same frame here.
 */
public class DialogUtil
{
    public static QQCustomDialog createCustomDialog(Context context, int kind)
    {
        return new QQCustomDialog(context);
    }

    public static QQCustomDialog createDialog(Context context, int kind)
    {
        return createCustomDialog(context, kind);
    }

    /**
     * An alert with an OK button, and a cancel button when it has a listener.
     */
    public static QQCustomDialog createCustomDialog(Context context, int kind, String title, String message,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener)
    {
        // Each setter returns the dialog itself, which lets the title, message and OK button be
        // set in one chain.
        QQCustomDialog dialog = createCustomDialog(context, kind).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.qq_dialog_ok, positiveListener);
        // With a null negative listener no cancel button is added at all, and the dialog shows
        // only OK.
        if (negativeListener != null)
        {
            dialog.setNegativeButton(R.string.qq_dialog_cancel, negativeListener);
        }
        return dialog;
    }

    /**
     * An alert with both buttons named; the negative (left) one comes first among the texts, the
     * positive one first among the listeners.
     */
    public static QQCustomDialog createCustomDialog(Context context, int kind, String title, String message,
            String negativeText, String positiveText, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener)
    {
        // Both buttons are always added here, even when a listener is null.
        return createCustomDialog(context, kind).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, negativeListener).setPositiveButton(positiveText, positiveListener);
    }

    public static QQCustomDialog createCustomDialog(Context context, int kind, String title, String message,
            int negativeText, int positiveText, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener)
    {
        // getString throws Resources.NotFoundException for an id that names no string, before any
        // dialog is built.
        return createCustomDialog(context, kind, title, message, context.getString(negativeText),
                context.getString(positiveText), positiveListener, negativeListener);
    }

    /** Shows a spinner with the message and returns it, for the caller to dismiss. */
    public static ProgressDialog showProgressDialog(Context context, int messageId)
    {
        // The dialog is already showing on return, and the null title gives it no title text.
        return ProgressDialog.show(context, null, context.getString(messageId));
    }
}
