/*
 * Builds a dialog from one layout and keeps its parts as fields. Each setter fills one part and
 * makes it visible, or hides text and the preview when given null. Buttons and list items work the
 * same way: the listener, when there is one, runs with this dialog and a which value, then dismiss
 * closes the dialog. Callers build the dialog, chain the setters, then show it.
 */
package com.tencent.mobileqq.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;

/**
 * The program's alert dialog: a title, a message, an optional preview image, item list or body
 * views, and up to two buttons, the negative one on the left and the positive one on the right.
 * A button or item calls its listener with this dialog and then closes the dialog. The setters
 * return the dialog so that callers can chain them; a part that is never set stays hidden.
 */
public class QQCustomDialog extends Dialog
{
    /**
     * Views looked up once in the constructor; each must exist in the layout, since the setters
     * use them without null checks.
     */
    private final TextView title;
    private final TextView message;
    private final ImageView preview;
    private final ListView list;
    private final LinearLayout body;
    private final Button leftButton;
    private final Button rightButton;

    public QQCustomDialog(Context context)
    {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // it once content is set; the layout supplies its own title view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qq_custom_dialog);
        title = (TextView) findViewById(R.id.dialogTitle);
        message = (TextView) findViewById(R.id.dialogText);
        preview = (ImageView) findViewById(R.id.dialogPreview);
        list = (ListView) findViewById(R.id.dialogList);
        body = (LinearLayout) findViewById(R.id.dialogBody);
        leftButton = (Button) findViewById(R.id.dialogLeftBtn);
        rightButton = (Button) findViewById(R.id.dialogRightBtn);
    }

    /**
     * Null hides the view; an empty string still shows it, only blank.
     */
    private static void showText(TextView view, CharSequence text)
    {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Overrides Dialog's own setTitle so that the text lands in the layout's title view rather
     * than the window title.
     */
    @Override
    public void setTitle(CharSequence text)
    {
        showText(title, text);
    }

    @Override
    public void setTitle(int resId)
    {
        // getString gives a String, so this goes through the chaining String overload; its return
        // value is dropped.
        setTitle(getContext().getString(resId));
    }

    /**
     * A String argument picks this overload over the CharSequence one, which is what lets setTitle
     * sit in a chain.
     */
    public QQCustomDialog setTitle(String text)
    {
        showText(title, text);
        return this;
    }

    public QQCustomDialog setTitleText(String text)
    {
        return setTitle(text);
    }

    public QQCustomDialog setMessage(String text)
    {
        showText(message, text);
        return this;
    }

    public QQCustomDialog setMessage(int resId)
    {
        return setMessage(getContext().getString(resId));
    }

    public QQCustomDialog setMessageText(String text)
    {
        return setMessage(text);
    }

    /**
     * Shows the text of a message that may hold emoticon codes; they are shown as typed. A null
     * text hides the message, for a caller that shows its own preview below.
     */
    public QQCustomDialog setMessageWithEmo(String text, float density)
    {
        return setMessage(text);
    }

    /** Shows a shared location, given as its description, as the message. */
    public QQCustomDialog setLocationMessage(String location)
    {
        return setMessage(location);
    }

    /** A message longer than one line reads from the left instead of centred. */
    public void adjustMessageLayout()
    {
        // Posting waits until the message has been laid out, since getLineCount is 0 before
        // layout. The gravity is never set back to centred, so call this after the final text is
        // set.
        message.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (message.getLineCount() > 1)
                {
                    message.setGravity(Gravity.LEFT);
                }
            }
        });
    }

    public QQCustomDialog setPreviewImage(Drawable drawable)
    {
        preview.setImageDrawable(drawable);
        // Null hides the preview, so a caller can clear an image it set earlier.
        preview.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Lists the entries of a string array; a tap on one calls listener with its position. */
    public QQCustomDialog setItems(int arrayResId, final DialogInterface.OnClickListener listener)
    {
        // getTextArray keeps any styling in the strings, hence the CharSequence adapter.
        list.setAdapter(new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_list_item_1,
                getContext().getResources().getTextArray(arrayResId)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The listener runs before dismiss, so it still sees the dialog open; a null
                // listener just closes it.
                if (listener != null)
                {
                    listener.onClick(QQCustomDialog.this, position);
                }
                dismiss();
            }
        });
        list.setVisibility(View.VISIBLE);
        return this;
    }

    public QQCustomDialog setBodyView(View view)
    {
        // Clears whatever earlier setBodyView or addView calls put in the body, unlike addView,
        // which appends.
        body.removeAllViews();
        body.addView(view);
        return this;
    }

    public QQCustomDialog addView(View view)
    {
        body.addView(view);
        return this;
    }

    public void addView(View view, ViewGroup.LayoutParams params)
    {
        // Appends with the caller's layout params and, unlike the one-argument addView, returns
        // nothing, so it cannot be chained.
        body.addView(view, params);
    }

    /**
     * Calling a button setter again replaces both the text and the click listener of that button.
     */
    private QQCustomDialog setButton(Button button, CharSequence text, final int which,
            final DialogInterface.OnClickListener listener)
    {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // which is DialogInterface.BUTTON_POSITIVE for the right button and
                    // BUTTON_NEGATIVE for the left, so listeners shared with platform dialogs can
                    // tell them apart.
                    listener.onClick(QQCustomDialog.this, which);
                }
                dismiss();
            }
        });
        return this;
    }

    public QQCustomDialog setPositiveButton(String text, DialogInterface.OnClickListener listener)
    {
        return setButton(rightButton, text, DialogInterface.BUTTON_POSITIVE, listener);
    }

    public QQCustomDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener)
    {
        return setPositiveButton(getContext().getString(resId), listener);
    }

    public QQCustomDialog setNegativeButton(String text, DialogInterface.OnClickListener listener)
    {
        return setButton(leftButton, text, DialogInterface.BUTTON_NEGATIVE, listener);
    }

    public QQCustomDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener)
    {
        return setNegativeButton(getContext().getString(resId), listener);
    }
}
