/*
 * Lays out one page of an emoticon grid as a vertical stack of horizontal rows and routes taps to
 * an EmoticonCallback. The adapter holds the emoticon list, the grid shape and the page number.
 * setAdapter links the adapter back to this layout, and the adapter's refresh then rebuilds the
 * views through show. The adapter's setters only store values, so refresh must run after them for
 * a change to appear.
 */
package com.tencent.mobileqq.emoticonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of emoticons in rows and columns, from its adapter's emoticons and page; a tap on one
 * tells the callback.
 */
public class EmoticonLinearLayout extends LinearLayout
{
    /**
     * The emoticons a page shows: rows times columns of them from the page's first on. The
     * panels here show them without a delete button, title or preview, which they turn off.
     */
    public abstract static class EmoticonAdapter
    {
        protected final int viewType;
        /**
         * Set by setAdapter and null until then, in which case refresh does nothing.
         */
        private EmoticonLinearLayout layout;
        private List<EmoticonInfo> emoticons = new ArrayList<EmoticonInfo>();
        /**
         * Rows and columns start at 1, so an adapter never given a shape still lays out one cell.
         */
        private int rows = 1;
        private int columns = 1;
        private int page;
        protected boolean deleteButtonEnabled;
        protected boolean titleEnabled;
        protected boolean previewEnabled;

        public EmoticonAdapter(int viewType)
        {
            this.viewType = viewType;
        }

        /**
         * The view of one emoticon of the page.
         */
        protected abstract ImageView getEmoticonView(Context context, EmoticonInfo info);

        public void setDeleteButtonEnabled(boolean enabled)
        {
            deleteButtonEnabled = enabled;
        }

        public void setTitleEnabled(boolean enabled)
        {
            titleEnabled = enabled;
        }

        public void setPreviewEnabled(boolean enabled)
        {
            previewEnabled = enabled;
        }

        public void setRowsAndColumns(int rows, int columns)
        {
            this.rows = rows;
            this.columns = columns;
        }

        public void setPage(int page)
        {
            this.page = page;
        }

        public void setEmoticons(List<EmoticonInfo> emoticons)
        {
            this.emoticons = emoticons;
        }

        /**
         * The layout shows the page anew.
         */
        public void refresh()
        {
            if (layout != null)
            {
                layout.show(this);
            }
        }
    }

    private EmoticonCallback callback;

    public EmoticonLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCallBack(EmoticonCallback callback)
    {
        this.callback = callback;
    }

    public void setAdapter(EmoticonAdapter adapter)
    {
        // Only links the adapter to this layout; nothing is drawn until the adapter's refresh.
        adapter.layout = this;
    }

    private void show(EmoticonAdapter adapter)
    {
        // Clears the previous page's rows, so a refresh does not stack a second grid under the
        // first.
        removeAllViews();
        // Index of the page's first emoticon: for example, page 2 with 3 rows of 7 gives 2 * 3 * 7
        // = 42.
        int first = adapter.page * adapter.rows * adapter.columns;
        for (int row = 0; row < adapter.rows; row++)
        {
            LinearLayout line = new LinearLayout(getContext());
            for (int column = 0; column < adapter.columns; column++)
            {
                int index = first + row * adapter.columns + column;
                // Past the end of the list, as on a last, partly filled page, a blank View keeps
                // the cell's slot so the columns stay aligned.
                View cell = index < adapter.emoticons.size() ? cell(adapter, adapter.emoticons.get(index)) : new View(getContext());
                // Width 0 with weight 1 splits each row evenly among the columns.
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View cell(EmoticonAdapter adapter, final EmoticonInfo info)
    {
        ImageView view = adapter.getEmoticonView(getContext(), info);
        view.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The callback is read at tap time, so one set after the page was built still gets
                // the tap.
                if (callback != null)
                {
                    callback.send(info);
                }
            }
        });
        return view;
    }
}
