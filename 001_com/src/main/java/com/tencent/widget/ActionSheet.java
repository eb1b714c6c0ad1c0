/*
 * Builds the sheet's content by adding views to one LinearLayout in call order, numbering each
 * button as it is added. The listener and the radio check state are handled in a single click
 * handler per button. The window is set up once in the constructor: full width, at the bottom,
 * with the content behind it dimmed.
 */
package com.tencent.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.eim.R;

/**
 * A sheet of buttons that comes up from the bottom of the screen: optional titles, then the
 * buttons and radio buttons in the order they were added, then an optional cancel button that
 * closes the sheet. A tap on a button tells the listener the button's index (0 for the first
 * one added); the sheet stays open until someone dismisses it.
 */
public class ActionSheet extends Dialog
{
    /** Told which button was tapped. */
    public interface OnButtonClickListener
    {
        void OnClick(View clickedView, int which);
    }

    public interface OnDismissListener
    {
        void onDismiss();
    }

    /** Button type whose text is red, for actions that delete or leave something. */
    private static final int TYPE_WARNING = 3;

    private final LayoutInflater inflater;
    private final ScrollView scroll;
    private final LinearLayout buttons;
    private int buttonCount;
    private OnButtonClickListener buttonListener;

    private ActionSheet(Context context)
    {
        // A translucent theme without a title bar, so only the layout's own views show.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        inflater = LayoutInflater.from(context);
        setContentView(R.layout.action_sheet);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width, with the height of the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        scroll = (ScrollView) findViewById(R.id.action_sheet_scroll);
        buttons = (LinearLayout) findViewById(R.id.action_sheet_buttons);
    }

    public static ActionSheet create(Context context)
    {
        return new ActionSheet(context);
    }

    public static ActionSheet createSheet(Activity activity)
    {
        // Same as create; the Activity serves only as a Context here.
        return create(activity);
    }

    public void setMainTitle(CharSequence title)
    {
        showText(R.id.action_sheet_title, title);
    }

    public void setMainTitle(int resId)
    {
        setMainTitle(getContext().getString(resId));
    }

    public void setSecondaryTitleText(CharSequence title)
    {
        showText(R.id.action_sheet_secondary_title, title);
    }

    public void setSecondaryTitle(int resId)
    {
        setSecondaryTitleText(getContext().getString(resId));
    }

    /** Adds a button; type 3 shows its text in red, type 1 (or any other) in the normal colour. */
    public void addButton(CharSequence text, int type)
    {
        add(R.layout.action_sheet_button, type, text);
    }

    public void addButton(int resId, int type)
    {
        addButton(getContext().getString(resId), type);
    }

    public void addButtonByRes(int resId)
    {
        // Type 1 is the normal colour.
        addButton(resId, 1);
    }

    /**
     * Adds a button with a check mark. Of the radio buttons, only the last one tapped (or at first
     * the last one added checked) carries the mark.
     */
    public void addRadioButton(CharSequence text, int type, boolean checked)
    {
        CheckedTextView radio = (CheckedTextView) add(R.layout.action_sheet_radio_button, type, text);
        if (checked) {
            // Clears any radio button checked earlier, so when several are added checked, only the
            // last keeps the mark.
            checkOnly(radio);
        }
    }

    public void addRadioButton(CharSequence text, boolean checked)
    {
        addRadioButton(text, 1, checked);
    }

    private TextView add(int layout, int type, CharSequence text)
    {
        TextView button = (TextView) inflater.inflate(layout, buttons, false);
        // Types other than 3 keep the layout's own text colour.
        if (type == TYPE_WARNING) {
            button.setTextColor(getContext().getResources().getColor(R.color.action_sheet_warning));
        }
        // Indexes are handed out in add order, counting buttons and radio buttons alike. After
        // addButton("A", 1) and addRadioButton("B", false), B reports 1. The cancel button takes
        // no index.
        final int index = buttonCount++;
        button.setText(text);
        // The listener is read at click time, so it may be set after the buttons are added.
        button.setOnClickListener(v -> {
            // The check moves before the listener runs, so the listener sees the new radio button
            // already checked.
            if (v instanceof CheckedTextView) {
                checkOnly((CheckedTextView) v);
            }
            // Without a listener a tap only moves the check; either way the sheet stays open.
            if (buttonListener != null) {
                buttonListener.OnClick(v, index);
            }
        });
        buttons.addView(button);
        return button;
    }

    private void checkOnly(CheckedTextView radio)
    {
        // Every CheckedTextView in the buttons' layout is cleared, so all radio buttons form one
        // group.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (child instanceof CheckedTextView) {
                ((CheckedTextView) child).setChecked(false);
            }
        }
        radio.setChecked(true);
    }

    /** Shows the cancel button at the bottom; it closes the sheet. */
    public void addCancelButton(CharSequence text)
    {
        TextView cancel = (TextView) findViewById(R.id.action_sheet_cancel);
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        // Cancel dismisses the sheet without telling the button listener.
        cancel.setOnClickListener(v -> dismiss());
    }

    public void addCancelButton(int resId)
    {
        addCancelButton(getContext().getString(resId));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener)
    {
        buttonListener = listener;
    }

    public void setDismissListener(final OnDismissListener listener)
    {
        // Dialog keeps a single dismiss listener, so this replaces any listener set before.
        setOnDismissListener(dialog -> listener.onDismiss());
    }

    /** Shows the view in place of the titles and buttons. */
    public void setActionContentView(View view, ViewGroup.LayoutParams params)
    {
        // A ScrollView takes only one child, so its present content is removed before the new view
        // is added.
        scroll.removeAllViews();
        if (params == null) {
            scroll.addView(view);
        } else {
            scroll.addView(view, params);
        }
    }

    private void showText(int id, CharSequence text)
    {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        // Made visible whenever text is set, whatever its visibility was before.
        view.setVisibility(View.VISIBLE);
    }
}
