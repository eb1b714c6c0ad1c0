/*
 * A vertical layout with a confirm label on top and, below it, a 600-pixel-high row of equal-width
 * ListViews, one for each adapter column. initialize must run before any call that takes a column,
 * because it builds the columns array from the adapter's count; until then the array is empty and
 * any column index fails. Each ListView gets a ColumnAdapter that asks the picker adapter for
 * counts and text live, so the owner changes its data and then calls notifyColumnChanged to
 * redraw. Taps and the confirm press go to the listener, which is read at click time and may be
 * set before or after initialize.
 */
package com.tencent.mobileqq.conditionsearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;

/**
 * A picker of one row in each of its columns (the region picker's province, city and district),
 * with a button that confirms the rows chosen. Its adapter gives the columns' rows; its listener
 * hears each row chosen and the confirmation.
 */
public class IphonePickerView extends LinearLayout
{
    /** The rows of the columns. */
    public interface PickerViewAdapter
    {
        int getColumnCount();

        int getRowCount(int column);

        String getText(int column, int row);
    }

    public interface IphonePickListener
    {
        void onItemSelected(int column, int row);

        void onConfirm();
    }

    private PickerViewAdapter adapter;
    private IphonePickListener listener;
    private LinearLayout columnsView;
    private ListView[] columns = new ListView[0];

    public IphonePickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Makes the columns of the adapter (again, when it is called anew). */
    public void initialize(PickerViewAdapter adapter)
    {
        this.adapter = adapter;
        // Clearing the views first makes a repeat call rebuild the columns instead of stacking new
        // ones under the old.
        removeAllViews();
        TextView confirm = new TextView(getContext());
        confirm.setId(R.id.picker_confirm);
        confirm.setText(R.string.picker_confirm);
        confirm.setGravity(Gravity.RIGHT);
        confirm.setPadding(0, 16, 24, 16);
        // The listener is read when the label is clicked, so with none set the press is dropped.
        confirm.setOnClickListener(v -> {
            if (listener != null)
            {
                listener.onConfirm();
            }
        });
        addView(confirm);
        columnsView = new LinearLayout(getContext());
        // The column row takes the full width and a fixed height of 600 pixels.
        addView(columnsView, new LayoutParams(LayoutParams.MATCH_PARENT, 600));
        columns = new ListView[adapter.getColumnCount()];
        for (int i = 0; i < columns.length; i++)
        {
            // A final copy of the index, so each click lambda reports its own column.
            final int column = i;
            ListView list = new ListView(getContext());
            // Single choice mode lets setItemChecked in setSelection keep one row marked per
            // column.
            list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ColumnAdapter(column));
            list.setOnItemClickListener((AdapterView<?> parent, View view, int row, long id) -> {
                if (listener != null)
                {
                    listener.onItemSelected(column, row);
                }
            });
            // Width 0 with weight 1 shares the width equally among the columns.
            columnsView.addView(list, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            columns[i] = list;
        }
    }

    /** Marks the row of the column as the one chosen and brings it into sight. */
    public void setSelection(int column, int row)
    {
        // A row at or past the column's count is ignored; for example, row 5 in a column of 5 rows
        // does nothing.
        if (row < columns[column].getCount())
        {
            columns[column].setItemChecked(row, true);
            columns[column].setSelection(row);
        }
    }

    public void setPickListener(IphonePickListener listener)
    {
        this.listener = listener;
    }

    /** Shows the column's rows again, after they changed. */
    public void notifyColumnChanged(int column)
    {
        ((BaseAdapter) columns[column].getAdapter()).notifyDataSetChanged();
    }

    /**
     * Bridges one column of the picker adapter to its ListView. It reads the adapter on each call,
     * so counts and text follow the owner's data once the column is notified.
     */
    private class ColumnAdapter extends BaseAdapter
    {
        private final int column;

        ColumnAdapter(int column)
        {
            this.column = column;
        }

        @Override
        public int getCount()
        {
            return adapter.getRowCount(column);
        }

        @Override
        public Object getItem(int row)
        {
            return adapter.getText(column, row);
        }

        @Override
        public long getItemId(int row)
        {
            // The row's position serves as its id.
            return row;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent)
        {
            // A recycled view is reused when given. Every cell is a TextView made here, so the
            // cast holds.
            TextView text = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 12, 0, 12);
            text.setText(adapter.getText(column, row));
            return text;
        }
    }
}
