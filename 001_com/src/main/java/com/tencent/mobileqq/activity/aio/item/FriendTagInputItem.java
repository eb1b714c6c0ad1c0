/*
 * A LinearLayout whose getters look their child views up by id on each call, returning null when
 * the inflated content lacks one; status is a plain stored int that this class neither checks nor
 * draws.
 */
package com.tencent.mobileqq.activity.aio.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.eim.R;

/**
 * A tag chip of the tag screens: the tag's name (or a field to type one) and the mark of a chip
 * chosen; its status is 1 shown, 2 chosen.
 */
public class FriendTagInputItem extends LinearLayout
{
    /**
     * 0 until setStatus is called; setStatus accepts any value.
     */
    private int status;

    public FriendTagInputItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TextView getLabelView()
    {
        return (TextView) findViewById(R.id.label);
    }

    public EditText getInputView()
    {
        return (EditText) findViewById(R.id.tag_input);
    }

    /** The chip's part beside the name that a finished tag does without. */
    public View getExtraView()
    {
        return findViewById(R.id.tag_extra);
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
