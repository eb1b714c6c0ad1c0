/*
 * page indexes PAGES. onCreate wires the one button and shows page 0, and each click moves page on
 * by one, then either shows that page or finishes after the last.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.eim.R;

/**
 * The user guide: its pages one after the other; the button of the last one returns to the
 * screen that opened it.
 */
public class UserguideActivity extends Activity implements View.OnClickListener
{
    private static final int[] PAGES = {R.string.userguide_page_1, R.string.userguide_page_2, R.string.userguide_page_3};

    /**
     * Starts at 0 and reaches PAGES.length only in the click that finishes.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userguide);
        findViewById(R.id.userguide_next).setOnClickListener(this);
        showPage();
    }

    /**
     * The text comes from PAGES[page]; the last page, index 2, labels the button userguide_start
     * instead of userguide_next.
     */
    private void showPage()
    {
        ((TextView) findViewById(R.id.userguide_text)).setText(PAGES[page]);
        ((Button) findViewById(R.id.userguide_next)).setText(page == PAGES.length - 1 ? R.string.userguide_start : R.string.userguide_next);
    }

    @Override
    public void onClick(View v)
    {
        // The increment comes first: from page 2 the click makes 3, which equals the length, and
        // the activity finishes.
        if (++page == PAGES.length)
        {
            finish();
        }
        else
        {
            showPage();
        }
    }
}
