/*
 * Chooses one of the two fast-reply frames once, at creation, and adds it with a new placeholder
 * View; the frame does all the rest.
 */
package com.tencent.bmqq.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.bmqq.adapter.FastReplyExpandableListAdapter;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.FrameActivity;

/**
 * The fast replies of a customer's chat (extra "uin"): the page of the texts, which hands the
 * chosen text back (extra fast_reply_text), or, for extra "type" TYPE_PIC_TEXT, the page of the
 * picture-texts, which sends the chosen one into the chat.
 */
public class FastReplyActivity extends FrameActivity
{
    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.fast_reply_activity);
        // A missing extra defaults to TYPE_TEXT, so only an explicit TYPE_PIC_TEXT selects the
        // picture-text frame.
        boolean picText = getIntent().getIntExtra("type", FastReplyExpandableListAdapter.TYPE_TEXT) == FastReplyExpandableListAdapter.TYPE_PIC_TEXT;
        addFrame(picText ? FastReplyRichTextFrame.class : FastReplyTextFrame.class, new View(this));
        return true;
    }
}
